/*
 * Connects a Unity game to native Android SDKs. These cover attribution and analytics (Adjust,
 * TapDB, Firebase, Facebook app events, TalkingData), Facebook login and sharing, AIHelp support
 * chat, Google Play billing through GooglePayUtils, AppLovin MAX rewarded ads, local
 * notifications, browsers and device queries. Init must run first with the Unity activity: it
 * stores the activity in a static field that almost every other method reads, then starts each
 * SDK. Bridge methods that take String[] read their input from element 0 and return a string.
 * Results that arrive later go back through InteractiveToolsInterface callbacks held in static
 * fields, or through callUnityFunction. Player and role state lives in GameData's static fields;
 * refreshRoleInfo updates them and updateAiHelpInfo pushes them to support.
 */
package refClass;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.android.billingclient.api.Purchase;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalnotec.deviceutils.KyyDeviceUtils;
import com.zalnotec.kyybrowserutils.EmbeddedBrowser;
import com.zalnotec.kyybrowserutils.ExternalBrowser;
import com.zalnotec.localpush.KyyLocalPushUtils;
import com.tds.tapdb.sdk.TapDB;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDProfile;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.concurrent.atomic.AtomicBoolean;

import kyypayutils.GooglePayUtils;
import kyypayutils.onPurchaseFinish;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveTools {
    /**
     * Built in initFaceBook and shared by every shareShow call, so sharing needs Init to have run.
     */
    private static ShareDialog shareDialog;

    /**
     * Becomes true only inside the AIHelp initialized callback; until then openSupport returns
     * "no" without opening anything.
     */
    private static boolean aiHelpReady = false;
    /**
     * Set inside the AppLovin initialization callback, the same callback that creates rewardedAd;
     * playAD tests it before touching the ad.
     */
    private static boolean appLovinReady;
    private static final String TAG = "InteractiveTools";
    /**
     * Replaced on every login call. The login callbacks registered once in initFaceBook read it
     * when a result arrives, so only the most recent caller hears the outcome.
     */
    private static InteractiveToolsInterface facebookCallBack;

    /**
     * Assigned only just before a share dialog is shown. While it is null, share results are
     * dropped.
     */
    private static InteractiveToolsInterface shareCallBack;
    @SuppressLint("StaticFieldLeak")
    private static UnityPlayerActivity context;
    private static FirebaseAnalytics firebaseAnalytics;
    /**
     * Filled from a background thread started in initAdjust. It keeps its initial value until that
     * lookup calls back, so an early getExtraInfosOfApk may report it unset.
     */
    private static String googleId = "";
    /**
     * Written three seconds after TalkingData starts, from TCAgent.getDeviceId, by the delayed
     * task in initTalkingData.
     */
    private static String OAID = "";
    /**
     * Created in initFaceBook; facebookPurchase needs it, so purchase reporting needs Init to have
     * run.
     */
    private static AppEventsLogger appEventsLogger;
    /**
     * Request code passed with the phone-state permission request made in refreshRoleInfo.
     */
    private static final int REQUEST_READ_PHONE_STATE = 28282828;

    public static void Init(UnityPlayerActivity context) {
        // Stored before any init helper runs, because every helper reads this static field.
        InteractiveTools.context = context;
        initAdjust();
        initTapDB();
        initFireBase();
        initAppLovinMAX();

        initAiHelp();
        initFaceBook();
        initGooglePay();
        initTalkingData();
        KyyDeviceUtils.Init(InteractiveTools.context);
        // Activity.registerActivityLifecycleCallbacks exists only from API 29 (Q). Newer devices
        // use it to forward resume and pause to Adjust, which needs both for session tracking.
        // Older versions fall back to the activity's own named events.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {

                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    Adjust.onResume();
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                    Adjust.onPause();

                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {

                }
            });
        } else {
            // addOnEvent keys handlers by event name; "onResume" and "onPause" must match the
            // names the activity raises.
            context.addOnEvent("onResume", (o) -> Adjust.onResume());
            context.addOnEvent("onPause", (o) -> Adjust.onPause());
        }
    }

    private static void initFaceBook() {
        // One CallbackManager serves both the login callback and the share callback. It learns
        // results only through the onActivityResult hook registered below; without that
        // forwarding, neither callback would fire.
        CallbackManager callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // A login result that arrives when no caller has registered is discarded.
                        if (InteractiveTools.facebookCallBack == null) {
                            return;
                        }
                        // The success payload carries sdkType, channelId, the Facebook user id and
                        // the access token. A failing put is swallowed, so the caller may receive
                        // a partial object.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("sdkType", GameData.sdkType);
                            jsonObject.put("channelId", GameData.channelId);
                            jsonObject.put("uid", loginResult.getAccessToken().getUserId());
                            jsonObject.put("token", loginResult.getAccessToken().getToken());
                        } catch (Exception ignored) {
                        }
                        InteractiveTools.facebookCallBack.onSuccess(jsonObject.toString());
                    }

                    @Override
                    public void onCancel() {
                        if (InteractiveTools.facebookCallBack == null) {
                            return;
                        }
                        // Cancellation is reported through onError with a fixed message, so
                        // callers see it as a failure.
                        InteractiveTools.facebookCallBack.onError("user cancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (InteractiveTools.facebookCallBack == null) {
                            return;
                        }
                        InteractiveTools.facebookCallBack.onError(exception.getMessage());
                    }
                });

        // Expects an Object[] of {requestCode, resultCode, Intent}. Any other shape throws
        // ClassCastException inside the handler.
        context.addOnEvent("onActivityResult", (data) -> {
            Object[] os = (Object[]) data;
            callbackManager.onActivityResult(
                    (Integer) os[0],
                    (Integer) os[1],
                    (Intent) os[2]);
        });
        // The logger and dialog are created here, so facebookPurchase and shareShow work only
        // after initFaceBook has run.
        appEventsLogger = AppEventsLogger.newLogger(context);
        shareDialog = new ShareDialog(context);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (InteractiveTools.shareCallBack == null) {
                    return;
                }
                // Success hands the post id back. A cancel maps to the error string "-1" and other
                // failures to the SDK message.
                InteractiveTools.shareCallBack.onSuccess(result.getPostId());
            }

            @Override
            public void onCancel() {
                if (InteractiveTools.shareCallBack == null) {
                    return;
                }
                InteractiveTools.shareCallBack.onError("-1");
            }

            @Override
            public void onError(@NotNull FacebookException error) {
                if (InteractiveTools.shareCallBack == null) {
                    return;
                }
                InteractiveTools.shareCallBack.onError(error.getMessage());
            }
        });

    }

    private static void initAdjust() {
        String appToken = GameData.adjustAppToken;
        // Always uses the production environment, with logging limited to warnings and above.
        AdjustConfig config = new AdjustConfig(context, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.WARN);
        Adjust.onCreate(config);
        // The advertising id lookup runs on its own thread so Init is not held up. Its callback
        // stores the id into googleId for getExtraInfosOfApk.
        Thread thread = new Thread(() -> Adjust.getGoogleAdId(context, adId -> googleId = adId));
        thread.start();
    }

    private static void initTapDB() {
        PackageManager manager = context.getPackageManager();
        // Fallback version name, kept if the package lookup throws.
        String versionName = "1.0.0";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The last argument is true only when the locale's country code is exactly "CN", as
        // returned by getCountry.
        TapDB.init(context.getApplicationContext(), GameData.tapDBClientId,
                GameData.channelId, versionName, getCountry().equals("CN"));
    }

    private static void initTalkingData() {
        // Turns on SDK logging, and below turns on uncaught-exception reporting.
        TCAgent.LOG_ON = true;
        TCAgent.init(context, GameData.talkingData_app_id, GameData.talkingData_channel_id);
        TCAgent.setReportUncaughtExceptions(true);
        Handler handler = new Handler();
        // The no-argument Handler binds to the calling thread's Looper, so Init must run on a
        // thread that has one. After 3000 ms the TalkingData device id is stored into OAID.
        handler.postDelayed(() -> InteractiveTools.OAID = TCAgent.getDeviceId(context), 3000);
        TCAgent.getOAID(context);
    }

    private static void initFireBase() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    private static void initAiHelp() {
        AIHelpSupport.init(context, GameData.aiHelpAppKey,
                GameData.aiHelpAppDomain, GameData.aiHelpAppId);
        // Once AIHelp reports it is initialized, the ready flag is set and unread-count polling
        // starts. Each count is pushed to Unity as JSON; for example, a count of 3 becomes
        // {"type":"AiHelpMsgCount","value":"3"}.
        AIHelpSupport.setOnAIHelpInitializedCallback(
                () -> {
                    aiHelpReady = true;
                    AIHelpSupport.startUnreadMessageCountPolling(
                            integer -> {
                                // ${0} is the placeholder that formatString replaces with the
                                // count.
                                String msgCountFormat = "{\"type\":\"AiHelpMsgCount\",\"value\":\"${0}\"}";
                                callUnityFunction(formatString(msgCountFormat, new String[]{
                                        integer + ""
                                }));
                                Log.i(TAG, integer + "");
                            }
                    );
                }
        );
    }

    /**
     * Replaces each "${i}" with substitutes[i], for i from 0 upward, and String.replace swaps
     * every occurrence. For example, "a${0}b${1}${0}" with ["x","y"] gives "axbyx". A substitute
     * that contains a later placeholder such as "${1}" is itself replaced on a later pass. An
     * empty array returns the text unchanged, and a null element throws NullPointerException.
     */
    public static String formatString(String text, String[] substitutes) {
        for (int index = 0; index < substitutes.length; index++) {
            text = text.replace("${" + index + "}", substitutes[index]);
        }
        return text;
    }

    public static void TapDBTrackEvent(String eventName, JSONObject eventParams) {
        TapDB.trackEvent(eventName, eventParams);
    }

    /**
     * Currency.getInstance needs an ISO 4217 code such as "USD" and throws
     * IllegalArgumentException for an unknown one. BigDecimal.valueOf goes through
     * Double.toString, so 4.99 is logged as 4.99 rather than its long binary expansion. The order
     * id travels as the fb_content parameter.
     */
    public static void facebookPurchase(double price, String currency, String orderId) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content_type", "orderId");
        bundle.putString("fb_content", orderId);
        appEventsLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance(currency), bundle);

        Log.w(TAG, "facebook event price:" + price + " currency:" + currency + " orderId:" + orderId);
    }

    public static void adjustTrackEvent(String token) {

        // The token picks which Adjust event is counted; no revenue or parameters are attached.
        AdjustEvent event = new AdjustEvent(token);

        Adjust.trackEvent(event);
    }

    public static void adjustTrackPurchase(String token, double price, String currency) {
        AdjustEvent event = new AdjustEvent(token);

        // The currency is passed straight to Adjust as given by the caller.
        event.setRevenue(price, currency);

        Adjust.trackEvent(event);
    }

    public static void adjustTrackPurchase(String token, double price, String currency, String orderId) {
        AdjustEvent event = new AdjustEvent(token);

        event.setRevenue(price, currency);
        // Same as the overload above, with the caller's order id attached to the event.
        event.setOrderId(orderId);

        Adjust.trackEvent(event);
    }

    public static void callUnityFunction(String message) {
        // Unity delivers the message to the method "on_native_back" on the scene object named
        // "native_callback_object". Renaming either on the Unity side breaks every native-to-Unity
        // callback.
        UnityPlayer.UnitySendMessage(
                "native_callback_object",
                "on_native_back",
                message);
    }

    /**
     * Returns "yes" or "no" because the bridge passes only strings. The conversation always offers
     * a human-support button on the bot page.
     */
    public static String openSupport() {
        if (!aiHelpReady) {
            return "no";
        }
        ConversationConfig.Builder builder = new ConversationConfig.Builder();
        builder.setAlwaysShowHumanSupportButtonInBotPage(true);

        ConversationConfig conversationConfig = builder.build();
        AIHelpSupport.showConversation(conversationConfig);
        return "yes";
    }

    /**
     * Only reads the configured value back; nothing is initialized here.
     */
    public static String initChannelId() {
        return GameData.channelId;
    }

    public static String initSdkType() {
        return GameData.sdkType;
    }

    /**
     * Country of the current configuration's locale; initTapDB compares it with "CN".
     */
    public static String getCountry() {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * Parses a JSON object from strings[0] and handles each key on its own through Handle, so a
     * missing key skips only that field. A value that differs from GameData is stored and pushed
     * to the SDKs listed beside it, and any change triggers a single AIHelp update at the end. For
     * example, {"roleLevel":5} with a stored "4" stores "5", calls TapDB.setLevel(5), sets the
     * Firebase property and refreshes AIHelp. The method always returns an empty string.
     */
    public static String refreshRoleInfo(String[] strings) {
        // An AtomicBoolean is used because the lambdas below cannot assign a captured local
        // variable.
        AtomicBoolean change = new AtomicBoolean(false);

        try {
            JSONObject jsonObject = new JSONObject(strings[0]);
            Handle(jsonObject, "userid", (user) -> {
                // On a new user id, the Firebase user id is set. Phone-state permission is
                // requested if it is not yet granted, and TapDB's user is switched.
                if (!user.equals(GameData.userid)) {
                    GameData.userid = user;
                    change.set(true);

                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.setUserId(GameData.userid);
                    }

                    if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        context.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
                    }
                    TapDB.setUser(user);

                }
            });
            Handle(jsonObject, "roleName", (roleName) -> {
                if (!roleName.equals(GameData.roleName)) {
                    GameData.roleName = roleName;
                    change.set(true);

                    TapDB.setName(roleName);
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.setUserProperty("name", GameData.roleName);
                    }
                }
            });
            Handle(jsonObject, "roleId", (roleId) -> {
                if (!roleId.equals(GameData.roleId)) {
                    GameData.roleId = roleId;
                    change.set(true);

                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.setUserProperty("roleId", GameData.roleId);
                    }
                }
            });
            Handle(jsonObject, "roleLevel", (roleLevel) -> {
                if (!roleLevel.equals(GameData.roleLevel)) {
                    GameData.roleLevel = roleLevel;
                    change.set(true);
                    // A level that is not an integer makes parseInt throw NumberFormatException.
                    // The JSONException handler does not catch it, and GameData.roleLevel has
                    // already been overwritten.
                    TapDB.setLevel(Integer.parseInt(roleLevel));
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.setUserProperty("roleLevel", GameData.roleLevel);
                    }
                }
            });
            Handle(jsonObject, "vipLevel", (vipLevel) -> {
                if (!vipLevel.equals(GameData.vipLevel)) {
                    GameData.vipLevel = vipLevel;
                    change.set(true);

                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.setUserProperty("vipLevel", GameData.vipLevel);
                    }
                }
            });
            Handle(jsonObject, "serverName", (serverName) -> {
                if (!serverName.equals(GameData.serverName)) {
                    GameData.serverName = serverName;
                    change.set(true);
                    TapDB.setServer(serverName);
                }
            });
            Handle(jsonObject, "serverId", (serverId) -> {
                if (!serverId.equals(GameData.serverId)) {
                    GameData.serverId = serverId;
                    change.set(true);
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.setUserProperty("serverId", GameData.serverId);
                    }
                }
            });
            // The user name is only stored; it reaches AIHelp through updateAiHelpInfo.
            Handle(jsonObject, "userName", (userName) -> {
                if (!userName.equals(GameData.userName)) {
                    GameData.userName = userName;
                    change.set(true);
                }
            });
            // A create flag of "true" fires the Adjust create event. It also registers with
            // TalkingData unless "talkingData" is "false"; if that key is absent, Handle skips the
            // registration. Because this runs after the userid and roleName handlers, TalkingData
            // gets the values from this same payload.
            Handle(jsonObject, "isCreate", (isCreate) -> {
                if (isCreate.equals("true")) {
                    adjustTrackEvent(GameData.adjustCreate);
                    Handle(jsonObject, "talkingData", (managed) -> {
                        if (!managed.equals("false")) {
                            TCAgent.onRegister(GameData.userid, TDProfile.ProfileType.REGISTERED, GameData.roleName);
                        }
                    });
                }
            });

            // Unlike isCreate, a login always marks a change, so AIHelp is refreshed on every
            // login even when no field differs.
            Handle(jsonObject, "isLogin", (isLogin) -> {
                if (isLogin.equals("true")) {
                    adjustTrackEvent(GameData.adjustLogin);
                    change.set(true);
                    Handle(jsonObject, "talkingData", (managed) -> {
                        if (!managed.equals("false")) {
                            TCAgent.onLogin(GameData.userid, TDProfile.ProfileType.REGISTERED, GameData.roleName);
                        }
                    });
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the JSON fails to parse, no handler runs, change stays false and AIHelp is not
        // contacted.
        if (change.get()) {
            updateAiHelpInfo();
        }
        return "";
    }

    /**
     * Sends the current GameData snapshot to AIHelp. Role, server and channel details go as a JSON
     * custom-data string, and the VIP level is also used as the user tag.
     */
    private static void updateAiHelpInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("level", GameData.roleLevel);
            jsonObject.put("vipLevel", GameData.vipLevel);
            jsonObject.put("serverName", GameData.serverName);
            jsonObject.put("serverId", GameData.serverId);
            jsonObject.put("roleId", GameData.roleId);
            jsonObject.put("channelId", GameData.channelId);
            jsonObject.put("sdkType", GameData.sdkType);

            UserConfig mUserConfig = new UserConfig.Builder()
                    .setUserId(GameData.userid)
                    .setUserName(GameData.userName)
                    .setUserTags(GameData.vipLevel)
                    .setCustomData(jsonObject.toString()).build();
            AIHelpSupport.updateUserInfo(mUserConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the activity to show the Unity view and returns an empty string, as the bridge expects.
     */
    public static String setGameLoadingFinish() {
        context.showUnity();
        return "";
    }

    /**
     * Dispatches on "evt". Four plain events go to TalkingData with the raw JSON as their label.
     * "custom" forwards only the realEvt values pass30, pass50 and pass80, and unknown names are
     * ignored. Payment events go to Facebook and Firebase but not to TalkingData orders. A missing
     * key throws JSONException, which is logged.
     */
    public static String tdTrack(String[] strings) {

        try {
            JSONObject jsonObject = new JSONObject(strings[0]);
            switch (jsonObject.getString("evt")) {
                case "onReward":
                    TCAgent.onEvent(context, "onReward", strings[0]);
                    break;
                case "onPurchase":
                    TCAgent.onEvent(context, "onPurchase", strings[0]);
                    break;
                case "onUse":
                    TCAgent.onEvent(context, "onUse", strings[0]);
                    break;
                case "onMission":
                    TCAgent.onEvent(context, "onMission", strings[0]);
                    break;
                case "custom":
                    String type = jsonObject.getString("realEvt");
                    switch (type) {
                        case "pass30":
                            TCAgent.onEvent(context, "pass30", strings[0]);
                            break;
                        case "pass50":
                            TCAgent.onEvent(context, "pass50", strings[0]);
                            break;
                        case "pass80":
                            TCAgent.onEvent(context, "pass80", strings[0]);
                            break;
                    }
                    break;
                case "onPayResult":
                    // Concatenating with "" accepts a JSON number or a numeric string, so 4.99 and
                    // "4.99" both give 4.99. Non-numeric text throws an uncaught
                    // NumberFormatException.
                    double price = Double.parseDouble("" + jsonObject.get("amount"));
                    String currencyType = "" + jsonObject.get("currencyType");
                    String orderId = "" + jsonObject.get("orderId");

                    facebookPurchase(price, currencyType, orderId);

                    if (firebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("payment_type", "Google");
                        bundle.putDouble("price", price);
                        bundle.putString("currency", currencyType);
                        bundle.putString("achievement_id", orderId);
                        firebaseAnalytics.logEvent("purchase", bundle);
                    }
                    break;
                case "onXsollaPay":
                    double price2 = Double.parseDouble("" + jsonObject.get("amount"));
                    String currencyType2 = "" + jsonObject.get("currencyType");
                    String orderId2 = "" + jsonObject.get("orderId");
                    String goodsName = "" + jsonObject.get("goodsName");
                    String goodsId = "" + jsonObject.get("goodsId");
                    // Facebook receives the order id joined with the goods name and id by "$", for
                    // example "A1$Gems$g1". Firebase gets these as separate fields.
                    facebookPurchase(price2, currencyType2, orderId2 + "$" + goodsName + "$" + goodsId);
                    if (firebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("payment_type", "XsollaPay");
                        bundle.putDouble("price", price2);
                        bundle.putString("item_name", goodsName);
                        bundle.putString("item_id", goodsId);
                        bundle.putString("currency", currencyType2);
                        bundle.putString("achievement_id", orderId2);
                        firebaseAnalytics.logEvent("purchase", bundle);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Identical to tdTrack, except that both payment events also record a paid order with
     * TalkingData.
     */
    public static String tdTrack2(String[] strings) {

        try {
            JSONObject jsonObject = new JSONObject(strings[0]);
            switch (jsonObject.getString("evt")) {
                case "onReward":
                    TCAgent.onEvent(context, "onReward", strings[0]);
                    break;
                case "onPurchase":
                    TCAgent.onEvent(context, "onPurchase", strings[0]);
                    break;
                case "onUse":
                    TCAgent.onEvent(context, "onUse", strings[0]);
                    break;
                case "onMission":
                    TCAgent.onEvent(context, "onMission", strings[0]);
                    break;
                case "custom":
                    String type = jsonObject.getString("realEvt");
                    switch (type) {
                        case "pass30":
                            TCAgent.onEvent(context, "pass30", strings[0]);
                            break;
                        case "pass50":
                            TCAgent.onEvent(context, "pass50", strings[0]);
                            break;
                        case "pass80":
                            TCAgent.onEvent(context, "pass80", strings[0]);
                            break;
                    }
                    break;
                case "onPayResult":
                    double price = Double.parseDouble("" + jsonObject.get("amount"));
                    String currencyType = "" + jsonObject.get("currencyType");
                    String orderId = "" + jsonObject.get("orderId");

                    facebookPurchase(price, currencyType, orderId);
                    // TalkingData takes the amount in hundredths. Math.round matters here: 0.29 *
                    // 100 is 28.999999999999996 in double, which a plain cast would cut to 28
                    // while rounding gives 29. Casting the long to int wraps for amounts above
                    // 21474836.47.
                    TCAgent.onOrderPaySucc(orderId, (int) Math.round(price * 100), currencyType, "GooglePay Payment");

                    if (firebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("payment_type", "Google");
                        bundle.putDouble("price", price);
                        bundle.putString("currency", currencyType);
                        bundle.putString("achievement_id", orderId);
                        firebaseAnalytics.logEvent("purchase", bundle);
                    }
                    break;
                case "onXsollaPay":
                    double price2 = Double.parseDouble("" + jsonObject.get("amount"));
                    String currencyType2 = "" + jsonObject.get("currencyType");
                    String orderId2 = "" + jsonObject.get("orderId");
                    String goodsName = "" + jsonObject.get("goodsName");
                    String goodsId = "" + jsonObject.get("goodsId");
                    facebookPurchase(price2, currencyType2, orderId2 + "$" + goodsName + "$" + goodsId);
                    // Same hundredths conversion as the order above, tagged as a third-party
                    // payment.
                    TCAgent.onOrderPaySucc(orderId2, (int) Math.round(price2 * 100), currencyType2, "Third Party Payment");
                    if (firebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("payment_type", "XsollaPay");
                        bundle.putDouble("price", price2);
                        bundle.putString("item_name", goodsName);
                        bundle.putString("item_id", goodsId);
                        bundle.putString("currency", currencyType2);
                        bundle.putString("achievement_id", orderId2);
                        firebaseAnalytics.logEvent("purchase", bundle);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static void login(InteractiveToolsInterface callBack) {
        // The callback is stored before login starts. The result arrives later through the
        // activity-result hook and the callback registered in initFaceBook.
        facebookCallBack = callBack;
        ArrayList<String> mPermissionNeeds = new ArrayList<>();
        mPermissionNeeds.add("email");
        LoginManager.getInstance().logInWithReadPermissions(context, mPermissionNeeds);
    }

    /**
     * Expects JSON: type 1 with "url" shares a link, and type 2 with "image" shares a photo. If
     * canShow is false or the type is neither 1 nor 2, nothing is shown and the callback is
     * neither stored nor called. Any exception, including bad JSON, is only logged.
     */
    public static void shareShow(InteractiveToolsInterface shareCallBack, String json) {
        if (shareDialog == null) {
            Log.e(TAG, "ShareDialog not initialization");
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int type = jsonObject.getInt("type");
            if (type == 1) {
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    String url = jsonObject.getString("url");
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(url))
                            .build();
                    InteractiveTools.shareCallBack = shareCallBack;
                    shareDialog.show(linkContent);
                }

            } else if (type == 2) {
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    String imagePath = jsonObject.getString("image");
                    SharePhoto.Builder builder = new SharePhoto.Builder();

                    // A path starting with "http" is passed as a remote image URL. Anything else
                    // is decoded into a Bitmap by KyyLocalPushUtils; if that returns null, the
                    // photo is built without an image.
                    if (imagePath.startsWith("http")) {
                        builder.setImageUrl(Uri.parse(imagePath));
                    } else {
                        Bitmap bitmap = KyyLocalPushUtils.getBitmapFormString(imagePath);
                        if (bitmap != null) {
                            builder.setBitmap(bitmap);
                        }

                    }

                    SharePhotoContent.Builder photoBuilder = new SharePhotoContent.Builder();
                    photoBuilder.addPhoto(builder.build());

                    InteractiveTools.shareCallBack = shareCallBack;
                    shareDialog.show(photoBuilder.build());

                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    //*************************************Google Play******************************
    public static void initGooglePay() {
        GooglePayUtils.Init(context);
        // The verification reply is trimmed and compared case-insensitively, so " OK " counts as
        // ok. Both branches finish the purchase; a non-ok reply is only logged first.
        GooglePayUtils.setVerificationCallback((purchase, s) -> {
            if (s.toLowerCase().trim().equals("ok")) {

                GooglePayUtils.finishPurchase(purchase);
            } else {
                Log.e(TAG, s);
                GooglePayUtils.finishPurchase(purchase);
            }
        });
        // Finishing is observed only for logging; a failed finish does nothing.
        GooglePayUtils.setOnFinishPurchase(new onPurchaseFinish() {
            @Override
            public void onSuccess(Purchase purchase) {

                Log.e(TAG, "消耗成功");
            }

            @Override
            public void onFailed(Purchase purchase) {

            }
        });

    }

    /**
     * Reads goodsId, orderId and rechargeverifyurl from the JSON in args[0]. A missing key throws
     * JSONException, which is logged, and no purchase starts. The outcome comes back through the
     * callbacks set in initGooglePay, not through the return value.
     */
    public static String pay(String[] args) {
        try {
            JSONObject jsonObject = new JSONObject(args[0]);
            String goodsId = jsonObject.getString("goodsId");
            String orderId = jsonObject.getString("orderId");
            String verification = jsonObject.getString("rechargeverifyurl");
            GooglePayUtils.pay(goodsId, orderId, verification);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String jumpToWeb(String[] strings) {
        // Opens strings[0] in an external browser; the embedded variant below keeps the user
        // inside the app.
        ExternalBrowser.open(context, strings[0], "");
        return "";
    }

    public static String jumpToWebByWebview(String[] strings) {
        EmbeddedBrowser.open(context, strings[0]);
        return "";
    }

    /**
     * strings[0] holds "id+time+title+body+subTitle"; for example, "7+60+Hi+Come back+Daily" gives
     * id 7 and time 60. The regex class "[+]" is needed because a bare "+" is a regex quantifier.
     * A "+" inside a text field shifts every later field. Because split drops trailing empty
     * strings, an empty subTitle leaves four elements and throws ArrayIndexOutOfBoundsException.
     */
    public static String addNotification(String[] strings) {
        String[] data = strings[0].split("[+]");
        int id = Integer.parseInt(data[0]);
        long time = Long.parseLong(data[1]);
        String title = data[2];
        String body = data[3];
        String subTitle = data[4];
        Bitmap icon = KyyLocalPushUtils.getApplicationIconBitmap(context);
        KyyLocalPushUtils.createNewTimingNotification(context, id, time, title, body, subTitle, icon);
        return "";
    }

    public static String removeNotification(String[] strings) {
        // Cancels by the same integer id given to addNotification.
        KyyLocalPushUtils.cancelTimer(context, Integer.parseInt(strings[0]));
        return "";
    }

    public static String removeAllNotification() {
        KyyLocalPushUtils.cancelAll(context);
        return "";
    }

    /**
     * Each device figure is returned as a decimal string so it can cross the string-only bridge.
     */
    public static String getFreeDisk() {
        return KyyDeviceUtils.getFreeDisk() + "";
    }

    public static String getTotalDisk() {
        return KyyDeviceUtils.getTotalDisk() + "";
    }

    public static String getTotalMemory() {
        return KyyDeviceUtils.getTotalMemory() + "";
    }

    public static String getFreeMemory() {
        return KyyDeviceUtils.getFreeMemory() + "";
    }

    /**
     * Gathers package, TapDB, Adjust, advertising and TalkingData ids into JSON. googleId and OAID
     * may still be at their initial values if their async lookups have not finished. The callback
     * is always invoked synchronously, even after a JSONException.
     */
    public static void getExtraInfosOfApk(InteractiveToolsInterface callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pkgName", context.getPackageName());
            jsonObject.put("tapDID", TapDB.getTapTapDID(context));
            jsonObject.put("tapDevId", TapDB.getDeviceId(context));
            jsonObject.put("tapDBClientId", GameData.tapDBClientId);
            jsonObject.put("adjustADID", Adjust.getAdid());
            jsonObject.put("googleId", googleId);
            jsonObject.put("talkingDataOAID", OAID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onSuccess(jsonObject.toString());
    }

    /**
     * Overwrites the user id without comparing it and refreshes AIHelp. Unlike refreshRoleInfo, it
     * updates neither Firebase nor TapDB.
     */
    private static String setCacheUserId(String[] strings) {
        GameData.userid = strings[0];
        updateAiHelpInfo();
        return "";
    }

    public static String setScreenLight(String[] strings) {
        // Used when strings[0] does not parse as an integer.
        int light = 100;
        try {
            light = Integer.parseInt(strings[0]);
        } catch (Exception ignored) {
        }
        KyyDeviceUtils.setLight(light);
        return "";
    }

    /**
     * Reads the system brightness setting and returns it as text; any failure yields "0".
     */
    public static String getScreenLight() {
        int brightnessValue = 0;
        try {

            brightnessValue = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            return brightnessValue + "";
        } catch (Exception e) {
            return "0";
        }
    }


    // Passes the value stored under the key, as a string, to the action
    public static void Handle(JSONObject jsonObject, String key, Action<String> action) {
        // A missing key throws JSONException, which is logged, and the action does not run. The
        // value is converted by concatenation, so a JSON number 5 becomes "5" and a boolean true
        // becomes "true"; that is why the "true" checks in refreshRoleInfo accept real JSON
        // booleans. Other exceptions from the action propagate to the caller.
        try {
            action.onRead(jsonObject.get(key) + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //*********************************************广告代码**************************************************

    private static MaxRewardedAd rewardedAd;
    /**
     * Set by playAD just before an ad is shown. The listener reports to it on reward or display
     * failure, so a later playAD replaces the earlier caller.
     */
    private static InteractiveToolsInterface adCallBack;

    private static void initAppLovinMAX() {
        // The mediation provider is set before initializeSdk. The rewarded ad is created and first
        // loaded only inside the completion callback.
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.getInstance(context).initializeSdk(configuration -> {
            appLovinReady = true;
            rewardedAd = MaxRewardedAd.getInstance(GameData.appLovinRewardedAdUnitId, context);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    // Loading again after the ad closes keeps one ad ready for the next playAD.
                    rewardedAd.loadAd();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    // Load failures are only logged; this listener starts no new load here.
                    Log.e(TAG, "ad load failed: " + error.getMessage());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    // A display failure is reported to the current caller, then a fresh ad is
                    // loaded.
                    adCallBack.onError(error.getMessage());
                    rewardedAd.loadAd();
                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {
                    // Success fires only on reward, with an empty payload; closing an ad without a
                    // reward calls back nothing.
                    adCallBack.onSuccess("");
                }
            });
            rewardedAd.loadAd();
        });
    }

    public static void playAD(InteractiveToolsInterface callback) {
        // The ready flag is tested first, so isReady is reached only after the initialization
        // callback has started. An unavailable ad is reported at once, and the stored callback is
        // left unchanged.
        if (!appLovinReady || !rewardedAd.isReady()) {
            callback.onError("ad not ready");
            return;
        }
        adCallBack = callback;
        rewardedAd.showAd();
    }
}

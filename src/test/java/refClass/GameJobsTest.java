/*
 * Calls the plug-in's game-facing entry points one after another and checks what each SDK logged,
 * read through logs(tag) from PluginTestBase. Role updates, event and payment tracking, device
 * readings and game info each get a test. Every test starts from a freshly initialised plug-in
 * with the log cleared, so counts and orders cover that test only.
 */
package refClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.provider.Settings;
import android.view.WindowManager;

import com.zalnotec.deviceutils.KyyDeviceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;

/**
 * Role info, event tracking, device info and game info, called as the game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest extends PluginTestBase {

    @Test
    public void refreshRoleInfoPassesANewRoleToTapDBFirebaseAndAIHelp() {
        // refreshRoleInfo takes one JSON string in an array; fields may be left out, as the later
        // calls show.
        InteractiveTools.refreshRoleInfo(new String[]{
                "{\"userid\":\"u1\",\"userName\":\"Ann\",\"roleName\":\"Knight\",\"roleLevel\":\"12\",\"vipLevel\":\"3\"}"});
        assertEquals("[setUser u1, setName Knight, setLevel 12]", logs("TapDB").toString());
        assertTrue(logs("Firebase").containsAll(Arrays.asList("setUserId u1", "setUserProperty name=Knight", "setUserProperty roleLevel=12")));
        // vipLevel 3 reaches AIHelp as userTags, and roleLevel goes into customData.
        assertTrue(logs("AIHelp").get(0).startsWith("updateUserInfo userId=u1 userName=Ann userTags=3 customData={\"level\":\"12\""));
        // A role update also asks for the phone-state permission.
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The same userid and roleLevel again bring no new TapDB or AIHelp calls, so the counts
        // stay at 3 and 1.
        InteractiveTools.refreshRoleInfo(new String[]{"{\"userid\":\"u1\",\"roleLevel\":\"12\"}"});
        assertEquals("the same role reports nothing again", 3, logs("TapDB").size());
        assertEquals(1, logs("AIHelp").size());
    }

    @Test
    public void createAndLoginTrackAdjustAndTalkingDataUnlessTalkingDataIsOff() {
        // isCreate sends the Adjust create token and isLogin the login token; talkingData decides
        // only whether TalkingData is told as well.
        InteractiveTools.refreshRoleInfo(new String[]{"{\"userid\":\"u2\",\"roleName\":\"Mage\",\"isCreate\":\"true\",\"talkingData\":\"true\"}"});
        InteractiveTools.refreshRoleInfo(new String[]{"{\"isLogin\":\"true\",\"talkingData\":\"true\"}"});
        // With talkingData false Adjust still logs a third event, while TalkingData stays at two
        // entries.
        InteractiveTools.refreshRoleInfo(new String[]{"{\"isLogin\":\"true\",\"talkingData\":\"false\"}"});
        assertEquals("[trackEvent token=adjust_create_token revenue=null currency=null orderId=null, "
                        + "trackEvent token=adjust_login_token revenue=null currency=null orderId=null, "
                        + "trackEvent token=adjust_login_token revenue=null currency=null orderId=null]",
                logs("Adjust").toString());
        // The login call carries no userid or roleName, yet TalkingData reports u2 and Mage from
        // the create call.
        assertEquals("[onRegister u2 REGISTERED Mage, onLogin u2 REGISTERED Mage]", logs("TalkingData").toString());
    }

    @Test
    public void setCacheUserIdUpdatesAIHelp() throws Exception {
        // setCacheUserId is private, so it is reached by reflection; it stores the id in
        // GameData.userid and passes it to AIHelp.
        Method setCacheUserId = InteractiveTools.class.getDeclaredMethod("setCacheUserId", String[].class);
        setCacheUserId.setAccessible(true);
        setCacheUserId.invoke(null, (Object) new String[]{"cached"});
        assertEquals("cached", GameData.userid);
        assertTrue(logs("AIHelp").get(0).startsWith("updateUserInfo userId=cached "));
    }

    @Test
    public void tdTrackReportsEventsAndPayments() {
        // Each event goes through tdTrack on the first pass and through tdTrack2 on the second,
        // eight calls in all.
        for (int i = 0; i < 2; i++) {
            String[] reward = {"{\"evt\":\"onReward\"}"};
            String[] pass30 = {"{\"evt\":\"custom\",\"realEvt\":\"pass30\",\"amount\":1,\"currencyType\":\"USD\",\"orderId\":\"m\"}"};
            String[] pay = {"{\"evt\":\"onPayResult\",\"amount\":\"4.99\",\"currencyType\":\"USD\",\"orderId\":\"o1\"}"};
            String[] xsolla = {"{\"evt\":\"onXsollaPay\",\"amount\":2,\"currencyType\":\"EUR\",\"orderId\":\"o2\",\"goodsName\":\"gems\",\"goodsId\":\"g1\"}"};
            for (String[] event : new String[][]{reward, pass30, pay, xsolla}) {
                if (i == 0) {
                    InteractiveTools.tdTrack(event);
                } else {
                    InteractiveTools.tdTrack2(event);
                }
            }
        }
        // Only onPayResult and onXsollaPay reach Facebook, once per pass, so 2 events times 2
        // passes give 4.
        assertEquals("a milestone is no payment", 4, logs("Facebook").size());
        assertEquals("logPurchase 4.99 USD Bundle[{fb_content=o1, fb_content_type=orderId}]", logs("Facebook").get(0));
        // Xsolla content joins orderId, goodsName and goodsId with dollar signs, o2$gems$g1, and
        // the integer amount 2 is logged as 2.0.
        assertEquals("logPurchase 2.0 EUR Bundle[{fb_content=o2$gems$g1, fb_content_type=orderId}]", logs("Facebook").get(1));
        assertEquals(4, logs("Firebase").size());
        // Custom events are reported under realEvt, so as pass30 rather than custom; payments
        // reach TalkingData only once over both passes, in hundredths: 4.99 gives 499 and 2 gives
        // 200, labelled GooglePay for onPayResult and Third Party for Xsolla.
        assertEquals("[onEvent onReward {\"evt\":\"onReward\"}, onEvent pass30 {\"evt\":\"custom\",\"realEvt\":\"pass30\",\"amount\":1,\"currencyType\":\"USD\",\"orderId\":\"m\"}, "
                        + "onEvent onReward {\"evt\":\"onReward\"}, onEvent pass30 {\"evt\":\"custom\",\"realEvt\":\"pass30\",\"amount\":1,\"currencyType\":\"USD\",\"orderId\":\"m\"}, "
                        + "onOrderPaySucc o1 499 USD GooglePay Payment, onOrderPaySucc o2 200 EUR Third Party Payment]",
                logs("TalkingData").toString());
    }

    @Test
    public void tapDBAndAdjustTrackEventsAndPurchases() throws Exception {
        // Revenue, currency and orderId stay null unless the overload that takes them is used.
        InteractiveTools.TapDBTrackEvent("levelUp", new JSONObject("{\"level\":2}"));
        InteractiveTools.adjustTrackEvent("tok1");
        InteractiveTools.adjustTrackPurchase("tok2", 0.99, "USD");
        InteractiveTools.adjustTrackPurchase("tok3", 1.5, "EUR", "o3");
        assertEquals("[trackEvent levelUp {\"level\":2}]", logs("TapDB").toString());
        assertEquals("[trackEvent token=tok1 revenue=null currency=null orderId=null, "
                + "trackEvent token=tok2 revenue=0.99 currency=USD orderId=null, "
                + "trackEvent token=tok3 revenue=1.5 currency=EUR orderId=o3]", logs("Adjust").toString());
    }

    @Test
    public void deviceInfo() {
        // Each volume has 100 blocks, 20 free and 10 available; at the shadow's 4096-byte block
        // size that is 400 KiB in total and 40 KiB available, matching the expected strings.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 10);
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100, 20, 10);
        assertEquals("400", InteractiveTools.getTotalDisk());
        assertEquals("40", InteractiveTools.getFreeDisk());
        assertTrue(Long.parseLong(InteractiveTools.getTotalMemory()) > 0);
        assertTrue(Long.parseLong(InteractiveTools.getFreeMemory()) >= 0);
        // 51 out of 255 gives a window brightness of 0.2.
        InteractiveTools.setScreenLight(new String[]{"51"});
        WindowManager.LayoutParams params = ((Activity) activity).getWindow().getAttributes();
        assertEquals(0.2f, params.screenBrightness, 0.001f);
        // getScreenLight reads the system setting, not the window value set above.
        Settings.System.putInt(activity.getContentResolver(), "screen_brightness", 77);
        assertEquals("77", InteractiveTools.getScreenLight());
        // Turning auto brightness on and then off must leave the mode at manual.
        KyyDeviceUtils.setAutoLight(true);
        KyyDeviceUtils.setAutoLight(false);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void gameInfo() throws Exception {
        assertEquals("channel_id", InteractiveTools.initChannelId());
        assertEquals("google", InteractiveTools.initSdkType());
        assertEquals(Locale.getDefault().getCountry(), InteractiveTools.getCountry());
        // ${0} and ${1} are replaced by the array's items in order.
        assertEquals("{\"type\":\"x\",\"value\":\"7\"}",
                InteractiveTools.formatString("{\"type\":\"${0}\",\"value\":\"${1}\"}", new String[]{"x", "7"}));
        // Unity messages go to native_callback_object's on_native_back; setGameLoadingFinish
        // returns an empty string and sends a second message.
        InteractiveTools.callUnityFunction("hello");
        assertEquals("[native_callback_object.on_native_back: hello]", logs("Unity").toString());
        assertEquals("", InteractiveTools.setGameLoadingFinish());
        assertEquals(2, logs("Unity").size());

        Answers answers = new Answers();
        // The apk info arrives through onSuccess as JSON; only the lengths of the two device ids
        // are checked.
        InteractiveTools.getExtraInfosOfApk(answers);
        JSONObject info = new JSONObject(answers.successes.get(0));
        assertEquals("com.zalnotec.kyybrowserutils", info.getString("pkgName"));
        assertEquals("tapdb_client_id", info.getString("tapDBClientId"));
        assertEquals(32, info.getString("adjustADID").length());
        assertEquals(36, info.getString("tapDevId").length());
    }
}

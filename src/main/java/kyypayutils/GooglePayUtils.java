/*
 * Sells one Google Play in-app product at a time, sends each completed purchase to a game server
 * for checking, and consumes purchases on request. Init must run first: it keeps the activity and
 * builds the shared BillingClient, whose listener is onPurchasesUpdated. pay looks up the product,
 * records the game order and verify address in static fields and launches the billing flow. The
 * listener then copies those fields and runs verify on a new thread, which posts the server's
 * reply to the main thread for the verification callback. finishPurchase consumes the purchase it
 * is given and reports to the finish callback.
 */
package kyypayutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

/**
 * Google Play 支付工具：购买、服务器验证、消耗
 */
public class GooglePayUtils {
    private static final String TAG = "[GooglePayUtils]:";
    /**
     * Held from Init on; pay launches the billing flow on this activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity activity;
    private static BillingClient billingClient;
    /**
     * Read only when a verification reply or a consume result arrives, so set them before a
     * purchase reaches that point.
     */
    private static onVerificationFinish verificationCallback;
    private static onPurchaseFinish purchaseFinish;
    /**
     * orderId and verifyUrl belong to the most recent product that pay found; onPurchasesUpdated
     * reads them when a purchase completes.
     */
    private static String orderId;
    private static String verifyUrl;

    /**
     * 使用前必须初始化，连接 Google Play
     * @param activity 上下文
     */
    public static void Init(Activity activity) {
        GooglePayUtils.activity = activity;
        billingClient = BillingClient.newBuilder(activity)
                .setListener(GooglePayUtils::onPurchasesUpdated)
                .enablePendingPurchases()
                .build();
        // The setup result and any disconnect are only logged.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.i(TAG, "billing setup: " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.w(TAG, "billing disconnected");
            }
        });
    }

    public static void setVerificationCallback(onVerificationFinish callback) {
        verificationCallback = callback;
    }

    public static void setOnFinishPurchase(onPurchaseFinish callback) {
        purchaseFinish = callback;
    }

    /**
     * 购买商品
     * @param goodsId 商品 id
     * @param orderId 游戏订单号
     * @param verifyUrl 服务器验证地址
     */
    public static void pay(String goodsId, String orderId, String verifyUrl) {
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(goodsId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product))
                .build();
        billingClient.queryProductDetailsAsync(params, (billingResult, list) -> {
            // A failed query or an empty list logs and returns, so no flow starts and orderId and
            // verifyUrl keep their earlier values.
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list.isEmpty()) {
                Log.e(TAG, "product not found: " + goodsId);
                return;
            }
            // Stored only once the product exists, just before the flow starts; a second pay
            // before the first purchase completes replaces them.
            GooglePayUtils.orderId = orderId;
            GooglePayUtils.verifyUrl = verifyUrl;
            BillingFlowParams.ProductDetailsParams details = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(list.get(0))
                    .build();
            billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(details))
                    .build());
        });
    }

    private static void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Cancelled or failed flows, and a null list, end here with a log, and verification never
        // runs for them.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            Log.w(TAG, "purchase not made: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            return;
        }
        for (Purchase purchase : purchases) {
            // The current order and address are copied before the thread starts, so each
            // verification uses the values in force when the update arrived.
            String order = orderId;
            String url = verifyUrl;
            // One thread per purchase keeps the network call off the main thread.
            new Thread(() -> verify(purchase, order, url)).start();
        }
    }

    /**
     * 把订单交给服务器验证，服务器的回复交给验证回调
     */
    private static void verify(Purchase purchase, String order, String url) {
        try {
            // Example body: orderId=order-1&productId=gems_100&purchaseToken=...&signature=...,
            // with each value URL-encoded as UTF-8; only the first product of the purchase is
            // sent.
            String body = "orderId=" + URLEncoder.encode(order, "UTF-8")
                    + "&productId=" + URLEncoder.encode(purchase.getProducts().get(0), "UTF-8")
                    + "&purchaseToken=" + URLEncoder.encode(purchase.getPurchaseToken(), "UTF-8")
                    + "&signature=" + URLEncoder.encode(purchase.getSignature(), "UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // For status 400 and above getInputStream throws, so the error stream is read instead
            // and the server's error text still reaches the callback; that stream may be null, and
            // the loop guard then yields an empty reply.
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                byte[] buffer = new byte[1024];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
            }
            String result = reply.toString("UTF-8");
            // The callback always runs on the main looper, never on this worker thread.
            new Handler(Looper.getMainLooper()).post(() -> verificationCallback.onFinish(purchase, result));
        } catch (IOException e) {
            // On an IO failure the verification callback is not called for this purchase.
            Log.e(TAG, "verification failed: " + e.getMessage());
        }
    }

    /**
     * 消耗商品，结果交给 onPurchaseFinish
     */
    public static void finishPurchase(Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        // Runs asynchronously; success or failure is reported with the same Purchase object that
        // was passed in.
        billingClient.consumeAsync(params, (billingResult, purchaseToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                purchaseFinish.onSuccess(purchase);
            } else {
                purchaseFinish.onFailed(purchase);
            }
        });
    }
}

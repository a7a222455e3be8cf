package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Google Play Billing (the store can't be reached). It answers unpaid: the connection, the product
 * lookup and consuming succeed, but the purchase flow reports USER_CANCELED unless a test's own call,
 * approveNextPurchase, has set the next purchase to go through. Answers come later, on the main looper.
 * Logs under the tag "Billing".
 */
public class BillingClient {
    private static boolean nextPurchaseApproved = false;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final PurchasesUpdatedListener listener;

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * For a test's own call only: the next purchase flow goes through.
     */
    public static void approveNextPurchase() {
        nextPurchaseApproved = true;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Always OK, and onBillingServiceDisconnected is never called, unlike the real client's
        // store connection.
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener detailsListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            // One bare object per id, whatever its type, with no price; no id is ever unknown.
            details.add(new ProductDetails(product.getProductId()));
        }
        main.post(() -> detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        boolean approved = nextPurchaseApproved;
        nextPurchaseApproved = false;
        Log.i("Billing", "launchBillingFlow " + productId + (approved ? ": purchased" : ": cancelled"));
        main.post(() -> {
            if (!approved) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "unpaid"), null);
                return;
            }
            try {
                JSONObject json = new JSONObject()
                        .put("packageName", context.getPackageName())
                        .put("productIds", new JSONArray().put(productId))
                        .put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseToken", UUID.randomUUID().toString());
                // A random signature, not one signed with the app's key, so signature checks fail.
                Purchase purchase = new Purchase(json.toString(), UUID.randomUUID().toString());
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
            } catch (JSONException e) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ERROR, e.getMessage()), null);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        Log.i("Billing", "consume " + params.getPurchaseToken());
        main.post(() -> consumeListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK, ""), params.getPurchaseToken()));
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing; the real build throws unless this was called and a listener set.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}

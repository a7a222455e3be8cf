/*
 * Receives the outcome of finishPurchase's consume call, one method per result.
 */
package kyypayutils;

import com.android.billingclient.api.Purchase;

/**
 * 消耗结果回调
 */
public interface onPurchaseFinish {
    void onSuccess(Purchase purchase);

    void onFailed(Purchase purchase);
}

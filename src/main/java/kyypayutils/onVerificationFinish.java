/*
 * Called on the main thread with the server's raw reply text.
 */
package kyypayutils;

import com.android.billingclient.api.Purchase;

/**
 * 服务器验证回调，result 为服务器的回复
 */
public interface onVerificationFinish {
    void onFinish(Purchase purchase, String result);
}

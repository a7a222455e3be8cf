package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's Google-ad-id callback.
 */
public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}

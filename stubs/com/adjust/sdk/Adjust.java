/*
 * Only logs; getAdid gives a random id made in onCreate, not one issued by Adjust's servers.
 */
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the Adjust SDK (its tracking service can't be reached): logs what it is told under the tag "Adjust".
 */
public class Adjust {
    private static String adid;
    private static String googleAdId;

    public static void onCreate(AdjustConfig config) {
        adid = UUID.randomUUID().toString().replace("-", "");
        Log.i("Adjust", "onCreate " + config);
    }

    public static void onResume() {
        Log.i("Adjust", "onResume");
    }

    public static void onPause() {
        Log.i("Adjust", "onPause");
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i("Adjust", "trackEvent " + event);
    }

    public static String getAdid() {
        return adid;
    }

    public static synchronized void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdRead) {
        if (googleAdId == null) {
            googleAdId = UUID.randomUUID().toString();
        }
        onDeviceIdRead.onGoogleAdIdRead(googleAdId);
    }
}

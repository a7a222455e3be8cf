package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics (its service can't be reached): logs what it is told under the tag "Firebase".
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        Log.i("Firebase", "setUserId " + id);
    }

    public void setUserProperty(String name, String value) {
        Log.i("Firebase", "setUserProperty " + name + "=" + value);
    }

    /**
     * Events are only written to the log here and never sent, unlike Firebase, which uploads them.
     */
    public void logEvent(String name, Bundle params) {
        Log.i("Firebase", "logEvent " + name + " " + params);
    }
}

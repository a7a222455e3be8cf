package com.tds.tapdb.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the TapDB SDK (its service can't be reached): logs what it is told under the tag "TapDB".
 */
public class TapDB {
    private static final String DEVICE_ID = UUID.randomUUID().toString();
    private static final String TAPTAP_DID = UUID.randomUUID().toString();

    public static void init(Context context, String clientId, String channel, String gameVersion, boolean isCN) {
        Log.i("TapDB", "init " + clientId + " channel=" + channel + " version=" + gameVersion + " isCN=" + isCN);
    }

    public static void trackEvent(String eventName, JSONObject properties) {
        Log.i("TapDB", "trackEvent " + eventName + " " + properties);
    }

    public static void setUser(String userId) {
        Log.i("TapDB", "setUser " + userId);
    }

    public static void setName(String name) {
        Log.i("TapDB", "setName " + name);
    }

    public static void setLevel(int level) {
        Log.i("TapDB", "setLevel " + level);
    }

    public static void setServer(String server) {
        Log.i("TapDB", "setServer " + server);
    }

    /**
     * Both ids are random UUIDs made once per process, so they change on every launch and ignore
     * the context; the SDK's ids are meant to stay stable for the device.
     */
    public static String getTapTapDID(Context context) {
        return TAPTAP_DID;
    }

    public static String getDeviceId(Context context) {
        return DEVICE_ID;
    }
}

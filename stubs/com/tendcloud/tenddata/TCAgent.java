package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the TalkingData SDK (its service can't be reached): logs what it is told under the tag "TalkingData".
 */
public class TCAgent {
    public static boolean LOG_ON = false;
    /**
     * The device id and OAID are random UUIDs made once per process; TalkingData reads a
     * persistent device id, and the OAID comes from the device.
     */
    private static final String DEVICE_ID = UUID.randomUUID().toString();
    private static final String OAID = UUID.randomUUID().toString();

    public static void init(Context context, String appId, String channelId) {
        Log.i("TalkingData", "init " + appId + " channel=" + channelId);
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        Log.i("TalkingData", "setReportUncaughtExceptions " + enabled);
    }

    public static String getDeviceId(Context context) {
        return DEVICE_ID;
    }

    public static String getOAID(Context context) {
        return OAID;
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("TalkingData", "onEvent " + eventId + " " + label);
    }

    public static void onOrderPaySucc(String orderId, int amount, String currencyType, String payType) {
        Log.i("TalkingData", "onOrderPaySucc " + orderId + " " + amount + " " + currencyType + " " + payType);
    }

    public static void onRegister(String accountId, TDProfile.ProfileType type, String name) {
        Log.i("TalkingData", "onRegister " + accountId + " " + type + " " + name);
    }

    public static void onLogin(String accountId, TDProfile.ProfileType type, String name) {
        Log.i("TalkingData", "onLogin " + accountId + " " + type + " " + name);
    }
}

/*
 * Keeps one shared instance holding a Context. init creates it with the given context on its first
 * call only. Later calls return the same instance and ignore their argument. If getInstance runs
 * before init, it creates an instance without a context and logs a stack trace, and init then
 * returns that same instance.
 */
package com.zalnotec.localpush;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class KyyGooglePayUtils {
    private static final String initError = "使用前请初始化";
    private static @SuppressLint("StaticFieldLeak")
    KyyGooglePayUtils __instance = null;
    private static final String TAG = "[KyyGooglePayUtils]:";
    private Context context = null;

    /**
     * 使用前必须初始化
     * @param context 上下文
     * @return KyyGooglePayUtils
     */
    public static KyyGooglePayUtils init(Context context) {
        if (__instance == null) {
            __instance = new KyyGooglePayUtils(context);
        }
        return __instance;
    }


    /**
     * get instance, if not init
     * @return KyyGooglePayUtils
     */
    public static KyyGooglePayUtils getInstance() {
        if (__instance == null) {
            __instance = new KyyGooglePayUtils(null);
            Error error = new Error(initError);
            Log.e(TAG, Arrays.toString(error.getStackTrace()));
        }
        return __instance;
    }

    private KyyGooglePayUtils(Context context) {
        if (context != null) {
            this.context = context;
        }
    }
}

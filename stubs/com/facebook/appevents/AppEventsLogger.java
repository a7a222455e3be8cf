package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Stand-in for the Facebook SDK's app events (its service can't be reached): logs under the tag "Facebook".
 */
public class AppEventsLogger {
    /**
     * Ignores the context, which the SDK's logger uses.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.i("Facebook", "logPurchase " + purchaseAmount + " " + currency + " " + parameters);
    }
}

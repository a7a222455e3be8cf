/*
 * Receives the alarm broadcast and unpacks the TimerData stored under timerDataKey inside a Bundle
 * extra. It posts that data through the shared KyyLocalPushUtils instance, using the String
 * overload that decodes bigIcon.
 */
package com.zalnotec.localpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class TimerReceiver extends BroadcastReceiver {
    public TimerReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra(PublicKeys.timerDataKey);
        TimerData pushData = (TimerData) bundle.getSerializable(PublicKeys.timerDataKey);
        try {
            // Init creates the instance if this process has none yet.
            KyyLocalPushUtils.Init(context).createNewNotification(context,
                    pushData.notifyId,
                    pushData.ticker,
                    pushData.title,
                    pushData.des,
                    pushData.bigIcon
            );
        }catch (Exception e){
            Log.e(PublicKeys.TAG, "" + e.getMessage());
        }
    }
}

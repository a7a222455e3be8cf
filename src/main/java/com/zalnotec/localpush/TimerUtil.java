/*
 * Schedules a one-shot wake-up alarm that delivers the given action and TimerData to TimerReceiver
 * at a wall-clock time in milliseconds.
 */
package com.zalnotec.localpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 定时器工具
 */
class TimerUtil {

	/**
	 * 设置闹钟，到时由 TimerReceiver 发出通知；同一 id 只有一个闹钟
	 * @param context 上下文
	 * @param id id
	 * @param timeInMillis 推送时间
	 * @param action 闹钟广播
	 * @param data 定时器提示数据
	 */
	static void setAlarmTimer(Context context, int id, long timeInMillis, String action, TimerData data) {
		Intent intent = new Intent(context, TimerReceiver.class);
		intent.setAction(action);
		Bundle bundle = new Bundle();
		bundle.putSerializable(PublicKeys.timerDataKey, data);
		// The data is wrapped in a Bundle stored under the same key, so the receiver reads a
		// Bundle extra first and then the Serializable inside it.
		intent.putExtra(PublicKeys.timerDataKey, bundle);
		// The PendingIntent is matched by request code, action and receiver, not by extras;
		// FLAG_UPDATE_CURRENT puts in the new data, and set then replaces any earlier alarm that
		// has the same match.
		PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pi);
	}
}

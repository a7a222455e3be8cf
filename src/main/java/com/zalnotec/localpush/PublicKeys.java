package com.zalnotec.localpush;

/**
 * 公共常量
 */
public class PublicKeys {
	/**
	 * 闹钟广播
	 */
	public static final String timingAction = "TIMING_ACTION";

	/**
	 * 定时器提示数据
	 */
	public static final String timerDataKey = "KEY_NOTIFY";

	/**
	 * tag
	 */
	public static final String TAG = "PushTimer";
}

/*
 * Static helpers for an Android app that read and set screen brightness, report storage and memory
 * sizes, and copy text to the clipboard. Init stores one Context in a static field that nearly
 * every other method reads, so Init must run first. Only setScreenKeepOn takes its own Activity
 * instead. Brightness is read through the system settings provider, but setLight changes only the
 * current window. Caught errors go through the private Log helper, which prints only after
 * showLog(true).
 */
package com.zalnotec.deviceutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

public class KyyDeviceUtils {
	/**
	 * Shared by every method except setScreenKeepOn, and null until Init runs.
	 */
	@SuppressLint("StaticFieldLeak")
	private static Context context;
	/**
	 * Off by default, so Log stays silent until showLog(true) is called.
	 */
	private static boolean showLog = false;
	private static final String TAG = "[KyyDeviceUtils]: ";
//	=========================	初始化	====================================
	
	/**
	 * 初始化方法。
	 *
	 * @param context 上下文
	 */
	public static void Init(Context context){
		KyyDeviceUtils.context = context;
	}

//	=========================屏幕亮度====================================

	/**
	 * 获取当前屏幕亮度
	 */
	public static int getLight() {
		// Without Init this returns 0xff (255) rather than throwing. If the settings read fails,
		// the 0 below is returned instead.
		if (context == null) {
			Log("使用前请先初始化！");
			return 0xff;
		}

		ContentResolver resolver = context.getContentResolver();
		int brightness = 0;
		try {
			brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			Log(e.getMessage() + Arrays.toString(e.getStackTrace()));
		}

		return brightness;
	}

	/**
	 * 设置系统亮度
	 *
	 * @param light 亮度
	 */
	public static void setLight(int light) {
		// Requires the Init context to be an Activity, because it is cast here. Only this window's
		// brightness changes, not the system setting.
		WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
		// Maps 0–255 onto the window's 0.0–1.0 scale: 128 gives 128 × (1/255) ≈ 0.502.
		params.screenBrightness = light * (1f / 255f);
		((Activity) context).getWindow().setAttributes(params);
	}

	/**
	 * 设置自动亮度
	 *
	 * @param isOn 开关
	 */
	public static void setAutoLight(boolean isOn) {
		// Writes the system-wide brightness mode, which needs permission to write system settings.
		if (isOn) {
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		} else {
			Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
					Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		}
	}

	/**
	 * 设置屏幕常亮
	 *
	 * @param activity 当前Activity对象
	 * @param isOn     开关
	 */
	public static void setScreenKeepOn(Activity activity, boolean isOn) {
		if (isOn) {
			//保持屏幕常亮
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			//取消屏幕常亮
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * 持续亮度
	 *
	 * @param brightness 亮度
	 */
	public static void keepBrightness(int brightness) {
		// Unlike setLight, this writes the system brightness setting itself. notifyChange then
		// tells observers of that setting's Uri that it changed.
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
		resolver.notifyChange(uri, null);
	}

//	=========================	磁盘和内存	====================================

	/**
	 * 获取磁盘可用空间
	 *
	 * @return 磁盘可用空间（kb）
	 */
	public static long getFreeDisk() {
		File path ;
		long blockSize, availableBlocks;
		// Uses external storage when it is mounted and otherwise falls back to the system root
		// directory. getTotalDisk makes the same choice.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			blockSize = stat.getBlockSizeLong();
			availableBlocks = stat.getAvailableBlocksLong();
		} else {
			path = Environment.getRootDirectory();
			StatFs stat = new StatFs(path.getPath());
			blockSize = stat.getBlockSizeLong();
			availableBlocks = stat.getAvailableBlocksLong();
		}
		// Converts bytes to KB: 1,000,000 free blocks of 4096 bytes give 4,096,000,000 / 1024 =
		// 4,000,000.
		return availableBlocks * blockSize / 1024;
	}

	/**
	 * 获取磁盘总空间
	 *
	 * @return 磁盘总空间（kb）
	 */
	public static long getTotalDisk() {
		File path;
		long blockSize, totalBlocks;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			blockSize = stat.getBlockSizeLong();
			totalBlocks = stat.getBlockCountLong();
		} else {
			path = Environment.getRootDirectory();
			StatFs stat = new StatFs(path.getPath());
			blockSize = stat.getBlockSizeLong();
			totalBlocks = stat.getBlockCountLong();
		}
		return totalBlocks * blockSize / 1024;
	}

	/**
	 * 获取内存总量 used to get the totalMem of the OS
	 * 
	 * @return 内存总量 单位字节
	 */
	public static long getTotalMemory() {
		String memInfoPath = "/proc/meminfo";// 系统内存信息文件
		String firstLine;
		String[] fields;
		long totalMemory = 0;

		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader bufferedReader = new BufferedReader(
					fileReader, 8192);
			firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

			// A first line such as "MemTotal:  3926540 kB" splits on whitespace into ["MemTotal:",
			// "3926540", "kB"], so fields[1] is the size in KB.
			fields = firstLine.split("\\s+");
			for (String num : fields) {
				Log.i(firstLine, num + "\t");
			}

			// Multiplying by 1024L widens to long first, so 3926540 KB becomes 4,020,776,960 bytes
			// without int overflow. On IOException the method returns 0.
			totalMemory = Integer.parseInt(fields[1]) * 1024L;// 获得系统总内存，单位是KB，乘以1024转换为Byte
			bufferedReader.close();

		} catch (IOException e) {
		}
		return totalMemory;
	}

	/**
	 * 获取空闲内存
	 *
	 * @return 空闲内存 单位字节
	 */
	public static long getFreeMemory() {

		// Reports the memory the system marks as available, in bytes, taken from ActivityManager
		// rather than /proc/meminfo.
		ActivityManager am = (ActivityManager) context.getSystemService(
				Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(outInfo);
		return outInfo.availMem;
	}

//	=========================	剪切板	====================================

	public static void copyToClipBoard(String text) {
		ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = ClipData.newPlainText("text", text);
		clipboardManager.setPrimaryClip(clipData);
	}

//	==================	打印日志	==================

	public static void showLog(boolean showLog){
		KyyDeviceUtils.showLog = showLog;
	}

	/**
	 * Prints at error level under TAG, and only while showLog is true.
	 */
	private static void Log(String info) {
		if (showLog) {
			android.util.Log.e(TAG, info);
		}
	}
}

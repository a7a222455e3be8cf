/*
 * Posts local notifications right away or at a set time, and cancels them. Init builds one shared
 * instance. On Android O and later its constructor creates a notification channel whose id is the
 * package name, then clears all shown notifications, and createBuilder tags every notification
 * with that same channel id. A timed notification packs its fields into a TimerData, with the icon
 * as a Base64 PNG string, and hands it to TimerUtil. TimerReceiver later unpacks it and calls the
 * String overload of createNewNotification.
 */
package com.zalnotec.localpush;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.jetbrains.annotations.Nullable;

/**
 * 通知工具
 */
public class KyyLocalPushUtils {

	/**
	 * Filled on the first getPkgName call and returned on every later call, whatever context is
	 * passed.
	 */
	private static String _pkgName;
	private static String _appName;
	/**
	 * Set once by Init. createBuilder refuses to build a notification without it.
	 */
	private static @SuppressLint("StaticFieldLeak") KyyLocalPushUtils __instance = null;
	private static final String initError = "使用前请初始化";
	private static final String TAG = "[KyyLocalPushUtils]:";

	/**
	 * 使用前必须初始化
	 * @param context 上下文
	 * @return KyyLocalPushUtils
	 */
	public static KyyLocalPushUtils Init(Context context) {
		// Only the first call's context creates the channel and clears notifications. Later calls
		// just return the existing instance.
		if(__instance == null) {
			__instance = new KyyLocalPushUtils(context);
		}
		return __instance;
	}

	private KyyLocalPushUtils(Context context) {
		if (context != null) {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel channel = new NotificationChannel(
						getPkgName(context),
						getAppName(context),
						NotificationManager.IMPORTANCE_DEFAULT);
				channel.enableLights(true);
				//设置提示灯光的颜色
				channel.setLightColor(Color.RED);
				channel.setShowBadge(true);
				notificationManager.createNotificationChannel(channel);
			}
			//	启动时把未读消息清除。
			cancelAll(context);
		}
	}

//	================ 取消	================

	/**
	 * 删除消息
	 * @param context 上下文
	 */
	public static void cancelAll(Context context) {
		// Any exception, including one from a null context, is swallowed.
		try {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancelAll();
		} catch (Exception ignored) {
		}
	}

	public void cancelById(Context context, int id) {
		try {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(id);
		} catch (Exception ignored) {
		}
	}

	/**
	 * 取消计时器
	 * @param context 上下文
	 * @param id id
	 */
	public static void cancelTimer(Context context, int id) {
		// AlarmManager cancels an alarm whose PendingIntent matches this one's receiver, action
		// and request code. Extras are not compared, so no TimerData is needed here.
		Intent intent = new Intent(context, TimerReceiver.class);
		intent.setAction(PublicKeys.timingAction);
		PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, 0);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(pi);
	}

//	================ 计时	================

	/**
	 * 定时器
	 * @param context 上下文
	 * @param id id
	 * @param timeInMillis 推送时间
	 * @param ticker 在状态栏显示的文字
	 * @param title 标题
	 * @param des 内容
	 * @param largeIcon icon
	 */
	public static void createNewTimingNotification(Context context,int id, long timeInMillis, String ticker, String title, String des, Bitmap largeIcon) {

		// The Bitmap becomes a Base64 PNG string so that the icon can travel inside the
		// Serializable TimerData.
		TimerData notifyData = new TimerData();
		notifyData.notifyId = id;
		notifyData.ticker = ticker;
		notifyData.title = title;
		notifyData.des = des;
		notifyData.bigIcon = convertIconToString(largeIcon);

		// The same id is needed later: cancelTimer uses it to cancel the alarm, and cancelById
		// uses it to remove the posted notification.
		TimerUtil.setAlarmTimer(context, id, timeInMillis, PublicKeys.timingAction, notifyData);
	}

	/**
	 * 定时器
	 * @param context 上下文
	 * @param id id
	 * @param timeInMillis 推送时间
	 * @param ticker 在状态栏显示的文字
	 * @param title 标题
	 * @param des 内容
	 * @param largeIcon icon
	 */
	public static void createNewTimingNotification(Context context, int id, long timeInMillis, String ticker, String title, String des, String largeIcon) {

		TimerData notifyData = new TimerData();
		notifyData.notifyId = id;
		notifyData.ticker = ticker;
		notifyData.title = title;
		notifyData.des = des;
		// Must already be Base64 image data of the kind convertIconToString produces. Otherwise
		// the receiver's decode yields null and no notification is posted.
		notifyData.bigIcon = largeIcon;

		TimerUtil.setAlarmTimer(context, id, timeInMillis, PublicKeys.timingAction, notifyData);
	}

//	================ 推送	================

	/**
	 * 创建新通知
	 * @param context 上下文
	 * @param id id
	 * @param ticker 在状态栏显示的文字
	 * @param title 标题
	 * @param des 内容
	 * @param largeIcon icon
	 */
	public void createNewNotification(Context context, int id, String ticker, String title, String des, Icon largeIcon) {
		// Errors, including a null builder from createBuilder, are caught and logged, so nothing
		// is posted and the caller is not told.
		try {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder notification = createBuilder(context, ticker, title, des);
			// Icon large icons need API 23. Older versions get the app's icon bitmap instead of
			// the argument.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				notification.setLargeIcon(largeIcon);
			} else {
				notification.setLargeIcon(getApplicationIconBitmap(context));
			}
			notificationManager.notify(id, notification.build());
		}catch (Exception e){
			Log.e(TAG, "" + e.getMessage());
		}
	}

	/**
	 * 创建新通知
	 * @param context 上下文
	 * @param id id
	 * @param ticker 在状态栏显示的文字
	 * @param title 标题
	 * @param des 内容
	 * @param largeIcon icon
	 */
	public void createNewNotification(Context context, int id, String ticker, String title, String des, int largeIcon) {
		Bitmap largeIconBMP = getBitmapFormRes(context, largeIcon);
		if (largeIconBMP != null)
			createNewNotification(context, id, ticker, title, des, largeIconBMP);
	}

	public void createNewNotification(Context context, int id, String ticker, String title, String des, String largeIcon) {
		// Returns null for malformed Base64 or for bytes that are not an image, and then nothing
		// is posted.
		Bitmap largeIconBMP = getBitmapFormString(largeIcon);
		if (largeIconBMP != null)
			createNewNotification(context, id, ticker, title, des, largeIconBMP);
	}

	/**
	 * 创建新通知
	 * @param context 上下文
	 * @param id id
	 * @param ticker 在状态栏显示的文字
	 * @param title 标题
	 * @param des 内容
	 * @param largeIcon icon
	 */
	public void createNewNotification(Context context, int id, String ticker, String title, String des, Bitmap largeIcon) {
		try {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification.Builder notification = createBuilder(context, ticker, title, des);
			notification.setLargeIcon(largeIcon);
			notificationManager.notify(id, notification.build());
		}catch (Exception e){
			Log.e(TAG, "" + e.getMessage());
		}
	}

	/**
	 * Requires Init to have run. Otherwise it logs a stack trace and returns null.
	 */
	private Notification.Builder createBuilder(Context context, String ticker, String title, String des) {

		if (__instance == null) {
			Error error = new Error(initError);
			Log.e(TAG, Arrays.toString(error.getStackTrace()));
			return null;
		}

		Notification.Builder notification = new Notification.Builder(context);
		// Tapping a notification opens the app's launch activity. Request code 0 and flags 0 are
		// used every time, so all notifications share one content PendingIntent.
		try {
			//创建通知栏跳转intent
			@SuppressLint("WrongConstant")
			PendingIntent mainPendingIntent = PendingIntent.getActivity(
					context,
					0,
					context
							.getPackageManager()
							.getLaunchIntentForPackage(context.getPackageName()),
					0);
			notification.setContentTitle(title);	// 标题
			notification.setContentText(des);	// 信息
			notification.setContentIntent(mainPendingIntent);
			notification.setTicker(ticker);	// 状态栏文字
			notification.setAutoCancel(true);	// 点击后自动消失
			// 清空操作按钮
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// Called with no arguments, this removes any action buttons.
				notification.setActions();
			}
			// The small icon is set only on API 23 and later, and it comes from the app icon.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				Icon smallIcon = getApplicationIcon(context);
				if (smallIcon != null)
					notification.setSmallIcon(smallIcon);
			}
		} catch (Exception e) {
			Log.e(TAG, "" + e.getMessage());
		}

		// Must equal the id of the channel the constructor created, which is the cached package
		// name.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			notification.setChannelId(getPkgName(context));
		}

		return notification;
	}

//	================ 公共方法	================

	public static String getAppName(Context context){
		// Loaded once from the application label and cached in a static field.
		if (_appName == null) {
			_appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		}
		return _appName;
	}

	public static String getPkgName(Context context){
		if (_pkgName == null) {
			_pkgName = context.getApplicationInfo().packageName;
		}
		return _pkgName;
	}

	public static Bitmap getBitmapFormRes(Context context, int drawable){

		Drawable db = context.getResources().getDrawable(drawable);
		Bitmap bmp;
		// A BitmapDrawable returns its bitmap directly. Any other drawable is drawn at its
		// intrinsic size onto a new ARGB_8888 bitmap, so its intrinsic width and height must be
		// positive.
		if (db instanceof BitmapDrawable) {
			bmp = ((BitmapDrawable) db).getBitmap();
		} else {
			bmp = Bitmap.createBitmap(db.getIntrinsicWidth(),
					db.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			db.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			db.draw(canvas);
		}

		return bmp;
	}

	/**
	 * bitmap 压缩
	 *
	 * @param bitmap bitmap
	 * @return String
	 */
	public static String convertIconToString(Bitmap bitmap) {

		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();// 初始化一个流对象
		// PNG is lossless, so the quality of 100 does not matter. DEFAULT Base64 adds line breaks,
		// which the DEFAULT decode in getBitmapFormString accepts.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);// 把bitmap100%高质量压缩 到 output对象里
		byte[] bytes = outputStream.toByteArray();// 转换成功了
		return Base64.encodeToString(bytes, Base64.DEFAULT);

	}

	/**
	 * 把bitmap string 转换成bitmap
	 *
	 * @param string string
	 * @return Bitmap
	 */
	public static Bitmap getBitmapFormString(String string){
		Bitmap bitmap;
		try {
			// Base64.decode throws on malformed input, and decodeByteArray returns null for bytes
			// that are not an image. Both cases end in a null result.
			byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		}catch (Exception e){
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Returns the application's icon as an Icon.
	 */
	public static @Nullable
	Icon getApplicationIcon(Context context){
		// Icon.createWithBitmap needs API 23, so older versions get null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			return Icon.createWithBitmap(getApplicationIconBitmap(context));
		}else {
			Log.w(TAG, "bitmap -> Icon 不支持:设备版本过低 " + Build.VERSION.SDK_INT);
			return null;
		}
	}

	/**
	 * 把 String 转换成 Icon
	 * @param string icon 的String 形式
	 * @return 当前 icon
	 */
	public static @Nullable
	Icon getIconFormString(String string){
		try{
			byte[] smallIcon = string.getBytes();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
				return Icon.createWithBitmap(getBitmapFormString(string));
			}else {
				Log.w(TAG, "bitmap -> Icon 不支持:设备版本过低 " + Build.VERSION.SDK_INT);
				return null;
			}
		}catch (Exception e){
			Log.e(TAG, "bitmap -> Icon 出错：" + e.getMessage());
			return null;
		}
	}

	/**
	 * Returns the application's icon as a Bitmap.
	 */
	public static Bitmap getApplicationIconBitmap(Context context){
		ApplicationInfo info = null;
		PackageManager pm = null;
		try {
			pm = context.getApplicationContext().getPackageManager();
			info = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		Drawable db = pm.getApplicationIcon(info);

		Bitmap bmp;
		// Same conversion as getBitmapFormRes: a BitmapDrawable is returned directly, and anything
		// else is drawn at its intrinsic size.
		if (db instanceof BitmapDrawable) {
			bmp = ((BitmapDrawable) db).getBitmap();
		} else {
			bmp = Bitmap.createBitmap(db.getIntrinsicWidth(),
					db.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			db.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			db.draw(canvas);
		}

		return bmp;
	}
}

/*
 * Opens an address in another app with a VIEW intent, limited to one browser when a package is
 * given.
 */
package com.zalnotec.kyybrowserutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 外部浏览器入口。
 */
public class ExternalBrowser {

	/**
	 * 用外部浏览器访问网址
	 * @param activity 上下文
	 * @param url 网址
	 * @param browserPackage 浏览器包名，为空时由系统选择
	 */
	public static void open(Activity activity, String url, String browserPackage) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (browserPackage != null && !browserPackage.isEmpty()) {
			intent.setPackage(browserPackage);
		}
		// Throws ActivityNotFoundException when no app, or not the named package, can handle the
		// address.
		activity.startActivity(intent);
	}
}

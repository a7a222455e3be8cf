/*
 * Starts the Browser activity with the address stored under the "url" extra, which
 * Browser.onCreate reads back. Browser must be declared in the manifest for this to work.
 */
package com.zalnotec.kyybrowserutils;

import android.app.Activity;
import android.content.Intent;

/**
 * 内置浏览器入口。
 * <p style="color:#F56C6C;">调用browser必须先在manifest 中配置，不然无法使用
 * {@code
 * <activity
 *     android:name=".Browser"
 *     android:screenOrientation="portrait"
 *     tools:ignore="AppLinkUrlError" />
 * }
 * </p>
 */
public class EmbeddedBrowser {
	
	/**
	 * 打开浏览器访问网址
	 * @param activity 上下文
	 * @param url 网址
	 */
	public static void open(Activity activity, String url) {
		Intent intent = new Intent(activity, Browser.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}
}

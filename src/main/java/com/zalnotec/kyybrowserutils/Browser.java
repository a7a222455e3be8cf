/*
 * Shows a single web page inside the app. onCreate reads the address from the "url" extra that
 * EmbeddedBrowser.open puts on the Intent, turns on a set of WebView settings and loads the page.
 * Each setting sits in its own try, so one that throws leaves the others applied. The back key
 * steps back through the WebView history before it closes the activity.
 */
package com.zalnotec.kyybrowserutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 内置浏览器视图。用来展示网页和加载网页。
 * <p>
 * 可用 startActivity 快速开启。
 * </p>
 */
public class Browser extends Activity {

	/**
	 * Assigned in onCreate. onKeyDown relies on it being set.
	 */
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");

		webView = findViewById(R.id.webView);

		WebSettings webSettings = webView.getSettings();
		try {
			//启用数据库存储
			webSettings.setDatabaseEnabled(true);
		} catch (Exception ignored) {
		}

		try {
			//启用 DOM 存储
			webSettings.setDomStorageEnabled(true);
		} catch (Exception ignored) {
		}

		try {
			webSettings.setGeolocationEnabled(true);
		} catch (Exception ignored) {
		}

		try {
			//设置定位的数据库路径
			webSettings.setGeolocationDatabasePath("");
		} catch (Exception ignored) {
		}

		try {
			//支持缩放
			webSettings.setSupportZoom(true);
		} catch (Exception ignored) {
		}

		try {
			//支持内置缩放控件
			webSettings.setBuiltInZoomControls(true);
		} catch (Exception ignored) {
		}

		try {
			//支持缩放，设置缩放按钮
			webSettings.setDisplayZoomControls(true);
		} catch (Exception ignored) {
		}

		try {
			//支持js
			webSettings.setJavaScriptEnabled(true);
		} catch (Exception ignored) {
		}

		try {
			//缩放至屏幕的大小
			webSettings.setLoadWithOverviewMode(true);
		} catch (Exception ignored) {
		}

		try {
			//支持 viewport 属性
			webSettings.setUseWideViewPort(true);
		} catch (Exception ignored) {
		}

		try {
			//设置可以访问 Content Provider
			webSettings.setAllowContentAccess(true);
		} catch (Exception ignored) {
		}

		try {
			//设置可以访问文件
			webSettings.setAllowFileAccess(true);
			// File access stays on, but scripts loaded from file URLs may not read other file URLs
			// or content from any other origin.
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		} catch (Exception ignored) {
		}

		try {
			//不阻塞图片加载
			webSettings.setBlockNetworkImage(false);
		} catch (Exception ignored) {
		}

		try {
			//不阻塞网络
			webSettings.setBlockNetworkLoads(false);
		} catch (Exception ignored) {
		}

		try {
			//保存表单数据
			webSettings.setSaveFormData(true);
		} catch (Exception ignored) {
		}

		try {
			//设置页面布局
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		} catch (Exception ignored) {
		}

		// Setting any WebViewClient keeps clicked links loading inside this WebView instead of
		// handing them to another app.
		WebViewClient webViewClient = new WebViewClient() {
		};
		webView.setWebViewClient(webViewClient);

		// If loading throws, the activity closes instead of staying blank.
		try {
			webView.loadUrl(url);
		} catch (Exception e) {
			finish();
		}
	}
	
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Consumes the back key only while there is history to go back to. Otherwise the default
        // handling finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        	webView.goBack();
        	return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    } 
}

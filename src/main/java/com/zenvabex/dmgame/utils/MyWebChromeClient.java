/*
 * Forwards a WebView's load progress and page title to the given Activity, and does nothing when
 * no Activity was supplied.
 */
package com.zenvabex.dmgame.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 自定义WebChromeClient，用于获取WebView的加载进度
 */
public class MyWebChromeClient extends WebChromeClient {
	private Activity activity;
	public MyWebChromeClient(Activity a) {
		activity=a;
	}
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if(activity!=null){
			// 显示进度
			activity.setProgress(newProgress * 100);
		}
	}
	@Override
	public void onReceivedTitle(WebView view, String title) {
		// 显示加载页的网页标题
		if(activity!=null){
			activity.setTitle(title);
		}
	}
	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
	}
}

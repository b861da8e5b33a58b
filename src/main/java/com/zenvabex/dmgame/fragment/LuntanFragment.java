/*
 * Shows the forum page, AppContasnts.path plus bbs/, in a WebView inside the fragment, and links
 * open in that same WebView. The progress bar appears when a page starts, follows its load
 * percentage, and hides when the page finishes. The back and forward buttons step through the
 * WebView's own history and do nothing at either end.
 */
package com.zenvabex.dmgame.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenvabex.dmgame.R;
import com.zenvabex.dmgame.utils.AppContasnts;

/**
 * The site's forum in a WebView, with back and forward through its history.
 */
public class LuntanFragment extends Fragment {
	private WebView webView;
	private ProgressBar pb;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.luntan, container, false);
		webView = (WebView) view.findViewById(R.id.webView1);
		pb = (ProgressBar) view.findViewById(R.id.pb);
		// 链接在WebView中打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pb.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				pb.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
			}
		});
		view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
		});
		view.findViewById(R.id.forward).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoForward()) {
					webView.goForward();
				}
			}
		});
		// Runs on every onCreateView, so each rebuilt view starts a new WebView that loads the
		// forum from the start with an empty history.
		webView.loadUrl(AppContasnts.path + "bbs/");
		return view;
	}
}

/*
 * Opens one article's page in two steps. A worker thread fetches the record from the detail
 * address built from the intent's id and typeid. It posts the string that JsonUtils.parseArtcleUrl
 * returns to the main-thread handler, which loads it into the WebView. The progress bar stays up
 * until the WebView reports the page finished, the refresh button shows it again and reloads, and
 * the comment button passes the same id on to CommentActivity.
 */
package com.zenvabex.dmgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenvabex.dmgame.utils.HttpUtils;
import com.zenvabex.dmgame.utils.JsonUtils;
import com.zenvabex.dmgame.utils.MyWebChromeClient;
import com.zenvabex.dmgame.utils.PathUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One article's page: its address comes from the article's record, the page shows in a WebView.
 */
public class ArtcleDatailActivity extends Activity {
	private WebView webView;
	private ProgressBar progressBar;
	private String id;// 文章id
	private int typeid;// 文章类型

	/**
	 * Created during activity setup on the main thread, so handleMessage runs there too; the
	 * worker hands the address over rather than touching the WebView itself.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			webView.loadUrl((String) msg.obj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_artcle_datail);
		id = getIntent().getStringExtra("id");
		typeid = getIntent().getIntExtra("typeid", 0);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new MyWebChromeClient(this));
		// 链接在WebView中打开，加载完成后隐藏进度条
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}
		});
		findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressBar.setVisibility(View.VISIBLE);
				webView.reload();
			}
		});
		findViewById(R.id.com).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ArtcleDatailActivity.this, CommentActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		});
		// A fresh single-thread executor runs just this one fetch. A null body (any answer but
		// 200) or a thrown exception sends no message, so the page stays blank with the bar still
		// showing.
		ExecutorService service = Executors.newSingleThreadExecutor();
		service.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String json = HttpUtils.httpGet(PathUtils.getDetailPath(id, typeid));
					if (json != null) {
						Message obtain = Message.obtain();
						obtain.obj = JsonUtils.parseArtcleUrl(json);
						handler.sendMessage(obtain);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}

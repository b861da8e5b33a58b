/*
 * Lists one article's comments and posts new ones. Loads and posts run in turn on the same
 * single-thread executor, so a post and the reload it triggers never overlap. Each worker reports
 * to the main-thread handler by message code. A load stores the parsed comments in the shared list
 * field before sending 1, and the handler hands that field to the adapter. A post sends 2 with the
 * parsed state code, which is null when the request or the parse failed.
 */
package com.zenvabex.dmgame;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenvabex.dmgame.adapter.CommentXListViewAdapter;
import com.zenvabex.dmgame.entity.Comment;
import com.zenvabex.dmgame.utils.AppContasnts;
import com.zenvabex.dmgame.utils.HttpUtils;
import com.zenvabex.dmgame.utils.JsonUtils;
import com.zenvabex.dmgame.utils.PathUtils;
import com.zenvabex.dmgame.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The comments on one article (extra "id"), and a field to post one.
 */
public class CommentActivity extends Activity implements XListView.IXListViewListener {
	private XListView listView;
	private EditText content;
	private ProgressBar progressBar;
	private CommentXListViewAdapter adapter;
	private List<Comment> list;
	private String aid;// 文章id
	private ExecutorService service = Executors.newSingleThreadExecutor();

	/**
	 * Codes: 1 comments loaded, 2 post answered with the state code in obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The same path serves the first load, each pull and the reload after a successful
			// post: it binds the fresh list again, ends the pull header and stamps the refresh
			// time.
			if (msg.what == 1) {
				adapter.setList(list);
				listView.setAdapter(adapter);
				listView.stopRefresh();
				listView.setRefreshTime();
				progressBar.setVisibility(View.GONE);
			}
			if (msg.what == 2) {
				// Only the exact string "1" counts as success; any other code, and the null from a
				// failed request, shows the failure toast and keeps the typed text in the field.
				if ("1".equals(msg.obj)) {
					Toast.makeText(CommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
					content.setText("");
					loadComments();
				} else {
					Toast.makeText(CommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		aid = getIntent().getStringExtra("id");
		adapter = new CommentXListViewAdapter(this);
		listView = (XListView) findViewById(R.id.commentlist);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		content = (EditText) findViewById(R.id.content);
		progressBar = (ProgressBar) findViewById(R.id.p2);
		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit(content.getText().toString());
			}
		});
		loadComments();
	}

	/**
	 * Each run replaces list as a whole. A null body or a thrown exception sends nothing, so the
	 * handler is not called for that attempt.
	 */
	private void loadComments() {
		service.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String json = HttpUtils.httpGet(PathUtils.getCommentListPath(aid));
					if (json != null) {
						list = JsonUtils.parseCommentList(json);
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void commit(final String msg) {
		service.execute(new Runnable() {
			@Override
			public void run() {
				// Starts as null so the message below is sent even when the request throws; the
				// handler then shows the failure toast.
				String code = null;
				try {
					Map<String, String> params = new HashMap<String, String>();
					params.put("aid", aid);
					params.put("msg", msg);
					// aid and msg travel as UTF-8 form fields; the text is posted as typed, empty
					// or not.
					String json = HttpUtils.httpPost(AppContasnts.commentCommitPathString, params);
					if (json != null) {
						code = JsonUtils.parseCommentState(json);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message obtain = Message.obtain();
				obtain.what = 2;
				obtain.obj = code;
				handler.sendMessage(obtain);
			}
		});
	}

	@Override
	public void onRefresh() {
		loadComments();
	}

	@Override
	public void onLoadMore() {
		// The comments come as one list: there is no more to load.
	}
}

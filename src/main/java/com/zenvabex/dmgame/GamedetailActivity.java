/*
 * Shows one game's details. A worker thread fetches the detail record for the intent's id and
 * typeid, parses it into the shared game field, and signals the main-thread handler, whose only
 * job is to call showGame. showGame fills the picture, seven text views and, when present, the
 * walkthrough list, then hides p4. If the fetch returns null or throws, no message is sent and
 * nothing is filled in.
 */
package com.zenvabex.dmgame;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenvabex.dmgame.entity.Game;
import com.zenvabex.dmgame.entity.Gonglue;
import com.zenvabex.dmgame.utils.AppContasnts;
import com.zenvabex.dmgame.utils.AsyncImageLoader;
import com.zenvabex.dmgame.utils.HttpUtils;
import com.zenvabex.dmgame.utils.JsonUtils;
import com.zenvabex.dmgame.utils.PathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One game's details (extras "id" and "typeid") with its walkthroughs.
 */
public class GamedetailActivity extends Activity {
	private Game game;

	/**
	 * Any message triggers showGame; what is not checked. game is assigned before the message goes
	 * out, so it is set by the time showGame reads it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showGame();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamedetail);
		final String id = getIntent().getStringExtra("id");
		final int typeid = getIntent().getIntExtra("typeid", 0);
		ExecutorService service = Executors.newSingleThreadExecutor();
		service.execute(new Runnable() {
			@Override
			public void run() {
				try {
					String json = HttpUtils.httpGet(PathUtils.getDetailPath(id, typeid));
					if (json != null) {
						game = JsonUtils.parseGameDetail(json);
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showGame() {
		new AsyncImageLoader(this).show((ImageView) findViewById(R.id.imageView1), AppContasnts.path + game.getImagpath());
		// ids and texts pair by index: t1 gets the title, t2 the type, and so on to t7, which gets
		// the date. Both arrays must keep the same length and order.
		int[] ids = { R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5, R.id.t6, R.id.t7 };
		String[] texts = { game.getTitle(), game.getType(), game.getKaifashang(), game.getFashoushang(),
				game.getPlatform(), game.getSite(), game.getDate() };
		for (int i = 0; i < ids.length; i++) {
			((TextView) findViewById(ids[i])).setText(texts[i]);
		}
		// parseGameDetail sets no walkthroughs when one of the ten is missing.
		if (game.getGonglues() != null) {
			// Each walkthrough becomes one row map whose keys title, writer and des match the from
			// array given to the SimpleAdapter below.
			List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			for (Gonglue gonglue : game.getGonglues()) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("title", gonglue.getTitle());
				row.put("writer", gonglue.getWriter());
				row.put("des", gonglue.getDescription());
				data.add(row);
			}
			((ListView) findViewById(R.id.listView1)).setAdapter(new SimpleAdapter(this, data, R.layout.gonglue,
					new String[] { "title", "writer", "des" }, new int[] { R.id.title, R.id.writer, R.id.des }));
		}
		findViewById(R.id.p4).setVisibility(View.GONE);
	}
}

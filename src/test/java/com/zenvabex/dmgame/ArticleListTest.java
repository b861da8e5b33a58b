/*
 * Robolectric tests of the first article tab against the local test site. Each test points the app
 * at the site, opens MainActivity and waits for page one's nine rows. It then checks row
 * rendering, the SQLite cache, reloading and paging, starting offline from that cache, and the
 * JSON parsing and cache key underneath. AppContasnts.path is static and one test changes it;
 * @Before calls TestSite.use() again, which resets it for the next test.
 */
package com.zenvabex.dmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenvabex.dmgame.entity.Artcle;
import com.zenvabex.dmgame.test.test;
import com.zenvabex.dmgame.utils.AppContasnts;
import com.zenvabex.dmgame.utils.DBManager;
import com.zenvabex.dmgame.utils.JsonUtils;
import com.zenvabex.dmgame.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {
	private MainActivity activity;
	private XListView list;

	@Before
	public void openFirstTab() throws Exception {
		TestSite.use();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = loadedList(activity);
	}

	private static XListView loadedList(MainActivity activity) throws Exception {
		final XListView list = (XListView) TestSite.page(activity, 0).findViewById(R.id.xListView1);
		// Nine rows mark page one as arrived, since parsArtcle keeps at most nine records. waitFor
		// also runs the main looper, so the worker's result reaches the adapter.
		TestSite.waitFor(() -> list.getAdapter() != null && TestSite.rows(list).getCount() == 9);
		return list;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void firstTabShowsNineArticlesOfPageOneAndCachesThem() {
		View row = TestSite.rows(list).getView(0, null, list);
		assertEquals("新作首曝实机演示", text(row, R.id.title));
		assertEquals("2015-04-24", text(row, R.id.date));
		assertEquals("2157", text(row, R.id.comment));
		// The cache under category key "1" holds the same nine rows, written by the load that
		// @Before waited for.
		assertEquals(9, new DBManager(activity).queryAll("1").getCount());
	}

	@Test
	public void pullDownReloadsAndFooterLoadsPageTwo() throws Exception {
		ListAdapter all = list.getAdapter();
		final TextView hint = (TextView) all.getView(0, null, list).findViewById(R.id.xlistview_header_hint_textview);
		// A 40-unit pull is too short to start a refresh, so the hint keeps its idle text.
		TestSite.pull(list, 40);
		assertEquals("下拉刷新", hint.getText().toString());
		TestSite.pull(list, 300);
		assertEquals("正在加载...", hint.getText().toString());
		TestSite.waitFor(() -> hint.getText().toString().equals("下拉刷新"));
		assertEquals(9, TestSite.rows(list).getCount());

		View footer = all.getView(all.getCount() - 1, null, list);
		footer.performClick();
		TestSite.waitFor(() -> TestSite.rows(list).getCount() == 11);
		// Page two adds two rows after the nine, giving eleven; the first of them has id 1011.
		assertEquals("1011", ((Artcle) TestSite.rows(list).getItem(9)).getId());
		assertEquals(View.VISIBLE, footer.findViewById(R.id.xlistview_footer_hint_textview).getVisibility());

		// After a reload shows page one again, the footer loads page two again.
		TestSite.pull(list, 300);
		TestSite.waitFor(() -> TestSite.rows(list).getCount() == 9);
		footer.performClick();
		TestSite.waitFor(() -> TestSite.rows(list).getCount() == 11);

		// A reload that the site does not answer ends, with a toast, instead of trying again.
		AppContasnts.path += "gone/";
		TestSite.pull(list, 300);
		TestSite.waitFor(() -> hint.getText().toString().equals("下拉刷新"));
		assertEquals("当前网络状况差", ShadowToast.getTextOfLatestToast());
		assertEquals(11, TestSite.rows(list).getCount());
	}

	@Test
	public void offlineStartShowsTheCachedRows() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With both connection types cleared the app sees no network, but only an activity built
		// after this sees it, so a second one is opened.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Its nine rows come from the cache that the activity opened in @Before filled.
		XListView cached = loadedList(offline);
		assertEquals("当前无网络连接", ShadowToast.getTextOfLatestToast());
		Artcle first = (Artcle) TestSite.rows(cached).getItem(0);
		assertEquals("新作首曝实机演示", first.getTitle());
		assertEquals("2015-04-24", first.getDate());
	}

	@Test
	public void testDBLogsTitleAndDateOfEachCachedRow() {
		test check = new test();
		check.setContext(activity);
		check.testDB();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("test");
		assertEquals(9, logs.size());
		// There is one log line per cached row, giving the title and then the date value as
		// stored, not the formatted form the row shows.
		assertEquals("新作首曝实机演示 1429876800", logs.get(0).msg);
	}

	@Test
	public void parsArtcleReadsUpToNineRecords() {
		String record = "{\"id\":\"7\",\"shorttitle\":\"t\",\"litpic\":\"p\",\"pubdate\":\"0\",\"click\":\"3\"}";
		assertEquals(2, JsonUtils.parsArtcle("{\"data\":{\"0\":" + record + ",\"1\":" + record + "}}").size());
		assertTrue(JsonUtils.parsArtcle("{\"data\":{}}").isEmpty());
		StringBuilder page = new StringBuilder("{\"data\":{");
		for (int i = 0; i < 10; i++) {
			// Keys run 0 to 9 with a comma before all but the first, as in "0":{...},"1":{...}, so
			// ten records reach the parser.
			page.append(i == 0 ? "" : ",").append("\"" + i + "\":" + record);
		}
		assertEquals(9, JsonUtils.parsArtcle(page + "}}").size());
	}

	@Test
	public void cacheKeysAnArticleByIdAndCategory() {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		String sql = "insert into artcle values(?,?,?,?,?,?)";
		// The same id with a new last column inserts, but repeating the same pair fails, so an
		// article is keyed by id and category; queryAll("900") then finds one row.
		assertTrue(db.exeSQL(sql, new Object[] { "5", "a", "0", "p", "1", 900 }));
		assertTrue(db.exeSQL(sql, new Object[] { "5", "a", "0", "p", "1", 901 }));
		assertFalse(db.exeSQL(sql, new Object[] { "5", "b", "0", "p", "1", 900 }));
		assertEquals(1, db.queryAll("900").getCount());
	}
}

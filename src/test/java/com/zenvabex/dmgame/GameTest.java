/*
 * Robolectric tests of the games tab at pager position 11. Setup opens it and waits for the first
 * category's three games. The tests then switch category with the spinner, reload by pulling, load
 * more through the footer and fail a reload. They also open a game's detail screen and check its
 * seven fields and ten walkthroughs.
 */
package com.zenvabex.dmgame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenvabex.dmgame.entity.GameL;
import com.zenvabex.dmgame.utils.AppContasnts;
import com.zenvabex.dmgame.xlistview.XGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private MainActivity activity;
	private XGridView grid;

	@Before
	public void openGames() throws Exception {
		TestSite.use();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.youxi).performClick();
		TestSite.waitFor(() -> TestSite.page(activity, 11) != null);
		grid = (XGridView) TestSite.page(activity, 11).findViewById(R.id.gw1);
		waitForGames("星海远征", 3);
	}

	private void waitForGames(final String first, final int count) throws Exception {
		// With count 0 there is no item 0, so the title check is skipped and first may be null.
		TestSite.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count
				&& (count == 0 || ((GameL) grid.getAdapter().getItem(0)).getTitle().equals(first)));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void catalogueShowsCategoriesReloadsAndLoadsMore() throws Exception {
		final View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("星海远征", text(cell, R.id.title));
		// The picture loads after the cell is built, so the wait is for its drawable.
		TestSite.waitFor(() -> ((ImageView) cell.findViewById(R.id.imageView1)).getDrawable() != null);

		((Spinner) TestSite.page(activity, 11).findViewById(R.id.spinner1)).setSelection(3);
		waitForGames("极速狂飙", 2);

		final TextView hint = (TextView) grid.getView().findViewById(R.id.xlistview_header_hint_textview);
		TestSite.pull(grid, 300);
		assertEquals("正在加载...", hint.getText().toString());
		TestSite.waitFor(() -> hint.getText().toString().equals("下拉刷新"));
		// The reload keeps the category the spinner chose.
		waitForGames("极速狂飙", 2);

		grid.foodView().performClick();
		waitForGames(null, 0);

		// A reload that the site does not answer ends and stops the spinner.
		AppContasnts.path += "gone/";
		TestSite.pull(grid, 300);
		TestSite.waitFor(() -> hint.getText().toString().equals("下拉刷新"));
		assertEquals(View.INVISIBLE, TestSite.page(activity, 11).findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void tappingAGameShowsItsDetailsAndTenWalkthroughs() throws Exception {
		// Position 1 is the second cell; the tap starts GamedetailActivity, which is built below
		// from the intent.
		grid.performItemClick(null, 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		final GamedetailActivity detail = Robolectric.buildActivity(GamedetailActivity.class, intent).setup().get();
		// The test treats p4 becoming GONE as the detail having loaded.
		TestSite.waitFor(() -> detail.findViewById(R.id.p4).getVisibility() == View.GONE);
		String[] fields = { "Iron Front", "射击", "钢铁软件", "前线发行", "PC/PS4", "http://example.com/iron", "2015-01-20" };
		int[] ids = { R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5, R.id.t6, R.id.t7 };
		for (int i = 0; i < ids.length; i++) {
			// The seven texts are looked up from the decor view, in the same order as fields.
			assertEquals(fields[i], text(detail.getWindow().getDecorView(), ids[i]));
		}
		ListView walkthroughs = (ListView) detail.findViewById(R.id.listView1);
		// The ten rows are the walkthroughs the site lists with this game.
		assertEquals(10, walkthroughs.getAdapter().getCount());
		View first = walkthroughs.getAdapter().getView(0, null, walkthroughs);
		assertEquals("主题：入门", text(first, R.id.title));
		assertEquals("作者：小编", text(first, R.id.writer));
		assertEquals("内容：上手须知", text(first, R.id.des));
	}
}

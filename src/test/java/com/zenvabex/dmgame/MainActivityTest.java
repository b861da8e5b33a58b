/*
 * Checks MainActivity's layout and navigation: twelve pager pages, with ten article tabs followed
 * by the forum and the games page. It checks the action bar title and the checked radio buttons
 * for each page. It also checks that the top tab bar hides away from the article pages and returns
 * when the user swipes back.
 */
package com.zenvabex.dmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvabex.dmgame.fragment.ArtcleFragment;
import com.zenvabex.dmgame.fragment.GameFragment;
import com.zenvabex.dmgame.fragment.LuntanFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	private ViewPager pager;

	@Before
	public void open() {
		TestSite.use();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		pager = (ViewPager) activity.findViewById(R.id.viewpager);
	}

	private String title() {
		return ((TextView) activity.getActionBar().getCustomView()).getText().toString();
	}

	private boolean checked(int id) {
		return ((RadioButton) activity.findViewById(id)).isChecked();
	}

	@Test
	public void startShowsTheFirstArticleTabAndTwelvePages() {
		assertEquals("文章", title());
		assertTrue(checked(R.id.r1) && checked(R.id.wenzhang));
		FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
		assertEquals(12, adapter.getCount());
		for (int i = 0; i < 10; i++) {
			assertTrue(adapter.getItem(i) instanceof ArtcleFragment);
		}
		assertTrue(adapter.getItem(10) instanceof LuntanFragment);
		assertTrue(adapter.getItem(11) instanceof GameFragment);
	}

	@Test
	public void menusSwitchPagesAndSwipingFollowsBack() {
		View tabBar = activity.findViewById(R.id.hs1);
		// r4 selects page 3, so the top buttons map rN to page N-1; r6 for page 5 below follows
		// the same rule.
		activity.findViewById(R.id.r4).performClick();
		assertEquals(3, pager.getCurrentItem());
		activity.findViewById(R.id.luntan).performClick();
		assertEquals(10, pager.getCurrentItem());
		assertEquals("论坛", title());
		// The top tab bar hs1 is hidden away from the article pages.
		assertEquals(View.GONE, tabBar.getVisibility());
		activity.findViewById(R.id.youxi).performClick();
		assertEquals(11, pager.getCurrentItem());
		assertEquals("游戏", title());
		// Setting the pager directly, as a swipe would, must also update the radio buttons and
		// title.
		pager.setCurrentItem(5);
		assertTrue(checked(R.id.r6) && checked(R.id.wenzhang) && !checked(R.id.youxi));
		assertEquals("文章", title());
		assertEquals(View.VISIBLE, tabBar.getVisibility());
	}
}

package com.zenvabex.dmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Alone in its class, so that its JVM (surefire does not reuse forks) runs no other banner timers:
 * the page counter is shared by every article tab.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	private static boolean current(View page, int point) {
		return shadowOf(page.findViewById(point).getBackground()).getCreatedFromResId() == R.drawable.point_shape2;
	}

	@Test
	public void firstTabOnlyShowsThreeBannerPagesThatTurnEveryFiveSeconds() throws Exception {
		TestSite.use();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View page = TestSite.page(activity, 0);
		final MyViewPager banner = (MyViewPager) page.findViewById(R.id.banner);
		assertEquals(3, banner.getAdapter().getCount());
		assertTrue(page.findViewById(R.id.frame1).getLayoutParams().height > 0);
		assertEquals(0, TestSite.page(activity, 1).findViewById(R.id.frame1).getLayoutParams().height);

		banner.setCurrentItem(1);
		assertTrue(current(page, R.id.point2) && !current(page, R.id.point1));

		banner.setCurrentItem(0);
		long start = System.currentTimeMillis();
		TestSite.waitFor(() -> banner.getCurrentItem() != 0);
		assertTrue(System.currentTimeMillis() - start > 4000);
		assertTrue(current(page, banner.getCurrentItem() == 1 ? R.id.point2 : R.id.point3));
	}
}

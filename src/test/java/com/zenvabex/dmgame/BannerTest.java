/*
 * Checks the first tab's banner: its three pages, and that only that tab shows a banner frame. It
 * also checks that the indicator dots follow the current page, that the timer turns the page in
 * real time, and that destroying the activity ends the timer threads.
 */
package com.zenvabex.dmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * Alone in its class, so that its JVM (surefire does not reuse forks) runs no other banner timers:
 * the page counter is shared by every article tab.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	private static boolean current(View page, int point) {
		// A dot counts as current when its background was made from point_shape2.
		return shadowOf(page.findViewById(point).getBackground()).getCreatedFromResId() == R.drawable.point_shape2;
	}

	@Test
	public void firstTabOnlyShowsThreeBannerPagesThatTurnEveryFiveSeconds() throws Exception {
		TestSite.use();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		View page = TestSite.page(activity, 0);
		MyViewPager banner = (MyViewPager) page.findViewById(R.id.banner);
		assertEquals(3, banner.getAdapter().getCount());
		assertTrue(page.findViewById(R.id.frame1).getLayoutParams().height > 0);
		// Other tabs hide the banner by giving its frame zero height.
		assertEquals(0, TestSite.page(activity, 1).findViewById(R.id.frame1).getLayoutParams().height);

		banner.setCurrentItem(1);
		assertTrue(current(page, R.id.point2) && !current(page, R.id.point1));

		// Every tab's timer has ticked once before the looper runs the first tab's tick.
		banner.setCurrentItem(0);
		Thread.sleep(5500);
		// The sleep lets the timer threads tick in real time; idle then runs the page changes they
		// posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(0, banner.getCurrentItem());
		assertTrue(current(page, banner.getCurrentItem() == 1 ? R.id.point2 : R.id.point3));

		// Closing the screen ends every tab's timer thread.
		controller.destroy();
		// Passes once no live thread has an ArtcleFragment frame on its stack.
		TestSite.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> Arrays.toString(t.getStackTrace()).contains("ArtcleFragment")));
	}
}

/*
 * Shared helper for all the test classes. The port is static, so the site starts once per JVM and
 * keeps its state, such as posted comments, across the tests that run there. use() rewrites the
 * app's static addresses before each activity is built. waitFor alternates running the main looper
 * with real sleeps, since the app fetches on worker threads and posts their results to that
 * looper.
 */
package com.zenvabex.dmgame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenvabex.dmgame.utils.AppContasnts;

import java.util.concurrent.Callable;

/**
 * Starts the stand-in site once, points the app's two addresses at it, and runs the main looper
 * while the app's worker threads answer.
 */
final class TestSite {
	private static int port;

	static void use() {
		// Port 0 marks the site as not started; passed to start, it lets the system choose a free
		// port, which start returns.
		if (port == 0) {
			port = site.Site.start(0);
		}
		// Reset on every call, which undoes a test's change such as appending gone/.
		AppContasnts.path = "http://127.0.0.1:" + port + "/";
		AppContasnts.commentCommitPathString = AppContasnts.path + "sitemap/api.php?type=2";
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Pulls the list down by dy (up when negative) and lets go, as a finger would. */
	static void pull(AbsListView list, float dy) {
		// For dy 300 the finger goes down at y 200, moves to 350 and then 500, and lifts at 500.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 200 + dy / 2, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
	}

	/** The adapter's rows of an XListView, without its header and footer rows. */
	static ListAdapter rows(ListView list) {
		// The cast holds only while the list has header or footer rows, which XListView always
		// adds.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The view of MainActivity's page. */
	static View page(MainActivity activity, int position) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// The view is null until the pager creates that page, which is why callers for later pages
		// wait for it.
		Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
		return fragment.getView();
	}
}

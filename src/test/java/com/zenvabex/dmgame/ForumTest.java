/*
 * Opens the forum page at pager position 10. It checks that the page loads the forum address and
 * hides its progress bar once loaded. It also checks that links stay inside the WebView and that
 * the back and forward buttons move through history.
 */
package com.zenvabex.dmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.zenvabex.dmgame.utils.AppContasnts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ForumTest {

	/** Robolectric's WebView renders nothing: the test plays the engine's part of each page load. */
	private static void loaded(WebView webView, String url) {
		ShadowWebView shadow = shadowOf(webView);
		// The history entry is what gives goBack, goForward and getUrl something to work on.
		shadow.pushEntryToHistory(url);
		shadow.getWebViewClient().onPageFinished(webView, url);
	}

	@Test
	public void forumLoadsAndGoesBackAndForward() throws Exception {
		TestSite.use();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.luntan).performClick();
		// The page's view exists only once the pager has created it, so the click is followed by a
		// wait.
		TestSite.waitFor(() -> TestSite.page(activity, 10) != null);
		View page = TestSite.page(activity, 10);
		WebView webView = (WebView) page.findViewById(R.id.webView1);
		String forum = AppContasnts.path + "bbs/";
		String thread = forum + "thread1.html";
		assertEquals(forum, shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.findViewById(R.id.pb).getVisibility());
		loaded(webView, forum);
		assertEquals(View.GONE, page.findViewById(R.id.pb).getVisibility());

		// False tells the WebView to load the link itself.
		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, thread));
		webView.loadUrl(thread);
		loaded(webView, thread);
		page.findViewById(R.id.back).performClick();
		assertEquals(forum, webView.getUrl());
		page.findViewById(R.id.forward).performClick();
		assertEquals(thread, webView.getUrl());
	}
}

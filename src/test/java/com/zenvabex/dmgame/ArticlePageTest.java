/*
 * Robolectric tests of the article page reached from the first tab. Setup taps an article, checks
 * which activity the tap asks for and builds it from that intent. The tests then check that the
 * WebView gets the article address the site returns. They also check that comments posted through
 * the comment screen come back from the site with floor numbers, and that an empty post is
 * refused.
 */
package com.zenvabex.dmgame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenvabex.dmgame.utils.AppContasnts;
import com.zenvabex.dmgame.xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticlePageTest {
	private ArtcleDatailActivity page;

	/** Taps the second article of the first tab: rows 0 and 1 are the list's headers. */
	@Before
	public void openArticleFromTheFirstTab() throws Exception {
		TestSite.use();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final XListView list = (XListView) TestSite.page(main, 0).findViewById(R.id.xListView1);
		TestSite.waitFor(() -> list.getAdapter() != null && TestSite.rows(list).getCount() == 9);
		// Position 3, minus the two header rows, is wrapped row 1, the second article.
		list.performItemClick(null, 3, 3);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ArtcleDatailActivity.class.getName(), intent.getComponent().getClassName());
		page = Robolectric.buildActivity(ArtcleDatailActivity.class, intent).setup().get();
	}

	@Test
	public void articlePageLoadsTheAddressTheSiteGives() throws Exception {
		final WebView webView = (WebView) page.findViewById(R.id.webView1);
		// The address comes from a site request on a worker thread, so the test waits for it.
		TestSite.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
		assertEquals(AppContasnts.path + "news/1002.html", shadowOf(webView).getLastLoadedUrl());
		// Robolectric loads nothing, so the test reports the page as finished itself; that report
		// is what hides the progress bar.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, AppContasnts.path + "news/1002.html");
		assertEquals(View.GONE, page.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void commentsArePostedAndListedWithTheirFloors() throws Exception {
		page.findViewById(R.id.com).performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		final XListView list = (XListView) comments.findViewById(R.id.commentlist);
		final EditText content = (EditText) comments.findViewById(R.id.content);
		TestSite.waitFor(() -> list.getAdapter() != null);
		for (final String msg : new String[] { "第一条", "第二条" }) {
			// Taken before each post so the wait below needs exactly one more row.
			final int count = TestSite.rows(list).getCount();
			content.setText(msg);
			comments.findViewById(R.id.commit).performClick();
			TestSite.waitFor(() -> TestSite.rows(list).getCount() == count + 1);
			assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
			assertEquals("", content.getText().toString());
		}
		ListAdapter rows = TestSite.rows(list);
		for (int i = 0; i < 2; i++) {
			View row = rows.getView(i, null, list);
			assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.floor)).getText().toString());
		}
		assertEquals("第二条", ((TextView) rows.getView(1, null, list).findViewById(R.id.content)).getText().toString());

		// The field was cleared by the last successful post, and the site refuses an empty
		// message, so this post fails.
		comments.findViewById(R.id.commit).performClick();
		TestSite.waitFor(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
		// A new screen from the same intent reloads from the site, which still holds only the two
		// accepted comments.
		CommentActivity again = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		final XListView stored = (XListView) again.findViewById(R.id.commentlist);
		TestSite.waitFor(() -> stored.getAdapter() != null);
		assertEquals(2, TestSite.rows(stored).getCount());
	}
}

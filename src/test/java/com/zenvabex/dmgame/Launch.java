/*
 * Asserts nothing. Its output is the title, the checked entry of each menu, and each article's
 * title, date and comment count.
 */
package com.zenvabex.dmgame;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvabex.dmgame.entity.Artcle;
import com.zenvabex.dmgame.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start. Robolectric is the host: this starts the stand-in site, points the app at it, opens
 * MainActivity, lets the first list load and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		TestSite.use();
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final XListView list = (XListView) TestSite.page(activity, 0).findViewById(R.id.xListView1);
		// The full adapter holds two header rows and one footer, so a count above 3 means at least
		// one article row.
		TestSite.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
		System.out.println("title: " + ((TextView) activity.getActionBar().getCustomView()).getText());
		System.out.println("tab: " + checked(activity, R.id.menu_top) + " / " + checked(activity, R.id.menu_bottom));
		// Unwrapping drops those three rows, so index 0 is the first article.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			Artcle artcle = (Artcle) rows.getItem(i);
			System.out.println("  " + artcle.getTitle() + "  " + artcle.getDate() + "  " + artcle.getComment());
		}
	}

	private static CharSequence checked(MainActivity activity, int group) {
		RadioGroup radioGroup = (RadioGroup) activity.findViewById(group);
		// Assumes each group has a checked button: with none, the id is -1 and no view is found.
		return ((RadioButton) activity.findViewById(radioGroup.getCheckedRadioButtonId())).getText();
	}
}

/*
 * Wraps a ListView around one PullRefresh helper that owns the pull-to-refresh header, the
 * load-more footer and the listener. The constructor adds both helper views as rows, every public
 * method only forwards to the helper, and each touch event goes to the helper before ListView's
 * own scrolling.
 */
package com.zenvabex.dmgame.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView with a pull-to-refresh header, its own first header row, and a load-more footer.
 */
public class XListView extends ListView {
	private PullRefresh pull;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pull = new PullRefresh(context);
		addHeaderView(pull.header, null, false);
		addFooterView(pull.footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		pull.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pull.setPullRefreshEnable(enable);
	}

	/**
	 * Shows the footer: tapping it, or pulling up at the end, calls onLoadMore.
	 */
	public void setPullLoadEnable(boolean enable) {
		pull.setPullLoadEnable(enable);
	}

	public void stopRefresh() {
		pull.stopRefresh();
	}

	public void stopLoadMore() {
		pull.stopLoadMore();
	}

	public void setRefreshTime() {
		pull.setRefreshTime();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A true result means the helper used the gesture, so ListView does not also scroll for
		// it.
		if (pull.onTouchEvent(ev, this)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}

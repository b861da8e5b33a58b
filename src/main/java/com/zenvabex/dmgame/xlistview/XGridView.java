/*
 * Wraps a GridView with a PullRefresh: every touch goes first to the shared drag logic, and only
 * the moves it does not take reach the grid's own scrolling. The caller must place getView() above
 * the grid and foodView() below it, and set a listener before the first pull.
 */
package com.zenvabex.dmgame.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView with the same pull-to-refresh header and load-more footer as XListView. A GridView
 * holds no header or footer rows, so the caller places them: getView() and foodView().
 */
public class XGridView extends GridView {
	private PullRefresh pull;

	public XGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pull = new PullRefresh(context);
	}

	public View getView() {
		return pull.header;
	}

	public View foodView() {
		return pull.footer;
	}

	public void setXListViewListener(IXListViewListener listener) {
		pull.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pull.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		pull.setPullLoadEnable(enable);
	}

	/**
	 * Ends a refresh and a load-more alike: GameFragment calls no stopLoadMore.
	 */
	public void stopRefresh() {
		pull.stopRefresh();
		pull.stopLoadMore();
	}

	public void setRefreshTime() {
		pull.setRefreshTime();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pull.onTouchEvent(ev, this)) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Extends XListView's listener and adds nothing, so one listener type serves both views.
	 */
	public interface IXListViewListener extends XListView.IXListViewListener {
	}
}

/*
 * Turns a drag on XListView or XGridView into header height at the top and footer stretch at the
 * end. On release it calls the listener's onRefresh or onLoadMore. The owning view forwards each
 * touch event and places the header and footer itself. refreshing and loading stay true until the
 * owner calls stopRefresh or stopLoadMore, so no second refresh or load starts meanwhile. The
 * listener must be set before the first pull or footer tap.
 */
package com.zenvabex.dmgame.xlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvabex.dmgame.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The pull-to-refresh header and the load-more footer that XListView and XGridView share, with the
 * touch handling that drives them.
 */
class PullRefresh {
	/**
	 * Finger travel is divided by this: a 90 px drag changes the header height or the footer pull
	 * by 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f;// 拉动的阻尼
	private final static int PULL_LOAD_MORE_DELTA = 50;// 上拉超过此值(px)松开加载更多

	final LinearLayout header;
	final View footer;
	private View headerContainer;
	private View headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	private View footerContent;
	private View footerProgress;
	private TextView footerHint;
	/**
	 * Height of the header's content: pulled past it, the header is ready to refresh.
	 */
	private int headerHeight;
	private int footerPull;
	/**
	 * -1 marks that no gesture is in progress: set on down, and reset by any action other than
	 * down or move.
	 */
	private float lastY = -1;
	private boolean refreshEnable = true;
	private boolean loadEnable;
	private boolean refreshing;
	private boolean loading;
	XListView.IXListViewListener listener;

	PullRefresh(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The container's height is what shows of the header; the content keeps its own height.
		header = new LinearLayout(context);
		headerContainer = inflater.inflate(R.layout.xlistview_header, null);
		header.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Read from the layout file, so it must be a fixed size; a wrap or match value is
		// negative, and then every pull would count as ready.
		headerHeight = headerContainer.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
		headerProgress = headerContainer.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerContainer.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerContainer.findViewById(R.id.xlistview_header_time);
		footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		setPullLoadEnable(false);
	}

	void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		headerContainer.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		if (enable) {
			footerContent.setVisibility(View.VISIBLE);
			footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			footerContent.setVisibility(View.GONE);
			footer.setOnClickListener(null);
		}
	}

	/**
	 * Does nothing unless a refresh is running, so it may be called after every load.
	 */
	void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerProgress.setVisibility(View.INVISIBLE);
			headerHint.setText(R.string.xlistview_header_hint_normal);
			setHeaderHeight(0);
		}
	}

	void stopLoadMore() {
		if (loading) {
			loading = false;
			footerProgress.setVisibility(View.INVISIBLE);
			footerHint.setVisibility(View.VISIBLE);
			footerHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	void setRefreshTime() {
		headerTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	/**
	 * The loading flag keeps a footer tap and a pull from starting two loads at once.
	 */
	private void startLoadMore() {
		if (!loading) {
			loading = true;
			footerHint.setVisibility(View.INVISIBLE);
			footerProgress.setVisibility(View.VISIBLE);
			listener.onLoadMore();
		}
	}

	private int headerVisibleHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
		params.height = height;
		headerContainer.setLayoutParams(params);
	}

	private void setFooterPull(int pull) {
		footerPull = pull;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		params.bottomMargin = pull;
		footerContent.setLayoutParams(params);
		footerHint.setText(pull > PULL_LOAD_MORE_DELTA ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	/**
	 * Pulling down at the top stretches the header; released past its height it refreshes.
	 * Pulling up at the end stretches the footer; released past PULL_LOAD_MORE_DELTA it loads more.
	 * @return true when the move went to the header or footer, so the list does not scroll
	 */
	boolean onTouchEvent(MotionEvent ev, AbsListView list) {
		// atEnd holds when the last position the list counts is on screen: with 20 items, when the
		// last visible position is 19.
		boolean atTop = list.getFirstVisiblePosition() == 0;
		boolean atEnd = list.getLastVisiblePosition() == list.getCount() - 1;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			return false;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header takes the move when the list is at the top and the header is either
			// already open or pulled down; once it is open, upward moves shrink it to 0 instead of
			// scrolling the list.
			if (refreshEnable && atTop && (headerVisibleHeight() > 0 || deltaY > 0)) {
				// Example: the header is at 30 px and the finger moves down 18 px, so the height
				// becomes 30 + 10 = 40; moving up 90 px from there gives max(0, 40 - 50) = 0.
				int height = Math.max(0, headerVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				setHeaderHeight(height);
				if (!refreshing) {
					headerHint.setText(height > headerHeight ? R.string.xlistview_header_hint_ready
							: R.string.xlistview_header_hint_normal);
				}
				return true;
			}
			// An upward pull gives a negative delta, so subtracting it grows the pull: a 36 px
			// upward move adds 20 px.
			if (loadEnable && !loading && atEnd && (footerPull > 0 || deltaY < 0)) {
				setFooterPull(Math.max(0, footerPull - (int) (deltaY / OFFSET_RADIO)));
				return true;
			}
			return false;
		default:
			lastY = -1;
			// A refresh starts only on release past headerHeight: with 60 px of content, a release
			// at 61 px refreshes and a release at 60 springs back.
			if (refreshEnable && !refreshing && headerVisibleHeight() > headerHeight) {
				refreshing = true;
				headerHint.setText(R.string.xlistview_header_hint_loading);
				headerProgress.setVisibility(View.VISIBLE);
				listener.onRefresh();
			}
			if (headerVisibleHeight() > 0) {
				// While refreshing, the header settles at its full content height and stays there
				// until stopRefresh collapses it.
				setHeaderHeight(refreshing ? headerHeight : 0);
			}
			if (footerPull > 0) {
				boolean ready = footerPull > PULL_LOAD_MORE_DELTA;
				setFooterPull(0);
				if (ready) {
					startLoadMore();
				}
			}
			return false;
		}
	}
}

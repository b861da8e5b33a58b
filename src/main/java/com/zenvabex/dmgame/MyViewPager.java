/*
 * Stops the enclosing view from taking touch events while a gesture is on this pager.
 */
package com.zenvabex.dmgame;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The banner's ViewPager. While it is dragged, the list that holds it does not take the swipe.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// The flag is true for every event except up and cancel, so the parent gets interception
		// back once the finger lifts.
		getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		return super.dispatchTouchEvent(ev);
	}
}

/*
 * Overrides both of ViewPager's touch entry points the same way: when the parent throws
 * IllegalArgumentException, the stack trace is printed and the event is reported as not
 * intercepted or not handled, instead of the exception propagating.
 */
package com.lanrarel.qbaby.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 多点触控时 ViewPager 会抛出 IllegalArgumentException(pointerIndex out of range)，
 * 这里把异常吃掉
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Returning false here means the pager does not claim the gesture, so the event goes
			// on to the page's own view.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}
}

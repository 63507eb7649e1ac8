/*
 * Keeps a ViewPager from turning the page while a child ImageView can still scroll horizontally in
 * the direction of the drag.
 */
package com.lanrarel.qbaby.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 兼容可缩放图片的 ViewPager：页面中的图片还能横向滚动(已放大且没到边)时，
 * 把滑动交给图片，不翻页
 */
public class ImageViewPagerCompat extends ViewPager {

	public ImageViewPagerCompat(Context context) {
		super(context);
	}

	public ImageViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof ImageView) {
			// dx is the finger's movement, so a rightward drag (dx 20) asks whether the image can
			// scroll left (-20); a zoomed image keeps the drag until it reaches its edge.
			return ViewCompat.canScrollHorizontally(v, -dx);
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}

package com.lanrarel.qbaby.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 查看大图用的 ViewPager，页面是可缩放的 PhotoView：
 * 图片放大后由 PhotoView 自己处理拖动，双指缩放时的越界异常由 HackyViewPager 吃掉
 */
public class ImageViewPager extends HackyViewPager {

	public ImageViewPager(Context context) {
		super(context);
	}

	public ImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

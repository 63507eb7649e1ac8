package com.lanrarel.qbaby.activity.utils;

import android.content.Context;

/**尺寸换算
 */
public class DimenUtil {

	/**
	 * dp转为px
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}

/*
 * Reads tags from the local database and decides, once per process, whether tags should be fetched
 * from the server.
 */
package com.lanrarel.qbaby.activity.utils;

import android.content.Context;

import com.lanrarel.qbaby.activity.model.Tag;
import com.lanrarel.qbaby.db.DatabaseHelper;

/**标签
 */
public class TagUtil {

	// 本次运行是否已经从服务器取过标签
	private static boolean tagsLoaded = false;

	/**
	 * 从本地标签表取标签
	 * @param context
	 * @param id
	 * @return 没有时为null
	 */
	public static Tag getTag(Context context, int id) {
		return new DatabaseHelper(context).getTag(id);
	}

	/**
	 * 是否需要从服务器获取标签（已登录、网络可用且本次运行还没取过）
	 * @param context
	 * @return
	 */
	public static boolean isGetTag(Context context) {
		if (tagsLoaded || !DetectNetworkUtil.getNetworkState(context)
				|| !new DatabaseHelper(context).isLogin()) {
			return false;
		}
		// Setting the flag here makes only the first call that passes all checks return true;
		// nothing here resets it.
		tagsLoaded = true;
		return true;
	}
}

/*
 * Reports whether the device has an active network that is connected.
 */
package com.lanrarel.qbaby.activity.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**检测网络
 */
public class DetectNetworkUtil {

	/**
	 * 网络是否可用
	 * @param context
	 * @return
	 */
	public static boolean getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only when an active network exists and is connected; a missing manager or no active
		// network gives false. getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
		return info != null && info.isConnected();
	}
}

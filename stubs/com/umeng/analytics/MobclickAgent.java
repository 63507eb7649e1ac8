/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics), which no
 * public registry serves. It records nothing: Umeng's analytics service is not rebuilt here.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

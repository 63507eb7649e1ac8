/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent (com.umeng.update), which no
 * public registry serves. It checks for nothing: Umeng's update service is not rebuilt here.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
	}

	public static void setUpdateCheckConfig(boolean check) {
	}
}

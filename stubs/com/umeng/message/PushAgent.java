/*
 * Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which no public
 * registry serves. Enabling it does nothing: Umeng's push service is not rebuilt here.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
	}
}

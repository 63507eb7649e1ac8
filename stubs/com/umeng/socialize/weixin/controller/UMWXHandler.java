/*
 * Stand-in for the Umeng social SDK's UMWXHandler (the Weixin platform). Weixin's sign-in
 * service is not rebuilt here: the account that UMSocialService hands over for WEIXIN is
 * unionId / nickname (a test may set them).
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	/** The Weixin account that sign-in hands over. */
	public static String unionId = "wx-0001";
	public static String nickname = "微信用户";

	private String appId;
	private String appSecret;
	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public void addToSocialSDK() {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}
}

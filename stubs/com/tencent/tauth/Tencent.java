/*
 * Stand-in for the Tencent QQ connect SDK's entry class (com.tencent.tauth.Tencent), which
 * no public registry serves. QQ's sign-in and share services are not rebuilt here: login
 * answers at once with the account in openId / nickname (a test may set them), and
 * shareToQQ shares nothing and reports success.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Tencent {

	/** The QQ account that login (and UserInfo.getUserInfo) hands over. */
	public static String openId = "qq-0001";
	public static String nickname = "QQ用户";

	private String sessionOpenId;
	private String accessToken;
	private String expiresIn;

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Signs in at once: onComplete gets {ret, openid, access_token, expires_in}. */
	public void login(Activity activity, String scope, IUiListener listener) {
		sessionOpenId = openId;
		accessToken = "token-" + openId;
		expiresIn = "7776000";
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("ret", 0);
		values.put("openid", sessionOpenId);
		values.put("access_token", accessToken);
		values.put("expires_in", expiresIn);
		listener.onComplete(new JSONObject(values));
	}

	public void logout(Context context) {
		sessionOpenId = null;
		accessToken = null;
		expiresIn = null;
	}

	public boolean isSessionValid() {
		return accessToken != null && sessionOpenId != null;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		this.expiresIn = expiresIn;
	}

	public void setOpenId(String openId) {
		this.sessionOpenId = openId;
	}

	public QQToken getQQToken() {
		return new QQToken(sessionOpenId);
	}

	/** Shares nothing: onComplete gets {ret: 0}. */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("ret", 0);
		listener.onComplete(new JSONObject(values));
	}
}

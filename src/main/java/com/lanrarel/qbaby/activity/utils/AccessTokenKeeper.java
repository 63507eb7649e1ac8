/*
 * Saves the user id and expiry time of a Weibo OAuth2 token in app-private SharedPreferences.
 */
package com.lanrarel.qbaby.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**保存新浪微博的授权信息
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	private static final String KEY_UID = "uid";
	private static final String KEY_EXPIRES_IN = "expires_in";

	/**
	 * 保存 Token 到 SharedPreferences
	 * @param context
	 * @param token
	 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// A null context or a null token writes nothing.
		if (context == null || token == null) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Only the uid and the expiry time are written under these keys.
		editor.putString(KEY_UID, token.getUid());
		editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
		// commit writes at once and blocks until the values are stored.
		editor.commit();
	}
}

/*
 * Answers a user-info request without any network call: show builds a user JSON from the uid and
 * SsoHandler.screenName and hands it to the listener.
 */
package com.lanrarel.qbaby.activity.utils.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**新浪微博用户信息接口（users/show）。
 * 微博服务不在本项目中，用户信息由授权得到的uid和登录的微博账号名组成。
 */
public class UsersAPI {

	private Oauth2AccessToken mAccessToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		mAccessToken = accessToken;
	}

	/**
	 * 根据用户ID获取用户信息，结果为微博用户的JSON
	 * @param uid 微博用户ID
	 * @param listener 在主线程回调
	 */
	public void show(final long uid, final RequestListener listener) {
		// Posting to the main Looper means the listener always runs on the main thread, and only
		// after show has returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The token is checked when the posted task runs, not when show is called; a null
				// or expired token reports a WeiboException instead.
				if (mAccessToken == null || !mAccessToken.isSessionValid()) {
					listener.onWeiboException(new WeiboException());
					return;
				}
				try {
					JSONObject user = new JSONObject();
					user.put("id", uid);
					user.put("idstr", String.valueOf(uid));
					user.put("name", SsoHandler.screenName);
					user.put("gender", "n");
					user.put("profile_image_url", "");
					listener.onComplete(user.toString());
				} catch (JSONException e) {
					listener.onWeiboException(new WeiboException());
				}
			}
		});
	}
}

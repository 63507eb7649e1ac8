/*
 * Stand-in for the Sina Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso), which no
 * public registry serves. Weibo's sign-in service is not rebuilt here: authorize answers at
 * once with the account in uid / screenName (a test may set them; the app parses uid as a long).
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	/** The Weibo account that sign-in hands over. */
	public static String uid = "1000000001";
	public static String screenName = "微博用户";

	private AuthInfo authInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	/** onComplete gets a Bundle with uid, access_token and expires_in. */
	public void authorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", "token-" + uid);
		values.putString("expires_in", "7776000");
		// Only onComplete here; the Weibo SDK may also cancel or fail.
		listener.onComplete(values);
	}
}

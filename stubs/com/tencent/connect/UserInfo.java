/*
 * Stand-in for the Tencent QQ connect SDK's UserInfo (com.tencent.connect), which no public
 * registry serves. QQ's user-info service is not rebuilt here: getUserInfo answers at once
 * with the profile of the account in Tencent.nickname.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/** onComplete gets {ret, nickname, gender, figureurl_qq_2}. */
	public void getUserInfo(IUiListener listener) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("ret", 0);
		values.put("nickname", Tencent.nickname);
		// Fixed gender, empty portrait; QQ returns the account's own.
		values.put("gender", "男");
		values.put("figureurl_qq_2", "");
		listener.onComplete(new JSONObject(values));
	}
}

/*
 * Turns a Weibo user JSON string into public fields, using an empty string for any key that is
 * missing.
 */
package com.lanrarel.qbaby.activity.model;

import org.json.JSONException;
import org.json.JSONObject;

/**新浪微博用户（users/show 接口返回的 JSON）
 */
public class SinaUser {
	public String id;//微博用户ID
	public String name;//昵称
	public String gender;//性别 m:男；f:女；n:未知
	public String profile_image_url;//头像url
	
	/**
	 * Returns null for null input or for text that does not parse as a JSON object; the parse
	 * error is printed.
	 */
	public static SinaUser parse(String jsonString) {
		if (jsonString == null) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			SinaUser user = new SinaUser();
			user.id = jsonObject.optString("idstr", "");
			// Prefers idstr and falls back to id, so a body that has only a numeric id of 5 gives
			// the string 5.
			if (user.id.equals("")) {
				user.id = jsonObject.optString("id", "");
			}
			user.name = jsonObject.optString("name", "");
			user.gender = jsonObject.optString("gender", "");
			user.profile_image_url = jsonObject.optString("profile_image_url", "");
			return user;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}

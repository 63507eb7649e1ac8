/*
 * Stand-in for the Umeng social SDK's UMServiceFactory (com.umeng.socialize), which no
 * public registry serves. Umeng's share and sign-in services are not rebuilt here: a share
 * shares nothing and reports success (200), and sign-in answers at once with the provider's
 * account: QQ from Tencent.openId / nickname, Sina from SsoHandler.uid / screenName,
 * Weixin from UMWXHandler.unionId / nickname.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.LinkedHashMap;
import java.util.Map;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new SocialService();
	}

	private static class SocialService implements UMSocialService {

		private final SocializeConfig config = new SocializeConfig();
		private final SocializeEntity entity = new SocializeEntity();

		public void setShareMedia(WeiXinShareContent content) {
		}

		public void setShareMedia(CircleShareContent content) {
		}

		public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
			listener.onStart();
			listener.onComplete(platform, 200, entity);
		}

		public SocializeConfig getConfig() {
			return config;
		}

		/** onComplete gets uid, access_token, expires_in, and openid for QQ and Weixin. */
		public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
			listener.onStart(platform);
			String id = idOf(platform);
			Bundle value = new Bundle();
			value.putString("uid", id);
			if (platform != SHARE_MEDIA.SINA) {
				value.putString("openid", id);
			}
			value.putString("access_token", "token-" + id);
			value.putString("expires_in", "7776000");
			listener.onComplete(value, platform);
		}

		/** Status 200 and: QQ {openid, screen_name}, Sina {uid, screen_name}, Weixin {unionid, nickname}. */
		public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMDataListener listener) {
			listener.onStart();
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			if (platform == SHARE_MEDIA.QQ) {
				info.put("openid", Tencent.openId);
				info.put("screen_name", Tencent.nickname);
			} else if (platform == SHARE_MEDIA.SINA) {
				info.put("uid", SsoHandler.uid);
				info.put("screen_name", SsoHandler.screenName);
			} else {
				info.put("unionid", UMWXHandler.unionId);
				info.put("nickname", UMWXHandler.nickname);
			}
			listener.onComplete(200, info);
		}

		public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeClientListener listener) {
			listener.onStart();
			listener.onComplete(200, entity);
		}

		private static String idOf(SHARE_MEDIA platform) {
			if (platform == SHARE_MEDIA.QQ) {
				return Tencent.openId;
			} else if (platform == SHARE_MEDIA.SINA) {
				return SsoHandler.uid;
			}
			return UMWXHandler.unionId;
		}
	}
}

/*
 * Stand-in for the Umeng social SDK's UMSocialService: the calls the app makes.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public interface UMSocialService {

	void setShareMedia(WeiXinShareContent content);

	void setShareMedia(CircleShareContent content);

	void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener);

	SocializeConfig getConfig();

	void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener);

	void getPlatformInfo(Context context, SHARE_MEDIA platform, UMDataListener listener);

	void deleteOauth(Context context, SHARE_MEDIA platform, SocializeClientListener listener);
}

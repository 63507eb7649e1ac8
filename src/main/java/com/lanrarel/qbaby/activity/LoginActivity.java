/*
 * Signs the user in with a name and password, or through QQ, WeChat or Sina Weibo. Each
 * third-party path first authorizes with that platform's SDK, then fetches the profile. It copies
 * the nickname, the account id and, where given, the portrait and gender into a User, then sends
 * the matching MemberService login request. Every reply comes to onAPIDataSuccess, which marks the
 * session logged in and opens the main screen, or to onAPIDataFailure. finish is overridden so
 * that leaving this screen after a logout ends the app through QBabyApplication.exit.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.SinaUser;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.AccessTokenKeeper;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.activity.utils.net.UsersAPI;
import com.lanrarel.qbaby.base.BaseActivity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import org.json.JSONObject;

import java.util.Map;

/**登录：用户名密码，或QQ、微信、新浪微博
 */
public class LoginActivity extends BaseActivity implements QActivityListener {

	/**
	 * Static so the QQ client is shared; QBabyApplication.onCreate also assigns it, and onCreate
	 * here replaces it with one created with this activity as context.
	 */
	public static Tencent mTencent;

	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");
	private EditText usernameET;
	private EditText pwdET;
	private MemberService memberService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setTitle(R.string.login);
		setLeftMenuBack();
		memberService = new MemberService(this, this);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		// Adds the WeChat handler to the social SDK here, before loginWeixin asks for
		// SHARE_MEDIA.WEIXIN authorization.
		new UMWXHandler(this, ParameterConfig.appID_weixin,
				ParameterConfig.appSecret_weixin).addToSocialSDK();

		usernameET = (EditText) findViewById(R.login.username);
		pwdET = (EditText) findViewById(R.login.pwd);
		findViewById(R.login.btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = usernameET.getText().toString().trim();
				String pwd = pwdET.getText().toString().trim();
				// Both fields are trimmed first, so input made only of spaces counts as empty and
				// no request is sent.
				if (name.equals("") || pwd.equals("")) {
					DisplayToast("用户名和密码不能为空");
					return;
				}
				User user = new User();
				user.setName(name);
				user.setPassword(pwd);
				memberService.sendLoginRequest(user);
			}
		});
		findViewById(R.id.goto_regist).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
				// Registration slides in from the right, and this activity stays underneath
				// because it is not finished.
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		findViewById(R.id.qq_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loginQq();
			}
		});
		findViewById(R.id.weixin_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loginWeixin();
			}
		});
		findViewById(R.id.weibo_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				loginSina();
			}
		});
	}

	/**
	 * QQ授权后取用户信息再登录
	 */
	private void loginQq() {
		mTencent.login(this, "all", new IUiListener() {

			@Override
			public void onComplete(Object response) {
				JSONObject values = (JSONObject) response;
				// The token and openid are stored on mTencent first, because the UserInfo call and
				// setQqId below read them back through getQQToken.
				mTencent.setAccessToken(values.optString("access_token"), values.optString("expires_in"));
				mTencent.setOpenId(values.optString("openid"));
				new UserInfo(LoginActivity.this, mTencent.getQQToken())
						.getUserInfo(new IUiListener() {

							@Override
							public void onComplete(Object response) {
								JSONObject json = (JSONObject) response;
								User user = new User();
								user.setNickname(json.optString("nickname"));
								user.setQqName(json.optString("nickname"));
								user.setPortraitUrl(json.optString("figureurl_qq_2"));
								// Gender is 1 only when the profile says 女; any other or missing
								// value gives 0.
								user.setIsFemale("女".equals(json.optString("gender")) ? 1 : 0);
								// The QQ openid is the account key sent to the server, while the
								// nickname fills both the display name and the QQ name.
								user.setQqId(mTencent.getQQToken().getOpenId());
								memberService.sendLoginQqRequest(user);
							}

							@Override
							public void onError(UiError e) {
								DisplayToast("QQ登录失败");
							}

							@Override
							public void onCancel() {
							}
						});
			}

			@Override
			public void onError(UiError e) {
				DisplayToast("QQ登录失败");
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * 微信授权后取用户信息再登录
	 */
	private void loginWeixin() {
		mController.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				DisplayToast("微信授权失败");
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.WEIXIN,
						new UMDataListener() {

							@Override
							public void onStart() {
							}

							@Override
							public void onComplete(int status, Map<String, Object> info) {
								// Needs status 200 and a unionid; the unionid, not the nickname,
								// identifies the WeChat account. Any other outcome shows the
								// failure toast.
								if (status == 200 && info != null && info.get("unionid") != null) {
									User user = new User();
									// String.valueOf turns a missing nickname into the text "null"
									// instead of throwing.
									user.setNickname(String.valueOf(info.get("nickname")));
									user.setWeixinName(String.valueOf(info.get("nickname")));
									user.setWeixinId(String.valueOf(info.get("unionid")));
									memberService.sendLoginWeiXinRequest(user);
								} else {
									DisplayToast("微信授权失败");
								}
							}
						});
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
			}
		});
	}

	/**
	 * 新浪微博授权后取用户信息再登录
	 */
	private void loginSina() {
		AuthInfo authInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY",
				"http://sns.whalecloud.com/sina2/callback", "all");
		new SsoHandler(this, authInfo).authorize(new WeiboAuthListener() {

			@Override
			public void onComplete(Bundle values) {
				Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
				// Only a valid session is saved with AccessTokenKeeper and used; otherwise the
				// flow ends with no toast.
				if (accessToken != null && accessToken.isSessionValid()) {
					AccessTokenKeeper.writeAccessToken(getApplicationContext(), accessToken);
					// The uid string from the token is parsed to a long for the user lookup.
					new UsersAPI(LoginActivity.this, "YOUR_SINA_APP_KEY", accessToken)
							.show(Long.parseLong(accessToken.getUid()), new RequestListener() {

								@Override
								public void onComplete(String response) {
									SinaUser sinauser = SinaUser.parse(response);
									// A null parse result ends the flow without a message.
									if (sinauser != null) {
										User user = new User();
										user.setNickname(sinauser.name);
										user.setSinaName(sinauser.name);
										user.setPortraitUrl(sinauser.profile_image_url);
										// Gender "f" maps to 1 and anything else to 0, the same
										// scheme as the QQ path.
										user.setIsFemale("f".equals(sinauser.gender) ? 1 : 0);
										user.setSinaId(sinauser.id);
										memberService.sendLoginSinaRequest(user);
									}
								}

								@Override
								public void onWeiboException(WeiboException e) {
									DisplayToast(e.getMessage());
								}
							});
				}
			}

			@Override
			public void onWeiboException(WeiboException e) {
				DisplayToast(e.getMessage());
			}

			@Override
			public void onCancel() {
			}
		});
	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
		// Every login path ends here whatever the requestTag. Clearing isexit before finish stops
		// the override below from closing the whole app.
		ParameterConfig.isLogin = true;
		GlobalUtils.isexit = false;
		startActivity(new Intent(this, MainFramentActvity.class));
		finish();
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		DisplayToast(GlobalUtils.getString(error));
	}

	@Override
	public void finish() {
		super.finish();
		// 已退出登录：离开登录页即退出程序
		if (GlobalUtils.isexit)
			QBabyApplication.getInstance().exit();
	}
}

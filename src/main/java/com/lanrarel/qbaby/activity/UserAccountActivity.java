/*
 * Shows which QQ, WeChat and Sina Weibo accounts are bound to the signed-in user, lets the user
 * bind or unbind each one, and offers logout. onCreate reads the stored User from DatabaseHelper.
 * It then gives each platform TextView a label and a click listener that either starts binding or
 * opens an unbind dialog. Binding runs a platform SDK authorization (Tencent login, Sina
 * SsoHandler, or Umeng doOauthVerify for WeChat), fetches the profile, caches the display name in
 * qqname, weixinname or sinananme, and passes a ThirdParty to MemberService. The activity is
 * handed to MemberService and implements QActivityListener, so onAPIDataSuccess maps each request
 * tag back to a label change and a swapped click listener. Unbinding first deletes the Umeng OAuth
 * record and sends the server request only when that call reports status 200.
 */
package com.lanrarel.qbaby.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.SinaUser;
import com.lanrarel.qbaby.activity.model.ThirdParty;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.AccessTokenKeeper;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.JsonUtil;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.activity.utils.Util;
import com.lanrarel.qbaby.activity.utils.net.UsersAPI;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;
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
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SocializeClientListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountActivity extends BaseActivity implements QActivityListener {

	/**
	 * Umeng social controller shared by the WeChat, QQ and Sina paths. It runs doOauthVerify and
	 * getPlatformInfo when binding and deleteOauth when unbinding, and onActivityResult reads its
	 * config to find the SSO handler for a returning request code.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");
	// 新浪微博授权回调
	private AuthListener mLoginListener = new AuthListener();

	/**
	 * Starts as the User read from the database in onCreate, which decides the initial labels; the
	 * Sina and QQ profile callbacks replace it with a freshly built User before sending a bind
	 * request.
	 */
	private User user;
	private Button logoutBtn;
	private DatabaseHelper db;

	private TextView qqTV;
	private TextView weixinTV;
	private TextView sinaTV;

	/**
	 * Name captured when a bind request is sent and read back in onAPIDataSuccess to build the
	 * label, so it must be assigned before or around the send call; if it is null or empty the
	 * label is just the unbind text.
	 */
	private String qqname;
	private String weixinname;
	private String sinananme;

	private MemberService memberService;

	private UsersAPI mUsersAPI;
	private AuthInfo mAuthInfo;

	/**
	 * Message codes understood by bindSHandler; odd codes bind and even codes unbind, and the two
	 * failure codes expect an "Error" string in the message data.
	 */
	private static final int TO_Bind_QQ = 1;
	private static final int TO_Unbind_QQ = 2;
	private static final int TO_Bind_Weixin = 3;
	private static final int TO_Unbind_Weixin = 4;
	private static final int TO_Bind_Sina = 5;
	private static final int TO_Unbind_Sina = 6;
	private static final int TO_Bind_F = 7;
	private static final int TO_Unbind_F = 8;

	/**
	 * Static because the static initOpenidAndToken writes the access token and openid into it; it
	 * is recreated on every onCreate.
	 */
	private static Tencent mTencent;
	private UserInfo mInfo;

	/**
	 * Created lazily from mAuthInfo on the first Sina bind click and reused afterwards; its
	 * authorization result is delivered to mLoginListener.
	 */
	private SsoHandler mSsoHandler;

	/**
	 * Created with no Looper argument during activity construction, so it handles messages on the
	 * main thread; the Bind*Handle runnables post here so their label changes run there even if
	 * run() is called on another thread.
	 */
	private Handler bindSHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case TO_Bind_QQ:
				DisplayToast("绑定成功！");
				Bundle bundle = msg.getData();
				String sname = bundle.getString("name");
				// A bundle name such as "Tom" yields the label "Tom 解绑定"; a missing or empty name
				// yields only "解绑定", and the click listener switches to the unbind dialog either
				// way.
				if (sname != null && !sname.equals("")) {
					qqTV.setText(sname + " 解绑定");
				} else {
					qqTV.setText("解绑定");
				}
				qqTV.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						logoutqq();
					}
				});
				break;
			case TO_Unbind_QQ:
				DisplayToast("解绑定成功！");
				qqTV.setText("绑定");
				qqTV.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						/***************** 开始Qq授权 **************************/
						mTencent.logout(UserAccountActivity.this);
						// The logout just before this normally leaves no valid session, so this
						// branch starts a fresh "all"-scope login whose result goes to
						// loginListener; the else branch logs in again only when isServerSideLogin
						// is set.
						if (!mTencent.isSessionValid()) {
							mTencent.login(UserAccountActivity.this,
									"all", loginListener);
							isServerSideLogin = false;
							Log.d("SDKQQAgentPref", "FirstLaunch_SDK:"
									+ SystemClock.elapsedRealtime());
						} else {
							if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
								mTencent.login(UserAccountActivity.this,
										"all", loginListener);
								isServerSideLogin = false;
								Log.d("SDKQQAgentPref", "FirstLaunch_SDK:"
										+ SystemClock.elapsedRealtime());
								return;
							}
						}
					}
				});
				break;

			case TO_Bind_Weixin:
				DisplayToast("绑定成功！");
				Bundle bundleweixin = msg.getData();
				String snameweixin = bundleweixin.getString("name");
				if (snameweixin != null && !snameweixin.equals("")) {
					weixinTV.setText(snameweixin + " 解绑定");
				} else {
					weixinTV.setText("解绑定");
				}
				weixinTV.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						logoutweixin();
					}
				});
				break;
			case TO_Unbind_Weixin:
				DisplayToast("解绑定成功！");
				weixinTV.setText("绑定");
				weixinTV.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						bindweixin();
					}
				});
				break;

			case TO_Bind_Sina:
				DisplayToast("绑定成功！");
				Bundle bundlesina = msg.getData();
				String snamesina = bundlesina.getString("name");
				if (snamesina != null && !snamesina.equals("")) {
					sinaTV.setText(snamesina + " 解绑定");
				} else {
					sinaTV.setText("解绑定");
				}
				sinaTV.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						logoutsina();
					}
				});
				break;
			case TO_Unbind_Sina:
				DisplayToast("解绑定成功！");
				sinaTV.setText("绑定");
				sinaTV.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						/***************** 开始新浪授权 **************************/
						if (mSsoHandler == null && mAuthInfo != null) {
							mSsoHandler = new SsoHandler(UserAccountActivity.this,
									mAuthInfo);
						}

						// Still null only when mAuthInfo was never built, in which case the click
						// does nothing.
						if (mSsoHandler != null) {
							mSsoHandler.authorize(mLoginListener);
						}
					}
				});
				break;

			case TO_Bind_F:
				// The failure text is appended to the bind-failed prefix; an absent "Error" value
				// is read as null.
				DisplayToast("绑定失败！" + msg.getData().getString("Error"));
				break;
			case TO_Unbind_F:
				DisplayToast(msg.getData().getString("Error"));
				break;
			}
		};
	};

	/**
	 * Receives the Sina user-profile response requested in AuthListener. An empty response is
	 * ignored, and a response SinaUser.parse cannot turn into a user is shown raw in a toast.
	 * Otherwise it builds a User and a ThirdParty carrying the Sina id and name, records
	 * sinananme, and sends the bind request.
	 */
	private RequestListener mListener = new RequestListener() {
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				SinaUser sinauser = SinaUser.parse(response);
				if (sinauser != null) { // 对新浪账号的处理
					Toast.makeText(UserAccountActivity.this, "正在登陆", Toast.LENGTH_LONG)
							.show();
					user = new User();
					user.setNickname(sinauser.name);
					user.setSinaName(sinauser.name);
					user.setPortraitUrl(sinauser.profile_image_url);
					// Only the value "m" sets isFemale to 0; any other gender leaves the User's
					// default untouched.
					if (sinauser.gender.equals("m")) {
						user.setIsFemale(0);
					}
					user.setSinaId(sinauser.id);
					Toast.makeText(UserAccountActivity.this, "开始登陆",
							Toast.LENGTH_SHORT).show();
					ThirdParty third = new ThirdParty();
					third.setId(sinauser.id);
					third.setName(sinauser.name);
					// Recorded here so that onAPIDataSuccess can show the name once the bind
					// request succeeds.
					sinananme = third.getName();
					memberService.sendBindSinaRequest(third);
				} else {
					Toast.makeText(UserAccountActivity.this, response,
							Toast.LENGTH_LONG).show();
				}
			}
		}

		// Errors from the profile request are dropped without any message, so the label stays
		// unchanged.
		@Override
		public void onWeiboException(WeiboException arg0) {
		}
	};

	/**
	 * 当 SSO 授权 Activity 退出时，该函数被调用。
	 * 
	 * @see {@link Activity#onActivityResult}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Umeng SSO logins return through this callback; forwarding the result lets the handler
		// registered for requestCode finish the authorization, and codes with no registered
		// handler give null and are skipped.
		super.onActivityResult(requestCode, resultCode, data);

		/**
		 * 使用SSO授权必须添加如下代码
		 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_account);
		setTitle(R.string.account);

		// 创建微博实例
		mAuthInfo = new AuthInfo(this, "YOUR_SINA_APP_KEY", "http://sns.whalecloud.com/sina2/callback",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

		// 创建QQ实例
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

		// Built before any listener is attached because every bind and unbind click ends in a
		// MemberService call.
		memberService = new MemberService(this, this);
		QBabyApplication.getInstance().addActivity(this);
		setLeftMenuBack();

		// Must run before the user checks below, which read logoutBtn and the three platform
		// TextViews.
		findView();

		// 判断是否需要退出
		db = new DatabaseHelper(this);
		user = db.getUser();
		// An id above 0 means a logged-in user, and only then is the logout button shown and
		// wired.
		if (user.getId() > 0) {
			logoutBtn.setVisibility(View.VISIBLE);
			logoutBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logout clears the global login flags and the credentials JsonUtil holds
					// (user id reset to -1), deletes the stored user, then opens LoginActivity and
					// finishes this screen so back does not return here.
					GlobalUtils.isexit = true;
					ParameterConfig.isLogin = false;
					ParameterConfig.relation = null;
					JsonUtil.setUserName(null);
					JsonUtil.setUserPsd(null);
					JsonUtil.setThirdId(null);
					JsonUtil.setThirdOrigin(null);
					JsonUtil.setUserId(-1);
					db.delUser();
					Intent intent = new Intent();
					intent.setClass(UserAccountActivity.this,
							LoginActivity.class);
					startActivity(intent);
					UserAccountActivity.this.finish();
				}
			});
		}

		String appId = ParameterConfig.appID_weixin;
		String appSecret = ParameterConfig.appSecret_weixin;
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this,appId,appSecret);
		// Registers WeChat with the Umeng SDK; bindweixin and logoutweixin use SHARE_MEDIA.WEIXIN
		// and depend on this registration made at startup.
		wxHandler.addToSocialSDK();

		// A non-empty WeChat id means the account is bound, so the label offers unbinding,
		// prefixed with the stored WeChat name when there is one.
		if (user.getWeixinId() != null && !user.getWeixinId().equals("")) {
			if (user.getWeixinName() != null
					&& !user.getWeixinName().equals("")) {
				weixinTV.setText(user.getWeixinName() + " 解绑定");
			} else {
				weixinTV.setText("解绑定");
			}

			weixinTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					logoutweixin();
				}
			});
		} else {
			weixinTV.setText("绑定");

			weixinTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					bindweixin();
				}
			});
		}

		if (user.getQqId() != null && !user.getQqId().equals("")) {
			if (user.getQqName() != null && !user.getQqName().equals("")) {
				qqTV.setText(user.getQqName() + " 解绑定");
			} else {
				qqTV.setText("解绑定");
			}

			qqTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					logoutqq();
				}
			});
		} else {
			// In the unbound QQ case only the listener is set; the label keeps whatever text the
			// layout gives it, unlike the WeChat and Sina branches which set "绑定".
			qqTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					/***************** 开始Qq授权 **************************/
					mTencent.logout(UserAccountActivity.this);
					if (!mTencent.isSessionValid()) {
						mTencent.login(UserAccountActivity.this, "all",
								loginListener);
						isServerSideLogin = false;
						Log.d("SDKQQAgentPref", "FirstLaunch_SDK:"
								+ SystemClock.elapsedRealtime());
					} else {
						if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
							mTencent.login(UserAccountActivity.this, "all",
									loginListener);
							isServerSideLogin = false;
							Log.d("SDKQQAgentPref", "FirstLaunch_SDK:"
									+ SystemClock.elapsedRealtime());
							return;
						}
					}
				}
			});
		}

		// Same bound or unbound decision as WeChat and QQ, keyed on the stored Sina id.
		if (user.getSinaId() != null && !user.getSinaId().equals("")) {
			if (user.getSinaName() != null
					&& !user.getSinaName().equals("")) {
				sinaTV.setText(user.getSinaName() + " 解绑定");
			} else {
				sinaTV.setText("解绑定");
			}

			sinaTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					logoutsina();
				}
			});
		} else {
			sinaTV.setText("绑定");

			sinaTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					/***************** 开始新浪授权 **************************/
					if (mSsoHandler == null && mAuthInfo != null) {
						mSsoHandler = new SsoHandler(UserAccountActivity.this,
								mAuthInfo);
					}

					if (mSsoHandler != null) {
						mSsoHandler.authorize(mLoginListener);
					}
				}
			});
		}
	}

	/**
	 * Looks up the logout button and the three platform labels from the user_account layout.
	 */
	private void findView() {
		logoutBtn = (Button) findViewById(R.id.logout_btn);
		qqTV = (TextView) findViewById(R.id.qq_name);
		weixinTV = (TextView) findViewById(R.id.weixin_name);
		sinaTV = (TextView) findViewById(R.id.sina_name);
	}

	/**
	 * Opens the custom unbind confirmation for WeChat. chose1 confirms and chose2 only closes the
	 * dialog.
	 */
	public void logoutweixin() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show() comes before replacing the window content because showing an AlertDialog installs
		// its own layout, which would overwrite content set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.chose_unbind_dialog);
		TextView hinttittle = (TextView) window.findViewById(R.id.hint_title);
		hinttittle.setText("解除绑定后，将无法用微信账户登录萌滴宝贝");
		LinearLayout c1 = (LinearLayout) window.findViewById(R.id.chose1);
		c1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					// The Umeng authorization is removed first, and the server unbind request goes
					// out only if that returns status 200; any other status, or an exception,
					// leaves the binding and label as they were without a message.
					mController.deleteOauth(UserAccountActivity.this,
							SHARE_MEDIA.WEIXIN,
							new SocializeClientListener() {
								@Override
								public void onStart() {
								}

								@Override
								public void onComplete(int status,
										SocializeEntity entity) {
									if (status == 200) {
										memberService
												.sendUnBindWeiXinRequest();
									}
								}
							});

				} catch (Exception e) {
				}
			}

		});
		LinearLayout c2 = (LinearLayout) window.findViewById(R.id.chose2);
		c2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Same confirm-then-unbind flow as logoutweixin, but for QQ and without setting a hint title,
	 * so the layout's default hint text is shown.
	 */
	public void logoutqq() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.chose_unbind_dialog);
		LinearLayout c1 = (LinearLayout) window.findViewById(R.id.chose1);
		c1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					mController.deleteOauth(UserAccountActivity.this,
							SHARE_MEDIA.QQ, new SocializeClientListener() {
								@Override
								public void onStart() {
								}

								@Override
								public void onComplete(int status,
										SocializeEntity entity) {
									if (status == 200) {
										memberService.sendUnBindQQRequest();
									}
								}
							});

				} catch (Exception e) {
				}
			}

		});
		LinearLayout c2 = (LinearLayout) window.findViewById(R.id.chose2);
		c2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Same confirm-then-unbind flow for Sina; on status 200 it sends the Sina unbind request,
	 * whose success comes back as QUnBindSinaRequestTag.
	 */
	public void logoutsina() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.chose_unbind_dialog);
		TextView hinttittle = (TextView) window.findViewById(R.id.hint_title);
		hinttittle.setText("解除绑定后，将无法用新浪微博账户登录萌滴宝贝");
		LinearLayout c1 = (LinearLayout) window.findViewById(R.id.chose1);
		c1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					mController.deleteOauth(UserAccountActivity.this,
							SHARE_MEDIA.SINA, new SocializeClientListener() {
								@Override
								public void onStart() {
								}

								@Override
								public void onComplete(int status,
										SocializeEntity entity) {
									if (status == 200) {
										memberService.sendUnBindSinaRequest();
									}
								}
							});

				} catch (Exception e) {
				}
			}

		});
		LinearLayout c2 = (LinearLayout) window.findViewById(R.id.chose2);
		c2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Binds QQ through Umeng in two steps. The authorization bundle supplies the openid, then
	 * getPlatformInfo supplies screen_name, and both steps fill the same ThirdParty held by the
	 * listener. The bind request is sent only if an openid was found.
	 */
	public void bindqq() {
		mController.doOauthVerify(this, SHARE_MEDIA.QQ, new UMAuthListener() {
			ThirdParty third = new ThirdParty();

			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(UserAccountActivity.this, "授权开始",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(UserAccountActivity.this, "授权错误",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				Toast.makeText(UserAccountActivity.this, "授权完成",
						Toast.LENGTH_SHORT).show();
				// 获取相关授权信息
				for (String key : value.keySet()) {
					Log.i("qbaby", "Key=" + key);
					// Only the openid key is kept; every other authorization key is only logged.
					if (key.equals("openid")) {
						third.setId(value.getString(key));
					}
				}
				mController.getPlatformInfo(UserAccountActivity.this,
						SHARE_MEDIA.QQ, new UMDataListener() {
							@Override
							public void onStart() {
								Toast.makeText(UserAccountActivity.this,
										"获取平台数据开始...", Toast.LENGTH_SHORT)
										.show();
							}

							@Override
							public void onComplete(int status,
									Map<String, Object> info) {
								if (status == 200 && info != null) {
									StringBuilder sb = new StringBuilder();
									Set<String> keys = info.keySet();
									for (String key : keys) {
										sb.append(key
												+ "="
												+ info.get(key).toString()
												+ "\r\n");
										if (key.equals("screen_name")) {
											third.setName(info.get(key)
													.toString());
										}
									}
									// With no openid captured, nothing is sent and the user sees
									// the cancelled toast, even though authorization completed.
									if (third.getId() != null
											&& !third.getId().equals("")) {
										memberService.sendBindQQRequest(third);
										qqname = third.getName();
									} else {
										Toast.makeText(UserAccountActivity.this,
												"授权取消", Toast.LENGTH_SHORT)
												.show();
									}
									Log.d("qbaby", sb.toString());
								} else {
									Log.d("TestData", "发生错误：" + status);
								}
							}
						});
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(UserAccountActivity.this, "授权取消",
						Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Binds WeChat through Umeng. The authorization bundle is not read; the id comes from the
	 * platform info's unionid and the name from nickname. The request is sent only when a unionid
	 * was present.
	 */
	public void bindweixin() {
		mController.doOauthVerify(this, SHARE_MEDIA.WEIXIN,
				new UMAuthListener() {

					@Override
					public void onStart(SHARE_MEDIA platform) {
						Toast.makeText(UserAccountActivity.this, "授权开始",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						Toast.makeText(UserAccountActivity.this, "授权错误",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						Toast.makeText(UserAccountActivity.this, "授权完成",
								Toast.LENGTH_SHORT).show();
						// 获取相关授权信息
						mController.getPlatformInfo(UserAccountActivity.this,
								SHARE_MEDIA.WEIXIN, new UMDataListener() {
									@Override
									public void onStart() {
										Toast.makeText(
												UserAccountActivity.this,
												"获取平台数据开始...",
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onComplete(int status,
											Map<String, Object> info) {
										if (status == 200 && info != null) {
											StringBuilder sb = new StringBuilder();
											Set<String> keys = info.keySet();
											ThirdParty third = new ThirdParty();
											for (String key : keys) {
												sb.append(key
														+ "="
														+ info.get(key)
																.toString()
														+ "\r\n");
												if (key.equals("nickname")) {
													third.setName(info.get(
															key).toString());
												} else if (key.equals("unionid")) {
													third.setId(info.get(key)
															.toString());
												}
											}
											if (third.getId() != null
													&& !third.getId().equals(
															"")) {
												memberService
														.sendBindWeiXinRequest(third);
												// Cached for onAPIDataSuccess, which labels the
												// WeChat view when QBindWeiXinRequestTag succeeds.
												weixinname = third.getName();
											} else {
												Toast.makeText(
														UserAccountActivity.this,
														"微信授权失败",
														Toast.LENGTH_SHORT)
														.show();
											}
											Log.d("qbaby", sb.toString());
										} else {
											Log.d("qbaby", "发生错误：" + status);
										}
									}
								});
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(UserAccountActivity.this, "授权取消",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Binds Sina through Umeng. It proceeds only when the authorization bundle has a non-empty
	 * uid, then reads screen_name and uid from the platform info into a ThirdParty. If the uid is
	 * missing, a failure toast is shown and no profile request is made.
	 */
	public void bindsina() {
		mController.doOauthVerify(this, SHARE_MEDIA.SINA, new UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(UserAccountActivity.this, "授权开始",
						Toast.LENGTH_SHORT).show();
			}

			// Authorization errors on this path are ignored, so no toast appears.
			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				if (value != null
						&& !TextUtils.isEmpty(value.getString("uid"))) {
					Toast.makeText(UserAccountActivity.this, "授权成功.",
							Toast.LENGTH_SHORT).show();
					mController.getPlatformInfo(UserAccountActivity.this,
							SHARE_MEDIA.SINA,
							new UMDataListener() {
								@Override
								public void onStart() {
								}

								@Override
								public void onComplete(int status,
										Map<String, Object> info) {
									if (status == 200 && info != null) {
										StringBuilder sb = new StringBuilder();
										Set<String> keys = info.keySet();
										ThirdParty third = new ThirdParty();
										for (String key : keys) {
											sb.append(key
													+ "="
													+ info.get(key).toString()
													+ "\r\n");
											if (key.equals("screen_name")) {
												third.setName(info.get(key)
														.toString());
											} else if (key.equals("uid")) {
												third.setId(info.get(key)
														.toString());
											}
										}
										Log.i("qbaby", sb.toString());
										if (third.getId() != null
												&& !third.getId().equals("")) {
											memberService
													.sendBindSinaRequest(third);
											sinananme = third.getName();
										} else {
											Toast.makeText(
													UserAccountActivity.this,
													"授权取消", Toast.LENGTH_SHORT)
													.show();
										}
									} else {
										Log.d("TestData", "发生错误：" + status);
									}
								}
							});
				} else {
					Toast.makeText(UserAccountActivity.this, "授权失败",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(UserAccountActivity.this, "授权取消",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
		// Each request tag maps to one platform and direction. Unbind tags reset the label to "绑定"
		// and reinstall the bind action; bind tags show the cached name plus "解绑定" and install the
		// unbind dialog. A tag matching none of the six branches changes nothing.
		if (requestTag.equals("QUnBindSinaRequestTag")) {
			DisplayToast("解绑定成功！");
			sinaTV.setText("绑定");
			sinaTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					/***************** 开始新浪授权 **************************/
					if (mSsoHandler == null && mAuthInfo != null) {
						mSsoHandler = new SsoHandler(UserAccountActivity.this,
								mAuthInfo);
					}

					if (mSsoHandler != null) {
						mSsoHandler.authorize(mLoginListener);
					}
				}
			});
		} else if (requestTag.equals("QUnBindWeiXinRequestTag")) {
			DisplayToast("解绑定成功！");
			weixinTV.setText("绑定");
			weixinTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// After unbinding, WeChat rebinding goes through bindweixin, whereas QQ and
					// Sina rebinding use their own SDK logins.
					bindweixin();
				}
			});
		} else if (requestTag.equals("QUnBindQQRequestTag")) {
			DisplayToast("解绑定成功！");
			qqTV.setText("绑定");
			qqTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					/***************** 开始Qq授权 **************************/
					mTencent.logout(UserAccountActivity.this);
					if (!mTencent.isSessionValid()) {
						mTencent.login(UserAccountActivity.this, "all",
								loginListener);
						isServerSideLogin = false;
						Log.d("SDKQQAgentPref", "FirstLaunch_SDK:"
								+ SystemClock.elapsedRealtime());
					} else {
						if (isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
							mTencent.login(UserAccountActivity.this, "all",
									loginListener);
							isServerSideLogin = false;
							Log.d("SDKQQAgentPref", "FirstLaunch_SDK:"
									+ SystemClock.elapsedRealtime());
							return;
						}
					}
				}
			});
		} else if (requestTag.equals("QBindQQRequestTag")) {
			DisplayToast("绑定成功！");
			if (qqname != null && !qqname.equals("")) {
				qqTV.setText(qqname + " 解绑定");
			} else {
				qqTV.setText("解绑定");
			}
			qqTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					logoutqq();
				}
			});
		} else if (requestTag.equals("QBindSinaRequestTag")) {
			DisplayToast("绑定成功！");
			if (sinananme != null && !sinananme.equals("")) {
				sinaTV.setText(sinananme + " 解绑定");
			} else {
				sinaTV.setText("解绑定");
			}
			sinaTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					logoutsina();
				}
			});
		} else if (requestTag.equals("QBindWeiXinRequestTag")) {
			DisplayToast("绑定成功！");
			if (weixinname != null && !weixinname.equals("")) {
				weixinTV.setText(weixinname + " 解绑定");
			} else {
				weixinTV.setText("解绑定");
			}
			weixinTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					logoutweixin();
				}
			});
		}
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// Failures from every request type end here and only show a toast from
		// GlobalUtils.getString(error); labels and listeners keep their previous state.
		DisplayToast(GlobalUtils.getString(error));
	}

	/**
	 * 微博认证授权回调类。授权成功后保存 Token，并获取新浪用户信息。
	 */
	private class AuthListener implements WeiboAuthListener {

		/**
		 * Turns the Sina authorization bundle into a token. Only a non-null token with a valid
		 * session is saved through AccessTokenKeeper and used to request the user's profile, whose
		 * reply goes to mListener; an invalid token ends the flow silently.
		 */
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			Oauth2AccessToken accessToken = Oauth2AccessToken
					.parseAccessToken(values);
			if (accessToken != null && accessToken.isSessionValid()) {
				@SuppressWarnings("unused")
				String temp = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(accessToken.getExpiresTime()));
				// 保存 Token 到 SharedPreferences
				AccessTokenKeeper.writeAccessToken(getApplicationContext(), accessToken);
				mUsersAPI = new UsersAPI(UserAccountActivity.this, "YOUR_SINA_APP_KEY", accessToken);

				// The uid arrives as a string and must be numeric for the profile lookup, since
				// Long.parseLong throws on anything else.
				long uid = Long.parseLong(accessToken.getUid());
				mUsersAPI.show(uid, mListener);

			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(UserAccountActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(UserAccountActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * QQ授权相关
	 */
	private boolean isServerSideLogin = false;

	/**
	 * QQ login callback. BaseUiListener filters out null or empty responses, then the token and
	 * openid are stored in mTencent before updateUserInfo runs, which checks isSessionValid on
	 * that same token.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			initOpenidAndToken(values);
			updateUserInfo();
		}
	};

	/**
	 * Requests the QQ profile only while the Tencent session is valid. On completion it builds a
	 * User from the nickname and portrait, takes the id from the session's openid, caches qqname
	 * and sends the QQ bind request.
	 */
	private void updateUserInfo() {
		if (mTencent != null && mTencent.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {

				}

				@Override
				public void onComplete(final Object response) {

					JSONObject json = (JSONObject) response;

					user = new User();
					String sex = null;
					// A missing key throws JSONException, which stops filling the remaining
					// fields, but the bind still proceeds with whatever was set, possibly a null
					// name.
					try {

						user.setNickname(json.getString("nickname"));
						user.setQqName(json.getString("nickname"));
						user.setPortraitUrl(json.getString("figureurl_qq_2"));

						sex = json.getString("figureurl_qq_2");

					} catch (JSONException e) {
						e.printStackTrace();
					}
					if ("gender".equals(sex)) {
						user.setIsFemale(0);
					}
					user.setQqId(mTencent.getQQToken().getOpenId());
					Toast.makeText(UserAccountActivity.this, "开始登陆",
							Toast.LENGTH_SHORT).show();

					ThirdParty third = new ThirdParty();
					third.setId(user.getQqId());
					third.setName(user.getQqName());
					qqname = third.getName();
					memberService.sendBindQQRequest(third);
				}

				@Override
				public void onCancel() {
				}
			};
			// Uses the session token set by initOpenidAndToken, so this must come after that call;
			// the result goes to the listener above.
			mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);

		}
	}

	/**
	 * Base for Tencent login callbacks; subclasses override doComplete, which runs only for a
	 * non-empty JSON response.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// A null response and an empty JSON object are both reported with the same
			// login-failed dialog and stop the flow.
			if (null == response) {
				Util.showResultDialog(UserAccountActivity.this, "返回为空", "登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Util.showResultDialog(UserAccountActivity.this, "返回为空", "登录失败");
				return;
			}
			doComplete((JSONObject) response);

		}

		protected void doComplete(JSONObject values) {

		}

		/**
		 * Shows the SDK's error detail and closes any dialog left open by Util.
		 */
		@Override
		public void onError(UiError e) {
			Util.toastMessage(UserAccountActivity.this, "onError: "
					+ e.errorDetail);
			Util.dismissDialog();
		}

		@Override
		public void onCancel() {
			Util.toastMessage(UserAccountActivity.this, "onCancel: ");
			Util.dismissDialog();
			if (isServerSideLogin) {
				isServerSideLogin = false;
			}
		}
	}

	/**
	 * Copies access_token, expires_in and openid from a QQ login response into the shared Tencent
	 * instance. All three must be non-empty; a missing key throws JSONException, which is
	 * swallowed, leaving the previous token in place.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {

		try {

			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runnable that sends a WeChat bind request for the given ThirdParty and then posts
	 * TO_Bind_Weixin with the name, so bindSHandler updates the label on the main thread.
	 */
	class BindWeixinHandle implements Runnable {

		ThirdParty third;

		public BindWeixinHandle(ThirdParty third) {
			this.third = third;
		}

		@Override
		public void run() {
			memberService.sendBindWeiXinRequest(third);
			// Message.obtain reuses a pooled message; the name travels in the data bundle under
			// "name", the key bindSHandler reads.
			Message msg = Message.obtain();
			msg.what = TO_Bind_Weixin;
			Bundle bundle = new Bundle();
			bundle.putString("name", third.getName());
			msg.setData(bundle);
			bindSHandler.sendMessage(msg);
		}
	}

	/**
	 * QQ version of the same pattern, posting TO_Bind_QQ with the account name.
	 */
	class BindQqHandle implements Runnable {

		ThirdParty third;

		public BindQqHandle(ThirdParty third) {
			this.third = third;
		}

		@Override
		public void run() {
			memberService.sendBindQQRequest(third);
			Message msg = Message.obtain();
			msg.what = TO_Bind_QQ;
			Bundle bundle = new Bundle();
			bundle.putString("name", third.getName());
			msg.setData(bundle);
			bindSHandler.sendMessage(msg);
		}
	}

	/**
	 * Sina version of the same pattern, posting TO_Bind_Sina with the account name.
	 */
	class BindSinaHandle implements Runnable {

		ThirdParty third;

		public BindSinaHandle(ThirdParty third) {
			this.third = third;
		}

		@Override
		public void run() {
			memberService.sendBindSinaRequest(third);
			Message msg = Message.obtain();
			msg.what = TO_Bind_Sina;
			Bundle bundle = new Bundle();
			bundle.putString("name", third.getName());
			msg.setData(bundle);
			bindSHandler.sendMessage(msg);
		}
	}
}

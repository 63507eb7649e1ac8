/*
 * Loads a page into a WebView from URL extras and offers back, collect and share actions around
 * it. onCreate reads the extras, hooks up the buttons and loads the URL. It also prepares WeChat
 * and WeChat Moments share content on mController, which the share dialog posts later. QQ sharing
 * builds its own Bundle in showShareDialog and hands it to the Tencent instance held by
 * LoginActivity. Collecting goes through MemberService, which answers via onAPIDataSuccess or
 * onAPIDataFailure. A touch listener on the WebView hides the bottom bar while the page is touched
 * or scrolled, and slides it back once the scroll position stops changing.
 */
package com.lanrarel.qbaby.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.AddCollect;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.activity.utils.Util;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class WebPageActivity extends BaseActivity implements QActivityListener {
	private WebView mWebView1;
	String pageUrl = null;
	String title = "";
	String titleRe = "";
	String subtitle = "";
	String image = "";
	/**
	 * Extras overwrite these defaults with bundle.getString, which yields null for a missing key;
	 * that is why isPush, titleRe and image are null-checked where they are read.
	 */
	String isPush = "0";
	String id = "0";
	String typeid = "0";
	private LinearLayout bootom;
	private DatabaseHelper db;
	private TextView tv;

	private Animation animation;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉导航栏
		setContentView(R.layout.mypage);

		db = new DatabaseHelper(this);
		memberService = new MemberService(this, this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			pageUrl = bundle.getString("pageUrl");
			title = bundle.getString("title");
			subtitle = bundle.getString("subtitle");
			titleRe = bundle.getString("titleRe");
			image = bundle.getString("image");
			isPush = bundle.getString("isPush");
			id = bundle.getString("id");
			typeid = bundle.getString("type");
		}
		mWebView1 = (WebView) findViewById(R.id.myWebView1);

		final ImageView back = (ImageView) findViewById(R.id.webview_Iv_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the screen is opened with isPush "1", back starts IndexActivity before
				// finishing; otherwise it only finishes. onKeyDown repeats this for the hardware
				// back key.
				if (isPush != null && isPush.equals("1")) {
					Intent intent = new Intent(WebPageActivity.this,
							IndexActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_right_out);
				} else {
					finish();
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_right_out);
				}
			}
		});

		final ImageView collect = (ImageView) findViewById(R.id.webview_Iv_collect);

		// Content of type "99" gets no collect button.
		if ("99".equals(typeid)) {
			collect.setVisibility(View.INVISIBLE);
		}
		collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new AddCollect is built on each tap from the id and type extras. The resulting
				// toast comes from onAPIDataSuccess or onAPIDataFailure.
				addCollect = new AddCollect();
				addCollect.setContentId(id);
				addCollect.setSortId(typeid);
				memberService.sendAddCollect(addCollect);
			}
		});

		final ImageView share = (ImageView) findViewById(R.id.webview_Iv_share);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});
		// 触摸网页时隐藏底栏，滚动停止后再显示
		mWebView1.setOnTouchListener(new View.OnTouchListener() {
			// lastY holds the scroll offset seen at the previous check, and the handler compares
			// it with the current offset to tell whether scrolling has stopped.
			private int lastY = 0;
			// Tag for the scroll-check messages, so the handler ignores any other what value.
			private int touchEventId = -9983761;
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View scroller = (View) msg.obj;
					if (msg.what == touchEventId) {
						// Two checks in a row with equal scrollY (for example 300 then 300) mean
						// the scroll has settled, and the bar is shown. Otherwise the check runs
						// again 1 ms later with lastY updated to the new offset.
						if (lastY == scroller.getScrollY()) {
							handleStop(scroller);
						} else {
							handler.sendMessageDelayed(
									handler.obtainMessage(touchEventId, scroller),
									1);
							lastY = scroller.getScrollY();
						}
					}
				}
			};

			public boolean onTouch(View v, MotionEvent event) {
				int eventAction = event.getAction();
				int y = (int) event.getRawY();
				// UP and MOVE fall through into the cases below them, so every handled action ends
				// by hiding the bar. UP can post the scroll check up to three times and MOVE up to
				// two.
				switch (eventAction) {
				case MotionEvent.ACTION_UP:
					if (!(Math.abs(event.getY() - y) < 20)) {
						handler.sendMessageDelayed(
								handler.obtainMessage(touchEventId, v), 5);
					}
				case MotionEvent.ACTION_MOVE:
					if (!(Math.abs(event.getY() - y) < 20)) {
						handler.sendMessageDelayed(
								handler.obtainMessage(touchEventId, v), 5);
					}
				case MotionEvent.ACTION_DOWN: // 按下
					animation = AnimationUtils.loadAnimation(
							WebPageActivity.this, R.anim.slide_top_to_bottom);
					bootom.setAnimation(animation);
					bootom.setVisibility(View.GONE);
					if (!(Math.abs(event.getY() - y) < 20)) {
						handler.sendMessageDelayed(
								handler.obtainMessage(touchEventId, v), 5);
					}
					break;
				}
				// Returning false leaves the event to the WebView, so scrolling and link taps
				// still reach the page.
				return false;
			};

			private void handleStop(Object view) {
				animation = AnimationUtils.loadAnimation(WebPageActivity.this,
						R.anim.slide_bottom_to_top);
				bootom.setAnimation(animation);
				bootom.setVisibility(View.VISIBLE);
			}

		});
		// Bound after the touch listener is set, which is enough because the listener reads it
		// only when a touch arrives.
		bootom = (LinearLayout) findViewById(R.id.webview_bootom);
		if (pageUrl == null || pageUrl.equals("")) {
			finish();
		} else {
			int ind = pageUrl.indexOf("http://");
			if (ind == 0) {
				mWebView1.loadUrl(pageUrl);
			} else {
				mWebView1.loadUrl(db.getConfigs().get(3).getKeyValue()
						+ pageUrl);
			}

			// Trimmed after loading, so only the share links use the shorter path. For example,
			// "a/activity/x.html" has the marker at 1 and becomes "activity/x.html", which is
			// later appended to config entry 4.
			ind = pageUrl.indexOf("/activity/");
			if (ind > -1) {
				pageUrl = pageUrl.substring(ind + 1);
			}
		}

		// Registers WeChat with the Umeng SDK; the content set below is what postShare sends when
		// chose2 is tapped.
		UMWXHandler wxHandler = new UMWXHandler(WebPageActivity.this,
				ParameterConfig.appID_weixin, ParameterConfig.appSecret_weixin);
		wxHandler.addToSocialSDK();
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(subtitle);
		if (titleRe == null || titleRe.equals("")) {
			weixinContent.setTitle(title);
		} else {
			weixinContent.setTitle(titleRe);
		}
		weixinContent.setTargetUrl(db.getConfigs().get(4).getKeyValue()
				+ pageUrl);
		// Without an image extra, the bundled qbaby_wiki drawable is shared; otherwise the image
		// path is appended to config entry 4.
		if (image == null || image.equals("")) {
			weixinContent.setShareImage(new UMImage(this, R.drawable.qbaby_wiki));
		} else {
			weixinContent.setShareImage(new UMImage(this, db.getConfigs().get(4)
					.getKeyValue() + image));
		}
		mController.setShareMedia(weixinContent);

		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(WebPageActivity.this,
				ParameterConfig.appID_weixin, ParameterConfig.appSecret_weixin);
		// setToCircle makes this second handler target WeChat Moments, and its content is posted
		// from chose3.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(subtitle);
		if (titleRe == null || titleRe.equals("")) {
			circleMedia.setTitle(title);
		} else {
			circleMedia.setTitle(titleRe);
		}
		if (image == null || image.equals("")) {
			circleMedia.setShareImage(new UMImage(this, R.drawable.qbaby_wiki));
		} else {
			circleMedia.setShareImage(new UMImage(this, db.getConfigs().get(4)
					.getKeyValue() + image));
		}
		circleMedia.setTargetUrl(db.getConfigs().get(4).getKeyValue()
				+ pageUrl);
		mController.setShareMedia(circleMedia);
	}

	private void showShareDialog() {
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown and would overwrite an earlier setContentView.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.chose_share_dialog);

		LinearLayout layout = (LinearLayout) window.findViewById(R.id.layout);
		Animation animationUp = AnimationUtils.loadAnimation(this,
				R.anim.slide_bottom_to_top);
		layout.setAnimation(animationUp);
		animationUp.start();

		LinearLayout c1LL = (LinearLayout) window.findViewById(R.id.chose1);
		c1LL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MobclickAgent.onEvent(WebPageActivity.this, "share_qq");
				Bundle params = new Bundle();
				// With shareType at its initial 1, the title, target URL and summary are added. A
				// shareType of 5 would send only the image, app name and type.
				if (shareType != 5) {
					if (titleRe == null || titleRe.equals("")) {
						params.putString("title", title);
					} else {
						params.putString("title", titleRe);
					}
					params.putString("targetUrl", db
							.getConfigs().get(4).getKeyValue()
							+ pageUrl);
					params.putString("summary", subtitle);
				}
				if (image == null || image.equals("")) {
					params.putString("imageUrl", "");
				} else {
					params.putString("imageUrl", db
							.getConfigs().get(4).getKeyValue()
							+ image);
				}
				params.putString("appName", "萌滴宝贝相册");
				params.putInt("req_type", shareType);
				doShareToQQ(params);
			}
		});
		LinearLayout c2LL = (LinearLayout) window.findViewById(R.id.chose2);
		c2LL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MobclickAgent.onEvent(WebPageActivity.this, "share_weixin");
				mController.postShare(WebPageActivity.this,
						SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
							@Override
							public void onStart() {
							}

							@Override
							public void onComplete(SHARE_MEDIA platform,
									int eCode, SocializeEntity entity) {
								// A code of 200 counts as success. A code of -101 adds an extra
								// reason to the failure toast, and any other code is shown only as
								// its number.
								if (eCode == 200) {
									Toast.makeText(WebPageActivity.this,
											"分享成功.", Toast.LENGTH_SHORT)
											.show();
								} else {
									String eMsg = "";
									if (eCode == -101) {
										eMsg = "没有授权";
									}
									Toast.makeText(WebPageActivity.this,
											"分享失败[" + eCode + "] " + eMsg,
											Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		});
		LinearLayout c3LL = (LinearLayout) window.findViewById(R.id.chose3);

		Animation animationScaleLarge = AnimationUtils.loadAnimation(this,
				R.anim.scale_large);
		c1LL.setAnimation(animationScaleLarge);
		c2LL.setAnimation(animationScaleLarge);
		c3LL.setAnimation(animationScaleLarge);
		// One Animation instance is shared by all three options, so they scale together over 1000
		// ms.
		animationScaleLarge.setDuration(1000);
		animationScaleLarge.start();

		c3LL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MobclickAgent
						.onEvent(WebPageActivity.this, "share_weixin_circle");
				mController.postShare(WebPageActivity.this,
						SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
							@Override
							public void onStart() {
							}

							@Override
							public void onComplete(SHARE_MEDIA platform,
									int eCode, SocializeEntity entity) {
								if (eCode == 200) {
									Toast.makeText(WebPageActivity.this,
											"分享成功.", Toast.LENGTH_SHORT)
											.show();
								} else {
									String eMsg = "";
									if (eCode == -101) {
										eMsg = "没有授权";
									}
									Toast.makeText(WebPageActivity.this,
											"分享失败[" + eCode + "] " + eMsg,
											Toast.LENGTH_SHORT).show();
								}
							}
						});
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, including back after it has finished the activity, so the
		// event is never marked as consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isPush != null && isPush.equals("1")) {
				Intent intent = new Intent(this, IndexActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			} else {
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		}
		return false;
	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
		// Only the collect request uses this listener in this class, so any success is reported as
		// a collect.
		DisplayToast("收藏成功");

	}

	private AddCollect addCollect;
	private MemberService memberService;

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// The known network message is shown as is; any other error text goes through
		// GlobalUtils.getString first.
		if (error.equals("网络可能出问题，请重试.")) {
			DisplayToast("网络可能出问题，请重试.");
		} else {
			DisplayToast(GlobalUtils.getString(error));
		}
	}

	/**
	 * Field initializers run when the activity is constructed, so mController is ready in onCreate
	 * even though it is declared further down.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private int shareType = 1;

	/***
	 * QQ分享结果回调
	 */
	IUiListener qqShareListener = new IUiListener() {

		@Override
		public void onCancel() {
			// The cancel toast is suppressed only when shareType is 5.
			if (shareType != 5) {
				Util.toastMessage(WebPageActivity.this, "onCancel: ");
			}
		}

		@Override
		public void onComplete(Object response) {
			Util.toastMessage(WebPageActivity.this, "onComplete: "
					+ response.toString());
		}

		@Override
		public void onError(UiError e) {
			Util.toastMessage(WebPageActivity.this, "onError: "
					+ e.errorMessage, "e");
		}

	};

	/**
	 * 分享到QQ
	 * 
	 * @param params
	 *            分享参数
	 */
	private void doShareToQQ(final Bundle params) {
		// QQ分享要在主线程做
		ThreadManager.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				// When LoginActivity has no Tencent instance, the share is dropped without any
				// message.
				if (null != LoginActivity.mTencent) {
					LoginActivity.mTencent.shareToQQ(WebPageActivity.this,
							params, qqShareListener);
				}
			}
		});
	}
}

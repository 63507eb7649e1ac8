/*
 * Shows the current user's invite code and lets it be shared by SMS, QQ or WeChat. onCreate
 * prepares the shared Tencent instance, reads an optional title from the extras and requests the
 * code. The share buttons, and the WeChat share content, are set up only after onAPIDataSuccess
 * receives the code, so before that the buttons do nothing. Every share text combines the baby's
 * nickname, the info text and the code. onActivityResult passes SSO authorization results back to
 * the share controller.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.activity.utils.Util;
import com.lanrarel.qbaby.base.BaseActivity;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 显示邀请码，分享到微信和短信和QQ
 */
public class InventCodeActivity extends BaseActivity implements QActivityListener {
		
	private LinearLayout weixinBtn, smsBtn, qqBtn;
	private TextView tv;
	/**
	 * These are defaults: info is replaced by the "info" extra when extras exist, and babyname by
	 * the related baby's nickname when that nickname is non-empty.
	 */
	private String code, info = "邀请好友加入", babyname="宝贝";
	private MemberService memberService;
	private TextView codeTv;
	
	/**
	 * Sent to QQ as req_type; it starts at 1, and a value of 5 would leave out title, link and
	 * summary and silence the cancel toast.
	 */
	private int shareType = 1; 
	
	/**
	 * A single controller serves both the WeChat share content set after the code arrives and the
	 * SSO callbacks in onActivityResult.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inventcode);
		memberService = new MemberService(this, this);
		// The Tencent instance is kept as a static on LoginActivity and created here only if that
		// screen has not created it yet.
		if (LoginActivity.mTencent == null) {
			LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		}
		
		setTitle(info);
		setLeftMenuBack();
		
		MobclickAgent.onEvent(InventCodeActivity.this, "invent");//邀请朋友
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			info = bundle.getString("info");
			setTitle(info);
		}
		
		
		final LinearLayout view = (LinearLayout) findViewById(R.id.code_invent);
		// If decoding the background image runs out of memory, the view keeps no background, a
		// collection is requested, and the screen continues.
		try {
			view.setBackgroundResource(R.drawable.invite_picture);
		} catch (java.lang.OutOfMemoryError e) {
			// 内存溢出时系统抛上来的java.lang.OutOfMemoryError异常，而非java.lang.Exception或者是他的子类异常
			System.gc();
		}		

		smsBtn = (LinearLayout) findViewById(R.ivt.msg);
		qqBtn = (LinearLayout) findViewById(R.ivt.qq);
		weixinBtn = (LinearLayout) findViewById(R.ivt.weixin);
		codeTv = (TextView) findViewById(R.ivt.code);
		
		// The result is delivered asynchronously to onAPIDataSuccess with the QGetInventCodeTag
		// tag.
		memberService.getInventCode();
	}
	
	/** QQ分享回调函数 */

	IUiListener qqShareListener = new IUiListener() {

		@Override
		public void onCancel() {
			if (shareType != 5 ) {
				Util.toastMessage(InventCodeActivity.this, "onCancel: ");
			}

		}


		@Override
		public void onComplete(Object response) {
			Util.toastMessage(InventCodeActivity.this, "onComplete: " + response.toString());
		}


		@Override
		public void onError(UiError e) {
			Util.toastMessage(InventCodeActivity.this, "onError: " + e.errorMessage, "e");
		}

	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
        
        // The handler lookup uses the request code; results that belong to no SSO handler are
        // ignored.
        if (ssoHandler != null) {
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
		
	}
	
	@Override
	public void onAPIDataSuccess(String tag) {
		if (tag.equals("QGetInventCodeTag")) {
			code = memberService.getCode();
			
			// Without a code there is nothing to share, so the screen closes after the toast.
			if (code == null || code.equals("")) {
				DisplayToast("数据未获取！");
				finish();				
			} else {
				//"我正在使用萌滴宝贝APP，记录…的成长；我想…"
				if (ParameterConfig.relation != null && ParameterConfig.relation.getBaby() != null && ParameterConfig.relation.getBaby().getNickname() != null && !ParameterConfig.relation.getBaby().getNickname().equals("")) {
					babyname = ParameterConfig.relation.getBaby().getNickname();
				}
				
				codeTv.setText(code);
				
				smsBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(InventCodeActivity.this, "invent_sms");//短信邀请
						
						// An empty smsto: recipient opens the messaging app with only the body
						// filled in, and the user picks the contact.
						Uri uri = Uri.parse("smsto:");
						Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
						intent.putExtra("sms_body", "我正在使用萌滴宝贝APP，记录" + babyname + "成长；我想" + info + "。安装应用输入邀请码："+code+"，就可以看到共同的记录了。APP下载地址：http://a.app.qq.com/o/simple.jsp?pkgname=com.lanrarel.qbaby");
						startActivity(intent);
					}
				});
				
				
				qqBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						MobclickAgent.onEvent(InventCodeActivity.this, "invent_qq");//QQ邀请
						
						Bundle params = new Bundle();
						if (shareType != 5 ) {
							params.putString("title", "我正在使用萌滴宝贝APP，记录"+babyname+"成长；想" + info);
							params.putString("targetUrl",
									"http://a.app.qq.com/o/simple.jsp?pkgname=com.lanrarel.qbaby");
							params.putString("summary", "安装应用，输入邀请码："+code+"，就可以看到共同的记录了。");
						}
						params.putString("imageUrl", "");
						params.putString("appName", "萌滴宝贝相册");
						params.putInt("req_type",shareType );
		
						doShareToQQ(params);
					}
				});
				
				//weixin 分享
				UMWXHandler wxHandler = new UMWXHandler(InventCodeActivity.this, ParameterConfig.appID_weixin, ParameterConfig.appSecret_weixin);
				wxHandler.addToSocialSDK();
				
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				//微信设置分享内容
				weixinContent.setShareContent("安装应用，输入邀请码："+code+"，就可以看到共同的记录了。");
				weixinContent.setTitle("我正在使用萌滴宝贝APP，记录"+babyname+"成长，想" + info);
				weixinContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.lanrarel.qbaby");
				weixinContent.setShareImage(new UMImage(InventCodeActivity.this, R.drawable.qbaby_logo));
				mController.setShareMedia(weixinContent);
				
				weixinBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						MobclickAgent.onEvent(InventCodeActivity.this, "invent_weixin");//微信邀请
						
						mController.postShare(InventCodeActivity.this, SHARE_MEDIA.WEIXIN,
								new SocializeListeners.SnsPostListener() {

									@Override
									public void onStart() {

									}

									@Override
									public void onComplete(SHARE_MEDIA platform,
											int eCode, SocializeEntity entity) {
										// 200 means success; -101 adds a no-authorization message;
										// any other code is shown only as a number.
										if (eCode == 200) {
											Toast.makeText(InventCodeActivity.this, "分享成功.",
													Toast.LENGTH_SHORT).show();
										} else {
											String eMsg = "";
											if (eCode == -101) {
												eMsg = "没有授权";
											}
											Toast.makeText(InventCodeActivity.this,
													"分享失败[" + eCode + "] " + eMsg,
													Toast.LENGTH_SHORT).show();
										}
									}
								});						
						
					}
				});
			}
		} 
	}

	@Override
	public void onAPIDataFailure(String error, String tag) {
		if (error.equals("网络可能出问题，请重试.")) {
			DisplayToast("网络可能出问题，请重试.");
		}else {
			DisplayToast(GlobalUtils.getString(error));
		}
		
	}
	
	private void doShareToQQ(final Bundle params) {
		// Posting to the main handler lets shareToQQ run on the main thread even if this is called
		// from elsewhere; the null check skips sharing when no Tencent instance exists.
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				// QQ分享要在主线程做
				if (null != LoginActivity.mTencent) {
					LoginActivity.mTencent.shareToQQ(InventCodeActivity.this, params, qqShareListener);
				}
			}
		});
	}
}

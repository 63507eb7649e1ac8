/*
 * Serves as the launch screen: it configures and starts the shared location client, starts the
 * background service, enables push and update checks, and stores the screen size in
 * ParameterConfig. It then picks a path by network state and whether this is the first launch. On
 * a first launch it shows a full-screen three-page guide dialog. Otherwise, when the network is
 * up, it sends a login or uid request, then opens GuideActivity with isLogin=1 and finishes. The
 * shouldFinish flag, set when the dialog opens and cleared by its last-page button, decides
 * whether dismissing the dialog also finishes the activity.
 */
package com.lanrarel.qbaby.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.BackgroundRunningService;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.DetectNetworkUtil;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.activity.utils.SharedPreferencesUtils;
import com.lanrarel.qbaby.adapter.GuideAdapter;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.view.HackyViewPager;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends BaseActivity implements QActivityListener {
	
	/** 是否应该finish */
	boolean shouldFinish = false;
	
	/** 网络是否可用 */
	boolean networkAvailable;
	
	private DatabaseHelper db;
	private MemberService memberService;
	
	/**
	 * Taken from the application object rather than created here, so other screens can share the
	 * same client and its location results.
	 */
	private LocationClient mLocationClient;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "gcj02";
    
	private LinearLayout indicatorLayout;//进度状态指示器
	/** 当前选中的position */
	private int currentPosition = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.index);
		
		//百度地图
		mLocationClient = ((QBabyApplication) getApplication()).mLocationClient;
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);
		// 1000 is passed as the scan interval, so the client keeps requesting locations after
		// start() instead of locating once.
		int span = 1000;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
		mLocationClient.start();//百度地图结束
		
		
		db = new DatabaseHelper(this);
		memberService = new MemberService(this, this);
		// Read only once, here; the branch at the end of onCreate depends on it, and a later
		// network change does not affect that choice.
		networkAvailable = DetectNetworkUtil.getNetworkState(this);
		
		//启动后台服务
		Intent intent = new Intent(this, BackgroundRunningService.class);
	    startService(intent);
	  
	    // Results return through the QActivityListener callbacks below; onAPIDataSuccess ignores
	    // every tag, so only the network-error failure has a visible effect.
	    memberService.sendGetInfo("");
		MobclickAgent.onEvent(this, "splashscreen");//开机画面
				
		//友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateCheckConfig(false);//友盟检查版本，false不提示
		
		//获取手机分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// A new array is written on every launch: index 0 is width and index 1 is height in
		// pixels, for example {1080, 1920}.
		ParameterConfig.resolution = new int[2];
		ParameterConfig.resolution[0] = screenWidth;
		ParameterConfig.resolution[1] = screenHeight;
		
		// Network state only decides whether a login or uid request is sent; a first launch shows
		// the guide dialog in both branches and sends neither request.
		if (networkAvailable) { //网络可用	
			if (SharedPreferencesUtils.isFristEntry()) { // 第一次进入
				createGuideDialog();
			} else {
				// A stored login is replayed with the saved user; without one, a uid is requested
				// from the server instead.
				if (db.isLogin()) {
					User user = db.getUser();
					user.setArea(null);
					memberService.sendLoginRequest(user);// 去登录
				}else{					
					memberService.sendGetUInfo();// 从服务器获取Uid
				}
				Intent mainIntent = new Intent(IndexActivity.this, GuideActivity.class);
				Bundle b = new Bundle();
			    b.putInt("isLogin", 1);
			    mainIntent.putExtras(b);
			    startActivity(mainIntent);
			    // Finishing here removes the splash screen from the back stack, so Back from
			    // GuideActivity does not return to it.
			    finish();				
			}
		} else {
			if (SharedPreferencesUtils.isFristEntry()) { // 第一次进入
				createGuideDialog();
			}else {
				Intent mainIntent = new Intent(IndexActivity.this, GuideActivity.class);
				Bundle b = new Bundle();
			    b.putInt("isLogin", 1);
			    mainIntent.putExtras(b);
			    startActivity(mainIntent);
			    finish();
			}
			
		}
	}
	
	/** 创建第一次指导对话框 */
	private void createGuideDialog() {
		// Set before the dialog is built, so any dismissal from this point on finishes the
		// activity unless the last-page button clears the flag.
		shouldFinish = true;
		final Dialog dialog = new Dialog(this, R.style.dialog_fullscreen);
		dialog.setContentView(R.layout.dialog_guide);
		HackyViewPager guidePage = (HackyViewPager) dialog.findViewById(R.id.dialog_guide);
		indicatorLayout = (LinearLayout)dialog.findViewById(R.id.dialog_guide_indicator);
		
		//添加指示器，页面的三个点
		for (int i = 0; i < 3; i++) {
			ImageView imgView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			
			params.setMargins(20, 10, 20, 10);
			imgView.setLayoutParams(params);
			//第一张图片
			if (i == currentPosition)
				imgView.setBackgroundResource(R.drawable.image_point_pressed);
			else {
				imgView.setBackgroundResource(R.drawable.image_point_normal);
			}
			indicatorLayout.addView(imgView);
		}
		
		dialog.show();
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < 3; i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_guide_adapter, null);
			ImageView img = (ImageView) view.findViewById(R.id.guide_image);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP); 
			// 三张引导图的资源id是连续的
			img.setImageResource(2130837655 + i);
			
			
			//最后一张，跳转到主页面
			if (i == 2) {
				Button btn = (Button) view.findViewById(R.id.guide_btn);
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						shouldFinish = false;
						dialog.dismiss();
						// The first-entry mark is saved only here, so closing the dialog any other
						// way shows the guide again on the next launch.
						SharedPreferencesUtils.setFristEntry();
						Intent mainIntent = new Intent(IndexActivity.this, GuideActivity.class);
			    		Bundle b = new Bundle();
					    b.putInt("isLogin", 1);
					    mainIntent.putExtras(b);
					    startActivity(mainIntent);
			    		finish();
					}
				});
			}
			views.add(view);
		}
		
		GuideAdapter adapter = new GuideAdapter(views);
		guidePage.setAdapter(adapter);
		guidePage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changePointView(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		/**
		 * 设置对话框关闭时的动作，finish
		 */
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// A dismissal without the button, such as Back, finishes without starting
				// GuideActivity, which ends the app's launch.
				if (shouldFinish) {
					finish();
				}
			}
		});
	}
	
	
	/**
	 * 动画页面切换时改变指示器
	 * 
	 * @param cur
	 */	
	private void changePointView(int cur) {
		// The old dot comes from currentPosition, so that field must always match the dot shown as
		// pressed; for example, moving from page 0 to 1 resets dot 0, presses dot 1 and stores 1.
		// An index with no child view leaves everything unchanged.
		View oldView = indicatorLayout.getChildAt(currentPosition);
		View newView = indicatorLayout.getChildAt(cur);
		if (oldView == null || newView == null)
			return;

		ImageView oldPointView = (ImageView) oldView;
		ImageView newPointView = (ImageView) newView;

		oldPointView.setBackgroundResource(R.drawable.image_point_normal);
		newPointView.setBackgroundResource(R.drawable.image_point_pressed);
		currentPosition = cur;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onAPIDataSuccess(String tag) {
		
	}

	@Override
	public void onAPIDataFailure(String error, String tag) {
		// Only this exact message produces a toast; every other failure from the login, uid or
		// info requests is ignored on this screen.
		if(error.equals("网络可能出问题，请重试.")){
			DisplayToast("网络可能出问题，请重试.");
		}
	}
}

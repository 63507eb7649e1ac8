/*
 * Splash screen that shows a stored ad image for three seconds and then opens either the main
 * screen or the login screen. onCreate loads the ad, picks the destination intent from the login
 * extra and the stored login state, then schedules the switch with delayDismiss. Tapping an ad
 * that has a link opens it in WebPageActivity and cancels the scheduled switch.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Ad;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GuideActivity extends BaseActivity {

	private ImageView adView;
	private Handler handler;
	private DatabaseHelper db;
	private Intent mainIntent;
	Runnable runnable;
	boolean flag ;
	private ImageView skipView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		adView=(ImageView) findViewById(R.id.ad);
		db = new DatabaseHelper(this);
		setAd();
		Intent	intent = getIntent();
		Bundle bundle = intent.getExtras();
		boolean fLogin = false;
		if (bundle != null) {
			int fLoginInt = bundle.getInt("fLogin");
			// fLogin is 1 when the caller asks for the login screen; any other value, or no extras
			// at all, leaves it false.
			fLogin = fLoginInt == 1 ? true : false;
		}
		
		// The main screen is used only when login was not requested and the database reports a
		// logged-in user; otherwise the login screen is the target.
		if (!fLogin && db.isLogin()) {
			MobclickAgent.onEvent(this, "login");
			mainIntent = new Intent(this, MainFramentActvity.class);
		} else {
			mainIntent = new Intent(this, LoginActivity.class);
		}
		
		delayDismiss();
	}

	private void setAd() {
		final List<Ad> ads = db.getAds(0);
		// With no ads the default layout image stays and no click listener is attached, so the
		// splash cannot be skipped.
		if(ads!=null&&ads.size()>0){
			setImage(ads.get(0).getPicUrl(), adView, R.drawable.default0);
			if(ads.get(0).getUrl()!=null&&!ads.get(0).getUrl().equals("")){
				adView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GuideActivity.this,WebPageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("pageUrl", ads.get(0).getUrl());
						bundle.putString("isPush", "1");
						if(ads.get(0).getName()!=null&&!ads.get(0).getName().equals("")){
							bundle.putString("title", "详情");
							bundle.putString("subtitle", "详情");
							bundle.putString("id", "");
							bundle.putString("type", "99");
							bundle.putString("titleRe", ads.get(0).getName());
						}
						bundle.putString("image", ads.get(0).getPicUrl());
						intent.putExtras(bundle);
						startActivity(intent);
						// handler is assigned in delayDismiss before onCreate returns, so it
						// exists by the time a click arrives; removing the runnable stops the main
						// or login screen from opening over the web page.
						handler.removeCallbacks(runnable);
						finish();
					}
				});
			}
		}
	}

	private void delayDismiss() {
		handler= new Handler();  
        runnable = new Runnable() {   
            public void run() {
            	
            	startActivity(mainIntent);
            	
        		finish();
            }
        };   
        handler.postDelayed(runnable, 3000);
	}
}

/*
 * Shows a static "about us" screen by loading its layout, setting the title and adding the base
 * activity's top-left back button.
 */
package com.lanrarel.qbaby.activity;

import android.os.Bundle;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.base.BaseActivity;

/**
 * 
 * 关于我们
 * 
 */
public class AboutUsActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		setTitle(R.string.about_us);
		
		//左上角返回按钮
		setLeftMenuBack();
	}

}

/*
 * Base fragment activity that wraps each subclass screen in a shared layout with a three-part
 * title bar. onCreate installs nomenu_layout and finds its title and body containers; the
 * overridden setContentView then inflates any other layout into body instead of replacing the
 * screen, so subclasses call it after super.onCreate. The title bar is split 20/60/20 of the
 * screen width, and the add*Button methods create buttons, append them to the left or right
 * section and return them for the caller to wire up.
 */
package com.lanrarel.qbaby.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.utils.DimenUtil;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends FragmentActivity {

	protected LinearLayout title;
	protected LinearLayout body;
	protected LinearLayout rightTitle;
	protected LinearLayout centerTitle;
	protected LinearLayout leftTitle;
	public Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 指定无菜单界面
		setContentView(R.layout.nomenu_layout);

		// Found right after the base layout is set; body is the container that later
		// setContentView calls fill.
		title = (LinearLayout) findViewById(R.base.title);
		body = (LinearLayout) findViewById(R.base.body);

		// Must run after the base layout is installed, because it looks up the three title
		// sections in that layout.
		initTopMenu();
	}

	@Override
	public void setContentView(int layoutResID) {
		// Only the base layout replaces the window content; any other id is inflated into body, so
		// a subclass calling setContentView(R.layout.x) gets x below the title bar.
		if (layoutResID == R.layout.nomenu_layout) {
			super.setContentView(layoutResID);
		} else {
			getLayoutInflater().inflate(layoutResID, body);
		}
	}

	protected void initTopMenu() {
		rightTitle = (LinearLayout) findViewById(R.base.right_title);
		centerTitle = (LinearLayout) findViewById(R.base.center_title);
		leftTitle = (LinearLayout) findViewById(R.base.left_title);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width in pixels of the default display; for example 1080 gives 216, 648 and 216 pixels
		// for the left, center and right sections, each filling the title bar's height.
		int width = dm.widthPixels;

		leftTitle.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (width * 2.0 / 10.0), LinearLayout.LayoutParams.MATCH_PARENT));

		centerTitle.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (width * 6.0 / 10.0), LinearLayout.LayoutParams.MATCH_PARENT));

		rightTitle.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (width * 2.0 / 10.0), LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 添加左侧按钮
	 * 
	 * @param text
	 * @return
	 */
	public Button addLeftButton(String text) {
		Button lfBtn = new Button(this);
		setTextSize(lfBtn, R.dimen.large);
		setPadding(lfBtn, 0, 0, 0, 0);
		lfBtn.setTextColor(Color.WHITE);
		lfBtn.setText(text);
		lfBtn.setBackgroundColor(Color.TRANSPARENT);
		// Each call appends another view, so calling twice gives two buttons side by side.
		leftTitle.addView(lfBtn);
		return lfBtn;
	}

	/**
	 * 添加左侧按钮，带有向左箭头
	 * 
	 * @param text
	 * @return
	 */
	public Button addLeftButtonArrow(String text) {
		Button lfBtn = new Button(this);
		setTextSize(lfBtn, R.dimen.large);
		setPadding(lfBtn, 0, 0, 0, 0);
		lfBtn.setTextColor(Color.WHITE);
		lfBtn.setText(text);
		lfBtn.setBackgroundColor(Color.TRANSPARENT);
		Drawable leftDrawable = getResources().getDrawable(
				R.drawable.btn_arrow_tl);
		// setCompoundDrawables draws nothing without bounds, so the bounds are first set to the
		// drawable's minimum size.
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
				leftDrawable.getMinimumHeight());
		lfBtn.setCompoundDrawables(leftDrawable, null, null, null);
		leftTitle.addView(lfBtn);
		return lfBtn;
	}

	/**
	 * 添加右侧按钮
	 * 
	 * @return
	 */
	public Button addRightButton() {
		Button rgBtn = new Button(this);
		// Sizing of the camera image is left to GlobalUtils, which is given the button, the
		// drawable and the right section.
		GlobalUtils.setImageByOriginalSize(this, rgBtn,
				R.drawable.btn_camera, rightTitle);
		setPadding(rgBtn, 0, 0, 0, 0);
		rightTitle.addView(rgBtn);
		return rgBtn;
	}

	/**
	 * 添加右侧文字按钮
	 * 
	 * @param text
	 * @return
	 */
	public Button addRightButton(String text) {
		Button rgBtn = new Button(this);
		setTextSize(rgBtn, R.dimen.large);
		setPadding(rgBtn, 0, 0, 0, 0);
		rgBtn.setTextColor(Color.WHITE);
		rgBtn.setText(text);
		rgBtn.setBackgroundColor(Color.TRANSPARENT);
		rightTitle.addView(rgBtn);
		return rgBtn;
	}

	/**
	 * 添加右侧按钮，带有向右箭头
	 * 
	 * @param text
	 * @return
	 */
	public Button addRightButtonArrow(String text) {
		Button rgBtn = new Button(this);
		setTextSize(rgBtn, R.dimen.large);
		setPadding(rgBtn, 0, 0, 0, 0);
		rgBtn.setTextColor(Color.WHITE);
		rgBtn.setText(text);
		rgBtn.setBackgroundColor(Color.TRANSPARENT);
		Drawable rightDrawable = getResources().getDrawable(
				R.drawable.btn_arrow_tr);
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
				rightDrawable.getMinimumHeight());
		rgBtn.setCompoundDrawables(null, null, rightDrawable, null);
		rightTitle.addView(rgBtn);
		return rgBtn;
	}

	/**
	 * 添加右侧邀请按钮
	 * 
	 * @return
	 */
	public Button addRightButtonInvite() {
		Button rgBtn = new Button(this);
		GlobalUtils.setImageByOriginalSize(this, rgBtn,
				R.drawable.btn_invite, rightTitle);
		setPadding(rgBtn, 0, 0, 0, 0);
		rightTitle.addView(rgBtn);
		return rgBtn;
	}

	/**
	 * 添加右侧回收按钮
	 * 
	 * @return
	 */
	public Button addRightButtonTrash() {
		Button rgBtn = new Button(this);
		GlobalUtils.setImageByOriginalSize(this, rgBtn,
				R.drawable.btn_trash, rightTitle);
		setPadding(rgBtn, 0, 0, 0, 0);
		rightTitle.addView(rgBtn);
		return rgBtn;
	}

	/**
	 * 添加右侧更多按钮
	 * 
	 * @return
	 */
	public Button addRightButtonMore() {
		Button rgBtn = new Button(this);
		GlobalUtils.setImageByOriginalSize(this, rgBtn,
				R.drawable.btn_op_more, rightTitle);
		setPadding(rgBtn, 0, 0, 0, 0);
		rightTitle.addView(rgBtn);
		return rgBtn;
	}

	/**
	 * 添加右侧分享按钮
	 * 
	 * @return
	 */
	public Button addRightButtonShare() {
		Button rgBtn = new Button(this);
		GlobalUtils.setImageByOriginalSize(this, rgBtn,
				R.drawable.btn_share, rightTitle);
		// Unlike the other icon buttons, the share button gets a right padding of 40 before
		// conversion.
		setPadding(rgBtn, 0, 0, 40, 0);
		rightTitle.addView(rgBtn);
		return rgBtn;
	}

	protected void setTextSize(TextView tv, int resource) {
		// getDimensionPixelSize already returns pixels, so the size is applied in px so that it is
		// not scaled a second time.
		int textSize = getResources().getDimensionPixelSize(resource);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	protected void setTextColor(TextView tv, int resource) {
		int color = getResources().getColor(resource);
		tv.setTextColor(color);
	}

	protected void setPadding(View v, int left, int top, int right, int bottom) {
		// Each side goes through DimenUtil.dip2px for this activity before being applied, so
		// callers pass values in that helper's input unit.
		left = DimenUtil.dip2px(this, left);
		top = DimenUtil.dip2px(this, top);
		right = DimenUtil.dip2px(this, right);
		bottom = DimenUtil.dip2px(this, bottom);
		v.setPadding(left, top, right, bottom);
	}

	/**
	 * <pre>
	 * 设置返回行为
	 * </pre>
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

		// As in BaseActivity, back finishes with the slide-out animation, and false is returned
		// for every key without calling the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
		}

		return false;

	}

	// 页面跳动监听
	public void onResume() {
		super.onResume();
		// Umeng resume and pause reports are paired here; subclasses that override these must call
		// super to keep them.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

/*
 * Builds a centered loading dialog from a fixed style and layout, starts its image's frame
 * animation when the window gains focus, and lets setMessage change the text line.
 */
package com.lanrarel.qbaby.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrarel.qbaby.R;

/**
 * 共用的进度弹框：转动的图片加一行提示文字
 */
public class MyProgrssDialog extends Dialog {

	public MyProgrssDialog(Context context, int theme) {
		super(context, theme);
	}

	public static MyProgrssDialog createProgrssDialog(Context context) {
		MyProgrssDialog dialog = new MyProgrssDialog(context, R.style.SF_pressDialogCustom);
		dialog.setContentView(R.layout.qbaby_progress_dialog);
		// Centers the dialog window on screen.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 显示出来后开始播放加载动画
		ImageView imageView = (ImageView) findViewById(R.id.iv_progress_dialog_loading);
		if (imageView != null) {
			Drawable drawable = imageView.getBackground();
			if (drawable instanceof AnimationDrawable) {
				((AnimationDrawable) drawable).start();
			}
		}
	}

	/**
	 * 设置提示文字
	 */
	public void setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.tv_progress_dialog_loading);
		// If the layout has no such view, the message is ignored.
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
	}
}

/*
 * Shows toasts and one result dialog for login and share results, keeping the current Toast and
 * Dialog in static fields so each new one replaces the previous.
 */
package com.lanrarel.qbaby.activity.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

/**QQ登录、分享的提示
 */
public class Util {

	private static final String TAG = "Util";

	private static Toast mToast;
	// 正在显示的结果对话框
	private static Dialog mDialog;

	public static final void toastMessage(Activity activity, String message) {
		toastMessage(activity, message, null);
	}

	/**
	 * 在UI线程显示Toast
	 * @param activity
	 * @param message
	 * @param logLevel 日志级别 "w" "e"，其他为debug
	 */
	public static final void toastMessage(final Activity activity, final String message, String logLevel) {
		if ("w".equals(logLevel)) {
			Log.w(TAG, message);
		} else if ("e".equals(logLevel)) {
			Log.e(TAG, message);
		} else {
			Log.d(TAG, message);
		}
		// The log line is written on the calling thread while the Toast is built on the UI thread,
		// so this may be called from a background callback.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Cancelling the old Toast makes rapid messages replace each other instead of
				// queueing.
				if (mToast != null) {
					mToast.cancel();
				}
				mToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
				mToast.show();
			}
		});
	}

	/**
	 * 显示结果对话框
	 * @param context
	 * @param msg
	 * @param title
	 */
	public static final void showResultDialog(Context context, String msg, String title) {
		if (msg == null) {
			return;
		}
		dismissDialog();
		// Commas become line breaks, e.g. "code:0,msg:ok" shows as two lines.
		String rmsg = msg.replace(",", "\n");
		Log.d(TAG, rmsg);
		final Dialog dialog = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(rmsg).setNegativeButton("知道了", null).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// An older dialog dismissed after a newer one was shown must not clear the newer
				// reference, hence the identity check.
				if (mDialog == dialog) {
					mDialog = null;
				}
			}
		});
		mDialog = dialog;
		dialog.show();
	}

	/**
	 * 关闭对话框
	 */
	public static final void dismissDialog() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			mDialog = null;
		}
	}
}

/*
 * Shows a short Toast using the application instance as context, so callers need no Activity.
 */
package com.lanrarel.qbaby.activity.utils;

import android.widget.Toast;

import com.lanrarel.qbaby.activity.QBabyApplication;

/**不需要Context的Toast
 */
public class QToast {

	public static void showToast(String msg) {
		Toast.makeText(QBabyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}

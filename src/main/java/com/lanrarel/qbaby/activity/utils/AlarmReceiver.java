/*
 * On each broadcast, posts one vaccine reminder notification; tapping it opens IndexActivity.
 */
package com.lanrarel.qbaby.activity.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.IndexActivity;

/**疫苗接种提醒（VaccinDetailActivity 修改接种日期后设置的闹钟）
 */
public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * A fixed id, so a later reminder replaces one that is still shown instead of adding a second.
	 */
	private static final int NOTIFY_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		// 点击通知打开应用
		Intent open = new Intent(context, IndexActivity.class);
		// NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP closes any
		// activities above an existing IndexActivity.
		open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with UPDATE_CURRENT reuses one PendingIntent and refreshes its extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open,
				PendingIntent.FLAG_UPDATE_CURRENT);

		String title = context.getString(R.string.app_name);
		String text = "疫苗提醒：记得按时带宝贝去接种疫苗哦~";
		// Auto-cancel removes the notification when it is tapped; DEFAULT_ALL uses the default
		// sound, vibration and lights.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(text)
				.setContentTitle(title)
				.setContentText(text)
				.setContentIntent(contentIntent)
				.setDefaults(Notification.DEFAULT_ALL)
				.setAutoCancel(true)
				.getNotification();

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(NOTIFY_ID, notification);
	}
}

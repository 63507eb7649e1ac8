/*
 * A started-only service that does no work; because onBind returns null, nothing can bind to it.
 */
package com.lanrarel.qbaby.activity.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**后台服务，应用启动时开启，保持应用在后台运行
 */
public class BackgroundRunningService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to restart the service after a kill and to call this again
		// with a null intent.
		return START_STICKY;
	}
}

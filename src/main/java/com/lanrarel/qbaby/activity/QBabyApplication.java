/*
 * Holds process-wide state: a static instance, a list of activities that callers register, a
 * location client and the shared QQ client. It also sets up the image loader at start. Activities
 * added through addActivity can be finished one at a time, by class name, or all at once through
 * exit.
 */
package com.lanrarel.qbaby.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.baidu.location.LocationClient;
import com.tencent.tauth.Tencent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

public class QBabyApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null until the application object has been created.
	 */
	private static QBabyApplication instance;

	// 打开的Activity
	private List<Activity> activityList = new LinkedList<Activity>();

	// 百度定位
	public LocationClient mLocationClient;

	public static QBabyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mLocationClient = new LocationClient(this);
		// QQ分享和登录
		LoginActivity.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		// ImageLoader needs initialising before use; doing it here once with default settings
		// covers the whole process.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 添加Activity到容器中
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 结束一个Activity
	 * @param activity
	 */
	public void finishOneActivity(Activity activity) {
		activityList.remove(activity);
		activity.finish();
	}

	/**
	 * 按类名结束Activity
	 * @param classNames
	 */
	public void closeActivityByClassName(String[] classNames) {
		// Loops over a copy so that removing from activityList inside the loop does not disturb
		// the iteration. Names are matched against the full class name, such as
		// com.lanrarel.qbaby.activity.LoginActivity.
		for (Activity activity : new LinkedList<Activity>(activityList)) {
			for (String name : classNames) {
				if (activity.getClass().getName().equals(name)) {
					activityList.remove(activity);
					activity.finish();
				}
			}
		}
	}

	/**
	 * 结束所有Activity，退出程序
	 */
	public void exit() {
		// Finishes each tracked activity, then empties the list; activities that were never added
		// are not touched.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	public TelephonyManager getTelephonyManager() {
		return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	}
}

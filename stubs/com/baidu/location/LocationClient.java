/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no
 * public registry serves. It holds the options the app sets and locates nothing: the
 * device and Baidu's location service are not rebuilt here.
 */
package com.baidu.location;

import android.content.Context;

public class LocationClient {

	private LocationClientOption option;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

}

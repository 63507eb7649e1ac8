/*
 * Stand-in for the Umeng social SDK's SocializeConfig. No SSO activity is ever started,
 * so there is no handler to pass a result to: getSsoHandler answers null (the app checks).
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}

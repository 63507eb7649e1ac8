/*
 * Stand-in for the Umeng social SDK's UMSsoHandler: the SSO result it is handed is ignored.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}

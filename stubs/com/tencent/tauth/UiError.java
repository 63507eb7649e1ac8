/*
 * Stand-in for the Tencent QQ connect SDK's UiError: the fields the app reads.
 */
package com.tencent.tauth;

public class UiError {

	public String errorMessage;
	public String errorDetail;
}

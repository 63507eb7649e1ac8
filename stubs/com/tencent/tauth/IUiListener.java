/*
 * Stand-in for the Tencent QQ connect SDK's IUiListener: the callbacks the app implements.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}

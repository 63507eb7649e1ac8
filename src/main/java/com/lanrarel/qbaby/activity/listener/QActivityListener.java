package com.lanrarel.qbaby.activity.listener;

public interface QActivityListener {
	/**
	 * api请求完成，返回数据
	 * @param result
	 */
	void onAPIDataSuccess(String result);
	
	/**
	 * api请求失败
	 * @param errorCode
	 * @param errorMessage
	 */
	void onAPIDataFailure(String errorCode,String errorMessage);
}

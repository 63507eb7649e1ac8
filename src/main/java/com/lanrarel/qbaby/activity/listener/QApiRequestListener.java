package com.lanrarel.qbaby.activity.listener;

import com.lanrarel.qbaby.activity.webservice.QApiRequest;
import com.lanrarel.qbaby.activity.webservice.QApiResponse;

public interface QApiRequestListener {
	/**
	 * 请求成功，返回数据
	 * @param apiResponse
	 * @param apiRequest
	 * @param requestId
	 */
	void onSuccess(QApiResponse apiResponse,QApiRequest apiRequest,String requestId);
	
	/**
	 * 请求失败
	 * @param requestId
	 * @param apiRequest
	 */
	void onFailure(String requestId,QApiRequest apiRequest);
}

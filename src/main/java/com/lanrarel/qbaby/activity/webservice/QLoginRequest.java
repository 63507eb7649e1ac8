package com.lanrarel.qbaby.activity.webservice;

/**请求，对应响应QLoginResponse
 */
public class QLoginRequest extends QApiRequest {

}

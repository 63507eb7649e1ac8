package com.lanrarel.qbaby.activity.webservice;

/**QLoginRequest的响应，ConnectionUtil按类名反射得到
 */
public class QLoginResponse extends QApiResponse {

}

package com.lanrarel.qbaby.activity.webservice;

import com.lanrarel.qbaby.url.json.RpsMsg;

/**api响应，Account和Content同RpsMsg
 */
public class QApiResponse extends RpsMsg {

}

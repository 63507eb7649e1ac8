package com.lanrarel.qbaby.activity.utils;

/**ConnectionUtil解析响应前创建，解析由JsonUtil完成
 */
public class JsonUtility {

}

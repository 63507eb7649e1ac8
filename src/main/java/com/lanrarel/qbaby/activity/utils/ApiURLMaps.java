/*
 * Builds request URLs by joining the server base with a path looked up by response class name.
 */
package com.lanrarel.qbaby.activity.utils;

import java.util.HashMap;
import java.util.Map;

/**响应类名与请求地址的对应
 */
public class ApiURLMaps {

	// 服务器地址，系统属性qbaby.server可以替换它
	public static final String BASE_URL = "https://www.app.example/mumu3/";

	private static final Map<String, String> urlMaps = new HashMap<String, String>();
	static {
		// QLoginResponse is the only entry, so its URL is the base followed by Api.
		urlMaps.put("QLoginResponse", "Api");
	}

	public static String getBaseURL() {
		return System.getProperty("qbaby.server", BASE_URL);
	}

	public static String getRelativeURLPath(String respName) {
		return getBaseURL() + urlMaps.get(respName);
	}
}

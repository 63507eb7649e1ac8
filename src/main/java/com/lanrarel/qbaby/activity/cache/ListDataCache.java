package com.lanrarel.qbaby.activity.cache;

import java.util.HashMap;
import java.util.Map;

/**列表数据的内存缓存
 */
public class ListDataCache {

	private static ListDataCache instance;

	private Map<String, Object> dataMap = new HashMap<String, Object>();

	private ListDataCache() {
	}

	public static synchronized ListDataCache getInstance() {
		if (instance == null) {
			instance = new ListDataCache();
		}
		return instance;
	}

	/**
	 * 缓存数据
	 * @param data
	 * @param key
	 */
	public synchronized void saveData(Object data, String key) {
		dataMap.put(key, data);
	}

	/**
	 * 取缓存的数据
	 * @param key
	 * @param cls 数据的类型（列表时为元素的类型）
	 * @return 没有时为null
	 */
	public synchronized Object getData(String key, Class<?> cls) {
		return dataMap.get(key);
	}
}

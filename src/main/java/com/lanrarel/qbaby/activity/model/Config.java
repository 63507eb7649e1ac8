/*
 * A single name/value setting pair, both strings; Info and InfoLogin each carry a list of these.
 */
package com.lanrarel.qbaby.activity.model;

/**配置项
 */
public class Config {
	private String keyName;//配置名
	private String keyValue;//配置值
	
	public String getKeyName() {
		return keyName;
	}
	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
	public String getKeyValue() {
		return keyValue;
	}
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
}

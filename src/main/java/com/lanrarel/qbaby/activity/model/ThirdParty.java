/*
 * Mutable id and nickname pair for an outside account, both kept as strings.
 */
package com.lanrarel.qbaby.activity.model;

/**第三方账号
 */
public class ThirdParty {
	private String id;//第三方账号
	private String name;//第三方昵称
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}

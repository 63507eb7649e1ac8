/*
 * Data holder for an age-range setting: a numeric id and a display name, each with a getter and a
 * setter.
 */
package com.lanrarel.qbaby.activity.model;

/**年龄段配置
 */
public class AgeConfig {
	private int id;
	private String name;//年龄段名称
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}

/*
 * Plain data holder for an advertisement: id, name, target url, picture url, type and display
 * position, each with a getter and a setter. Nothing is checked or derived here.
 */
package com.lanrarel.qbaby.activity.model;

/**广告
 */
public class Ad {
	private int id;
	private String name;//广告名称
	private String url;//点击跳转的链接
	private String picUrl;//图片url
	private int type;//广告类型
	private int position;//显示位置
	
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
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
}

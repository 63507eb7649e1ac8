/*
 * Read-only message with an id, title, content and publish time; the time is a string and is not
 * parsed.
 */
package com.lanrarel.qbaby.activity.model;

/**消息
 */
public class News {
	private int id;
	private String title;//标题
	private String content;//内容
	private String createTime;//发布时间
	
	public int getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getCreateTime() {
		return createTime;
	}
}

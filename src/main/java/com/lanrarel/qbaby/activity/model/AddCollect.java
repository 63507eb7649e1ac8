/*
 * Request body for adding a favourite, with the content id and sort id as strings; it has setters
 * only.
 */
package com.lanrarel.qbaby.activity.model;

/**添加收藏（请求）
 */
public class AddCollect {
	private String contentId;//收藏内容主键
	private String sortId;//收藏类型
	
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	public void setSortId(String sortId) {
		this.sortId = sortId;
	}
}

/*
 * One saved item: its content key as a string, plus its title and picture and detail page
 * addresses, all read-only.
 */
package com.lanrarel.qbaby.activity.model;

/**收藏条目
 */
public class CollectList {
	private String contentId;//收藏内容主键
	private String title;//标题
	private String picUrl;//图片url
	private String detailUrl;//详情页url
	
	public String getContentId() {
		return contentId;
	}
	public String getTitle() {
		return title;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
}

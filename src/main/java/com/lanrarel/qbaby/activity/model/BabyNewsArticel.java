/*
 * Read-only record of one news article: its id, category id, title, view count, publish time, and
 * picture and detail page addresses.
 */
package com.lanrarel.qbaby.activity.model;

/**宝贝资讯文章
 */
public class BabyNewsArticel {
	private int id;
	private int sortId;//分类
	private String title;//标题
	/**
	 * View count as stored; no method here changes it.
	 */
	private int watchNum;//浏览次数
	private String articleWhen;//发布时间
	private String picUrl;//图片url
	private String detailUrl;//详情页url
	
	public int getId() {
		return id;
	}
	public int getSortId() {
		return sortId;
	}
	public String getTitle() {
		return title;
	}
	public int getWatchNum() {
		return watchNum;
	}
	public String getArticleWhen() {
		return articleWhen;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
}

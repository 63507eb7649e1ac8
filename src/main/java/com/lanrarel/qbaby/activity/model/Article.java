/*
 * Holder for an encyclopedia article's id, title, keyword and detail page url; it has getters
 * only, so nothing in this class assigns its fields.
 */
package com.lanrarel.qbaby.activity.model;

/**百科文章
 */
public class Article {
	private int id;
	private String title;//标题
	private String keyWord;//关键字
	private String detailUrl;//详情页url
	
	public int getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
}

/*
 * One page of Article entries, together with the paging data for it.
 */
package com.lanrarel.qbaby.activity.model;

import java.util.List;

/**文章列表（分页）
 */
public class PagedArticle {
	private List<Article> list;
	private Page page;
	
	public List<Article> getList() {
		return list;
	}
	public Page getPage() {
		return page;
	}
}

/*
 * One page of Food entries with the paging data that describes it.
 */
package com.lanrarel.qbaby.activity.model;

import java.util.List;

/**食物列表（分页）
 */
public class PagedFood {
	private List<Food> list;
	private Page page;
	
	public List<Food> getList() {
		return list;
	}
	public Page getPage() {
		return page;
	}
}

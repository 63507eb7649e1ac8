/*
 * Pairs one page of saved items with the paging data that describes that page.
 */
package com.lanrarel.qbaby.activity.model;

import java.util.List;

/**收藏列表（分页）
 */
public class Collect {
	private List<CollectList> list;
	private Page page;
	
	public List<CollectList> getList() {
		return list;
	}
	public Page getPage() {
		return page;
	}
}

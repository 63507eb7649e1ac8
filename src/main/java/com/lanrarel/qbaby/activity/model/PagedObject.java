/*
 * One page of Jour records with the paging data that describes it.
 */
package com.lanrarel.qbaby.activity.model;

import java.util.List;

/**记录列表（分页）
 */
public class PagedObject {
	private List<Jour> list;
	private Page page;
	
	public List<Jour> getList() {
		return list;
	}
	public Page getPage() {
		return page;
	}
}

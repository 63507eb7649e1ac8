/*
 * Paging data, shared by the paged list types and by SearchFactor.
 */
package com.lanrarel.qbaby.activity.model;

import java.io.Serializable;

/**分页
 */
public class Page implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 1, so a new Page asks for the first page.
	 */
	private int pageNum=1;//当前页
	/**
	 * Write-only here, while the two totals have only getters.
	 */
	private int pageSize;//每页条数
	private int totalCount;//总条数
	private int totalPageCount;//总页数
	
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public int getTotalPageCount() {
		return totalPageCount;
	}
}

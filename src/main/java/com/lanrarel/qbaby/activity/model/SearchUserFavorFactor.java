/*
 * Serializable query criteria that hold a babyId and a sortId as strings, plus a Page. All three
 * start null, and the setters store values without checks.
 */
package com.lanrarel.qbaby.activity.model;

import java.io.Serializable;

public class SearchUserFavorFactor implements Serializable {
	private static final long serialVersionUID = 1L;
	private String babyId;
	private String sortId;//排列类型
	private Page page;
	public String getSortId() {
		return sortId;
	}
	public void setSortId(String sortId) {
		this.sortId = sortId;
	}
	
	public String getBabyId() {
		return babyId;
	}
	public void setBabyId(String babyId) {
		this.babyId = babyId;
	}
	public Page getPage() {
		return page;
	}
	public void setPage(Page page) {
		this.page = page;
	}
	
}

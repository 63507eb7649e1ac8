/*
 * Serializable search criteria for food entries: a keyword, a sort identifier kept as a string,
 * and a Page. Unset fields stay null, and nothing is validated.
 */
package com.lanrarel.qbaby.activity.model;

import java.io.Serializable;

public class SearchFoodFactor  implements Serializable{
	private static final long serialVersionUID = 1L;
	private String word;
	private String sortId;//排列类型
	private Page page;
	
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getSortId() {
		return sortId;
	}
	public void setSortId(String sortId) {
		this.sortId = sortId;
	}
	public Page getPage() {
		return page;
	}
	public void setPage(Page page) {
		this.page = page;
	}
	
}

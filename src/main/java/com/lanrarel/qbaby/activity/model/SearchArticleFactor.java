/*
 * Serializable search criteria for articles: a keyword, tag, sort and age identifier, all kept as
 * strings, plus a Page for paging. No field is validated or given a default, so any criterion left
 * unset stays null.
 */
package com.lanrarel.qbaby.activity.model;

import java.io.Serializable;

public class SearchArticleFactor implements Serializable {
	private static final long serialVersionUID = 1L;
	private String word;
	private String tagId;
	private String sortId;//排列类型
	private String ageId;
	/**
	 * The Page reference is stored as given, so later changes to that Page object show through
	 * this factor.
	 */
	private Page page;
	
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getTagId() {
		return tagId;
	}
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	public String getSortId() {
		return sortId;
	}
	public void setSortId(String sortId) {
		this.sortId = sortId;
	}
	public String getAgeId() {
		return ageId;
	}
	public void setAgeId(String ageId) {
		this.ageId = ageId;
	}
	public Page getPage() {
		return page;
	}
	public void setPage(Page page) {
		this.page = page;
	}
}

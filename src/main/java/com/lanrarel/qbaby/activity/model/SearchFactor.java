/*
 * Mutable set of record search filters: baby, page, photo time bucket, tag, keyword and a from/to
 * date range. Every field is optional at this level. Nothing here checks that the range is in
 * order or that the filters agree with each other.
 */
package com.lanrarel.qbaby.activity.model;

import java.io.Serializable;

/**记录搜索条件
 */
public class SearchFactor implements Serializable {
	private static final long serialVersionUID = 1L;
	private int babyId;//宝贝主键
	/**
	 * Holds the Page object itself, so a later change to its pageNum also changes this search.
	 */
	private Page page;
	private PhotoTime time;//照片时间
	private int tagId;//标签
	private String word;//关键字
	private String fromDate;//开始日期
	private String toDate;//结束日期
	
	public int getBabyId() {
		return babyId;
	}
	public void setBabyId(int babyId) {
		this.babyId = babyId;
	}
	public Page getPage() {
		return page;
	}
	public void setPage(Page page) {
		this.page = page;
	}
	public PhotoTime getTime() {
		return time;
	}
	public void setTime(PhotoTime time) {
		this.time = time;
	}
	public int getTagId() {
		return tagId;
	}
	public void setTagId(int tagId) {
		this.tagId = tagId;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getFromDate() {
		return fromDate;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	public String getToDate() {
		return toDate;
	}
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
}

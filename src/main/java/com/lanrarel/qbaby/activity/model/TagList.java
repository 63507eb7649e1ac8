/*
 * Groups three Tag lists named first, memo and self. Each starts as an empty ArrayList, so its
 * getter returns a non-null list until a setter replaces it, possibly with null.
 */
package com.lanrarel.qbaby.activity.model;

import java.util.ArrayList;
import java.util.List;

/**对应服务器端TagList
 */
public class TagList{
	/**
	 * Setters replace the list reference rather than copying the list, so later changes to the
	 * passed list show here.
	 */
	private List<Tag> firstTagList=new ArrayList<Tag>();
	private List<Tag> memoTagList=new ArrayList<Tag>();
	private List<Tag> selfTagList=new ArrayList<Tag>();
	public List<Tag> getFirstTagList() {
		return firstTagList;
	}
	public void setFirstTagList(List<Tag> firstTagList) {
		this.firstTagList = firstTagList;
	}
	public List<Tag> getMemoTagList() {
		return memoTagList;
	}
	public void setMemoTagList(List<Tag> memoTagList) {
		this.memoTagList = memoTagList;
	}
	public List<Tag> getSelfTagList() {
		return selfTagList;
	}
	public void setSelfTagList(List<Tag> selfTagList) {
		this.selfTagList = selfTagList;
	}

}

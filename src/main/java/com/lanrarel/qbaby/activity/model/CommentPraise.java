/*
 * Serializable pair of a JourComment list and a JourPraise list. Both fields are package-private,
 * stored by reference, and null until set.
 */
package com.lanrarel.qbaby.activity.model;

import java.io.Serializable;
import java.util.List;

public class CommentPraise implements Serializable{
	private static final long serialVersionUID = 1L;
	List<JourComment> clist;
	List<JourPraise> plist;
	
	public List<JourComment> getClist() {
		return clist;
	}
	public void setClist(List<JourComment> clist) {
		this.clist = clist;
	}
	public List<JourPraise> getPlist() {
		return plist;
	}
	public void setPlist(List<JourPraise> plist) {
		this.plist = plist;
	}
}

/*
 * Pairs a User with a VisibleRange; both references are stored as given and stay null until their
 * setters run.
 */
package com.lanrarel.qbaby.activity.model;

public class RangeDetail {
	private User user;
	private VisibleRange visibleRange;
	
	public User getUser() {
		return user;
	}
	public void setUser(User newUser) {
		this.user = newUser;
	}
	public VisibleRange getVisibleRange() {
		return visibleRange;
	}
	public void setVisibleRange(VisibleRange newVisibleRange) {
		this.visibleRange = newVisibleRange;
	}
}

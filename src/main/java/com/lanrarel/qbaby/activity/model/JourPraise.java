/*
 * A single praise on a record, holding only who gave it.
 */
package com.lanrarel.qbaby.activity.model;

/**记录的赞
 */
public class JourPraise {
	private User user;//点赞人
	
	public User getUser() {
		return user;
	}
}

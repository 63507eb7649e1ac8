/*
 * A Tag extended with an int sum that defaults to 0.
 */
package com.lanrarel.qbaby.activity.model;

public class TagSum extends Tag {
	private static final long serialVersionUID = 1L;
	int sum;
	public int getSum() {
		return sum;
	}
	public void setSum(int sum) {
		this.sum = sum;
	}

}

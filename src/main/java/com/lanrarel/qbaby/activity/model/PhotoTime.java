/*
 * Mutable photo time bucket: a year, month and day, a photo count, and a type that says which of
 * the date parts the bucket groups by.
 */
package com.lanrarel.qbaby.activity.model;

import java.io.Serializable;

/**照片时间
 */
public class PhotoTime implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;//0:月；1:日；2:年
	private int year;
	private int month;
	private int day;
	/**
	 * Number of photos in the bucket; the caller sets it, and this class does not count anything.
	 */
	private int count;//照片数量
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}

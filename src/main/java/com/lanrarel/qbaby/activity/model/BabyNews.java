/*
 * Holds one day's news: a date string and the articles for that date, both read-only here.
 */
package com.lanrarel.qbaby.activity.model;

import java.util.List;

/**某一天的宝贝资讯
 */
public class BabyNews {
	private String dateStr;//日期
	private List<BabyNewsArticel> list;
	
	public String getDateStr() {
		return dateStr;
	}
	public List<BabyNewsArticel> getList() {
		return list;
	}
}

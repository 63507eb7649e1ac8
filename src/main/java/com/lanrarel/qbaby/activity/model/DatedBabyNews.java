/*
 * Wraps a list of BabyNews, one entry per date.
 */
package com.lanrarel.qbaby.activity.model;

import java.util.List;

/**按日期分组的宝贝资讯
 */
public class DatedBabyNews {
	private List<BabyNews> list;
	
	public List<BabyNews> getList() {
		return list;
	}
}

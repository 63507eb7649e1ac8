/*
 * Mutable container for a city list plus its total count; the count is set separately and is not
 * derived from the list size.
 */
package com.lanrarel.qbaby.activity.model;

import java.util.List;

/**城市列表
 */
public class Cities {
	private int totalCount;//城市总数
	private List<City> cities;
	
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public List<City> getCities() {
		return cities;
	}
	public void setCities(List<City> cities) {
		this.cities = cities;
	}
}

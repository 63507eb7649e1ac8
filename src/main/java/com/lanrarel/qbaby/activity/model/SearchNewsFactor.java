/*
 * News search filters, all held as strings: a date range, a sort id and a recommend flag.
 */
package com.lanrarel.qbaby.activity.model;

/**资讯搜索条件
 */
public class SearchNewsFactor {
	private String fromDate;//开始日期
	private String toDate;//结束日期
	/**
	 * The only field with a getter; the others can be set but not read back here.
	 */
	private String sortId;//排列类型
	private String isRecommend;//是否推荐
	
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
	public String getSortId() {
		return sortId;
	}
	public void setSortId(String sortId) {
		this.sortId = sortId;
	}
	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}
}

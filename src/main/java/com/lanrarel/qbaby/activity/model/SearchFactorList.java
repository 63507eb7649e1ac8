/*
 * Choices for a record search: tags with their record counts, and the photo time buckets.
 */
package com.lanrarel.qbaby.activity.model;

import java.util.List;

/**记录搜索条件列表
 */
public class SearchFactorList {
	private List<TagSum> tags;//标签及记录数
	private List<PhotoTime> times;//照片时间
	
	public List<TagSum> getTags() {
		return tags;
	}
	public List<PhotoTime> getTimes() {
		return times;
	}
}

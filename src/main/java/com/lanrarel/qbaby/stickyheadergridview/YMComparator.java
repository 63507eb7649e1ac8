/*
 * Orders GridItems by their date strings in descending order; a null date becomes "" and so sorts
 * after every item with a non-empty date.
 */
package com.lanrarel.qbaby.stickyheadergridview;

import java.util.Comparator;

/**
 * 按图片产生日期排序，新的在前，同一日期的图片排在一起
 */
public class YMComparator implements Comparator<GridItem> {

	@Override
	public int compare(GridItem o1, GridItem o2) {
		String t1 = o1.getTime() == null ? "" : o1.getTime();
		String t2 = o2.getTime() == null ? "" : o2.getTime();
		// yyyy-MM-dd 格式按字符串比较即按日期比较
		return t2.compareTo(t1);
	}
}

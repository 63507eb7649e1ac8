/*
 * Holds one picked image's path, its yyyy-MM-dd date string and a section number that groups
 * images of the same date; section stays 0 until setSection is called.
 */
package com.lanrarel.qbaby.stickyheadergridview;

/**
 * 本地图片选择器中的一张图片
 */
public class GridItem {
	private String path;//图片路径
	private String time;//产生日期 yyyy-MM-dd
	private int section;//所在分段(同一日期同一段)

	public GridItem(String path, String time) {
		this.path = path;
		this.time = time;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}
}

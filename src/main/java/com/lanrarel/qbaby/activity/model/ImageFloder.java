/*
 * Mutable summary of one local image folder: its path, the path of its first image and an image
 * count, all set by callers.
 */
package com.lanrarel.qbaby.activity.model;

/**本地图片文件夹
 */
public class ImageFloder {
	private String dir;//文件夹路径
	private String firstImagePath;//第一张图片路径
	/**
	 * Stored as given, not counted from the folder.
	 */
	private int count;//图片数量
	
	public String getDir() {
		return dir;
	}
	public void setDir(String dir) {
		this.dir = dir;
	}
	public String getFirstImagePath() {
		return firstImagePath;
	}
	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}

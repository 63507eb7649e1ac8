/*
 * A local image path with an uploaded flag; it is Serializable so it can be put into a Bundle.
 */
package com.lanrarel.qbaby.activity.utils;

import java.io.Serializable;

/**本地图片，path为路径，uploaded表示已上传
 */
public class ImageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String path;
	/**
	 * False until setUploaded(true) is called.
	 */
	private boolean uploaded;

	/**
	 * Leaves path null; the other constructor sets it.
	 */
	public ImageBean() {
	}

	public ImageBean(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isUploaded() {
		return uploaded;
	}

	public void setUploaded(boolean uploaded) {
		this.uploaded = uploaded;
	}
}

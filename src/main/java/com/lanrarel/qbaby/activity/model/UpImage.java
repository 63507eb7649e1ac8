/*
 * Holds the address of an uploaded image.
 */
package com.lanrarel.qbaby.activity.model;

/**上传的图片
 */
public class UpImage {
	private String url;//图片url
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}

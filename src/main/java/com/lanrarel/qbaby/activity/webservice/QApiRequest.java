/*
 * Carries only a tag string that callers set and compare to tell requests apart.
 */
package com.lanrarel.qbaby.activity.webservice;

/**api请求，requestTag区分请求
 */
public class QApiRequest {

	private String requestTag;

	public String getRequestTag() {
		return requestTag;
	}

	public void setRequestTag(String requestTag) {
		this.requestTag = requestTag;
	}
}

/*
 * Write-only keyword and page for a knowledge search; nothing here reads them back.
 */
package com.lanrarel.qbaby.activity.model;

/**百科搜索条件
 */
public class SearchKnowledgeFactor {
	private String word;//关键字
	private Page page;
	
	public void setWord(String word) {
		this.word = word;
	}
	public void setPage(Page page) {
		this.page = page;
	}
}

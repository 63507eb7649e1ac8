/*
 * Holds an outgoing request: an account header that identifies client and user, plus an arbitrary
 * Content object serialized alongside it.
 */
package com.lanrarel.qbaby.url.json;

public class RqtMsg{
	
	 // 请求参数帐户
	private RqtMsgAccount Account = null;
	
	 // 请求参数内容
	private Object Content = null;

	public RqtMsg() {

	}

	public RqtMsg(RqtMsgAccount account, Object content) {
		super();
		Account = account;
		this.Content = content;
	}

	public RqtMsgAccount getAccount() {
		return Account;
	}
	public void setAccount(RqtMsgAccount account) {
		this.Account = account;
	}
	public Object getContent() {
		return Content;
	}
	public void setContent(Object content) {
		this.Content = content;
	}
	
}

/*
 * Holds a parsed server response: an account header with the result status, and the body kept as
 * an unparsed JsonElement. Callers decode the body later into whatever type fits the action.
 */
package com.lanrarel.qbaby.url.json;

import com.google.gson.JsonElement;

public class RpsMsg{
	
	// 响应参数帐户
	private RpsMsgAccount Account;
	// 响应参数内容
	private JsonElement Content;
	
	public RpsMsg() {

	}

	public RpsMsg(RpsMsgAccount account, JsonElement content) {
		super();
		Account = account;
		this.Content = content;
	}
	
	public RpsMsgAccount getAccount() {
		return Account;
	}
	public void setAccount(RpsMsgAccount account) {
		this.Account = account;
	}
	public JsonElement getContent() {
		return Content;
	}
	public void setContent(JsonElement content) {
		this.Content = content;
	}
	
}

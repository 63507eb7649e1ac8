/*
 * Holds the response header fields that come back with each server reply: version, result, action,
 * and any coins or level score added.
 */
package com.lanrarel.qbaby.url.json;

public class RpsMsgAccount{
	
	// 版本号
	private String Version;
	// 操作结果
	private String Result;
	
	private String Action;
	
	/**
	 * Starts at 0 through the field initializer, so when the no-argument constructor is used and
	 * the key is absent, it reads as no coins added.
	 */
	private int AddCoins = 0;//可能会返回金币
	
	/**
	 * Same as AddCoins: stays 0 when the response carries no score.
	 */
	private int AddLevelScores = 0;//分数返回
	
	public RpsMsgAccount() {

	}

	/**
	 * Sets only version and result. Action and the two counters keep their defaults.
	 */
	public RpsMsgAccount(String version, String result) {
		super();
		this.Version = version;
		this.Result = result;
	}
	
	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		this.Version = version;
	}
	public String getResult() {
		return Result;
	}
	public void setResult(String result) {
		this.Result = result;
	}

	public String getAction() {
		return Action;
	}

	public void setAction(String action) {
		Action = action;
	}

	public int getAddCoins() {
		return AddCoins;
	}

	public void setAddCoins(int addCoins) {
		AddCoins = addCoins;
	}

	public int getAddLevelScores() {
		return AddLevelScores;
	}

	public void setAddLevelScores(int addLevelScores) {
		AddLevelScores = addLevelScores;
	}
	

}

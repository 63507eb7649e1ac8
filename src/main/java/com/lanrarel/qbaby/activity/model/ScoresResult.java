/*
 * Result of a points award: the action string, the coins and level score added, and a jId.
 */
package com.lanrarel.qbaby.activity.model;

/**积分获取的结果
 */
public class ScoresResult {
	/**
	 * The field names are capitalized, unlike their getters. Both counters start at 0, and jId
	 * also defaults to 0.
	 */
	private String Action; //获取积分的行为
	private int AddCoins=0;//增加的q币
	private int AddLevelScores=0;//增加的级别积分	
	private long jId;
	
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
	public long getjId() {
		return jId;
	}
	public void setjId(long jId) {
		this.jId = jId;
	}
}

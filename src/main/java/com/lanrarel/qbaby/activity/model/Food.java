/*
 * Read-only food entry with names, picture and detail addresses, and four int fields that say
 * whether each group may eat it.
 */
package com.lanrarel.qbaby.activity.model;

/**食物
 */
public class Food {
	private int id;
	private String title;//名称
	private String alias;//别名
	private String picUrl;//图片url
	private String detailUrl;//详情页url
	/**
	 * The four bene fields are plain ints, and this class does not define their scale of values.
	 */
	private int beneMother;//孕妇能否吃
	private int beneMonth;//产妇能否吃
	private int beneFeed;//哺乳期能否吃
	private int beneBaby;//婴幼儿能否吃
	
	public int getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getAlias() {
		return alias;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
	public int getBeneMother() {
		return beneMother;
	}
	public int getBeneMonth() {
		return beneMonth;
	}
	public int getBeneFeed() {
		return beneFeed;
	}
	public int getBeneBaby() {
		return beneBaby;
	}
}

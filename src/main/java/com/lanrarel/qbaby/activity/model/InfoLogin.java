/*
 * Login result bundle: the user, ads, config pairs, tags, the default baby relationship and an
 * area.
 */
package com.lanrarel.qbaby.activity.model;

import java.util.List;

/**登录返回的信息
 */
public class InfoLogin {
	private User user;
	private List<Ad> ads;
	private List<Config> configs;
	private List<Tag> tags;
	/**
	 * A Relationship, so it carries the user, the baby and the role together.
	 */
	private Relationship defaultBaby;//默认宝贝
	private Area area;
	
	public User getUser() {
		return user;
	}
	public List<Ad> getAds() {
		return ads;
	}
	public List<Config> getConfigs() {
		return configs;
	}
	public List<Tag> getTags() {
		return tags;
	}
	public Relationship getDefaultBaby() {
		return defaultBaby;
	}
	public Area getArea() {
		return area;
	}
}

/*
 * Startup data: ads, config pairs and an area, exposed only through getters.
 */
package com.lanrarel.qbaby.activity.model;

import java.util.List;

/**启动信息
 */
public class Info {
	private List<Ad> ads;
	private List<Config> configs;
	private Area area;
	
	public List<Ad> getAds() {
		return ads;
	}
	public List<Config> getConfigs() {
		return configs;
	}
	public Area getArea() {
		return area;
	}
}

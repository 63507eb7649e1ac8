/*
 * Holds one nursery song's title, cover address, length and audio address, and is Serializable so
 * a song can be written into a Bundle.
 */
package com.lanrarel.qbaby.activity.model;

import java.io.Serializable;

/**儿歌
 */
public class BabySong implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;//歌名
	private String coverUrl;//封面url
	/**
	 * Length in whole seconds, so 125 means 2:05.
	 */
	private int duration;//时长（秒）
	private String songUrl;//音频url
	
	public String getTitle() {
		return title;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public int getDuration() {
		return duration;
	}
	public String getSongUrl() {
		return songUrl;
	}
}

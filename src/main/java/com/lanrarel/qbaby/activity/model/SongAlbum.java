/*
 * Song album with an id, title, cover address and its songs; it is Serializable, and so are the
 * BabySong items it lists.
 */
package com.lanrarel.qbaby.activity.model;

import java.io.Serializable;
import java.util.List;

/**儿歌专辑
 */
public class SongAlbum implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;//专辑名
	private String coverUrl;//封面url
	/**
	 * Has no setter, so this may be null.
	 */
	private List<BabySong> songlist;//歌曲列表
	
	public int getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public List<BabySong> getSonglist() {
		return songlist;
	}
}

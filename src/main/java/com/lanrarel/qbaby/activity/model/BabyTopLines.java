/*
 * Groups one dateStr with a list of BabyNewsArticel items and a list of SongAlbum items; both
 * lists are held by reference and stay null until set.
 */
package com.lanrarel.qbaby.activity.model;

import java.util.List;

public class BabyTopLines {
	private String dateStr;
	private List<BabyNewsArticel> newslist;
	private List<SongAlbum> albumlist;
	
	public String getDateStr() {
		return dateStr;
	}
	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}
	public List<BabyNewsArticel> getNewslist() {
		return newslist;
	}
	public void setNewslist(List<BabyNewsArticel> newslist) {
		this.newslist = newslist;
	}
	public List<SongAlbum> getAlbumlist() {
		return albumlist;
	}
	public void setAlbumlist(List<SongAlbum> albumlist) {
		this.albumlist = albumlist;
	}
}

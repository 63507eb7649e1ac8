package com.lanrarel.qbaby.activity.model;

import java.util.List;

/**专辑列表（分页）
 */
public class PagedAlbum {
	private List<SongAlbum> list;
	
	public List<SongAlbum> getList() {
		return list;
	}
}

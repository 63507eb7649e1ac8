/*
 * One page of song albums, together with the paging data for that page.
 */
package com.lanrarel.qbaby.activity.model;

import java.util.List;

/**专辑列表（分页）
 */
public class PagedAlbum {
	private List<SongAlbum> list;
	private Page page;
	
	public List<SongAlbum> getList() {
		return list;
	}

	public Page getPage() {
		return page;
	}
}

/*
 * Data holder for one category: a numeric id and a name, each with a getter and a setter.
 */
package com.lanrarel.qbaby.activity.model;

/**文章/儿歌/食物分类
 */
public class ArticleSongsSort {
	private int id;
	private String name;//分类名称
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}

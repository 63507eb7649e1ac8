/*
 * Mutable city entry with an id, a name, a parent name and two int flags.
 */
package com.lanrarel.qbaby.activity.model;

/**城市
 */
public class City {
	private int id;
	private String name;//城市名
	/**
	 * Has a setter but no getter, so this class only ever writes this value.
	 */
	private String f_name;//上级名称
	/**
	 * The flag is kept as an int and stored as given, with no check that it is 0 or 1.
	 */
	private int isMuni;//是否直辖市
	private int isCity;//是否城市
	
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
	public void setF_name(String f_name) {
		this.f_name = f_name;
	}
	public int getIsMuni() {
		return isMuni;
	}
	public void setIsMuni(int isMuni) {
		this.isMuni = isMuni;
	}
	public int getIsCity() {
		return isCity;
	}
	public void setIsCity(int isCity) {
		this.isCity = isCity;
	}
}

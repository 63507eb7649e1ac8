/*
 * Plain data holder for one area: an integer id, a name, an fName, a set of weather, temperature
 * and wind strings prefixed d or n, and the time they were last updated. It has no behavior beyond
 * getters and setters, so any value, including null, passes through unchanged.
 */
package com.lanrarel.qbaby.activity.model;

import java.util.Date;

/**区域城市
 */
public class Area {
	private int id;
	private String name;
	private String fName;
	
	/**
	 * The weather, temperature and wind values are kept as strings, so no unit or format is
	 * enforced here; callers parse or show them, and each stays null until its setter runs.
	 */
	private String dWeather;
	private String nWeather;
	private String dTWeather;
	private String nTWeather;
	private String dTemp;
	private String nTemp;
	private String nWindDir;
	private String dWindDir;
	private String dWindP;
	private String nWindP;
	
	/**
	 * Neither constructor sets this, so it is null until setUpdateTime is called.
	 */
	private Date updateTime;
	
	/**
	 * Leaves every field at its default: id 0, and all strings and updateTime null.
	 */
	public Area(){}
	
	/**
	 * Sets only the identifying fields; every weather field and updateTime stays null.
	 */
	public Area(int id,String name,String fName) {
		this.id=id;
		this.name=name;
		this.fName=fName;
	}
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
	public String getfName() {
		return fName;
	}
	public void setfName(String fName) {
		this.fName = fName;
	}
	public String getdWeather() {
		return dWeather;
	}
	public void setdWeather(String dWeather) {
		this.dWeather = dWeather;
	}
	public String getnWeather() {
		return nWeather;
	}
	public void setnWeather(String nWeather) {
		this.nWeather = nWeather;
	}

	public String getdTWeather() {
		return dTWeather;
	}
	public void setdTWeather(String dTWeather) {
		this.dTWeather = dTWeather;
	}
	public String getnTWeather() {
		return nTWeather;
	}
	public void setnTWeather(String nTWeather) {
		this.nTWeather = nTWeather;
	}
	public String getdTemp() {
		return dTemp;
	}
	public void setdTemp(String dTemp) {
		this.dTemp = dTemp;
	}
	public String getnTemp() {
		return nTemp;
	}
	public void setnTemp(String nTemp) {
		this.nTemp = nTemp;
	}
	public String getnWindDir() {
		return nWindDir;
	}
	public void setnWindDir(String nWindDir) {
		this.nWindDir = nWindDir;
	}
	public String getdWindDir() {
		return dWindDir;
	}
	public void setdWindDir(String dWindDir) {
		this.dWindDir = dWindDir;
	}
	public String getdWindP() {
		return dWindP;
	}
	public void setdWindP(String dWindP) {
		this.dWindP = dWindP;
	}
	public String getnWindP() {
		return nWindP;
	}
	public void setnWindP(String nWindP) {
		this.nWindP = nWindP;
	}
	/**
	 * Returns the stored Date reference itself, so a caller that mutates it also changes this
	 * Area's value.
	 */
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}

/*
 * Describes one vaccine: id, name, minimum age as text and as a month count, free and necessary
 * flags held as ints, prevention, target and allergy texts, and an optional VaccineRecord. It only
 * stores values, and suitableAge and suitableMonth are separate fields that are not kept in step.
 */
package com.lanrarel.qbaby.activity.model;

/**疫苗
 */
public class Vaccine {
	private int id;
	private String name;
	private String suitableAge;//接种最小年龄
	private int suitableMonth;//接种最小月龄
	/**
	 * isFree and isNecessary are ints, not booleans; both default to 0, and callers decide what
	 * each value means.
	 */
	private int isFree;//是否免费
	private int isNecessary;//是否必须
	private String prevent;//预防
	private String object;//使用对象
	private String allergy;//过敏反应
	/**
	 * Null until setRecord is called, so code that reads it must handle a missing record.
	 */
	private VaccineRecord record;
	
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
	public String getSuitableAge() {
		return suitableAge;
	}
	public void setSuitableAge(String suitableAge) {
		this.suitableAge = suitableAge;
	}
	public int getSuitableMonth() {
		return suitableMonth;
	}
	public void setSuitableMonth(int suitableMonth) {
		this.suitableMonth = suitableMonth;
	}
	public int getIsFree() {
		return isFree;
	}
	public void setIsFree(int isFree) {
		this.isFree = isFree;
	}
	public int getIsNecessary() {
		return isNecessary;
	}
	public void setIsNecessary(int isNecessary) {
		this.isNecessary = isNecessary;
	}
	public String getPrevent() {
		return prevent;
	}
	public void setPrevent(String prevent) {
		this.prevent = prevent;
	}
	public String getObject() {
		return object;
	}
	public void setObject(String object) {
		this.object = object;
	}
	public String getAllergy() {
		return allergy;
	}
	public void setAllergy(String allergy) {
		this.allergy = allergy;
	}
	public VaccineRecord getRecord() {
		return record;
	}
	public void setRecord(VaccineRecord record) {
		this.record = record;
	}
	
}

/*
 * Request body for recording a vaccination, holding the record id, baby id, vaccine id and
 * vaccination date as strings; it has setters only.
 */
package com.lanrarel.qbaby.activity.model;

/**添加疫苗接种记录（请求）
 */
public class AddVaccin {
	private String id;
	private String babyId;//宝贝主键
	private String vaccineId;//疫苗主键
	private String vaccineWhen;//接种日期
	
	public void setId(String id) {
		this.id = id;
	}
	public void setBabyId(String babyId) {
		this.babyId = babyId;
	}
	public void setVaccineId(String vaccineId) {
		this.vaccineId = vaccineId;
	}
	public void setVaccineWhen(String vaccineWhen) {
		this.vaccineWhen = vaccineWhen;
	}
}

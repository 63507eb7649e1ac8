/*
 * Holds only a vaccination date, as a string.
 */
package com.lanrarel.qbaby.activity.model;

/**疫苗接种记录
 */
public class VaccineRecord {
	private String vaccineWhen;//接种日期
	
	public String getVaccineWhen() {
		return vaccineWhen;
	}
}

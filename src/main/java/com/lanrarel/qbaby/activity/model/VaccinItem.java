/*
 * One vaccine dose entry, carrying its schedule ages in days, an interval, two dates held as long
 * values, descriptive texts, and a kind value used for display. Beyond the accessors,
 * getStartMonth turns startAge into a month number, and getTitleName builds a Chinese title from
 * vaccineDesc and doseId using the NUMS digit table.
 */
package com.lanrarel.qbaby.activity.model;

/**宝贝接种的疫苗
 */
public class VaccinItem {
	private long id;
	private int doseId;//历史疫苗接种的 dose no
	private String doseName;//不同种类的peiId（如第几针/第几类）
	private int startAge;//该剂量的起始天龄
	private int intervalDays;//本次接种距离上次接种间隔的天数，第一针为0
	private String type;//法定种类 E 免疫规划疫苗 ；O 非免疫规划疫苗
	private int endAge;//上次剂量的最大有效天龄
	/**
	 * recordDate and futureDate are plain longs that default to 0; nothing here converts or
	 * compares them.
	 */
	private long recordDate; //实际接种日期 
	private long futureDate; //推算接种日期
	
	private int recommendIndex;
	private String vaccineType;//接种类型（第几针，第几类）
	private String vaccineDoseCount;//针或类
	private String vaccineDesc;//疫苗名称
	private String tradeName;//商品名
	private String necessity;//推荐程度
	private String object;//预防对象
	private String prophylaxis;//预防疾病
	private String adverseReactions;//不良反应
	/**
	 * Defaults to false, and kind defaults to 0; both setters accept any value without checks.
	 */
	private boolean special=false;//是否是自选疫苗
	private int kind=0;//疫苗的种类值 0:尚未接种；1、2、3：预计接种的疫苗种类，用于颜色显示判断
	// 1：当月预计接种的疫苗，2：近期预计接种的疫苗，3：远期预计接种的疫苗，
	private static final String[] NUMS = new String[] { "零", "一", "二", "三", "四", "五", "六", "七", "八","九" };
	public String getAdverseReactions() {
		return adverseReactions;
	}
	public int getDoseId() {
		return doseId;
	}
	public String getDoseName() {
		return doseName;
	}
	public int getEndAge() {
		return endAge;
	}
	public long getFutureDate() {
		return futureDate;
	}
	public long getId() {
		return id;
	}
	
	public int getIntervalDays() {
		return intervalDays;
	}
	public int getKind() {
		return kind;
	}
	public String getNecessity() {
		return necessity;
	}
	public String getObject() {
		return object;
	}
	public String getProphylaxis() {
		return prophylaxis;
	}
	public int getRecommendIndex() {
		return recommendIndex;
	}
	public long getRecordDate() {
		return recordDate;
	}
	public int getStartAge() {
		return startAge;
	}
	//由起始天龄换算出月龄（每30天为一个月）
	public int getStartMonth() {
		// Worked example: a startAge from 1 to 30 gives month 1, 31 to 60 gives 2, and 61 gives 3.
		// A startAge of 0 also gives 1, because Java int division truncates toward zero, so -1/30
		// is 0.
		return (startAge - 1) / 30 + 1;
	}
	public String getTitleName() {
		
		// Only the last decimal digit of doseId is used, so doseId 3 and doseId 13 both give 第三剂.
		// A null vaccineDesc appears as the text "null". doseId must be non-negative, because a
		// negative remainder makes the array lookup throw ArrayIndexOutOfBoundsException.
		return vaccineDesc+"第"+NUMS[doseId%10]+"剂";
	}
	public String getTradeName() {
		return tradeName;
	}
	public String getType() {
		return type;
	}
	public String getVaccineDesc() {
		return vaccineDesc;
	}
	public String getVaccineDoseCount() {
		return vaccineDoseCount;
	}
	public String getVaccineType() {
		return vaccineType;
	}
	public boolean isSpecial() {
		return special;
	}
	public void setAdverseReactions(String adverseReactions) {
		this.adverseReactions = adverseReactions;
	}
	public void setDoseId(int doseId) {
		this.doseId = doseId;
	}
	public void setDoseName(String doseName) {
		this.doseName = doseName;
	}
	public void setEndAge(int endAge) {
		this.endAge = endAge;
	}
	public void setFutureDate(long futureDate) {
		this.futureDate = futureDate;
	}
	public void setId(long id) {
		this.id = id;
	}

	public void setIntervalDays(int intervalDays) {
		this.intervalDays = intervalDays;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}
	
	public void setNecessity(String necessity) {
		this.necessity = necessity;
	}
	public void setObject(String object) {
		this.object = object;
	}
	public void setProphylaxis(String prophylaxis) {
		this.prophylaxis = prophylaxis;
	}
	public void setRecommendIndex(int recommendIndex) {
		this.recommendIndex = recommendIndex;
	}
	public void setRecordDate(long recordDate) {
		this.recordDate = recordDate;
	}
	public void setSpecial(boolean special) {
		this.special = special;
	}
	public void setStartAge(int startAge) {
		this.startAge = startAge;
	}
	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setVaccineDesc(String vaccineDesc) {
		this.vaccineDesc = vaccineDesc;
	}
	public void setVaccineDoseCount(String vaccineDoseCount) {
		this.vaccineDoseCount = vaccineDoseCount;
	}
	public void setVaccineType(String vaccineType) {
		this.vaccineType = vaccineType;
	}
	
}

/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the options the app sets.
 */
package com.baidu.location;

public class LocationClientOption {

	/**
	 * This stub has only Hight_Accuracy; the Baidu SDK's LocationMode also offers Battery_Saving
	 * and Device_Sensors.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}

	private LocationMode locationMode;
	private String coorType;
	private int scanSpan;
	private boolean isNeedAddress;

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}

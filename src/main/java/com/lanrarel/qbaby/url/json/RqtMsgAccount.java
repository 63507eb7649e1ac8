/*
 * Holds the request header describing the calling client and user: origin, version, device model
 * and ID, user name, ID and password, screen resolution, action, and third-party login source and
 * ID. Each field has a plain getter and setter.
 */
package com.lanrarel.qbaby.url.json;

public class RqtMsgAccount{
	
	// 来源系统
	private String Origin;
	// 版本号
	private String Version;
	// 终端硬件类型
	private String Model;
	// 设备号
	private String DeviceId;
	// 用户名称
	private String UserName;
	//用户ID
	private int UserId;
	// 屏幕分辨率
	private int[] Resolution;
	// 操作动作
	private String Action;
	/**
	 * Stored and returned as plain text, exactly as set.
	 */
	private String UserPsd;
	
	
	/**
	 * Filled only through its setter.
	 */
	private String ThirdOrigin;//第三方来源
	
	private String ThirdId;//第三方ID
	
	
	public RqtMsgAccount() {

	}

	/**
	 * Fills origin, version, model, device ID, user name, resolution and action. UserId, UserPsd
	 * and the two third-party fields keep their defaults of 0 or null until their setters are
	 * called.
	 */
	public RqtMsgAccount(String origin, String version, String model,
			String deviceId, String userName, int shopId, int[] resolution,
			String action) {
		super();
		this.Origin = origin;
		this.Version = version;
		this.Model = model;
		this.DeviceId = deviceId;
		this.UserName = userName;
		// Stores the caller's array reference, so later changes to that array show through this
		// object.
		this.Resolution = resolution;
		this.Action = action;
	}
	
	public String getOrigin() {
		return Origin;
	}
	public void setOrigin(String origin) {
		this.Origin = origin;
	}
	public String getVersion() {
		return Version;
	}
	public void setVersion(String version) {
		this.Version = version;
	}
	public String getModel() {
		return Model;
	}
	public void setModel(String model) {
		this.Model = model;
	}
	public String getDeviceId() {
		return DeviceId;
	}
	public void setDeviceId(String deviceId) {
		this.DeviceId = deviceId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		this.UserName = userName;
	}
	/**
	 * Returns the stored array itself, so callers can change it in place.
	 */
	public int[] getResolution() {
		return Resolution;
	}
	public void setResolution(int[] resolution) {
		this.Resolution = resolution;
	}
	public String getAction() {
		return Action;
	}
	public void setAction(String action) {
		this.Action = action;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}

	public String getUserPsd() {
		return UserPsd;
	}

	public void setUserPsd(String userPsd) {
		UserPsd = userPsd;
	}

	public String getThirdOrigin() {
		return ThirdOrigin;
	}

	public void setThirdOrigin(String thirdOrigin) {
		ThirdOrigin = thirdOrigin;
	}

	public String getThirdId() {
		return ThirdId;
	}

	public void setThirdId(String thirdId) {
		ThirdId = thirdId;
	}

	
}

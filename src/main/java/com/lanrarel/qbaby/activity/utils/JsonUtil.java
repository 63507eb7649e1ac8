/*
 * Keeps one lazily built RqtMsg whose account carries the client origin, version, device model and
 * device id. Static getters and setters expose the account's user, third-party and screen fields.
 * Every accessor first calls getRqtMsgObject, which creates the message or fills in a missing
 * account, so the accessors can be called in any order. The same object is returned each time, so
 * a value set through it stays until it is overwritten. A shared Gson instance serializes requests
 * and parses responses.
 */
package com.lanrarel.qbaby.activity.utils;

import android.os.Build;
import android.telephony.TelephonyManager;

import com.lanrarel.qbaby.activity.QBabyApplication;
import com.lanrarel.qbaby.url.json.RpsMsg;
import com.lanrarel.qbaby.url.json.RqtMsg;
import com.lanrarel.qbaby.url.json.RqtMsgAccount;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class JsonUtil {
	
	/**
	 * Null until the first accessor call. After that, every caller gets this same instance.
	 */
	private static RqtMsg rqtMsg;
	private static final Gson gson = new Gson();
	
	public static RqtMsg getRqtMsgObject(){
		// Both branches build the same account. The second branch covers a message that exists but
		// whose account is null.
		if( rqtMsg == null ){
			rqtMsg = new RqtMsg();
			RqtMsgAccount rma = new RqtMsgAccount();
			TelephonyManager mTelephonyMgr = QBabyApplication.getInstance().getTelephonyManager();
			rma.setOrigin("client_androId");
			rma.setVersion("1.3.4");
			rma.setModel(Build.MODEL);
			rma.setDeviceId(mTelephonyMgr.getDeviceId());
			rqtMsg.setAccount(rma);
		}else if( rqtMsg.getAccount() == null ){
			RqtMsgAccount rma = new RqtMsgAccount();
			TelephonyManager mTelephonyMgr = QBabyApplication.getInstance().getTelephonyManager();
			rma.setOrigin("client_androId");
			rma.setVersion("1.3.4");
			rma.setModel(Build.MODEL);
			rma.setDeviceId(mTelephonyMgr.getDeviceId());
			rqtMsg.setAccount(rma);
		}
		return rqtMsg;
	}
	public static RqtMsg getRqtMsgObject(String FCN) {
		getRqtMsgObject();
		// Stores the action name on the shared account, replacing any earlier action.
		rqtMsg.getAccount().setAction(FCN);
		return rqtMsg;
	}
	/**
	 * 获取设备唯一标识
	 * 
	 * @return
	 */
	public static String getDeviceId() {
		getRqtMsgObject();
		return rqtMsg.getAccount().getDeviceId();
	}
	
	/**
	 *  设置分辨率
	 * @param resolution 大小为2位的int数组 0位为宽 1位为高
	 */
	public static void setScreenWH(int[] resolution) {
		getRqtMsgObject();
		rqtMsg.getAccount().setResolution(resolution);
	}
	/**
	 * 获取分辨率
	 * 
	 * @return 0=width 1=height
	 */
	public static int[] getScreenWH() {
		getRqtMsgObject();
		return rqtMsg.getAccount().getResolution();
	}
	
	/**
	 * 设置用户名
	 * @param userName
	 */
	public static void setUserName(String userName){
		getRqtMsgObject();
		rqtMsg.getAccount().setUserName(userName);
	}
	/**
	 * 获取用户名
	 * @return
	 */
	public static String getUserName(){
		getRqtMsgObject();
		return rqtMsg.getAccount().getUserName();
	}
	/**
	 * 设置密码
	 * @param password
	 */
	public static void setUserPsd(String password){
		getRqtMsgObject();
		rqtMsg.getAccount().setUserPsd(password);
	}
	/**
	 * 获取密码
	 * @return
	 */
	public static String getUserPsd(){
		getRqtMsgObject();
		return rqtMsg.getAccount().getUserPsd();
	}
	/**
	 * 设置用户ID
	 * @param userId
	 */
	public static void setUserId(int userId){
		getRqtMsgObject();
		rqtMsg.getAccount().setUserId(userId);
	}
	/**
	 * 获取用户ID
	 * @return
	 */
	public static int getUserId(){
		getRqtMsgObject();
		return rqtMsg.getAccount().getUserId();
	}
	/**
	 * 获取第三方来源
	 * @return
	 */
	public static String getThirdOrigin() {
		getRqtMsgObject();
		return rqtMsg.getAccount().getThirdOrigin();
	}
	/**
	 * 设置第三方来源
	 * @param thirdOrigin
	 */
	public static void setThirdOrigin(String thirdOrigin) {
		getRqtMsgObject();
		rqtMsg.getAccount().setThirdOrigin(thirdOrigin);
	}
	/**
	 * 获取第三方用户ID
	 * @return
	 */
	public static String getThirdId() {
		getRqtMsgObject();
		return rqtMsg.getAccount().getThirdId();
	}
	/**
	 * 设置第三方用户ID
	 * @param thirdId
	 */
	public static void setThirdId(String thirdId) {
		getRqtMsgObject();
		rqtMsg.getAccount().setThirdId(thirdId);
	}
	
	/**
	 * Sets the payload on the message passed in, which may be the shared template. Returns the
	 * same object for chaining.
	 */
	public static RqtMsg setRqtMsgContent(RqtMsg msg,Object obj){
		msg.setContent(obj);
		return msg;
	}
	public static String getString(Object obj) { 
		return gson.toJson(obj);
	} 
	/**
	 * Takes a raw Class, so callers must cast the result. The Type overload is for generic types
	 * such as lists.
	 */
	public static Object getObject(JsonElement content,Class clazz){
		return gson.fromJson(content, clazz);
	}
	public static Object getObject(JsonElement content,Type type){
		return gson.fromJson(content, type);
	}
	/**
	 * Parses a whole response string. A malformed string makes Gson throw JsonSyntaxException,
	 * which is not caught here.
	 */
	public static RpsMsg getRpsMsg(String re){
		RpsMsg msg = gson.fromJson(re, RpsMsg.class);
		return msg;
	}
	
}

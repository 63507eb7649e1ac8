/*
 * Holds process-wide mutable settings as public static fields that any code may read or overwrite;
 * nothing here synchronizes access.
 */
package com.lanrarel.qbaby.activity.utils;

import com.lanrarel.qbaby.activity.model.Area;
import com.lanrarel.qbaby.activity.model.Relationship;
import com.lanrarel.qbaby.activity.model.ScoresResult;

import java.util.ArrayList;
import java.util.List;

/**全局参数
 */
public class ParameterConfig {

	// 微信
	public static final String appID_weixin = "YOUR_WEIXIN_APP_ID";
	public static final String appSecret_weixin = "YOUR_WEIXIN_APP_SECRET";

	/**
	 * Starts false in every new process; this class does not persist it.
	 */
	public static boolean isLogin = false;
	// 当前宝贝的关系
	public static Relationship relation;
	// 所在城市，服务器返回前为空城市
	public static Area area = new Area();
	// 定位得到的城市
	public static String location;
	// 屏幕分辨率 0宽 1高
	public static int[] resolution;
	// 已选的图片
	public static List<ImageBean> selectedPicList = new ArrayList<ImageBean>();
	// 每天登录的积分
	public static ScoresResult SR_LOG;
	// 添加宝贝后需要邀请的亲人
	public static int needInviting;
}

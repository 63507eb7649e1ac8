/*
 * Drives the log-in screen once for each third-party provider and checks what the server recorded
 * for each session. The test writes an id and a nickname into static fields on the Tencent,
 * UMWXHandler and SsoHandler classes. Each login() call then builds a new LoginActivity, taps one
 * provider button and waits for it to finish into the main tabs. It then reads the user back
 * through GetUInfo from the local database. The nanoTime suffix keeps the ids unique on each run,
 * so every provider starts out with a new account.
 */
package com.lanrarel.qbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.lanrarel.qbaby.QBabyTestCase;
import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.JsonUtil;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

/** Log in with QQ, WeChat or Weibo from the log-in screen. */
public class LoginThirdPartyTest extends QBabyTestCase {

	/**
	 * Built on the application context, so login() reads the same database that the GetUInfo
	 * answer is stored in.
	 */
	private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

	@Test
	public void logsInWithEachProviderAndFindsTheSameAccountAgain() throws Exception {
		long n = System.nanoTime();
		Tencent.openId = "qq" + n;
		Tencent.nickname = "QQ妈妈";
		UMWXHandler.unionId = "wx" + n;
		UMWXHandler.nickname = "微信妈妈";
		SsoHandler.uid = String.valueOf(n);
		SsoHandler.screenName = "微博妈妈";

		User qq = login(R.id.qq_btn, "1");
		assertEquals("qq" + n, qq.getQqId());
		assertEquals("QQ妈妈", qq.getNickname());
		User wx = login(R.id.weixin_btn, "2");
		assertEquals("wx" + n, wx.getWeixinId());
		assertEquals("微信妈妈", wx.getWeixinName());
		User sina = login(R.id.weibo_btn, "3");
		assertEquals(String.valueOf(n), sina.getSinaId());
		assertEquals("微博妈妈", sina.getNickname());

		// 三个是新账号；再用QQ登录还是原来那个
		assertEquals(3, new HashSet<Integer>(Arrays.asList(qq.getId(), wx.getId(), sina.getId())).size());
		// A second QQ log-in with the same openId must land on the first account. A fourth account
		// here would break the id check.
		assertEquals(qq.getId(), login(R.id.qq_btn, "1").getId());
	}

	/** Logs in on a new log-in screen; the user as the server has it for that session. */
	private User login(int button, String origin) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, button);
		waitUntil(() -> login.isFinishing());
		assertEquals(MainFramentActvity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The callers pass "1" for the QQ button, "2" for WeChat and "3" for Weibo. So this checks
		// that the session remembers which provider it came from.
		assertEquals(origin, JsonUtil.getThirdOrigin());
		Call call = new Call();
		call.service.sendGetUInfo();
		assertEquals(MemberService.QGetUInfoTag, call.await());
		return db.getUser();
	}
}

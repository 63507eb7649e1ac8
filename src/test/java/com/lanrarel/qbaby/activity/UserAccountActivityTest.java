/*
 * Covers UserAccountActivity's binding rows for QQ, WeChat and Weibo, and its log-out. The
 * identity each provider returns comes from static fields on the provider SDK classes, set before
 * the tap. openAccount() reaches the screen the way a user does, through the more tab and the
 * profile, and keeps main and info so the log-out check can see them finished. serverUser()
 * rereads the user through GetUInfo, so bindings are checked as the server holds them, not only as
 * the screen shows them.
 */
package com.lanrarel.qbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanrarel.qbaby.QBabyTestCase;
import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.JsonUtil;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Bind and unbind QQ, WeChat and Weibo, and log out (UserAccountActivity, from my profile). */
public class UserAccountActivityTest extends QBabyTestCase {

	/**
	 * Kept by openAccount() so the log-out step can assert that the main tabs were closed.
	 */
	private MainFramentActvity main;
	/**
	 * Kept for the same reason: after log-out and back, the profile screen must be finishing too.
	 */
	private UserInfoActivity info;

	@Test
	public void bindsAndUnbindsAllThreeThenLogsOut() throws Exception {
		signUp();
		long n = System.nanoTime();
		Tencent.openId = "qq" + n;
		Tencent.nickname = "QQ妈妈";
		UMWXHandler.unionId = "wx" + n;
		UMWXHandler.nickname = "微信妈妈";
		SsoHandler.uid = String.valueOf(n);
		SsoHandler.screenName = "微博妈妈";
		UserAccountActivity a = openAccount();

		// The row label becomes the provider nickname followed by 解绑定 once the bind answer has
		// arrived.
		bind(a, R.id.qq_name, "QQ妈妈 解绑定");
		bind(a, R.id.weixin_name, "微信妈妈 解绑定");
		bind(a, R.id.sina_name, "微博妈妈 解绑定");
		User u = serverUser();
		assertEquals("qq" + n, u.getQqId());
		assertEquals("微信妈妈", u.getWeixinName());
		assertEquals("wx" + n, u.getWeixinId());
		assertEquals("微博妈妈", u.getSinaName());
		assertEquals(String.valueOf(n), u.getSinaId());

		unbind(a, R.id.qq_name);
		unbind(a, R.id.weixin_name);
		// The confirmation dialog names the provider being unbound.
		assertEquals("解除绑定后，将无法用微信账户登录萌滴宝贝", text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.hint_title));
		unbind(a, R.id.sina_name);
		u = serverUser();
		assertNull(u.getQqId());
		assertNull(u.getWeixinId());
		// After the three unbinds the server holds null for each provider id.
		assertNull(u.getSinaId());

		click(a, R.id.logout_btn);
		LoginActivity login = next(a, LoginActivity.class);
		assertTrue(a.isFinishing());
		assertFalse(db().isLogin());
		// 返回 from the log-in screen closes the app: the old user's profile and main tabs don't come back
		click(login, R.id.titlebar_tv_left);
		assertTrue(login.isFinishing());
		assertTrue(info.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void aThirdPartySessionMovesToAnotherBindingAndKeepsItsLastOne() throws Exception {
		long n = System.nanoTime();
		// Creates an account tied to this WeChat id first, so the id belongs to another user when
		// this session later tries to bind it.
		login("wx-taken" + n, true);
		// Then logs in by QQ as a separate account. This becomes the session the account screen
		// shows.
		login("qq" + n, false);
		UMWXHandler.unionId = "wx-taken" + n;
		UserAccountActivity a = openAccount();
		assertEquals("QQ妈妈 解绑定", text(a.getWindow().getDecorView(), R.id.qq_name));

		// 别人的微信号不能绑
		click(a, R.id.weixin_name);
		// Binding a WeChat id that belongs to another account is refused with the E027 message,
		// and the row stays 绑定.
		waitUntil(() -> GlobalUtils.getString("E027").equals(toast()));
		assertEquals("绑定", text(a.getWindow().getDecorView(), R.id.weixin_name));

		UMWXHandler.unionId = "wx" + n;
		bind(a, R.id.weixin_name, "微信妈妈 解绑定");
		// 解绑登录用的QQ，改用微信登录
		unbind(a, R.id.qq_name);
		// After the QQ used for log-in is unbound, the session's origin becomes "2", the WeChat
		// code.
		assertEquals("2", JsonUtil.getThirdOrigin());
		assertEquals("wx" + n, serverUser().getWeixinId());

		// 只剩一个登录方式时不能解绑
		click(a, R.id.weixin_name);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.chose1).performClick();
		// With WeChat as the only log-in method left, unbinding is refused with E028 and the
		// binding stays.
		waitUntil(() -> GlobalUtils.getString("E028").equals(toast()));
		assertEquals("微信妈妈 解绑定", text(a.getWindow().getDecorView(), R.id.weixin_name));
	}

	private UserAccountActivity openAccount() {
		main = moreTab();
		click(main, R.id.userRL);
		info = next(main, UserInfoActivity.class);
		click(info, R.user.account);
		return next(info, UserAccountActivity.class);
	}

	private static void bind(final UserAccountActivity a, final int id, final String label) throws Exception {
		click(a, id);
		waitUntil(() -> label.equals(text(a.getWindow().getDecorView(), id)));
		assertEquals("绑定成功！", toast());
	}

	private static void unbind(final UserAccountActivity a, final int id) throws Exception {
		click(a, id);
		// chose1 is the confirm choice in the unbind dialog. The label returns to 绑定 only after
		// the server's answer.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.chose1).performClick();
		waitUntil(() -> "绑定".equals(text(a.getWindow().getDecorView(), id)));
		assertEquals("解绑定成功！", toast());
	}

	/** Logs in with QQ (or WeChat) through the app, as LoginActivity does. */
	private static void login(String id, boolean weixin) throws Exception {
		User user = new User();
		Call call = new Call();
		if (weixin) {
			user.setWeixinId(id);
			// Calls the service directly instead of going through LoginActivity, then awaits the
			// matching answer tag.
			call.service.sendLoginWeiXinRequest(user);
			assertEquals(MemberService.QLoginWeiXinRequestTag, call.await());
		} else {
			user.setQqId(id);
			user.setQqName("QQ妈妈");
			call.service.sendLoginQqRequest(user);
			assertEquals(MemberService.QLoginQQRequestTag, call.await());
		}
	}

	/** The user as the server now has it (GetUInfo writes it into the database). */
	private static User serverUser() throws Exception {
		Call call = new Call();
		call.service.sendGetUInfo();
		assertEquals(MemberService.QGetUInfoTag, call.await());
		return db().getUser();
	}

	/**
	 * A new helper on each call, on the application context, so static methods can read the
	 * database the activities use.
	 */
	private static DatabaseHelper db() {
		return new DatabaseHelper(RuntimeEnvironment.getApplication());
	}
}

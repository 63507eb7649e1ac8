package com.lanrarel.qbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanrarel.qbaby.activity.MainFramentActvity;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Area;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.model.Relationship;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.JsonUtil;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.QBabyServer;

/**
 * The app against the stand-in server: one server for the whole run, the app's
 * process-wide state cleared before each test, and ways to wait for the network.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class QBabyTestCase {

	/**
	 * Static, so one server serves every test in the JVM; port 0 lets it take any free port.
	 */
	protected static QBabyServer server;
	/**
	 * Together with nanoTime this keeps user names unique even within one nanosecond.
	 */
	private static int users;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = QBabyServer.start(0, null);
		}
		System.setProperty("qbaby.server", server.getBaseUrl());
		clearAppState();
	}

	/** What a new process of the app starts with (the database and preferences stay). */
	protected static void clearAppState() throws Exception {
		// rqtMsg is a private static, reachable only by reflection.
		Field rqt = JsonUtil.class.getDeclaredField("rqtMsg");
		rqt.setAccessible(true);
		rqt.set(null, null);
		ParameterConfig.relation = null;
		ParameterConfig.area = new Area();
		ParameterConfig.isLogin = false;
		GlobalUtils.isexit = false;
		ParameterConfig.SR_LOG = null;
		// Cleared in place rather than replaced, so every holder of this list sees it empty.
		ParameterConfig.selectedPicList.clear();
	}

	/** Runs the main looper until the condition holds (the network answers on other threads). */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		// 20 seconds; the failure names the last toast, which is often the app's error text.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out; the last toast: " + toast());
			}
			// Idle runs what other threads posted; the sleep gives them time to post.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One last idle runs whatever the final answer posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A MemberService whose last answer is kept: the request tag, or "F" + the error. */
	public static class Call implements QActivityListener {
		public final MemberService service = new MemberService(RuntimeEnvironment.getApplication(), this);
		public String answer;

		public void onAPIDataSuccess(String tag) {
			answer = tag;
		}

		public void onAPIDataFailure(String error, String tag) {
			// The "F" prefix keeps a failure distinct from any tag, and assertEquals against a tag
			// then shows the error.
			answer = "F" + error;
		}

		public String await() throws Exception {
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return answer != null;
				}
			});
			String a = answer;
			// Cleared so the same Call can await its next request; only one request may be in
			// flight.
			answer = null;
			return a;
		}
	}

	/** Registers a new account through the app and logs it in, as RegisterActivity and LoginActivity do. */
	protected static User signUp() throws Exception {
		User user = new User();
		user.setName("u" + System.nanoTime() + (users++));
		user.setPassword("pw");
		// users has just been incremented, so the first nickname is 妈妈1.
		user.setNickname("妈妈" + users);
		Call call = new Call();
		call.service.sendRegister(user);
		assertEquals(MemberService.QRegisterTag, call.await());
		call.service.sendLoginRequest(user);
		assertEquals(MemberService.QLoginRequestTag, call.await());
		return user;
	}

	/** Adds a baby whose mother is the logged-in user, through the app as BabyAddActivity does; it becomes the current baby. */
	protected static Relationship addBaby(String nickname) throws Exception {
		Relationship r = new Relationship();
		Baby baby = new Baby();
		baby.setNickname(nickname);
		baby.setBirthday("2014-03-01");
		r.setBaby(baby);
		r.setUser(new User(JsonUtil.getUserId()));
		r.setIsCreater(1);
		r.setIsFamily(1);
		r.setIsParent(1);
		r.setRoleType("妈妈");
		r.setRoleName("妈妈");
		Call call = new Call();
		call.service.sendAddBaby(r);
		assertEquals(MemberService.QAddBabyTag, call.await());
		// Returns what the app stored as the current relation after the answer, not r itself.
		return ParameterConfig.relation;
	}

	/** The main tabs as the logged-in user sees them after the splash, on the diary tab. */
	protected static MainFramentActvity mainTabs() {
		MainFramentActvity main = Robolectric.buildActivity(MainFramentActvity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** The activity the given one started last, created and resumed. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity takes the intent off the queue, so each started activity can be
		// taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The main tabs of a logged-in user with the 更多 tab (MoreFragment) shown. */
	protected static MainFramentActvity moreTab() {
		MainFramentActvity main = Robolectric.buildActivity(MainFramentActvity.class).setup().get();
		click(main, R.id.menu4);
		return main;
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}

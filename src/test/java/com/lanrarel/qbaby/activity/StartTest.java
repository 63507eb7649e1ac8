/*
 * Walks the app from launch to the main tabs. It covers IndexActivity's first-launch guide dialog,
 * the automatic log-in and timed GuideActivity splash on later launches, registration, log-in by
 * name and password, and the main tabs with results sent back to them. The tests share the local
 * database through db and depend on the first-entry flag kept by SharedPreferencesUtils.
 * fragment() idles the main looper before searching, so fragment transactions started by a tap are
 * committed before any fragment is looked up.
 */
package com.lanrarel.qbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanrarel.qbaby.QBabyTestCase;
import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Relationship;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.utils.JsonUtil;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.activity.utils.SharedPreferencesUtils;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.fragment.MainFragment;
import com.lanrarel.qbaby.fragment.MoreFragment;
import com.lanrarel.qbaby.fragment.ToolFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The start: launcher, guide, splash, register, log in and the main tabs. */
public class StartTest extends QBabyTestCase {

	/**
	 * Built on the application context, so it sees the same database the activities write to.
	 */
	private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

	@Test
	public void firstLaunchShowsTheGuideWhoseLastPageOpensTheSplash() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.dialog_guide);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.dialog_guide_indicator);
		// Three guide pages, each with one indicator dot.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());

		// Jumping to the last page without animation and idling makes the pager create that page's
		// view. The loop then takes whichever page shows its start button.
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		View start = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.guide_btn);
			if (button.getVisibility() == View.VISIBLE) {
				start = button;
			}
		}
		// start stays null if no page shows its button, and then this call fails with a
		// NullPointerException.
		start.performClick();
		assertEquals(GuideActivity.class.getName(),
				shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		assertTrue(index.isFinishing());
		// Once the guide has been used, the first-entry flag reads false.
		assertFalse(SharedPreferencesUtils.isFristEntry());
	}

	@Test
	public void laterLaunchesLogInByThemselvesAndSplashToTheMainTabsOrTheLogin() throws Exception {
		// Marks the guide as seen, so IndexActivity goes straight on to log-in.
		SharedPreferencesUtils.setFristEntry();
		final User user = signUp();
		final int id = JsonUtil.getUserId();
		clearAppState();

		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// On a later launch IndexActivity finishes at once and hands over to GuideActivity.
		assertTrue(index.isFinishing());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The automatic log-in counts as done only when the user id is back and five
				// configs are stored.
				return JsonUtil.getUserId() == id && db.getConfigs().size() == 5;
			}
		});
		assertEquals(user.getName(), db.getUser().getName());
		GuideActivity guide = next(index, GuideActivity.class);
		// The splash moves on after a delay. Idling the looper for 3 seconds of scheduler time
		// runs that delayed step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(MainFramentActvity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// nobody stored: the splash leads to the log-in screen
		db.delUser();
		guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registersFromTheLoginScreenAndIsLoggedIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.goto_regist);
		final RegisterActivity register = next(login, RegisterActivity.class);

		click(register, R.rgt.btn);
		assertEquals("用户名和密码不能为空", toast());

		// The nanoTime suffix keeps the name unique, so repeated runs don't hit 用户名已存在 on the
		// first registration.
		String name = "new" + System.nanoTime();
		((EditText) register.findViewById(R.rgt.username)).setText(name);
		((EditText) register.findViewById(R.rgt.pwd)).setText("pw");
		((EditText) register.findViewById(R.rgt.nickname)).setText("小米妈妈");
		click(register, R.rgt.btn);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return register.isFinishing();
			}
		});
		assertEquals(MainFramentActvity.class.getName(),
				shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertTrue(db.isLogin());
		assertEquals(name, db.getUser().getName());
		assertEquals("小米妈妈", db.getUser().getNickname());

		// the name is now taken
		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) again.findViewById(R.rgt.username)).setText(name);
		((EditText) again.findViewById(R.rgt.pwd)).setText("other");
		click(again, R.rgt.btn);
		// The server refuses the second registration with the same name, whatever the password,
		// and the screen shows it as a toast.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "用户名已存在".equals(toast());
			}
		});
	}

	@Test
	public void logsInWithNameAndPasswordAndRefusesAWrongOne() throws Exception {
		User user = signUp();
		// Removes the stored user, so the log-in screen starts with nobody logged in.
		db.delUser();
		clearAppState();

		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.login.username)).setText(user.getName());
		((EditText) login.findViewById(R.login.pwd)).setText("wrong");
		click(login, R.login.btn);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "用户名或密码不正确".equals(toast());
			}
		});
		// A refused log-in leaves nothing stored.
		assertFalse(db.isLogin());

		((EditText) login.findViewById(R.login.pwd)).setText("pw");
		click(login, R.login.btn);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals(MainFramentActvity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(user.getName(), db.getUser().getName());
	}

	@Test
	public void mainTabsShowTheChosenBabySwitchAndHandResultsOn() throws Exception {
		signUp();
		addBaby("大宝");
		final Relationship second = addBaby("二宝");

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFramentActvity.class);
		// The extra names the baby the diary tab should show. The assertions below expect
		// MainFramentActvity to pass it into MainFragment's arguments.
		intent.putExtra("isSetDefault", second.getBaby().getId());
		final MainFramentActvity main = Robolectric.buildActivity(MainFramentActvity.class, intent).setup().get();
		MainFragment diary = (MainFragment) fragment(main, MainFragment.class);
		assertEquals(second.getBaby().getId(), diary.getArguments().getInt("isSetDefault"));
		assertEquals("二宝", text(diary.getView(), R.id.titlebar_tv_title));

		click(main, R.id.menu2);
		Fragment tool = fragment(main, ToolFragment.class);
		// The tool tab is shown and the diary is hidden, not removed. Its view is still there when
		// menu1 brings it back below.
		assertTrue(tool.isVisible());
		assertFalse(diary.isVisible());
		assertEquals("育儿", text(tool.getView(), R.id.titlebar_tv_title));
		click(main, R.id.menu4);
		Fragment more = fragment(main, MoreFragment.class);
		assertTrue(more.isVisible());
		assertEquals(db.getUser().getNickname(), text(more.getView(), R.user.name));

		// a result for the diary (20: the baby was edited) reaches it when it is shown
		click(main, R.id.menu1);
		// The shared relation is changed first. The title can then show 二宝贝 only if result 20
		// makes the diary redraw from it.
		ParameterConfig.relation.getBaby().setNickname("二宝贝");
		main.onActivityResult(20, 20, null);
		assertEquals("二宝贝", text(diary.getView(), R.id.titlebar_tv_title));

		// a new entry (18) reopens the main tabs with it
		main.onActivityResult(18, 18, new Intent().putExtra("NewjourId", 77L));
		// Result 18 finishes this instance and starts a new one, which gets NewjourId into its
		// diary fragment's arguments.
		assertTrue(main.isFinishing());
		MainFramentActvity reopened = next(main, MainFramentActvity.class);
		MainFragment reloaded = (MainFragment) fragment(reopened, MainFragment.class);
		assertEquals(77L, reloaded.getArguments().getLong("NewjourId"));
	}

	private static Fragment fragment(MainFramentActvity main, Class<?> type) {
		// Idles first so pending fragment transactions are committed. Null entries are skipped,
		// and null is returned if no fragment of the type is present.
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f != null && type.isInstance(f)) {
				return f;
			}
		}
		return null;
	}
}

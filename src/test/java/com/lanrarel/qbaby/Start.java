/*
 * Runs as a JUnit test that drives the app once from its launcher, against a QBabyServer whose
 * data is stored in target/start/data.json. The field current always holds the activity being
 * driven. follow() replaces it with the activity it started last, settle() lets timers and network
 * answers run, and press() clicks a button and waits for either a finish or a toast. Every action
 * that may start a screen is therefore followed by follow(), sometimes around a settle() for
 * delayed starts. At the end, the visible texts of the screen on show are printed and the screen
 * is drawn to a PNG.
 */
package com.lanrarel.qbaby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.QBabyServer;

/**
 * The start (README): the stand-in server on 127.0.0.1 keeping its data in target/start/,
 * then the app from its launcher; a user taps through the first-run guide and, given
 * -Dqbaby.user and -Dqbaby.password, logs in (or registers that name when it is unknown, and
 * adds its first baby, a girl called 宝贝, when the app asks for one).
 * Prints the screen then on show with its visible texts and writes target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Every helper reads or types into this activity. Only the launch and follow() replace it.
	 */
	private Activity current;

	@Test
	public void start() throws Exception {
		File dir = new File("target/start");
		dir.mkdirs();
		// The server is started on port 0. The URL actually used is read back with getBaseUrl and
		// handed to the app through the qbaby.server property.
		QBabyServer server = QBabyServer.start(0, new File(dir, "data.json"));
		System.setProperty("qbaby.server", server.getBaseUrl());
		System.out.println("stand-in server: " + server.getBaseUrl());

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		current = open(launch);
		Dialog guide = ShadowDialog.getLatestDialog();
		// The guide only appears on a first run, so a missing or closed dialog is skipped.
		if (guide != null && guide.isShowing()) {
			ViewPager pages = (ViewPager) guide.findViewById(R.id.dialog_guide);
			// Jumping straight to the last page, without animation, makes its button the visible
			// one. settle() lets the pager lay that page out.
			pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
			settle();
			// Only the pager's current child views are checked, and only a visible guide_btn is
			// clicked.
			for (int i = 0; i < pages.getChildCount(); i++) {
				View button = pages.getChildAt(i).findViewById(R.id.guide_btn);
				if (button.getVisibility() == View.VISIBLE) {
					button.performClick();
				}
			}
		}
		// The splash starts the next screen after a delay, so the flow is follow, then let time
		// pass, then follow again.
		follow();
		settle();
		follow();

		String user = System.getProperty("qbaby.user");
		// Login is attempted only when a user is given and the screen on show has the login form.
		if (user != null && current.findViewById(R.login.username) != null) {
			String password = System.getProperty("qbaby.password", "");
			type(R.login.username, user);
			type(R.login.pwd, password);
			press(R.login.btn);
			// If the login screen did not finish, press() ended on a toast, so the name is
			// registered instead.
			if (!current.isFinishing()) {
				current.findViewById(R.id.goto_regist).performClick();
				follow();
				type(R.rgt.username, user);
				type(R.rgt.pwd, password);
				press(R.rgt.btn);
			}
			follow();
			settle();
			follow();
			// Only a new account is shown the add-baby button.
			if (current.findViewById(R.id.add_baby_btn) != null) {
				// a new account: the app asks for its first baby
				current.findViewById(R.id.add_baby_btn).performClick();
				follow();
				type(R.baby.name, "宝贝");
				current.findViewById(R.baby.sexLL).performClick();
				ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.sex2).performClick();
				current.findViewById(R.baby.relationLL).performClick();
				follow();
				current.findViewById(R.id.r1).performClick();
				follow();
				press(R.baby.btn);
				settle();
				follow();
			}
		}

		System.out.println("on screen: " + current.getClass().getName());
		print(current.getWindow().getDecorView(), "  ");
		View root = current.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a zero width or height, so a decor view that was never laid
		// out still gives a 1×1 image.
		Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"));
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + new File(dir, "screen.png").getAbsolutePath());
		server.stop();
	}

	/** Goes on to the activity the current one started, if any. */
	private void follow() {
		// getNextStartedActivity removes the intent it returns. Each call therefore moves on at
		// most once, and it returns null when nothing new was started.
		Intent next = shadowOf(current).getNextStartedActivity();
		if (next != null) {
			current = open(next);
		}
	}

	private static Activity open(Intent intent) {
		try {
			// setup() takes the activity named by the intent through create, start and resume.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Lets the splash run out and the network answer. */
	private void settle() throws Exception {
		// 40 rounds of 100 ms give 4 s of main-looper time. The real 25 ms sleeps give network
		// threads about 1 s in all to answer.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(25);
		}
	}

	private void type(int id, String text) {
		((EditText) current.findViewById(id)).setText(text);
	}

	private void press(final int id) throws Exception {
		// Resetting the toasts keeps an earlier message from ending the wait at once.
		ShadowToast.reset();
		current.findViewById(id).performClick();
		QBabyTestCase.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Finishing means the request succeeded and the screen closed. A toast means the
				// app answered with a message instead.
				return current.isFinishing() || ShadowToast.getTextOfLatestToast() != null;
			}
		});
	}

	private static void print(View view, String indent) {
		// Hidden and gone views are skipped together with all of their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// The indent is passed down unchanged, so every printed text shares the same
				// prefix.
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}

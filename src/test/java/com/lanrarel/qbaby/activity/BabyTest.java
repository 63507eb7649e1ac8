/*
 * Drives the baby screens under Robolectric against the server. Helpers sign up users, add and
 * follow babies through service calls, and open activities from the intents that earlier screens
 * started. Each test walks one flow by clicking views, idling the main looper so posted work runs,
 * and polling with waitUntil for answers that arrive later. It then checks both what the screens
 * show and what the server returns. Several tests sign up twice so the second user can follow the
 * first user's baby by its invitation code.
 */
package com.lanrarel.qbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.lanrarel.qbaby.DiaryTestCase;
import com.lanrarel.qbaby.QBabyTestCase;
import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.model.Relationship;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.JsonUtil;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Babies: add, switch, view, edit and delete. */
public class BabyTest extends QBabyTestCase {

	/** The gallery: one picture, a PNG the test writes. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by pickPicture before the provider is registered. Every query answers with this one
		 * path.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The single column is named _data. A screen resolving the picked content URI reads
			// the file path from it.
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { path });
			return c;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Picks a picture from the gallery for the activity's chose_photo_dialog. */
	static void pickPicture(Activity activity) throws Exception {
		// Writes a real 4x4 PNG, so a screen that decodes the picked file gets a valid image.
		File f = File.createTempFile("pic", ".png");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Gallery.path = f.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "qbaby.gallery");
		// The chooser dialog must already be open. chose1 is taken to be the gallery choice, and
		// the assertion below checks that it started a GET_CONTENT request.
		dialogClick(R.id.chose1);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Answers that request with a URI under the qbaby.gallery authority, so it resolves
		// through Gallery to the temp file.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://qbaby.gallery/1")));
	}

	static void dialogClick(int id) {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
		// Idling runs whatever the click posted to the main thread before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainFramentActvity main(Intent intent) {
		// setup takes the activity through create, start and resume. A null intent gives the
		// default launch.
		MainFramentActvity main = Robolectric.buildActivity(MainFramentActvity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static View diary(MainFramentActvity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MainFragment) {
				// Returns the main tab's view. It returns null when no MainFragment is attached.
				return f.getView();
			}
		}
		return null;
	}

	static void waitFinishing(final Activity a) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	static Relationship getBaby(int id) throws Exception {
		Call call = new Call();
		call.service.sendGetBaby(id);
		// The await result is the tag of the answer; a different tag means the request failed.
		assertEquals(MemberService.QGetBabyTag, call.await());
		return call.service.getRelationship();
	}

	static String title(MainFramentActvity main) {
		return text(diary(main), R.id.titlebar_tv_title);
	}

	static void clickIn(View root, int id) {
		root.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The current baby's invitation code. */
	static String code() throws Exception {
		Call call = new Call();
		call.service.getInventCode();
		assertEquals(MemberService.QGetInventCodeTag, call.await());
		return call.service.getCode();
	}

	/** The logged-in user joins a baby by its code in the given role, as InventActivity and BabyAddFriendActivity do. */
	static void follow(String code, String role) throws Exception {
		Call call = new Call();
		call.service.sendInvent(code);
		assertEquals(MemberService.QSendInventTag, call.await());
		Relationship r = new Relationship();
		r.setBaby(call.service.getBaby());
		r.setUser(new User(JsonUtil.getUserId()));
		// Only 爷爷 is kept as the role type and marked as family. Any other role is stored as 其他
		// with isFamily 0; for example, 舅舅 becomes type 其他 and isFamily 0.
		r.setRoleType(role.equals("爷爷") ? role : "其他");
		r.setRoleName(role);
		r.setIsFamily(role.equals("爷爷") ? 1 : 0);
		call.service.sendSetRelationship(r);
		assertEquals(MemberService.QSetRelationshipTag, call.await());
	}

	/** The baby's edit screen, opened from its head on the main tab. */
	static ActivityController<BabyEditActivity> edit(MainFramentActvity main) {
		clickIn(diary(main), R.id.baby_head);
		// Building from the intent the head click started gives the same extras the real screen
		// would receive.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(BabyEditActivity.class, intent).setup();
	}

	/** The screen returns to the edit screen by starting a new one that closes at once (it lacks the Relationship); the open one shows again. */
	static void backToEdit(Activity from, ActivityController<BabyEditActivity> editing) {
		// Taking the started intent removes it from the queue, so a later check on from sees only
		// newer starts.
		Intent back = shadowOf(from).getNextStartedActivity();
		assertTrue(Robolectric.buildActivity(BabyEditActivity.class, back).create().get().isFinishing());
		// Pausing and resuming the open edit screen lets it show again, as it would when the new
		// one closes.
		editing.pause().resume();
	}

	@Test
	public void switchesBetweenMyBabyAndOneIFollow() throws Exception {
		signUp();
		addBaby("大宝");
		String code = code();
		signUp();
		// The second user owns 二宝 and then follows the first user's 大宝 as 爷爷.
		final int mine = addBaby("二宝").getBaby().getId();
		follow(code, "爷爷");
		MainFramentActvity main = main(null);
		// After following, the followed baby is the one the main tab shows.
		assertEquals("大宝", title(main));

		clickIn(diary(main), R.id.titlebar_tv_left);
		final BabyListActivity list = next(main, BabyListActivity.class);
		final ListView mineList = (ListView) list.findViewById(R.id.listView1);
		ListView followed = (ListView) list.findViewById(R.id.listView2);
		// Both lists are counted only after the own-babies list has an adapter.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return mineList.getAdapter() != null;
			}
		});
		assertEquals(1, followed.getCount());
		assertEquals("大宝", text(followed.getAdapter().getView(0, null, followed), R.item.text1));
		assertEquals(1, mineList.getCount());
		View row = mineList.getAdapter().getView(0, null, mineList);
		assertEquals("二宝", text(row, R.item.text1));
		// A baby with no entries shows 未有记录 in its third text.
		assertEquals("未有记录", text(row, R.item.text3));

		click(list, R.id.addBaby);
		next(list, BabyAddActivity.class);
		click(list, R.id.invent);
		next(list, InventActivity.class);

		// Choosing an own baby starts a fresh main screen and closes the list.
		mineList.performItemClick(row, 0, 0);
		main = main(shadowOf(list).getNextStartedActivity());
		assertTrue(list.isFinishing());
		assertEquals("二宝", title(main));

		// a text entry for 二宝: the reopened tabs list it on 二宝's timeline
		clickIn(diary(main), R.id.titlebar_tv_right);
		dialogClick(R.id.chose4);
		// Peek, unlike get, leaves the request queued; the same intent is later passed to
		// receiveResult as the request being answered.
		Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
		JourAddActivity add = DiaryTestCase.form(main, JourAddActivity.class);
		((EditText) add.findViewById(R.jour.text)).setText("二宝会爬了");
		click(add, R.id.titlebar_tv_right);
		waitFinishing(add);
		// Returns the form's result to main under request code 18. Main then starts a new main
		// screen, built on the next line.
		shadowOf(main).receiveResult(started, 18, shadowOf(add).getResultIntent());
		main = main(shadowOf(main).getNextStartedActivity());
		final ListView jours = (ListView) diary(main).findViewById(R.id.main_list);
		waitUntil(() -> jours.getAdapter() != null && jours.getAdapter().getCount() > 1);
		// The position after the header views holds the first entry.
		assertEquals("二宝会爬了", text(jours.getAdapter().getView(jours.getHeaderViewsCount(), null, jours), R.item.text1));
		final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// Each round refreshes the user info from the server, then checks that the local database
		// now has 二宝 as the default baby.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Call call = new Call();
				call.service.sendGetUInfo();
				call.await();
				return db.getUser().getDefaultBabyId() == mine;
			}
		});
	}

	@Test
	public void aRelativeViewsTheBabysCard() throws Exception {
		signUp();
		addBaby("大宝");
		String code = code();
		signUp();
		follow(code, "爷爷");
		MainFramentActvity main = main(null);
		clickIn(diary(main), R.id.baby_head);
		final BabyInfoActivity info = next(main, BabyInfoActivity.class);
		final View card = info.getWindow().getDecorView();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(card, R.baby.name).equals("大宝");
			}
		});
		// 2014-03-01 is the birthday the edit test also sees for a baby made by addBaby.
		assertEquals("2014-03-01", text(card, R.baby.birthday));
		assertEquals("爷爷", text(card, R.baby.relation));
	}

	@Test
	public void addsTheFirstBabyFromTheNoBabyScreen() throws Exception {
		signUp();
		MainFramentActvity main = main(null);
		NobabyActivity nobaby = next(main, NobabyActivity.class);
		click(nobaby, R.id.add_baby_btn);
		BabyAddActivity add = next(nobaby, BabyAddActivity.class);

		click(add, R.baby.btn);
		// Pressing add with no name is refused before any request.
		assertEquals("请输入宝贝的小名~", toast());
		click(add, R.baby.pic01);
		pickPicture(add);
		((EditText) add.findViewById(R.baby.name)).setText("小米");
		click(add, R.baby.birthdayLL);
		AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) date.findViewById(R.id.datepicker)).updateDate(2015, 2, 8);
		date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(add, R.baby.sexLL);
		// sex2 is the choice shown as 女 and saved as isFemale 1.
		dialogClick(R.id.sex2);
		click(add, R.baby.btn);
		assertEquals("请选择您跟宝贝的关系~", toast());

		// my role: 其他 → 舅舅
		click(add, R.baby.relationLL);
		// The role is picked over three screens: the common list, where r7 leads to the own-role
		// screen showing 其他, then the other-role list, where r2 returns to the own-role screen
		// with 舅舅.
		BabyCRelaitionActivity common = next(add, BabyCRelaitionActivity.class);
		click(common, R.id.r7);
		BabyRelaitionActivity own = next(common, BabyRelaitionActivity.class);
		assertEquals("其他", text(own.getWindow().getDecorView(), R.id.r));
		click(own, R.id.r1);
		BabyOtherRelaitionActivity other = next(own, BabyOtherRelaitionActivity.class);
		click(other, R.id.r2);
		own = next(other, BabyRelaitionActivity.class);
		click(own, R.id.btn_ok);
		// Confirming the role starts a new add screen. The fields filled before the role choice
		// come back in it.
		ActivityController<BabyAddActivity> adding = Robolectric.buildActivity(BabyAddActivity.class,
				shadowOf(own).getNextStartedActivity()).setup();
		add = adding.get();
		View form = add.getWindow().getDecorView();
		assertEquals("舅舅", text(form, R.baby.relation));
		assertEquals("小米", text(form, R.baby.name));
		assertEquals("2015-03-08", text(form, R.baby.birthday));
		assertEquals("女", text(form, R.baby.sex));

		// a picture picked and a name typed here stay when the screen shows again
		click(add, R.baby.pic01);
		pickPicture(add);
		((EditText) add.findViewById(R.baby.name)).setText("米粒");
		adding.pause().resume();
		assertEquals("米粒", text(form, R.baby.name));
		// The picked picture is held as the file path read through the provider.
		assertEquals(Gallery.path, add.path);

		// a name the server refuses adds nothing
		((EditText) add.findViewById(R.baby.name)).setText(" ");
		click(add, R.baby.btn);
		FamilyTest.waitToast("添加宝贝失败！T_T ");
		assertFalse(add.isFinishing());

		((EditText) add.findViewById(R.baby.name)).setText("小米");
		click(add, R.baby.btn);
		waitFinishing(add);
		assertEquals("添加宝贝成功！开始添加宝贝记录吧~", toast());
		main = next(add, MainFramentActvity.class);
		assertEquals("小米", text(diary(main), R.id.titlebar_tv_title));

		// After adding, ParameterConfig.relation holds the new current relationship, so its id
		// fetches what the server saved.
		Relationship r = getBaby(ParameterConfig.relation.getBaby().getId());
		assertEquals("舅舅", r.getRoleName());
		assertEquals("其他", r.getRoleType());
		// Only the first ten characters, the yyyy-MM-dd part, are compared.
		assertEquals("2015-03-08", r.getBaby().getBirthday().substring(0, 10));
		assertEquals(1, r.getBaby().getIsFemale());
		assertNotNull(r.getBaby().getPortraitUrl());

		// the 更多 tab's dialog adds another one
		click(main, R.id.menu4);
		click(main, R.more.add_baby);
		dialogClick(R.id.chose1);
		next(main, BabyAddActivity.class);
	}

	@Test
	public void editsTheBabysPortraitBirthdaySexAndMyRole() throws Exception {
		signUp();
		final int id = addBaby("大宝").getBaby().getId();
		String code = code();
		MainFramentActvity main = main(null);
		ActivityController<BabyEditActivity> editing = edit(main);
		final BabyEditActivity edit = editing.get();
		final View form = edit.getWindow().getDecorView();
		// The invitation code arrives from the server, so the test polls until the field is
		// filled.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(form, R.baby.code).length() > 0;
			}
		});
		assertEquals(code, text(form, R.baby.code));
		assertEquals("2014-03-01", text(form, R.baby.birthday));

		// portrait: picked, cropped, uploaded
		click(edit, R.baby.pic01);
		pickPicture(edit);
		// Once a picture is picked, the edit screen asks for it to be cropped.
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop answer carries a bitmap in the data extra. Its upload ends with the 上传成功 toast.
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "上传成功".equals(toast());
			}
		});

		// birthday and sex
		click(edit, R.baby.m_birthday);
		AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) date.findViewById(R.id.datepicker)).updateDate(2014, 4, 20);
		date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2014-05-20", text(form, R.baby.birthday));
		click(edit, R.baby.m_sex);
		dialogClick(R.id.sex2);
		assertEquals("女", text(form, R.baby.sex));
		// the edit screen opened again shows them, once they are answered
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				Baby b = ParameterConfig.relation.getBaby();
				return b.getIsFemale() == 1 && "2014-05-20".equals(b.getBirthday());
			}
		});
		View again = edit(main).get().getWindow().getDecorView();
		assertEquals("女", text(again, R.baby.sex));
		assertEquals("2014-05-20", text(again, R.baby.birthday));
		// Polls the server until it also returns the new sex and birthday.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Relationship r = getBaby(id);
				return r.getBaby().getIsFemale() == 1 && "2014-05-20".equals(r.getBaby().getBirthday());
			}
		});
		assertNotNull(getBaby(id).getBaby().getPortraitUrl());
		Baby b = new Baby();
		b.setId(id);
		b.setBirthday("2014-05-21");
		Call call = new Call();
		// Sends a separate birthday change for the same baby and checks only that its answer
		// carries the success tag.
		call.service.sendModifyBBirthday(b);
		assertEquals(MemberService.QModifyBBirthdayTag, call.await());

		// my role: 妈妈 → 爸爸 from the full list
		click(edit, R.baby.m_relation);
		// The own-role screen opens the full role list with r1, where r2 is 爸爸.
		BabyRelaitionActivity own = next(edit, BabyRelaitionActivity.class);
		click(own, R.id.r1);
		BabyAllRelaitionActivity all = next(own, BabyAllRelaitionActivity.class);
		click(all, R.id.r2);
		own = next(all, BabyRelaitionActivity.class);
		click(own, R.id.btn_ok);
		// The role screen closes itself after the change is saved.
		waitFinishing(own);
		assertEquals("修改成功", toast());
		assertEquals("爸爸", getBaby(id).getRoleName());
		backToEdit(own, editing);
		assertEquals("爸爸", text(form, R.baby.relation));

		// name: empty refused, then renamed; the main tab shows it on return
		click(edit, R.baby.m_name);
		final BabyMNicknameActivity name = next(edit, BabyMNicknameActivity.class);
		EditText field = (EditText) name.findViewById(R.user.nickname);
		assertEquals("大宝", field.getText().toString());
		field.setText("");
		// An empty nickname is refused with a toast and nothing is sent.
		click(name, R.m.save_btn);
		assertEquals("昵称不能为空~", toast());
		field.setText("大宝贝");
		click(name, R.m.save_btn);
		waitFinishing(name);
		assertEquals("修改成功", toast());
		backToEdit(name, editing);
		assertEquals("大宝贝", text(form, R.baby.name));
		assertEquals("大宝贝", getBaby(id).getBaby().getNickname());
		click(edit, R.id.titlebar_tv_left);
		assertTrue(edit.isFinishing());
		// Hands the edit screen's result to main under request code 20, as the system would on
		// return, so the title updates.
		main.onActivityResult(20, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("大宝贝", title(main));
	}

	@Test
	public void deletesABabyWithoutRecordsAndRefusesOneWithRecords() throws Exception {
		signUp();
		// 大宝 is added last and is the baby the first edit screen opens.
		final Relationship empty = addBaby("二宝");
		Relationship full = addBaby("大宝");
		BabyEditActivity edit = edit(main(null)).get();
		Jour jour = new Jour();
		jour.setType(1);
		jour.setTextDesp("第一天");
		jour.setJourWhen("2014-03-02");
		jour.setBaby(full.getBaby());
		jour.setUser(new User(JsonUtil.getUserId()));
		Call call = new Call();
		// Gives 大宝 a text entry, so its deletion is refused.
		call.service.sendAddJour(jour);
		assertEquals(MemberService.QAddJourTag, call.await());

		click(edit, R.id.titlebar_tv_right);
		// chose1 in the dialog from the right title button confirms deletion.
		dialogClick(R.id.chose1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "宝贝有记录，不能直接删除".equals(toast());
			}
		});
		assertEquals("大宝", getBaby(full.getBaby().getId()).getBaby().getNickname());

		// the other one, made current as the baby list does
		ParameterConfig.relation = empty;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFramentActvity.class);
		// The isSetDefault extra carries the empty baby's id to the new main screen.
		edit = edit(main(intent.putExtra("isSetDefault", empty.getBaby().getId()))).get();
		assertEquals("二宝", text(edit.getWindow().getDecorView(), R.baby.name));
		click(edit, R.id.titlebar_tv_right);
		dialogClick(R.id.chose1);
		// A successful deletion closes the edit screen and opens the baby list.
		waitFinishing(edit);
		assertEquals("删除成功！", toast());
		final BabyListActivity list = next(edit, BabyListActivity.class);
		final ListView mine = (ListView) list.findViewById(R.id.listView1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return mine.getAdapter() != null;
			}
		});
		assertEquals(1, mine.getCount());
		assertEquals("大宝", ((Relationship) mine.getAdapter().getItem(0)).getBaby().getNickname());
		call.service.sendGetBaby(empty.getBaby().getId());
		// The deleted baby can no longer be fetched; the server answers with FE023 in place of
		// QGetBabyTag.
		assertEquals("FE023", call.await());
	}
}

package com.lanrarel.qbaby.activity;

import static org.junit.Assert.assertEquals;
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

import com.lanrarel.qbaby.QBabyTestCase;
import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Relationship;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** Babies: add, switch, view, edit and delete (issue 6, jobs 1-5). */
public class BabyTest extends QBabyTestCase {

	/** The gallery: one picture, a PNG the test writes. */
	public static class Gallery extends ContentProvider {
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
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
		File f = File.createTempFile("pic", ".png");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Gallery.path = f.getAbsolutePath();
		Robolectric.setupContentProvider(Gallery.class, "qbaby.gallery");
		dialogClick(R.id.chose1);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://qbaby.gallery/1")));
	}

	static void dialogClick(int id) {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainFramentActvity main(Intent intent) {
		MainFramentActvity main = Robolectric.buildActivity(MainFramentActvity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static View diary(MainFramentActvity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MainFragment) {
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
		assertEquals(MemberService.QGetBabyTag, call.await());
		return call.service.getRelationship();
	}

	@Test
	public void addsTheFirstBabyFromTheNoBabyScreen() throws Exception {
		signUp();
		MainFramentActvity main = main(null);
		NobabyActivity nobaby = next(main, NobabyActivity.class);
		click(nobaby, R.id.add_baby_btn);
		BabyAddActivity add = next(nobaby, BabyAddActivity.class);

		click(add, R.baby.btn);
		assertEquals("请输入宝贝的小名~", toast());
		click(add, R.baby.pic01);
		pickPicture(add);
		((EditText) add.findViewById(R.baby.name)).setText("小米");
		click(add, R.baby.birthdayLL);
		AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) date.findViewById(R.id.datepicker)).updateDate(2015, 2, 8);
		date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		click(add, R.baby.sexLL);
		dialogClick(R.id.sex2);
		click(add, R.baby.btn);
		assertEquals("请选择您跟宝贝的关系~", toast());

		// my role: 其他 → 舅舅
		click(add, R.baby.relationLL);
		BabyCRelaitionActivity common = next(add, BabyCRelaitionActivity.class);
		click(common, R.id.r7);
		BabyRelaitionActivity own = next(common, BabyRelaitionActivity.class);
		assertEquals("其他", text(own.getWindow().getDecorView(), R.id.r));
		click(own, R.id.r1);
		BabyOtherRelaitionActivity other = next(own, BabyOtherRelaitionActivity.class);
		click(other, R.id.r2);
		own = next(other, BabyRelaitionActivity.class);
		click(own, R.id.btn_ok);
		add = next(own, BabyAddActivity.class);
		View form = add.getWindow().getDecorView();
		assertEquals("舅舅", text(form, R.baby.relation));
		assertEquals("小米", text(form, R.baby.name));
		assertEquals("2015-03-08", text(form, R.baby.birthday));
		assertEquals("女", text(form, R.baby.sex));

		click(add, R.baby.btn);
		waitFinishing(add);
		assertEquals("添加宝贝成功！开始添加宝贝记录吧~", toast());
		main = next(add, MainFramentActvity.class);
		assertEquals("小米", text(diary(main), R.id.titlebar_tv_title));

		Relationship r = getBaby(r().getBaby().getId());
		assertEquals("舅舅", r.getRoleName());
		assertEquals("其他", r.getRoleType());
		assertEquals("2015-03-08", r.getBaby().getBirthday().substring(0, 10));
		assertEquals(1, r.getBaby().getIsFemale());
		assertNotNull(r.getBaby().getPortraitUrl());
	}

	private static Relationship r() {
		return com.lanrarel.qbaby.activity.utils.ParameterConfig.relation;
	}
}

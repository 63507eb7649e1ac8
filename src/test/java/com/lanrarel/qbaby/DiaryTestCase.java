package com.lanrarel.qbaby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lanrarel.qbaby.activity.MainFramentActvity;
import com.lanrarel.qbaby.activity.SubTagListActivity;
import com.lanrarel.qbaby.activity.TagListActivity;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.model.Page;
import com.lanrarel.qbaby.activity.model.Tag;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.JsonUtil;
import com.lanrarel.qbaby.fragment.MainFragment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The diary: a signed-up mother's baby, the main tabs, the phone's pictures, and what the server holds. */
public abstract class DiaryTestCase extends QBabyTestCase {

	/**
	 * Set by mother(); addJour and jours() ask about this baby.
	 */
	protected int babyId;
	/**
	 * Set by open(); diary() and started() need it.
	 */
	protected MainFramentActvity main;

	/** The phone: a memory card mounted at /sdcard, and a media store of pictures. */
	@Before
	public void phone() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
		// The list is static and outlives a test, so it is emptied before each one.
		Images.paths.clear();
		// "media" is MediaStore's authority, so the app's MediaStore.Images queries and inserts
		// reach Images.
		Robolectric.setupContentProvider(Images.class, "media");
	}

	protected MainFragment openDiary() throws Exception {
		mother();
		return open();
	}

	/** A new mother with a baby, logged in. */
	protected void mother() throws Exception {
		signUp();
		babyId = addBaby("小米").getBaby().getId();
	}

	/** The main tabs, on the diary once its first page is shown. */
	protected MainFragment open() throws Exception {
		main = Robolectric.buildActivity(MainFramentActvity.class).setup().get();
		return diary();
	}

	protected MainFragment diary() throws Exception {
		// Idling first attaches the fragments that setup added.
		shadowOf(Looper.getMainLooper()).idle();
		final MainFragment[] diary = new MainFragment[1];
		waitUntil(() -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				// Keeps the last MainFragment that has a view; the ternary leaves an earlier find
				// in place.
				diary[0] = f instanceof MainFragment && f.getView() != null ? (MainFragment) f : diary[0];
			}
			// Ready once entries are listed or, for an empty diary, the first_note placeholder is
			// shown.
			return diary[0] != null && (rows(diary[0]) > 0 || diary[0].getView().findViewById(R.id.first_note).isShown());
		});
		return diary[0];
	}

	protected static ListView list(MainFragment diary) {
		return (ListView) diary.getView().findViewById(R.id.main_list);
	}

	protected static int rows(MainFragment diary) {
		// The adapter counts one item that is not an entry, so an empty timeline counts 1 and
		// gives 0.
		return list(diary).getAdapter().getCount() - 1;
	}

	/** The timeline's row at a position (0 is the newest entry). */
	protected static View row(MainFragment diary, int position) {
		ListView list = list(diary);
		// Header views come before the entries, so position 0 is shifted past them.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** Opens the new-record chooser from the title bar and picks one of its choices. */
	protected void choose(MainFragment diary, int choice) {
		diary.getView().findViewById(R.id.titlebar_tv_right).performClick();
		dialog(choice);
	}

	/** Clicks a choice of the dialog shown last. */
	protected static void dialog(int choice) {
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(choice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks a day in the date dialog shown last. */
	protected static void date(int year, int month, int day) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(year, month - 1, day);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	protected <T extends Activity> T started(Class<T> type) {
		return next(main, type);
	}

	/** A writing screen once its form is shown (it is filled in after a hop through another thread). */
	public static <T extends Activity> T form(Activity from, Class<T> type) throws Exception {
		T form = next(from, type);
		// findViewById is checked first so that a form not yet inflated keeps the wait going
		// instead of throwing in text().
		waitUntil(() -> form.findViewById(R.jour.time) != null && text(form.getWindow().getDecorView(), R.jour.time).length() > 0);
		return form;
	}

	/** Opens the tag list from a writing screen; the item at the given position, if a group, then its first tag. */
	protected static TagListActivity tags(Activity writer, int position) throws Exception {
		click(writer, R.jour.tag);
		TagListActivity tags = next(writer, TagListActivity.class);
		ListView list = (ListView) tags.findViewById(R.id.list);
		waitUntil(() -> list.getAdapter() != null);
		// A negative position only opens the list and picks nothing.
		if (position >= 0) {
			list.performItemClick(null, position, 0);
			SubTagListActivity sub = next(tags, SubTagListActivity.class);
			((ListView) sub.findViewById(R.id.list)).performItemClick(null, 0, 0);
			// Results are not delivered by themselves here: the sub-list's result goes to the tag
			// list first, then the tag list's to the writer.
			back(sub, tags);
			back(tags, writer);
		}
		return tags;
	}

	/** Hands a finished screen's result back to the one that started it. */
	protected static void back(Activity from, Activity to) {
		// The started activity's intent tells Robolectric which startActivityForResult call this
		// result answers.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void finished(Activity activity) throws Exception {
		waitUntil(activity::isFinishing);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The baby's first page of entries as the server now holds them. */
	protected List<Jour> jours() throws Exception {
		Call call = new Call();
		// A fresh Page asks for the first page.
		call.service.sendDefaultBaby(babyId, new Page());
		call.await();
		return call.service.getPagedObject().getList();
	}

	/** An entry made through the app's request, as the writing screens send it; its id. */
	protected long addJour(int type, String text, String when) throws Exception {
		return addJour(type, text, when, 0);
	}

	/** The same, with a tag when tagId > 0. */
	protected long addJour(int type, String text, String when, int tagId) throws Exception {
		Jour jour = new Jour();
		jour.setType(type);
		jour.setTextDesp(text);
		jour.setJourWhen(when);
		jour.setBaby(new Baby());
		jour.getBaby().setId(babyId);
		jour.setUser(new User(JsonUtil.getUserId()));
		if (tagId > 0) {
			jour.setTag(new Tag());
			jour.getTag().setId(tagId);
		}
		Call call = new Call();
		call.service.sendAddJour(jour);
		assertEquals(MemberService.QAddJourTag, call.await());
		// The new entry's id comes back in the scores result.
		return call.service.getScoresResult().getjId();
	}

	/** The picture picker's grid, once filled. */
	protected static GridView grid(Activity pick) throws Exception {
		GridView grid = (GridView) pick.findViewById(R.id.asset_grid);
		waitUntil(() -> grid.getAdapter() != null);
		return grid;
	}

	/** Selects the first pictures of the picker's grid. */
	protected static void select(GridView grid, int count) {
		for (int i = 0; i < count; i++) {
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.id_item_select).performClick();
		}
	}

	/** The newest entry, once the server holds its photos (or, with none, its sound). */
	protected Jour uploaded(int photos) throws Exception {
		final Jour[] jour = new Jour[1];
		waitUntil(() -> {
			List<Jour> list = jours();
			jour[0] = list.isEmpty() ? null : list.get(0);
			// Photos arrive after the entry itself, so this waits until the count matches. With 0
			// photos, the sound's URL is the sign of completion.
			return jour[0] != null && jour[0].getPhoto().size() == photos && (photos > 0 || jour[0].getMediaUrl() != null);
		});
		return jour[0];
	}

	/** A picture on the phone, taken on the given day, listed by the media store. */
	protected static String picture(String name, String day) throws Exception {
		File file = new File(Images.dir(), name);
		FileOutputStream out = new FileOutputStream(file);
		// An 8×8 PNG, so the file decodes as a real picture.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// valueOf gives midnight in the JVM's zone; 3600000 ms puts the time at 01:00, inside the
		// given day.
		file.setLastModified(java.sql.Date.valueOf(day).getTime() + 3600000);
		Images.paths.add(file.getPath());
		return file.getPath();
	}

	/** The phone's media store: the pictures the test made; an insert (the camera's next picture) gets a new name. */
	public static class Images extends ContentProvider {
		/**
		 * Static, so the provider instance Robolectric makes and the tests share one list; phone()
		 * empties it.
		 */
		public static final List<String> paths = new ArrayList<String>();

		public static File dir() {
			// Under the app's cache directory, so no real card path has to exist.
			File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
			dir.mkdirs();
			return dir;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED });
			// Walks backwards, so the last picture added is the first row.
			for (int i = paths.size() - 1; i >= 0; i--) {
				// The collection URI (last segment "media") lists everything. An item URI ending
				// in n lists only paths[n-1]. parseId runs only for non-"media" URIs, thanks to
				// ||.
				if (uri.getLastPathSegment().equals("media") || ContentUris.parseId(uri) == i + 1) {
					// DATE_MODIFIED is in seconds, lastModified in milliseconds.
					c.addRow(new Object[] { paths.get(i), new File(paths.get(i)).lastModified() / 1000 });
				}
			}
			return c;
		}

		public Uri insert(Uri uri, ContentValues values) {
			// Only a path is recorded, no file. With 2 pictures this adds "camera2.jpg" and
			// returns id 3, which query maps back to index 2.
			paths.add(new File(dir(), "camera" + paths.size() + ".jpg").getPath());
			return ContentUris.withAppendedId(uri, paths.size());
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}
}

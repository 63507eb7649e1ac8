package com.lanrarel.qbaby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ListView;

import com.lanrarel.qbaby.activity.MainFramentActvity;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.model.Page;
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
import java.util.concurrent.Callable;

/** The diary: the timeline of a signed-up mother's baby, the phone's pictures, and what the server holds. */
public abstract class DiaryTestCase extends QBabyTestCase {

	protected int babyId;
	protected MainFramentActvity main;

	/** The phone: a memory card mounted at /sdcard, and a media store of pictures. */
	@Before
	public void phone() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
		Images.paths.clear();
		Robolectric.setupContentProvider(Images.class, "media");
	}

	/** A new mother with a baby, and the diary tab open on the baby's timeline. */
	protected MainFragment openDiary() throws Exception {
		mother();
		return open();
	}

	/** A new mother with a baby, logged in. */
	protected void mother() throws Exception {
		signUp();
		babyId = addBaby("小米").getBaby().getId();
	}

	/** The app's main tabs on the diary. */
	protected MainFragment open() throws Exception {
		main = Robolectric.buildActivity(MainFramentActvity.class).setup().get();
		return diary();
	}

	/** The diary tab once its first page of the timeline is shown. */
	protected MainFragment diary() throws Exception {
		final MainFragment[] diary = new MainFragment[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (Fragment f : main.getSupportFragmentManager().getFragments()) {
					if (f instanceof MainFragment && f.getView() != null) {
						diary[0] = (MainFragment) f;
					}
				}
				return diary[0] != null && list(diary[0]).getAdapter() != null;
			}
		});
		return diary[0];
	}

	protected static ListView list(MainFragment diary) {
		return (ListView) diary.getView().findViewById(R.id.main_list);
	}

	/** The timeline's row at a position (0 is the newest entry). */
	protected static View row(MainFragment diary, int position) {
		ListView list = list(diary);
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	/** Opens the new-record chooser from the title bar and picks one of its choices. */
	protected void choose(MainFragment diary, int choice) {
		diary.getView().findViewById(R.id.titlebar_tv_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(choice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity the main tabs started last, created and resumed. */
	protected <T extends Activity> T started(Class<T> type) {
		return next(main, type);
	}

	/** Hands a result back to the main tabs for the activity they started last. */
	protected void result(Intent started, int code, Intent data) {
		shadowOf(main).receiveResult(started, code, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The baby's first page of entries as the server now holds them. */
	protected List<Jour> jours() throws Exception {
		Call call = new Call();
		call.service.sendDefaultBaby(babyId, new Page());
		call.await();
		return call.service.getPagedObject().getList();
	}

	/** Waits until the server holds an entry with a media file (the uploads answer on other threads). */
	protected Jour uploaded(final int photos) throws Exception {
		final Jour[] jour = new Jour[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				List<Jour> list = jours();
				jour[0] = list.isEmpty() ? null : list.get(0);
				return jour[0] != null && jour[0].getPhoto().size() == photos
						&& (photos > 0 || jour[0].getMediaUrl() != null);
			}
		});
		return jour[0];
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** A picture on the phone, taken on the given day, listed by the media store. */
	protected static String picture(String name, String day) throws Exception {
		File file = new File(Images.dir(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		file.setLastModified(java.sql.Date.valueOf(day).getTime() + 3600000);
		Images.paths.add(file.getPath());
		return file.getPath();
	}

	/** The phone's media store: the pictures the test made; an insert (the camera's new picture) gets the next name. */
	public static class Images extends ContentProvider {
		public static final List<String> paths = new ArrayList<String>();

		public static File dir() {
			File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
			dir.mkdirs();
			return dir;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.DATE_MODIFIED });
			for (int i = paths.size() - 1; i >= 0; i--) {
				if (uri.getLastPathSegment().equals("media") || ContentUris.parseId(uri) == i + 1) {
					c.addRow(new Object[] { paths.get(i), new File(paths.get(i)).lastModified() / 1000 });
				}
			}
			return c;
		}

		public Uri insert(Uri uri, ContentValues values) {
			paths.add(new File(dir(), "camera" + paths.size() + ".jpg").getPath());
			return ContentUris.withAppendedId(uri, paths.size());
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}

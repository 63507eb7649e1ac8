package com.lanrarel.qbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanrarel.qbaby.DiaryTestCase;
import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.JsonUtil;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/** Entries with tags, photos and sound on the stand-in server, and the lists (main_list) that open them. */
public abstract class JourTestCase extends DiaryTestCase {

	@Before
	public void sounds() {
		// the app keeps its files under /sdcard/51qbaby; every sound lasts 5 s
		new File("/sdcard/51qbaby").mkdirs();
		// Every media source reports a length of 5000 ms, so voice and video entries have a known
		// duration.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
	}

	/** A small file to upload (a real PNG, so pictures decode). */
	protected static File file(String name) throws Exception {
		File f = new File(Files.createTempDirectory("qbaby").toFile(), name);
		Files.write(f.toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
		return f;
	}

	/**
	 * As JourAddActivity does: AddJour, then the photos and the voice or video (media, a file name) uploaded with the jourId.
	 * Answers the entry as the server holds it.
	 */
	protected Jour post(int type, String text, String when, int tagId, int photos, String media) throws Exception {
		long id = addJour(type, text, when, tagId);
		Call call = new Call();
		Map<String, String> p = new HashMap<String, String>();
		// These are the same fields the app sends: jourId attaches each file to the new entry, and
		// the user credentials go along with it.
		p.put("jourId", "" + id);
		p.put("when", when);
		p.put("UserId", "" + JsonUtil.getUserId());
		p.put("UserPsd", JsonUtil.getUserPsd());
		// Photos go first, then the media file if there is one; for example, 3 photos and "v.amr"
		// upload p0, p1, p2, then v.amr.
		for (int i = 0; i < photos + (media == null ? 0 : 1); i++) {
			call.service.sendImagesUpload(file(i < photos ? "p" + i + ".png" : media).getPath(), "pic", "Upload", p, null);
			// Each upload must answer "F成功" before the next one starts.
			assertEquals("F成功", call.await());
		}
		// The entry is read back so that its ids and URLs are the server's.
		return jour(id);
	}

	/** The entry as the server holds it now (GetJour). */
	protected static Jour jour(long id) throws Exception {
		Call call = new Call();
		call.service.sendGetJour(id);
		assertEquals(MemberService.QGetJourTag, call.await());
		return call.service.getJour();
	}

	/** Waits until the activity's list shows n entries. */
	protected static ListView shown(Activity activity, int n) throws Exception {
		ListView list = (ListView) activity.findViewById(R.id.main_list);
		waitUntil(() -> {
			ListAdapter a = list.getAdapter();
			// A list with headers wraps its adapter, so only the entries are counted.
			a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
			return a != null && a.getCount() == n;
		});
		return list;
	}

	/** Taps the entry at index (newest first) in the activity's list; the JourActivity it opens. */
	protected static JourActivity entry(Activity activity, int index) {
		ListView list = (ListView) activity.findViewById(R.id.main_list);
		int position = list.getHeaderViewsCount() + index;
		// Selecting scrolls the row into view, and idling lays it out before it is looked up.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// Child indexes count from the first visible row, not from the start of the list.
		list.getChildAt(position - list.getFirstVisiblePosition()).performClick();
		return next(activity, JourActivity.class);
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}
}

/*
 * Covers JourSearchActivity, opened from the timeline's search button, and the photo screens it
 * leads to. search() posts three entries across June and July and waits for the tag spinner and
 * the month list to load; results() presses search and takes the JourListActivity. The tests
 * narrow the search by word, start date and tag. They also open a month's PhotoListActivity grid
 * and a PhotoActivity flipper, and save a photo by long press, checking the file under the 51qbaby
 * folder. The walking field carries the June entry from search() into the photo test.
 */
package com.lanrarel.qbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Jour;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

/** The diary search from MainFragment, its results, and the photo wall. */
public class JourSearchTest extends JourTestCase {

	private Jour walking;

	/** Three entries (June: 学走路 with 2 photos, tag 11; July: 吃饭了; 去散步 with 1 photo, tag 12) and the search screen. */
	private JourSearchActivity search() throws Exception {
		mother();
		walking = post(2, "学走路", "2015-06-01", 11, 2, null);
		post(1, "吃饭了", "2015-07-02", 0, 0, null);
		post(2, "去散步", "2015-07-20", 12, 1, null);
		open();
		shown(main, 3);
		click(main, R.id.search);
		final JourSearchActivity s = next(main, JourSearchActivity.class);
		// Both load asynchronously: the spinner has 3 items while tags 11 and 12 are in range, and
		// the list has one row per month with photos.
		waitUntil(() -> ((Spinner) s.findViewById(R.search.spinner_tags)).getCount() == 3
						&& ((ListView) s.findViewById(R.id.list)).getCount() == 2);
		return s;
	}

	/** Searches and waits for the result list (JourListActivity) to show n entries. */
	private static JourListActivity results(JourSearchActivity s, int n) throws Exception {
		click(s, R.search.btn);
		JourListActivity list = next(s, JourListActivity.class);
		// With no results there is nothing to wait for, so the caller waits for the toast instead.
		if (n > 0) {
			shown(list, n);
		}
		return list;
	}

	@Test
	public void searchesByWordDateOrTagAndOpensAResult() throws Exception {
		final JourSearchActivity s = search();
		assertEquals(View.VISIBLE, s.findViewById(R.search.tag_ll).getVisibility());

		// nothing typed
		click(s, R.search.btn);
		assertEquals("请填写搜索的内容~", toast());
		// Nothing is started while the field is empty.
		assertNull(shadowOf(s).getNextStartedActivity());

		// a word; the result opens the entry
		EditText word = (EditText) s.findViewById(R.search.word);
		word.setText("吃");
		JourListActivity list = results(s, 1);
		assertEquals("搜索结果", text(list, R.id.titlebar_tv_title));
		assertEquals("吃饭了", text(entry(list, 0), R.item.text1));

		// nothing matches
		word.setText("游泳");
		results(s, 0);
		waitUntil(() -> "没有记录~".equals(toast()));

		// from July on: the tags are those of July only
		word.setText("");
		click(s, R.search.from);
		date(2015, 7, 1);
		// Idling lets the chosen start date reach the field as 2015-07-01.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2015-07-01", text(s, R.search.from));
		final Spinner tags = (Spinner) s.findViewById(R.search.spinner_tags);
		// From July on only tag 12 is in range, so the spinner drops to 2 items and position 1 is
		// that tag.
		waitUntil(() -> tags.getCount() == 2);
		results(s, 2);

		// and the tag
		tags.setSelection(1);
		list = results(s, 1);
		assertTrue(text(list, R.id.titlebar_tv_title).startsWith("第一次"));
		assertEquals("去散步", text(entry(list, 0), R.item.text1));
	}

	@Test
	public void aMonthsPhotosFlipAndOneIsSavedOnLongPress() throws Exception {
		JourSearchActivity s = search();
		ListView months = (ListView) s.findViewById(R.id.list);
		// Row 1 is June with its two photos, so July's row comes first.
		assertEquals("2015年6月（2张）", months.getAdapter().getItem(1));
		months.performItemClick(null, 1, 0);
		PhotoListActivity wall = next(s, PhotoListActivity.class);
		assertEquals("2015年6月", text(wall, R.id.titlebar_tv_title));
		GridView grid = cells(wall, 2);

		grid.getChildAt(1).findViewById(R.id.ItemImage).performClick();
		PhotoActivity photo = next(wall, PhotoActivity.class);
		ViewFlipper flipper = (ViewFlipper) photo.findViewById(R.id.main_flipper);
		// The second cell opens the flipper at child 1; a rightward fling from x 20 to x 300 goes
		// back to child 0.
		assertEquals(1, flipper.getDisplayedChild());
		fling(photo, 20, 300);
		assertEquals(0, flipper.getDisplayedChild());

		// long press: save
		long t = SystemClock.uptimeMillis();
		// A press held through an idled second with no ACTION_UP counts as a long press and opens
		// the save dialog.
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		dialog(R.id.chose1);
		waitUntil(() -> "保存图片成功".equals(toast()));
		String url = walking.getPhoto().get(1).getoUrl();
		assertTrue(new File("/sdcard/51qbaby/萌滴宝贝", url.substring(url.lastIndexOf("/") + 1)).isFile());
	}

	/**
	 * Swipes along y 200 from fromX to toX. It sends down, then a move at the midpoint 50 ms
	 * later, then up at 100 ms: 20 to 300 passes through 160. The looper is idled afterwards so
	 * the gesture's handlers run.
	 */
	private static void fling(Activity a, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static GridView cells(final PhotoListActivity wall, final int n) throws Exception {
		final GridView grid = (GridView) wall.findViewById(R.id.gridview);
		// Waits for the adapter and for exactly n laid-out cells.
		waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == n);
		return grid;
	}

	@Test
	public void allTheBabysPhotos() throws Exception {
		mother();
		post(1, "还没有照片", "2015-06-01", 0, 0, null);
		open();
		shown(main, 1);
		click(main, R.id.search);
		JourSearchActivity s = next(main, JourSearchActivity.class);
		click(s, R.search.all);
		PhotoListActivity wall = next(s, PhotoListActivity.class);
		// With no photos, the wall shows a toast instead of cells.
		waitUntil(() -> "您的宝贝还未添加照片~".equals(toast()));

		post(2, "六月", "2015-06-02", 0, 2, null);
		post(2, "七月", "2015-07-02", 0, 1, null);
		click(s, R.search.all);
		wall = next(s, PhotoListActivity.class);
		assertEquals("宝宝照片", text(wall, R.id.titlebar_tv_title));
		// Three cells, the two June photos and the July one, with the newest first.
		GridView grid = cells(wall, 3);
		// newest first, with their dates
		assertEquals("2015-07-02", text(grid.getChildAt(0), R.id.ItemText));
	}
}

/*
 * Drives the diary tab's MainFragment. The first test covers pages of ten entries, loading the
 * next page at the bottom of the list, pull to refresh, the header's invitation, and the upload
 * broadcasts that show progress and then reload the list. The second test places eleven phone
 * pictures over two days, imports them all through SelectPicActivity, and checks that one entry is
 * created per day. broadcast delivers an intent and runs the main looper so the fragment's
 * receiver has acted before any assertion.
 */
package com.lanrarel.qbaby.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.lanrarel.qbaby.DiaryTestCase;
import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.InventCodeActivity;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.stickyheadergridview.SelectPicActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The baby's timeline (pages, pull to refresh, header, upload progress) and the bulk photo import. */
public class TimelineTest extends DiaryTestCase {

	@Test
	public void showsTheBabysEntriesPageByPageAndFollowsUploads() throws Exception {
		mother();
		for (int i = 1; i <= 12; i++) {
			// Twelve entries, one per day, titled 第1篇 to 第12篇, so the last added is also the
			// newest.
			addJour(1, "第" + i + "篇", String.format("2015-03-%02d", i));
		}
		MainFragment diary = open();
		ListView list = list(diary);
		View head = diary.getView();
		assertEquals("小米", text(head, R.id.titlebar_tv_title));
		// The first page holds only 10 of the 12, newest first.
		assertEquals(10, rows(diary));
		View newest = row(diary, 0);
		assertEquals("第12篇", text(newest, R.item.text1));
		assertEquals("我", text(newest, R.jour.creator));
		assertEquals("+0", text(newest, R.jour.cmt_num));
		// The entry's date is split in two: year and month, without the month's leading zero and
		// followed by dots, in time1, and the day in time2.
		assertEquals("2015.3.", text(newest, R.jour.time1));
		assertEquals("12", text(newest, R.jour.time2));

		// scrolled to the bottom: the next page
		diary.onScroll(list, 1, 10, 11);
		diary.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(() -> rows(diary) == 12);
		assertEquals("第1篇", text(row(diary, 11), R.item.text1));

		// pulled down: the first page again, with what was added meanwhile
		addJour(1, "第13篇", "2015-03-20");
		// SwipeRefreshLayout offers no public way to fire its listener, so its private mListener
		// field is read by reflection and onRefresh is called as a pull would.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(head.findViewById(R.id.main_refreshlayout))).onRefresh();
		// Refreshing reloads only the first page: back to 10 rows, with the entry added meanwhile
		// on top.
		waitUntil(() -> rows(diary) == 10 && "第13篇".equals(text(row(diary, 0), R.item.text1)));

		// the header: no father yet, so an invitation
		head.findViewById(R.id.fa_head).performClick();
		Intent invite = shadowOf(main).getNextStartedActivity();
		assertEquals(InventCodeActivity.class.getName(), invite.getComponent().getClassName());
		assertEquals("邀请爸爸加入", invite.getStringExtra("info"));

		// an upload in progress shows in the header; its end reloads the timeline
		View upload = head.findViewById(R.id.head_upload);
		// All extras are strings; isup "1" shows the header bar with index and max as (1/3).
		broadcast(new Intent("uploadaction").putExtra("isup", "1").putExtra("max", "3").putExtra("index", "1"));
		assertEquals(View.VISIBLE, upload.getVisibility());
		assertTrue(text(head, R.id.head_upload).startsWith("正在上传(1/3)"));
		addJour(1, "第14篇", "2015-03-21");
		// isup "0" hides the bar, toasts 发布成功 and reloads, so the entry added just before must
		// reach the top.
		broadcast(new Intent("uploadaction").putExtra("isup", "0"));
		assertEquals(View.GONE, upload.getVisibility());
		assertEquals("发布成功", toast());
		waitUntil(() -> "第14篇".equals(text(row(diary, 0), R.item.text1)));
	}

	@Test
	public void importsTheNewPhonePhotosIntoOneEntryADay() throws Exception {
		// Ten pictures fall on one day and one on the next, so the import should give two entries.
		for (int i = 0; i < 10; i++) {
			picture("p" + i + ".png", "2015-08-01");
		}
		picture("q.png", "2015-08-02");
		MainFragment diary = openDiary();
		View head = diary.getView();
		waitUntil(() -> "发现新照片，马上导入".equals(text(head, R.id.headtv)));
		head.findViewById(R.id.main_head_add).performClick();
		assertEquals("批量导入照片", text(head, R.id.headtv));
		GridView grid = grid(started(SelectPicActivity.class));
		// All eleven are selected, and the counter shows them against a limit of 50.
		for (int i = 0; i < 11; i++) {
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.id_item_select).performClick();
		}
		Activity pick = (Activity) grid.getContext();
		assertEquals("完成(11/50)", text(pick.getWindow().getDecorView(), R.id.id_sel_count));
		click(pick, R.id.id_sel_count);
		assertTrue(pick.isFinishing());

		// One entry per day: two rows once the upload has finished.
		waitUntil(() -> "发布成功".equals(toast()) && rows(diary) == 2);
		assertEquals("共10张 >", text(row(diary, 1), R.id.more));
		List<Jour> jours = jours();
		// jours() lists newest first: the single-photo day is type 6 at midnight, the other day
		// holds the ten photos.
		assertEquals(6, jours.get(0).getType());
		assertEquals("2015-08-02 00:00:00", jours.get(0).getJourWhen());
		assertEquals(1, jours.get(0).getPhoto().size());
		assertEquals("2015-08-01 00:00:00", jours.get(1).getJourWhen());
		assertEquals(10, jours.get(1).getPhoto().size());

		// the picker marks them as imported next time
		choose(diary, R.id.chose5);
		grid = grid(started(SelectPicActivity.class));
		assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.isup).getVisibility());
	}

	private static void broadcast(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}
}

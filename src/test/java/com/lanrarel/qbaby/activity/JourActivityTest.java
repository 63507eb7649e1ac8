/*
 * Drives the entry screen end to end under Robolectric. Each test starts with mother() and posts
 * entries, opens the timeline, enters a row with entry(), then clicks, touches or answers dialogs
 * and waits for the asynchronous server round trips with waitUntil. Results are checked on the
 * views and also on the server: a fresh Call's service is sent a request and awaited. The touch
 * helpers idle the main looper after dispatching, so the handlers a gesture posts run before the
 * next assertion.
 */
package com.lanrarel.qbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.CommentPraise;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.model.JourComment;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.stickyheadergridview.SelectPicActivity;
import com.lanrarel.qbaby.view.ImageViewPager;
import com.lanrarel.qbaby.view.Player;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** An entry's screen, reached from a timeline row: view, like, comment, edit, delete, photos. */
public class JourActivityTest extends JourTestCase {

	/**
	 * Reads an entry's likes and comments straight from the server. A new Call's service sends the
	 * request, and await() yields the answering tag, which must be the comment-praise tag. Only
	 * then is the parsed CommentPraise taken from the same service.
	 */
	private static CommentPraise commentPraises(long id) throws Exception {
		Call call = new Call();
		call.service.sendGetCommentPraises(id);
		assertEquals(MemberService.QGetCommentPraisesTag, call.await());
		return call.service.getCommentPraise();
	}

	/**
	 * Counts comment rows as the children of comment_ll, one per comment shown.
	 */
	private static int comments(JourActivity a) {
		return ((LinearLayout) a.findViewById(R.jour.comment_ll)).getChildCount();
	}

	@Test
	public void anEntryShowsInTheLayoutOfItsTypeAndPhotoCount() throws Exception {
		mother();
		// The five entries sit newest first on the timeline, so entry(main, 0) is the voice and
		// entry(main, 4) the video; the 2015-06-05 date later shows split as 2015.6. and 5.
		Jour voice = post(3, "听我唱歌", "2015-06-05 10:00:00", 11, 0, "v.amr");
		post(2, "两张", "2015-06-04", 0, 2, null);
		post(2, "四张", "2015-06-03", 0, 4, null);
		post(6, "", "2015-06-02", 0, 12, null);
		Jour video = post(4, "视频", "2015-06-01", 0, 0, "v.mp4");
		// A like and a text comment are added through the service before the timeline opens, so
		// the screen has one of each to show.
		Call call = new Call();
		call.service.sendAddJPraise(voice.getId());
		call.await();
		JourComment comment = new JourComment();
		comment.setIsText(1);
		comment.setContent("唱得好");
		comment.setJour(voice);
		call.service.sendAddJComment(comment);
		call.await();
		open();
		shown(main, 5);

		// voice: jour_1 without a photo; text, date, tag, likes, comments; the voice downloaded into the player
		final JourActivity a = entry(main, 0);
		// Waits for both the comment row and the voice's play time, since both arrive
		// asynchronously.
		waitUntil(() -> comments(a) == 1 && "00:05".equals(text(a, R.id.play_time)));
		assertEquals(View.GONE, a.findViewById(R.jour.pic01).getVisibility());
		assertEquals("听我唱歌", text(a, R.item.text1));
		assertEquals("2015.6.", text(a, R.jour.time1));
		assertEquals("5", text(a, R.jour.time2));
		assertEquals("我", text(a, R.jour.creator));
		assertTrue(text(a, R.jour.tag_name).startsWith("第一次"));
		assertEquals("我", text(a, R.jour.praise_name));
		// Both lookups search inside comment_ll, so they find the comment row's views; the name
		// carries a trailing colon.
		assertEquals("我:", text(a.findViewById(R.jour.comment_ll), R.item.name));
		assertEquals("唱得好", text(a.findViewById(R.jour.comment_ll), R.item.text));
		click(a, R.id.play_music);
		// The private player field is read by reflection to check the media player itself; a
		// second click on the same button stops it playing.
		Player player = ReflectionHelpers.getField(a, "player");
		assertTrue(player.mediaPlayer.isPlaying());
		click(a, R.id.play_music);
		assertFalse(player.mediaPlayer.isPlaying());

		// two photos: jour_2; four: jour_9, the rest of the grid hidden
		JourActivity b = entry(main, 1);
		assertEquals(View.VISIBLE, b.findViewById(R.jour.pic02).getVisibility());
		// The two-photo layout has no third slot at all, so the lookup gives null rather than a
		// hidden view.
		assertNull(b.findViewById(R.jour.pic03));
		assertEquals(View.GONE, b.findViewById(R.id.player).getVisibility());
		JourActivity c = entry(main, 2);
		assertEquals(View.VISIBLE, c.findViewById(R.jour.pic04).getVisibility());
		assertEquals(View.INVISIBLE, c.findViewById(R.jour.pic05).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.jour.pic07).getVisibility());

		// twelve imported photos: jour_more, a grid of 3 columns with a header row and a footer row
		JourActivity d = entry(main, 3);
		// Adapter count is 3 + 12 + 3 = 18: a header row of 3 cells, the 12 photos, then a footer
		// row of 3 cells.
		assertEquals(3 + 12 + 3, ((GridView) d.findViewById(R.id.jour_grid)).getAdapter().getCount());

		// a video: jour_v, its play button opens the player
		JourActivity e = entry(main, 4);
		assertEquals("视频", text(e, R.item.text1));
		click(e, R.id.play_btn);
		// The video opens in VideoPlayerActivity, with the entry's media URL in the strVideoUrl
		// extra.
		Intent play = shadowOf(e).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(video.getMediaUrl(), play.getStringExtra("strVideoUrl"));
	}

	@Test
	public void aLikeShowsMyNameAndASecondIsRefused() throws Exception {
		mother();
		Jour jour = post(1, "会翻身了", "2015-06-01", 0, 0, null);
		open();
		final JourActivity a = entry(main, 0);
		// With no like yet the like row is hidden; the first like shows it with my name.
		assertEquals(View.GONE, a.findViewById(R.jour.praise_ll).getVisibility());

		click(a, R.jour.btn_praise);
		waitUntil(() -> a.findViewById(R.jour.praise_ll).getVisibility() == View.VISIBLE);
		assertEquals("我", text(a, R.jour.praise_name));

		// A second like is refused with a toast, and the server still lists a single like.
		click(a, R.jour.btn_praise);
		waitUntil(() -> "不能重复点赞".equals(toast()));
		assertEquals(1, commentPraises(jour.getId()).getPlist().size());
	}

	@Test
	public void commentsWithTextAndEmojiOrHeldVoiceButNotEmpty() throws Exception {
		mother();
		Jour jour = post(1, "第一次坐", "2015-06-01", 0, 0, null);
		open();
		final JourActivity a = entry(main, 0);

		// nothing typed: not sent
		click(a, R.id.btn_send);
		// The refusal toast is checked at once, with no wait.
		assertEquals("不能发送空评论！", toast());

		// text and an emoji from the face panel
		EditText et = (EditText) a.findViewById(R.id.et_sendmessage);
		et.append("真棒");
		click(a, R.jour.face);
		assertEquals(View.VISIBLE, a.findViewById(R.id.face).getVisibility());
		GridView faces = (GridView) a.findViewById(R.id.face_grid);
		// Clicking position 0 of the face grid inserts the first emoji and closes the panel.
		faces.performItemClick(null, 0, 0);
		assertEquals(View.GONE, a.findViewById(R.id.face).getVisibility());
		click(a, R.id.btn_send);
		waitUntil(() -> comments(a) == 1);
		assertEquals("评论成功！", toast());
		// Sending clears the input; the server stores the text followed by the emoji's code, as
		// 真棒[fac001.
		assertEquals("", et.getText().toString());
		assertEquals("真棒[fac001", commentPraises(jour.getId()).getClist().get(0).getContent());

		// voice: hold 按住说话; too short a press sends nothing, a longer one uploads the recording
		click(a, R.id.ivPopUp);
		View rcd = a.findViewById(R.id.btn_rcd);
		assertEquals(View.VISIBLE, rcd.getVisibility());
		int[] at = new int[2];
		rcd.getLocationInWindow(at);
		// Centre of the record button in window coordinates: a 200×60 button at (40, 900) gives
		// (140, 930). The touches go through the activity's dispatchTouchEvent.
		float x = at[0] + rcd.getWidth() / 2f, y = at[1] + rcd.getHeight() / 2f;
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rcChat_popup).getVisibility());
		// Releasing right after the press shows the too-short hint and sends nothing.
		touch(a, MotionEvent.ACTION_UP, x, y);
		assertEquals(View.VISIBLE, a.findViewById(R.id.voice_rcd_hint_tooshort).getVisibility());

		touch(a, MotionEvent.ACTION_DOWN, x, y);
		// the recorder's file
		Files.write(new File("/sdcard/51qbaby/audio/" + ReflectionHelpers.getField(a, "voiceName")).toPath(), new byte[] { 1 });
		// Holds the press for 1.1 seconds of real time, unlike the immediate release above. This
		// press is kept and arrives as a voice comment with isText 0.
		Thread.sleep(1100);
		touch(a, MotionEvent.ACTION_UP, x, y);
		waitUntil(() -> comments(a) == 2);
		JourComment voice = commentPraises(jour.getId()).getClist().get(1);
		assertEquals(0, voice.getIsText());

		// a voice comment plays from the audio base
		ImageView play = (ImageView) ((LinearLayout) a.findViewById(R.jour.comment_ll)).getChildAt(1).findViewById(R.item.voice);
		play.performClick();
		assertEquals(R.drawable.icon_play3, shadowOf(play.getDrawable()).getCreatedFromResId());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
		assertEquals(R.drawable.icon_no_playing, shadowOf(play.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Dispatches one touch event at (x, y) through the activity, then idles the main looper so the
	 * handlers it posts run before the caller asserts.
	 */
	private static void touch(JourActivity a, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void myEntryIsEditedFromItsMoreMenu() throws Exception {
		mother();
		final Jour old = post(5, "旧的", "2015-06-01", 3, 3, "v.amr");
		open();
		shown(main, 1);
		JourActivity a = entry(main, 0);
		// The title bar's right button opens the more menu. Its chose1 edits: it starts
		// JourUpdateActivity and finishes the entry screen.
		click(a, R.id.titlebar_tv_right);
		dialog(R.id.chose1);
		final JourUpdateActivity u = next(a, JourUpdateActivity.class);
		assertTrue(a.isFinishing());
		// the old voice is downloaded
		waitUntil(() -> "重新录音".equals(((Button) u.findViewById(R.id.record_btn)).getText().toString()));
		((EditText) u.findViewById(R.jour.text)).setText("新的");

		// remove the first photo, add one from the picker
		LinearLayout pics = (LinearLayout) u.findViewById(R.jour.pic_list);
		((ViewGroup) pics.getChildAt(0)).getChildAt(0).performClick();
		// Tapping a photo offers a dialog whose chose1 removes it. The row then holds two photos
		// plus the add slot at index 2, whose dialog's chose1 leads to the picker.
		dialog(R.id.chose1);
		((ViewGroup) pics.getChildAt(0)).getChildAt(2).performClick();
		dialog(R.id.chose1);
		picture("new.png", "2015-06-01");
		GridView grid = grid(next(u, SelectPicActivity.class));
		select(grid, 1);
		click((Activity) grid.getContext(), R.id.id_sel_count);
		back((Activity) grid.getContext(), u);
		// Four children: the two kept photos, the picked one and the add slot; the server ends up
		// with three photos.
		waitUntil(() -> ((ViewGroup) ((LinearLayout) u.findViewById(R.jour.pic_list)).getChildAt(0)).getChildCount() == 4);

		// record again, only parents may see it, another date and tag
		click(u, R.jour.sound);
		click(u, R.id.record_btn);
		click(u, R.id.record_btn);
		click(u, R.id.record_btn);
		click(u, R.jour.range);
		// chose3 in the range dialog is stored as visible range -2.
		dialog(R.id.chose3);
		click(u, R.jour.time);
		// date() takes the month as written, so 2015, 7, 8 is stored as 2015-07-08 00:00:00.
		date(2015, 7, 8);
		// Tag position 1 is 第一次笑, stored as tag id 11.
		tags(u, 1);
		assertEquals("第一次笑", ((Button) u.findViewById(R.jour.tag)).getText().toString());

		click(u, R.id.titlebar_tv_right);
		// Saving asks for confirmation, and the positive button submits.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Jour now = jour(old.getId());
				// Done only when the form has finished and the server holds three photos and a new
				// media URL from the fresh recording.
				return u.isFinishing() && now.getPhoto().size() == 3 && !old.getMediaUrl().equals(now.getMediaUrl());
			}
		});
		Jour now = jour(old.getId());
		assertEquals("新的", now.getTextDesp());
		assertEquals("2015-07-08 00:00:00", now.getJourWhen());
		assertEquals(-2, now.getVisibleRange());
		assertEquals(11, now.getTag().getId());
		// The first photo differs from before because the old first one was removed.
		assertFalse(now.getPhoto().get(0).getId() == old.getPhoto().get(0).getId());

		// the timeline reloads (uploadaction) and the entry shows the change
		final ListView list = shown(main, 1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Child index of the first data row is the header count minus the first visible
				// position: one header at position 0 gives child 1.
				View row = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
				return "新的".equals(text(row, R.item.text1));
			}
		});
		JourActivity again = entry(main, 0);
		assertEquals("新的", text(again, R.item.text1));
		assertEquals("2015.7.", text(again, R.jour.time1));
	}

	@Test
	public void myEntryIsDeletedAfterConfirming() throws Exception {
		mother();
		post(1, "留着", "2015-06-01", 0, 0, null);
		Jour jour = post(1, "删掉", "2015-06-02", 0, 0, null);
		open();
		final JourActivity a = entry(main, 0);

		click(a, R.id.titlebar_tv_right);
		// chose2 in the more menu asks to delete; chose2 in the confirm dialog then cancels and
		// leaves the screen open.
		dialog(R.id.chose2);
		// cancelled
		dialog(R.id.chose2);
		assertFalse(a.isFinishing());

		click(a, R.id.titlebar_tv_right);
		dialog(R.id.chose2);
		// This time chose1 confirms: the screen finishes, shows a toast and starts
		// MainFramentActvity.
		dialog(R.id.chose1);
		waitUntil(() -> a.isFinishing());
		assertEquals("记录已被删除！", toast());
		MainFramentActvity back = next(a, MainFramentActvity.class);
		shown(back, 1);
		// Only the kept entry remains on the timeline.
		assertEquals("留着", text(entry(back, 0), R.item.text1));
		Call call = new Call();
		call.service.sendGetJour(jour.getId());
		// Fetching the deleted id now answers FE024 instead of returning the entry.
		assertEquals("FE024", call.await());
	}

	@Test
	public void photosOpenLargeSwipeAndSaveIntoThe51qbabyFolder() throws Exception {
		mother();
		Jour jour = post(2, "四张", "2015-06-02", 0, 4, null);
		post(6, "", "2015-06-01", 0, 12, null);
		open();
		shown(main, 2);

		JourActivity a = entry(main, 0);
		click(a, R.jour.pic03);
		// pic03 is the third photo, so the pager opens at index 2 and counts 3/4.
		ViewPagerActivity v = next(a, ViewPagerActivity.class);
		ImageViewPager pager = (ImageViewPager) v.findViewById(R.id.view_pager);
		assertEquals(2, pager.getCurrentItem());
		assertEquals("3/4", text(v, R.id.viewpager_tv_page));
		pager.setCurrentItem(3);
		// Idling lets the page change update the counter to 4/4.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4/4", text(v, R.id.viewpager_tv_page));
		click(v, R.id.viewpager_down_button);
		waitUntil(() -> "保存图片成功".equals(toast()));
		String url = jour.getPhoto().get(3).getoUrl();
		// The file is saved under the URL's last path segment, so photo/x/4.jpg is saved as 4.jpg.
		File saved = new File("/sdcard/51qbaby/萌滴宝贝", url.substring(url.lastIndexOf("/") + 1));
		assertTrue(saved.isFile());

		// the imported twelve: the last photo of the grid opens as the twelfth
		JourActivity more = entry(main, 1);
		GridView grid = (GridView) more.findViewById(R.id.jour_grid);
		// Position 3 + 11 = 14 skips the 3 header cells to reach the twelfth photo, which opens as
		// 12/12.
		grid.performItemClick(null, 3 + 11, 0);
		assertEquals("12/12", text(next(more, ViewPagerActivity.class), R.id.viewpager_tv_page));
	}

	@Test
	public void aPhotoTheServerNoLongerHasIsNotSavedAndSaysSo() throws Exception {
		mother();
		Jour jour = post(2, "一张", "2015-06-02", 0, 1, null);
		open();
		JourActivity a = entry(main, 0);
		click(a, R.jour.pic01);
		ViewPagerActivity v = next(a, ViewPagerActivity.class);
		// Deletes the photo's file from the test server's media folder, read by reflection, so
		// saving fails and the network-error toast shows.
		File media = ReflectionHelpers.getField(server, "mediaDir");
		assertTrue(new File(media, "photo/" + jour.getPhoto().get(0).getoUrl()).delete());
		click(v, R.id.viewpager_down_button);
		waitUntil(() -> "网络不给力，请稍后再试！".equals(toast()));
	}
}

package com.lanrarel.qbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.VideoView;

import com.lanrarel.qbaby.DiaryTestCase;
import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.utils.JsonUtil;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** Issue 9: record, post, edit and play a video entry. */
public class VideoTest extends DiaryTestCase {

	@Test
	public void recordsAVideoAndPostsItWithCaptionDateRangeAndTag() throws Exception {
		final MainFragment diary = openDiary();
		choose(diary, R.id.chose3);
		VideoTakeActivity take = started(VideoTakeActivity.class);
		assertEquals(3, take.getIntent().getIntExtra("backTo", 0));
		touch(take, MotionEvent.ACTION_DOWN);
		touch(take, MotionEvent.ACTION_UP);
		assertEquals("时间太短，请重新录", toast());
		record(take);
		final VideoAddActivity add = clip(take, VideoAddActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return add.findViewById(R.jour.time) != null && ((Button) add.findViewById(R.jour.time)).length() > 0;
			}
		});

		// shot again from the video button
		add.findViewById(R.jour.video).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Intent again = shadowOf(add).peekNextStartedActivityForResult().intent;
		take = next(add, VideoTakeActivity.class);
		record(take);
		clip(take, null);
		String clip = shadowOf(take).getResultIntent().getStringExtra("strVideoPath");
		shadowOf(add).receiveResult(again, shadowOf(take).getResultCode(), shadowOf(take).getResultIntent());

		type(add, R.jour.text, "第一次走路");
		click(add, R.jour.time);
		AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.DatePicker) date.findViewById(R.id.datepicker)).updateDate(2015, 8, 1);
		date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		click(add, R.jour.range);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.chose2).performClick();
		click(add, R.jour.tag);
		final TagListActivity tags = next(add, TagListActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) tags.findViewById(R.id.list)).getAdapter() != null;
			}
		});
		((ListView) tags.findViewById(R.id.list)).performItemClick(null, 0, 0);
		SubTagListActivity sub = next(tags, SubTagListActivity.class);
		((ListView) sub.findViewById(R.id.list)).performItemClick(null, 0, 0);
		shadowOf(tags).receiveResult(sub.getIntent(), shadowOf(sub).getResultCode(), shadowOf(sub).getResultIntent());
		shadowOf(add).receiveResult(tags.getIntent(), shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		assertEquals("生日", text(add.getWindow().getDecorView(), R.jour.tag));

		click(add, R.id.titlebar_tv_right);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		Jour jour = video(null);
		assertEquals("第一次走路", jour.getTextDesp());
		assertEquals("2015-09-01 00:00:00", jour.getJourWhen());
		assertEquals(-1, jour.getVisibleRange());
		assertEquals("生日", jour.getTag().getName());
		assertTrue(jour.getMedia_preview().endsWith(".jpg"));
		assertEquals(new File(clip).length(), download(2, jour.getMediaUrl()).length);

		// the timeline shows it as a video row
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "发布成功".equals(toast()) && row(diary, 0).findViewById(R.id.play_video) != null;
			}
		});
	}

	@Test
	public void editsAVideoEntryAndReplacesItsClip() throws Exception {
		mother();
		Jour jour = postVideo();
		// as JourActivity's more dialog starts it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoUpdateActivity.class);
		intent.putExtra("jour", jour).putExtra("backTo", 0);
		intent.putExtra("strVideoPath", jour.getMediaUrl()).putExtra("vdoImage", jour.getMedia_preview());
		final VideoUpdateActivity edit = Robolectric.buildActivity(VideoUpdateActivity.class, intent).setup().get();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return edit.findViewById(R.jour.text) != null && text(edit.getWindow().getDecorView(), R.jour.text).equals("学走路");
			}
		});
		assertEquals("2015-09-01", text(edit.getWindow().getDecorView(), R.jour.time));

		type(edit, R.jour.text, "会走路了");
		click(edit, R.jour.range);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.chose3).performClick();
		edit.findViewById(R.jour.video).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Intent again = shadowOf(edit).peekNextStartedActivityForResult().intent;
		VideoTakeActivity take = next(edit, VideoTakeActivity.class);
		assertEquals(1, take.getIntent().getIntExtra("backTo", 0));
		record(take);
		clip(take, null);
		shadowOf(edit).receiveResult(again, shadowOf(take).getResultCode(), shadowOf(take).getResultIntent());

		click(edit, R.id.titlebar_tv_right);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return edit.isFinishing();
			}
		});
		Jour edited = video(jour);
		assertEquals(jour.getId(), edited.getId());
		assertEquals("会走路了", edited.getTextDesp());
		assertEquals(-2, edited.getVisibleRange());
	}

	@Test
	public void playsAVideoEntryFromTheTimeline() throws Exception {
		mother();
		Jour jour = postVideo();
		MainFragment diary = open();
		row(diary, 0).findViewById(R.id.play_video).performClick();
		VideoPlayerActivity player = started(VideoPlayerActivity.class);
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
		String url = new DatabaseHelper(player).getConfigs().get(2).getKeyValue() + jour.getMediaUrl();
		assertEquals(url, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals("clip".length(), download(2, jour.getMediaUrl()).length);

		// nothing to play
		Activity none = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
		assertEquals("播放宝贝视频失败~", toast());
		assertTrue(none.isFinishing());
	}

	private static void touch(Activity take, int action) {
		take.findViewById(R.id.start).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Holds the record button: the recording stops by itself after 30 seconds. */
	private static void record(Activity take) {
		touch(take, MotionEvent.ACTION_DOWN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(take.isFinishing());
	}

	/**
	 * The clip the recording made, as the camera filled it (the recorder stand-in writes nothing), with a first
	 * frame for its thumbnail; then the screen it went on to, or the result it handed back.
	 */
	private static <T extends Activity> T clip(Activity take, Class<T> next) throws Exception {
		Intent intent = next == null ? shadowOf(take).getResultIntent() : shadowOf(take).peekNextStartedActivity();
		String path = intent.getStringExtra("strVideoPath");
		FileOutputStream out = new FileOutputStream(path);
		out.write(("clip " + path).getBytes());
		out.close();
		ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		return next == null ? (T) take : next(take, next);
	}

	/** A video entry made and uploaded through the app's requests, as VideoAddActivity does. */
	private Jour postVideo() throws Exception {
		Jour jour = new Jour();
		jour.setType(4);
		jour.setTextDesp("学走路");
		jour.setJourWhen("2015-09-01");
		Baby b = new Baby();
		b.setId(babyId);
		jour.setBaby(b);
		jour.setUser(new User(JsonUtil.getUserId()));
		Call call = new Call();
		call.service.sendAddJour(jour);
		call.await();
		Map<String, String> params = new HashMap<String, String>();
		params.put("jourId", "" + call.service.getScoresResult().getjId());
		params.put("BId", "" + babyId);
		params.put("UserId", "" + JsonUtil.getUserId());
		params.put("UserPsd", JsonUtil.getUserPsd());
		params.put("usefor", "4");
		for (String name : new String[] { "clip.mp4", "clip.jpg" }) {
			File file = new File(Images.dir(), name);
			FileOutputStream out = new FileOutputStream(file);
			out.write("clip".getBytes());
			out.close();
			call.service.sendImageUpload(file, "pic", "", params);
			assertEquals("F成功", call.await());
		}
		return video(null);
	}

	/** The newest entry once its video and thumbnail (others than the old entry's) are on the server. */
	private Jour video(final Jour old) throws Exception {
		final Jour[] jour = new Jour[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Jour j = jour[0] = jours().get(0);
				return j.getType() == 4 && j.getMediaUrl() != null && j.getMediaUrl().endsWith(".mp4")
						&& j.getMedia_preview() != null && (old == null || !j.getMediaUrl().equals(old.getMediaUrl())
						&& !j.getMedia_preview().equals(old.getMedia_preview()));
			}
		});
		return jour[0];
	}

	/** A file from one of the server's bases (0 photos, 1 audio, 2 video). */
	private static byte[] download(int base, String path) throws Exception {
		InputStream in = new URL(new DatabaseHelper(RuntimeEnvironment.getApplication()).getConfigs().get(base).getKeyValue() + path).openStream();
		byte[] bytes = in.readAllBytes();
		in.close();
		return bytes;
	}
}

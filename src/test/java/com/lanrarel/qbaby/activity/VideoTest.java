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
import android.widget.VideoView;

import com.lanrarel.qbaby.DiaryTestCase;
import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Jour;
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

/** Record, post, edit and play a video entry. */
public class VideoTest extends DiaryTestCase {

	@Test
	public void recordsAVideoAndPostsItWithCaptionDateRangeAndTag() throws Exception {
		MainFragment diary = openDiary();
		choose(diary, R.id.chose3);
		VideoTakeActivity take = started(VideoTakeActivity.class);
		// Pressing and releasing at once is shorter than the minimum and must only give the toast.
		touch(take, MotionEvent.ACTION_DOWN);
		touch(take, MotionEvent.ACTION_UP);
		assertEquals("时间太短，请重新录", toast());
		// The first recording hands its clip to VideoAddActivity through the started intent. A
		// reshoot hands it back through the result intent instead.
		clip(record(take), shadowOf(take).peekNextStartedActivity());
		VideoAddActivity add = form(take, VideoAddActivity.class);

		// shot again from the video button
		reshoot(add);
		take = next(add, VideoTakeActivity.class);
		String clip = clip(record(take), shadowOf(take).getResultIntent());
		back(take, add);

		type(add, R.jour.text, "第一次走路");
		click(add, R.jour.time);
		// This date is later read back as "2015-09-01 00:00:00".
		date(2015, 9, 1);
		click(add, R.jour.range);
		// In the range dialog, the second choice is stored as -1 and the third as -2.
		dialog(R.id.chose2);
		tags(add, 0); // 美好回忆 → 生日
		assertEquals("生日", text(add.getWindow().getDecorView(), R.jour.tag));
		click(add, R.id.titlebar_tv_right);
		finished(add);
		Jour jour = video(null);
		assertEquals("第一次走路", jour.getTextDesp());
		assertEquals("2015-09-01 00:00:00", jour.getJourWhen());
		assertEquals(-1, jour.getVisibleRange());
		assertEquals("生日", jour.getTag().getName());
		// The clip's text includes its path, so comparing lengths shows the server holds this
		// recording.
		assertEquals(new File(clip).length(), download(jour.getMediaUrl()).length);
		// the timeline shows it as a video row
		waitUntil(() -> rows(diary) == 1 && row(diary, 0).findViewById(R.id.play_video) != null);
	}

	@Test
	public void editsAVideoEntryAndReplacesItsClip() throws Exception {
		mother();
		Jour jour = postVideo();
		// as JourActivity's more dialog starts it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoUpdateActivity.class).putExtra("jour", jour)
				.putExtra("strVideoPath", jour.getMediaUrl()).putExtra("vdoImage", jour.getMedia_preview());
		VideoUpdateActivity edit = Robolectric.buildActivity(VideoUpdateActivity.class, intent).setup().get();
		// The entry is loaded in the background; the time label is checked only once the caption
		// shows.
		waitUntil(() -> text(edit.getWindow().getDecorView(), R.jour.text).equals("学走路"));
		assertEquals("2015-09-01", text(edit.getWindow().getDecorView(), R.jour.time));

		type(edit, R.jour.text, "会走路了");
		click(edit, R.jour.range);
		dialog(R.id.chose3);
		reshoot(edit);
		VideoTakeActivity take = next(edit, VideoTakeActivity.class);
		clip(record(take), shadowOf(take).getResultIntent());
		back(take, edit);
		click(edit, R.id.titlebar_tv_right);
		// Saving asks for confirmation first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		finished(edit);
		Jour edited = video(jour);
		// Same id: the entry was edited in place, not posted again.
		assertEquals(jour.getId(), edited.getId());
		assertEquals("会走路了", edited.getTextDesp());
		assertEquals(-2, edited.getVisibleRange());
	}

	@Test
	public void playsAVideoEntryFromTheTimeline() throws Exception {
		mother();
		Jour jour = postVideo();
		row(open(), 0).findViewById(R.id.play_video).performClick();
		VideoPlayerActivity player = started(VideoPlayerActivity.class);
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
		// The player gets the video base plus the entry's path and starts at once.
		assertEquals(base() + jour.getMediaUrl(), video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals("clip", new String(download(jour.getMediaUrl())));

		// nothing to play
		Activity none = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
		assertEquals("播放宝贝视频失败~", toast());
		assertTrue(none.isFinishing());
	}

	private static void touch(Activity take, int action) {
		// The event is at (0, 0) with times of 0. The looper is run so handlers posted by the
		// touch take effect.
		take.findViewById(R.id.start).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Holds the record button: the recording stops by itself after 30 seconds. */
	private static Activity record(Activity take) {
		touch(take, MotionEvent.ACTION_DOWN);
		// Advances the main looper's clock by 30 seconds so the automatic stop fires without
		// waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertTrue(take.isFinishing());
		return take;
	}

	/** The video button's dialog: shoot again. */
	private static void reshoot(Activity writer) {
		writer.findViewById(R.jour.video).performClick();
		// Item 0 of the list dialog is "shoot again".
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
	}

	/** Fills the recorded clip as the camera did (the recorder stand-in writes nothing) and gives it a first frame. */
	private static String clip(Activity take, Intent handedOn) throws Exception {
		String path = handedOn.getStringExtra("strVideoPath");
		FileOutputStream out = new FileOutputStream(path);
		// The content includes the path, so clips at different paths differ.
		out.write(("clip " + path).getBytes());
		out.close();
		// A frame at time 1 lets the app take an 8×8 thumbnail from the clip.
		ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		return path;
	}

	/** A video entry made and uploaded through the app's requests, as VideoAddActivity does. */
	private Jour postVideo() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		// Type 4 is the type that video() waits for.
		params.put("jourId", "" + addJour(4, "学走路", "2015-09-01"));
		params.put("UserId", "" + JsonUtil.getUserId());
		params.put("UserPsd", JsonUtil.getUserPsd());
		params.put("usefor", "4");
		Call call = new Call();
		// The clip and its thumbnail are uploaded to the same entry, and each must answer "F成功".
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
	private Jour video(Jour old) throws Exception {
		// A one-element array, because the lambda cannot assign a local variable.
		final Jour[] jour = new Jour[1];
		waitUntil(() -> {
			Jour j = jour[0] = jours().get(0);
			// && binds tighter than ||, so with an old entry both the clip and the thumbnail must
			// have changed.
			return j.getType() == 4 && j.getMediaUrl() != null && j.getMediaUrl().endsWith(".mp4") && j.getMedia_preview() != null
					&& (old == null || !j.getMediaUrl().equals(old.getMediaUrl()) && !j.getMedia_preview().equals(old.getMedia_preview()));
		});
		return jour[0];
	}

	private static String base() {
		// The third config entry is the video base; DatabaseHelperTest shows configs read back in
		// stored order.
		return new DatabaseHelper(RuntimeEnvironment.getApplication()).getConfigs().get(2).getKeyValue();
	}

	/** A clip from the server's video base. */
	private static byte[] download(String path) throws Exception {
		InputStream in = new URL(base() + path).openStream();
		byte[] bytes = in.readAllBytes();
		in.close();
		return bytes;
	}
}

/*
 * Covers the two non-photo paths through the new-entry form. The test opens the diary, picks
 * chose4, keeps the intent started for result, fills JourAddActivity and posts. It then feeds the
 * form's result back to main and takes the MainFramentActvity that starts next as main. The text
 * test also finds the score toast and reads the stored entry with jours(). The voice test advances
 * a three-second recording by idling the main looper, then waits for uploaded(0) and the reloaded
 * timeline row.
 */
package com.lanrarel.qbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.lanrarel.qbaby.DiaryTestCase;
import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Write a text entry and record a voice entry, from the new-record chooser. */
public class JourAddTest extends DiaryTestCase {

	@Test
	public void writesATextEntryWithEmojiDateAndRangeAndRefusesAnEmptyOne() throws Exception {
		choose(openDiary(), R.id.chose4);
		// Kept so the form's result can be handed back to main at the end.
		Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
		JourAddActivity add = form(main, JourAddActivity.class);
		click(add, R.id.titlebar_tv_right);
		// Posting an empty form is refused with a toast.
		assertEquals("请先添加内容，才能发表~", toast());

		click(add, R.jour.face);
		GridView faces = (GridView) add.findViewById(R.id.face_grid);
		// The first face is picked before any typing, so its code leads the stored text.
		faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
		((EditText) add.findViewById(R.jour.text)).append("会笑了");
		click(add, R.jour.time);
		date(2015, 5, 1);
		click(add, R.jour.range);
		dialog(R.id.chose3);
		click(add, R.id.titlebar_tv_right);
		finished(add);
		View scores = null;
		// The score toast has a custom view holding R.id.action; the last such toast shown is
		// kept.
		for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			scores = t.getView() != null && t.getView().findViewById(R.id.action) != null ? t.getView() : scores;
		}
		assertEquals("发记录", text(scores, R.id.action));
		assertEquals("+10", text(scores, R.id.addcoins));
		Jour jour = jours().get(0);
		assertEquals(1, jour.getType());
		assertEquals("[fac001会笑了", jour.getTextDesp());
		assertEquals("2015-05-01 00:00:00", jour.getJourWhen());
		// chose3 in the range dialog is stored as -2, and the picked date is stored with 00:00:00.
		assertEquals(-2, jour.getVisibleRange());

		// back on the timeline with the new entry
		shadowOf(main).receiveResult(started, 18, shadowOf(add).getResultIntent());
		main = next(main, MainFramentActvity.class);
		assertEquals("[fac001会笑了", text(row(diary(), 0), R.item.text1));
	}

	@Test
	public void recordsAVoiceEntryAndUploadsTheSound() throws Exception {
		choose(openDiary(), R.id.chose4);
		Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
		JourAddActivity add = form(main, JourAddActivity.class);
		View form = add.getWindow().getDecorView();
		click(add, R.jour.sound);
		assertEquals(View.VISIBLE, add.findViewById(R.id.record).getVisibility());
		click(add, R.id.record_btn);
		assertEquals("停止录音", text(form, R.id.record_btn));
		// Robolectric leaves the window hidden, which stops the recording's clock: show it as a phone does
		form.dispatchWindowVisibilityChanged(View.VISIBLE);
		// Three idled seconds advance the recording clock, giving 00:03 on the button and a media
		// duration of 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		click(add, R.id.record_btn);
		assertEquals("00:03", text(form, R.jour.sound));
		assertEquals(View.VISIBLE, add.findViewById(R.id.play_btn).getVisibility());

		click(add, R.id.titlebar_tv_right);
		finished(add);
		shadowOf(main).receiveResult(started, 18, shadowOf(add).getResultIntent());
		main = next(main, MainFramentActvity.class);
		Jour jour = uploaded(0);
		// Type 3 with an .amr media URL is the voice entry.
		assertEquals(3, jour.getType());
		assertEquals(3, jour.getMedia_duration());
		assertTrue(jour.getMediaUrl().endsWith(".amr"));

		// the upload's end reloads the timeline, whose row now has the player
		MainFragment diary = diary();
		waitUntil(() -> "发布成功".equals(toast()) && row(diary, 0).findViewById(R.id.player).getVisibility() == View.VISIBLE);
		// Once the upload ends, the head_upload progress view is hidden again.
		assertEquals(View.GONE, diary.getView().findViewById(R.id.head_upload).getVisibility());
	}
}

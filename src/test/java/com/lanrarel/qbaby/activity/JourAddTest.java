package com.lanrarel.qbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrarel.qbaby.DiaryTestCase;
import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Issue 7, jobs 2 and 3: write a text entry and record a voice entry from the new-record chooser. */
public class JourAddTest extends DiaryTestCase {

	@Test
	public void writesATextEntryWithEmojiDateAndRangeAndRefusesAnEmptyOne() throws Exception {
		MainFragment diary = openDiary();
		choose(diary, R.id.chose4);
		Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
		final JourAddActivity add = write();

		click(add, R.id.titlebar_tv_right);
		assertEquals("请先添加内容，才能发表~", toast());

		click(add, R.jour.face);
		GridView faces = (GridView) add.findViewById(R.id.face_grid);
		faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
		((EditText) add.findViewById(R.jour.text)).append("会笑了");
		click(add, R.jour.time);
		AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) date.findViewById(R.id.datepicker)).updateDate(2015, 4, 1);
		date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		click(add, R.jour.range);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.chose3).performClick();
		assertEquals("宝爸宝妈", text(add.getWindow().getDecorView(), R.jour.range));

		click(add, R.id.titlebar_tv_right);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		View scores = null;
		for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			scores = t.getView() != null && t.getView().findViewById(R.id.action) != null ? t.getView() : scores;
		}
		assertEquals("发记录", text(scores, R.id.action));
		assertEquals("+10", text(scores, R.id.addcoins));
		Jour jour = jours().get(0);
		assertEquals(1, jour.getType());
		assertEquals("[fac001会笑了", jour.getTextDesp());
		assertEquals("2015-05-01 00:00:00", jour.getJourWhen());
		assertEquals(-2, jour.getVisibleRange());

		// back on the timeline with the new entry
		result(started, 18, shadowOf(add).getResultIntent());
		MainFragment reloaded = diary();
		assertEquals("[fac001会笑了", text(row(reloaded, 0), R.item.text1));
	}

	@Test
	public void recordsAVoiceEntryAndUploadsTheSound() throws Exception {
		MainFragment diary = openDiary();
		choose(diary, R.id.chose4);
		Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
		final JourAddActivity add = write();

		click(add, R.jour.sound);
		assertEquals(View.VISIBLE, add.findViewById(R.id.record).getVisibility());
		click(add, R.id.record_btn);
		assertEquals("停止录音", text(add.getWindow().getDecorView(), R.id.record_btn));
		// Robolectric leaves the window hidden, which stops the recording's clock: show it as a phone does
		add.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		click(add, R.id.record_btn);
		assertEquals("00:03", text(add.getWindow().getDecorView(), R.jour.sound));
		assertEquals(View.VISIBLE, add.findViewById(R.id.play_btn).getVisibility());

		click(add, R.id.titlebar_tv_right);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		result(started, 18, shadowOf(add).getResultIntent());
		Jour jour = uploaded(0);
		assertEquals(3, jour.getType());
		assertEquals(3, jour.getMedia_duration());
		assertTrue(jour.getMediaUrl().endsWith(".amr"));

		// the upload's end reloads the timeline, whose row now has the player
		final MainFragment reloaded = diary();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "发布成功".equals(toast())
						&& row(reloaded, 0).findViewById(R.id.player).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, reloaded.getView().findViewById(R.id.head_upload).getVisibility());
	}

	/** JourAddActivity as the chooser started it, once its form is shown. */
	private JourAddActivity write() throws Exception {
		final JourAddActivity add = started(JourAddActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) add.findViewById(R.jour.time)).length() > 0;
			}
		});
		return add;
	}
}

/*
 * Drives the vaccination screens under Robolectric: a new user adds a baby, opens the schedule
 * from the main tabs, and checks the age-grouped list, recording a shot through the detail
 * screen's date dialog, and the reminder that recording schedules. schedule() must run before the
 * other helpers: it fills screen, which recordsAShotDate pauses and resumes, and each test sets
 * babyId before polling the server with it. Every wait polls, because the list and the server
 * answers arrive after the UI calls return.
 */
package com.lanrarel.qbaby;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import com.lanrarel.qbaby.activity.VaccinActivity;
import com.lanrarel.qbaby.activity.VaccinDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The vaccination schedule, recording a shot and its reminder, from MainFragment's header. */
public class VaccinTest extends QBabyTestCase {

	/**
	 * Set by each test from the baby it adds; the server poll in recordsAShotDate asks for this
	 * baby's vaccine list.
	 */
	private int babyId;
	/**
	 * Kept so the schedule can be paused and resumed around closing the detail screen, as happens
	 * when a screen on top of it finishes.
	 */
	private ActivityController<VaccinActivity> screen;

	/** The schedule opened from the header's 疫苗 button, once its list has come. */
	private VaccinActivity schedule() throws Exception {
		Activity main = mainTabs();
		// Robolectric only records the intent the click starts, so it is read back from the main
		// activity's shadow and used to build the schedule by hand.
		click(main, R.id.album);
		screen = Robolectric.buildActivity(VaccinActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		final VaccinActivity a = screen.get();
		// The rows come in after setup returns, so the helper waits for a non-empty list before
		// handing the activity back.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list(a).getCount() > 0;
			}
		});
		return a;
	}

	/**
	 * Item clicks and counts go to the plain ListView that StickyListHeadersListView wraps.
	 */
	private static ListView list(VaccinActivity a) {
		return ((StickyListHeadersListView) a.findViewById(R.id.vaccin_list)).getWrappedList();
	}

	/** Row i's view as the list makes it. */
	private static View row(VaccinActivity a, int i) {
		StickyListHeadersListView l = (StickyListHeadersListView) a.findViewById(R.id.vaccin_list);
		// A null convertView makes the adapter build a fresh row on each call, so the text read is
		// the current data, not a recycled view.
		return l.getAdapter().getView(i, null, l);
	}

	/** The third row (乙肝第二针, at 1 month) → its detail → 完成接种 → a date picked. */
	private VaccinDetailActivity recordShot(VaccinActivity a) {
		// Position 2 is the third row, which the assertions below expect to be the second
		// hepatitis B shot.
		shadowOf(list(a)).performItemClick(2);
		VaccinDetailActivity d = next(a, VaccinDetailActivity.class);
		View v = d.getWindow().getDecorView();
		assertEquals("乙肝疫苗（第二针）", text(v, R.id.vaccine_name));
		assertEquals("乙型肝炎", text(v, R.id.vaccine_prophylaxis));
		// suggested: the birthday (2014-03-01) + the vaccine's age
		assertEquals("2014-03-31", text(v, R.id.vaccine_date));
		click(d, R.id.btn_vaccine_finish);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(2014, 3, 2);
		// The picker's month is zero-based, so the date set just above, (2014, 3, 2), is 2 April
		// 2014, and the field is expected to read 2014-04-02 once the main looper has run the
		// dialog's work.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2014-04-02", text(v, R.id.vaccine_date));
		return d;
	}

	@Test
	public void showsTheScheduleGroupedByAge() throws Exception {
		signUp();
		babyId = addBaby("宝宝").getBaby().getId();
		VaccinActivity a = schedule();
		StickyListHeadersListView l = (StickyListHeadersListView) a.findViewById(R.id.vaccin_list);
		// 13 entries in all, across every age group.
		assertEquals(13, l.getCount());
		assertEquals("乙肝疫苗（第一针）", text(row(a, 0), R.id.vaccin_name));
		assertEquals("免费", text(row(a, 0), R.id.vaccin_type));
		assertEquals("添加接种日期", text(row(a, 0), R.id.vaccin_date));
		assertEquals("出生", text(l.getAdapter().getHeaderView(0, null, l), R.id.vaccin_month));
		// rows of one age share a header; the next age starts a new one
		assertEquals(l.getAdapter().getHeaderId(0), l.getAdapter().getHeaderId(1));
		// k walks on from row 1 until the header id changes; with rows 0 and 1 at birth and row 2
		// the first 1-month shot, the loop stops at k = 2, whose header must read 1月龄.
		int k = 1;
		while (l.getAdapter().getHeaderId(k) == l.getAdapter().getHeaderId(0)) {
			k++;
		}
		assertEquals("1月龄", text(l.getAdapter().getHeaderView(k, null, l), R.id.vaccin_month));
	}

	@Test
	public void recordsAShotDate() throws Exception {
		signUp();
		babyId = addBaby("宝宝").getBaby().getId();
		VaccinActivity a = schedule();
		VaccinDetailActivity d = recordShot(a);

		// the server holds it, and back on the schedule the row shows the date
		final Call call = new Call();
		// Each try sends a fresh request and waits for its answer, since the record is saved in
		// the background; row 2 on the server is the shot clicked.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				call.service.sendGetVaccine(babyId);
				call.await();
				return call.service.getVaccineList().get(2).getRecord() != null;
			}
		});
		// Only the first ten characters, the yyyy-MM-dd part, are compared, so anything after the
		// date is ignored.
		assertEquals("2014-04-02", call.service.getVaccineList().get(2).getRecord().getVaccineWhen().substring(0, 10));
		// Pausing, finishing the detail and resuming reproduce returning to the schedule; the wait
		// after it expects the resumed list to show the date.
		screen.pause();
		d.finish();
		screen.resume();
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(row(a, 2), R.id.vaccin_date).equals("2014-04-02");
			}
		});
		// a recorded shot's detail shows its date, to change it
		shadowOf(list(a)).performItemClick(2);
		// Clicking the same row again opens a detail that is read at once, with no wait.
		assertEquals("2014-04-02", text(next(a, VaccinDetailActivity.class).getWindow().getDecorView(), R.id.vaccine_date));
	}

	@Test
	public void remindsOfTheShot() throws Exception {
		signUp();
		babyId = addBaby("宝宝").getBaby().getId();
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		recordShot(schedule());
		// Recording the shot is what schedules the alarm; the next scheduled alarm is taken to be
		// its reminder.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// No notification may exist before the alarm fires, so the one counted below comes from
		// the alarm, not from recording.
		assertEquals(0, shadowOf(nm).size());
		// Sending the PendingIntent fires the alarm now instead of at its time; idling the main
		// looper lets the work it starts post the notification.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("疫苗提醒：记得按时带宝贝去接种疫苗哦~", shadowOf(shown.get(0)).getContentText());
	}
}

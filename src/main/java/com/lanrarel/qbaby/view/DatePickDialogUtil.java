/*
 * Shows a yyyy-MM-dd date picker in an AlertDialog, starting from a given date or today, and keeps
 * the dialog title in step with the picked date through onDateChanged. On confirm it writes the
 * date into a TextView or Button. The three datePicKDialog variants share showDialog; only the one
 * given a MemberService also sends the new birthday for the given baby id. The date and ad fields
 * are shared between showDialog and the change callback.
 */
package com.lanrarel.qbaby.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.service.MemberService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择对话框，日期格式为 yyyy-MM-dd
 */
public class DatePickDialogUtil implements OnDateChangedListener {
	private static final String FORMAT = "yyyy-MM-dd";

	private Activity activity;
	private String initDate;//初始日期
	/**
	 * Written by showDialog, onDateChanged and the confirm button; it holds yyyy-MM-dd text once a
	 * dialog has been shown.
	 */
	private String date;//当前选中的日期
	private DatePicker datePicker;
	private AlertDialog ad;

	/**
	 * @param activity
	 * @param initDate 初始日期，如 2015-03-08，为空或格式不对时取今天
	 */
	public DatePickDialogUtil(Activity activity, String initDate) {
		this.activity = activity;
		this.initDate = initDate;
	}

	/**
	 * 弹出日期选择框，确定后把日期写入 TextView
	 */
	public void datePicKDialog(final TextView inputDate) {
		// A baby id of 0 and a null service mean the date only goes into the view, with no server
		// update.
		showDialog(inputDate, 0, null);
	}

	/**
	 * 弹出日期选择框，确定后把日期写入 Button
	 */
	public void datePicKDialog(final Button inputDate) {
		// Button extends TextView, so it takes the same path.
		showDialog(inputDate, 0, null);
	}

	/**
	 * 修改宝贝生日：确定后把日期写入 TextView 并提交到服务器
	 */
	public void datePicKDialog(final TextView inputDate, final int babyId,
			final MemberService memberService) {
		showDialog(inputDate, babyId, memberService);
	}

	private void showDialog(final TextView inputDate, final int babyId,
			final MemberService memberService) {
		View dateLayout = activity.getLayoutInflater().inflate(R.layout.date_picker, null);
		datePicker = (DatePicker) dateLayout.findViewById(R.id.datepicker);
		Calendar calendar = getCalendar(initDate);
		// Calendar and DatePicker both count months from 0, so values pass straight through; March
		// is 2 in both.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		date = format(calendar);

		ad = new AlertDialog.Builder(activity).setTitle(date).setView(dateLayout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 取控件上的值，防止正在输入时未回调
						datePicker.clearFocus();
						Calendar c = Calendar.getInstance();
						// c keeps the current time of day, which format drops; only year, month
						// and day reach the text.
						c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
						date = format(c);
						inputDate.setText(date);
						// Only the birthday variant passes a service; the Baby sent carries just
						// the id and the new date.
						if (memberService != null) {
							Baby baby = new Baby();
							baby.setId(babyId);
							baby.setBirthday(date);
							memberService.sendModifyBBirthday(baby);
						}
					}
				})
				.setNegativeButton("取消", null).create();
		ad.show();
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, monthOfYear, dayOfMonth);
		date = format(calendar);
		// The guard skips the title update if the picker reports a change before a dialog has been
		// created.
		if (ad != null) {
			ad.setTitle(date);
		}
	}

	/**
	 * 解析初始日期，只取前面的 yyyy-MM-dd 部分
	 */
	private Calendar getCalendar(String str) {
		Calendar calendar = Calendar.getInstance();
		if (str != null && !str.trim().equals("")) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
				// parse reads from the start and ignores trailing text, so "2015-03-08 10:20"
				// gives 8 March 2015; it is lenient by default, so "2015-13-01" rolls to January
				// 2016, and unparseable text leaves today.
				calendar.setTime(sdf.parse(str.trim()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return calendar;
	}

	private String format(Calendar calendar) {
		return new SimpleDateFormat(FORMAT).format(calendar.getTime());
	}
}

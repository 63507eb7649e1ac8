/*
 * Shows one vaccine's details from intent extras and lets the user pick a vaccination date, saving
 * each change to the server and scheduling an alarm broadcast. onCreate reads the extras and then
 * calls initView, which fills the views and attaches the listeners. The date view's text watcher
 * is the only place that saves: whichever view opens the date picker, the save happens when the
 * picker writes a new date. MemberService reports request results back through the two listener
 * callbacks.
 */
package com.lanrarel.qbaby.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.AddVaccin;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.AlarmReceiver;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.view.DatePickDialogUtil;

/**
 * Implements QActivityListener so MemberService can report request results to this activity.
 */
public class VaccinDetailActivity extends BaseActivity implements
		QActivityListener {
	private String name;
	private String date;
	private TextView date_TextView;
	/**
	 * Holds the date text as it was when the finish button was tapped.
	 */
	private String olddate;
	private TextView finish_TextView;
	private String desc;
	private String prophylaxis;
	private String target;
	/**
	 * A single request object whose fields are overwritten on every saved date change.
	 */
	private AddVaccin addVaccin;
	private String babyId;
	private String id;
	private String vaccineId;
	private MemberService memberService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vaccin_detail);
		// Must be created before initView, because the date watcher calls it.
		memberService = new MemberService(this, this);

		name = getIntent().getStringExtra("name");
		date = getIntent().getStringExtra("date");
		desc = getIntent().getStringExtra("desc");
		prophylaxis = getIntent().getStringExtra("prophylaxis");
		target = getIntent().getStringExtra("target");
		babyId = getIntent().getStringExtra("babyId");
		id = getIntent().getStringExtra("id");
		vaccineId = getIntent().getStringExtra("vaccineId");

		setTitle("疫苗");
		setLeftMenuBack();
		initView();
	}

	private void initView() {

		TextView name_TextView = (TextView) findViewById(R.id.vaccine_name);
		name_TextView.setText(name);

		date_TextView = (TextView) findViewById(R.id.vaccine_date);
		date_TextView.setText(date);

		finish_TextView = (TextView) findViewById(R.id.btn_vaccine_finish);

		// Created once, before the watcher that fills and sends it is attached.
		addVaccin = new AddVaccin();

		finish_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				olddate = date_TextView.getText().toString();
				// The picker starts from the current date text and writes the chosen date back
				// into date_TextView, which triggers the watcher below.
				DatePickDialogUtil datePicKDialog = new DatePickDialogUtil(
						VaccinDetailActivity.this, date_TextView.getText()
								.toString());
				datePicKDialog.datePicKDialog((TextView) date_TextView);
			}
		});
		date_TextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DatePickDialogUtil datePicKDialog = new DatePickDialogUtil(
						VaccinDetailActivity.this, date_TextView.getText()
								.toString());
				datePicKDialog.datePicKDialog((TextView) date_TextView);
			}
		});
		date_TextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Empty text is replaced with the original date. That setText fires this watcher
				// again with non-empty text, so the original date is then sent.
				if (date_TextView.getText().toString().equals("")) {
					try {
						date_TextView.setText(date);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// The ids come unchanged from the intent extras; only the date comes from user
					// input.
					addVaccin.setBabyId(babyId);
					addVaccin.setId(id);
					addVaccin.setVaccineId(vaccineId);
					addVaccin.setVaccineWhen(date_TextView.getText()
							.toString());
					memberService.sendaddVaccin(addVaccin);
					Intent intent = new Intent(VaccinDetailActivity.this,
                            AlarmReceiver.class);
                    intent.setAction("something");
                    intent.setType("something");
                    intent.setData(Uri.EMPTY);
                    intent.addCategory("");
                    intent.setClass(VaccinDetailActivity.this,
                            AlarmReceiver.class);
                    // Uses request code 1 and no flags, so an equal intent maps to the same
                    // PendingIntent. set() then cancels any earlier alarm for it, leaving only the
                    // latest change's alarm pending.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(
                            VaccinDetailActivity.this, 1, intent, 0);
                    AlarmManager am;
                    am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    // Fires 10 seconds (10 * 1000 ms) from now on the elapsed-realtime clock,
                    // waking the device if it is asleep.
                    am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            SystemClock.elapsedRealtime() + 10 * 1000,
                            pendingIntent);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		TextView desc_TextView = (TextView) findViewById(R.id.vaccine_desc);
		desc_TextView.setText(desc);

		TextView prophylaxis_TextView = (TextView) findViewById(R.id.vaccine_prophylaxis);
		prophylaxis_TextView.setText(prophylaxis);

		TextView target_TextView = (TextView) findViewById(R.id.vaccine_target);
		target_TextView.setText(target);

	}

	/**
	 * The back key closes the screen with a slide-out animation. False is returned for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		return false;
	}

	/**
	 * Successful saves update nothing on screen.
	 */
	@Override
	public void onAPIDataSuccess(String requestTag) {

	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// The network message is shown as is; any other error is shown as the text
		// GlobalUtils.getString returns for it.
		if(error.equals("网络可能出问题，请重试.")){
			DisplayToast("网络可能出问题，请重试.");
		}else{
			DisplayToast(GlobalUtils.getString(error));
		}
	}
}

/*
 * Shows the user's level name, level number and score from the local database straight away, then
 * asks the server for fresh user info. When the reply arrives it redraws from the database again,
 * so it shows whatever the stored user holds after the reply.
 */
package com.lanrarel.qbaby.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.BussinessUtil;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;

/**我的等级和积分
 */
public class ScoresActivity extends BaseActivity implements QActivityListener {

	private DatabaseHelper db;
	private MemberService memberService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_scores);
		setTitle(R.string.scores);
		setLeftMenuBack();
		db = new DatabaseHelper(this);
		memberService = new MemberService(this, this);
		// Drawing before the request fills the screen from stored data at once instead of leaving
		// it empty.
		setData();
		memberService.sendGetUInfo();
	}

	private void setData() {
		// The same getLevel value feeds both the level name through BussinessUtil and the raw
		// number shown beside it.
		User u = db.getUser();
		((TextView) findViewById(R.user.lever)).setText(BussinessUtil.getLevel(u.getLevel()));
		((TextView) findViewById(R.user.lever_num)).setText(u.getLevel() + "");
		((TextView) findViewById(R.user.scores_num)).setText(u.getScores() + "");
	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
		setData();
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		DisplayToast(GlobalUtils.getString(error));
	}
}

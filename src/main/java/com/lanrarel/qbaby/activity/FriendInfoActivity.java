/*
 * Shows one relative's profile (portrait, nickname, sex and role) from the Relationship passed as
 * the "info" serializable extra, and lets the user open BabyRelaitionActivity to change the role.
 * onCreate reads the extra, then findView loads the portrait and wires the role row, then setView
 * fills in the text fields. onResume later replaces the role text with a "relation" string extra
 * when one is present. Of the upload and API callbacks it implements, only onAPIDataFailure does
 * anything.
 */
package com.lanrarel.qbaby.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Config;
import com.lanrarel.qbaby.activity.model.Relationship;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.activity.utils.UploadUtil;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FriendInfoActivity extends BaseActivity implements
		UploadUtil.OnUploadProcessListener, QActivityListener {
	protected static final int TO_UPDATE_INFO = 1;
	protected static final int TO_UPDATE_F = 6;
	private Cursor cursor = null;
	private CircleImageView userImg;
	private TextView viewNickname, viewSex, viewRelation;
	private Relationship relation;
	private ProgressDialog progressDialog;
	public static final int SELECT_PIC_BY_TACK = 1;
	public static final int SELECT_PIC_BY_PICK = 2;
	public static final int TO_UPLOAD_FILE = 2;
	private static final int UPLOAD_INIT_PROCESS = 4;
	private static final int UPLOAD_IN_PROCESS = 5;
	protected static final int UPLOAD_FILE_DONE = 3;
	String path = null;
	private MemberService memberService;
	private DatabaseHelper db;
	private ImageView iv4;
	private RelativeLayout relationRL;

	private Uri photoUri;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_info);
		QBabyApplication.getInstance().addActivity(this);
		memberService = new MemberService(this, this);
		db = new DatabaseHelper(this);
		// 添加Activity到堆栈
		QBabyApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// findView and setView read relation without a null check, so the launching intent
			// must carry an "info" extra.
			relation = (Relationship) bundle.getSerializable("info");
		}
		setTitle(R.string.user_info);
		setLeftMenuBack();
		findView();
		setView();
	}

	private void findView() {
		userImg = (CircleImageView) findViewById(R.user.pic);
		if (relation.getUser().getPortraitUrl() != null
				&& !relation.getUser().getPortraitUrl().equals("")) {
			ImageLoader.getInstance().displayImage(
					((Config) db.getConfigs().get(0)).getKeyValue()
							+ relation.getUser().getPortraitUrl(), userImg);
		}
		viewSex = (TextView) findViewById(R.user.sex);
		iv4 = (ImageView) findViewById(R.u_2.iv4);
		viewNickname = (TextView) findViewById(R.user.nickname);
		viewSex = (TextView) findViewById(R.user.sex);
		viewRelation = (TextView) findViewById(R.user.relation);

		relationRL = (RelativeLayout) findViewById(R.user.m_relation);
		relationRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the role type and name, the baby id from the global
				// ParameterConfig.relation, this user's id, the whole Relationship, and goFrom =
				// 2. finish() then closes this screen, so it is not left on the back stack.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("relationType", relation.getRoleType());
				bundle.putString("relation", relation.getRoleName());
				bundle.putInt("babyId", ParameterConfig.relation.getBaby()
						.getId());
				bundle.putInt("userId", relation.getUser().getId());
				bundle.putSerializable("info", relation);
				bundle.putInt("goFrom", 2);
				intent.putExtras(bundle);
				intent.setClass(FriendInfoActivity.this,
						BabyRelaitionActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void setView() {
		if (relation.getUser() != null) {
			viewNickname.setText(relation.getUser().getNickname());
			// A value of 0 shows the male label, and any other value shows the female label.
			int sexInt = relation.getUser().getIsFemale();
			if (viewSex != null) {
				if (sexInt == 0) {
					viewSex.setText("男");
				} else {
					viewSex.setText("女");
				}
			}
			viewRelation.setText(relation.getRoleName());
		}
	}

	/**
	 * This runs after onCreate, so a non-empty "relation" extra on this activity's own launching
	 * intent overrides the role name that setView wrote.
	 */
	public void onResume() {
		super.onResume();
		Bundle intentBundle = this.getIntent().getExtras();
		String roleName = "";
		if (intentBundle != null) {
			roleName = intentBundle.getString("relation");
		}
		if (roleName != null && !roleName.equals("")) {
			viewRelation.setText(roleName);
		}
	}

	@Override
	public void onUploadProcess(int uploadSize) {

	}

	@Override
	public void onUploadDone(int responseCode, String message) {

	}

	@Override
	public void initUpload(int fileSize) {

	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// The error text is matched exactly. One message shows the network toast. The other counts
		// as a successful upload: it dismisses the dialog if there is one, shows a toast and
		// broadcasts action "uploadaction" with "isup" set to "2". Any other text is ignored.
		if (error.equals("网络可能出问题，请重试.")) {
			DisplayToast("网络可能出问题，请重试.");
		} else if (error.equals("成功")) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			DisplayToast("上传成功");
			Intent intent = new Intent();
			intent.setAction("uploadaction");
			intent.putExtra("isup", "2");
			sendBroadcast(intent);
		}
	}
}

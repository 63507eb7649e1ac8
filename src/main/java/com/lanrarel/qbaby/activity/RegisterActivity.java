/*
 * Creates a new account from a name, a password and an optional nickname through
 * MemberService.sendRegister. On success it treats the user as logged in and opens the main
 * screen. On failure it shows the server error through GlobalUtils.getString.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.base.BaseActivity;

/**注册
 */
public class RegisterActivity extends BaseActivity implements QActivityListener {

	private EditText usernameET;
	private EditText pwdET;
	private EditText nicknameET;
	private MemberService memberService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		setTitle(R.string.register);
		setLeftMenuBack();
		memberService = new MemberService(this, this);

		usernameET = (EditText) findViewById(R.rgt.username);
		pwdET = (EditText) findViewById(R.rgt.pwd);
		nicknameET = (EditText) findViewById(R.rgt.nickname);
		Button btn = (Button) findViewById(R.rgt.btn);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = usernameET.getText().toString().trim();
				String pwd = pwdET.getText().toString().trim();
				// Name and password are trimmed and must not be empty; the nickname may be empty
				// and is sent as the trimmed text.
				if (name.equals("") || pwd.equals("")) {
					DisplayToast("用户名和密码不能为空");
					return;
				}
				User user = new User();
				user.setName(name);
				user.setPassword(pwd);
				user.setNickname(nicknameET.getText().toString().trim());
				memberService.sendRegister(user);
			}
		});
	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
		// 注册成功即登录
		ParameterConfig.isLogin = true;
		// Reset here in the same way as LoginActivity.onAPIDataSuccess before the main screen
		// opens.
		GlobalUtils.isexit = false;
		startActivity(new Intent(this, MainFramentActvity.class));
		// Finishing removes the registration screen, so going back from the main screen does not
		// return to this form.
		finish();
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		DisplayToast(GlobalUtils.getString(error));
	}
}

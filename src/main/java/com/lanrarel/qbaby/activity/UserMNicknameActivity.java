/*
 * Edits the user's nickname: the screen starts from the "nickname" extra, a TextWatcher keeps the
 * weighted length at or under 20, and Save sends the text through MemberService. The activity
 * passes itself to MemberService as QActivityListener, so the request result arrives in
 * onAPIDataSuccess, which toasts and closes the screen, or in onAPIDataFailure, which shows the
 * error.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.base.BaseActivity;

public class UserMNicknameActivity extends BaseActivity implements
		QActivityListener {

	private MemberService memberService;
	private String nickname = "";
	private Button btnSave, btnCancel;
	private EditText viewNickname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_m_nickname);
		setTitle(R.string.modify_nickname);
		setLeftMenuBack();
		memberService = new MemberService(this, this);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// The extra replaces the empty default only when the intent carries extras.
			nickname = bundle.getString("nickname");
		}
		viewNickname = (EditText) findViewById(R.user.nickname);
		viewNickname.setText(nickname);
		// Places the cursor after the last character of the prefilled name.
		viewNickname.setSelection(nickname.length());
		TextWatcher mTextWatcher = new TextWatcher() {
			private CharSequence temp;// 监听前的文本
			private int editStart;// 光标开始位置
			private int editEnd;// 光标结束位置
			private final int charMaxNum = 20;//限制输入长度

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Holds the whole text after the edit; afterTextChanged measures this rather than
				// its own Editable.
				temp = s;

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = viewNickname.getSelectionStart();
				editEnd = viewNickname.getSelectionEnd();
				// The limit uses getWordCount weights, so ten wide characters (20) fit, but an
				// eleventh character of any kind exceeds it.
				if (getWordCount(temp.toString()) > charMaxNum) {
					DisplayToast("你输入的字数已经超过了限制！");
					// Removes the character just before the cursor, which is normally the one just
					// typed, plus any selected range.
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					viewNickname.setText(s);
					viewNickname.setSelection(tempSelection);
				}

			}
		};
		viewNickname.addTextChangedListener(mTextWatcher);
		btnSave = (Button) this.findViewById(R.m.save_btn);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				nickname = viewNickname.getText().toString();
				// Only non-empty text is sent; a name of spaces passes this check.
				if (nickname != null && !nickname.equals("")) {
						memberService.sendModifyUNicknameRequest(nickname);
				} else {
					DisplayToast("昵称不能为空~");
				}
			}
		});
		btnCancel = (Button) this.findViewById(R.m.cancel_btn);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	// Counts characters in the 0-255 range as 1, all others as 2
	public static int getWordCount(String s) {
		// Example: "ab中" counts 1 + 1 + 2 = 4.
		int length = 0;
		for (int i = 0; i < s.length(); i++) {
			int ascii = Character.codePointAt(s, i);
			if (ascii >= 0 && ascii <= 255)
				length++;
			else
				length += 2;

		}
		return length;
	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
		DisplayToast("修改成功");
		finish();
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// This network message is shown as-is; any other error is first mapped through
		// GlobalUtils.getString.
		if(error.equals("网络可能出问题，请重试.")){
			DisplayToast("网络可能出问题，请重试.");
		}else{
			DisplayToast(GlobalUtils.getString(error));
		}
	}
}

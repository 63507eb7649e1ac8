/*
 * Creates a new tag from a name typed into a reused nickname layout. A text watcher caps the input
 * at a weighted length of 100 using getWordCount. Save builds the Tag and hands it to
 * MemberService, which reports back through this activity's onAPIDataSuccess or onAPIDataFailure.
 * On success the tag, now carrying its new id, goes back to the caller with result code 100.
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
import com.lanrarel.qbaby.activity.model.Tag;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.base.BaseActivity;

public class TagAddActivity extends BaseActivity  implements
		QActivityListener  {
	private MemberService memberService;
	
	private static final int SELECT_TAG = 11;
	private EditText viewName;
	private String name = "";
	private Tag tag;

	private Button btnSave;
	private Button btnCancel;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_m_nickname);
		setTitle(R.string.add_tag);
		setLeftMenuBack();

		// The activity is passed both as context and as the listener that receives the request
		// outcome.
		memberService = new MemberService(this, this);

		viewName = (EditText) findViewById(R.user.nickname);

		/** 限制输入字数 **/
		TextWatcher mTextWatcher = new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Keeps the whole current text for afterTextChanged to measure.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = viewName.getSelectionStart();
				editEnd = viewName.getSelectionEnd();

				// When the weighted count passes 100, the character just before the cursor is
				// removed. Example: 50 wide characters count 100 and pass; typing a 51st gives 102
				// and it is deleted.
				if (getWordCount(temp.toString()) > 100) {
					DisplayToast("你输入的字数已经超过了限制！");
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					viewName.setText(s);
					viewName.setSelection(tempSelection);
				}

			}
		};
		viewName.addTextChangedListener(mTextWatcher);

		btnSave = (Button) findViewById(R.m.save_btn);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				name = viewName.getText().toString();
				// An empty name sends nothing and only shows a toast.
				if(name != null && !name.equals("")){
					tag = new Tag();
					tag.setName(name);
					tag.setfId(0);
					memberService.sendAddTag(tag);
					
				}else{
					DisplayToast("昵称不能为空~");
				}
			}

		});

		btnCancel = (Button) findViewById(R.m.cancel_btn);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}

		});

	}

	/** 计算字数：0-255 的字符算 1，其余算 2 **/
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
		// Uses the tag built by the most recent save click, with the id MemberService holds after
		// the request.
		tag.setId(memberService.getId());
		DisplayToast("修改成功");
		Intent intent = new Intent(TagAddActivity.this,
				JourAddActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("tag", tag);
		intent.putExtras(bundle);
		setResult(100, intent);
		finish();
		
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// The network message is shown as it is; any other error string is mapped through
		// GlobalUtils.getString first.
		if (error.equals("网络可能出问题，请重试.")) {
			this.DisplayToast("网络可能出问题，请重试.");
		} else {
			this.DisplayToast(GlobalUtils.getString(error));
		}
		
	}	

}

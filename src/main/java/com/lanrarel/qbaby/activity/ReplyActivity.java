/*
 * Sends the user's feedback text through MemberService.sendSuggestion and rejects blank input.
 * Once the server accepts it, the screen closes with a thank-you toast. On an error the message is
 * shown and the screen stays open for another try.
 */
package com.lanrarel.qbaby.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.base.BaseActivity;

/**意见反馈
 */
public class ReplyActivity extends BaseActivity implements QActivityListener {

	private EditText replyET;
	private MemberService memberService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reply);
		setTitle(R.string.reply);
		setLeftMenuBack();
		memberService = new MemberService(this, this);

		replyET = (EditText) findViewById(R.id.reply);
		findViewById(R.reply.btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = replyET.getText().toString().trim();
				// Text made only of spaces trims to empty and is blocked before any request.
				if (content.equals("")) {
					DisplayToast("请输入您的意见");
					return;
				}
				memberService.sendSuggestion(content);
			}
		});
	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
		DisplayToast("提交成功，谢谢您的意见");
		finish();
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		DisplayToast(GlobalUtils.getString(error));
	}
}

/*
 * Takes an invite code typed by the user and sends it through MemberService. When the request
 * succeeds with the invite tag, it reads the resulting baby from the service, opens
 * BabyAddFriendActivity with that baby and finishes. Errors are shown as toasts.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.base.BaseActivity;

/**
 *  用户输入邀请码,添加好友
 */
public class InventActivity extends BaseActivity implements QActivityListener {
	
	private EditText viewCode; //邀请码
	private Button btnOk;
	private MemberService memberService;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invent);
		memberService = new MemberService(this, this);
		
		setTitle(R.string.get_invent);
		setLeftMenuBack();
		
		findView();
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = viewCode.getText().toString();
				// An empty field never reaches the server; the warning toast is placed near the
				// top, 400 pixels down.
				if (code == null || code.equals("")) {
					Toast toast = Toast.makeText(InventActivity.this,
							"邀请码格式不正确，请检查", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP, 0, 400);
					toast.show();
				} else {
					memberService.sendInvent(code);// 添加邀请码
				}
			}
		});
	}
	
	private void findView() {
		viewCode = (EditText) findViewById(R.ivt.code);
		btnOk = (Button) findViewById(R.ivt.btn);
	}
	
	@Override
	public void onAPIDataSuccess(String tag) {
		if (tag.equals("QSendInventTag")) {
			// The baby is read from the service after the response; if it is null, nothing happens
			// and the screen stays open.
			Baby baby = memberService.getBaby();
			if (baby != null) {
				Intent intent = new Intent();
				intent.setClass(InventActivity.this, BabyAddFriendActivity.class);
				Bundle bundle=new Bundle();  
		        bundle.putSerializable("baby", baby); 
		        intent.putExtras(bundle);
		        startActivity(intent);
	    		finish();
			}
			
		} 
	}

	@Override
	public void onAPIDataFailure(String error, String tag) {
		if (error.equals("网络可能出问题，请重试.")) {
			DisplayToast("网络可能出问题，请重试.");
		} else {
			// Any other error text is passed through GlobalUtils.getString before display.
			DisplayToast(GlobalUtils.getString(error));
		}
	}
}

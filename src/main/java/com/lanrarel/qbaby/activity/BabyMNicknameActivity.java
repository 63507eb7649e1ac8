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
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.base.BaseActivity;

public class BabyMNicknameActivity extends BaseActivity implements QActivityListener{
	private EditText viewNickname;
	private Button btnSave, btnCancel;
	private MemberService memberService;
	private String nickname = "";
	private int babyId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_m_nickname);
		setTitle(R.string.update_baby_nickname);
		memberService = new MemberService(this, this);
		setLeftMenuBack();
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			nickname = bundle.getString("nickname");
			babyId = bundle.getInt("babyId");
		}
		viewNickname = (EditText)findViewById(R.user.nickname);
		viewNickname.setText(nickname);
		viewNickname.setSelection(nickname.length());
		
		TextWatcher mTextWatcher = new TextWatcher() { 
	        private CharSequence temp;  
	        private int editStart ;  
	        private int editEnd ;  
	        public void onTextChanged(CharSequence s, int start, int before, int count) {  
	            temp = s;  
	        }  
	        public void beforeTextChanged(CharSequence s, int start,int count, int after) {  
	              
	        }  
	        public void afterTextChanged(Editable s) {  
	            editStart = viewNickname.getSelectionStart();  
	            editEnd = viewNickname.getSelectionEnd();   
	            if (BabyMNicknameActivity.getWordCount(temp.toString()) > 20){
	                DisplayToast("你输入的字数已经超过了限制！");  
	                s.delete(editStart-1, editEnd);  
	                int tempSelection = editStart;  
	                viewNickname.setText(s);  
	                viewNickname.setSelection(tempSelection);  	
	            }  
	        }
	    };
	    
	    viewNickname.addTextChangedListener(mTextWatcher);
	    
		btnSave = (Button)findViewById(R.m.save_btn);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nickname = viewNickname.getText().toString();
				if (babyId > 0) {
					if (nickname == null || nickname.equals("")){
						DisplayToast("昵称不能为空~");
					} else {
						Baby b = new Baby();
						b.setId(babyId);
						b.setNickname(nickname);
						memberService.sendModifyBNickname(b);
					}
				} else {
					DisplayToast("请重新操作~");
					finish();
				}
			}
		});
		
		btnCancel = (Button)findViewById(R.m.cancel_btn);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public static int getWordCount(String s) {  
        int length = 0;  
        for(int i = 0; i < s.length(); i++) {  
            int ascii = Character.codePointAt(s, i);   
            if(ascii >= 0 && ascii <= 255)  {  
                length++;   
            } else {  
                length += 2;   
            }  
        }  
        return length;    
    }  
	
	@Override
	public void onAPIDataSuccess(String requestTag) {
    	if (requestTag.equals("QModifyBNicknameTag")) {
    		DisplayToast("修改成功");	
    		if (ParameterConfig.relation != null) ParameterConfig.relation.getBaby().setNickname(nickname);//修改界面onResume从这里取
    		memberService.sendGetBaby(babyId);
    		Intent intent = new Intent(BabyMNicknameActivity.this, BabyEditActivity.class);
    		Bundle bundle = new Bundle();
    		bundle.putString("nickname", nickname);
    		intent.putExtras(bundle);
        	startActivity(intent);
        	finish();
    	}
    	
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		if (error.equals("网络可能出问题，请重试.")) {
			DisplayToast("网络可能出问题，请重试.");
		}else {
			DisplayToast(GlobalUtils.getString(error));
		}	
	}
}

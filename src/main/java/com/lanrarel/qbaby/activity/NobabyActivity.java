/*
 * Gives two ways forward: adding a baby through BabyAddActivity, or
 * IntentUtils.enterInventActivity. The activity registers itself with QBabyApplication when
 * created. The back key is turned into an exit confirmation dialog whose confirm button calls
 * QBabyApplication.exit() and whose cancel button only dismisses the dialog.
 */
package com.lanrarel.qbaby.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.utils.IntentUtils;
import com.lanrarel.qbaby.base.BaseActivity;

/**
 * @ClassName:  NobabyActivity  
 * @Description:  这个页面适合在本地没有宝贝信息的时候.  
 */
public class NobabyActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jour_add_baby);
		/**
		 * 　程序开启时将当前Activity添加到管理器中 
		 */
		QBabyApplication.getInstance().addActivity(this);
		final ImageButton addBabyBtn = (ImageButton) findViewById(R.id.add_baby_btn);
		addBabyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NobabyActivity.this,BabyAddActivity.class);
				startActivity(intent);
				// Replaces the default transition with a slide, so the new screen enters from the
				// right while this one leaves to the left.
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
		
		final ImageButton codeBtn = (ImageButton) findViewById(R.id.code_btn);
		codeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentUtils.enterInventActivity(NobabyActivity.this);
			}
		});
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // For the back key flag stays true and super.onKeyDown is never called, so the event
            // counts as handled by the dialog alone. All other keys return the superclass result.
            boolean flag = true;
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            	showExitAlert();
            }else{
            	flag = super.onKeyDown(keyCode, event);
            }
            return flag;
    }
	
	public void showExitAlert() {
		// show() comes first, and the window's content is then replaced with chose_exit_dialog, so
		// the dialog displays that custom layout. dlg is final because the cancel listener
		// captures it.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.chose_exit_dialog);
		Button btn = (Button) window.findViewById(R.id.out_btn);
		btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 退出程序
						QBabyApplication.getInstance().exit();
					}
			});
		// The same btn variable is reused for the cancel button. Its listener only dismisses the
		// dialog and leaves this screen running.
		btn = (Button) window.findViewById(R.id.cancel_btn);
		btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
		});
	}
}

/*
 * Offers a short list of relations for a baby being created, carrying the baby's photo path,
 * nickname, birthday and sex through each step. Each of the first six rows starts BabyAddActivity
 * with the chosen relation and those baby fields. The seventh row, the custom option, starts
 * BabyRelaitionActivity instead, passing goFrom, the relation received here and "其他" as
 * relationType. Either way this screen finishes, so it does not stay under the next one.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.base.BaseActivity;

public class BabyCRelaitionActivity extends BaseActivity {
	/**
	 * Never reassigned, so the custom row always sends goFrom 0.
	 */
	private int goFrom = 0;
	private LinearLayout[] rLLs = new LinearLayout[7];
	private String[] rs = { 
		"妈妈", "爸爸", "爷爷", "奶奶", "外公", "外婆","其他"};
	private ImageView[] rIVs = new ImageView[7];
	/**
	 * Relation received from the caller; pre-marks a matching row and is forwarded on the custom
	 * path.
	 */
	private String or = "";
	private String path = "";
	private String nickname = "";
	private String birthday = "";
	private String sex = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.relation_list);
		
		setTitle(R.string.relation);
		setLeftMenuBack();
		
		Intent ointent = this.getIntent();// 获取已有的intent对象
		Bundle bundle = ointent.getExtras();
		// Absent keys become null; the loop tolerates a null relation, and null fields are
		// forwarded as they are.
		if (bundle != null) {
		    or = bundle.getString("relation");
		    path = bundle.getString("path");
		    nickname = bundle.getString("nickname");
		    birthday = bundle.getString("birthday");
		    sex = bundle.getString("sex");
		}
		rLLs[0] = (LinearLayout) findViewById(R.id.r1);
		rLLs[1] = (LinearLayout) findViewById(R.id.r2);
		rLLs[2] = (LinearLayout) findViewById(R.id.r3);
		rLLs[3] = (LinearLayout) findViewById(R.id.r4);
		rLLs[4] = (LinearLayout) findViewById(R.id.r5);
		rLLs[5] = (LinearLayout) findViewById(R.id.r6);
		rLLs[6] = (LinearLayout) findViewById(R.id.r7);
		rIVs[0] = (ImageView) findViewById(R.id.iv1);
		rIVs[1] = (ImageView) findViewById(R.id.iv2);
		rIVs[2] = (ImageView) findViewById(R.id.iv3);
		rIVs[3] = (ImageView) findViewById(R.id.iv4);
		rIVs[4] = (ImageView) findViewById(R.id.iv5);
		rIVs[5] = (ImageView) findViewById(R.id.iv6);
		
		// Only the six fixed relations are bound here. Example: receiving relation "外公" checks
		// rIVs[4].
		for (int i = 0; i < 6; i++) {
			rLLs[i].setOnClickListener(new ChoseRelationClick(rs[i]));
			if ((or != null) && (or.equals(rs[i]))) {
				rIVs[i].setImageResource(R.drawable.btn_radio_on);
			}
		}

		//自定义
		rLLs[6].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BabyCRelaitionActivity.this,BabyRelaitionActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("goFrom", goFrom);
				bundle.putString("relation", or);
				// relationType carries the custom row's own label.
				bundle.putString("relationType", rs[6]);
				bundle.putString("path", path);
				bundle.putString("nickname", nickname);
				bundle.putString("birthday", birthday);
				bundle.putString("sex", sex);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
			
		});
		
		
	}

	class ChoseRelationClick implements View.OnClickListener {
		String relation;

		public ChoseRelationClick(String r) {
			relation = r;
		}

		/**
		 * Sends the picked relation with the unchanged baby fields to BabyAddActivity and closes
		 * this list.
		 */
		public void onClick(View v) {
			//指定启动类
			Intent intent=new Intent(BabyCRelaitionActivity.this,BabyAddActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("relation", relation);
			bundle.putString("path", path);
			bundle.putString("nickname", nickname);
			bundle.putString("birthday", birthday);
			bundle.putString("sex", sex);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	}

}

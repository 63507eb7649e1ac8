/*
 * Shows 16 preset relation labels as tappable rows and marks the row whose label equals the
 * relation passed in. Each row gets its own click listener holding its label. A tap forwards that
 * label, together with the carried path, nickname, birthday and sex, to BabyRelaitionActivity and
 * closes this screen.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.base.BaseActivity;

/**
 *设置其他关系
 */
public class BabyOtherRelaitionActivity extends BaseActivity {
	private Intent intent;
	private String r = "";
	private int goFrom = 0;
	private String path = "";
	private String nickname = "";
	private String birthday = "";
	private String sex = "";

	/**
	 * Index i in rLLs, rIVs and rs refers to the same row, so all three must stay length 16 and in
	 * the same order as the layout ids r1..r16 and iv1..iv16.
	 */
	private LinearLayout[] rLLs = new LinearLayout[16];
	private ImageView[] rIVs = new ImageView[16];

	/**
	 * These labels are sent back as the chosen relation; the last entry is sent back as its label
	 * like any other.
	 */
	private String[] rs = { "舅妈", "舅舅", "小姨", "姨妈", "姨夫", "姑姑", "姑妈", "姑夫", "婶婶", "干爸", "干妈", "叔叔", "阿姨", "哥哥", "姐姐", "自定义" };

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.relation_other);

		// 读取传入的参数
		Intent ointent = getIntent();
		Bundle bundle = ointent.getExtras();
		// Without extras the fields keep their empty defaults. A missing key yields null from
		// getString, which is why the match check below tests for null.
		if (bundle != null) {
			r = bundle.getString("relation");
			path = bundle.getString("path");
			nickname = bundle.getString("nickname");
			birthday = bundle.getString("birthday");
			sex = bundle.getString("sex");
			goFrom = bundle.getInt("goFrom");
		}


		// This single intent is shared by every row listener.
		intent = new Intent(this, BabyRelaitionActivity.class);
		rLLs[0] = (LinearLayout) findViewById(R.id.r1);
		rLLs[1] = (LinearLayout) findViewById(R.id.r2);
		rLLs[2] = (LinearLayout) findViewById(R.id.r3);
		rLLs[3] = (LinearLayout) findViewById(R.id.r4);
		rLLs[4] = (LinearLayout) findViewById(R.id.r5);
		rLLs[5] = (LinearLayout) findViewById(R.id.r6);
		rLLs[6] = (LinearLayout) findViewById(R.id.r7);
		rLLs[7] = (LinearLayout) findViewById(R.id.r8);
		rLLs[8] = (LinearLayout) findViewById(R.id.r9);
		rLLs[9] = (LinearLayout) findViewById(R.id.r10);
		rLLs[10] = (LinearLayout) findViewById(R.id.r11);
		rLLs[11] = (LinearLayout) findViewById(R.id.r12);
		rLLs[12] = (LinearLayout) findViewById(R.id.r13);
		rLLs[13] = (LinearLayout) findViewById(R.id.r14);
		rLLs[14] = (LinearLayout) findViewById(R.id.r15);
		rLLs[15] = (LinearLayout) findViewById(R.id.r16);
		rIVs[0] = (ImageView) findViewById(R.id.iv1);
		rIVs[1] = (ImageView) findViewById(R.id.iv2);
		rIVs[2] = (ImageView) findViewById(R.id.iv3);
		rIVs[3] = (ImageView) findViewById(R.id.iv4);
		rIVs[4] = (ImageView) findViewById(R.id.iv5);
		rIVs[5] = (ImageView) findViewById(R.id.iv6);
		rIVs[6] = (ImageView) findViewById(R.id.iv7);
		rIVs[7] = (ImageView) findViewById(R.id.iv8);
		rIVs[8] = (ImageView) findViewById(R.id.iv9);
		rIVs[9] = (ImageView) findViewById(R.id.iv10);
		rIVs[10] = (ImageView) findViewById(R.id.iv11);
		rIVs[11] = (ImageView) findViewById(R.id.iv12);
		rIVs[12] = (ImageView) findViewById(R.id.iv13);
		rIVs[13] = (ImageView) findViewById(R.id.iv14);
		rIVs[14] = (ImageView) findViewById(R.id.iv15);
		rIVs[15] = (ImageView) findViewById(R.id.iv16);
		for (int i = 0; i < 16; i++) {
			rLLs[i].setOnClickListener(new ChoseRelationClick(rs[i]));
			// Only an exact match marks a row; for example, relation "叔叔" turns on rIVs[11].
			if (r != null && !r.equals("") && r.equals(rs[i])) {
				rIVs[i].setImageResource(R.drawable.btn_radio_on);
			}
		}
	}

	class ChoseRelationClick implements View.OnClickListener {
		String relation;

		public ChoseRelationClick(String r) {
			relation = r;
		}

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putString("otherrelation", relation);
			bundle.putString("path", path);
			bundle.putString("nickname", nickname);
			bundle.putString("birthday", birthday);
			bundle.putString("sex", sex);
			intent.putExtras(bundle);
			startActivity(intent);

			// Finishing removes this picker from the back stack, so pressing back on the next
			// screen does not return here.
			BabyOtherRelaitionActivity.this.finish();
		}

	}


	
}

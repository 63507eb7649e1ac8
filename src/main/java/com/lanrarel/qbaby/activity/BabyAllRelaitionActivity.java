/*
 * Lists 22 relation names as tappable rows and marks the one passed in as "relation" with a
 * checked radio image. The backTo extra picks the mode. At 100, a tap returns the chosen name as
 * "otherrelation" with result code 100 and closes. Otherwise a tap starts BabyRelaitionActivity
 * with that name, the baby id, user id, goFrom and the Relationship received here, then closes.
 * rLLs, rIVs and rs share one index, so row i, its radio image and its name belong together.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Relationship;
import com.lanrarel.qbaby.base.BaseActivity;

public class BabyAllRelaitionActivity extends BaseActivity {
	/**
	 * Relation name to pre-mark; stays empty when the intent carries no extras.
	 */
	private String r = "";
	private Intent intent;
	private int goFrom = 1;
	private int babyId = 0;
	private int userId = 0;
	private String type = "";
	private String sex = "";
	private Relationship info = null;
	/**
	 * Row i (ids r1 to r22) pairs with rIVs[i] and rs[i]; the loops index all three up to 22, so
	 * they must keep the same length and order.
	 */
	private LinearLayout[] rLLs = new LinearLayout[22];
	private ImageView[] rIVs = new ImageView[22];
	/**
	 * The last entry is passed on like any other name when tapped.
	 */
	private String[] rs = { 
			"妈妈", "爸爸", "爷爷", "奶奶", "外公", "外婆", "舅妈", "舅舅", "小姨", "姨妈", "姨夫", "姑姑", "姑妈", "姑夫","婶婶",
			"干爸", "干妈", "叔叔", "阿姨","哥哥", "姐姐", "自定义" };
	// 100: 选择后把结果返回给调用方
	int backTo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.relation_all);
		
		setTitle(R.string.relation);
		setLeftMenuBack();
		Intent ointent = this.getIntent();// 获取已有的intent对象
		Bundle bundle = ointent.getExtras();
		if (bundle != null) {
			// Missing keys give the Bundle defaults, null for strings and 0 for ints, so goFrom
			// becomes 0 rather than its initial 1 whenever a bundle exists.
			r = bundle.getString("relation");
            type = bundle.getString("relationType");
			userId = bundle.getInt("userId");
			goFrom = bundle.getInt("goFrom");
			babyId = bundle.getInt("babyId");
			backTo = bundle.getInt("backTo");
			info = (Relationship)bundle.getSerializable("info");
		}
		// One intent is shared by every row listener; each tap adds its extras to it just before
		// it is used.
		intent=new Intent(this,BabyRelaitionActivity.class);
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
		rLLs[16] = (LinearLayout) findViewById(R.id.r17);
		rLLs[17] = (LinearLayout) findViewById(R.id.r18);
		rLLs[18] = (LinearLayout) findViewById(R.id.r19);
		rLLs[19] = (LinearLayout) findViewById(R.id.r20);
		rLLs[20] = (LinearLayout) findViewById(R.id.r21);
		rLLs[21] = (LinearLayout) findViewById(R.id.r22);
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
		rIVs[16] = (ImageView) findViewById(R.id.iv17);
		rIVs[17] = (ImageView) findViewById(R.id.iv18);
		rIVs[18] = (ImageView) findViewById(R.id.iv19);
		rIVs[19] = (ImageView) findViewById(R.id.iv20);
		rIVs[20] = (ImageView) findViewById(R.id.iv21);
		rIVs[21] = (ImageView) findViewById(R.id.iv22);
		
	   // Example: launched with backTo 100 and relation "爷爷", the row at index 2 gets the checked
	   // image, and tapping the first row returns "妈妈" to the caller.
	   if(backTo==100){
		   for (int i = 0; i < 22; i++) {
				rLLs[i].setOnClickListener(new setRelationClick(rs[i]));
				// The null and empty checks keep a missing relation from marking any row.
				if ((r != null) && !(r.equals("")) && r.equals(rs[i])) {
					rIVs[i].setImageResource(R.drawable.btn_radio_on);
				}
			}	
		   
	   }else{

		for (int i = 0; i < 22; i++) {
			rLLs[i].setOnClickListener(new ChoseRelationClick(rs[i]));
			if ((r != null) && !(r.equals("")) && r.equals(rs[i])) {
				rIVs[i].setImageResource(R.drawable.btn_radio_on);
			}
		}
	   }

	}

	/**
	 * Forward mode: hands the chosen name and the ids, goFrom and info this screen received on to
	 * BabyRelaitionActivity.
	 */
	class ChoseRelationClick implements View.OnClickListener {
		String relation;

		public ChoseRelationClick(String r) {
			relation = r;
		}

		public void onClick(View v) {
			Bundle bundle=new Bundle();
			bundle.putString("otherrelation", relation);
			bundle.putInt("babyId", babyId);
			bundle.putInt("userId", userId);
			bundle.putInt("goFrom", goFrom);
			// info is forwarded unchanged and may be null when the caller sent none.
			bundle.putSerializable("info", info);
			intent.putExtras(bundle);
			startActivity(intent);
			// Finishing takes this picker off the back stack, so back from the next screen skips
			// it.
			finish();
		}
	}
	
	/**
	 * Return mode: gives the chosen name back to the activity that started this one.
	 */
	class setRelationClick implements View.OnClickListener{
		String relation;
		public setRelationClick(String s){
			relation = s;
		}
		public void onClick(View v){
			Bundle bundle=new Bundle();
			bundle.putString("otherrelation", relation);
			intent.putExtras(bundle);
			// Result code 100 marks a finished pick; when the intent is used as result data, its
			// target class plays no part.
			setResult(100, intent);
			finish();
		}
	}

}

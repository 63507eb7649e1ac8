/*
 * Shows a baby the user has been verified to join and lets the user pick their relation to it
 * before linking. onCreate reads a Baby from the launching intent's extras, finishing at once if
 * there is none. It then fills the header views and builds a Relationship tying that baby to the
 * current user with the creator flag at 0. Tapping the relation row opens BabyRelaitionActivity
 * for a result, and onActivityResult swaps in the returned Relationship. The confirm button sends
 * it through MemberService, whose callbacks open the main screen or show an error toast.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.model.Relationship;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;

/**
 * Serves as the QActivityListener for its own MemberService, so the request's outcome comes back
 * to onAPIDataSuccess and onAPIDataFailure below.
 */
public class BabyAddFriendActivity extends BaseActivity implements QActivityListener{
	private TextView babyName,babyBir,relationTV;
	private ImageView babyImg,babySex;
	private RelativeLayout relationRL;
	private Button btnUpdate;
	/**
	 * Relationship that the confirm button sends; built in onCreate and replaced after each
	 * accepted pick.
	 */
	private Relationship relation=null;
	private Baby baby=null;
	private User user;
	private DatabaseHelper db;
	private MemberService memberService;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_baby_friend);	
		memberService=new MemberService(this, this);
		
		setTitle("您已通过验证");		
		setLeftMenuBack();
		db = new DatabaseHelper(this);
		// Only this stored user's id is used, wrapped in a new User each time the relationship is
		// filled.
		user=db.getUser();
		
		findView();
		Intent intent = this.getIntent();// 获取已有的intent对象
		Bundle bundle=intent.getExtras();
		if(bundle!=null){
			baby=(Baby)bundle.getSerializable("baby");
		}
		// Without a baby there is nothing to show or link, so the screen closes instead of
		// building a relationship.
		if(baby!=null){
			setView();
			
			relation=new Relationship();
			relation.setBaby(baby);
			relation.setUser(new User(user.getId()));
			// The creator flag is set to 0 here and again after every pick in onActivityResult.
			relation.setIsCreater(0);
		}else{
			this.finish();
		}

		
	}
	
private void findView(){
	babyImg=(ImageView)findViewById(R.baby.pic01);
	babyName=(TextView)findViewById(R.baby.name);
	babyBir=(TextView)findViewById(R.baby.birthday);
	babySex=(ImageView)findViewById(R.baby.sex);
	btnUpdate = (Button) findViewById(R.baby.btn);
	btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The visible relation text, not the relation object, decides whether a choice was
				// made; it stays empty until onActivityResult fills it.
				String re=relationTV.getText().toString();
				if (re != null&&!re.equals("")) {
					memberService.sendSetRelationship(relation);
				}else{
					DisplayToast("请先选择您和宝贝的关系！");
				}
			}
		});
	
	relationTV=(TextView)findViewById(R.baby.relation);
	relationRL=(RelativeLayout)findViewById(R.baby.relationRL);
	relationRL.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The picker is told backTo 100, and 100 is also the request code that
			// onActivityResult matches.
			bundle.putInt("backTo", 100);
			intent.putExtras(bundle);
			intent.setClass(BabyAddFriendActivity.this, BabyRelaitionActivity.class);
			startActivityForResult(intent, 100);	
		}
		
	});
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Only a result with both request code and result code 100 is taken; otherwise the current
	// relation and its text stay as they were.
	if (requestCode == 100&&resultCode==100) {
		relation = (Relationship) data.getExtras().getSerializable("relation");
		// The returned object is given the same baby, user and creator flag as in onCreate, so the
		// relationship sent matches the one first built.
		relation.setBaby(baby);
		relation.setUser(new User(user.getId()));
		relation.setIsCreater(0);
		relationTV.setText(relation.getRoleName());
	} 
}
	
private void setView(){
	babyName.setText(baby.getNickname());
	
  	// The portrait loads only for a non-empty URL; otherwise the layout's own image stays.
  	String purl=baby.getPortraitUrl();
  	if ((purl != null)&&!(purl.equals(""))){
  		setImage(purl,babyImg);  
  	}
  	if(baby.getBirthday()!=null)
  	babyBir.setText(baby.getBirthday());
  	
  	// 0 shows the male icon; any other value, 1 for example, shows the female icon.
  	int sexInt=baby.getIsFemale();
  	if(sexInt==0)
  		babySex.setImageResource(R.drawable.sex_male);
  	else
  		babySex.setImageResource(R.drawable.sex_female);
	
}
     
    //验证成功后的回调方法
	@Override
	public void onAPIDataSuccess(String requestTag) {
		    DisplayToast("添加成功!");
		 // 利用Intent的方式启动Activity 
			Intent intent = new Intent(); 
			// Success opens the main screen and finishes this one, so back does not return here.
			intent.setClass(this, MainFramentActvity.class);
			startActivity(intent);
			finish(); 
	        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		
	}
	//验证失败后的回调方法
	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// The network-failure text is shown as it is; any other error text goes through
		// GlobalUtils.getString first.
		if(error.equals("网络可能出问题，请重试.")){
			  DisplayToast("网络可能出问题，请重试.");
		  }else{
	       DisplayToast(GlobalUtils.getString(error));
	      }
	}
	
}

/*
 * Shows one baby's profile. onCreate reads a Relationship or a baby id from the launching intent
 * and asks MemberService to fetch that baby, closing the screen if neither was passed. The service
 * reports back through the QActivityListener callbacks. On success the activity takes the fetched
 * Relationship from the service and fills the views; on failure it shows a toast.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Relationship;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.base.BaseActivity;

public class BabyInfoActivity extends BaseActivity implements QActivityListener{

	/** 宝宝头像*/
	private ImageView babyImg;
	/** 宝宝姓名 */
	private TextView babyName;
	/** 宝宝生日 */
	private TextView babyBir;
	/** 宝宝性别 */
	private ImageView babySex;
	/** 亲友关系 */
	private TextView babyRelation;
	
	
	
	/** 业务方法服务类 */
	private MemberService memberService;
	/** 关系信息 */
	private Relationship relation = null;
	/** 宝宝ID */
	private int babyId = -1;
	/**
	 * 重写onCreate方法
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_info);
		setTitle(R.string.baby_info);
		setLeftMenuBack();
		// The views must be looked up here, before any request is sent, because setView writes
		// into them when the success callback arrives.
		findView();

		// 实例化服务类
		memberService = new MemberService(this,this);

		// 接受传来的值
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			relation = (Relationship) bundle.getSerializable("Relationship");
			// Bundle.getInt returns 0 when the key is absent, so a bundle without "babyId"
			// replaces the -1 default with 0.
			babyId = bundle.getInt("babyId");
		}
		// A passed Relationship wins; the bare id is used only when no Relationship was sent.
		if (relation != null) {
			// 发送请求获取宝宝信息
			memberService.sendGetBaby(relation.getBaby().getId());
		} else if (babyId > -1) {
			// 发送请求获取宝宝信息
			memberService.sendGetBaby(babyId);
		} else {
			finish();
		}
		
	}

	/**
	 * 找到控件
	 */
	private void findView(){
		babyImg = (ImageView)findViewById(R.baby.pic01);
		babyName = (TextView)findViewById(R.baby.name);
		babyBir = (TextView)findViewById(R.baby.birthday);
		babySex = (ImageView)findViewById(R.baby.sex);
		babyRelation = (TextView)findViewById(R.baby.relation);
		
	}
		
	/**
     * 视图信息
     */
    private void setView() {
    	
    	//昵称
    	babyName.setText(relation.getBaby().getNickname());
    	//头像
    	String purl = relation.getBaby().getPortraitUrl();
    	// A null or empty URL leaves the image view as the layout set it.
    	if(purl != null && !purl.equals("")){
    		setImage(purl,babyImg);
    	}
        if(relation.getBaby().getBirthday() != null)
        {
        	//生日
        	babyBir.setText(relation.getBaby().getBirthday());
        }
        //性别
        int sexInt = relation.getBaby().getIsFemale();
        // A value of 0 shows the male icon; any other value shows the female one.
        if(sexInt==0){
           	babySex.setImageResource(R.drawable.sex_male);
           }else{
           	babySex.setImageResource(R.drawable.sex_female);
        }
        //角色
        babyRelation.setText(relation.getRoleName());
    }
	
    /**
     * 发送请求成功返回数据
     * 
     * @param requestTag
     */
    public void onAPIDataSuccess(String requestTag) {

    	// The Relationship from the service replaces the one passed in the intent, whatever
    	// requestTag was sent.
    	relation = memberService.getRelationship();
    	if(relation != null)
    	{
    		setView();
    	}
    }

    /**
     * 发送请求失败返回的信息
     * 
     * @param message
     * @param requestTag
     */
    public void onAPIDataFailure(String message, String requestTag) {
        // The network message is shown as is; any other message goes through GlobalUtils.getString
        // first.
        if (message.equals("网络可能出问题，请重试.")) {
            DisplayToast("网络可能出问题，请重试.");
        } else {
            DisplayToast(GlobalUtils.getString(message));
        }
    }

}

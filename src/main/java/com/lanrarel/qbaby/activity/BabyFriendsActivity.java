/*
 * Shows the baby's family tree. On create it loads the current user from the local database,
 * decides from ParameterConfig.relation whether the viewer is the creator, binds the views and
 * asks MemberService for the baby's relatives. The result comes back through onAPIDataSuccess,
 * which stores it and calls setData; setData either closes the screen when there is no data or
 * calls setView. setView fills six fixed family slots by role name and hands every other relative
 * to addFriendView, which places them alternately in a left and a right column. Click handlers are
 * attached only for a creator: filled slots open FriendInfoActivity, while empty slots and the
 * invite buttons open InventCodeActivity.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Relationship;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝亲友界面
 * 
 */
public class BabyFriendsActivity extends BaseActivity implements QActivityListener{

	/** 业务方法服务类 */
	private MemberService memberService;
	/**
	 * Used only in onCreate to load the current user.
	 */
	private DatabaseHelper db;
	/**
	 * Current user; setView and addFriendView compare relative ids against it to label the
	 * viewer's own entry with 我(...).
	 */
	private User user;

    /**
     * Index order here must match isIn and the role checks in setView: 0 mother, 1 father, 2 and 3
     * paternal grandparents, 4 and 5 maternal grandparents.
     */
    private CircleImageView[] familyIvs = new CircleImageView[6];//妈妈、爸爸、爷爷、奶奶、外公、外婆
    /**
     * familyTvs[i] is the label under familyIvs[i + 2], so the mother and father slots have no
     * label of their own.
     */
    private TextView[] familyTvs = new TextView[4];//爷爷、奶奶、外公、外婆
    private CircleImageView babyIv;//宝宝
    private LinearLayout leftLL;//左边亲友ll
    private LinearLayout rightLL;//右边亲友ll
    private LinearLayout leftF1LL;//左边一人亲友ll
    private LinearLayout rightF1LL;//右边亲友边一人ll
    private ImageView ivBtn;//邀请按钮
    private ImageView leftBranch;//左边树枝
    private ImageView rightBranch;//右边树枝
    private Button rtBtn;//右边顶部按钮

    /** 是否为创建者 */
	private boolean isCreator=false;
    /** 亲友* */
    private List<Relationship> fList = new ArrayList<Relationship>();
    /** 返回值 */
    private List<Relationship> relationships;
    /** 亲友总尺寸 */
    private int size=0;
    /** 其他亲友数量 */
    private int friendsize=0;
    /** 六个家人位置是否已有人 */
    private boolean[] isIn=new boolean[6];

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before findView looks up any view ids.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_friends);
        // 实例化服务类
        memberService = new MemberService(this, this);
        db = new DatabaseHelper(this);
        // user has to be loaded before the service reply arrives, because setView and
        // addFriendView read its id.
        user = db.getUser();
        setTitle(R.string.baby_friends);
        setLeftMenuBack();
        findView();
	    //判断用户权限
	   if(null!=ParameterConfig.relation && ParameterConfig.relation.getIsCreater() == 1){
           isCreator = true;
       }
	    if(isCreator){
          MobclickAgent.onEvent(this, "babyfriend");
          // Only creators get the top invite menu and a working add button; for others ivBtn has
          // no listener.
          setRightMenu("邀请", R.drawable.btn_invite,onClickRtBtn);
          ivBtn.setOnClickListener(onClickIvBtn);
        }
        // This activity was passed to MemberService as its listener, so the reply arrives in
        // onAPIDataSuccess or onAPIDataFailure.
        memberService.sendGetBabyFriends();
    }

	public void findView(){
        LinearLayout layout=(LinearLayout)findViewById(R.id.baby_friendsbg);
        // The background is a large drawable; if it runs out of memory the error is swallowed, a
        // GC is requested and the screen continues without a background.
        try{
        layout.setBackgroundResource(R.drawable.babyfriends_bg);
        }
        catch(OutOfMemoryError e){
            System.gc();
        }
        //宝宝头像
        babyIv=(CircleImageView)findViewById(R.id.b_pic);
        //六个亲友角色
        familyIvs[0] = (CircleImageView) findViewById(R.id.mo_pic);
        familyIvs[1] = (CircleImageView) findViewById(R.id.fa_pic);
        familyIvs[2] = (CircleImageView) findViewById(R.id.f01_pic);
        familyIvs[3] = (CircleImageView) findViewById(R.id.f02_pic);
        familyIvs[4] = (CircleImageView) findViewById(R.id.f03_pic);
        familyIvs[5] = (CircleImageView) findViewById(R.id.f04_pic);
        //四个长辈称呼
        familyTvs[0] = (TextView) findViewById(R.id.f01_tv);
        familyTvs[1] = (TextView) findViewById(R.id.f02_tv);
        familyTvs[2] = (TextView) findViewById(R.id.f03_tv);
        familyTvs[3] = (TextView) findViewById(R.id.f04_tv);
        ivBtn=(ImageView) findViewById(R.id.f_add_btn);
        leftLL=(LinearLayout)findViewById(R.id.left_f_ll);
        rightLL=(LinearLayout)findViewById(R.id.right_f_ll);
        // The baby portrait is loaded only when the relation, the baby and a non-empty URL are all
        // present; otherwise the layout's default image stays.
        if(null!=ParameterConfig.relation && ParameterConfig.relation.getBaby() != null && ParameterConfig.relation.getBaby().getPortraitUrl() != null && !ParameterConfig.relation.getBaby().getPortraitUrl().equals("")) {
            if(ParameterConfig.relation.getBaby().getPortraitUrl().substring(0, 4).equals("file")){
                ImageLoader.getInstance().displayImage(ParameterConfig.relation.getBaby().getPortraitUrl(), babyIv);
            }else{
                setImage(ParameterConfig.relation.getBaby().getPortraitUrl(), babyIv);
            }
        }
    }
	
	
	/**
     * 视图信息
     */
    private void setView() {
        // Every relationship, including the six fixed roles, is counted in size.
        size=fList.size();
        for(int i=0;i<size;i++) {
        	Relationship r=fList.get(i);
        	User u=r.getUser();
		    // Roles are matched by exact string; a role that matches none of the six names falls
		    // through to addFriendView.
		    if(r.getRoleType().equals("妈妈")){
            	// A null or empty portrait falls back to a default drawable per role; both
            	// grandfathers share head_grandpa and both grandmothers share head_grandma.
            	if(u.getPortraitUrl() != null && !u.getPortraitUrl().equals(""))
                {
    			    setImage(u.getPortraitUrl(), familyIvs[0]);
                }else{
                	familyIvs[0].setImageResource(R.drawable.head_mom);
                }
                // Marking the slot filled keeps the invite loop below from attaching an invite
                // handler to it.
                isIn[0]=true;
                if(isCreator) {
                  familyIvs[0].setOnClickListener(new InfoClick(r));
                }
            }
            else if(r.getRoleType().equals("爸爸")){
            	if(u.getPortraitUrl() != null && !u.getPortraitUrl().equals(""))
                {
    			    setImage(u.getPortraitUrl(), familyIvs[1]);
                }else{
                	familyIvs[1].setImageResource(R.drawable.head_dad);
                }
                isIn[1]=true;
                if(isCreator) {
                familyIvs[1].setOnClickListener(new InfoClick(r));
                }
            }
            else if(r.getRoleType().equals("爷爷")){
            	if(u.getPortraitUrl() != null && !u.getPortraitUrl().equals(""))
                {
    			    setImage(u.getPortraitUrl(), familyIvs[2]);
                }else{
                	familyIvs[2].setImageResource(R.drawable.head_grandpa);
                }
                isIn[2]=true;
            	// Only the four grandparent slots can show a 我(...) label, since familyTvs covers
            	// only those slots.
            	if(u.getId() == user.getId()){
                	familyTvs[0].setText("我(爷爷)");
                }
                 if(isCreator) {
                familyIvs[2].setOnClickListener(new InfoClick(r));
                 }
            }
            else if(r.getRoleType().equals("奶奶")){
            	if(u.getPortraitUrl() != null && !u.getPortraitUrl().equals(""))
                {
    			    setImage(u.getPortraitUrl(), familyIvs[3]);
                }else{
                	familyIvs[3].setImageResource(R.drawable.head_grandma);
                }
                isIn[3]=true;
            	if(u.getId() == user.getId()){
                	familyTvs[1].setText("我(奶奶)");
                }
                 if(isCreator) {
                familyIvs[3].setOnClickListener(new InfoClick(r));
                 }
            }
            else if(r.getRoleType().equals("外公")){
            	if(u.getPortraitUrl() != null && !u.getPortraitUrl().equals(""))
                {
    			    setImage(u.getPortraitUrl(), familyIvs[4]);
                }else{
                	familyIvs[4].setImageResource(R.drawable.head_grandpa);
                }
                isIn[4]=true;
            	if(u.getId() == user.getId()){
                	familyTvs[2].setText("我(外公)");
                }
                 if(isCreator) {
                familyIvs[4].setOnClickListener(new InfoClick(r));
                 }
            }
            else if(r.getRoleType().equals("外婆")){
            	if(u.getPortraitUrl() != null && !u.getPortraitUrl().equals(""))
                {
    			    setImage(u.getPortraitUrl(), familyIvs[5]);
                }else{
                	familyIvs[5].setImageResource(R.drawable.head_grandma);
                }
                isIn[5]=true;
                if(u.getId() == user.getId()){
                	familyTvs[3].setText("我(外婆)");
                }
                 if(isCreator) {
                familyIvs[5].setOnClickListener(new InfoClick(r));
                 }
            }
            else {
            	    // Each relative without a fixed slot increments friendsize inside
            	    // addFriendView, and the branch check below depends on that count.
            	    addFriendView(r);
            }
         }
        // One extra relative shows only the left branch; two or more, for example three, show both
        // branches; zero shows neither.
        if(friendsize==1)
        {
        	leftBranch=(ImageView)findViewById(R.id.f_tree_left);
        	leftBranch.setVisibility(ImageView.VISIBLE);
        }else if(friendsize>1)
        {
        	leftBranch=(ImageView)findViewById(R.id.f_tree_left);
        	leftBranch.setVisibility(ImageView.VISIBLE);
        	rightBranch=(ImageView)findViewById(R.id.f_tree_right);
        	rightBranch.setVisibility(ImageView.VISIBLE);
        }
        // For a creator, each slot still empty after the loop gets an InviteClick with a prefilled
        // message; for example, if the paternal grandmother slot (index 3) is empty its text is
        // "邀请奶奶加入". Non-creators skip every slot.
        for(int i=0;i<6;i++){
            String name="";
            if(!isCreator || isIn[i]){continue;}
            if(i==0){
            name="邀请妈妈加入";
        	}
            else if(i==1){
                name="邀请爸爸加入";
        	}
            else if(i==2){
            	name="邀请爷爷加入";
        	}
            else if(i==3){
                name="邀请奶奶加入";
        	}
            else if(i==4){
                name="邀请外公加入";
        	}
            else if(i==5){
            	name="邀请外婆加入";
        	}
        	familyIvs[i].setOnClickListener(new InviteClick(name));
         }
    }

    /** 添加其他亲友视图，左右交替排列 */
    private void addFriendView(Relationship r){
        // The parity of friendsize picks the column: relatives 0, 2, 4 go left and 1, 3, 5 go
        // right, so the two columns stay balanced.
        int isLeft=friendsize%2;
        User u=r.getUser();
        if(isLeft==0)
        {
            // The inflated item is added to leftLL below, which supplies its layout parameters at
            // that point.
            LinearLayout friend_LL=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.baby_friend_item_left, null);
            ImageView iv1=(ImageView)friend_LL.findViewById(R.id.o_pic);
            TextView tv1=(TextView)friend_LL.findViewById(R.id.o_iv);
            // With no portrait URL the item keeps the image from its layout.
            if(u.getPortraitUrl() != null && !u.getPortraitUrl().equals(""))
            {
                setImage(u.getPortraitUrl(), iv1);
            }
            // The viewer's own entry is shown as 我(nickname); others show just the nickname.
            if(u.getId() == user.getId()){
	            tv1.setText("我("+u.getNickname()+")");
            }else{
            	tv1.setText(u.getNickname());
            }
            if(isCreator) {
              friend_LL.setOnClickListener(new InfoClick(r));
            }
            leftLL.addView(friend_LL);
        }
        else
        {
        	// Mirrors the left branch using the right-hand item layout and rightLL.
        	LinearLayout friend_LL=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.baby_friend_item_right, null);
            ImageView iv1=(ImageView)friend_LL.findViewById(R.id.o_pic);
            TextView tv1=(TextView)friend_LL.findViewById(R.id.o_iv);
            if(u.getPortraitUrl() != null && !u.getPortraitUrl().equals(""))
            {
    			setImage(u.getPortraitUrl(), iv1);
            }
            if(u.getId() == user.getId()){
	            tv1.setText("我("+u.getNickname()+")");
            }else{
            	tv1.setText(u.getNickname());
            }
            if(isCreator) {
             friend_LL.setOnClickListener(new InfoClick(r));
            }
            rightLL.addView(friend_LL);
        }
        // Incremented after placement, so the next relative lands in the opposite column.
        friendsize++;
    }

    
    
     /**
     * 获取数据
     */
    private void setData()
    {
        // A null reply leaves the previous fList in place; an empty list shows a toast and closes
        // the screen instead of drawing an empty tree.
        List<Relationship> nlist = relationships;
        if (nlist != null) {
        	fList = nlist;
        }
        if (fList == null || fList.size() == 0) {
            DisplayToast("数据未获取！");
            finish();
        } else {
        	setView();
        }
    }

     /**
      * 响应 添加好友按钮
      */
     private View.OnClickListener onClickIvBtn=new View.OnClickListener()
     {

         public void onClick(View v)
         {
             // This handler finishes the tree screen after opening the invite screen, whereas the
             // top menu handler below keeps it on the back stack.
             Intent intent = new Intent();
             intent.setClass(BabyFriendsActivity.this, InventCodeActivity.class);
             startActivity(intent);
             BabyFriendsActivity.this.finish();
         }
     };
     
     /**
     * 响应 顶部邀请按钮
     */
    private View.OnClickListener onClickRtBtn = new View.OnClickListener() {
       public void onClick(View view) {
          //跳转到添加亲友页面
            Intent intent=new Intent();
            intent.setClass(BabyFriendsActivity.this, InventCodeActivity.class);
            startActivity(intent);
       }
    };


    /**
     * Binds one relationship to a view so that clicking it opens that relative's details.
     */
    class InfoClick implements View.OnClickListener
    {
      Relationship relation;
      public InfoClick(Relationship r){
    	  relation=r;
      }
      public void onClick(View v)
      {

          Intent intent = new Intent();
          intent.setClass(BabyFriendsActivity.this, FriendInfoActivity.class);
          Bundle bundle = new Bundle();
          // putSerializable requires Relationship to be Serializable; FriendInfoActivity reads it
          // back under the key "info".
          bundle.putSerializable("info", relation);
          intent.putExtras(bundle);
          startActivity(intent);
      }

    }

    /**
     * Carries the prefilled invite text chosen in setView for an empty family slot.
     */
    class InviteClick implements View.OnClickListener
    {
    	String info;
        public InviteClick(String r){
      	  info=r;
        }
        public void onClick(View v)
        {
            Intent intent = new Intent();
            intent.setClass(BabyFriendsActivity.this, InventCodeActivity.class);
            Bundle bundle = new Bundle();
            // Uses the same "info" key as InfoClick, but here the value is a String rather than a
            // Relationship.
            bundle.putString("info", info);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }
    
    /**
     * 发送请求成功返回数据
     * 
     * @param requestTag
     */
    public void onAPIDataSuccess(String requestTag) {
        // requestTag is not checked, so every successful callback is treated as the relatives
        // reply and redraws from memberService's list.
        relationships = memberService.getRelationships();
        setData();
    }

    /**
     * 发送请求失败返回的信息
     * 
     * @param message
     * @param requestTag
     */
    public void onAPIDataFailure(String message, String requestTag) {
        // The exact network-error text is shown as it is; any other message is first passed
        // through GlobalUtils.getString.
        if (message.equals("网络可能出问题，请重试.")) {
            DisplayToast("网络可能出问题，请重试.");
        } else {
            DisplayToast(GlobalUtils.getString(message));
        }
    }



}

/*
 * Lets the user pick or type their relationship to a baby and then, depending on the extras from
 * the launching screen, either hands it back, saves it through MemberService, or forwards it to
 * the next step of adding a baby. onCreate reads the extras and fills the name field and type
 * label. It then wires the layout row and the OK button differently for four modes: backTo 100,
 * goFrom 1, goFrom 2, and any other value. The row opens a chooser screen, and the chosen value
 * comes back through onActivityResult or through the otherrelation extra read in onResume. For
 * goFrom 1 and 2 the server reply arrives in onAPIDataSuccess or onAPIDataFailure, which move on
 * or show an error.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.model.Relationship;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.base.BaseActivity;

public class BabyRelaitionActivity extends BaseActivity implements QActivityListener{
	private Button btnOk;
	private TextView rtype;
	private RelativeLayout rl;  
	private EditText rname;
	private MemberService memberService;
	private Intent intent;
	/**
	 * Id of the baby being related to; 0 until read from the extras, and onResume overwrites it
	 * with any positive babyId found there.
	 */
	private int babyId = 0; 
	/**
	 * Relation name passed in; it is shown in the name field unless it is empty or the "自定义"
	 * marker.
	 */
	private String r  = "";
	
	/**
	 * Relation type label passed in as relationType; it is copied into rtype and forwarded
	 * unchanged to the chooser in modes goFrom 1 and 2.
	 */
	private String type = "";
	/**
	 * Baby details passed in from the add-baby flow; this screen only relays them onward in the
	 * last mode and in ChoseRelationClick.
	 */
	private String path = "";
	private String nickname = "";
	private String birthday = "";
	private String sex = "";
	/**
	 * Existing relationship record for goFrom 2; its role name and type are changed in place
	 * before the save request, so the friend-info screen opened on success receives the new
	 * values.
	 */
	private Relationship info = null;
	/**
	 * Selects the mode: 1 sends sendModifyBRelation, 2 sends sendModifyRelation with a user id,
	 * and any other value continues adding a baby; it is consulted only when backTo is not 100.
	 */
	private int goFrom = 0;
	private int userId = 0;
	
	/**
	 * When 100, this takes precedence over goFrom and makes the screen return its result to the
	 * caller instead of saving.
	 */
	int backTo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relation_self_define);
        setTitle(R.string.relation);
        setLeftMenuBack();
        
        memberService = new MemberService(BabyRelaitionActivity.this, this);
         
     	// With no extras every field keeps its default, which selects the last mode; getString
     	// returns null for absent keys, hence the null checks below.
     	Bundle bundle = getIntent().getExtras();
     	if(bundle != null){
     		r = bundle.getString("relation");
     		path = bundle.getString("path");
     		nickname = bundle.getString("nickname");
     		birthday = bundle.getString("birthday");
     		sex = bundle.getString("sex");
     		type = bundle.getString("relationType");
     		babyId = bundle.getInt("babyId");
     		userId = bundle.getInt("userId");
     		goFrom = bundle.getInt("goFrom");
     		backTo = bundle.getInt("backTo");
     		info = (Relationship)bundle.getSerializable("info");
     	}

    	rl = (RelativeLayout)findViewById(R.id.r1);
    	rname = (EditText)findViewById(R.id.name);
    	rtype = (TextView)findViewById(R.id.r);

        // The "自定义" marker goes only into the type label, leaving the name field empty for the
        // user to type a custom name.
        if(r != null && !r.equals("")&&!r.equals("自定义")){
        	rname.setText(r);
        }	
        if(type != null && !type.equals("")){
        	rtype.setText(type);
        }	
        
        btnOk = (Button) findViewById(R.id.btn_ok);
        // backTo 100: the row opens the chooser for a result with request code 100, and OK returns
        // a Relationship to the caller with result code 100, without any network call.
        if(backTo==100){     	
        	intent = new Intent(BabyRelaitionActivity.this, BabyAddFriendActivity.class);    	
            rl.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				Intent intent = new Intent(BabyRelaitionActivity.this, BabyAllRelaitionActivity.class);
    				Bundle bundle = new Bundle();
    				bundle.putInt("backTo", backTo);
                	intent.putExtras(bundle);
    				startActivityForResult(intent, 100);
    			}
    		});	
            
            btnOk.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				String rn = rname.getText().toString();
    		    	String rt = rtype.getText().toString();
    		    	// rtype is filled by the chooser, so an empty label means nothing has been
    		    	// picked yet.
    		    	if(rt == null || rt.equals("")){
    		    		DisplayToast("请选择您和宝贝的关系~");
    			    	return;		    			
    		    	}
    		    	Relationship relation=new Relationship();
    		    	Baby b = new Baby();
    		    	b.setId(babyId);
    		    	relation.setBaby(b);
    		    	// Classification: the two roles in this branch are family and parent, and the
    		    	// four in the next branch are family but not parent; both keep the label as
    		    	// role type and name. A "自定义" label with an empty name is rejected, and
    		    	// anything else becomes role type "其他", named by the typed text. Example:
    		    	// label "奶奶" gives isFamily 1, isParent 0, and roleType and roleName both
    		    	// "奶奶".
    		    	if(rt.equals("妈妈") || rt.equals("爸爸"))
    		    	{	
    		    		relation.setIsFamily(1);
    		    		relation.setIsParent(1);
    		    		relation.setRoleType(rt);
    		    		relation.setRoleName(rt);
    		    	}
    		    	else if(rt.equals("爷爷")||rt.equals("奶奶")||rt.equals("外公")||rt.equals("外婆"))
    		    	{	
    		    		relation.setIsFamily(1);
    		    		relation.setIsParent(0);
    		    		relation.setRoleType(rt);
    		    		relation.setRoleName(rt);
    		    	}
    		    	else if(rt.equals("自定义") && (rn==null||rn.equals("")))
    		    	{
    		    		DisplayToast("请输入你的称呼~");
    		    		return;
    		    	}
    		    	else
    		    	{
    		    		relation.setIsFamily(0);
    		    		relation.setIsParent(0);
    		    		relation.setRoleType("其他");
    		    	    relation.setRoleName(rn);
    		    	}
    		    	
    		    	Intent intent = new Intent(BabyRelaitionActivity.this, BabyAddFriendActivity.class);  
    		    	Bundle bundle = new Bundle();
                	bundle.putSerializable("relation", relation);
                	intent.putExtras(bundle);
    	            // Result code 100 is what the caller's onActivityResult has to check for; the
    	            // Relationship carries only the baby id, not a user.
    	            setResult(100,intent);
    	            finish();
    			}
            });
        }else if(goFrom == 1){
        	intent = new Intent(BabyRelaitionActivity.this, BabyEditActivity.class);
            rl.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				Intent intent = new Intent(BabyRelaitionActivity.this, BabyAllRelaitionActivity.class);
    				Bundle bundle = new Bundle();
 
    				bundle.putInt("goFrom", goFrom);
    				bundle.putString("relation", rname.getText().toString());
    				bundle.putString("relationType", type);
    				bundle.putInt("babyId", babyId);
                	intent.putExtras(bundle);
    				startActivity(intent);
    			}
    		});	
            
            btnOk.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				String rn = rname.getText().toString();
    		    	String rt = rtype.getText().toString();
    		    	if(rt == null || rt.equals("")){
    		    		DisplayToast("请选择您和宝贝的关系~");
    			    	return;		    			
    		    	}
    		    	Relationship relation=new Relationship();
    		    	Baby b = new Baby();
    		    	b.setId(babyId);
    		    	relation.setBaby(b);
    		    	if(rt.equals("妈妈") || rt.equals("爸爸"))
    		    	{	
    		    		relation.setIsFamily(1);
    		    		relation.setIsParent(1);
    		    		relation.setRoleType(rt);
    		    		relation.setRoleName(rt);
    		    		
    		    		memberService.sendModifyBRelation(relation);
    		    	}
    		    	else if(rt.equals("爷爷")||rt.equals("奶奶")||rt.equals("外公")||rt.equals("外婆"))
    		    	{	
    		    		relation.setIsFamily(1);
    		    		relation.setIsParent(0);
    		    		relation.setRoleType(rt);
    		    		relation.setRoleName(rt);
    		 
    		    		memberService.sendModifyBRelation(relation);
    		    	}
    		    	else if(rt.equals("自定义") && (rn==null||rn.equals("")))
    		    	{
    		    		DisplayToast("请输入你的称呼~");
    		    		return;
    		    	}
    		    	else
    		    	{
    		    		relation.setIsFamily(0);
    		    		relation.setIsParent(0);
    		    		relation.setRoleType("其他");
    		    	    relation.setRoleName(rn); 
    		    	    
    		    	    memberService.sendModifyBRelation(relation);
    		    	}
    			}
    		});        	
        }else if(goFrom == 2){
        	intent = new Intent(BabyRelaitionActivity.this, BabyEditActivity.class);
            rl.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
        			Intent intent = new Intent(BabyRelaitionActivity.this, BabyAllRelaitionActivity.class);
    				Bundle bundle = new Bundle();
 
    				bundle.putInt("goFrom", goFrom);
    				bundle.putString("relation", rname.getText().toString());
    				bundle.putString("relationType", type);
    				bundle.putInt("userId", userId);
    				bundle.putInt("babyId", babyId);
    				bundle.putSerializable("info",info);
                	intent.putExtras(bundle);
    				startActivity(intent);
    				finish();
    			}
    		});	
            
            btnOk.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				String rn = rname.getText().toString();
    		    	String rt = rtype.getText().toString();
    		    	if(rt == null || rt.equals("")){
    		    		DisplayToast("请选择和宝贝的关系~");
    			    	return;		    			
    		    	}
    		    	Relationship relation=new Relationship();
    		    	Baby b = new Baby();
    		    	b.setId(babyId);
    		    	relation.setBaby(b);
    		    	User u = new User();
    		    	u.setId(userId);
    		    	relation.setUser(u);
    		    	if(rt.equals("妈妈") || rt.equals("爸爸"))
    		    	{	
    		    		relation.setIsFamily(1);
    		    		relation.setIsParent(1);
    		    		relation.setRoleType(rt);
    		    		relation.setRoleName(rt);
    		    		// info is updated before the request is sent, so it already holds the new
    		    		// role even if the request then fails.
    		    		info.setRoleName(relation.getRoleName());
    		    		info.setRoleType(relation.getRoleType());
    		    		memberService.sendModifyRelation(relation);
    		    	}
    		    	else if(rt.equals("爷爷")||rt.equals("奶奶")||rt.equals("外公")||rt.equals("外婆"))
    		    	{	
    		    		relation.setIsFamily(1);
    		    		relation.setIsParent(0);
    		    		relation.setRoleType(rt);
    		    		relation.setRoleName(rt);
    		 
    		    		info.setRoleName(relation.getRoleName());
    		    		info.setRoleType(relation.getRoleType());
    		    		memberService.sendModifyRelation(relation);
    		    	}
    		    	else if(rt.equals("自定义") && (rn==null||rn.equals("")))
    		    	{
    		    		DisplayToast("请输入正确的称呼~");
    		    		return;
    		    	}
    		    	else
    		    	{
    		    		relation.setIsFamily(0);
    		    		relation.setIsParent(0);
    		    		relation.setRoleType("其他");
    		    	    relation.setRoleName(rn); 
    		    	    info.setRoleName(relation.getRoleName());
    		    	    info.setRoleType(relation.getRoleType());
    		    	    memberService.sendModifyRelation(relation);
    		    	}
    			}
    		});        	
        }else{
        	intent = new Intent(BabyRelaitionActivity.this, BabyAddActivity.class);
            rl.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				Intent intent = new Intent(BabyRelaitionActivity.this, BabyOtherRelaitionActivity.class);
    				Bundle bundle = new Bundle();
 
    				bundle.putInt("goFrom", goFrom);
    				bundle.putString("path", path);
    				bundle.putString("nickname", nickname);
    				bundle.putString("birthday", birthday);
    				bundle.putString("sex", sex);
                	intent.putExtras(bundle);
    				
    				startActivity(intent);
    			}
    		});	
            
            btnOk.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				String rn = rname.getText().toString();		    	
    		    	// Only the name field is checked here, because the name alone is forwarded as
    		    	// relation; the type label is not used in this mode.
    		    	if(rn == null || rn.equals("")){
    		    		DisplayToast("请选择您和宝贝的关系~");
    			    	return;		    			
    		    	}
    		    	Bundle bundle = new Bundle();
                	bundle.putString("relation", rn);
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
	}
	
	/**
	 * Forwards a fixed relation and the baby details through the shared intent field, so it
	 * depends on onCreate having assigned that field first.
	 */
	class ChoseRelationClick implements View.OnClickListener{
		String relation;
		public ChoseRelationClick(String r){
			relation=r;
		}
		public void onClick(View v) {
			Bundle bundle = new Bundle();

        	bundle.putString("relation", relation);
        	bundle.putString("path", path);
        	bundle.putString("nickname", nickname);
        	bundle.putString("birthday", birthday);
        	bundle.putString("sex", sex);

        	// Because intent is the activity field, each click merges its extras into the same
        	// Intent, overwriting the keys set by earlier clicks.
        	intent.putExtras(bundle);
			
			startActivity(intent);
		}
		
	}
	
	@Override
	public void onResume() {		
		super.onResume();

		// Reads the extras of the intent that started this instance; when an otherrelation extra
		// is present, it refreshes both fields on every resume.
		Bundle bundle = getIntent().getExtras();
		String or = "";
		int obabyId=0;
		if(bundle != null){
			or = bundle.getString("otherrelation");
			obabyId = bundle.getInt("babyId");
		}
		
		if(or != null && !or.equals("")){
	     	if(!or.equals("自定义"))  rname.setText(or);
			rtype.setText(or);
		}
		// A babyId of 0 or less is ignored, so the value read in onCreate is kept.
		if(obabyId > 0) babyId = obabyId;
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Only result code 100 is handled, matching the chooser opened in the backTo 100 mode;
		// requestCode is not checked.
		if(resultCode==100){
			 String or = data.getExtras().getString("otherrelation");
			 if(or != null && !or.equals("")){
			     	if(!or.equals("自定义"))  rname.setText(or);
					rtype.setText(or);
			 }
		}
	}

	/**
	 * Called after a modify request succeeds; only modes 1 and 2 send one, so no other mode
	 * reaches the branches below.
	 */
	public void onAPIDataSuccess(String requestTag) {
		DisplayToast("修改成功");
		if(goFrom == 1){
			final Intent intent = new Intent(BabyRelaitionActivity.this, BabyEditActivity.class);
	    	Bundle bundle = new Bundle();

	    	String rn = rname.getText().toString();
	    	bundle.putString("relation", rn);
	    	// The shared object is updated only when it is non-null; otherwise the relation extra
	    	// alone carries the new name.
	    	if(ParameterConfig.relation != null) ParameterConfig.relation.setRoleName(rn);//修改界面onResume从这里取
	    	
	    	intent.putExtras(bundle);
       
	    	startActivity(intent);
       
	    	finish();
		}else if(goFrom == 2){
			Intent intent = new Intent(this,FriendInfoActivity.class);
			Bundle bundle = new Bundle();
			String rn = rname.getText().toString();
			// info already holds the new role name and type set in the OK handler of mode 2.
			bundle.putSerializable("info", info);
			
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
    	
	}

	public void onAPIDataFailure(String error,String requestTag) {
		// The network-error text is shown as is; any other error is first passed through
		// GlobalUtils.getString.
		if(error.equals("网络可能出问题，请重试.")){
			DisplayToast("网络可能出问题，请重试.");
		}else {
			DisplayToast(GlobalUtils.getString(error));
		}
	}
 
}

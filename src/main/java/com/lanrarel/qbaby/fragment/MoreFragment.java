/*
 * Builds the "更多" tab. On creation it inflates the layout, looks up its views and fills the user
 * panel from the local database through checkIsLogin. Each onResume asks MemberService for fresh
 * user info. The fragment is that service's listener, so a successful QGetUInfoTag reply redraws
 * the panel through setData and checkIsLogin, and a failure shows a toast or opens login. Row
 * click handlers are rebuilt on each pass: logged-in users reach their own screens, while the
 * others are sent to login from every row except About Us.
 */
package com.lanrarel.qbaby.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.QBabyApplication;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Config;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.BussinessUtil;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.IntentUtils;
import com.lanrarel.qbaby.base.BaseFragment;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * 更多页户
 * 
 */
public class MoreFragment extends BaseFragment implements QActivityListener {

	private Button rgBtn = null;
	private View mMainView;
	
	//用户资料栏
	private RelativeLayout viewUserRL;
	private CircleImageView imgPortrait;
	private TextView viewUserName,viewLever,viewLeverNum,viewScoresNum,viewJourNum;
	
	//添加宝宝 回复我们 系统通知 我的积分 
	private RelativeLayout abTR,replyTR,newTR,myscoresTR;
	
	private DatabaseHelper db;
	private MemberService memberService;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.activity_more, container, false);
		QBabyApplication.getInstance().addActivity(getActivity());
		
		// Passing this as the listener routes the results of requests sent from here back to
		// onAPIDataSuccess and onAPIDataFailure.
		memberService = new MemberService(getActivity(),this);
		db = new DatabaseHelper(getActivity());
		
		// findView must run before checkIsLogin, which writes into the views it looks up and
		// attaches listeners to them.
		findView();		
		setTitle(mMainView, "更多");
		removeLeftMenu(mMainView);
		
		checkIsLogin();

		return mMainView;
	}
	
	/**
	 * 提升用户登录
	 */
	private void showSuggest(){
		int xOffset = 0;//调整Toast的横向位置（大于0，整个toast向右边移动；反之，向左边移动）
		int yOffset = 220;//调整Toast的纵向位置（大于0，整个toast向下边移动；反之，向上边移动）
		int gravity = Gravity.TOP;
		
		Toast toast = Toast.makeText(getActivity(), "请你先登录萌滴宝贝账户", Toast.LENGTH_SHORT);
		toast.setGravity(gravity, xOffset, yOffset);
		toast.show();
	}
	
	/**
	 * 判断用户是否已登录
	 */
	private void checkIsLogin(){
		// The stored user is read even when not logged in, so a saved name and portrait can still
		// show; the numeric fields and row handlers depend on isLogin instead.
		User u = db.getUser();
		
		if(u!= null){
			// Falls back to the account name when the nickname is null or empty, so nickname ""
			// with name "abc" shows "abc".
			if(u.getNickname()!= null && !u.getNickname().equals("")){
				viewUserName.setText(u.getNickname());
			} else {
				viewUserName.setText(u.getName());
			}
			
			if(u.getPortraitUrl()!= null && !u.getPortraitUrl().equals("")){
				// The portrait path is relative: the first config entry's value is prepended as a
				// base, so config value "B/" with portrait "p.jpg" loads "B/p.jpg".
				ImageLoader.getInstance().displayImage(((Config) db.getConfigs().get(0)).getKeyValue()+u.getPortraitUrl(),
						imgPortrait);
			}
		}
		if(db.isLogin()){
			// The level label comes from BussinessUtil.getLevel applied to the numeric level,
			// while the raw number goes to the next field; appending "" turns each value into text
			// for setText.
			viewLever.setText(BussinessUtil.getLevel(u.getLevel())+"");
			viewLeverNum.setText(u.getLevel() + "");
			viewScoresNum.setText(u.getScores() + "");
			viewJourNum.setText(u.getJourNum() + "");
			
			// Each call replaces the previous listener on these rows, so running checkIsLogin
			// again switches every row between its logged-in and logged-out behaviour.
			viewUserRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.enterUserInfoActivity(getActivity());
				}
			});
			
			abTR.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showChoseBabyDialog();
				}
			});
			
			replyTR.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.enterReplyActivity(getActivity());
				}
			});
			
			newTR.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.enterNewsActivity(getActivity());
				}
			});
			
			myscoresTR.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.enterScoresActivity(getActivity());
				}
			});
		} else {
			// 未登录
			myscoresTR.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.enterLoginActivity(getActivity());
				}
			});
			viewUserRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.enterLoginActivity(getActivity());
				}
			});
			abTR.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.enterLoginActivity(getActivity());
				}
			});
			
			replyTR.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.enterLoginActivity(getActivity());
				}
			});
			
			newTR.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IntentUtils.enterLoginActivity(getActivity());
				}
			});
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Refreshes user info from the server each time the tab resumes; the answer arrives later
		// through onAPIDataSuccess with tag QGetUInfoTag.
		memberService.sendGetUInfo();
	}
	
	private void findView(){
		viewUserRL = (RelativeLayout)mMainView.findViewById(R.id.userRL);
		imgPortrait = (CircleImageView)mMainView.findViewById(R.user.pic);
		viewUserName = (TextView)mMainView.findViewById(R.user.name);
		viewLever = (TextView)mMainView.findViewById(R.user.lever);
		viewLeverNum = (TextView)mMainView.findViewById(R.user.lever_num);
		viewScoresNum = (TextView)mMainView.findViewById(R.user.scores_num);
		viewJourNum = (TextView)mMainView.findViewById(R.user.jour_num);
		
		abTR = (RelativeLayout)mMainView.findViewById(R.more.add_baby);
		// About Us is wired once here, because it opens the same screen whether or not the user is
		// logged in.
		RelativeLayout auTR = (RelativeLayout)mMainView.findViewById(R.more.about_us);
		auTR.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.enterAboutUsActivity(getActivity());
			}
		});
		replyTR = (RelativeLayout)mMainView.findViewById(R.more.reply);
		newTR = (RelativeLayout)mMainView.findViewById(R.more.news);
		myscoresTR = (RelativeLayout)mMainView.findViewById(R.more.myscores);
	}
	
	/**
	 * 选择添加创意 还是宝宝
	 */
	private void showChoseBabyDialog(){
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		// The dialog is shown first and its window content is then replaced with the custom
		// layout, so both choices are looked up in the window rather than in mMainView.
		dialog.show();
		
		Window window = dialog.getWindow();
		window.setContentView(R.layout.chose_add_baby_dialog);
		
		LinearLayout chose1LL = (LinearLayout)window.findViewById(R.id.chose1);
		chose1LL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing before starting the next screen keeps the dialog from staying over
				// the fragment on return.
				dialog.dismiss();
				IntentUtils.enterBabyAddActivity(getActivity());
			}
		});
		LinearLayout chose2LL = (LinearLayout)window.findViewById(R.id.chose2);
		chose2LL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				IntentUtils.enterInventActivity(getActivity());
			}
		});
	}
	
	/**
	 * Refreshes only the portrait and numeric fields; checkIsLogin, called right after this in
	 * onAPIDataSuccess, sets the name and the click handlers.
	 */
	private void setData(){
		User u = db.getUser();
		if(u.getPortraitUrl()!= null && !u.getPortraitUrl().equals("")){
			ImageLoader.getInstance().displayImage(((Config) db.getConfigs().get(0)).getKeyValue()+u.getPortraitUrl(),
					imgPortrait);
		}
		viewLever.setText(BussinessUtil.getLevel(u.getLevel())+"");
		viewLeverNum.setText(u.getLevel() + "");
		viewScoresNum.setText(u.getScores() + "");
		viewJourNum.setText(u.getJourNum() + "");
	}
	
	@Override
	public void onAPIDataSuccess(String requestTag) {
		// Only the user-info tag is handled; any other tag reported through this listener is
		// ignored.
		if (requestTag.equals("QGetUInfoTag")) {//获取用户信息
			setData();
			
			checkIsLogin();
		}
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// Matches the exact message text and shows it as a long toast; any error that is neither
		// this text nor E018 is turned into display text by GlobalUtils.getString.
		if(error.equals("网络可能出问题，请重试.")){
			Toast.makeText(getActivity(), "网络可能出问题，请重试.", Toast.LENGTH_LONG).show();
		} else if ( error.equals("E018") ){
			// Error code E018 sends the user to the login screen instead of showing a message.
			IntentUtils.enterLoginActivity(getActivity());
		} else {
			//统一处理异常
			DisplayToast( GlobalUtils.getString(error));
		}
	}

}

/*
 * Shows a full-screen, swipeable viewer for the photos passed in through the launching intent,
 * opening at a given page index. onCreate reads the index and the photo list, then builds one
 * centred image view per photo inside a ViewFlipper. Every touch is routed to a GestureDetector
 * whose callbacks page between photos, close the screen on a tap, or open a save dialog on a long
 * press. PAGENUM tracks the shown child and must stay in step with the flipper. Saving goes
 * through MemberService, whose success callback posts to a Handler that shows a toast.
 */
package com.lanrarel.qbaby.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.ViewFlipper;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Photo;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseActivity implements GestureDetector.OnGestureListener,QActivityListener{
	
	private GestureDetector detector;
	private ViewFlipper flipper;//翻页控制
    /**
     * Index of the photo on screen, both in the flipper and in picList; set from the extras and
     * changed only by flings, and read by a long press to pick the URL.
     */
    private int PAGENUM=0;
    /**
     * Replaced by the list size in setPhoto and used as the upper bound when paging forward.
     */
    private int count = 1;//图片数量
    
    private MemberService memberService;
    
    List<Photo> picList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Receives events only because onTouchEvent forwards them; this activity is its listener.
		detector=new GestureDetector(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_photo);
		memberService=new MemberService(this,this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null) {
			PAGENUM = bundle.getInt("PAGENUM");
			// The list extra holds the photo list as its first element rather than photos
			// directly, so element 0 is cast to List<Photo>.
			ArrayList nlist = bundle.getParcelableArrayList("list");
			if (nlist!=null) {
				picList=(List<Photo>) nlist.get(0);
			}
		}
		// A missing or empty list ends the activity before setPhoto runs, so the later code can
		// assume picList has at least one photo.
		if (picList==null||picList.size()==0) {
			ifImageIdNull();
			return;
		}
		setPhoto();
	}
	
	private void ifImageIdNull(){
		DisplayToast("记录获取出错，请重试！");
		finish();
	}
	
	public void setPhoto(){		
		flipper = (ViewFlipper) findViewById(R.id.main_flipper);
		count=picList.size();
		for (int i = 0;i < count; i++) {
			LinearLayout picLinearLayout=new LinearLayout(this);
			picLinearLayout.setLayoutParams(new TableLayout.LayoutParams(
					TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT));
			picLinearLayout.setOrientation(LinearLayout.VERTICAL);
			picLinearLayout.setGravity(Gravity.CENTER);
			ImageView imageView1 = new ImageView(this);
			imageView1.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.FILL_PARENT));
			imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String url=this.picList.get(i).getoUrl();
			this.setImage(url, imageView1);
			picLinearLayout.addView(imageView1);
			// Children are added in list order, so flipper child i shows picList item i and one
			// PAGENUM serves both.
			flipper.addView(picLinearLayout, i);
		}
		flipper.setDisplayedChild(PAGENUM);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		final int SWIPE_MIN_DISTANCE = 120;
			// e1 is the down event and e2 the up event; a drag from x=400 to x=250 gives 150,
			// which exceeds 120 and moves to the next photo.
			if(e1.getX()-e2.getX()>SWIPE_MIN_DISTANCE){//向左滑动, 下一张
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));		
			// On the last photo the animations are still set, but neither the flipper nor PAGENUM
			// moves, so paging never wraps around.
			if(PAGENUM<count-1){
				flipper.showNext();
				PAGENUM++;
			}
		} else if (e1.getX()-e2.getX()<-SWIPE_MIN_DISTANCE){//向右滑动, 上一张
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			if(PAGENUM>0){
				flipper.showPrevious();
				PAGENUM--;
			}
		}
		// Every fling is reported as handled, including ones shorter than the threshold.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) { 
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A single tap anywhere closes the viewer.
		finish();
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
		String str = picList.get(PAGENUM).getoUrl();
		showPhotoDialog(str);	
	}
	
	private void showPhotoDialog(final String url) {
	    final AlertDialog dialog = new AlertDialog.Builder(this).create();
	    dialog.show();
	    Window window = dialog.getWindow();
	    window.setContentView(R.layout.chose_photo_down_dialog);
	    
	    LinearLayout c1LL = (LinearLayout) window.findViewById(R.id.chose1);
	    c1LL.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View v) {
	    	// 销毁Dialog
	        dialog.dismiss();
	        // 保存图片
	        memberService.SavePhoto(url);
	      }
	    });
	         
	    LinearLayout c2LL = (LinearLayout) window.findViewById(R.id.chose2);
	    c2LL.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View v) {
	    	// 销毁Dialog
	        dialog.dismiss();
	        
	        finish();
	      }
	    });
	}
	
	/**
	 * Turns a save success into a toast through the message queue; only what code 1 has an effect.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DisplayToast("保存图片成功");
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onAPIDataSuccess(String requestTag) {
		// Tells the handler the save succeeded; requestTag is not checked, so any successful
		// request shows the same message.
		Message msg=Message.obtain();
		msg.what=1;
		handler.sendMessage(msg);
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// The network error text is shown exactly as received; any other error is first mapped
		// through GlobalUtils.getString.
		if (error.equals("网络可能出问题，请重试.")) {
			DisplayToast("网络可能出问题，请重试.");
		}
		else {
			DisplayToast(GlobalUtils.getString(error));
		}
    }

}

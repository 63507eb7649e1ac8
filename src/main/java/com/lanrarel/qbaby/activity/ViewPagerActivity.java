/*
 * Shows a swipeable full-screen gallery of the Photo list that JourActivity leaves in its static
 * images field, opening at the page index passed as the PAGENUM extra. When that list is present,
 * onCreate calls initView, which attaches the adapter and a page listener that keeps indext and
 * the "n/total" label in step with the visible page. The download button passes the current
 * photo's getoUrl() to MemberService.SavePhoto. The service reports back through the
 * QActivityListener callbacks, and success reaches the user as a toast via handler. onDestroy
 * clears the static list, so it must be set again before this screen is reopened.
 */
package com.lanrarel.qbaby.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Photo;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.adapter.ViewPagerAdapter;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.view.ImageViewPager;

import java.util.List;

public class ViewPagerActivity extends BaseActivity implements
		View.OnClickListener, QActivityListener {

	private static final String ISLOCKED_ARG = "isLocked";
	private ImageViewPager mViewPager;
	private int currentPosition = 0;

	private TextView page;
	private ViewPagerAdapter pageadapter;
	private ProgressBar progressBar;

	private DatabaseHelper db;

	List<Photo> picList;

	private MemberService memberService;

	private ProgressDialog dialog;

	private int indext = 0;

	/**
	 * Created on the UI thread along with the activity, so the what 1 message posted by
	 * onAPIDataSuccess is shown as a toast on that thread, whichever thread reports success.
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

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager);
		QBabyApplication.getInstance().addActivity(this);
		db = new DatabaseHelper(this);
		progressBar = (ProgressBar) findViewById(R.id.viewpager_loading_progressbar);
		memberService = new MemberService(this, this);
		picList = JourActivity.images;
		findViewById(R.id.viewpager_back_button).setOnClickListener(this);
		findViewById(R.id.viewpager_down_button).setOnClickListener(this);
		mViewPager = (ImageViewPager) findViewById(R.id.view_pager);
		mViewPager.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				DisplayToast("记录获取出错，请重试！");
				return false;
			}
		});
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, neither initView nor the error path runs. A list that is non-null but
		// empty still goes through initView before ifImageIdNull shows the error and finishes.
		if (bundle != null) {
			currentPosition = bundle.getInt("PAGENUM");
			bundle.getParcelableArrayList("list");
			if (picList != null)
				initView();
			if (picList == null || picList.size() == 0)
				ifImageIdNull();
		}
	}

	private void ifImageIdNull() {
		DisplayToast("记录获取出错，请重试！");
		finish();
	}

	/***
	 * 初始化视图
	 */
	private void initView() {
		page = (TextView) findViewById(R.id.viewpager_tv_page);
		// Pages are zero-based, so position 0 of 5 photos reads "1/5".
		page.setText((currentPosition + 1) + "/" + picList.size());
		pageadapter = new ViewPagerAdapter(this, picList);
		mViewPager.setAdapter(pageadapter);
		progressBar.setVisibility(ProgressBar.GONE);
		mViewPager.setCurrentItem(currentPosition);
		// indext mirrors the page on screen, and onClick uses it to pick which photo to save.
		indext = currentPosition;
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				progressBar.setVisibility(ProgressBar.GONE);
			}

			@Override
			public void onPageSelected(int position) {
				indext = position;
				progressBar.setVisibility(ProgressBar.VISIBLE);
				changePointView(position);
				page.setText((position + 1) + "/" + picList.size());
			}

		});
	}

	// 返回或保存当前查看的图片
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.viewpager_back_button:
			finish();
			break;
		case R.id.viewpager_down_button:
			memberService.SavePhoto(picList.get(indext).getoUrl());
			break;
		default:
			break;
		}
	}

	private void changePointView(int cur) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the shared static list so the photos can be collected once this screen is gone.
		JourActivity.images = null;
		System.gc();
	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
		Message msg = Message.obtain();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		if (error.equals("网络可能出问题，请重试.")) {
			Toast.makeText(this, "网络可能出问题，请重试.", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, GlobalUtils.getString(error),
					Toast.LENGTH_SHORT).show();
		}
	}

}

/*
 * Shows a list of news items in one of three categories, selected by sort id "71", "72" or "73",
 * fetched through MemberService one date window at a time. A window ends at toDate and starts num
 * days earlier, as computed by DateUtil.getBeforeDate. Tab clicks and horizontal flings switch
 * category: they replace factor, plist and the adapter and request a new window that ends today.
 * An idle list scroll steps the window further back, and swipe-to-refresh restarts it from today.
 * Responses arrive through onAPIDataSuccess, which hands the service's DatedBabyNews to setData to
 * append the items and bind or refresh the adapter.
 */
package com.lanrarel.qbaby.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.BabyNews;
import com.lanrarel.qbaby.activity.model.DatedBabyNews;
import com.lanrarel.qbaby.activity.model.SearchNewsFactor;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.DateUtil;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.adapter.NewsFocuslistAdapter;
import com.lanrarel.qbaby.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own list scroll listener for paging, gesture listener for switching category, and
 * MemberService callback target for request results.
 */
public class BabyNewsFocusActivity extends BaseActivity implements
		AbsListView.OnScrollListener,GestureDetector.OnGestureListener,QActivityListener {
	private ListView listView;
	private TextView tv;
	private List<BabyNews> plist = new ArrayList<BabyNews>();
	private NewsFocuslistAdapter adapter;
	private MemberService memberService;
	/**
	 * Holds the active sort id and date window. A category switch replaces it with a new instance,
	 * and onFling reads its sort id to pick the neighbouring category.
	 */
	private SearchNewsFactor factor = null;
	/**
	 * Step passed to DateUtil.getBeforeDate, both for the first window and for each older window
	 * that scrolling requests.
	 */
	private int num = 4;
	private int lastItem = 0;
	private DatedBabyNews datedBabyNews;
	/**
	 * Set by setData when a response has no items, which stops idle-scroll paging. Only a tab
	 * click, a fling or a refresh clears it again.
	 */
	private boolean isEnd = false;
	/**
	 * Index 0, 1 and 2 match sort ids 71, 72 and 73. views holds the indicator lines, lls the
	 * clickable tabs, and tvs the tab labels.
	 */
	private View[] views = new View[3];
	private LinearLayout[] lls = new LinearLayout[3];
	private TextView[] tvs = new TextView[3];
	private String toDate;
	private String fromDate;
	private GestureDetector detector;

	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Prevents a second refresh request while one is in progress. It is cleared by the delayed
	 * runnable, not by the response.
	 */
	private Boolean isRefreshing = false;
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			if (!isRefreshing) {
				isRefreshing = true;
				isEnd = false;
				// A new list drops the old items. The adapter is kept, so setData hands it the new
				// list through refreshAdapter.
				plist = new ArrayList<BabyNews>();
				toDate = DateUtil.getCurDate();
				fromDate = DateUtil.getBeforeDate(toDate, num);
				factor.setFromDate(fromDate);
				factor.setToDate(toDate);
				memberService.sendGetBabyNews(factor);

				// The spinner is hidden after a fixed 2000 ms, whether or not the response has
				// arrived yet.
				new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								isRefreshing = false;
								swipeRefreshLayout.setRefreshing(false);
							}
						}, 2000);

			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_baby_focus_list);
		MobclickAgent.onEvent(this,"babyfocus");
		memberService = new MemberService(this, this);
		// The detector is fed from dispatchTouchEvent, so flings are seen even when they start
		// over the list.
		detector = new GestureDetector(this);
		setTitle("每日聚焦");
		setLeftMenuBack();

		listView = (ListView) findViewById(R.id.list);
		factor = new SearchNewsFactor();
		toDate = DateUtil.getCurDate();
		fromDate = DateUtil.getBeforeDate(toDate, num);
		factor.setFromDate(fromDate);
		factor.setToDate(toDate);
		// The first request uses category 71, the same category as tab 0.
		factor.setSortId("71");

		views[0] = findViewById(R.id.line1);
		views[1] = findViewById(R.id.line2);
		views[2] = findViewById(R.id.line3);
		tvs[0] = (TextView) findViewById(R.id.tv1);
		tvs[1] = (TextView) findViewById(R.id.tv2);
		tvs[2] = (TextView) findViewById(R.id.tv3);
		lls[0] = (LinearLayout) findViewById(R.id.btn1);
		// Each tab handler rebuilds factor for its sort id and sets adapter to null. setData then
		// builds a new NewsFocuslistAdapter with the new list and factor, instead of refreshing
		// the old one.
		lls[0].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isEnd = false;

				factor = new SearchNewsFactor();
				toDate = DateUtil.getCurDate();
				fromDate = DateUtil.getBeforeDate(toDate, num);
				factor.setFromDate(fromDate);
				factor.setToDate(toDate);
				factor.setSortId("71");
				adapter = null;
				plist = new ArrayList<BabyNews>();
				// The selected tab's label gets the accent colour and its indicator line is shown.
				// The other two labels are greyed and their lines hidden.
				tvs[0].setTextColor(Color.parseColor("#fb135c"));
				tvs[1].setTextColor(Color.parseColor("#bfbfbf"));
				tvs[2].setTextColor(Color.parseColor("#bfbfbf"));
				views[0].setVisibility(View.VISIBLE);
				views[1].setVisibility(View.INVISIBLE);
				views[2].setVisibility(View.INVISIBLE);
				memberService.sendGetBabyNews(factor);
			}
		});
		lls[1] = (LinearLayout) findViewById(R.id.btn2);
		lls[1].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isEnd = false;

				factor = new SearchNewsFactor();
				toDate = DateUtil.getCurDate();
				fromDate = DateUtil.getBeforeDate(toDate, num);
				factor.setFromDate(fromDate);
				factor.setToDate(toDate);
				factor.setSortId("72");
				adapter = null;
				plist = new ArrayList<BabyNews>();
				tvs[0].setTextColor(Color.parseColor("#bfbfbf"));
				tvs[1].setTextColor(Color.parseColor("#fb135c"));
				tvs[2].setTextColor(Color.parseColor("#bfbfbf"));
				views[0].setVisibility(View.INVISIBLE);
				views[1].setVisibility(View.VISIBLE);
				views[2].setVisibility(View.INVISIBLE);
				memberService.sendGetBabyNews(factor);
			}
		});
		lls[2] = (LinearLayout) findViewById(R.id.btn3);
		lls[2].setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isEnd = false;

				factor = new SearchNewsFactor();
				toDate = DateUtil.getCurDate();
				fromDate = DateUtil.getBeforeDate(toDate, num);
				factor.setFromDate(fromDate);
				factor.setToDate(toDate);
				factor.setSortId("73");
				adapter = null;
				plist = new ArrayList<BabyNews>();
				tvs[0].setTextColor(Color.parseColor("#bfbfbf"));
				tvs[1].setTextColor(Color.parseColor("#bfbfbf"));
				tvs[2].setTextColor(Color.parseColor("#fb135c"));
				views[0].setVisibility(View.INVISIBLE);
				views[1].setVisibility(View.INVISIBLE);
				views[2].setVisibility(View.VISIBLE);
				memberService.sendGetBabyNews(factor);
			}

		});

		// Pull-to-refresh reloads the current category from today's window, keeping its sort id.
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.main_refreshlayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.main_one,R.color.main_two, R.color.main_three,R.color.main_fore);
		swipeRefreshLayout.setOnRefreshListener(refreshListener);

		// Initial load. Its result reaches setData, which attaches the adapter and the scroll
		// listener.
		memberService.sendGetBabyNews(factor);

	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItem = firstVisibleItem + visibleItemCount;
	}

	// When scrolling stops, load the preceding date range
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Every transition to idle while isEnd is false requests the next older window, not only
		// scrolls that reach the bottom. For example, with num = 4, toDate takes the old fromDate
		// and fromDate moves back by another 4 through getBeforeDate.
		if (isEnd == false && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						) {

			toDate = fromDate;
			fromDate = DateUtil.getBeforeDate(toDate, num);
			factor.setFromDate(fromDate);
			factor.setToDate(toDate);
			memberService.sendGetBabyNews(factor);
			// The notify only redraws the rows already present. New rows are added later, when the
			// response reaches setData.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true keeps the detector tracking the gesture so that onFling can fire.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.i("qbaby", "Fling Happened!");
		// A finger moving left by more than 260 pixels advances the category: 71 becomes 72 and 72
		// becomes 73. On 73 nothing happens.
		if (e1.getX() - e2.getX() > 260) {

				if(factor.getSortId().equals("71")){
					factor = new SearchNewsFactor();
					toDate = DateUtil.getCurDate();
					fromDate = DateUtil.getBeforeDate(toDate, num);
					factor.setFromDate(fromDate);
					factor.setToDate(toDate);
					factor.setSortId("72");
					adapter = null;
					plist = new ArrayList<BabyNews>();
					tvs[0].setTextColor(Color.parseColor("#bfbfbf"));
					tvs[1].setTextColor(Color.parseColor("#fb135c"));
					tvs[2].setTextColor(Color.parseColor("#bfbfbf"));
					views[0].setVisibility(View.INVISIBLE);
					views[1].setVisibility(View.VISIBLE);
					views[2].setVisibility(View.INVISIBLE);
					memberService.sendGetBabyNews(factor);
				}else if(factor.getSortId().equals("72")){
					factor = new SearchNewsFactor();
					toDate = DateUtil.getCurDate();
					fromDate = DateUtil.getBeforeDate(toDate, num);
					factor.setFromDate(fromDate);
					factor.setToDate(toDate);
					factor.setSortId("73");
					adapter = null;
					plist = new ArrayList<BabyNews>();
					tvs[0].setTextColor(Color.parseColor("#bfbfbf"));
					tvs[1].setTextColor(Color.parseColor("#bfbfbf"));
					tvs[2].setTextColor(Color.parseColor("#fb135c"));
					views[0].setVisibility(View.INVISIBLE);
					views[1].setVisibility(View.INVISIBLE);
					views[2].setVisibility(View.VISIBLE);
					memberService.sendGetBabyNews(factor);
				}

		} else if (e1.getX() - e2.getX() < -260) {
				if(factor.getSortId().equals("73")){
					factor = new SearchNewsFactor();
					toDate = DateUtil.getCurDate();
					fromDate = DateUtil.getBeforeDate(toDate, num);
					factor.setFromDate(fromDate);
					factor.setToDate(toDate);
					factor.setSortId("72");
					adapter = null;
					plist = new ArrayList<BabyNews>();
					tvs[0].setTextColor(Color.parseColor("#bfbfbf"));
					tvs[1].setTextColor(Color.parseColor("#fb135c"));
					tvs[2].setTextColor(Color.parseColor("#bfbfbf"));
					views[0].setVisibility(View.INVISIBLE);
					views[1].setVisibility(View.VISIBLE);
					views[2].setVisibility(View.INVISIBLE);
					memberService.sendGetBabyNews(factor);
				}else if(factor.getSortId().equals("72")){
					factor = new SearchNewsFactor();
					toDate = DateUtil.getCurDate();
					fromDate = DateUtil.getBeforeDate(toDate, num);
					factor.setFromDate(fromDate);
					factor.setToDate(toDate);
					factor.setSortId("71");
					adapter = null;
					plist = new ArrayList<BabyNews>();
					tvs[0].setTextColor(Color.parseColor("#fb135c"));
					tvs[1].setTextColor(Color.parseColor("#bfbfbf"));
					tvs[2].setTextColor(Color.parseColor("#bfbfbf"));
					views[0].setVisibility(View.VISIBLE);
					views[1].setVisibility(View.INVISIBLE);
					views[2].setVisibility(View.INVISIBLE);
					memberService.sendGetBabyNews(factor);
				}

		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch before the child views do. Passing the event on to super
		// keeps normal list scrolling and clicks working.
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * An empty or null response marks the end of paging. Otherwise the items are appended to
	 * plist. The first non-empty batch creates the adapter and registers the scroll listener, so
	 * paging only starts once some data is shown.
	 */
	private void setData() {
		List<BabyNews> nlist = datedBabyNews.getList();
		if (nlist == null || nlist.size() == 0  ) {
			isEnd = true;
		} else {
			plist.addAll(nlist);
			if (plist == null || plist.size() == 0) {
				isEnd = true;
			} else {
				if (adapter == null) {
					adapter = new NewsFocuslistAdapter(this, plist, factor);
					listView.setAdapter(adapter);
					listView.setOnScrollListener(this);
				} else {
					// Later batches reuse the adapter by passing it the grown list.
					adapter.refreshAdapter(plist);
				}
			}
		}

	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
		// Only results for the news request are handled. Other tags are ignored.
		if (requestTag.equals("QGetBabyNewsTag")) {
			datedBabyNews = memberService.getDatedBabyNews();
			setData();
		}
	}

	@Override
	public void onAPIDataFailure(String errorCode, String tag) {
		// The network-error message is shown as it is. Any other code is first mapped to display
		// text through GlobalUtils.getString.
		if (errorCode.equals("网络可能出问题，请重试.")) {
			DisplayToast("网络可能出问题，请重试.");
		} else {
			DisplayToast(GlobalUtils.getString(errorCode));
		}
	}
}

/*
 * Shows a pull-to-refresh list of recommended news items, fetched in date windows that end at the
 * current date. onCreate builds a SearchNewsFactor and sends the first request through
 * MemberService. The reply arrives in onAPIDataSuccess, which reads the service's DatedBabyNews
 * and lets setData append its items to plist. Each time scrolling stops, the window moves one step
 * earlier and another request goes out, until an empty reply sets isEnd. A swipe refresh resets
 * plist, isEnd and the window back to the current date.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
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
import com.lanrarel.qbaby.adapter.BodyNewslistAdapter;
import com.lanrarel.qbaby.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BabyNewsRecommendActivity extends BaseActivity implements AbsListView.OnScrollListener, QActivityListener {

	private TextView tv;
	/**
	 * Accumulates every page received so far; this is the list the adapter displays.
	 */
	private List<BabyNews> plist = new ArrayList<BabyNews>();
	/**
	 * Holds only the most recently received page.
	 */
	private List<BabyNews> babylist = new ArrayList<BabyNews>();

	private BodyNewslistAdapter adapter;

	private SearchNewsFactor factor = null;
	private MemberService memberService;
	private ListView listView;
	private String fromDate;
	private String toDate;

	/**
	 * Count passed to DateUtil.getBeforeDate to derive fromDate from toDate, so it sets the width
	 * of every request window.
	 */
	private int num = 3;
	private int lastItem = 0; // 最后一条可见数据之后的位置
	/**
	 * Set when a reply has no items; it stops further scroll-triggered requests and is cleared
	 * only by a refresh.
	 */
	private boolean isEnd = false;

	private DatedBabyNews datedBabyNews;

	/**
	 * Blocks a second refresh from starting during the 2000 ms before the spinner is hidden.
	 */
	private Boolean isRefreshing = false;
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tool_baby_news_list);
		MobclickAgent.onEvent(this, "motherfocus");
		setTitle("辣妈头条");
		setLeftMenuBack();
		memberService = new MemberService(this, this);
		listView = (ListView) findViewById(R.id.list);
		factor = new SearchNewsFactor();
		toDate = DateUtil.getCurDate();
		fromDate = DateUtil.getBeforeDate(toDate, num);

		factor.setFromDate(fromDate);
		factor.setToDate(toDate);
		factor.setIsRecommend("1");
		factor.setSortId("70");
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.main_refreshlayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.main_one,
				R.color.main_two, R.color.main_three, R.color.main_fore);
		swipeRefreshLayout.setOnRefreshListener(refreshListener);
		memberService.sendGetBabyNews(factor);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		lastItem = firstVisibleItem + visibleItemCount;
	}

	// listview滚动状态改变时调用
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (!isEnd) {
			// 滚动结束状态时加载更早的数据
			if (scrollState == 0) {
				// The new window ends where the previous one began, so successive requests chain
				// backward without a gap. Any change to the idle state sends a request, wherever
				// the list is positioned.
				toDate = fromDate;
				fromDate = DateUtil.getBeforeDate(toDate, num);
				factor.setFromDate(fromDate);
				factor.setToDate(toDate);
				memberService.sendGetBabyNews(factor);
			}
		}
	}

	/**
	 * The adapter is created on the first non-empty page, and the scroll listener is registered
	 * only then, so paging cannot start before any data is shown.
	 */
	private void setData() {

		List<BabyNews> nlist = datedBabyNews.getList();
		if (nlist != null && nlist.size() != 0) {
			babylist = nlist;
			plist.addAll(babylist);
			if (plist != null && plist.size() != 0) {
				if (adapter == null) {
					adapter = new BodyNewslistAdapter(this, plist);
					listView.setAdapter(adapter);
					listView.setOnScrollListener(this);
				} else {
					adapter.refreshAdapter(plist);
				}
			} else {
				DisplayToast("已经是最后一篇");
				isEnd = true;
			}
		} else {
			DisplayToast("已经是最后一篇");
			isEnd = true;
		}

	}

	/**
	 * Click handler that opens WebPageActivity for one item, passing its url, subtitle, image and
	 * id along with type "4".
	 */
	class OpenWebDialog implements android.view.View.OnClickListener {
		private String url;
		private String subtitle;
		private String image;
		private String id;

		public OpenWebDialog(String url, String subtitle, String image,
				String id) {
			this.url = url;
			this.subtitle = subtitle;
			this.image = image;
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(BabyNewsRecommendActivity.this, WebPageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("pageUrl", url);
			bundle.putString("title", "辣妈头条");
			bundle.putString("titleRe", subtitle);
			bundle.putString("subtitle", "辣妈头条");
			bundle.putString("image", image);
			bundle.putString("id", id);
			bundle.putString("type", "4");
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	@Override
	public void onAPIDataSuccess(String requestTag) {

		// Replies carrying any other tag are ignored.
		if (requestTag.equals("QGetBabyNewsTag")) {
			datedBabyNews = memberService.getDatedBabyNews();
			setData();
		}
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {

		// This network message is shown as it is; every other error text is passed through
		// GlobalUtils.getString first.
		if (error.equals("网络可能出问题，请重试.")) {
			DisplayToast("网络可能出问题，请重试.");
		} else {
			DisplayToast(GlobalUtils.getString(error));
		}

	}

	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			if (!isRefreshing) {
				isRefreshing = true;
				// Replaced with a new list rather than cleared. The adapter keeps the old list
				// until the next non-empty page reaches setData and calls refreshAdapter.
				plist = new ArrayList<BabyNews>();
				isEnd = false;
				factor = new SearchNewsFactor();
				toDate = DateUtil.getCurDate();
				fromDate = DateUtil.getBeforeDate(toDate, num);
				factor.setFromDate(fromDate);
				factor.setToDate(toDate);
				factor.setIsRecommend("1");
				factor.setSortId("70");
				memberService.sendGetBabyNews(factor);
				// The spinner is hidden after a fixed 2000 ms, whether or not the reply has
				// arrived.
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

}

/*
 * Shows a list of baby news that is fetched one date range at a time, newest first. onCreate sets
 * up a SearchNewsFactor covering DateUtil.getBeforeDate(today, num) to today and asks
 * MemberService for it. The service answers through onAPIDataSuccess, which reads the result and
 * passes it to setData to append. Each time scrolling stops, the range slides back so its old
 * start becomes its new end, until an empty reply sets isEnd. Pull-to-refresh resets the list and
 * the range to end today.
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

public class BabyNewsListActivity extends BaseActivity implements
		AbsListView.OnScrollListener,QActivityListener {
	private ListView listView;
	private TextView tv;
	/**
	 * Holds every page received so far, in arrival order; the adapter is built on this list.
	 */
	private List<BabyNews> plist = new ArrayList<BabyNews>();
	private List<BabyNews> babylist = new ArrayList<BabyNews>();
	private BodyNewslistAdapter adapter;
	private MemberService memberService;
	private SearchNewsFactor factor = null;
	/**
	 * Range width passed to getBeforeDate; it is not changed here, so every request spans the same
	 * width.
	 */
	private int num = 1;
	private int lastItem = 0;
	private DatedBabyNews datedBabyNews;
	/**
	 * Once set, scroll stops send no more requests until a refresh clears it.
	 */
	private boolean isEnd = false;
	private String toDate;
	private String fromDate;

	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Blocks a second refresh while one is running; the timer below clears it, not the reply.
	 */
	private Boolean isRefreshing = false;
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			if (!isRefreshing) {
				isRefreshing = true;
				// A new list is assigned, so the screen keeps its old entries until the next
				// non-empty reply passes this list to refreshAdapter.
				plist = new ArrayList<BabyNews>();
				isEnd = false;
				factor = new SearchNewsFactor();
				toDate = DateUtil.getCurDate();
				fromDate = DateUtil.getBeforeDate(toDate, num);
				factor.setFromDate(fromDate);
				factor.setToDate(toDate);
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_baby_news_list);
		MobclickAgent.onEvent(this,"babynews");
		setTitle(R.string.baby_news);
		setLeftMenuBack();
		memberService = new MemberService(this, this);

		listView = (ListView) findViewById(R.id.list);
		factor = new SearchNewsFactor();
		toDate = DateUtil.getCurDate();
		fromDate = DateUtil.getBeforeDate(toDate, num);
		factor.setFromDate(fromDate);
		factor.setToDate(toDate);
		factor.setSortId("70");

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.main_refreshlayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.main_one,
				R.color.main_two, R.color.main_three, R.color.main_fore);
		swipeRefreshLayout.setOnRefreshListener(refreshListener);

		memberService.sendGetBabyNews(factor);
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItem = firstVisibleItem + visibleItemCount;
	}

	// When scrolling stops, load the preceding date range
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any change to the idle state triggers a load, not only reaching the bottom. For example,
		// a range from A to B becomes a range from getBeforeDate(A, num) to A.
		if (isEnd == false
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			toDate = fromDate;
			fromDate = DateUtil.getBeforeDate(toDate, num);
			factor.setFromDate(fromDate);
			factor.setToDate(toDate);
			memberService.sendGetBabyNews(factor);
		}
	}

	private void setData() {
		List<BabyNews> nlist = datedBabyNews.getList();

		// An empty or missing page marks the end of the news and leaves the list as it is.
		if (nlist == null || nlist.size()==0 ) {
			DisplayToast("已经是最后一篇");
			isEnd = true;
		} else {
			babylist = nlist;
			plist.addAll(babylist);
			if (plist == null || plist.size()==0  ) {
				DisplayToast("已经是最后一篇");
				isEnd = true;
			} else {
				// The first page creates the adapter and only then attaches the scroll listener,
				// so paging cannot start before any data is shown.
				if (adapter == null) {
					adapter = new BodyNewslistAdapter(this, plist);
					listView.setAdapter(adapter);
					listView.setOnScrollListener(this);
				} else {
					adapter.refreshAdapter(plist);
				}
			}
		}

	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
		// Replies with any other tag are ignored.
		if (requestTag.equals("QGetBabyNewsTag")) {
			datedBabyNews = memberService.getDatedBabyNews();
			setData();
		}
	}

	@Override
	public void onAPIDataFailure(String errorCode, String tag) {
		// This network message is shown unchanged; any other code is first looked up through
		// GlobalUtils.getString.
		if (errorCode.equals("网络可能出问题，请重试.")) {
			DisplayToast("网络可能出问题，请重试.");
		} else {
			DisplayToast(GlobalUtils.getString(errorCode));
		}
	}

	/**
	 * Click handler that opens WebPageActivity with this item's url, subtitle and image as extras,
	 * using a fixed title text.
	 */
	class OpenWebDialog implements View.OnClickListener {
		private String url;
		private String subtitle;
		private String image;

		public OpenWebDialog(String url, String subtitle, String image) {
			this.url = url;
			this.subtitle = subtitle;
			this.image = image;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(BabyNewsListActivity.this,
					WebPageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("pageUrl", this.url);
			bundle.putString("title", "萌滴小报");
			bundle.putString("titleRe", this.subtitle);
			bundle.putString("subtitle", "萌滴小报");
			bundle.putString("image", this.image);
			intent.putExtras(bundle);
			BabyNewsListActivity.this.startActivity(intent);
		}

	}
}

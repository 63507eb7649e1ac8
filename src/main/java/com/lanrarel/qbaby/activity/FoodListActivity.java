/*
 * Lists foods for a keyword or a category id, loading them page by page through MemberService, and
 * opens a web detail page for a tapped row. onCreate sends the first request, and setData appends
 * each successful response to plist; on the first batch it creates the adapter and only then
 * registers the scroll listener. Scrolling to the bottom while idle requests the next page, and
 * isLoading blocks overlapping requests until a success or failure callback clears it. onScroll
 * also compares the visible range with the previous one and, through the handler, slides in the
 * row entering at the top or bottom.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Food;
import com.lanrarel.qbaby.activity.model.Page;
import com.lanrarel.qbaby.activity.model.PagedFood;
import com.lanrarel.qbaby.activity.model.SearchFoodFactor;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.adapter.FoodlistAdapter;
import com.lanrarel.qbaby.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FoodListActivity extends BaseActivity implements AbsListView.OnScrollListener,
		QActivityListener {
	private ListView listView;

	private PagedFood pagedFood;
	private MemberService memberService;
	/**
	 * Holds every food loaded so far across pages. The adapter and the click handler both index
	 * into it.
	 */
	private List<Food> plist = new ArrayList<Food>();
	private FoodlistAdapter adapter;
	private List<Food> foodlist = null;
	private SearchFoodFactor factor = null;
	/**
	 * Shared with factor as the paging state. Its number is advanced before each further request,
	 * and it is replaced by the page a response returns.
	 */
	private Page page = new Page();
	private boolean isLoading = false;
	private int lastItem = 0;
	private Animation animation;
	private Message message;
	private Runnable run;
	private TextView tv;
	private View view;
	/**
	 * The start indexes hold the current visible range, and the end indexes hold the range from
	 * the previous onScroll call.
	 */
	private int endfirstItemIndex, endlastItemIndex, startfirstItemIndex,
			startlastItemIndex;
	private final int DOWNREFRESH = 1, UPREFRESH = 0;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The scroll direction arrives in obj, not in what, because RunThread always sets what
			// to DOWNREFRESH.
			int result = (Integer) msg.obj;
			switch (result) {
			case UPREFRESH:// 向上滚动：顶部条目的滑入动画
				view = listView.getChildAt(0);
				if (view != null) {
					animation = AnimationUtils.loadAnimation(
							FoodListActivity.this, R.anim.slide_top_to_bottom);
					animation.setDuration(300);
					view.startAnimation(animation);
				}
				break;
			case DOWNREFRESH:// 向下滚动：底部条目的滑入动画
				view = listView.getChildAt(listView.getChildCount() - 1);
				if (view != null) {
					animation = AnimationUtils.loadAnimation(
							FoodListActivity.this, R.anim.slide_bottom_to_top);
					animation.setDuration(300);
					view.startAnimation(animation);
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_food_list);
		// 友盟统计：
		MobclickAgent.onEvent(this, "caneat");
		setTitle(R.string.caneat);
		setLeftMenuBack();
		memberService = new MemberService(this, this);
		listView = (ListView) findViewById(R.food.list);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String sortName = bundle.getString("sortName");
			int sortId = bundle.getInt("sortId");
			String keyword = bundle.getString("keyword");
			factor = new SearchFoodFactor();
			factor.setPage(page);
			// A non-empty keyword takes precedence; otherwise the category id is sent, which
			// Bundle.getInt returns as 0 when the extra is absent.
			if (keyword != null && !keyword.equals("")) {
				factor.setWord(keyword);
			} else {
				factor.setSortId(sortId + "");
			}
			memberService.sendGetFoodsList(factor);
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// lastItem is one past the last visible position. For example, with rows 10 to 19 visible
		// it is 20, which onScrollStateChanged compares with the adapter count.
		lastItem = firstVisibleItem + visibleItemCount;
		startfirstItemIndex = firstVisibleItem;
		startlastItemIndex = firstVisibleItem + visibleItemCount - 1;
		// For example, a previous range of 5 to 12 followed by 4 to 11 plays the top animation,
		// while 5 to 12 followed by 6 to 13 plays the bottom one. The endlastItemIndex > 0 check
		// skips the first call, when it still holds its initial 0.
		if (endfirstItemIndex > startfirstItemIndex && endfirstItemIndex > 0) {
			RunThread(UPREFRESH);
		} else if (endlastItemIndex < startlastItemIndex
				&& endlastItemIndex > 0) {
			RunThread(DOWNREFRESH);
		}
		endfirstItemIndex = startfirstItemIndex;
		endlastItemIndex = startlastItemIndex;
	}

	private void RunThread(final int state) {
		run = new Runnable() {
			@Override
			public void run() {
				message = handler.obtainMessage(DOWNREFRESH, state);
				handler.sendMessage(message);
			}
		};
		// The runnable runs directly on the calling thread, not on a new one, and the handler
		// delivers the message later through the message queue.
		run.run();
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int state) {
		// Loads the next page only when no request is pending, more pages remain, the last row is
		// visible and scrolling has stopped. adapter is non-null here because this listener is
		// registered only after setData creates it. With pageNum 1 of 3 and lastItem equal to 20
		// loaded rows, this requests page 2.
		if (!isLoading && page.getPageNum() < page.getTotalPageCount()
				&& lastItem == adapter.getCount()
				&& state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Set before sending, so further idle events do not request the same page again.
			isLoading = true;
			page.setPageNum(page.getPageNum() + 1);
			factor.setPage(page);
			memberService.sendGetFoodsList(factor);
		}
	}

	private void setData() {
		List<Food> nlist = pagedFood.getList();
		Page p = pagedFood.getPage();
		// An empty or null batch stops here with a toast and leaves the list and page unchanged.
		if (nlist != null && nlist.size() != 0) {
			foodlist = nlist;
		} else {
			DisplayToast("已经是最后一篇");
			return;
		}
		plist.addAll(foodlist);
		if (foodlist != null && foodlist.size() != 0) {
			if (p != null) {
				page = p;
			}
			// Only the first non-empty batch builds the adapter and wires the click and scroll
			// listeners. Later batches just refresh the adapter with the grown plist.
			if (adapter == null) {
				adapter = new FoodlistAdapter(this, plist);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent,
							View itemView, int position, long id) {
						Food item = (Food) plist.get(position);
						Intent intent = new Intent(FoodListActivity.this,
								WebPageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("pageUrl", item.getDetailUrl());
						bundle.putString("title", "食物禁忌");
						bundle.putString("titleRe", "食物禁忌-"
								+ item.getTitle());
						bundle.putString("id", item.getId() + "");
						bundle.putString("type", "2");
						// The subtitle mentions the alias only when one is set.
						if (item.getAlias() != null && !item.getAlias().equals("")) {
							bundle.putString(
									"subtitle",
									item.getTitle() + "，别名："+ item.getAlias()+"，在怀孕，月子，或者哺乳期间是否可以食用呢？婴幼儿是否能吃呢？");
						} else {
							bundle.putString(
									"subtitle",
									item.getTitle()
											+ "，在怀孕，月子，或者哺乳期间是否可以食用呢？婴幼儿是否能吃呢？");
						}
						bundle.putString("image", item.getPicUrl());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
				listView.setAdapter(adapter);
				listView.setOnScrollListener(this);
			} else {
				adapter.refreshAdapter(plist);
			}
		} else {
			DisplayToast("没有记录~");
		}
	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
		if (requestTag.equals("QGetFoodsTag")) {
			// Cleared before setData, so a later scroll can request the next page.
			isLoading = false;
			pagedFood = memberService.getPagedFood();
			setData();
		}
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// Cleared so that scrolling to the bottom again can send another request.
		isLoading = false;
		// This network message is shown as is; any other error text goes through
		// GlobalUtils.getString.
		if (error.equals("网络可能出问题，请重试.")) {
			DisplayToast("网络可能出问题，请重试.");
		} else {
			DisplayToast(GlobalUtils.getString(error));
		}
	}
}

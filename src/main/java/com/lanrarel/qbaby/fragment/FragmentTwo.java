/*
 * Shows one baby's collected items as a paged ListView, requesting them from MemberService with
 * sort id "1" and opening a tapped item in WebPageActivity. onCreateView reads the baby id,
 * creates the service with this fragment as listener, and initView sends the first request.
 * onAPIDataSuccess passes the service's Collect to setData, which appends rows to plist, the list
 * the adapter shares. onScroll records the visible range so onScrollStateChanged can ask for the
 * next page when scrolling stops at the end, while isLoading holds off a second request until one
 * is answered.
 */
package com.lanrarel.qbaby.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.WebPageActivity;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Collect;
import com.lanrarel.qbaby.activity.model.CollectList;
import com.lanrarel.qbaby.activity.model.GetCollectList;
import com.lanrarel.qbaby.activity.model.Page;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.adapter.FragmentTwoAdapter;
import com.lanrarel.qbaby.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentTwo extends BaseFragment implements OnScrollListener,QActivityListener{
	private View mMainView;
	private ListView listView;
	private int lastItem = 0;
	private FragmentTwoAdapter adapter;
	private List<CollectList> plist = new ArrayList<CollectList>();
	private Collect				collec;
	private String				babyid;
	private List<CollectList>		collectlist = null;
	private GetCollectList		getCollectList;
	private MemberService		memberService;
	private Page						page			= new Page();
	private boolean					isLoading		= false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_two, container, false);
		// The baby id comes from the arguments of the fragment added under this tag, which must
		// exist and hold a "babyid" argument before this view is created.
		babyid = getFragmentManager().findFragmentByTag("179521").getArguments().getString("babyid");
		memberService = new MemberService(getActivity(), this);
		initView();
		return mMainView;
	}

	private void initView() {

		listView = (ListView)mMainView.findViewById(R.id.list);
		// Built over plist so that rows appended by setData are shown after refreshAdapter.
		adapter = new FragmentTwoAdapter(getActivity(), plist);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(getActivity(), WebPageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("pageUrl", plist.get(arg2).getDetailUrl());
				// Unlike the tap handlers that pass the item's picture URL, this one passes an
				// empty image.
				bundle.putString("image", "");
				bundle.putString("id", "");
				bundle.putString("type", "99");
				bundle.putString("title", plist.get(arg2).getTitle());
				bundle.putString("titleRe", plist.get(arg2).getTitle());
				bundle.putString("subtitle", "详情");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		getCollectList = new GetCollectList();
		getCollectList.setPage(page);
		getCollectList.setBabyId(babyid);
		getCollectList.setSortId("1");
		// First page request; the reply arrives in onAPIDataSuccess or onAPIDataFailure.
		memberService.sendGetCollectList(getCollectList);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Position just past the last visible row; with first 5 and 10 visible this gives 15,
		// which equals adapter.getCount() when 15 rows are loaded and the end is shown.
		this.lastItem = firstVisibleItem + visibleItemCount;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A new page is requested only with nothing pending, pages left, the end visible and
		// scrolling stopped.
		if (!isLoading && page.getPageNum() < page.getTotalPageCount() && lastItem == adapter.getCount() && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			isLoading = true;
			page.setPageNum(page.getPageNum() + 1);
			// page may be the server's object taken in setData, so it is set on the reused request
			// again.
			getCollectList.setPage(page);
			memberService.sendGetCollectList(getCollectList);

		}

	}

	private void setData() {

		List<CollectList> nlist = collec.getList();
		Page p = collec.getPage();
		if (nlist == null || nlist.size() == 0)
			return;
		collectlist = nlist;
		// Each reply is appended, so the list grows page by page.
		plist.addAll(collectlist);
		if (collectlist != null && collectlist.size() != 0) {
			if (p != null) {
				// The server's page replaces local paging state, giving the total page count for
				// the scroll check.
				page = p;
			}
			if (adapter == null) {
				adapter = new FragmentTwoAdapter(getActivity(), plist);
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
		if (requestTag.equals("QGetCollectListTag")) {
			// Cleared before setData so the next scroll to the end can send a request.
			isLoading = false;
			collec = memberService.getCollect();
			setData();
		}

	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// Only clears the pending flag so a later scroll can retry; no message is shown here.
		isLoading = false;
	}

}

/*
 * Shows one baby's collected items as a paged GridView, requesting them from MemberService with
 * sort id "3" and opening a tapped item's album details by its content id. onCreateView reads the
 * baby id, builds the service with this fragment as its listener, and initView sends the first
 * request. Replies arrive in onAPIDataSuccess, which hands the service's Collect to setData to
 * append rows to plist, the list the adapter shares. onScroll tracks how far down the grid is
 * shown so onScrollStateChanged can fetch the next page once scrolling stops at the end, with
 * isLoading holding off a second request while one is pending.
 */
package com.lanrarel.qbaby.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Collect;
import com.lanrarel.qbaby.activity.model.CollectList;
import com.lanrarel.qbaby.activity.model.GetCollectList;
import com.lanrarel.qbaby.activity.model.Page;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.IntentUtils;
import com.lanrarel.qbaby.adapter.FragmentOneAdapter;
import com.lanrarel.qbaby.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentOne extends BaseFragment implements OnScrollListener,QActivityListener{

	private View mMainView;
	private GridView listView;
	private int lastItem = 0;
	private FragmentOneAdapter adapter;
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
		mMainView = inflater.inflate(R.layout.fragment_one, container, false);
		// The baby id is read from the arguments of the fragment under this tag, so that fragment
		// must already be added with a "babyid" argument when this view is created.
		babyid = getFragmentManager().findFragmentByTag("179521").getArguments().getString("babyid");
		memberService = new MemberService(getActivity(), this);
		initView();
		return mMainView;
	}

	private void initView() {

		listView = (GridView)mMainView.findViewById(R.id.gridview);
		// The adapter wraps plist itself, so rows that setData appends later become visible
		// through refreshAdapter.
		adapter = new FragmentOneAdapter(getActivity(), plist);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the tapped cell's position in plist; only its content id is passed on.
				IntentUtils.enterAlbumDetailsActivity(getActivity(), plist.get(arg2).getContentId());
			}
		});
		getCollectList = new GetCollectList();
		getCollectList.setPage(page);
		getCollectList.setBabyId(babyid);
		getCollectList.setSortId("3");
		// First page request; the reply comes back through onAPIDataSuccess or onAPIDataFailure.
		memberService.sendGetCollectList(getCollectList);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Position just past the last visible cell; with first 12 and 6 visible this gives 18,
		// equal to adapter.getCount() when 18 items are loaded and the end is shown.
		this.lastItem = firstVisibleItem + visibleItemCount;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Next page is requested only when nothing is pending, pages remain, the end is visible
		// and scrolling has stopped.
		if (!isLoading && page.getPageNum() < page.getTotalPageCount() && lastItem == adapter.getCount() && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			isLoading = true;
			page.setPageNum(page.getPageNum() + 1);
			// page may now be the object setData took from the server, so it is set on the reused
			// request again.
			getCollectList.setPage(page);
			memberService.sendGetCollectList(getCollectList);
		}

	}
	
	/**
	 * 显示删除对话框
	 */
	private void showDelectDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		Window window = dialog.getWindow();
		// The custom layout is set on the dialog's window after show(), replacing the default
		// dialog content.
		window.setContentView(R.layout.chose_delect_dialog);
		LinearLayout c1LL = (LinearLayout) window.findViewById(R.id.chose1);
		c1LL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each option dismisses the dialog and does nothing else.
				dialog.dismiss();
				
			}
		});
		LinearLayout c2LL = (LinearLayout) window.findViewById(R.id.chose2);
		c2LL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	private void setData() {

		List<CollectList> nlist = collec.getList();
		Page p = collec.getPage();
		if (nlist == null || nlist.size() == 0)
			return;
		collectlist = nlist;
		// Rows accumulate across pages; each reply is appended after the ones already shown.
		plist.addAll(collectlist);
		if (collectlist != null && collectlist.size() != 0) {
			if (p != null) {
				// Adopts the server's paging state, including the total page count the scroll
				// check relies on.
				page = p;
			}
			if (adapter == null) {
				adapter = new FragmentOneAdapter(getActivity(), plist);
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
			// Reset before setData so a later scroll to the end can send another request.
			isLoading = false;
			collec = memberService.getCollect();
			setData();
		}

	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		isLoading = false;
		// The network message is shown unchanged; other error text is looked up through
		// GlobalUtils.getString.
		if (error.equals("网络可能出问题，请重试."))
			DisplayToast("网络可能出问题，请重试.");
		else
			DisplayToast(GlobalUtils.getString(error));
	}

}

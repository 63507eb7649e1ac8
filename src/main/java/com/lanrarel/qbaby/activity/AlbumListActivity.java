/*
 * Shows a paged grid of song albums for a sort id from the intent, and opens AlbumDetailActivity
 * when a cover is tapped. onCreate builds a SearchAlbumFactor with that sort id, age "0" and a
 * page size of 20, then asks MemberService for albums. Each "QGetAlbumsTag" reply takes the
 * server's Page and appends its albums to the shared row list. When the grid stops scrolling with
 * its last item in view and more pages remain, the page number goes up and the next page is
 * requested. isLoading blocks another request until a reply or failure arrives.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Page;
import com.lanrarel.qbaby.activity.model.PagedAlbum;
import com.lanrarel.qbaby.activity.model.SearchAlbumFactor;
import com.lanrarel.qbaby.activity.model.SongAlbum;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专辑列表
 *
 */
public class AlbumListActivity extends BaseActivity implements AbsListView.OnScrollListener,
		QActivityListener {
	private TextView tv;
	private SimpleAdapter adapter;
	/**
	 * Row maps shared with the adapter; every page adds to it, and it is never cleared.
	 */
	private ArrayList<HashMap<String, Object>> list = null;
	private GridView gridview = null;
	private List<SongAlbum> plist = null;
	private MemberService memberService;
	private PagedAlbum pagedAlbum;
	/**
	 * Set only in onCreate when the intent has extras; later page requests reuse it.
	 */
	private SearchAlbumFactor factor = null;
	/**
	 * Replaced by the server's Page on each success, so pageNum and totalPageCount follow the
	 * reply.
	 */
	private Page page = new Page();
	private boolean isLoading = false;
	private int lastItem = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_album_list);
		MobclickAgent.onEvent(this, "babysongs");
		

		// 创建Service
		memberService = new MemberService(this, this);

		// 获取底部列表
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setOnScrollListener(this);
		list = new ArrayList<HashMap<String, Object>>();

		setTitle(R.string.baby_songs);
		setLeftMenuBack();

		Intent i = this.getIntent();
		Bundle b = i.getExtras();
		if (b != null) {
			b.getString("sortName");
			// getInt gives 0 when "sortId" is missing, so the request then uses "0".
			int sortId = b.getInt("sortId");
			
			factor = new SearchAlbumFactor();
			
			factor.setSortId(sortId+"");
			factor.setAgeId("0");
			page.setPageSize(20);
			factor.setPage(page);
			memberService.sendGetAlbums(factor);
		}

	}

	/**
	 * 图片列表初始化
	 */
	private void setView() {
		if (plist == null) {
			return;
		}
		int k = plist.size();

		for (int i = 0; i < k; i++) {
			// 设置每个模块的对应的信息
			SongAlbum p = plist.get(i);
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("ItemImage", p);
			// The title text is bound by SimpleAdapter itself, because the binder returns false
			// for anything that is not a CircleImageView.
			temp.put("ItemText", p.getTitle());
			list.add(temp);
		}
		// The first page creates the adapter over list. Later pages are appended to that same
		// list, so notifyDataSetChanged is enough to show them.
		if (adapter == null) {

			adapter = new SimpleAdapter(this, list, R.layout.tool_album_item,
					new String[] { "ItemImage", "ItemText" }, new int[] {
							R.id.ItemImage, R.id.ItemText });
			adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

				@Override
				public boolean setViewValue(View view, Object data,
						String textRepresentation) {
					if (view instanceof CircleImageView) {
						CircleImageView iv = (CircleImageView) view;
						final SongAlbum p = (SongAlbum) data;
						
						setSysImage(p.getCoverUrl(), iv);
						//跳转到专辑详情
						iv.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(AlbumListActivity.this,AlbumDetailActivity.class);


								Bundle bundle = new Bundle();
								bundle.putSerializable("album", p);
								intent.putExtras(bundle);
								
								startActivity(intent);

						    }});
						return true;
					} else {
						return false;
					}
				}
			});
			gridview.setAdapter(adapter);
		} else {
			// 已经new过，只需要更新list就可以了
			if (list != null && list.size() > 0) {
				adapter.notifyDataSetChanged();
			}
		}

	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Counts the items up to the end of the visible area. For example, first item 12 with 8
		// visible gives 20, which equals the adapter count after one 20-item page.
		lastItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚到列表底端
		if (!isLoading && page.getPageNum() < page.getTotalPageCount()) {
			if (lastItem == adapter.getCount()
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				isLoading = true;
				page.setPageNum(page.getPageNum() + 1);
				factor.setPage(page);
				memberService.sendGetAlbums(factor);
			}

		} else {
			return;
		}
	}

	private void setData() {
		// When the reply has no albums, a toast is shown and the grid keeps what it had.
		List<SongAlbum> nlist = pagedAlbum.getList();
		if (nlist == null || nlist.size() == 0) {
			DisplayToast("专辑列表为空！");
		} else {
			plist = nlist;
			if (plist == null || plist.size() == 0) {
				DisplayToast("专辑列表为空！");
			} else {
				// 初始化内容界面
				setView();
			}
		}
	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
		if (requestTag.equals("QGetAlbumsTag")) {
			// The flag is cleared first so that the next scroll to the bottom can request again.
			isLoading = false;
			pagedAlbum = memberService.getPagedAlbum();
			page = pagedAlbum.getPage();
			// 数据显示
			setData();
		}
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// A failure also clears the flag, so scrolling can send a new request.
		isLoading = false;
        if(error.equals("网络可能出问题，请重试.")){
        	DisplayToast("网络可能出问题，请重试.");
        }else{
        	DisplayToast(GlobalUtils.getString(error));
        }
	}
}

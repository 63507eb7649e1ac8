/*
 * Lists the articles of one wiki category and age group, loading them page by page. onCreate
 * builds a SearchArticleFactor from the extras sent by WikiActivity and requests the first page
 * through MemberService. Each answer reaches onAPIDataSuccess, which appends the page to plist and
 * creates or refreshes the adapter. The scroll callbacks request the next page when the user stops
 * at the end of the list, with isLoading preventing a second request while one is pending. Tapping
 * an article opens WebPageActivity.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Article;
import com.lanrarel.qbaby.activity.model.Page;
import com.lanrarel.qbaby.activity.model.PagedArticle;
import com.lanrarel.qbaby.activity.model.SearchArticleFactor;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.adapter.WikilistAdapter;
import com.lanrarel.qbaby.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 育儿百科文章列表
 */
public class WikiListActivity extends BaseActivity implements
		AbsListView.OnScrollListener, QActivityListener {

	private ListView listView;
	private WikilistAdapter adapter;
	private PagedArticle pagedArticle;
	private TextView tv;
	private List<Article> plist = new ArrayList<Article>();
	private List<Article> articleList = null;
	private SearchArticleFactor factor = null;
	/**
	 * Shared by the factor and the scroll check; after each load it is replaced by the page from
	 * the response, so totalPageCount comes from the server.
	 */
	private Page page = new Page();
	/**
	 * Set before a next-page request and cleared on success or failure.
	 */
	private boolean isLoading = false;
	private MemberService memberService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_wiki_list);
		MobclickAgent.onEvent(this, "babywiki");
		memberService = new MemberService(this, this);
		listView = (ListView) findViewById(R.wiki.list);
		this.setTitle(R.string.wiki);
		setLeftMenuBack();
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras no factor is built and nothing is requested, so the list stays empty.
		if (bundle != null) {
			bundle.getString("sortName");
			int sortId = bundle.getInt("sortId");
			int ageId = bundle.getInt("ageId");
			factor = new SearchArticleFactor();
			factor.setSortId(sortId + "");
			factor.setAgeId(ageId + "");
			factor.setPage(page);
			memberService.sendGetArticles(factor);
		}
	}

	/**
	 * One past the index of the last visible row, as reported by the latest onScroll.
	 */
	private int lastItem = 0;

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible row 10 with 8 rows on screen gives 18; with 18 rows loaded this
		// equals adapter.getCount() and counts as the bottom.
		this.lastItem = firstVisibleItem + visibleItemCount;
	}

	/**
	 * This listener is registered only together with the adapter in setData, so adapter is set
	 * whenever this runs.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底部且停止时加载下一页
		if (!isLoading && page.getPageNum() < page.getTotalPageCount()
				&& this.lastItem == this.adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// Marked before sending so further idle events wait for this answer; the shared page
			// is advanced and handed to the factor again before the request.
			isLoading = true;
			page.setPageNum(page.getPageNum() + 1);
			factor.setPage(page);
			memberService.sendGetArticles(factor);
		}
	}

	private void setData() {
		List<Article> nlist = pagedArticle.getList();
		Page p = pagedArticle.getPage();
		// An empty page means there is nothing more, reported with a toast while the rows already
		// shown stay.
		if (nlist != null && nlist.size() != 0) {
			articleList = nlist;
			// plist accumulates every page loaded so far and backs the adapter.
			plist.addAll(articleList);
			if (plist != null && plist.size() != 0) {
				if (p != null) {
					page = p;
				}
				// The first non-empty page creates the adapter and registers the click and scroll
				// listeners; later pages only refresh it with the grown list.
				if (adapter == null) {
					adapter = new WikilistAdapter(WikiListActivity.this, plist);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Positions map straight into plist because the adapter was built on
							// that same list.
							Article item = (Article) plist.get(position);
							Intent intent = new Intent(WikiListActivity.this,WebPageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("pageUrl", item.getDetailUrl());
							bundle.putString("title", "育儿知识");
							bundle.putString("titleRe", item.getTitle());
							bundle.putString("subtitle", "关键词："+ item.getKeyWord());
							bundle.putString("id", item.getId() + "");
							bundle.putString("typeid","1");
							bundle.putString("type", "1");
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
		} else {
			DisplayToast("已经是最后一篇");
		}
	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
		if(requestTag.equals("QGetArticlesTag")){
			isLoading = false;
			pagedArticle = memberService.getPagedArticle();
			setData();
		}
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		isLoading = false;
		if(error.equals("网络可能出问题，请重试.")){
			this.DisplayToast("网络可能出问题，请重试.");
		}else
			this.DisplayToast(GlobalUtils.getString(error));
	}

}

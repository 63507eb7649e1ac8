/*
 * Shows paged search results for the word received in the "word" extra. onCreate wraps the word
 * and a Page in a SearchKnowledgeFactor and sends the first request. The success callback takes
 * the PagedArticle from MemberService, appends its articles to plist and adopts the server's Page.
 * The scroll listener tracks the last visible position; when the list comes to rest at its end and
 * pages remain, it raises the page number and requests again, with isLoading blocking duplicate
 * requests until a callback clears it. Tapping a row opens WebPageActivity with that article's
 * details.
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
import com.lanrarel.qbaby.activity.model.SearchKnowledgeFactor;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.adapter.WikilistAdapter;
import com.lanrarel.qbaby.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity  implements
		AbsListView.OnScrollListener, QActivityListener {

	private WikilistAdapter adapter;
	private List<Article> articles;
	/**
	 * Holds every page's articles in arrival order; the adapter and the item click handler both
	 * index into this list.
	 */
	private List<Article> plist = new ArrayList<Article>();
	private MemberService memberService;

	private PagedArticle pagedArticle;
	private SearchKnowledgeFactor factor = null;

	/**
	 * Replaced by the server's Page after each non-empty response, so the page number and total
	 * page count come from the latest result.
	 */
	private Page page = new Page();
	private boolean isLoading = false;

	private ListView listView;

	/**
	 * One past the last visible position, e.g. first visible 5 plus 10 visible gives 15, which
	 * equals an adapter count of 15 at the bottom.
	 */
	private int lastItem = 0;

	private TextView tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_wiki_list);
		setTitle(R.string.search);
		setLeftMenuBack();
		
		memberService = new MemberService(this, this);
		
		listView = (ListView) findViewById(R.wiki.list);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras no request is sent and the list stays empty.
		if (bundle != null) {
			String word = bundle.getString("word");
			setTitle("搜索："+word);
			factor = new SearchKnowledgeFactor();
			factor.setWord(word);
			factor.setPage(page);
			memberService.sendHotwordList(factor);
		}
	}

	public void onScroll(AbsListView v, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItem = firstVisibleItem + visibleItemCount;
	}

	public void onScrollStateChanged(AbsListView v, int state) {
		// load the next page once the list has come to rest at its last item
		if (!isLoading && page.getPageNum() < page.getTotalPageCount()) {
			if ((lastItem == adapter.getCount()) && state == 0) {
				isLoading = true;
				// E.g. on page 1 of 3 this asks for page 2; once the page number reaches the total
				// count no further request is made.
				page.setPageNum(page.getPageNum() + 1);
				// Re-attached because setData may have replaced page with a new object, which the
				// factor would otherwise not see.
				factor.setPage(page);
				memberService.sendHotwordList(factor);
			}
		}
	}


	private void setData() {
		List<Article> nlist = pagedArticle.getList();
		Page p = pagedArticle.getPage();
		if (nlist != null && nlist.size() != 0) {
			articles = nlist;
			plist.addAll(articles);
			if (plist != null && plist.size() != 0) {
				if (p != null) {
					page = p;
				}
				// Adapter, click handler and scroll listener are set up only with the first
				// non-empty result, so scrolling cannot trigger paging before an adapter exists.
				if (adapter == null) {
					adapter = new WikilistAdapter(SearchResultActivity.this,
							plist);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// The click position indexes plist directly, matching the list
								// given to the adapter.
								Article item = (Article) plist.get(arg2);
								Intent intent = new Intent(
										SearchResultActivity.this,
										WebPageActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString(
										"pageUrl",
										item.getDetailUrl());
								bundle.putString("title", "育儿知识");
								bundle.putString("titleRe", item.getTitle());
								bundle.putString("subtitle", "关键词："+item.getKeyWord());
								bundle.putString("id", item.getId()+"");
								bundle.putString("typeid", "1");
								bundle.putString("type", "1");
								intent.putExtras(bundle);
								startActivity(intent);
							}

						});
					listView.setAdapter(adapter);
					listView.setOnScrollListener(this);
				} else {
					// Later pages hand the grown list back to the existing adapter instead of
					// creating a new one.
					adapter.refreshAdapter(plist);
				}
			} else {
				this.DisplayToast("没有记录~");
				return;
			}

		} else {
			DisplayToast("已经是最后一篇");
		}

	}

	
	@Override
	public void onAPIDataSuccess(String requestTag) {
		if (requestTag.equals("QGetHotWordsListTag")) {
			// Cleared before setData so the next scroll to the end can request another page.
			isLoading = false;
			pagedArticle = memberService.getPagedArticle();
			setData();
		}		
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// Cleared on failure too, so scrolling to the end again retries the same page.
		isLoading = false;
		if (error.equals("网络可能出问题，请重试.")) {
			this.DisplayToast("网络可能出问题，请重试.");
		} else {
			this.DisplayToast(GlobalUtils.getString(error));
		}
		
	}
}

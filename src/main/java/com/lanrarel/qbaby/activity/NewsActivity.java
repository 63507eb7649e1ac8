/*
 * Shows news items in a ListView. onCreate registers this activity as the MemberService listener
 * and sends the news request. The reply reaches onAPIDataSuccess, which reads the list back from
 * the service and binds it, or shows a toast and closes the screen when nothing came back.
 */
package com.lanrarel.qbaby.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.News;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.adapter.NewslistAdapter;
import com.lanrarel.qbaby.base.BaseActivity;

import java.util.List;

public class NewsActivity extends BaseActivity implements QActivityListener{
	
	private ListView listView;
	
	private NewslistAdapter newslistAdapter;
	
	List<News> list;
	
	private MemberService memberService;

	List<News> news;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		
		setTitle(R.string.news);
		setLeftMenuBack();
		
		// Passing this as the listener means the result arrives later through onAPIDataSuccess or
		// onAPIDataFailure, not as a return value.
		memberService=new MemberService(this,this);
		
        listView = (ListView) findViewById(R.news.list);
        
        // Sent only after listView is assigned, because a successful reply ends in addListView,
        // which sets the adapter on it.
        memberService.sendNews();
	}
	
	/**
	 * A null or empty list leaves the ListView without an adapter, and any exception while binding
	 * is printed and swallowed.
	 */
	private void addListView(List<News> results){
		try{
			if (results!=null&&results.size()>0) {
				newslistAdapter = new NewslistAdapter(this, results);
				listView.setAdapter(newslistAdapter);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setData(){
		// With no news the toast is shown and finish() closes this screen.
		if (news!=null&&news.size()!=0) {
			list=news;
			if (list!=null&&list.size()!=0) {
				addListView(list);	
			}
			else {
				DisplayToast("没有新消息~");
			}
		}
		else {
			DisplayToast("没有新消息~");
			finish();
		}
	}
	
	@Override
	public void onAPIDataSuccess(String requestTag) {
		// Only the news request tag is acted on, and any other tag reaching this listener is
		// ignored.
		if (requestTag.equals("QGetNewsTag")) { 
			news=memberService.getNews(); 
			setData();
		}
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// The network message is shown as it is, and every other error string is passed through
		// GlobalUtils.getString first.
		if (error.equals("网络可能出问题，请重试.")) {
			DisplayToast("网络可能出问题，请重试.");
		}
		else {
			DisplayToast(GlobalUtils.getString(error));
		}
    }
}

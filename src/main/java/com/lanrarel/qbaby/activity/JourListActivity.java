/*
 * Shows a paged, scrollable list of journal entries for one baby, filtered by a SearchFactor taken
 * from the launching intent or built from the baby in ParameterConfig.relation. onCreate prepares
 * the factor, sets the title and sends the first search through MemberService. Replies arrive in
 * onAPIDataSuccess or onAPIDataFailure; on success setData appends the page to plist and creates
 * or refreshes the list adapter. Scrolling to the end requests the next page, and pull-to-refresh
 * resets the paging state and searches again; isLoading and isRefreshing keep requests from
 * overlapping.
 */
package com.lanrarel.qbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.model.Page;
import com.lanrarel.qbaby.activity.model.PagedObject;
import com.lanrarel.qbaby.activity.model.Photo;
import com.lanrarel.qbaby.activity.model.SearchFactor;
import com.lanrarel.qbaby.activity.model.Tag;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.DateUtil;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.activity.utils.TagUtil;
import com.lanrarel.qbaby.adapter.MainlistAdapter;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class JourListActivity extends BaseActivity implements AbsListView.OnScrollListener,
	QActivityListener{
	
	private ListView listView;

	private MainlistAdapter adapter;
	private MemberService memberService;
	private DatabaseHelper db;
	private User user;

	/**
	 * plist accumulates every page loaded since the last refresh and backs the adapter; jours
	 * holds only the most recently received page.
	 */
	List<Jour> plist = new ArrayList<Jour>();
	List<Jour> jours = new ArrayList<Jour>();
	
	TextView tv ;
	
	SearchFactor factor = null;
	
	private PagedObject pagedObject;
	
	/**
	 * Paging state sent with each search; setData replaces it with the server's Page, so pageNum
	 * and totalPageCount used in onScrollStateChanged come from the latest response.
	 */
	private Page page = new Page();
	/**
	 * Set when a next-page request is sent and cleared in both API callbacks, so only one
	 * scroll-triggered request is outstanding at a time.
	 */
	private boolean isLoading = false;
	
	/**
	 * Index just past the last visible row, updated on every scroll and compared with the
	 * adapter's count to detect the end of the list.
	 */
	private int lastItem = 0;
	
	/**
	 * Blocks a second refresh for the two seconds after one starts, whether or not the reply has
	 * arrived.
	 */
	private Boolean isRefreshing = false; 
	
	private SwipeRefreshLayout swipeRefreshLayout;
	
	private SwipeRefreshLayout.OnRefreshListener refreshListener = 
			new SwipeRefreshLayout.OnRefreshListener(){
		@Override
		public void onRefresh() {
			// Refresh starts over from an empty list and a fresh Page, so the reply rebuilds the
			// rows from the first page instead of appending to the old ones.
			if (!isRefreshing){
				isRefreshing = true;
				plist = new ArrayList<Jour>();
				page = new Page();
				factor.setPage(page);
				memberService.sendSeachJours(factor);
				// The spinner is hidden after a fixed 2000 ms delay, not when the search reply
				// comes back.
				new Handler().postDelayed(new Runnable(){  
					@Override  
					public void run() {  
						isRefreshing = false;
						swipeRefreshLayout.setRefreshing(false);  
				}}, 2000);
			 }
		}
		
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jour);
		setTitle(R.string.jour_list);
		this.setLeftMenuBack();
		
		memberService = new MemberService(this,this);
		db = new DatabaseHelper(this);
		user = db.getUser();
		listView = (ListView) findViewById(R.id.main_list);
		listView.setBackgroundResource(R.drawable.bg_12);
		
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.main_refreshlayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.main_one,
				R.color.main_two,R.color.main_three,R.color.main_fore);
		swipeRefreshLayout.setOnRefreshListener(refreshListener);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String tagName ="";
		if (bundle != null){
			factor = (SearchFactor)bundle.getSerializable("factor");
			tagName = bundle.getString("tagName");
		}
		
		// A factor with no usable baby id falls back to the current relation's baby; with no
		// relation or no valid baby there is nothing to search, so the screen closes after a
		// toast.
		if (factor==null||factor.getBabyId() < 1){
			if (ParameterConfig.relation == null){
				this.DisplayToast("请先添加宝贝~");
				this.finish();
				return;
			}else if (ParameterConfig.relation.getBaby()  == null || ParameterConfig.relation.getBaby().getId() < 1){
				this.DisplayToast("请先添加宝贝~");
				this.finish();
				return;
			}else{
				factor = new SearchFactor();
				factor.setBabyId(ParameterConfig.relation.getBaby().getId());
			}
		}else{
			// Title depends on the time type: 0 gives year and month, 1 a zero-padded date (month
			// 3, day 7 become "-03-07"), 2 the year alone; any other type leaves the title set
			// earlier.
			if (factor.getTime()!=null){
				if (factor.getTime().getType()==0){
					this.setTitle(factor.getTime().getYear()+"年"+factor.getTime().getMonth()+"月");
				}else if (factor.getTime().getType()==1){
					String ss ="";
					if (factor.getTime().getMonth()>9){
						ss = factor.getTime().getYear()+"-"+factor.getTime().getMonth();
					}else{
						ss = factor.getTime().getYear()+"-0"+factor.getTime().getMonth();
					}
					if (factor.getTime().getDay()>9){
						ss +=  "-"+factor.getTime().getDay();
					}else{
						ss +=  "-0"+factor.getTime().getDay();
					}
					this.setTitle(ss);
				}else if (factor.getTime().getType()==2){
					this.setTitle(factor.getTime().getYear()+"年");
				}
				
			}else{
				// Without a time filter the title is the tag name from the intent, or a generic
				// search-result title when none was passed.
				if (tagName!=null&&!tagName.equals("")){
					this.setTitle(tagName);
				}else{
					this.setTitle("搜索结果");
				}
			}
			
		}
		
		// The factor carries the page object, so the same factor is reused for every later page
		// and refresh request.
		factor.setPage(page);
		memberService.sendSeachJours(factor);
	}
	
	@Override
	public void onScroll(AbsListView v, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, with first visible row 10 and 8 rows visible, lastItem is 18, which matches
		// an adapter of 18 rows when the end is showing.
		lastItem = firstVisibleItem + visibleItemCount;
	}
	
	/**
	 * adapter is not null here because this listener is only registered in setData after the
	 * adapter has been created.
	 */
	@Override
	public void onScrollStateChanged(AbsListView v, int state) {
		// load the next page once scrolling stops at the end of the list
		if (!isLoading && page.getPageNum() < page.getTotalPageCount() && lastItem == adapter.getCount() && state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			isLoading = true;
			// Advances the page held from the last response and sends the same factor again; the
			// reply's rows are appended to plist.
			page.setPageNum(page.getPageNum() + 1);
			factor.setPage(page);
			memberService.sendSeachJours(factor);
		}
	}
	
	private void setData(){
		List<Jour> nlist = pagedObject.getList();
		Page p = pagedObject.getPage();
		
		// An empty reply only shows a toast; plist, page and the adapter are left as they were.
		if (nlist == null || nlist.size()==0){
			this.DisplayToast("没有记录~");
			return ;
		}
		
		jours = nlist;
		plist.addAll(jours);
		
		if (plist == null || plist.size() ==0){
			this.DisplayToast("没有记录~");
			return;
		}
		
		// The page is taken from the reply only when the server sends one; otherwise the local
		// page, already advanced for a next-page request, is kept.
		if (p != null){
			page = p;
		}
		
		// The first non-empty reply creates the adapter and registers the item-click and scroll
		// listeners; later replies only hand the grown or refreshed plist to refreshAdapter.
		if (adapter == null){
			adapter = new MainlistAdapter(this,plist,2l,"",user);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
                @Override  
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,  
                        long arg3) {  
                	// Opens JourActivity with the tapped entry and backTo set to 1.
                	Jour item = (Jour)listView.getItemAtPosition(arg2);
                	Intent intent = new Intent(JourListActivity.this, JourActivity.class);
                	Bundle bundle = new Bundle();
                	bundle.putSerializable("jour", item);
                	bundle.putInt("backTo", 1);
                	intent.putExtras(bundle);
        			startActivity(intent);
                }
			});
			
			listView.setAdapter(adapter);
            listView.setOnScrollListener(this);
            
		}else{
			adapter.refreshAdapter(plist);
		}
	}
	
	@Override
	public void onAPIDataSuccess(String requestTag) {
		// isLoading is cleared before setData so that the next scroll can request another page.
		isLoading = false;
		pagedObject = memberService.getPagedObject();
		setData();
	}
	
	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		isLoading = false;
		// The network message is shown as it arrives; any other error text is passed through
		// GlobalUtils.getString first.
		if (error.equals("网络可能出问题，请重试.")){
			this.DisplayToast("网络可能出问题，请重试.");
		}else{
			this.DisplayToast(GlobalUtils.getString(error));
		}
	}
	
	/**
	 * Row adapter that inflates a fresh view on every call, ignoring convertView, and picks a
	 * layout by the entry's type.
	 */
	class PageAdapter extends ArrayAdapter<Jour> {
		
		LayoutInflater inflater = getLayoutInflater();
		
		public PageAdapter(Context context, int resource,
				int textViewResourceId, List<Jour> objects) {
			super(context, resource, textViewResourceId, objects);
		
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Jour item = getItem(position);
			
			//加载布局
			View vi = null;
			// Type 4 entries use the video layout: the play button opens VideoPlayerActivity with
			// the media URL, and a preview image is loaded when one is present.
			if(item.getType()==4){//视频
					
					vi = inflater.inflate(R.layout.jour_item_v, null);
					
					ImageView picType = (ImageView) vi.findViewById(R.id.pic_type);
					picType.setImageResource(R.drawable.j_type_2);
					
					//点击播放视频
					Button btnPlay = (Button) vi.findViewById(R.id.play_video);
					btnPlay.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View arg0) {
							//启动播放页面
							Intent intent = new Intent(JourListActivity.this, VideoPlayerActivity.class);
				        	Bundle bundle = new Bundle();
				        	bundle.putString("strVideoUrl", item.getMediaUrl());
				        	intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					
					//视频预览图
					if (item.getMedia_preview()!=null && (!item.getMedia_preview().equals(""))){
						ImageView pIV = (ImageView) vi.findViewById(R.id.play_pic);
						setImage(item.getMedia_preview(),pIV);
					}
			}else if (item.getType()==2 || item.getType() == 5){//图片
				List<Photo> picList = item.getPhoto();
				int size = 0;
				if (picList!=null)
					size = picList.size();
				if (size==1){
					vi = inflater.inflate(R.layout.jour_item_1, null);
					ImageView iv1 = (ImageView) vi.findViewById(R.jour.pic01);
					setImage(picList.get(0).getmUrl(),iv1);
				}else if (size==2){
					vi = inflater.inflate(R.layout.jour_item_2, null);
					ImageView iv1 = (ImageView) vi.findViewById(R.jour.pic01);
					ImageView iv2 = (ImageView) vi.findViewById(R.jour.pic02);
					setImage(picList.get(0).getmUrl(),iv1);
					setImage(picList.get(1).getmUrl(),iv2);
				}else{
					vi = inflater.inflate(R.layout.jour_item_9, null);
					ImageView iv1 = (ImageView) vi.findViewById(R.jour.pic01);
					ImageView iv2 = (ImageView) vi.findViewById(R.jour.pic02);
					ImageView iv3 = (ImageView) vi.findViewById(R.jour.pic03);
					ImageView iv4 = (ImageView) vi.findViewById(R.jour.pic04);
					ImageView iv5 = (ImageView) vi.findViewById(R.jour.pic05);
					ImageView iv6 = (ImageView) vi.findViewById(R.jour.pic06);
					ImageView iv7 = (ImageView) vi.findViewById(R.jour.pic07);
					ImageView iv8 = (ImageView) vi.findViewById(R.jour.pic08);
					ImageView iv9 = (ImageView) vi.findViewById(R.jour.pic09);
					// Cells in rows left wholly empty are GONE so the rows collapse, while empty
					// cells in a partly filled row are INVISIBLE to hold their place; for 4
					// photos, cells 1–4 show, 5 and 6 are invisible and 7–9 are gone.
					if (size==3){
						setImage(picList.get(0).getsUrl(),iv1);
						setImage(picList.get(1).getsUrl(),iv2);
						setImage(picList.get(2).getsUrl(),iv3);
						iv4.setVisibility(View.GONE);
						iv5.setVisibility(View.GONE);
						iv6.setVisibility(View.GONE);
						iv7.setVisibility(View.GONE);
						iv8.setVisibility(View.GONE);
						iv9.setVisibility(View.GONE);
					}else if (size==4){
						setImage(picList.get(0).getsUrl(),iv1);
						setImage(picList.get(1).getsUrl(),iv2);
						setImage(picList.get(2).getsUrl(),iv3);
						setImage(picList.get(3).getsUrl(),iv4);
						iv5.setVisibility(View.INVISIBLE);
						iv6.setVisibility(View.INVISIBLE);
						iv7.setVisibility(View.GONE);
						iv8.setVisibility(View.GONE);
						iv9.setVisibility(View.GONE);
					}else if (size==5){
						setImage(picList.get(0).getsUrl(),iv1);
						setImage(picList.get(1).getsUrl(),iv2);
						setImage(picList.get(2).getsUrl(),iv3);
						setImage(picList.get(3).getsUrl(),iv4);
						setImage(picList.get(4).getsUrl(),iv5);
						iv6.setVisibility(View.INVISIBLE);
						iv7.setVisibility(View.GONE);
						iv8.setVisibility(View.GONE);
						iv9.setVisibility(View.GONE);
					}else if (size==6){
						setImage(picList.get(0).getsUrl(),iv1);
						setImage(picList.get(1).getsUrl(),iv2);
						setImage(picList.get(2).getsUrl(),iv3);
						setImage(picList.get(3).getsUrl(),iv4);
						setImage(picList.get(4).getsUrl(),iv5);
						setImage(picList.get(5).getsUrl(),iv6);
						iv7.setVisibility(View.GONE);
						iv8.setVisibility(View.GONE);
						iv9.setVisibility(View.GONE);
					}else if (size==7){
						setImage(picList.get(0).getsUrl(),iv1);
						setImage(picList.get(1).getsUrl(),iv2);
						setImage(picList.get(2).getsUrl(),iv3);
						setImage(picList.get(3).getsUrl(),iv4);
						setImage(picList.get(4).getsUrl(),iv5);
						setImage(picList.get(5).getsUrl(),iv6);
						setImage(picList.get(6).getsUrl(),iv7);
						iv8.setVisibility(View.INVISIBLE);
						iv9.setVisibility(View.INVISIBLE);
					}else if (size==8){
						setImage(picList.get(0).getsUrl(),iv1);
						setImage(picList.get(1).getsUrl(),iv2);
						setImage(picList.get(2).getsUrl(),iv3);
						setImage(picList.get(3).getsUrl(),iv4);
						setImage(picList.get(4).getsUrl(),iv5);
						setImage(picList.get(5).getsUrl(),iv6);
						setImage(picList.get(6).getsUrl(),iv7);
						setImage(picList.get(7).getsUrl(),iv8);
						iv9.setVisibility(View.INVISIBLE);
					}else if (size>8){
						setImage(picList.get(0).getsUrl(),iv1);
						setImage(picList.get(1).getsUrl(),iv2);
						setImage(picList.get(2).getsUrl(),iv3);
						setImage(picList.get(3).getsUrl(),iv4);
						setImage(picList.get(4).getsUrl(),iv5);
						setImage(picList.get(5).getsUrl(),iv6);
						setImage(picList.get(6).getsUrl(),iv7);
						setImage(picList.get(7).getsUrl(),iv8);
						setImage(picList.get(8).getsUrl(),iv9);
					}else{
						iv1.setVisibility(View.GONE);
						iv2.setVisibility(View.GONE);
						iv3.setVisibility(View.GONE);
						iv4.setVisibility(View.GONE);
						iv5.setVisibility(View.GONE);
						iv6.setVisibility(View.GONE);
						iv7.setVisibility(View.GONE);
						iv8.setVisibility(View.GONE);
						iv9.setVisibility(View.GONE);
					}
				}
			}else{
				// Any other type reuses the single-photo layout with its image hidden, leaving a
				// text-only row.
				vi = inflater.inflate(R.layout.jour_item_1, null);
				ImageView iv1 = (ImageView) vi.findViewById(R.jour.pic01);
				iv1.setVisibility(View.GONE);
			}
			
			// Types 3 and 5 show the voice player and replace the type icon, so a type 5 row has
			// both photos and the player.
			if (item.getType()==5 || item.getType()==3){//播放语音
				LinearLayout player = (LinearLayout) vi.findViewById(R.id.player);
				player.setVisibility(View.VISIBLE);
				ImageView picType = (ImageView) vi.findViewById(R.id.pic_type);
				picType.setImageResource(R.drawable.j_type_3);
			}
			
			// Non-empty text goes through faceParser to fill the view; empty or null text hides
			// it.
			TextView tv1 =(TextView)vi.findViewById(R.item.text1);
			if (item.getTextDesp()!=null && (!item.getTextDesp().equals(""))){
				faceParser(item.getTextDesp(),tv1);
			}else{
				tv1.setVisibility(View.GONE);
			}
			
			TextView creator =(TextView)vi.findViewById(R.jour.creator);
			if (item.getUser() != null){
				// Entries whose author id matches the stored user show "我" instead of the
				// nickname.
				if (item.getUser().getId() == user.getId()){
					creator.setText("我");
				}else{
					creator.setText(item.getUser().getNickname());
				}
			}
			
			TextView jour_when =(TextView)vi.findViewById(R.jour.jour_when);
			jour_when.setText(item.getCreateTime());
			
			TextView cmt_num =(TextView)vi.findViewById(R.jour.cmt_num);
			cmt_num.setText("+"+item.getCommentNum());
			
			TextView like_num =(TextView)vi.findViewById(R.jour.like_num);
			like_num.setText("+"+item.getPraiseNum());
			
			// date2Str returns parts of the entry date; the first two are joined in time1 and the
			// third goes to time2.
			String[] s = DateUtil.date2Str(item.getJourWhen());
			TextView time1 =(TextView)vi.findViewById(R.jour.time1);
			time1.setText(s[0]+s[1]);
			TextView time2 =(TextView)vi.findViewById(R.jour.time2);
			time2.setText(s[2]);
			
			TextView time3 =(TextView)vi.findViewById(R.jour.time3);
			// The age label is computed from the current relation's baby birthday, so rendering
			// relies on ParameterConfig.relation and its baby being set.
			time3.setText(DateUtil.abBirth2Str(ParameterConfig.relation.getBaby().getBirthday(),item.getJourWhen()));
			
		    // The tag row appears only for a positive tag id that TagUtil can resolve; tags with
		    // fId 2 get the "第一次" prefix.
		    if (item.getTag()!=null&&item.getTag().getId()>0){
		    	Tag t = TagUtil.getTag(JourListActivity.this,item.getTag().getId());
		    	if (t!=null){
			    	LinearLayout tagLL =(LinearLayout)vi.findViewById(R.jour.tag_ll);
					TextView tagView =(TextView)vi.findViewById(R.jour.tag_name);
					tagLL.setVisibility(View.VISIBLE);
					if (t.getfId()==2){
						tagView.setText("第一次"+t.getName());
					}else{
						tagView.setText(t.getName());
					}
		    	}
			}
			
			return vi;
		}
	}
}

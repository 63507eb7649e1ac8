/*
 * Shows a grid of one baby's photos. Search criteria come in as a serialized SearchFactor under
 * the extra "factor". When there is no factor with a baby id, a factor is built from the baby in
 * ParameterConfig.relation. onCreate titles the screen from the factor's time and sends
 * sendSeachPics. onAPIDataSuccess then takes the photos from the service, and setView binds them.
 * Tapping a thumbnail opens PhotoActivity at that photo.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Photo;
import com.lanrarel.qbaby.activity.model.SearchFactor;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoListActivity extends BaseActivity implements QActivityListener{
	
	private MemberService memberService;
		
	GridView gridview=null;
	List<Photo> plist=null;
	/**
	 * Rows for the SimpleAdapter: each row holds the Photo under "ItemImage" and its
	 * getPhotoWhen() value under "ItemText".
	 */
	ArrayList<HashMap<String, Object>> list = null;
	
	TextView tv;
	
	SearchFactor factor=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_list);
		
		setTitle(R.string.all_photo);
		setLeftMenuBack();
		
		memberService=new MemberService(this,this);
		gridview = (GridView) findViewById(R.id.gridview);
		tv = (TextView) findViewById(R.id.titlebar_tv_title);
		 
		list = new ArrayList<HashMap<String, Object>>();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null) {
			factor = (SearchFactor)bundle.getSerializable("factor");
		}
		// The title depends on the time type. Type 0 shows year and month, type 1 shows a
		// zero-padded date, and type 2 shows only the year. Any other type leaves the title text
		// unchanged. A factor without a time gets the search results title.
		if(factor != null && factor.getBabyId() >= 1) {
			if(factor.getTime() != null){
				if(factor.getTime().getType() == 0) {					
					tv.setText(factor.getTime().getYear()+"年"+factor.getTime().getMonth()+"月");
				}
				else if(factor.getTime().getType() == 1) {
					String ss = null;
					// Values below 10 get a leading zero, so month 3 and day 12 produce
					// "<year>-03-12".
					if(factor.getTime().getMonth() > 9){
						ss = factor.getTime().getYear()+"-"+factor.getTime().getMonth();
					}
					else {
						ss = factor.getTime().getYear()+"-0"+factor.getTime().getMonth();
					}
					
					if(factor.getTime().getDay() > 9){
						ss += "-"+factor.getTime().getDay();
					}
					else {
						ss += "-0"+factor.getTime().getDay();
					}
					tv.setText(ss);
				}
				else if(factor.getTime().getType() == 2){
					tv.setText(factor.getTime().getYear()+"年");
				}
			}
			else {
				tv.setText("搜索结果");
			}
		}
		else {
			// finish() only requests closing, so execution still continues to sendSeachPics below.
			if (ParameterConfig.relation==null) {
				DisplayToast("请先添加宝贝~");
				finish();
			}
			else {
				// Baby ids must be at least 1, the same threshold used for a factor passed in.
				if (ParameterConfig.relation.getBaby()!=null&&ParameterConfig.relation.getBaby().getId()>=1) {
					factor=new SearchFactor();
					factor.setBabyId(ParameterConfig.relation.getBaby().getId());
				}
				else {
					DisplayToast("请先添加宝贝~");
					finish();
				}
			}
		}
		memberService.sendSeachPics(factor);
	}
	
	private void setView(){
		if (plist!=null) {
			int size=plist.size();
			for (int i = 0; i < size; i++) {
				Photo p=plist.get(i);
				// The row position is stored in the Photo, so the click handler can pass it as
				// PAGENUM and PhotoActivity can open at that photo.
				p.index=i;
				
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemImage", p);
				map.put("ItemText", p.getPhotoWhen());
				list.add(map);
			}
			// The two keys map in order onto R.id.ItemImage and R.id.ItemText in photo_item.
			SimpleAdapter adapter = new SimpleAdapter(this, list,
					R.layout.photo_item, new String[] { "ItemImage", "ItemText" },
					new int[] { R.id.ItemImage, R.id.ItemText });
			
			adapter.setViewBinder(new SimpleAdapter.ViewBinder()
			{
				@Override
				public boolean setViewValue(View view, Object data, String textRepresentation) 
				{
					// Returning false lets SimpleAdapter do its default binding, which is how the
					// ItemText string reaches its TextView. Only an ImageView holding a Photo is
					// bound here, by loading its getsUrl() image.
					boolean flag=false;
					if((view instanceof ImageView) & (data instanceof Photo)) {
						final ImageView iv = (ImageView) view;
						final Photo p=(Photo)data;
						setImage(p.getsUrl(), iv);
						iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(PhotoListActivity.this, PhotoActivity.class);
								Bundle bundle = new Bundle();
								ArrayList nlist = new ArrayList();
								// The whole plist goes in as the single element of nlist under
								// "list", so PhotoActivity receives every photo plus the tapped
								// index.
								nlist.add(plist);
								bundle.putParcelableArrayList("list", nlist);
								bundle.putInt("PAGENUM", p.index);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
						flag=true;
					}
					return flag;
					}
				});
			gridview.setAdapter(adapter);
		}
		
	}
	
	@Override
	public void onAPIDataSuccess(String requestTag) {
		// The request tag is not checked, because sendSeachPics is the only request this screen
		// sends.
		List<Photo> nlist=memberService.getPhotos();
		// An empty or null result shows the no-photos toast and leaves the grid empty, but unlike
		// NewsActivity this screen stays open.
		if (nlist!=null&&nlist.size()!=0) {
			plist=nlist;
			if (plist!=null&&plist.size()!=0) {
				setView();	
			}
			else {
				DisplayToast("您的宝贝还未添加照片~");
			}
		}
		else {
			DisplayToast("您的宝贝还未添加照片~");
		}
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		DisplayToast(GlobalUtils.getString(error));
    }
}

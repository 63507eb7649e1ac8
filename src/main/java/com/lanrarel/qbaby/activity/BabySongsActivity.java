/*
 * Shows a baby-songs screen with eight category images and up to six recommended albums. The
 * category images open AlbumListActivity for song sorts read from the local database. findView
 * binds the images and sends the recommend-album request through MemberService. onAPIDataSuccess
 * then takes the albums from the service, and setData and setReListView fill the album slots, each
 * of which opens AlbumDetailActivity.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.ArticleSongsSort;
import com.lanrarel.qbaby.activity.model.SongAlbum;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class BabySongsActivity extends BaseActivity implements QActivityListener{
	/**
	 * One image per song category; findView binds exactly eight of them.
	 */
	private ImageView[] ivList= new ImageView[8];
	private List<ArticleSongsSort> sortList;
	private DatabaseHelper db =new DatabaseHelper(this);
	/**
	 * Passed to every category listener; it is never changed here, so every listener receives 0.
	 */
	private int ageId = 0;
	private ArrayList<SongAlbum> songAlbums;
	private MemberService memberService;

	/**
	 * Six recommended-album slots; index i of reLL, reIV and reTV belong to the same album.
	 */
	private LinearLayout[] reLL = new LinearLayout[6];
    private ImageView[] reIV = new ImageView[6];
    private TextView[] reTV = new TextView[6];
    private List<SongAlbum> relist;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_babysongs);
		setTitle(R.string.baby_songs);
		setLeftMenuBack();
		
		memberService = new MemberService(this,this);
		findView();	
	}
	
	private void findView(){
		ivList[0] = (ImageView)findViewById(R.album.s1);
		ivList[1] = (ImageView)findViewById(R.album.s2);
		ivList[2] = (ImageView)findViewById(R.album.s3);
		ivList[3] = (ImageView)findViewById(R.album.s4);
		ivList[4] = (ImageView)findViewById(R.album.s5);
		ivList[5] = (ImageView)findViewById(R.album.s6);
		ivList[6] = (ImageView)findViewById(R.album.s7);
		ivList[7] = (ImageView)findViewById(R.album.s8);
		
		sortList = db.getSongSorts();
		// Categories are wired only when the database returns at least eight sorts, and then only
		// the first eight; with fewer sorts, no image responds to clicks.
		if(sortList != null && sortList.size() > 7){
			for(int i = 0; i < 8; i++){
				int sortId = sortList.get(i).getId();
				String sortName = sortList.get(i).getName();
				ItemOnClickListener itemOnClickListener = new ItemOnClickListener(sortName,sortId,ageId);
				ivList[i].setOnClickListener(itemOnClickListener);
			}
		}
		// The request is asynchronous; the album slots are filled later, in onAPIDataSuccess.
		memberService.sendGetRecommendAlbumList();
	}
	
	private void setReListView(){
        reLL[0] = (LinearLayout)findViewById(R.id.re_ll1);
        reLL[1] = (LinearLayout)findViewById(R.id.re_ll2);
        reLL[2] = (LinearLayout)findViewById(R.id.re_ll3);
        reLL[3] = (LinearLayout)findViewById(R.id.re_ll4);
        reLL[4] = (LinearLayout)findViewById(R.id.re_ll5);
        reLL[5] = (LinearLayout)findViewById(R.id.re_ll6);
        reIV[0] = (ImageView)findViewById(R.id.item_image1);
        reIV[1] = (ImageView)findViewById(R.id.item_image2);
        reIV[2] = (ImageView)findViewById(R.id.item_image3);
        reIV[3] = (ImageView)findViewById(R.id.item_image4);
        reIV[4] = (ImageView)findViewById(R.id.item_image5);
        reIV[5] = (ImageView)findViewById(R.id.item_image6);
        reTV[0] = (TextView)findViewById(R.id.item_text1);
        reTV[1] = (TextView)findViewById(R.id.item_text2);
        reTV[2] = (TextView)findViewById(R.id.item_text3);
        reTV[3] = (TextView)findViewById(R.id.item_text4);
        reTV[4] = (TextView)findViewById(R.id.item_text5);
        reTV[5] = (TextView)findViewById(R.id.item_text6);
        
        // At most six albums are shown, and only the slots with an album are made visible.
        int size = relist.size();
        if(size > 6) size = 6;
        for(int i=0;i<size;i++){
        	reLL[i].setVisibility(LinearLayout.VISIBLE);
        	SongAlbum album = relist.get(i);
        	reTV[i].setText(album.getTitle());
        	setSysImage(album.getCoverUrl(), reIV[i]);
        	reLL[i].setOnClickListener(new AlbumOnClickListener(album));
        }
        // Hides the unfilled slots within each group of three that holds a shown album. Example:
        // size 4 fills slots 0 to 3 and hides slots 4 and 5. Sizes 3 and 6 fill whole groups, and
        // other slots keep their layout visibility.
        if(size == 1){
        	reLL[1].setVisibility(LinearLayout.INVISIBLE);
        	reLL[2].setVisibility(LinearLayout.INVISIBLE);
        }else if(size == 2){
        	reLL[2].setVisibility(LinearLayout.INVISIBLE);
        }else if(size ==4){
        	reLL[4].setVisibility(LinearLayout.INVISIBLE);
        	reLL[5].setVisibility(LinearLayout.INVISIBLE);
        }else if(size == 5){
        	reLL[5].setVisibility(LinearLayout.INVISIBLE);
        }
	}
	
	private void setData(){
		List<SongAlbum> nlist = songAlbums;
		// A missing or empty list returns early and leaves the slots as the layout has them.
		if(nlist == null || nlist.size() == 0) return;
		relist = nlist; 
		if(relist == null || relist.size() == 0) return;
		setReListView();
	}
	
	private class ItemOnClickListener implements View.OnClickListener{
		private String sortName;
		private int sortId;
		private int ageId;
		public ItemOnClickListener(String sortName,int sortId,int ageId) {
			this.sortName = sortName;
			this.sortId = sortId;
			this.ageId = ageId;
		}
		public void onClick(View v) {
			Intent intent = new Intent(BabySongsActivity.this,AlbumListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("sortName", sortName);
			bundle.putInt("sortId", sortId);
			bundle.putInt("ageId", ageId);
			intent.putExtras(bundle);
			startActivity(intent);
			
		}
	}

	public void onAPIDataSuccess(String requestTag) {
		// Only the recommend-album tag is handled; other successful requests are ignored.
		if(requestTag.equals("QGetRecommendAlbumListTag")){
			songAlbums = memberService.getSongAlbums();
			setData();
		}
	}

	public void onAPIDataFailure(String error,String requestTag) {
    	DisplayToast(GlobalUtils.getString(error));	   
	}
	
	private class AlbumOnClickListener implements View.OnClickListener{
		private SongAlbum album;
		public AlbumOnClickListener(SongAlbum album) {
			this.album = album;
		}
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(BabySongsActivity.this, AlbumDetailActivity.class);
        	Bundle bundle = new Bundle();
        	// The whole SongAlbum goes into the bundle, so it must be Serializable for
        	// putSerializable to accept it.
        	bundle.putSerializable("album", album);
        	intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}

/*
 * Shows one album's cover, title and songs, and lets the user play them or add the album to
 * collections. The intent may carry a serialized SongAlbum under "album", which shows the cover
 * and title at once and requests its songs by id, or an "id" string, which requests the whole
 * album. MemberService runs each request and calls back onAPIDataSuccess with a tag. The tag
 * decides which result is read into babySong, and setData then builds the list and wires the play
 * button. A row tap or play opens SongPlayerActivity with the album, the chosen song, its position
 * and the songs.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.AddCollect;
import com.lanrarel.qbaby.activity.model.BabySong;
import com.lanrarel.qbaby.activity.model.SongAlbum;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.view.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 专辑详情
 *
 */
public class AlbumDetailActivity extends BaseActivity implements QActivityListener {
	private TextView tv;
	private ListView listView;
	/**
	 * Row maps for the SimpleAdapter, each holding one BabySong under "ItemSong"; setListView
	 * appends to it.
	 */
	private ArrayList<HashMap<String, Object>> list = null;
	/**
	 * Songs accepted by setData; row clicks and the play button read from it.
	 */
	private List<BabySong> songList;
	/**
	 * Latest songs taken from a success callback, before setData checks them.
	 */
	private List<BabySong> babySong;
	private CircleImageView coverIV;
	private TextView titleTV;
	private Button playBtn;
	private Button favorBtn;
	private SongAlbum albumDetail;
	/**
	 * Album sent to the collect request and to the player; the "QgetAlbumTag" reply replaces it.
	 */
	private SongAlbum album;
	private String id;
	private AddCollect addCollect;
	private MemberService memberService;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_album_detial);
		
		//创建Service
		memberService = new MemberService(this,this);

		// 获取歌曲列表
		listView = (ListView) findViewById(R.id.album_list);
		list = new ArrayList<HashMap<String, Object>>();

		setTitle(R.string.album_songs);
		
		setLeftMenuBack();
		// 获取专辑
		coverIV = (CircleImageView) findViewById(R.id.album_cover);
		titleTV = (TextView) findViewById(R.id.ablum_title);
		
		playBtn = (Button) findViewById(R.id.btn_play);
		favorBtn = (Button)findViewById(R.id.btn_favor);
		
		favorBtn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Taps are ignored until an album is known, either from the intent or from the
				// "QgetAlbumTag" reply.
				if (album == null) {
					return;
				}
				addCollect = new AddCollect();
				addCollect.setContentId(album.getId()+"");
				// The sort id is the fixed string "3", and the content id is the album id turned
				// into a string.
				addCollect.setSortId("3");
				memberService.sendAddCollect(addCollect);
		    }});	

		Intent i = this.getIntent();
		Bundle b = i.getExtras();
		// Both extras may be present; each starts its own request, and each reply calls setData.
		if (b != null) {
			album = (SongAlbum) b.getSerializable("album");
			id = b.getString("id");
			if(album!=null){
				setSysImage(album.getCoverUrl(),coverIV);
				titleTV.setText(album.getTitle());
				memberService.sendGetAlbumDetail(album.getId());
			}
			if(id!=null){
				memberService.sendgetAlbum(id);
			}	
			
			
		}

	}

	/**
	 * 设置列表
	 */
	private void setListView() {
		// setData calls this only after songList has been checked as non-empty.
		int k = songList.size();
		
		for (int i = 0; i < k; i++) {
			
			// 设置每个模块的对应的信息
			BabySong p = songList.get(i);
			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("ItemSong", p);
			list.add(temp);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, list,
				R.layout.tool_babysong_item, new String[] { "ItemSong" },
				new int[] { R.id.title });
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				
				// Only R.id.title is mapped, so its TextView gets the BabySong and shows its
				// title; returning false leaves any other view to SimpleAdapter.
				if (view instanceof TextView) {
					TextView tv = (TextView) view;
					final BabySong p = (BabySong) data;
					tv.setText(p.getTitle());
					return true;
				}
				return false;
			}
		});
		// 为查看列表添加Item Click Listener
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 获取用户点击列表里的Item
				HashMap<String, Object> temp = (HashMap<String, Object>) listView
						.getItemAtPosition(position);
				BabySong p = (BabySong) temp
						.get("ItemSong");
				Intent intent = new Intent(AlbumDetailActivity.this,
						SongPlayerActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("album", album);
				bundle.putSerializable("song", p);
				bundle.putInt("songPosition", position);
				// songList is added as the only element, so the receiver gets a one-item list
				// whose element is the whole song list.
				ArrayList nlist = new ArrayList();
				nlist.add(songList);
				bundle.putParcelableArrayList("songlist", nlist);
				intent.putExtras(bundle);
				
				startActivity(intent);
			}
		});
		listView.setAdapter(adapter);
	}

	/**
	 * 列表数据显示
	 */
	private void setData() {
		List<BabySong> nlist = babySong;
		// A missing or empty result returns without a message, leaving any list and play button
		// already set unchanged.
		if (nlist == null || nlist.size() == 0) {
			return;
		}
		songList = nlist;
		if (songList == null || songList.size() == 0) {
			DisplayToast("专辑列表为空！");
		} else {
			//专辑列表显示
			setListView();
			//播放
			playBtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AlbumDetailActivity.this,SongPlayerActivity.class);
					
					Bundle bundle = new Bundle();
					bundle.putSerializable("album", album);
					// Play always starts from the first song, at position 0.
					bundle.putSerializable("song", (Serializable)songList.get(0));
					bundle.putInt("songPosition", 0);
					ArrayList nlist = new ArrayList();
					nlist.add(songList);
					bundle.putParcelableArrayList("songlist", nlist);
					intent.putExtras(bundle);
					startActivity(intent);
	
				}

			});
		}
	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
		// "QGetAlbumDetailTag" answers sendGetAlbumDetail and "QgetAlbumTag" answers sendgetAlbum;
		// any other tag is ignored.
		if (requestTag.equals("QAddCollectTag")) {
			
			DisplayToast("收藏成功");
			
		} else if (requestTag.equals("QGetAlbumDetailTag")) {

			babySong = memberService.getBabySong();
			setData();
		} else if (requestTag.equals("QgetAlbumTag")) {

			albumDetail = memberService.getAlbumDetail();
			// The fetched album replaces the current one, so collect and play use it from now on.
			album = albumDetail;
			babySong = albumDetail.getSonglist();
			setSysImage(albumDetail.getCoverUrl(),coverIV);
			titleTV.setText(albumDetail.getTitle());
			setData();
		}
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
        // The network message is shown as it is, and any other error is passed through
        // GlobalUtils.getString first.
        if(error.equals("网络可能出问题，请重试.")){
        	DisplayToast("网络可能出问题，请重试.");
        }else{
        	DisplayToast(GlobalUtils.getString(error));
        }
	}
}

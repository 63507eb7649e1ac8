/*
 * Full-screen image pager for choosing photos: it either pages through every image of the shared
 * grid list from SelectPicActivity or previews a copy of the current selection, toggling items in
 * the shared StickyGridAdapter.mSelectedImage up to SelectPicActivity.MAX_SEL_ENABLE. onCreate
 * reads the extras and calls initView, which sets the adapter, the select button and the done
 * button. Depending on dao, done either returns the chosen files (as a result or to
 * JourAddActivity) or uploads them. Uploads run one image at a time: uploadFile sends the first,
 * and each MemberService reply to onAPIDataFailure sends the next and broadcasts "uploadaction"
 * progress.
 */
package com.lanrarel.qbaby.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.cache.ListDataCache;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.model.UpImage;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.DateUtil;
import com.lanrarel.qbaby.activity.utils.FileUtil;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.ImageBean;
import com.lanrarel.qbaby.activity.utils.JsonUtil;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.adapter.PViewPagersAdapter;
import com.lanrarel.qbaby.adapter.ViewPagersAdapter;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.stickyheadergridview.GridItem;
import com.lanrarel.qbaby.stickyheadergridview.SelectPicActivity;
import com.lanrarel.qbaby.stickyheadergridview.StickyGridAdapter;
import com.lanrarel.qbaby.view.ImageViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImagesViewPagerActivity extends BaseActivity implements View.OnClickListener,QActivityListener{

	private ImageViewPager mViewPager;
    private ProgressBar progressBar;
    private TextView page,selTv,succTv;
	private int currentPosition = 0;
	private ViewPagersAdapter pageadapter;
	private PViewPagersAdapter ppageadapter;
	private static final String ISLOCKED_ARG = "isLocked";
	/**
	 * Index of the page on screen; it starts at PAGENUM, is updated in onPageSelected, and picks
	 * the item the select button toggles.
	 */
	private int indext=0;
	/**
	 * true: page through the whole grid list; false: page through a snapshot of the selection held
	 * in list.
	 */
	private Boolean ispic = true;
	private List<GridItem> list;
	private Jour jour;
	private User user;
	private DatabaseHelper db;
	private int fromAct;// 标识从哪里过来的
	/**
	 * 1 (the default) makes done upload the selection; any other value returns it as files
	 * instead.
	 */
	private int dao;
	private String time;
	private ProgressDialog dialog;
	/**
	 * Paths already uploaded, loaded from and saved back to ListDataCache under the key
	 * "isupdata".
	 */
	private List<UpImage> upimage;
	
	private MemberService memberService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_views_pager);
		QBabyApplication.getInstance().addActivity(this);
		db = new DatabaseHelper(this);
		user = db.getUser();
		// jour only carries the current baby id from ParameterConfig.relation and the stored user
		// id; toUploadFile reads the baby id from it.
		jour = new Jour();
		Baby b = new Baby();
		b.setId(ParameterConfig.relation.getBaby().getId());
		jour.setBaby(b);
		User u = new User();
		u.setId(user.getId());
		jour.setUser(u);
		dao = getIntent().getIntExtra("dao", 1);
		fromAct = getIntent().getIntExtra("fromAct", 1);
		
		progressBar = (ProgressBar) findViewById(R.id.viewpager_loading_progressbar);
		
		memberService = new MemberService(this, this);
		
		// This is the same list object SelectPicActivity holds, not a copy.
		mGirdList=SelectPicActivity.mGirdList;
		upimage = (List<UpImage>) ListDataCache.getInstance().getData("isupdata",UpImage.class);
		
		// An empty list lets onAPIDataFailure append uploaded paths even when nothing was cached.
		if(upimage==null){
			upimage= new ArrayList<UpImage>(); 
		}
		
		findViewById(R.id.id_cancel).setOnClickListener(this);
		
		mViewPager = (ImageViewPager) findViewById(R.id.view_pager);
		
		mViewPager.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				DisplayToast("记录获取出错，请重试！");
				return false;
			}
		});
		
		Intent intent = getIntent();
		
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			currentPosition = bundle.getInt("PAGENUM");
			time=bundle.getString("time");
			indext=currentPosition;
			// getInt gives 0 when "ispic" is absent, so a missing extra also selects preview mode.
			if(bundle.getInt("ispic")==0)
			{
				ispic = false;
				// Preview pages over a copy, so deselecting an item removes it from the shared
				// selection without shifting the pages already shown.
				list = new ArrayList<GridItem>(StickyGridAdapter.mSelectedImage);
				 
			}
			else
			{
				ispic = true;
			}
			
			bundle.getParcelableArrayList("list");
			if (mGirdList != null) {
				initView();
			}
			// A grid list that is present but empty still runs initView before the toast and
			// finish.
			if (mGirdList == null || mGirdList.size() == 0) {
				ifImageIdNull();
			}
		}
	}

	private void ifImageIdNull() {
		DisplayToast("记录获取出错，请重试！");
		finish();
	}

	
	
	private void initView() {
		page=(TextView) findViewById(R.id.id_number);
		selTv=(TextView) findViewById(R.id.sel_pic);
		 if(ispic){
			 // Label is the 1-based position over the grid size; PAGENUM 0 with five images shows
			 // "1/5".
			 page.setText(String.valueOf((currentPosition+1))+"/"+String.valueOf(mGirdList.size()));
			 if(StickyGridAdapter.mSelectedImage.contains(mGirdList.get(indext))){
				 selTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_radio_on, 0, 0, 0);
			  }else{
				 selTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_radio_off, 0, 0, 0);
			  }
		 }else{
			 // In preview every item starts out selected, so the button starts on and the label
			 // starts at 1.
			 selTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_radio_on, 0, 0, 0);
			 page.setText("1"+"/"+String.valueOf(StickyGridAdapter.mSelectedImage.size()));
		 }

		 succTv=(TextView) findViewById(R.id.id_sel_count);
		 // Counter shows the selected count over the limit, for example 3 selected gives "完成3/"
		 // followed by MAX_SEL_ENABLE.
		 succTv.setText("完成"+ StickyGridAdapter.mSelectedImage.size()+ "/" + SelectPicActivity.MAX_SEL_ENABLE);
		 succTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//完成
				if(dao!=1){
					
					Intent intent = new Intent();
					ArrayList<ImageBean> filelist = new ArrayList<ImageBean>(); 
					// Works on a copy of the shared selection and builds one ImageBean per
					// selected path.
					ArrayList<GridItem> tmpArrayList = new ArrayList<GridItem>(); 
					if(StickyGridAdapter.mSelectedImage!=null){
						tmpArrayList.addAll(StickyGridAdapter.mSelectedImage);
					}
					for (GridItem gridItem : tmpArrayList) {
						filelist.add(new ImageBean(gridItem.getPath()));
					}
					if(filelist!=null){
						// For each selected path, the first grid item with the same path updates
						// time: it is taken when time is still null, or when compare_date of the
						// item's time against the current time returns -1.
						for (GridItem img : tmpArrayList) {
							for (GridItem item : mGirdList) {
								if(img.getPath().equals(item.getPath())){
									if(time==null){
										time = item.getTime();
									}else{
										if(DateUtil.compare_date(item.getTime(), time)==-1){
											time = item.getTime();
										}
									}
									break;
								}
							}
						}
						if(fromAct==1){
							if(dao==2){
								Intent intent1 = new Intent();
								Bundle bundle = new Bundle();  
								bundle.putSerializable("files", filelist);  
								bundle.putString("time", time); 
								intent1.putExtras(bundle);  
								intent1.setClass(ImagesViewPagerActivity.this, JourAddActivity.class);
								startActivity(intent1);
								// Closes the picker so that going back from JourAddActivity does
								// not return to it.
								String[] classname=new String[]{SelectPicActivity.class.getName()};
								QBabyApplication.getInstance().closeActivityByClassName(classname);
								finish();
							}else{
								Intent intent2 = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("time", time);
								bundle.putSerializable("files", filelist);
								intent2.putExtras(bundle);
								// Result code 2 hands "time" and "files" back to whichever
								// activity started this one for a result.
								setResult(2, intent2);
								finish();
							}
						}else{
							Intent intent3 = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("time", time);
							bundle.putSerializable("files", filelist);
							intent3.putExtras(bundle);
							setResult(2, intent3);
							finish();
						}
					}
				}else{
					toUploadFile();
				}
				
			}
		});
		if(ispic){
			pageadapter = new ViewPagersAdapter(ImagesViewPagerActivity.this, mGirdList);
			mViewPager.setAdapter(pageadapter);
		 }else{
			ppageadapter = new PViewPagersAdapter(this, list);
			mViewPager.setAdapter(ppageadapter);
		  }
		
		progressBar.setVisibility(View.GONE);
		
		// Set after the adapter is attached so the pager opens on PAGENUM.
		mViewPager.setCurrentItem(currentPosition);
		
		selTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ispic){
					if(StickyGridAdapter.mSelectedImage.contains(mGirdList.get(indext))){
						StickyGridAdapter.mSelectedImage.remove(mGirdList.get(indext));
						selTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_radio_off, 0, 0, 0);
					}else{
						// Adding stops at MAX_SEL_ENABLE with a toast, so the select button and
						// the counter stay unchanged.
						if (StickyGridAdapter.mSelectedImage.size() >= SelectPicActivity.MAX_SEL_ENABLE) {
							 Toast.makeText(v.getContext(), "图片已经超过"+SelectPicActivity.MAX_SEL_ENABLE +"张", Toast.LENGTH_SHORT).show();
							 return;
							}else{
								StickyGridAdapter.mSelectedImage.add(mGirdList.get(indext));
								selTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_radio_on, 0, 0, 0);
							}
					}
					succTv.setText("完成"+ StickyGridAdapter.mSelectedImage.size()+ "/" + SelectPicActivity.MAX_SEL_ENABLE);
					
				}else{
					// Preview mode toggles items of the snapshot, so a deselected picture stays on
					// its page and can be selected again.
					if(StickyGridAdapter.mSelectedImage.contains(list.get(indext))){
						StickyGridAdapter.mSelectedImage.remove(list.get(indext));
						selTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_radio_off, 0, 0, 0);
					}else{
						if (StickyGridAdapter.mSelectedImage.size() >= SelectPicActivity.MAX_SEL_ENABLE) {
						 Toast.makeText(v.getContext(), "图片已经超过"+SelectPicActivity.MAX_SEL_ENABLE +"张", Toast.LENGTH_SHORT).show();
						 return;
					 }else{
						 StickyGridAdapter.mSelectedImage.add(list.get(indext));
						 selTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_radio_on, 0, 0, 0);
					 }
					}
					succTv.setText("完成"+ StickyGridAdapter.mSelectedImage.size()+ "/" + SelectPicActivity.MAX_SEL_ENABLE);
				}
			}
		});
		
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				indext=position;
				// The spinner appears when a page is selected and is hidden again by the next
				// onPageScrolled call.
				progressBar.setVisibility(View.VISIBLE);
				changePointView(position);
				if(ispic){
					if(StickyGridAdapter.mSelectedImage.contains(mGirdList.get(indext))){
						selTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_radio_on, 0, 0, 0);
					}else{
						selTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_radio_off, 0, 0, 0);
					}
					page.setText(String.valueOf((position+1))+"/"+String.valueOf(mGirdList.size()));
				}else{
					if(StickyGridAdapter.mSelectedImage.contains(list.get(indext))){
						selTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_radio_on, 0, 0, 0);
					}else{
						selTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_radio_off, 0, 0, 0);
					}
					page.setText(String.valueOf((position+1))+"/"+String.valueOf(list.size()));
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_cancel:// 取消
			finish();
			break;
		default:
			break;
		}
	}

	private void changePointView(int cur) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		 System.gc();

	}
	
	private void toUploadFile(){
		String fileKey = "pic";
		
		Map<String, String> params = new HashMap<String, String>();
		
		// Baby id comes from jour and user id from JsonUtil; "usefor" is fixed at "5".
		params.put("BId", new StringBuilder(String.valueOf(jour.getBaby().getId())).toString());
		params.put("UserId", new StringBuilder(String.valueOf(JsonUtil.getUserId())).toString());
		params.put("usefor", "5");
		// A stored password is sent when it is not empty; otherwise the third-party origin and id
		// are sent.
		if (JsonUtil.getUserPsd() != null && !JsonUtil.getUserPsd().equals("")) {
			params.put("UserPsd", new StringBuilder(String.valueOf(JsonUtil.getUserPsd())).toString());
		} else {
			// 第三方登录
			params.put("ThirdOrigin", JsonUtil.getThirdOrigin());
			params.put("ThirdId", JsonUtil.getThirdId());
		}
		// The upload works on a snapshot of the selection taken now.
		List<GridItem> list = new ArrayList<GridItem>(StickyGridAdapter.mSelectedImage); 
		uploadFile(list, fileKey, "https://upload.example/app/Upload", params);
	}

	private int size;
	private Bitmap bit;
	List<GridItem> mGirdList;
	String fileKey,RequestURL;
	Map<String, String> param;

	public void uploadFile(List<GridItem> list,String fileKey,String RequestURL,Map<String, String> param) {
		// A null or empty list sends nothing and broadcasts nothing.
		if (list==null||list.size()==0) {
			return;
		}
		// Stored in fields because onAPIDataFailure continues the same chain with this list, key,
		// URL and parameters.
		this.list = list;
		this.fileKey=fileKey;
		this.RequestURL=RequestURL;
		this.param=param;
		size = list.size();
		try {
				String img = list.get(0).getPath();
				try {
					for (GridItem item : mGirdList) {
						// The loop writes the first image's time as "when" once per grid item, so
						// "when" is set only if mGirdList has items.
						param.put("when", list.get(0).getTime());
					}
					bit = GlobalUtils.revitionImageSize(img);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				if(bit!=null){
					// The resized bitmap is saved under the source file's base name, e.g.
					// "/dcim/a.jpg" becomes "a", and that saved path is what gets uploaded.
					String newStr=img.substring(img.lastIndexOf("/") + 1, img.lastIndexOf("."));
					img = FileUtil.saveBitmap(bit,""+newStr);
					bit.recycle();
				}
				
				memberService.sendImagesUpload(img,fileKey,RequestURL,param,this);
				
				// The screen and the picker close at once; the broadcast reports progress index 0
				// of size images while the reply arrives later through this object as listener.
				finish();
				String[] classname=new String[]{SelectPicActivity.class.getName()};
				QBabyApplication.getInstance().closeActivityByClassName(classname);
				Intent intent = new Intent();
				intent.setAction("uploadaction");
				intent.putExtra("isup", "1");
				intent.putExtra("max", String.valueOf(size));
				intent.putExtra("index", "0");
				sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Position in list of the image whose reply is awaited; it moves on only after a reply equal
	 * to "成功".
	 */
	private int upload=0;
	@Override
	public void onAPIDataSuccess(String requestTag) {

	}
	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// A reply of "成功" records the path as uploaded; with three images the first such reply
		// broadcasts index "1" of max "3", and the reply for the last image broadcasts isup "0".
		if (error.equals("成功")) {
			UpImage upim = new UpImage();
			upim.setUrl(list.get(upload).getPath());
			upimage.add(upim);
			ListDataCache.getInstance().saveData(upimage, "isupdata");
			if(upload==list.size()-1){
				Intent intent = new Intent();
				intent.setAction("uploadaction");
				intent.putExtra("isup", "0");
				sendBroadcast(intent);
			}else{
				Intent intent = new Intent();
				intent.setAction("uploadaction");
				intent.putExtra("isup", "1");
				intent.putExtra("max", String.valueOf(size));
				intent.putExtra("index", String.valueOf(upload+1));
				sendBroadcast(intent);
			}
			upload++;
			// The next image is prepared the same way as in uploadFile and sent, so the reply to
			// it calls back here again.
			if(upload<list.size()){
				String img = list.get(upload).getPath();
				try {
					for (GridItem item : mGirdList) {
						param.put("when", list.get(upload).getTime());
					}
					bit = GlobalUtils.revitionImageSize(img);
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				if(bit!=null){
					String newStr=img.substring(img.lastIndexOf("/") + 1, img.lastIndexOf("."));
					img = FileUtil.saveBitmap(bit,""+newStr);
					bit.recycle();
				}
				
				memberService.sendImagesUpload(img,fileKey,RequestURL,param,this);
			}
		}else{
			// Any other reply broadcasts isup "2" and shows a toast; upload is not advanced and no
			// further image is sent.
			Intent intent = new Intent();
			intent.setAction("uploadaction");
			intent.putExtra("isup", "2");
			sendBroadcast(intent);
			Toast.makeText(ImagesViewPagerActivity.this, "网络可能出问题，请重试.", Toast.LENGTH_SHORT).show();
		}
	}
}

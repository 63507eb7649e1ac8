/*
 * Lets the user pick up to a set number of local images and then either hands their paths back to
 * the calling screen or uploads them. An ImageScanner callback reads the media cursor and groups
 * images by parent directory. It shows the directory with the most matching files in a
 * sticky-header grid, with one section per day. The selection lives in the static
 * StickyGridAdapter.mSelectedImage, so it is cleared on create and shared with the preview screen.
 * Uploads run one at a time: each result callback starts the next file and broadcasts progress
 * under the action "uploadaction".
 */
package com.lanrarel.qbaby.stickyheadergridview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.ImagesViewPagerActivity;
import com.lanrarel.qbaby.activity.JourActivity;
import com.lanrarel.qbaby.activity.JourAddActivity;
import com.lanrarel.qbaby.activity.JourUpdateActivity;
import com.lanrarel.qbaby.activity.QBabyApplication;
import com.lanrarel.qbaby.activity.cache.ListDataCache;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.listener.QOnMyItemClickListener;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.model.ImageFloder;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.model.UpImage;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.DateUtil;
import com.lanrarel.qbaby.activity.utils.DimenUtil;
import com.lanrarel.qbaby.activity.utils.FileUtil;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.ImageBean;
import com.lanrarel.qbaby.activity.utils.JsonUtil;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.mark.imageloader.ListImageDirPopupWindow;
import com.mark.imageloader.ListImageDirPopupWindow.OnImageDirSelected;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 本地图片选择器
 */
public class SelectPicActivity extends Activity implements OnImageDirSelected,QActivityListener
{
	
	/**
	 * Screen height in pixels, used to size the folder popup.
	 */
	private int mScreenHeight;
	private GridView mGridView;
	private ImageScanner mScanner;
	/**
	 * Maps each parent directory's absolute path to its images in cursor order; it is filled once
	 * by the scan callback and read again by selected().
	 */
	private HashMap<String, List<GridItem>> mGruopMap = new HashMap<String, List<GridItem>>();
	private File mImgDir;
	private int mPicsSize;
	private ProgressDialog mProgressDialog;
	/**
	 * The list the grid currently shows; item click indexes refer to it. It is replaced when the
	 * folder changes and set to null in onDestroy.
	 */
	public static List<GridItem> mGirdList = new ArrayList<GridItem>();
	/**
	 * Selection limit, overwritten from the "TotalNum" extra (default 1) on every create.
	 */
	public static int MAX_SEL_ENABLE = 9;
	/**
	 * Static section counter, never reset, so section numbers keep growing across folder switches
	 * and across launches of this activity.
	 */
	private static int section = 1;
	public static final int SELECT_PIC_BY_PICK = 2;
	/**
	 * Day string to section number, so items from an already numbered day reuse its number.
	 */
	private Map<String, Integer> sectionMap = new HashMap<String, Integer>();
	private StickyGridAdapter adpter;
	private ListImageDirPopupWindow mListImageDirPopupWindow;
	private TextView succTv;
	private View ly_top;
	/**
	 * Directories already turned into an ImageFloder, so each directory is counted and listed
	 * once.
	 */
	private HashSet<String> mDirPaths = new HashSet<String>();
	int totalCount = 0;
	/**
	 * Mode from the "dao" extra (default 1): with 1 the done button uploads, and any other value
	 * returns or forwards the selected paths.
	 */
	private int dao;
	private String time;
	/**
	 * Alias of mGirdList, used to look up each selected path's date when working out the result
	 * time.
	 */
	private List<GridItem> upGirdList;
	private int fromAct;
	/**
	 * The list, fileKey, RequestURL and param fields are stored by uploadFile so that the result
	 * callback can continue the upload chain.
	 */
	List<GridItem> list;
	String fileKey,RequestURL;
	Map<String, String> param;
	private int size;
	private Jour jour;
	private MemberService memberService;
	private Bitmap bit;
	/**
	 * Index into list of the image whose upload result arrives next; it grows by one per
	 * successful upload.
	 */
	private int upload = 0;
	private DatabaseHelper db;
	private User user;
	 /**
	  * Paths already uploaded, kept in ListDataCache under "isupdata"; a missing entry starts an
	  * empty list.
	  */
	 private List<UpImage> upimage;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectpic);
		QBabyApplication.getInstance().addActivity(this);
		// The dialog stays up until the scan callback has built the grid.
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
		MAX_SEL_ENABLE = getIntent().getIntExtra("TotalNum", 1);
		dao = getIntent().getIntExtra("dao", 1);
		time = getIntent().getStringExtra("time");
		fromAct = getIntent().getIntExtra("fromAct", 1);
		mGridView = (GridView) findViewById(R.id.asset_grid);
		mScanner = new ImageScanner(this);
		memberService = new MemberService(this, this);
		 upimage = (List<UpImage>) ListDataCache.getInstance().getData(
					"isupdata", UpImage.class);
			if(upimage==null){
				upimage = new ArrayList<UpImage>();
			}
		 db = new DatabaseHelper(this);
		 user = db.getUser();
		// The jour carries the baby id from ParameterConfig.relation and the id of the locally
		// stored user. Both must be non-null here. Only the baby id is read later, in
		// toUploadFile.
		jour = new Jour();
		Baby b = new Baby();
		b.setId(ParameterConfig.relation.getBaby().getId());
		jour.setBaby(b);
		User u = new User();
		u.setId(user.getId());
		jour.setUser(u);
		

		// Selection and header state are static, so they would otherwise survive from an earlier
		// instance.
		if (StickyGridAdapter.mSelectedImage != null)
			StickyGridAdapter.mSelectedImage.clear();
		if (StickyGridAdapter.headhs != null)
			StickyGridAdapter.headhs.clear();

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		mScreenHeight = outMetrics.heightPixels;

		// The popup this button shows is only built once the scan has completed.
		initEvent();

		// 实例化要显示已选图片的TextView
		succTv = (TextView) findViewById(R.id.id_sel_count);
		succTv.setText("完成(0/" + MAX_SEL_ENABLE + ")");
		succTv.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// In upload mode (dao == 1) the else branch uploads; every other mode passes the
				// chosen paths on as ImageBean objects.
				if (dao != 1) {
					Intent intent = new Intent();
					ArrayList<ImageBean> filelist = new ArrayList<ImageBean>();
					ArrayList<GridItem> tmpArrayList = new ArrayList<GridItem>();
					// The selection is copied so later changes to the static set do not affect
					// this result.
					if (StickyGridAdapter.mSelectedImage != null)
						tmpArrayList.addAll(StickyGridAdapter.mSelectedImage);
					for (GridItem gridItem : tmpArrayList) {
						filelist.add(new ImageBean(gridItem.getPath()));
					}
					if (filelist != null) {
						if (fromAct == 1) {
							// For each selected path, the first matching grid item supplies a
							// date. A null time takes that date; otherwise the item's date
							// replaces time only when DateUtil.compare_date returns -1. The inner
							// break stops after the first match.
							if (dao == 2) {
								for (GridItem img : tmpArrayList) {
									for (GridItem item : upGirdList) {
										if (img.getPath().equals(item.getPath())) {
											if (time == null) {
												time = item.getTime();
												break;
											} else {
												if (DateUtil.compare_date(item.getTime(), time) == -1) {
													time = item.getTime();
												}
												break;
											}
										}
									}
								}
								// Mode 2 opens JourAddActivity directly with the files and the
								// resolved time, then closes this screen.
								Intent intent2 = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("files", filelist);
								bundle.putString("time", time);
								intent2.putExtras(bundle);
								intent2.setClass(SelectPicActivity.this,
										JourAddActivity.class);
								startActivity(intent2);
								finish();
							} else {

								// Other modes with fromAct 1 resolve the time the same way but
								// return it through setResult with SELECT_PIC_BY_PICK.
								for (GridItem img : tmpArrayList) {
									for (GridItem item : upGirdList) {
										if (img.getPath().equals(item.getPath())) {
											if (time == null) {
												time = item.getTime();
												break;
											} else {
												if (DateUtil.compare_date(item.getTime(), time) == -1) {
													time = item.getTime();
												}
												break;
											}
										}
									}
								}
								Intent intent2 = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("files", filelist);
								bundle.putString("time", time);
								intent2.putExtras(bundle);
								setResult(SelectPicActivity.SELECT_PIC_BY_PICK,intent2);
								finish();
							}
						}else{
							// When fromAct is not 1, the time received in the intent is returned
							// unchanged. The target class is set, but the intent is only used as a
							// result.
							Intent intent2 = new Intent(SelectPicActivity.this,JourUpdateActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("time", time);
							bundle.putSerializable("files", filelist);
							intent2.putExtras(bundle);
							setResult(SelectPicActivity.SELECT_PIC_BY_PICK,intent2);
							finish();
						}
					}
				} else {
					toUploadFile();
				}
			}
		});
		// 给查看大图按钮设置点击事件
		findViewById(R.id.id_look).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The preview opens for result with request code 2, which equals
				// SELECT_PIC_BY_PICK, so onActivityResult can forward its answer.
				if (StickyGridAdapter.mSelectedImage.size() > 0)
				{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("PAGENUM", 0);
					bundle.putInt("ispic", 0);
					bundle.putInt("dao", dao);
					bundle.putInt("fromAct", fromAct);
					bundle.putString("time", time);
					intent.putExtras(bundle);
					intent.setClass(SelectPicActivity.this,
							ImagesViewPagerActivity.class);
					startActivityForResult(intent, 2);
				} else
				{
					Toast.makeText(SelectPicActivity.this, "请先选择图片",Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 取消按钮的点击事件
		findViewById(R.id.id_cancel).setOnClickListener(
				new OnClickListener()
				{

					@Override
					public void onClick(View arg0)
					{
						finish();
					}
				});

		// 查询本地所有图片
		mScanner.scanImages(new ImageScanner.ScanCompleteCallBack()
		{
			@Override
			public void scanComplete(Cursor cursor)
			{
				String firstImage = null;
				// Runs once per media row and builds the directory map, the folder list and the
				// choice of the initial folder in a single pass.
				while (cursor.moveToNext())
				{
					// 获取图片的路径
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					if (firstImage == null)
						firstImage = path;

					// 获取该图片的父目录
					File parentFile = new File(path).getParentFile();
					// Rows whose path has no parent directory are skipped entirely.
					if (parentFile == null)
						continue;

					String dirPath = parentFile.getAbsolutePath();

					// 将图片存入图库Map中
					if (!mGruopMap.containsKey(dirPath))
					{
						List<GridItem> chileList = new ArrayList<GridItem>();
						chileList.add(new GridItem(path,
								getFileLastModifiedTime(new File(path))));
						mGruopMap.put(dirPath, chileList);
					} else
					{
						mGruopMap.get(dirPath).add(
								new GridItem(path,
										getFileLastModifiedTime(new File(path))));
					}

					// The rest of the loop body runs only the first time a directory is seen.
					if (mDirPaths.contains(dirPath))
						continue;

					mDirPaths.add(dirPath);
                    
					// 存入图片路径文件夹实体类
					ImageFloder imageFloder = new ImageFloder();
					imageFloder.setDir(dirPath);
					imageFloder.setFirstImagePath(path);

					// 找出当前文件夹下的所有以特定字符结尾的图片
					int picSize = parentFile.list(new FilenameFilter()
					{
						@Override
						public boolean accept(File dir, String filename)
						{
							return filename.endsWith(".jpg")
									|| filename.endsWith(".png")
									|| filename.endsWith(".jpeg")
									|| filename.endsWith(".JPG")
									|| filename.endsWith(".JPEG");
						}
					}).length;
					totalCount += picSize;

					imageFloder.setCount(picSize);
					mImageFloders.add(imageFloder);

					// Because the comparison is strict, ties keep the directory seen first. Counts
					// of 12, 30 and 30 select the second directory.
					if (picSize > mPicsSize)
					{
						mPicsSize = picSize;
						mImgDir = parentFile;
					}
					// mImgDir is still null only while every directory seen so far had a count of
					// 0. Such rows show a toast and are skipped.
					if (mImgDir == null)
					{
						Toast.makeText(getApplicationContext(), "请退出后重试....",0).show();
						continue;
					}
					// The list object is shared with mGruopMap, so rows added later for the same
					// directory still appear in it.
					mGirdList = mGruopMap.get(mImgDir.getAbsolutePath());
				}
				cursor.close();
				// The popup is built after the loop because it needs the completed mImageFloders
				// list.
				initListDirPopupWindw();

				// 按内容产生时间排序
				if (mGirdList == null)
					mGirdList = new ArrayList<GridItem>();
				// Section numbers are assigned in the order days are first met after sorting. For
				// example, days A, A, B with section at 1 get 1, 1, 2, and section ends at 3.
				Collections.sort(mGirdList, new YMComparator());
				// 标记分段数
				ListIterator<GridItem> it = mGirdList.listIterator();
				while (it.hasNext())
				{
					GridItem mGridItems = it.next();
					String ym = mGridItems.getTime();
					if (!sectionMap.containsKey(ym))
					{
						mGridItems.setSection(section);
						sectionMap.put(ym, section);
						section = section + 1;
					} else
					{
						mGridItems.setSection(sectionMap.get(ym));
					}
				}

				upGirdList = mGirdList;

				// 初始化要显示的GridView
				adpter = new StickyGridAdapter(SelectPicActivity.this,
						mGirdList, mGridView, new qOnMyItemClickListener(),
						new AllOnMyItemClickListener(), dao);

				mGridView.setAdapter(adpter);
				mProgressDialog.dismiss();
			}
		});
	}

	/** 获取图片的产生日期 */
	private static String getFileLastModifiedTime(File f)
	{
		// The exists check only prints a message. A missing file gives lastModified 0, which
		// formats as the epoch day in the local time zone.
		if (f.exists())
		{
			System.out.println("File Exist.");
		}
		long time = f.lastModified();
		// Day granularity, so every file from the same calendar day falls into one section.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String result = formatter.format(time);
		return result;
	}

	/**
	 * Toggles the item at index in the shown list. contains and remove rely on GridItem equality.
	 * A new item is refused with a toast once the limit is reached.
	 */
	class qOnMyItemClickListener implements QOnMyItemClickListener
	{

		@Override
		public void onItemClick(int index)
		{
			if (mGirdList != null)
			{
				if (StickyGridAdapter.mSelectedImage.contains(mGirdList.get(index)))
				{
					StickyGridAdapter.mSelectedImage.remove(mGirdList.get(index));
				} else
				{
					if (StickyGridAdapter.mSelectedImage.size() >= MAX_SEL_ENABLE)
					{
						Toast.makeText(SelectPicActivity.this,"图片已经超过" + MAX_SEL_ENABLE + "张", 0).show();
						return;
					}
					StickyGridAdapter.mSelectedImage.add(mGirdList.get(index));
				}
				succTv.setText("完成(" + StickyGridAdapter.mSelectedImage.size() + "/"
						+ MAX_SEL_ENABLE + ")");
				upGirdList = mGirdList;
				adpter.refreshAdapter(mGirdList);
			}
		}
	}

	/**
	 * Only refreshes the count label and the grid; it does not change the selection itself.
	 */
	class AllOnMyItemClickListener implements QOnMyItemClickListener
	{

		@Override
		public void onItemClick(int index)
		{
			succTv.setText("完成(" + StickyGridAdapter.mSelectedImage.size()
					+ "/" + MAX_SEL_ENABLE + ")");
			upGirdList = mGirdList;
			adpter.refreshAdapter(mGirdList);
		}
	}

	/**
	 * 本地图片文件夹列表
	 */
	private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();

	private void initListDirPopupWindw()
	{
		// 加载popuLayout
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.com_mark_utils_picsel_list_dir,null);
		// The popup is full width and 110dp shorter than the screen; dismissing it restores the
		// window's opacity.
		mListImageDirPopupWindow = new ListImageDirPopupWindow(
				LayoutParams.MATCH_PARENT,
				mScreenHeight - DimenUtil.dip2px(this, 110), mImageFloders,
				view);
		mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// 恢复背景颜色
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});

		// 设置选择文件夹的回调
		mListImageDirPopupWindow.setOnImageDirSelected(this);
		view.findViewById(R.id.id_cancel).setOnClickListener(
				new OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						mListImageDirPopupWindow.dismiss();
					}
				});
	}

	private void initEvent()
	{
		ly_top = findViewById(R.id.ly_top);
		// 为选择文件夹按钮设置点击事件，弹出popuWindow
		findViewById(R.id.sel_pic).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mListImageDirPopupWindow.setAnimationStyle(
						R.style.anim_popup_dir);
				mListImageDirPopupWindow.showAsDropDown(ly_top, 0, 0);

				// 设置背景颜色变暗
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// The window is dimmed while the folder popup is open.
				lp.alpha = .3f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/** 选择图片文件夹 */
	@Override
	public void selected(ImageFloder floder)
	{
		// The grid is rebuilt from the scanned map with a fresh adapter. sectionMap is not reset,
		// so days already numbered keep their numbers, and the static selection is kept across
		// folders.
		mImgDir = new File(floder.getDir());
		mGirdList = mGruopMap.get(mImgDir.getAbsolutePath());

		// 按内容产生时间排序
		Collections.sort(mGirdList, new YMComparator());
		// 标记分段数
		ListIterator<GridItem> it = mGirdList.listIterator();
		while (it.hasNext())
		{
			GridItem mGridItems = it.next();
			String ym = mGridItems.getTime();
			if (!sectionMap.containsKey(ym))
			{
				mGridItems.setSection(section);
				sectionMap.put(ym, section);
				section = section + 1;
			} else
			{
				mGridItems.setSection(sectionMap.get(ym));
			}
		}

		upGirdList = mGirdList;
		adpter = new StickyGridAdapter(this, mGirdList, mGridView,
				new qOnMyItemClickListener(), new AllOnMyItemClickListener(),
				dao);
		mGridView.setAdapter(adpter);

		mListImageDirPopupWindow.dismiss();
	}



	/**
	 * 上传选中的图片
	 */
	private void toUploadFile() {

		// With a stored password, "UserPsd" is sent; otherwise the third-party origin and id are
		// sent.
		String fileKey = "pic";
		Map<String, String> params = new HashMap<String, String>();
		// 与图片一起传递到服务器的参数
		params.put("BId", new StringBuilder(String.valueOf(jour.getBaby()
				.getId())).toString());

		params.put("UserId", new StringBuilder(String.valueOf(JsonUtil
				.getUserId())).toString());

		params.put("usefor", "5");
		if (JsonUtil.getUserPsd() != null && !JsonUtil.getUserPsd().equals("")) {
			params.put("UserPsd",new StringBuilder(
					String.valueOf(JsonUtil.getUserPsd())).toString());
		} else {
			params.put("ThirdOrigin", JsonUtil.getThirdOrigin());
			params.put("ThirdId", JsonUtil.getThirdId());
		}
		// The order of the upload follows the iteration order of the selection set.
		List<GridItem> list = new ArrayList<GridItem>(
				StickyGridAdapter.mSelectedImage);
		// 执行上传请求
		uploadFile(list,fileKey, "http://www.upload-host.example/mumu3/Upload", params);

	}

	
	/** 上传图片 */
	public void uploadFile(List<GridItem> list,String fileKey, String RequestURL,
			Map<String, String> param) {
		// An empty selection sends nothing and leaves the activity open.
		if (list == null || list.size() == 0) {
			return;
		}
		this.list = list;
		this.fileKey = fileKey;
		this.RequestURL = RequestURL;
		this.param = param;
		size = list.size();
		try {
				String img = list.get(0).getPath();
				try {
					// On success the image is re-encoded with GlobalUtils.revitionImageSize and
					// saved under its base name. If the bitmap is null, the original path is
					// uploaded and no "when" is set.
					bit = GlobalUtils.revitionImageSize(img);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bit != null) {
					param.put("when", list.get(0).getTime());
					// Strips the directory and the extension: "/x/DCIM/a.jpg" becomes "a".
					String newStr = img.substring(img.lastIndexOf("/") + 1,
							img.lastIndexOf("."));
					img = FileUtil.saveBitmap(bit, "" + newStr);
					bit.recycle();
				}

				// Progress broadcast: isup 1, total count, and index 0 for the first file.
				Intent intent = new Intent();
				intent.setAction("uploadaction");
				intent.putExtra("isup", "1");
				intent.putExtra("max", size + "");
				intent.putExtra("index", "0");
				sendBroadcast(intent);
				memberService.sendImagesUpload(img, fileKey, RequestURL, param,
						this);
				 // The activity finishes right after the first request; later results still arrive
				 // through this instance's callbacks.
				 finish();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 上传图片回调
	@Override
	public void onAPIDataSuccess(String requestTag) {
	}
	
	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// Success is signalled through this failure callback when the error text equals the fixed
		// success string; onAPIDataSuccess does nothing.
		if (error.equals("成功")) {
			UpImage upim = new UpImage();
			// The path of the image that just finished is added to the persisted uploaded list.
			upim.setUrl(list.get(upload).getPath());
			upimage.add(upim);
			ListDataCache.getInstance().saveData(upimage, "isupdata");
			// After the last file, isup 0 is broadcast; otherwise isup 1 is sent with the next
			// index.
			if (upload == list.size() - 1) {
				Intent intent = new Intent();
				intent.setAction("uploadaction");
				intent.putExtra("isup", "0");
				sendBroadcast(intent);
			}else{
				Intent intent = new Intent();
				intent.setAction("uploadaction");
				intent.putExtra("isup", "1");
				intent.putExtra("max", size + "");
				intent.putExtra("index", (upload + 1) + "");
				sendBroadcast(intent);
			}
			// With 3 files, the result for index 0 broadcasts index 1 and sends list[1]. After
			// index 2, isup 0 is broadcast, upload becomes 3 and the chain stops.
			upload++;
			if (upload < list.size()) {
				String img = list.get(upload).getPath();
				try {
					for (GridItem item : upGirdList) {
						// Every pass puts the same value: the date of the file about to be sent.
						param.put("when", list.get(upload).getTime());
					}
					bit = GlobalUtils.revitionImageSize(img);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bit != null) {
					String newStr = img.substring(img.lastIndexOf("/") + 1,
							img.lastIndexOf("."));
					img = FileUtil.saveBitmap(bit, "" + newStr);
					bit.recycle();
				}
				memberService.sendImagesUpload(img, fileKey, RequestURL, param,
						this);
			}
		} else {
			// Any other error broadcasts isup 2 and stops the chain; the remaining files are not
			// sent.
			Intent intent = new Intent();
			intent.setAction("uploadaction");
			intent.putExtra("isup", "2");
			sendBroadcast(intent);
			Toast.makeText(this, "网络可能出问题，请重试.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	protected void onResume() {
		super.onResume();
		// Refreshes the label and the grid after returning, for example from the preview, which
		// may have changed the shared selection.
		if (adpter != null) {
			succTv.setText("完成(" + StickyGridAdapter.mSelectedImage.size() + "/"
					+ MAX_SEL_ENABLE + ")");
			upGirdList = mGirdList;
			adpter.refreshAdapter(mGirdList);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result from the preview (request code 2) with data is passed unchanged to this
		// screen's caller, and this screen closes.
		if (requestCode == SELECT_PIC_BY_PICK && data != null) {
			ArrayList<ImageBean> filelist = new ArrayList<ImageBean>();
			setResult(SELECT_PIC_BY_PICK,data);
			finish();
		}
	}
	
    @Override  
    protected void onDestroy() {  
            super.onDestroy();  
            // Releases the static image references and clears the image loader's memory cache.
            JourActivity.images = null;
            mGirdList = null;
            ImageLoader.getInstance().clearMemoryCache();
            System.gc();  
    }  
  
    @Override
    protected void onStop() {
    	super.onStop();
    	// mGirdList is kept here, unlike in onDestroy, so the grid can be refreshed in onResume.
    	JourActivity.images = null;
        ImageLoader.getInstance().clearMemoryCache(); 
    	System.gc();
    }
}

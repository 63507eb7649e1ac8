/*
 * Lets the user pick up to TotalNum images from a folder listing passed in as "data", and returns
 * the chosen set. A grid tap on an unchecked item adds a thumbnail to the select_layout strip,
 * compresses the file and records an ImageBean in filelist and the checkbox in cblist. These three
 * collections are kept in the same order, so one index names one picked image in each. A preview
 * overlay pages through filelist in a ViewFlipper, with PAGENUM as the shown page, changed by
 * flings and by deletions. sendfiles returns filelist under "files" with result code SELECT_OK.
 */
package com.lanrarel.qbaby.activity.base.picture;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.utils.ImageBean;
import com.lanrarel.qbaby.activity.utils.ImageUtil;
import com.lanrarel.qbaby.activity.utils.QToast;
import com.lanrarel.qbaby.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

public class ImgsActivity extends BaseActivity implements GestureDetector.OnGestureListener {
	public static final int SELECT_PIC_BY_PICK = 2;
	Bundle bundle;
	GridView imgGridView;
	LinearLayout select_layout;
	RelativeLayout relativeLayout2;
	Button choise_button;
	FileTraversal fileTraversal;
	ViewFlipper flipper;// 图像轮换的控制器
	private GestureDetector detector;// 动作检测类
	private GestureDetector gestureDetector;
	ImgsAdapter imgsAdapter;
	/**
	 * Upper limit on picks, read from the extras; the counter on choise_button shows strip size
	 * over this value.
	 */
	int TotalNum = 0;// 控制需要选择的总数
	Util util; // 图片加载工具类
 	LinearLayout previwLL;
	/**
	 * Index of the flipper page on screen, kept equal to an index into filelist, cblist and the
	 * strip.
	 */
	int PAGENUM = 0;// 显示的图片是第几张
	static final int SELECT_OK = 100;
	static final int SELECT_NO = 101;
	ArrayList<CheckBox> cblist = new ArrayList<CheckBox>();
	/**
	 * Maps a grid position to its strip thumbnail so deselecting in the grid can remove the
	 * matching thumbnail.
	 */
	HashMap<Integer, ImageView> hashImage;// 缓存的缩略图
	ArrayList<ImageBean> filelist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.picture_grally);
		previwLL = (LinearLayout) findViewById(R.id.previw_ll);
		flipper = (ViewFlipper) findViewById(R.id.main_flipper);
		imgGridView = (GridView) findViewById(R.id.gridView1);
		bundle = getIntent().getExtras();
		this.fileTraversal = (FileTraversal) bundle.getParcelable("data");
		imgsAdapter = new ImgsAdapter(this, this.fileTraversal.filecontent,
				onItemClickClass);
		imgGridView.setAdapter(imgsAdapter);
		select_layout = (LinearLayout) findViewById(R.id.selected_image_layout);
		relativeLayout2 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		this.choise_button = (Button) findViewById(R.id.button3);
		hashImage = new HashMap<Integer, ImageView>();
		if (bundle != null) {
			TotalNum = bundle.getInt("TotalNum");
		}
		// The counter starts at 0 over TotalNum, since the strip is empty after inflation.
		choise_button.setText("完成(" + select_layout.getChildCount() + "/"
				+ TotalNum + ")");
		if (filelist == null)
			filelist = new ArrayList<ImageBean>();
		util = new Util(this);
		// Fed every touch from dispatchTouchEvent so flings are caught anywhere on screen.
		detector = new GestureDetector(this);
	}

	// 图片的点击事件(ADD)
	ImgsAdapter.OnItemClickClass onItemClickClass = new ImgsAdapter.OnItemClickClass() {
		@Override
		public void OnItemClick(View v, int Position, CheckBox checkBox) {
			String filapath = fileTraversal.filecontent.get(Position);
			// The only checkboxes left unchecked in cblist are ones just cleared, so the loop
			// below finds this one and removes the same index from filelist, keeping both lists
			// aligned.
			if (checkBox.isChecked()) { // 已选中时取消选中
				checkBox.setChecked(false);
				select_layout.removeView(hashImage.get(Position));
				choise_button.setText("完成(" + select_layout.getChildCount() + "/"
						+ TotalNum + ")");
				int size = cblist.size();
				for (int i = 0; i < size; i++) {
					if (!cblist.get(i).isChecked()) {
						cblist.remove(i);
						filelist.remove(i);
						return;
					}
				}
			} else {
				// New picks are accepted only while the strip holds fewer than TotalNum
				// thumbnails; otherwise a toast says the selection is full.
				if (select_layout.getChildCount() < TotalNum) {
					try {
						checkBox.setChecked(true);
						ImageView imageView = iconImage(filapath, Position,
								checkBox);
						if (imageView != null) {
							hashImage.put(Position, imageView);
							// filelist stores the path returned by ImageUtil.compressImage, not
							// the original file path, so the returned list refers to those paths.
							String newPath = ImageUtil.compressImage(filapath);
							filelist.add(new ImageBean(newPath));
							select_layout.addView(imageView);
							choise_button.setText("完成("
									+ select_layout.getChildCount() + "/"
									+ TotalNum + ")");
							cblist.add(checkBox);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				} else {
						QToast.showToast("哎呀，照片已经选满了~");
				}
			}
		}

	};

	@SuppressLint("NewApi")
	public ImageView iconImage(String filepath, int i, final CheckBox checkBox)
			throws FileNotFoundException {
		// The thumbnail is square, 10 px smaller than the measured height of relativeLayout2, with
		// a 10 px gap to its right.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				relativeLayout2.getMeasuredHeight() - 10,
				relativeLayout2.getMeasuredHeight() - 10);
		param.rightMargin = 10;
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(param);
		imageView.setBackgroundResource(R.drawable.bg_pic);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setAlpha(100.0f);
		// The bitmap is loaded through Util and set later by imgCallBack.
		util.imgExcute(imageView, imgCallBack, filepath);
		imageView.setOnClickListener(new ImgOnclick(filepath, checkBox));
		return imageView;
	}
	
	ImgCallBack imgCallBack = new ImgCallBack() {
		@Override
		public void resultImgCall(ImageView imageView, Bitmap bitmap) {
			imageView.setImageBitmap(bitmap);
		}
	};
	
	// 小图片的点击事件(ADD)
	class ImgOnclick implements View.OnClickListener {
		String filepath;
		CheckBox checkBox;

		public ImgOnclick(String filepath, CheckBox checkBox) {
			this.filepath = filepath;
			this.checkBox = checkBox;
		}

		@Override
		public void onClick(View arg0) {
			checkBox.setChecked(false);
			select_layout.removeView(arg0);
			choise_button.setText("完成(" + select_layout.getChildCount() + "/"
					+ TotalNum + ")");
			int size = cblist.size();
			int delPage = 0;
			for (int i = 0; i < size; i++) {
				// Finds the index just cleared; delPage keeps it so the preview can drop the same
				// page.
				if (!cblist.get(i).isChecked()) { // 删除反选记录
					delPage = i;
					cblist.remove(i);
					filelist.remove(i);
					break;
				}
			}
			// A visibility of 0 is View.VISIBLE, so the flipper is updated only while the preview
			// is open.
			if (previwLL.getVisibility() == 0 ) {
				int count = filelist.size();
				if (count == 0) // 没有图片时退出
					previwLL.setVisibility(View.GONE);
				else {
					flipper.removeViewAt(delPage);
					// A page at or after the shown one moves PAGENUM back by one. Example: PAGENUM
					// 2 and delPage 1 give 1, the same image as before; PAGENUM 0 stays 0.
					if (PAGENUM >= delPage && PAGENUM > 0) {
						PAGENUM--;
					}
					flipper.setDisplayedChild(PAGENUM);
				}
			}

		}
	}

	// (gallary)返回键
	public void tobreak(View view) {
		finish();
	}

	// 完成上传列表
	public void sendfiles(View view) {
		Intent intent = new Intent(ImgsActivity.this, ImgFileListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("files", filelist);
		intent.putExtras(bundle);
		setResult(SELECT_OK, intent);
		finish();
	}

	// 显示上传列表
	public void previewfiles(View view) {
		previwLL.setVisibility(View.VISIBLE);
		// An empty click listener makes the overlay clickable, so taps on it are consumed and do
		// not reach the grid beneath.
		previwLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		setPhoto();
	}

	// 返回
	public void backtoimgs(View view) {
		previwLL.setVisibility(View.GONE);
	}

	// 删除照片
	public void trash(View view) {
		// Removes the shown image from all four parallel collections at PAGENUM, so their indices
		// stay aligned.
		filelist.remove(PAGENUM);
		cblist.get(PAGENUM).setChecked(false);
		cblist.remove(PAGENUM);
		select_layout.removeViewAt(PAGENUM);
		choise_button.setText("完成(" + select_layout.getChildCount() + "/" + TotalNum
				+ ")");
		int count = filelist.size();
		if (count == 0)
			previwLL.setVisibility(View.GONE);
		else {
			// At page 0 the next image slides into index 0; otherwise PAGENUM steps back. Example:
			// 3 images with PAGENUM 2 leaves 2 images showing page 1.
			if (PAGENUM == 0 ) { // 此时viewFlipper需要还原到第一张
				flipper.removeViewAt(PAGENUM);
			} else {
				flipper.removeViewAt(PAGENUM);
				PAGENUM--;
			}
			flipper.setDisplayedChild(PAGENUM);
		}
	}

	// 设置要显示的图片
	public void setPhoto() {
		// Rebuilds every page from filelist and restarts at the first one; -1 in the layout params
		// is MATCH_PARENT.
		flipper.removeAllViews();
		PAGENUM = 0;
		int count = filelist.size();
		for (int i = 0; i < count; i++) {
			LinearLayout picLinearLayout1 = new LinearLayout(this);
			picLinearLayout1.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
			picLinearLayout1.setOrientation(LinearLayout.VERTICAL);
			picLinearLayout1.setGravity(android.view.Gravity.CENTER);

			ImageView imageView1 = new ImageView(this);
			imageView1.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
			imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageBean temp = this.filelist.get(i);
			setImageBitmap(imageView1, temp.getPath());
			picLinearLayout1.addView(imageView1);
			flipper.addView(picLinearLayout1, i);
		}
		flipper.setDisplayedChild(PAGENUM);
	}

	private void setImageBitmap(ImageView img, String url) {
		try {
			ImageLoader.getInstance().displayImage(url, img);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees the event before normal dispatch, so grid and strip clicks still work.
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A horizontal travel over 120 px counts as a page swipe; smaller or vertical flings
		// change nothing.
		final int FLING_MIN_DISTANCE = 120;
		// 由右向左滑动
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));
			// Paging stops at both ends. Example: with 3 images at PAGENUM 2, a leftward fling
			// sets the animations but does not move.
			if (PAGENUM < filelist.size() - 1){
				flipper.showNext();
				PAGENUM++;
			}
		} else if (e1.getX() - e2.getX() < -FLING_MIN_DISTANCE) {// 由左向右滑动
			flipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));
			if (PAGENUM > 0) {
				flipper.showPrevious();
				PAGENUM--;
			}

		}
		return true;
	}

	class BottomImgIcon implements AdapterView.OnItemClickListener {
		int index;

		public BottomImgIcon(int i) {
			index = i;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}

	}

}

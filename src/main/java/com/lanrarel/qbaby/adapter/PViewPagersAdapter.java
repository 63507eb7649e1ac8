/*
 * Supplies a ViewPager with full-screen, zoomable pages of local image files listed as grid items.
 * For each page, instantiateItem inflates a layout, starts an asynchronous load of the item's file
 * path through the shared ImageLoader, and attaches the layout to the pager. The inflated view
 * itself serves as the page key, which isViewFromObject and destroyItem depend on. Tapping an
 * image finishes the hosting Activity.
 */
package com.lanrarel.qbaby.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.photoview.PhotoView;
import com.lanrarel.qbaby.stickyheadergridview.GridItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.List;

public class PViewPagersAdapter extends PagerAdapter {

	private Activity				context;
	private List<GridItem>			picList;
	private DatabaseHelper			db;

	public PViewPagersAdapter(Activity activity, List<GridItem> list) {
		context = activity;
		picList = list;
		db = new DatabaseHelper(activity);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so the pager shows nothing instead of failing.
		return picList == null ? 0 : picList.size();
	}

	public List<GridItem> getmList() {
		return picList;
	}

	public void setmList(List<GridItem> mList) {
		// Does not notify the pager; ViewPager throws if the count changes without
		// notifyDataSetChanged, so callers must call it themselves or use refreshView.
		picList = mList;
	}

	@Override
	public View instantiateItem(ViewGroup view, int position) {
		// Inflated with no parent so that addView below can attach it at MATCH_PARENT in both
		// directions.
		View view2 = LayoutInflater.from(context).inflate(R.layout.image_detail_layout, null);
		final PhotoView photoView = (PhotoView) view2.findViewById(R.id.image_detail_photoview);
		final ProgressBar progressBar = (ProgressBar) view2.findViewById(R.id.image_detail_progressbar);
		progressBar.setVisibility(View.GONE);
		// 点击事件，关闭界面
		photoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				context.finish();
			}
		});
		// ImageLoader加载本地图片
		String imgId = picList.get(position).getPath();
		File file = new File(imgId);
		Uri uri = Uri.fromFile(file);
		ImageLoader.getInstance().displayImage(Uri.decode(uri.toString()), photoView, GlobalUtils.getDisplayImageOptions(),
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						progressBar.setVisibility(View.GONE);
					}
				});
		view.addView(view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return view2;
	}

	public void refreshView(List<GridItem> picList) {
		this.picList = picList;
		notifyDataSetChanged();
	}

	/**
	 * The default reports every page as unchanged, so refreshView does not rebuild pages already
	 * attached.
	 */
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}

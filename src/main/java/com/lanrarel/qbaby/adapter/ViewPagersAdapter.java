/*
 * Supplies a ViewPager with zoomable pages of local image files, one page per grid item's path.
 * ViewPager calls instantiateItem to inflate a page, start an asynchronous load through the shared
 * ImageLoader and add the page to the pager. The returned view doubles as the page key, so
 * isViewFromObject compares by identity and destroyItem removes it directly. Tapping an image
 * finishes the hosting Activity, and refreshView is the way to replace the list and tell the
 * pager.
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

public class ViewPagersAdapter extends PagerAdapter {

	private Activity				context;
	private List<GridItem>			picList;
	private DatabaseHelper			db;

	public ViewPagersAdapter(Activity _context, List<GridItem> mGirdList) {
		context = _context;
		picList = mGirdList;
		db = new DatabaseHelper(_context);
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so instantiateItem is never asked for a position.
		return picList == null ? 0 : picList.size();
	}

	public List<GridItem> getmList() {
		return picList;
	}

	public void setmList(List<GridItem> mList) {
		// No notification is sent; if the count changes, ViewPager throws unless
		// notifyDataSetChanged follows.
		this.picList = mList;
	}

	@Override
	public View instantiateItem(ViewGroup pager, int position) {
		// The layout is inflated without a parent and attached below with MATCH_PARENT for width
		// and height.
		View image_detail_layout = LayoutInflater.from(context).inflate(R.layout.image_detail_layout, null);
		PhotoView photoView = (PhotoView) image_detail_layout.findViewById(R.id.image_detail_photoview);
		final ProgressBar progressBar = (ProgressBar) image_detail_layout.findViewById(R.id.image_detail_progressbar);
		progressBar.setVisibility(View.GONE);
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				context.finish();
			}
		});
		GridItem gridItem = picList.get(position);
		File file = new File(gridItem.getPath());
		Uri uri = Uri.fromFile(file);
		// ImageLoader加载本地图片
		ImageLoader.getInstance().displayImage(Uri.decode(uri.toString()), photoView, GlobalUtils.getDisplayImageOptions(),
				new ImageLoadingListener() {
					// The spinner is visible only between load start and whichever of failure,
					// completion or cancellation comes first.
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
		pager.addView(image_detail_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image_detail_layout;
	}

	/**
	 * 刷新页面
	 */
	public void refreshView(List<GridItem> picList) {
		this.picList = picList;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the default, which treats every page as unchanged when notifyDataSetChanged runs.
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

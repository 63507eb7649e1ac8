/*
 * Supplies a ViewPager with zoomable pages of network photos, building each address from a stored
 * configuration value and the photo's own path. instantiateItem inflates a page, starts an
 * asynchronous load through the shared ImageLoader and attaches the page. The page view itself is
 * the key that isViewFromObject and destroyItem compare and remove. Tapping an image finishes the
 * hosting Activity, and refreshView replaces the photo list and notifies the pager.
 */
package com.lanrarel.qbaby.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Config;
import com.lanrarel.qbaby.activity.model.Photo;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 用于ViewPager适配器
 * 
 */
public class ViewPagerAdapter extends PagerAdapter {

	private Activity				context;
	private List<Photo>				picList;
	/**
	 * Queried on every page creation for the address prefix.
	 */
	private DatabaseHelper			db;

	public ViewPagerAdapter(Activity _context, List<Photo> _picList) {
		context = _context;
		picList = _picList;
		db = new DatabaseHelper(_context);
	}

	@Override
	public int getCount() {
		return picList == null ? 0 : picList.size();
	}

	public List<Photo> getmList() {
		return picList;
	}

	/**
	 * Swaps the list without notifying; if the count changes, ViewPager throws unless
	 * notifyDataSetChanged follows.
	 */
	public void setmList(List<Photo> mList) {
		this.picList = mList;
	}

	@Override
	public View instantiateItem(ViewGroup view, int position) {
		View view2 = LayoutInflater.from(context).inflate(R.layout.image_detail_layout, null);
		PhotoView photoView = (PhotoView) view2.findViewById(R.id.image_detail_photoview);
		final ProgressBar progressBar = (ProgressBar) view2.findViewById(R.id.image_detail_progressbar);
		// The spinner starts hidden; the listener shows it on load start, and each of the other
		// three callbacks hides it again.
		progressBar.setVisibility(View.GONE);
		// The address loaded below is the first config row's value followed by the photo's oUrl,
		// e.g. prefix P and path a.jpg give Pa.jpg; an empty config table throws.
		photoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				context.finish();
			}
		});
		// ImageLoader加载网络图片
		ImageLoader.getInstance().displayImage(((Config) db.getConfigs().get(0)).getKeyValue() + picList.get(position).getoUrl(), photoView,
				GlobalUtils.getDisplayImageOptions(), new ImageLoadingListener() {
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

	/**
	 * 刷新页面
	 */
	public void refreshView(List<Photo> picList) {
		this.picList = picList;
		notifyDataSetChanged();
	}

	/**
	 * The default reports every page as unchanged, so after refreshView pages already attached
	 * keep their views.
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

/*
 * Supplies the grid of pictures in one folder, each a thumbnail with a check box, and forwards
 * taps to an OnItemClickClass along with that item's check box. Views are built once per position
 * and kept in views, never recycled. Because of that, each check box keeps its state while
 * scrolling and each thumbnail is requested only once.
 */
package com.lanrarel.qbaby.activity.base.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lanrarel.qbaby.R;

import java.util.List;

/**一个文件夹中的图片，每张图片带一个选择框
 */
public class ImgsAdapter extends BaseAdapter {

	Context context;
	List<String> data;
	// 每个位置固定一个View，选择框的状态跟着图片走
	View[] views;
	Util util;
	OnItemClickClass onItemClickClass;

	public ImgsAdapter(Context context, List<String> data, OnItemClickClass onItemClickClass) {
		this.context = context;
		this.data = data;
		this.onItemClickClass = onItemClickClass;
		// One slot per picture, fixed at the list's size when the adapter is built.
		views = new View[data.size()];
		util = new Util(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored: a stored view is returned as it is; otherwise a new one is
		// inflated, wired up and stored for this position.
		View view = views[position];
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.picture_item, parent, false);
			Holder holder = new Holder();
			holder.imageView = (ImageView) view.findViewById(R.id.imageView1);
			holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
			view.setTag(holder);
			// The whole item reacts to taps and passes its own position and check box, so the
			// handler decides how to toggle and count selections.
			view.setOnClickListener(new OnPhotoClick(position, holder.checkBox));
			views[position] = view;
			// The thumbnail load starts only when the view is first created; the callback puts the
			// bitmap on this item's ImageView.
			util.imgExcute(holder.imageView, imgCallBack, data.get(position));
		}
		return view;
	}

	class Holder {
		ImageView imageView;
		CheckBox checkBox;
	}

	// 缩略图加载完
	ImgCallBack imgCallBack = new ImgCallBack() {
		@Override
		public void resultImgCall(ImageView imageView, Bitmap bitmap) {
			imageView.setImageBitmap(bitmap);
		}
	};

	// 点击图片
	class OnPhotoClick implements View.OnClickListener {
		int position;
		CheckBox checkBox;

		OnPhotoClick(int position, CheckBox checkBox) {
			this.position = position;
			this.checkBox = checkBox;
		}

		@Override
		public void onClick(View v) {
			// With no handler given, taps do nothing.
			if (onItemClickClass != null) {
				onItemClickClass.OnItemClick(v, position, checkBox);
			}
		}
	}

	public interface OnItemClickClass {
		public void OnItemClick(View v, int Position, CheckBox checkBox);
	}
}

/*
 * Stand-in for ListImageDirPopupWindow (com.mark.imageloader), code from an image-picker
 * demo that no registry serves: a popup listing the image folders, each row showing the
 * folder's name, picture count and first picture; a row click reports the folder.
 */
package com.mark.imageloader;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.ImageFloder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListImageDirPopupWindow extends PopupWindow {

	public interface OnImageDirSelected {
		void selected(ImageFloder floder);
	}

	private final List<ImageFloder> datas;
	private OnImageDirSelected imageDirSelected;

	public ListImageDirPopupWindow(int width, int height, List<ImageFloder> datas, View convertView) {
		super(convertView, width, height, true);
		this.datas = datas;
		setOutsideTouchable(true);
		// without a background a touch outside the popup does not dismiss it
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		ListView listDir = (ListView) convertView.findViewById(R.id.id_list_dir);
		listDir.setAdapter(new DirAdapter(LayoutInflater.from(convertView.getContext())));
		listDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (imageDirSelected != null) {
					imageDirSelected.selected(ListImageDirPopupWindow.this.datas.get(position));
				}
			}
		});
	}

	public void setOnImageDirSelected(OnImageDirSelected imageDirSelected) {
		this.imageDirSelected = imageDirSelected;
	}

	private class DirAdapter extends BaseAdapter {

		private final LayoutInflater inflater;

		DirAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.com_mark_utils_picsel_list_dir_item, parent, false);
			}
			ImageFloder floder = datas.get(position);
			String dir = floder.getDir();
			String name = dir == null ? "" : dir.substring(dir.lastIndexOf('/') + 1);
			((TextView) convertView.findViewById(R.id.id_dir_item_name)).setText(name);
			((TextView) convertView.findViewById(R.id.id_dir_item_count)).setText(floder.getCount() + "张");
			ImageView image = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
			ImageLoader.getInstance().displayImage("file://" + floder.getFirstImagePath(), image);
			return convertView;
		}
	}
}

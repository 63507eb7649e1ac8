/*
 * Lists the image folders found by Util.localImgFileList, each with its name, its picture count
 * and its first picture as a cover. Tapping a folder opens ImgsActivity for picking and passes it
 * the folder and the pick limit. When that screen returns SELECT_OK, the same result code and data
 * go back to this screen's caller and this screen closes. Covers load asynchronously through
 * Util.imgExcute and are kept in bitmaps by position, so scrolling back does not load them again.
 */
package com.lanrarel.qbaby.activity.base.picture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.base.BaseActivity;

import java.util.List;

/**图片文件夹列表，点击文件夹进入ImgsActivity选择图片，选好的图片返回给调用者
 */
public class ImgFileListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Request code for ImgsActivity, checked again in onActivityResult.
	 */
	static final int SELECT_IMGS = 1;
	// 没有指定时最多选9张
	static final int DEFAULT_TOTAL_NUM = 9;

	ListView listView;
	Util util;
	List<FileTraversal> locallist;
	/**
	 * One slot per folder, at the same index as in locallist; a null slot means that cover has not
	 * loaded yet.
	 */
	Bitmap[] bitmaps;
	/**
	 * Pick limit passed on to ImgsActivity, read from the TotalNum extra or 9 when the extra is
	 * absent.
	 */
	int TotalNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.picture_file_list);
		TotalNum = getIntent().getIntExtra("TotalNum", DEFAULT_TOTAL_NUM);

		Button backBtn = (Button) findViewById(R.id.button1);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.listView1);
		util = new Util(this);
		locallist = util.localImgFileList();
		// Sized after the folder list is read, so every position has a cover slot.
		bitmaps = new Bitmap[locallist.size()];
		listView.setAdapter(new ImgFileListAdapter());
		listView.setOnItemClickListener(this);
		// An empty result still shows the empty list, with a toast added.
		if (locallist.size() == 0) {
			DisplayToast("没有找到图片");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ImgsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("data", locallist.get(position));
		bundle.putInt("TotalNum", TotalNum);
		intent.putExtras(bundle);
		startActivityForResult(intent, SELECT_IMGS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选好了图片，交给调用者
		if (requestCode == SELECT_IMGS && resultCode == ImgsActivity.SELECT_OK) {
			setResult(resultCode, data);
			finish();
		}
	}

	class ImgFileListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return locallist.size();
		}

		@Override
		public Object getItem(int position) {
			return locallist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ImgFileListActivity.this).inflate(
						R.layout.picture_file_adapter, parent, false);
				holder = new Holder();
				holder.photo = (ImageView) convertView.findViewById(R.id.filephoto_imgview);
				holder.name = (TextView) convertView.findViewById(R.id.filename_textview);
				holder.count = (TextView) convertView.findViewById(R.id.filecount_textview);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			FileTraversal ft = locallist.get(position);
			holder.name.setText(ft.filename);
			holder.count.setText(ft.filecontent.size() + "张");
			// 文件夹的第一张图作为封面
			holder.photo.setTag(position);
			// The position tag lets CoverCallBack check that a reused row still shows this folder.
			// Setting a null bitmap clears an old cover left over from a reused row.
			holder.photo.setImageBitmap(bitmaps[position]);
			// Loads only when no cover is cached and the folder has pictures, so an empty folder
			// keeps a blank image.
			if (bitmaps[position] == null && ft.filecontent.size() > 0) {
				util.imgExcute(holder.photo, new CoverCallBack(position), ft.filecontent.get(0));
			}
			return convertView;
		}
	}

	class Holder {
		ImageView photo;
		TextView name;
		TextView count;
	}

	// 封面加载完，View已被别的行复用时不显示
	class CoverCallBack implements ImgCallBack {
		int position;

		CoverCallBack(int position) {
			this.position = position;
		}

		@Override
		public void resultImgCall(ImageView imageView, Bitmap bitmap) {
			// The bitmap is cached even if the row has moved on, so the next getView for this
			// position shows it without loading again.
			bitmaps[position] = bitmap;
			// For example, if the row view now shows position 7 when cover 2 finishes, the tag 7
			// does not equal 2 and the image is not set.
			if (Integer.valueOf(position).equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}

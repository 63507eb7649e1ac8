/*
 * Lists the device's picture folders from the media store and loads small thumbnails off the main
 * thread. localImgFileList groups the stored image paths by parent folder. imgExcute hands one
 * path to a task on a shared three-thread pool; the task decodes it with getPathBitmap and, on the
 * main thread, passes any non-null bitmap to the caller's ImgCallBack together with the ImageView
 * it was given.
 */
package com.lanrarel.qbaby.activity.base.picture;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**图片选择用的工具：列出图片文件夹，后台加载缩略图
 */
public class Util {

	// 缩略图的最大边长
	private static final int THUMB_SIZE = 200;
	// 加载缩略图的线程，排队不限长，快速滑过很多图片也不会被拒绝
	private static final Executor THUMB_EXECUTOR = Executors.newFixedThreadPool(3);

	/**
	 * Only used to reach the content resolver when listing pictures.
	 */
	Context context;

	public Util(Context context) {
		this.context = context;
	}

	/**
	 * 手机上所有含有图片的文件夹，按最近修改排序
	 * @return
	 */
	public List<FileTraversal> localImgFileList() {
		// A LinkedHashMap keeps folders in first-seen order. Rows come newest first, so the folder
		// holding the most recently modified picture is listed first.
		Map<String, FileTraversal> folders = new LinkedHashMap<String, FileTraversal>();
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null,
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path == null) {
					continue;
				}
				File file = new File(path);
				File parent = file.getParentFile();
				// Rows whose file no longer exists on disk are skipped, so no folder is made for
				// them.
				if (parent == null || !file.exists()) {
					continue;
				}
				FileTraversal ft = folders.get(parent.getAbsolutePath());
				if (ft == null) {
					ft = new FileTraversal();
					ft.filename = parent.getName();
					folders.put(parent.getAbsolutePath(), ft);
				}
				ft.filecontent.add(file.getAbsolutePath());
			}
		} catch (Exception e) {
			// A failed query is only logged. Folders gathered before the failure are still
			// returned.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new ArrayList<FileTraversal>(folders.values());
	}

	/**
	 * 后台加载缩略图，加载完在主线程回调
	 * @param imageView
	 * @param icb
	 * @param path 图片路径
	 */
	public void imgExcute(ImageView imageView, ImgCallBack icb, String path) {
		new LoadBitAsynk(imageView, icb).executeOnExecutor(THUMB_EXECUTOR, path);
	}

	/**
	 * 按大小缩放读取图片
	 * @param path
	 * @param size 宽高的最大值
	 * @return
	 */
	public Bitmap getPathBitmap(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample size while the halved image would still be at least size on both
		// sides. For 1000x800 with size 200: 500x400 passes and gives 2, 250x200 passes and gives
		// 4, 125x100 fails, so the image decodes at 250x200.
		while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	class LoadBitAsynk extends AsyncTask<String, Integer, Bitmap> {
		ImageView imageView;
		ImgCallBack icb;

		LoadBitAsynk(ImageView imageView, ImgCallBack icb) {
			this.imageView = imageView;
			this.icb = icb;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				return getPathBitmap(params[0], THUMB_SIZE);
			} catch (OutOfMemoryError e) {
				// An out-of-memory decode falls through to return null, so no callback is made for
				// that picture.
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The callback runs only for a decoded bitmap, so a failed load leaves the ImageView
			// untouched.
			if (result != null) {
				icb.resultImgCall(imageView, result);
			}
		}
	}
}

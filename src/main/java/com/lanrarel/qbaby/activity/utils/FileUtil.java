/*
 * Saves bitmaps as JPEG files under an image folder in the app's external storage directory. When
 * that folder cannot be written, it uses a folder in the app cache directory instead, so the
 * returned path may point to either place.
 */
package com.lanrarel.qbaby.activity.utils;

import android.graphics.Bitmap;

import com.lanrarel.qbaby.activity.QBabyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**文件工具
 */
public class FileUtil {

	// 应用在SD卡上的目录
	static final String SD_DIR = "/sdcard/51qbaby";

	/**
	 * 把图片存成jpg文件（/sdcard/51qbaby/image/名字.jpg）
	 * @param bitmap
	 * @param name 文件名，不带后缀
	 * @return 保存后的路径，失败时为null
	 */
	public static String saveBitmap(Bitmap bitmap, String name) {
		if (bitmap == null) {
			return null;
		}
		// The name gets .jpg added, and any existing file with that name is overwritten.
		File file = new File(getDir("image"), name + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 80 on the JPEG scale of 0 to 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			// Returns the absolute path on success; an IOException is printed and the method
			// returns null.
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/**
	 * SD卡上的子目录，不能写时用应用自己的缓存目录
	 * @param name
	 * @return
	 */
	static File getDir(String name) {
		File dir = new File(SD_DIR, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Writability is checked here rather than relying on the result of mkdirs.
		if (dir.isDirectory() && dir.canWrite()) {
			return dir;
		}
		// The cache fallback needs the QBabyApplication instance to exist already.
		dir = new File(QBabyApplication.getInstance().getCacheDir(), name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}

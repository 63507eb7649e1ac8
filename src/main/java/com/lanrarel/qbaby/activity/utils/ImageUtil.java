/*
 * Shrinks a picture file via GlobalUtils and saves it through FileUtil, returning the input path
 * whenever decoding or saving yields nothing; video preview bitmaps are saved under a time-based
 * name.
 */
package com.lanrarel.qbaby.activity.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/**图片工具
 */
public class ImageUtil {

	/**
	 * 压缩图片（宽高不超过1000），存到/sdcard/51qbaby/image
	 * @param path 原图路径
	 * @return 压缩后的路径，压缩失败时为原路径
	 */
	public static String compressImage(String path) {
		Bitmap bitmap = null;
		try {
			bitmap = GlobalUtils.revitionImageSize(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			return path;
		}
		String name = new File(path).getName();
		// Strips only the last extension, e.g. "a.b.jpg" becomes "a.b"; a leading dot (index 0)
		// leaves the name whole.
		int ind = name.lastIndexOf(".");
		if (ind > 0) {
			name = name.substring(0, ind);
		}
		String newPath = FileUtil.saveBitmap(bitmap, name);
		bitmap.recycle();
		return newPath == null ? path : newPath;
	}

	/**
	 * 保存视频的预览图
	 * @param bitmap
	 * @return 图片路径，没有预览图时为null
	 */
	public static String saveVideoImg(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return FileUtil.saveBitmap(bitmap, "video_" + System.currentTimeMillis());
	}
}

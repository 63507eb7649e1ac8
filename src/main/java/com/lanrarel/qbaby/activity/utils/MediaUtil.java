/*
 * Finds a writable directory for recordings and builds preview bitmaps for videos, trying the
 * system thumbnail first and a frame from MediaMetadataRetriever second.
 */
package com.lanrarel.qbaby.activity.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;

/**音频、视频工具
 */
public class MediaUtil {

	/**
	 * 录音文件的目录：有SD卡时为/sdcard/51qbaby/audio，否则为传入的目录
	 * @param defaultDir
	 * @return
	 */
	public static File getAudioPath(File defaultDir) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = new File(FileUtil.SD_DIR, "audio");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// mkdirs may fail without throwing, so the directory is used only if it now exists and
			// is writable; otherwise the caller's default is returned.
			if (dir.isDirectory() && dir.canWrite()) {
				return dir;
			}
		}
		return defaultDir;
	}

	/**
	 * 取视频的预览图
	 * @param filePath
	 * @return 取不到时为null
	 */
	public static Bitmap createVideoThumbnail(String filePath) {
		if (filePath == null || filePath.equals("")) {
			return null;
		}
		Bitmap bitmap = null;
		if (new File(filePath).exists()) {
			bitmap = ThumbnailUtils.createVideoThumbnail(filePath,
					MediaStore.Images.Thumbnails.MINI_KIND);
		}
		if (bitmap != null) {
			return bitmap;
		}
		// 取第一帧
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// http sources use the overload that takes a header map, here empty; local paths use
			// the plain path overload.
			if (filePath.startsWith("http")) {
				retriever.setDataSource(filePath, new HashMap<String, String>());
			} else {
				retriever.setDataSource(filePath);
			}
			bitmap = retriever.getFrameAtTime();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// release runs even when setDataSource or getFrameAtTime throws, and its own errors
			// are ignored, so the result may still be null.
			try {
				retriever.release();
			} catch (Exception e) {
			}
		}
		return bitmap;
	}
}

/*
 * Queries the device's external image store on a new background thread for file paths and modified
 * times, newest first. It hands the resulting Cursor to a ScanCompleteCallBack on the main thread
 * through a Handler. Each scanImages call starts its own thread and Handler, and the callback owns
 * the Cursor it receives.
 */
package com.lanrarel.qbaby.stickyheadergridview;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

/**
 * 扫描手机中的图片，在子线程中查询媒体库，查询完成后在主线程回调
 */
public class ImageScanner {
	private Context mContext;

	public ImageScanner(Context context) {
		this.mContext = context;
	}

	/**
	 * 扫描图片，按修改时间排序(新的在前)，Cursor 由回调方负责关闭
	 */
	public void scanImages(final ScanCompleteCallBack callback) {
		// The Handler is bound to the main Looper, so scanComplete runs on the UI thread whichever
		// thread called scanImages.
		final Handler mHandler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				callback.scanComplete((Cursor) msg.obj);
			}
		};

		new Thread(new Runnable() {

			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = mContext.getContentResolver();
				String[] projection = new String[] { MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.DATE_MODIFIED };
				Cursor mCursor = null;
				try {
					mCursor = mContentResolver.query(mImageUri, projection, null, null,
							MediaStore.Images.Media.DATE_MODIFIED + " DESC");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 查询失败(如没有SD卡)时给一个空的Cursor
				if (mCursor == null) {
					// The empty MatrixCursor has the same two columns, so the callback still gets
					// a non-null Cursor, just with zero rows.
					mCursor = new MatrixCursor(projection);
				}
				Message msg = mHandler.obtainMessage();
				msg.obj = mCursor;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 扫描完成的回调
	 */
	public interface ScanCompleteCallBack {
		void scanComplete(Cursor cursor);
	}
}

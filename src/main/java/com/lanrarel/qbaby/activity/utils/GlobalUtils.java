/*
 * Static UI helpers: error text lookup, downscaled image loading, shared image loader options, URL
 * encoding of a path's last two segments, a count badge drawn onto an icon, and sizing a view to
 * its drawable. Apart from the public isexit flag, which the whole process shares and which is
 * false again after a restart, they keep no state between calls.
 */
package com.lanrarel.qbaby.activity.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.url.json.BaseException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;

public class GlobalUtils {

	// 已退出登录
	public static boolean isexit = false;

	/**
	 * 错误代码对应的提示
	 * @param code 服务器返回的代码
	 * @return
	 */
	public static String getString(String code) {
		// Builds a BaseException for the code only to read its message.
		return new BaseException(code).getMessage();
	}

	/**
	 * 按大小压缩读取图片，宽高不超过1000
	 * @param path
	 * @return
	 * @throws IOException
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size, so no pixels are loaded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int i = 0;
		// Halves the size until both sides fit within 1000. For example, 4000x3000 stops at i=2,
		// so the sample is 4 and the result is about 1000x750. If the size cannot be read, both
		// fields are -1 and the sample stays 1.
		while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
			i++;
		}
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		// A fresh stream is needed because the first decode used up the old one; the sample size
		// is 2 to the power i.
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	/**
	 * 网络图片的显示选项
	 * @return
	 */
	public static DisplayImageOptions getDisplayImageOptions() {
		// Each call builds a new options object: the loading and failure images are the same
		// drawable, caching is on in memory and on disk, and RGB_565 uses half the pixel memory of
		// ARGB_8888.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.border)
				// 加载过程中显示的默认图片
				.showImageOnFail(R.drawable.border).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 路径最后两段做URL编码
	 * @param path
	 * @return
	 */
	public static String encodePath(String path) {
		String newPath = path;
		try {
			int ind = path.lastIndexOf("/");
			// ind > 0 skips a slash at index 0, so /a.jpg and paths with no slash are returned
			// unchanged.
			if (ind > 0) {
				String name = path.substring(ind + 1);
				newPath = path.substring(0, ind);
				ind = newPath.lastIndexOf("/");
				if (ind > 0) {
					String fname = newPath.substring(ind + 1);
					// URLEncoder turns spaces into +, so each + becomes %20.
					newPath = newPath.substring(0, ind + 1) + URLEncoder.encode(fname, "UTF-8").replace("+", "%20");
				}
				// For example, x/my dir/a b.jpg becomes x/my%20dir/a%20b.jpg; with a null path the
				// exception is caught and null is returned.
				newPath += "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
			}
		} catch (Exception e) {
		}
		return newPath;
	}

	/**
	 * 在图标右上角画上数字
	 * @param context
	 * @param icon
	 * @param count
	 */
	public static void generatorCountIcon(Context context, ImageView icon, int count) {
		Drawable drawable = icon.getDrawable();
		// At least 48 px on each side, so an empty or small drawable still leaves room for the
		// badge.
		int width = Math.max(drawable == null ? 0 : drawable.getIntrinsicWidth(), 48);
		int height = Math.max(drawable == null ? 0 : drawable.getIntrinsicHeight(), 48);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (drawable != null) {
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		// The badge radius is a fifth of the width, with the centre r in from the top-right
		// corner; width 60 gives r = 12, a centre at (48,12) and a text size of 16.8.
		float r = width / 5f;
		canvas.drawCircle(width - r, r, r, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(r * 1.4f);
		paint.setTextAlign(Paint.Align.CENTER);
		// Counts above 99 are shown as 99; a baseline at 1.5r roughly centres the text in the
		// circle.
		canvas.drawText(count > 99 ? "99" : String.valueOf(count), width - r, r * 1.5f, paint);
		icon.setImageBitmap(bitmap);
	}

	/**
	 * 按图片原始大小设置按钮的图标
	 * @param context
	 * @param view
	 * @param resId
	 * @param parent
	 */
	public static void setImageByOriginalSize(Context context, View view, int resId, LinearLayout parent) {
		Drawable drawable = context.getResources().getDrawable(resId);
		view.setBackgroundDrawable(drawable);
		// These are LinearLayout params, so the view has to sit inside a LinearLayout.
		view.setLayoutParams(new LinearLayout.LayoutParams(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
	}
}

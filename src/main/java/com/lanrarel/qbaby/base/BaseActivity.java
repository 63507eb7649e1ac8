/*
 * Base activity that gives subclasses title-bar helpers, image loading through Universal Image
 * Loader, inline emoticon rendering and a top-positioned toast. The title-bar helpers look up
 * fixed view ids in whatever layout the subclass has set, and they skip the change when that id is
 * absent. The image helpers turn relative paths into URLs by prefixing a key value from the
 * DatabaseHelper config list, so they depend on onCreate having created the helper. Back presses
 * and the left back item both finish with the same slide animation.
 */
package com.lanrarel.qbaby.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Config;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends Activity {
	/**
	 * Created in onCreate and read only by the image helpers, to fetch URL prefixes from the
	 * config list.
	 */
	private DatabaseHelper db;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = new DatabaseHelper(this);
	}

	/**
	 * 初始化弹出框
	 * 
	 */
	public void initDialog() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * <pre>
	 * 设置标题内容
	 * </pre>
	 * 
	 * @param titleString
	 */
	public void setTitle(String titleString) {
		// Looks up the title view in the current content view; a layout without a title bar yields
		// null and the text is not set.
		TextView view = (TextView) findViewById(R.id.titlebar_tv_title);
		if (view != null)
			view.setText(titleString);
	}

	/**
	 * <pre>
	 * 设置标题内容
	 * </pre>
	 * 
	 * @param id
	 */
	public void setTitle(int id) {
		TextView view = (TextView) findViewById(R.id.titlebar_tv_title);
		if (view != null)
			view.setText(getResources().getString(id));
	}

	/**
	 * <pre>
	 * 设置左侧的返回菜单
	 * </pre>
	 */
	public void setLeftMenuBack() {
		TextView view = (TextView) findViewById(R.id.titlebar_tv_left);
		if (view != null)
			view.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Closes the activity, then overrides the default transition with the same
					// slide-out that onKeyDown uses for the back key.
					finish();
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_right_out);
				}
			});
	}

	/**
	 * <pre>
	 * 设置右侧菜单
	 * </pre>
	 * 
	 * @param title
	 * @param listener
	 */
	public void setRightMenu(String title, View.OnClickListener listener) {
		TextView view = (TextView) findViewById(R.id.titlebar_tv_right);
		if (view != null) {
			view.setText(title);
			view.setOnClickListener(listener);
		}
	}
	
	/**
	 * <pre>
	 * 设置右侧菜单
	 * </pre>
	 * 
	 * @param titleid
	 * @param listener
	 */
	public void setRightMenu(int titleid, View.OnClickListener listener) {
		TextView view = (TextView) findViewById(R.id.titlebar_tv_right);
		if (view != null) {
			view.setText(titleid);
			view.setOnClickListener(listener);
		}
	}
	

	/**
	 * <pre>
	 * 隐藏左侧菜单
	 * </pre>
	 * 
	 */
	public void removeLeftMenu() {
		TextView view = (TextView) findViewById(R.id.titlebar_tv_left);
		if (view != null) {
			// INVISIBLE keeps the item's space in the title bar, whereas removeBothMenu uses GONE
			// and lets the layout reclaim it.
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * <pre>
	 * 隐藏右侧菜单
	 * </pre>
	 */
	public void removeRightMenu() {
		TextView view = (TextView) findViewById(R.id.titlebar_tv_right);
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * <pre>
	 * 设置右侧图标
	 * </pre>
	 * 
	 * @param title
	 * @param resourceId
	 * @param listener
	 */
	public void setRightMenu(String title, int resourceId,
			View.OnClickListener listener) {
		TextView v = (TextView) findViewById(R.id.titlebar_tv_right);
		if (v != null) {
			v.setText(title);
			v.setOnClickListener(listener);
			v.setCompoundDrawablesWithIntrinsicBounds(0, 0, resourceId, 0);
		}
	}

	/**
	 * <pre>
	 * 两侧都隐藏掉，全屏显示
	 * </pre>
	 */
	public void removeBothMenu() {
		TextView v = (TextView) findViewById(R.id.titlebar_tv_left);
		if (v != null) {
			v.setVisibility(View.GONE);
		}
		TextView v1 = (TextView) findViewById(R.id.titlebar_tv_right);
		if (v1 != null) {
			v1.setVisibility(View.GONE);

		}
	}

	/**
	 * 自定义添加线上图片
	 * 
	 * @param url
	 * @param imageView
	 */
	public void setUrlImage(String url, ImageView imageView) {
		// A url that does not contain "http" anywhere is treated as relative and prefixed with the
		// first config's key value, so "img/a.jpg" becomes that prefix followed by "img/a.jpg". A
		// null url is passed on without a prefix.
		if (null != url && url.indexOf("http") < 0) {
			url = ((Config) db.getConfigs().get(0)).getKeyValue() + url;
		}

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.border)
				// 加载过程中显示的默认图片
				.showImageOnFail(R.drawable.border).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(url, imageView,
				GlobalUtils.getDisplayImageOptions());

	}

	public void setImage(String url, ImageView imageView) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.border)
				// 加载过程中显示的默认图片
				.showImageOnFail(R.drawable.border).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		if (null != url) {
			int i = url.indexOf("http");
			// Only a url that starts with "http" is loaded as given, with the loader's defaults;
			// anything else, even one with "http" later in the string, is prefixed with the first
			// config's key value. A null url loads nothing.
			if (i == 0) {
				ImageLoader.getInstance().displayImage(url, imageView);
			} else {
				url = ((Config) db.getConfigs().get(0)).getKeyValue() + url;
				ImageLoader.getInstance().displayImage(url, imageView,
						GlobalUtils.getDisplayImageOptions());
			}
		}

	}

	public void setImage(String url, ImageView imageView, int imgLoading) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(imgLoading)
				// 加载过程中显示的默认图片
				.showImageOnFail(imgLoading).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// Unlike the two-argument overload, this one prefixes every url without checking for
		// "http".
		url = ((Config) db.getConfigs().get(0)).getKeyValue() + url;
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	public void setSysImage(String url, ImageView imageView) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.border)
				// 加载过程中显示的默认图片
				.showImageOnFail(R.drawable.border).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		// Takes the prefix from the config entry at index 3 rather than index 0, and prefixes
		// every url.
		url = ((Config) db.getConfigs().get(3)).getKeyValue() + url;
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	/**
	 * <pre>
	 * 设置返回行为
	 * </pre>
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {

		// The back key finishes the activity with the slide-out animation. False is returned for
		// every key, and the superclass handler is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		return false;

	}

	/**
	 * * 描述：包含表情的内容显示。 * * @param content TextView中显示的内容。
	 * * <p> * * 应用效果样例:<br/> *
	 * * text.setText("等等等等啊等等[fac001][fac002]发的说法");<br/> *
	 * * faceParser("等等等等啊等等[fac001][fac002]发的说法",text); *
	 * <p/>
	 */
	public void faceParser(String content, TextView tv) {
		if (content == null || content.equals(""))
			return;

		try {
			// Matches "[fac" plus exactly three digits; the closing bracket is outside the match,
			// so for "[fac001]" the image covers "[fac001" and the "]" stays as text.
			Pattern pattern = Pattern.compile("\\[fac[0-9]{3}");
			Matcher matcher = pattern.matcher(content);
			SpannableString ss = new SpannableString(content);

			while (matcher.find()) {
				String temp = matcher.group();
				String imgName = temp.replace("[fac", "f");
				// Reads the drawable id by reflection from the R.drawable field named, for
				// example, "f001" for "[fac001"; a code with no such field throws and ends the
				// whole parse.
				int index = Integer.parseInt(R.drawable.class
						.getDeclaredField(imgName).get(null).toString());
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						index);
				ImageSpan span = new ImageSpan(this, bitmap);
				ss.setSpan(span, matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// Appends rather than replaces, so text already in the view is kept.
			tv.append(ss);

		} catch (Exception e) {
			// Any failure, such as an unknown emoticon code, is only printed; since the append
			// comes after the loop, nothing is added to the view.
			e.printStackTrace();
		}
	}

	public void DisplayToast(String str) {
		Toast ToastMessage = Toast.makeText(BaseActivity.this, str,
				Toast.LENGTH_SHORT);
		// Shows at the top of the screen, 400 pixels down.
		ToastMessage.setGravity(Gravity.TOP, 0, 400);
		ToastMessage.show();
	}

	// 页面跳动监听
	public void onResume() {
		super.onResume();
		// Each resume is reported to the Umeng agent and paired with the report in onPause, so
		// subclasses that override these must call super.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

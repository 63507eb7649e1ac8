/*
 * Base fragment offering the same title-bar helpers as BaseActivity, plus a top-positioned toast
 * and Umeng page reporting. A fragment has no content view of its own, so every helper takes the
 * fragment's inflated root view and looks up the fixed title-bar ids inside it, skipping the
 * change when an id is missing.
 */
package com.lanrarel.qbaby.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {
	public Dialog dialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * <pre>
	 * 设置标题内容
	 * </pre>
	 * 
	 * @param titleString
	 */
	public void setTitle(View v, String titleString) {
		// Searches only below v, so v must be the root that contains the title bar.
		TextView view = (TextView) v.findViewById(R.id.titlebar_tv_title);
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
	public void setTitle(View v, int id) {
		TextView view = (TextView) v.findViewById(R.id.titlebar_tv_title);
		if (view != null)
			view.setText(getResources().getString(id));
	}

	/**
	 * <pre>
	 * 查找左侧菜单，不设置返回事件
	 * </pre>
	 */
	public void setLeftMenuBack(View v) {
		TextView view = (TextView) v.findViewById(R.id.titlebar_tv_left);
	}

	/**
	 * <pre>
	 * 设置左侧菜单
	 * </pre>
	 * 
	 * @param title
	 * @param listener
	 */
	public void setLeftMenu(View v, String title, int resid,
			View.OnClickListener listener) {
		TextView view = (TextView) v.findViewById(R.id.titlebar_tv_left);
		if (view != null) {
			view.setText(title);
			// Puts the drawable to the left of the text; a resid of 0 leaves that side without a
			// drawable.
			view.setCompoundDrawablesWithIntrinsicBounds(resid, 0, 0, 0);
			view.setOnClickListener(listener);
		}
	}

	/**
	 * <pre>
	 * 设置右侧菜单
	 * </pre>
	 * 
	 * @param title
	 * @param listener
	 */
	public void setRightMenu(View v, String title,int resId, View.OnClickListener listener) {
		TextView view = (TextView) v.findViewById(R.id.titlebar_tv_right);
		if (view != null) {
			view.setText(title);
			view.setOnClickListener(listener);
			// The icon goes to the right of the text; a resId of 0 shows none.
			view.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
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
	public void setRightMenu(View v, int titleid, View.OnClickListener listener) {
		TextView view = (TextView) v.findViewById(R.id.titlebar_tv_right);
		if (view != null) {
			view.setText(titleid);
			view.setOnClickListener(listener);
		}
	}

	/**
	 * <pre>
	 * 隐藏左侧菜单
	 * </pre>
	 * @param v
	 * 
	 */
	public void removeLeftMenu(View v) {
		TextView view = (TextView) v.findViewById(R.id.titlebar_tv_left);
		if (view != null) {
			// GONE, unlike INVISIBLE in BaseActivity.removeLeftMenu, frees the item's space in the
			// title bar.
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * <pre>
	 * 隐藏右侧菜单
	 * </pre>
	 * @param v
	 */
	public void removeRightMenu(View v) {
		TextView view = (TextView) v.findViewById(R.id.titlebar_tv_right);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * <pre>
	 * 两侧都隐藏掉，全屏显示
	 * </pre>
	 * @param v
	 */
	public void removeBothMenu(View v) {
		TextView vleft = (TextView) v.findViewById(R.id.titlebar_tv_left);
		if (vleft != null) {
			vleft.setVisibility(View.GONE);
		}
		TextView vright = (TextView) v.findViewById(R.id.titlebar_tv_right);
		if (vright != null) {
			vright.setVisibility(View.GONE);

		}
	}

	/**
	 * Toast通知提示
	 * 
	 * @param str
	 *            提示的内容
	 */
	public void DisplayToast(String str) {
		// Uses the host activity as the context, so it is meant for while the fragment is
		// attached.
		Toast ToastMessage = Toast.makeText(getActivity(), str,
				Toast.LENGTH_SHORT);
		ToastMessage.setGravity(Gravity.TOP, 0, 400);
		ToastMessage.show();
	}

	// 页面跳动监听
	public void onResume() {
		super.onResume();
		// Reports to the Umeng agent with the host activity as context, paired with the report in
		// onPause.
		MobclickAgent.onResume(getActivity());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

}

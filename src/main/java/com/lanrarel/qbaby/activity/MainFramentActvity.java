/*
 * Hosts the three bottom tabs and switches between their fragments by hiding the current one and
 * then showing or adding the chosen one in R.id.id_viewpager. onCreate wires the menu views, drops
 * any fragments the system restored, builds fresh tab fragments and opens the record tab with the
 * launch extras. onActivityResult either relaunches the screen with a new record's data or hands
 * the result to the visible tab.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.fragment.MainFragment;
import com.lanrarel.qbaby.fragment.MoreFragment;
import com.lanrarel.qbaby.fragment.ToolFragment;

/**主界面：记录、育儿、更多三个页签
 */
public class MainFramentActvity extends FragmentActivity implements OnClickListener {

	private MainFragment mainFragment;
	private ToolFragment toolFragment;
	private MoreFragment moreFragment;
	private Fragment current;
	/**
	 * Index order 0, 1, 2 matches mainFragment, toolFragment and moreFragment in show and onClick.
	 */
	private View[] menus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fargmentactivity_main);
		QBabyApplication.getInstance().addActivity(this);
		menus = new View[] { findViewById(R.id.menu1), findViewById(R.id.menu2),
				findViewById(R.id.menu4) };
		for (View menu : menus) {
			menu.setOnClickListener(this);
		}
		// After a process restart the manager re-creates the old tab fragments under their
		// class-name tags. They are removed so they do not stay on screen beside the new instances
		// created below.
		if (savedInstanceState != null) {
			FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
			for (Class<?> c : new Class<?>[] { MainFragment.class, ToolFragment.class, MoreFragment.class }) {
				Fragment f = getSupportFragmentManager().findFragmentByTag(c.getName());
				if (f != null) {
					restored.remove(f);
				}
			}
			restored.commit();
		}
		toolFragment = new ToolFragment();
		moreFragment = new MoreFragment();
		showMain(getIntent().getExtras());
	}

	/**
	 * 记录页签，参数：isSetDefault默认宝贝，NewjourId新记录，videoImg新视频截图
	 * @param extras
	 */
	private void showMain(Bundle extras) {
		mainFragment = new MainFragment();
		Bundle args = new Bundle();
		// Missing keys fall back to 0, 0 and null, so MainFragment gets all three keys whenever
		// extras exist.
		if (extras != null) {
			args.putInt("isSetDefault", extras.getInt("isSetDefault"));
			args.putLong("NewjourId", extras.getLong("NewjourId"));
			args.putString("videoImg", extras.getString("videoImg"));
		}
		mainFragment.setArguments(args);
		show(mainFragment);
	}

	private void show(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current != null) {
			ft.hide(current);
		}
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			// The class name is the tag that onCreate looks up when it removes restored fragments.
			ft.add(R.id.id_viewpager, fragment, fragment.getClass().getName());
		}
		ft.commit();
		current = fragment;
		menus[0].setSelected(fragment == mainFragment);
		menus[1].setSelected(fragment == toolFragment);
		menus[2].setSelected(fragment == moreFragment);
	}

	@Override
	public void onClick(View v) {
		if (v == menus[0]) {
			show(mainFragment);
		} else if (v == menus[1]) {
			show(toolFragment);
		} else {
			show(moreFragment);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Extras from data are merged after the original launch extras, so on a shared key the new
		// value wins. Requests started through a fragment carry non-zero upper 16 bits and are
		// already routed by super.
		if (resultCode == 18 && data != null) {
			// 新记录：带着打开时的参数和新记录重新打开主界面
			startActivity(new Intent(this, MainFramentActvity.class).putExtras(getIntent()).putExtras(data));
			finish();
		} else if ((requestCode >> 16) == 0 && current != null) {
			// 页签里用getActivity()打开的界面，结果交给当前页签
			current.onActivityResult(requestCode, resultCode, data);
		}
	}
}

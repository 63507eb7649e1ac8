/*
 * Activity that hands four titled tabs to its IndicatorFragmentActivity base through supplyTabs,
 * and on creation adds a FragmentOne that carries the launching intent's "babyid" extra as an
 * argument.
 */
package com.lanrarel.qbaby.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrarel.qbaby.view.IndicatorFragmentActivity;

import java.util.List;

public class CollectFragment extends IndicatorFragmentActivity {
	/* Tabs 序号 */
	public static final int FRAGMENT_ONE = 0; /* 萌宝听听 */
	public static final int FRAGMENT_TWO = 1; /* 育儿知识 */
	public static final int FRAGMENT_THREE = 2; /* 亲子小报 */
	public static final int FRAGMENT_FOUR = 3; /* 食物禁忌 */
	private String babyid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringExtra yields null when the intent has no "babyid" extra, and that null is
		// passed on unchanged.
		babyid = getIntent().getStringExtra("babyid");
		FragmentOne fragment = new FragmentOne();
		Bundle bundle = new Bundle();
		bundle.putString("babyid", babyid);
		fragment.setArguments(bundle);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fTransaction = fragmentManager.beginTransaction();
		// add(fragment, tag) has no container id, so this FragmentOne is attached by tag only and
		// not placed in any view.
		fTransaction.add(fragment,"179521");
		fTransaction.commit();
	}
	@Override
	protected int supplyTabs(List<TabInfo> tabs) {
		tabs.add(new TabInfo(FRAGMENT_ONE, "萌宝听听", FragmentOne.class));
		tabs.add(new TabInfo(FRAGMENT_TWO, "育儿知识", FragmentTwo.class));
		tabs.add(new TabInfo(FRAGMENT_THREE, "亲子小报", FragmentThree.class));
		tabs.add(new TabInfo(FRAGMENT_FOUR, "食物禁忌", FragmentFour.class));
		return 0;
	}
}

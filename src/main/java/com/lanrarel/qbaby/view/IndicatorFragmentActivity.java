/*
 * Base activity with a ViewPager of Fragments under a TitleIndicator. onCreate asks the subclass
 * to fill the tab list through supplyTabs, builds a pager adapter over that list, and forwards
 * page scroll and selection events to the indicator so the titles follow the pages.
 */
package com.lanrarel.qbaby.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.lanrarel.qbaby.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部一排标题、下面左右滑动切换 Fragment 的界面。
 * 子类在 supplyTabs 中加入各个标签并返回初始显示的标签
 */
public abstract class IndicatorFragmentActivity extends FragmentActivity implements OnPageChangeListener {
	private ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	private ViewPager mPager;
	private TitleIndicator mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titled_fragment_tab_activity);

		// The tab list is filled before the adapter is created, because the adapter reads its size
		// and entries.
		int currentTab = supplyTabs(mTabs);
		// An out-of-range index, including any index for an empty list, falls back to the first
		// tab.
		if (currentTab < 0 || currentTab >= mTabs.size()) {
			currentTab = 0;
		}

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
		mPager.setOnPageChangeListener(this);
		// 各页都保留，切换时不重新加载
		mPager.setOffscreenPageLimit(Math.max(1, mTabs.size() - 1));

		mIndicator = (TitleIndicator) findViewById(R.id.pagerindicator);
		// The indicator is assigned before setCurrentItem, since the page-change listener set
		// above forwards selection events to it.
		mIndicator.init(currentTab, mTabs, mPager);
		mPager.setCurrentItem(currentTab);
	}

	/**
	 * 加入各个标签
	 * @return 初始显示的标签序号
	 */
	protected abstract int supplyTabs(List<TabInfo> tabs);

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The fractional offset lets the indicator track a swipe between titles, not just the
		// final page.
		mIndicator.onScrolled(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		mIndicator.onSwitched(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when the FragmentManager does not already hold
			// the page's fragment; Fragment.instantiate needs a public no-argument constructor on
			// the class.
			return mTabs.get(position).createFragment(IndicatorFragmentActivity.this);
		}

		@Override
		public int getCount() {
			return mTabs.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTabs.get(position).getTitle();
		}
	}

	/**
	 * 一个标签：序号、标题和对应的 Fragment 类
	 */
	public static class TabInfo {
		private int id;//标签序号
		private String title;
		private Class<? extends Fragment> clazz;

		public TabInfo(int id, String title, Class<? extends Fragment> clazz) {
			this.id = id;
			this.title = title;
			this.clazz = clazz;
		}

		public String getTitle() {
			return title;
		}

		Fragment createFragment(Context context) {
			return Fragment.instantiate(context, clazz.getName());
		}
	}
}

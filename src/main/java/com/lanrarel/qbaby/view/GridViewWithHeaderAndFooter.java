/*
 * Lets a GridView show full-width header and footer rows around its adapter's items. addHeaderView
 * and addFooterView wrap each view in a container that measures to the grid's full inner width.
 * When any header or footer exists, setAdapter wraps the adapter in HeaderViewGridAdapter, which
 * gives each header and footer a whole row of numColumns positions (the view plus invisible
 * placeholders) and pads the last data row with placeholders. onMeasure keeps the wrapper's column
 * count current, and placeholders copy the height of the cell before them so rows line up. Headers
 * and footers must be added before a plain adapter is set.
 */
package com.lanrarel.qbaby.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * 可以加头部和尾部的 GridView，头部、尾部各占一整行。
 * 一个头部占一行的 numColumns 个位置(头部本身 + 空白占位)，所以
 * OnItemClickListener 收到的 position 包含这些位置，如 3 列一个头部时第一张图是 3
 */
public class GridViewWithHeaderAndFooter extends GridView {
	/**
	 * Each entry is the wrapping container, not the view passed in; header i fills row i.
	 */
	private ArrayList<View> mHeaderViews = new ArrayList<View>();//头部(已包在整行容器中)
	private ArrayList<View> mFooterViews = new ArrayList<View>();

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 加一个头部，需在 setAdapter 之前调用
	 */
	public void addHeaderView(View v) {
		// Throws once an unwrapped adapter is set, since it has no positions for extra rows.
		checkAdapter();
		mHeaderViews.add(wrap(v));
		// When the adapter is already wrapped, the change notice makes the grid re-read the count
		// so the new row appears.
		notifyWrapper();
	}

	/**
	 * 加一个尾部，需在 setAdapter 之前调用
	 */
	public void addFooterView(View v) {
		checkAdapter();
		mFooterViews.add(wrap(v));
		notifyWrapper();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Wrapping depends on headers or footers existing at this point; with none the adapter is
		// set as is, and later additions throw.
		if (mHeaderViews.size() > 0 || mFooterViews.size() > 0) {
			HeaderViewGridAdapter wrapper = new HeaderViewGridAdapter(adapter);
			int numColumns = getNumColumns();
			// Counts of 1 or less leave the wrapper's default of 1; onMeasure supplies the real
			// count once the grid has measured.
			if (numColumns > 1) {
				wrapper.setNumColumns(numColumns);
			}
			super.setAdapter(wrapper);
		} else {
			super.setAdapter(adapter);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 列数在测量时才确定(如 auto_fit)
		ListAdapter adapter = getAdapter();
		// setNumColumns notifies only when the count actually changes, so calling it on every
		// measure does not repeat notifications.
		if (adapter instanceof HeaderViewGridAdapter && getNumColumns() > 0) {
			((HeaderViewGridAdapter) adapter).setNumColumns(getNumColumns());
		}
	}

	@Override
	protected void layoutChildren() {
		// 占位格子的高度跟着同一行前面的格子走，每次布局都重新测量
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof PlaceHolderView) {
				// forceLayout makes the next layout measure the placeholder again instead of
				// reusing a height taken from an earlier neighbour.
				child.forceLayout();
			}
		}
		super.layoutChildren();
	}

	private void checkAdapter() {
		ListAdapter adapter = getAdapter();
		// A wrapped adapter means headers or footers existed at setAdapter time, so more can still
		// be added.
		if (adapter != null && !(adapter instanceof HeaderViewGridAdapter)) {
			throw new IllegalStateException(
					"Cannot add header or footer view to grid -- setAdapter has already been called.");
		}
	}

	private void notifyWrapper() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewGridAdapter) {
			((HeaderViewGridAdapter) adapter).notifyDataSetChanged();
		}
	}

	/**
	 * 把头部/尾部包进一个撑满整行宽度的容器
	 */
	private View wrap(View v) {
		FrameLayout container = new FullWidthFixedViewLayout(getContext());
		// If v has layout params, its width and height are copied into FrameLayout params for v
		// and AbsListView params for the container; otherwise defaults are used.
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp != null) {
			v.setLayoutParams(new FrameLayout.LayoutParams(lp.width, lp.height));
			container.setLayoutParams(new AbsListView.LayoutParams(lp.width, lp.height));
		}
		container.addView(v);
		return container;
	}

	/**
	 * GridView 只给它一列的宽度，这里改成整行的宽度
	 */
	private class FullWidthFixedViewLayout extends FrameLayout {

		public FullWidthFixedViewLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Example: a grid measured 720 wide with 10 px padding on each side makes the
			// container exactly 700 wide, spanning all columns instead of one.
			int targetWidth = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			// GridView 自己还没量好时按原宽度
			if (targetWidth > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			// 从 GridView 的左边开始
			int realLeft = GridViewWithHeaderAndFooter.this.getPaddingLeft();
			// The container is moved so its left edge sits at the grid's left padding; the offset
			// is 0 when they already match.
			if (realLeft != left) {
				offsetLeftAndRight(realLeft - left);
			}
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	/**
	 * 头部/尾部所在行以及最后一行的空白格子，高度与同一行前一个格子相同
	 * (GridView 用一行最后一个格子的高度决定下一行的位置)
	 */
	private class PlaceHolderView extends View {

		public PlaceHolderView(Context context) {
			super(context);
			// INVISIBLE keeps the cell's space in the layout while drawing nothing.
			setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int height = 0;
			// Placeholders never start a row, so the child before one is the cell to its left; an
			// index of -1 (not attached) or 0 gives height 0.
			int index = GridViewWithHeaderAndFooter.this.indexOfChild(this);
			if (index > 0) {
				height = GridViewWithHeaderAndFooter.this.getChildAt(index - 1).getMeasuredHeight();
			}
			// Example: in a header row 120 px tall the placeholders measure 120 too, so the next
			// row starts below the header.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}

	/**
	 * 包装原来的 Adapter：头部行 + 数据(补齐最后一行) + 尾部行
	 */
	private class HeaderViewGridAdapter implements WrapperListAdapter {
		private final DataSetObservable mDataSetObservable = new DataSetObservable();
		private final ListAdapter mAdapter;
		/**
		 * Starts at 1 so the position arithmetic never divides by zero before a real count
		 * arrives.
		 */
		private int mNumColumns = 1;

		public HeaderViewGridAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		public void setNumColumns(int numColumns) {
			if (numColumns > 0 && mNumColumns != numColumns) {
				mNumColumns = numColumns;
				// Observers re-query count and views, because every header, footer and padding
				// slot count scales with the column count.
				notifyDataSetChanged();
			}
		}

		public void notifyDataSetChanged() {
			mDataSetObservable.notifyChanged();
		}

		private int getHeadersCount() {
			// Each header owns a whole row: 2 headers with 3 columns take positions 0 to 5.
			return mHeaderViews.size() * mNumColumns;
		}

		/** 数据加上补齐最后一行的空格子 */
		private int getAdapterAndPlaceHolderCount() {
			if (mAdapter == null) {
				return 0;
			}
			// Rounds the item count up to whole rows: 7 items in 3 columns gives ceil(7/3) = 3
			// rows, 9 slots, the last 2 placeholders; 0 items give 0.
			return (int) (Math.ceil(1f * mAdapter.getCount() / mNumColumns) * mNumColumns);
		}

		@Override
		public int getCount() {
			// Example with 3 columns, 1 header, 7 items and 1 footer: 3 + 9 + 3 = 15; position 3
			// is item 0, 10 and 11 are placeholders, 12 is the footer.
			return getHeadersCount() + getAdapterAndPlaceHolderCount() + mFooterViews.size() * mNumColumns;
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Headers, footers and placeholders are disabled, so not every position is enabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int adjPosition = position - getHeadersCount();
			// Only real data positions defer to the wrapped adapter; all other positions are
			// disabled, so clicks and selection skip them.
			if (adjPosition >= 0 && mAdapter != null && adjPosition < mAdapter.getCount()) {
				return mAdapter.isEnabled(adjPosition);
			}
			return false;
		}

		@Override
		public Object getItem(int position) {
			int numHeaders = getHeadersCount();
			if (position < numHeaders) {
				// Header slots return null, as do placeholder and footer slots further down.
				return null;
			}
			int adjPosition = position - numHeaders;
			if (mAdapter != null && adjPosition < mAdapter.getCount()) {
				return mAdapter.getItem(adjPosition);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			int adjPosition = position - getHeadersCount();
			if (adjPosition >= 0 && mAdapter != null && adjPosition < mAdapter.getCount()) {
				return mAdapter.getItemId(adjPosition);
			}
			return -1;
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter != null && mAdapter.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int numHeaders = getHeadersCount();
			// 头部行
			if (position < numHeaders) {
				// The first slot of a header row returns the header container; with 3 columns,
				// position 4 is row 1, column 1, a placeholder.
				if (position % mNumColumns == 0) {
					return mHeaderViews.get(position / mNumColumns);
				}
				// Placeholders are built fresh on each call, since their IGNORE view type keeps
				// them out of recycling.
				return new PlaceHolderView(parent.getContext());
			}
			// 数据和补齐的空格子
			int adjPosition = position - numHeaders;
			int adapterCount = getAdapterAndPlaceHolderCount();
			if (adjPosition < adapterCount) {
				// Slots between the item count and the padded count are the padding placeholders
				// of the last row.
				if (adjPosition < mAdapter.getCount()) {
					return mAdapter.getView(adjPosition, convertView, parent);
				}
				return new PlaceHolderView(parent.getContext());
			}
			// 尾部行
			int footerPosition = adjPosition - adapterCount;
			// footerPosition counts from the first footer row: in the 15-position example, 12 maps
			// to footer 0 and 13 and 14 to placeholders.
			if (footerPosition % mNumColumns == 0) {
				return mFooterViews.get(footerPosition / mNumColumns);
			}
			return new PlaceHolderView(parent.getContext());
		}

		@Override
		public int getItemViewType(int position) {
			int adjPosition = position - getHeadersCount();
			if (adjPosition >= 0 && mAdapter != null && adjPosition < mAdapter.getCount()) {
				return mAdapter.getItemViewType(adjPosition);
			}
			// 头部、尾部和空格子不参与复用
			return AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public int getViewTypeCount() {
			// Extra views use IGNORE and need no type of their own; the count is kept at least 1,
			// as AbsListView requires.
			return mAdapter == null ? 1 : Math.max(1, mAdapter.getViewTypeCount());
		}

		@Override
		public boolean isEmpty() {
			// Any header or footer makes the adapter non-empty, so the grid does not switch to its
			// empty view.
			return (mAdapter == null || mAdapter.isEmpty()) && mHeaderViews.size() == 0
					&& mFooterViews.size() == 0;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers are registered here, for header, footer and column changes, and on the
			// wrapped adapter, so its own data changes reach the grid directly.
			mDataSetObservable.registerObserver(observer);
			if (mAdapter != null) {
				mAdapter.registerDataSetObserver(observer);
			}
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// Unregisters from both sources, matching registerDataSetObserver.
			mDataSetObservable.unregisterObserver(observer);
			if (mAdapter != null) {
				mAdapter.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}
	}
}

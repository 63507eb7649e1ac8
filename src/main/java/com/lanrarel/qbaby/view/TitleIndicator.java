/*
 * Draws a horizontal tab strip kept in step with a ViewPager. init inflates one equally wide title
 * per TabInfo and selects the start tab; a tab click moves the pager. The owner forwards pager
 * scrolling to onScrolled and page changes to onSwitched, both of which update mScrollPosition.
 * setCurrentTab marks one title selected and resizes it, and dispatchDraw paints a full-width
 * footer line plus a one-tab-wide bar whose left edge follows mScrollPosition.
 */
package com.lanrarel.qbaby.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.view.IndicatorFragmentActivity.TabInfo;

import java.util.List;

/**
 * IndicatorFragmentActivity 顶部的标题栏：标签平分宽度，点击切页，
 * 底部一条线，当前标签下的指示条随页面滑动
 */
public class TitleIndicator extends LinearLayout implements View.OnClickListener {
	private ViewPager mPager;
	private int mTabCount;
	/**
	 * E.g. page 1 dragged 30% toward page 2 gives 1.3.
	 */
	private float mScrollPosition;//当前页 + 滑动偏移(0~1)

	private int mTitlePadding;
	private ColorStateList mTextColor;
	private float mTextSizeNormal;
	private float mTextSizeSelected;
	private float mFooterLineHeight;
	private float mFooterTriangleHeight;
	private final Paint mFooterPaint = new Paint();

	public TitleIndicator(Context context) {
		this(context, null);
	}

	public TitleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);

		// 16sp converted to pixels; the selected size defaults to the normal size, so without that
		// attribute selection changes only the color.
		float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				getResources().getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleIndicator);
		mTitlePadding = a.getDimensionPixelSize(R.styleable.TitleIndicator_titlePadding, 0);
		// May be null; titles then keep the layout's own color.
		mTextColor = a.getColorStateList(R.styleable.TitleIndicator_textColor);
		mTextSizeNormal = a.getDimension(R.styleable.TitleIndicator_textSizeNormal, defaultTextSize);
		mTextSizeSelected = a.getDimension(R.styleable.TitleIndicator_textSizeSelected, mTextSizeNormal);
		// A zero default for either height means that part is not drawn.
		mFooterLineHeight = a.getDimension(R.styleable.TitleIndicator_footerLineHeight, 0);
		mFooterTriangleHeight = a.getDimension(R.styleable.TitleIndicator_footerTriangleHeight, 0);
		int footerColor = a.getColor(R.styleable.TitleIndicator_footerColor, Color.BLACK);
		a.recycle();

		mFooterPaint.setStyle(Paint.Style.FILL);
		mFooterPaint.setColor(footerColor);
	}

	/**
	 * 按标签生成标题
	 */
	public void init(int startPos, List<TabInfo> tabs, ViewPager pager) {
		// Clears old tabs so init can be called again with a new list.
		removeAllViews();
		mPager = pager;
		mTabCount = tabs.size();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < mTabCount; i++) {
			View tabView = inflater.inflate(R.layout.title_flow_indicator, this, false);
			TextView titleTv = (TextView) tabView.findViewById(R.id.tab_title);
			titleTv.setText(tabs.get(i).getTitle());
			if (mTextColor != null) {
				titleTv.setTextColor(mTextColor);
			}
			titleTv.setPadding(mTitlePadding, titleTv.getPaddingTop(), mTitlePadding, titleTv.getPaddingBottom());
			// The index stored here is read back in onClick.
			tabView.setTag(i);
			tabView.setOnClickListener(this);
			// Zero width with weight 1 gives every tab an equal share of the width.
			addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// An out-of-range startPos selects no title but still places the bar at startPos tab
		// widths.
		setCurrentTab(startPos);
	}

	/**
	 * 页面滑动中
	 */
	public void onScrolled(int position, float positionOffset) {
		mScrollPosition = position + positionOffset;
		invalidate();
	}

	/**
	 * 切到了某一页
	 */
	public void onSwitched(int position) {
		setCurrentTab(position);
	}

	@Override
	public void onClick(View v) {
		if (mPager != null) {
			// Only moves the pager; the highlight changes when onSwitched is called.
			mPager.setCurrentItem((Integer) v.getTag());
		}
	}

	private void setCurrentTab(int index) {
		// Drops any scroll offset so the bar snaps under the chosen tab.
		mScrollPosition = index;
		for (int i = 0; i < getChildCount(); i++) {
			View tabView = getChildAt(i);
			boolean selected = i == index;
			// 标题颜色随 selected 状态变化
			tabView.setSelected(selected);
			TextView titleTv = (TextView) tabView.findViewById(R.id.tab_title);
			// Pixel unit, because getDimension returned pixel sizes.
			titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? mTextSizeSelected : mTextSizeNormal);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing after the children puts the line and bar on top of the titles.
		super.dispatchDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// 底线
		if (mFooterLineHeight > 0) {
			canvas.drawRect(0, height - mFooterLineHeight, width, height, mFooterPaint);
		}
		// 当前标签下的指示条
		if (mTabCount > 0 && mFooterTriangleHeight > 0) {
			// E.g. width 900 with 3 tabs gives 300 per tab; mScrollPosition 1.3 puts the bar from
			// 390 to 690.
			float tabWidth = (float) width / mTabCount;
			float left = mScrollPosition * tabWidth;
			// The bar uses the same paint as the line, with its own height.
			canvas.drawRect(left, height - mFooterTriangleHeight, left + tabWidth, height, mFooterPaint);
		}
	}
}

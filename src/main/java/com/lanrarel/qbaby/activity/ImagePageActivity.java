/*
 * Inflates the activity_imagepage layout on creation and does nothing else, so every declared
 * field keeps its initial value: empty lists, ispic false, and null for the rest.
 */
package com.lanrarel.qbaby.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.stickyheadergridview.GridItem;
import com.lanrarel.qbaby.view.ImageViewPagerCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePageActivity extends BaseActivity  {

	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	private int indext;
	private Boolean ispic = false;
	private List<GridItem> mGirdList = new ArrayList<GridItem>();
	private TextView succTv;
	private ImageViewPagerCompat mViewPager;
	private Uri uri;
	private File file;
	private List<String> list;
	private TextView selTv;
	private TextView numberTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagepage);
	}

}

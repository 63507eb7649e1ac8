/*
 * Shows twelve food category images and a keyword search box, and opens FoodListActivity from
 * either one. onCreate loads the layout and then calls findView, which binds the views, reads the
 * categories once from DatabaseHelper.getFoodSorts and attaches the click listeners. A category
 * tap sends "sortName" and "sortId" extras, and a search sends a "keyword" extra.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.ArticleSongsSort;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;

import java.util.List;

public class FoodActivity extends BaseActivity {

	private ImageView[] ivList = new ImageView[12];
	private List<ArticleSongsSort> sortList;
	private DatabaseHelper db = new DatabaseHelper(this);
	private EditText keyword;
	private Button searchBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_food);
		setTitle(R.string.caneat);
		setLeftMenuBack();
		findView();
	}

	private void findView() {
		ivList[0] = (ImageView) findViewById(R.food.food1);
		ivList[1] = (ImageView) findViewById(R.food.food2);
		ivList[2] = (ImageView) findViewById(R.food.food3);
		ivList[3] = (ImageView) findViewById(R.food.food4);
		ivList[4] = (ImageView) findViewById(R.food.food5);
		ivList[5] = (ImageView) findViewById(R.food.food6);
		ivList[6] = (ImageView) findViewById(R.food.food7);
		ivList[7] = (ImageView) findViewById(R.food.food8);
		ivList[8] = (ImageView) findViewById(R.food.food9);
		ivList[9] = (ImageView) findViewById(R.food.food10);
		ivList[10] = (ImageView) findViewById(R.food.food11);
		ivList[11] = (ImageView) findViewById(R.food.food12);
		sortList = db.getFoodSorts();
		// Listeners are attached only when at least twelve categories come back. With null or
		// eleven or fewer, no image gets a listener and taps do nothing. The i-th category in list
		// order goes to the i-th image, and any categories past the twelfth are ignored.
		if (sortList != null && sortList.size() > 11) {
			for (int i = 0; i < 12; i++) {
				int sortId = sortList.get(i).getId();
				String sortName = sortList.get(i).getName();
				ItemOnClickListener itemOnClickListener = new ItemOnClickListener(
						sortName, sortId);
				ivList[i].setOnClickListener(itemOnClickListener);
			}
		}
		keyword = (EditText) findViewById(R.search.key_word);
		searchBtn = (Button) findViewById(R.search.btn);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String word = keyword.getText().toString();
				// toString() on the field's text is never null, so the empty check is the real
				// gate. A string of spaces is not trimmed and is still sent as the keyword.
				if (word != null && !word.equals("")) {
					Intent intent = new Intent(FoodActivity.this,
							FoodListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("keyword", word);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					DisplayToast("请输入搜索关键字！");
				}

			}
		});
	}

	/**
	 * Each instance holds the name and id of one category, so the twelve images share this class
	 * but each opens the list for its own category.
	 */
	private class ItemOnClickListener implements View.OnClickListener {

		private String sortName;
		private int sortId;

		public ItemOnClickListener(String sortName, int sortId) {
			this.sortName = sortName;
			this.sortId = sortId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(FoodActivity.this, FoodListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("sortName", sortName);
			bundle.putInt("sortId", sortId);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}
}

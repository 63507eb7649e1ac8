/*
 * Shows the parenting wiki home for one age group: eight category icons and up to six hot search
 * words. onCreate reads the stored AGE config into ageId and its display name, wires the right
 * menu to AgeActivity, binds the icons from the local database, then asks MemberService for hot
 * words. The answer comes back through onAPIDataSuccess, which fills the word views. Icon taps
 * open WikiListActivity with category and age; word taps open SearchResultActivity.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.ArticleSongsSort;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class WikiActivity extends BaseActivity implements QActivityListener{
	private TextView[] words;
	private ImageView[] ivList = new ImageView[8];
	private ArrayList<String> list;
	private ArrayList<String> hotword;
	/**
	 * Thirty-two icons in four blocks of eight, one block per age band, in the same order as the
	 * eight image views; findView picks a block by offset 0, 8, 16 or 24.
	 */
	private int[] ivRS = { R.drawable.icon_age_1_1, R.drawable.icon_age_1_2,
			R.drawable.icon_age_1_3, R.drawable.icon_age_1_4,
			R.drawable.icon_age_1_5, R.drawable.icon_age_1_6,
			R.drawable.icon_age_1_7, R.drawable.icon_age_1_8,
			R.drawable.icon_age_2_1, R.drawable.icon_age_2_2,
			R.drawable.icon_age_2_3, R.drawable.icon_age_2_4,
			R.drawable.icon_age_2_5, R.drawable.icon_age_2_6,
			R.drawable.icon_age_2_7, R.drawable.icon_age_2_8,
			R.drawable.icon_age_3_1, R.drawable.icon_age_3_2,
			R.drawable.icon_age_3_3, R.drawable.icon_age_3_4,
			R.drawable.icon_age_3_5, R.drawable.icon_age_3_6,
			R.drawable.icon_age_3_7, R.drawable.icon_age_3_8,
			R.drawable.icon_age_4_1, R.drawable.icon_age_4_2,
			R.drawable.icon_age_4_3, R.drawable.icon_age_4_4,
			R.drawable.icon_age_4_5, R.drawable.icon_age_4_6,
			R.drawable.icon_age_4_7, R.drawable.icon_age_4_8 };
	private DatabaseHelper db = new DatabaseHelper(this);
	/**
	 * Defaults used when no AGE config is stored: the right menu shows this label and categories
	 * are loaded for age 1.
	 */
	private String  ageName = "年龄";
	private int ageId = 1;
	private List<ArticleSongsSort> sortList;
	private MemberService memberService;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_wiki);
		setLeftMenuBack();
		this.setTitle(R.string.wiki);
		String age = db.getUserConfig("AGE");
		if (age != null && !age.equals("")){
			// The stored value must be a numeric string; Integer.valueOf throws
			// NumberFormatException otherwise.
			ageId = Integer.valueOf(age); 
			ageName = db.getAge(age);
		}
		this.setRightMenu(ageName, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WikiActivity.this, AgeActivity.class);
				startActivity(intent);
				// Finishing here removes this screen from the back stack when the user leaves for
				// AgeActivity.
				finish();
			}
		});
		// The activity is its own listener, so the result of the hot-words request below arrives
		// in onAPIDataSuccess or onAPIDataFailure.
		memberService = new MemberService(this, this);
		// Must run after setContentView, because it looks up the eight image views in that layout.
		findView();
		memberService.sendGetWikiHotWords(ageId);
	}

	private void findView() {
		ivList[0] = (ImageView) findViewById(R.wiki.wiki1);
		ivList[1] = (ImageView) findViewById(R.wiki.wiki2);
		ivList[2] = (ImageView) findViewById(R.wiki.wiki3);
		ivList[3] = (ImageView) findViewById(R.wiki.wiki4);
		ivList[4] = (ImageView) findViewById(R.wiki.wiki5);
		ivList[5] = (ImageView) findViewById(R.wiki.wiki6);
		ivList[6] = (ImageView) findViewById(R.wiki.wiki7);
		ivList[7] = (ImageView) findViewById(R.wiki.wiki8);
		if (ageId > 0) {
			sortList = db.getArticleSorts(ageId);
			// Icons get listeners and images only when the database returns at least eight
			// categories; with fewer, all eight views keep their layout defaults, and categories
			// past the eighth are ignored.
			if (sortList != null && sortList.size() > 7) {
				for (int i = 0; i < 8; i++) {
					int sortId = sortList.get(i).getId();
					String sortName = sortList.get(i).getName();
					// Each listener captures its own category id, name and age, so a tap opens the
					// list for that tile.
					ItemOnClickListener itemOnClickListener = new ItemOnClickListener(
							sortName, sortId, ageId);
					// The branch below picks the icon block: ageId 3 or 4 both reach the ageId < 5
					// case, so tile 2 gets ivRS[2 + 16] = ivRS[18], while ages 5 and up use ivRS[i
					// + 24].
					ivList[i].setOnClickListener(itemOnClickListener);
					// 每个年龄段对应一组8张图标
					if (ageId == 1)
						ivList[i].setImageResource(ivRS[i]);
					else if (ageId == 2)
						ivList[i].setImageResource(ivRS[i + 8]);
					else if (ageId < 5)
						ivList[i].setImageResource(ivRS[i + 16]);
					else
						ivList[i].setImageResource(ivRS[i + 24]);
				}
			}
		}
	}

	/**
	 * Click handler for one category tile; it passes its values under the same keys
	 * WikiListActivity reads back from its extras.
	 */
	private class ItemOnClickListener implements View.OnClickListener {
		private String sortName;
		private int sortId;
		private int ageId;

		public ItemOnClickListener(String sortName, int sortId, int ageId) {
			this.sortName = sortName;
			this.sortId = sortId;
			this.ageId = ageId;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(WikiActivity.this, WikiListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("sortName", sortName);
			bundle.putInt("sortId", sortId);
			bundle.putInt("ageId", ageId);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Runs after hot words arrive. With more than six words the rest are dropped; with fewer, the
	 * unused views keep their text and get no listener. A null or empty list leaves all six views
	 * untouched.
	 */
	private void setData() {
		list = hotword;
		if (list != null && list.size() > 0) {
		words = new TextView[6];
		words[0] = (TextView) WikiActivity.this.findViewById(R.id.word1);
		words[1] = (TextView) WikiActivity.this.findViewById(R.id.word2);
		words[2] = (TextView) WikiActivity.this.findViewById(R.id.word3);
		words[3] = (TextView) WikiActivity.this.findViewById(R.id.word4);
		words[4] = (TextView) WikiActivity.this.findViewById(R.id.word5);
		words[5] = (TextView) WikiActivity.this.findViewById(R.id.word6);
		int size = Math.min(list.size(), words.length);
		for (int i = 0; i < size; i++) {
			// Copied into a final local so each anonymous listener keeps its own word.
			final String wordIn = list.get(i);
			words[i].setText(wordIn);
			words[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WikiActivity.this,SearchResultActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("word", wordIn);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
		}}
	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
		// Only the hot-words tag is handled; any other tag is ignored.
		if(requestTag.equals("QGetWikiHotWordsTag")){
			hotword = memberService.getHotwords();
			setData();
		}
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// The network message is shown unchanged; any other error text goes through
		// GlobalUtils.getString before the toast.
		if(error.equals("网络可能出问题，请重试.")){
			this.DisplayToast("网络可能出问题，请重试.");
		}else
			this.DisplayToast(GlobalUtils.getString(error));
	}
}

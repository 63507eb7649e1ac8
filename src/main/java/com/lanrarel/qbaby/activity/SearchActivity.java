/*
 * Shows a search screen: on creation it asks MemberService for hot words, and when the matching
 * success callback arrives it fills up to twelve tappable word slots. Either a typed word or a
 * tapped hot word is passed to SearchResultActivity under the "word" extra. Failed requests are
 * reported as a toast, with the network message shown as is and any other error passed through
 * GlobalUtils.getString.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.base.BaseActivity;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements QActivityListener  {

	private Button btn;
	private EditText et;
	private LinearLayout ll2;
	private TextView tv2;
	private TextView[] words;
	
	private MemberService memberService;
	private ArrayList<String> hotword;
	private ArrayList<String> list;
	
	private String word;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_search);

		setTitle(R.string.search);
		setLeftMenuBack();

		// The activity is both context and listener, so the service's results come back through
		// onAPIDataSuccess and onAPIDataFailure below; it must exist before the hot-word request
		// is sent.
		memberService = new MemberService(this, this);
		
		findView();
		
		
		// 获取搜索热点
		memberService.sendGetHotWords();
		

	}
	
	private void findView(){
		
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		tv2 = (TextView) findViewById(R.id.tv2);

		et = (EditText) findViewById(R.search.key_word);

		btn = (Button) findViewById(R.search.btn);
		btn.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				word = et.getText().toString();
				// Blank input shows a toast instead of starting a search, so SearchResultActivity
				// never receives an empty word from this path.
				if (word != null && !word.equals("")) {
					Intent intent = new Intent(SearchActivity.this,
							SearchResultActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("word", word);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					DisplayToast("请填写搜索的内容~");
				}
			}
			
		});
		
	}

	/**
	 * The twelve word views are looked up only when at least one hot word arrived; with a null or
	 * empty list the label and word row are left as the layout set them.
	 */
	private void setData() {
		list = hotword;
		if (list != null && list.size() > 0) {
			tv2.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.VISIBLE);
			words = new TextView[12];
			words[0] = (TextView) findViewById(R.id.word1);
			words[1] = (TextView) findViewById(R.id.word2);
			words[2] = (TextView) findViewById(R.id.word3);
			words[3] = (TextView) findViewById(R.id.word4);
			words[4] = (TextView) findViewById(R.id.word5);
			words[5] = (TextView) findViewById(R.id.word6);
			words[6] = (TextView) findViewById(R.id.word7);
			words[7] = (TextView) findViewById(R.id.word8);
			words[8] = (TextView) findViewById(R.id.word9);
			words[9] = (TextView) findViewById(R.id.word10);
			words[10] = (TextView) findViewById(R.id.word11);
			words[11] = (TextView) findViewById(R.id.word12);

			// Caps the loop at the twelve slots, e.g. 15 hot words fill all 12 and drop 3, while 5
			// words fill slots 0 to 4 and leave the rest with their layout text and no listener.
			int size = Math.min(list.size(), words.length);

			for (int i = 0; i < size; i++) {
				// A final local per iteration gives each click listener its own word to pass on.
				final String wordIn = list.get(i);
				words[i].setText(wordIn);
				words[i].setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent(SearchActivity.this,
								SearchResultActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("word", wordIn);
						intent.putExtras(bundle);
						startActivity(intent);
					}

				});

			}

		}
	}


	@Override
	public void onAPIDataSuccess(String requestTag) {
		// Only the hot-word request tag is handled; success callbacks for any other tag are
		// ignored.
		if (requestTag.equals("QGetHotWordsTag")) {
			hotword = memberService.getHotwords();
			setData();
		}
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		if (error.equals("网络可能出问题，请重试.")) {
			this.DisplayToast("网络可能出问题，请重试.");
		} else {
			this.DisplayToast(GlobalUtils.getString(error));
		}
		
	}


}

/*
 * Lets the user search the current baby's records by keyword, date range and tag, and lists the
 * months that have photos. onCreate sends two requests through MemberService, one for search
 * factors and one for photo months. Their replies arrive in onAPIDataSuccess, which fills the tag
 * spinner through setTags or the month list through setTimes. Changing either date sends a new tag
 * request for that range, and the rebuilt spinner keeps the chosen tag if it is still there. A
 * search or a month click passes a serializable SearchFactor under the key "factor" to the next
 * list screen.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.PhotoTime;
import com.lanrarel.qbaby.activity.model.SearchFactor;
import com.lanrarel.qbaby.activity.model.SearchFactorList;
import com.lanrarel.qbaby.activity.model.TagSum;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.view.DatePickDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录搜索：按关键字、日期范围、标签搜索记录；按月份看照片
 */
public class JourSearchActivity extends BaseActivity implements QActivityListener {

	private EditText etWord;
	private TextView tvFrom;
	private TextView tvTo;
	private LinearLayout tagLL;
	private Spinner spinnerTags;
	private Button btn;
	private ListView listView;

	private MemberService memberService;
	private int babyId;

	/**
	 * Index 0 holds null to match the 全部 entry in the spinner, so spinner position i maps to
	 * tags.get(i) and only positions above 0 name a real tag.
	 */
	private List<TagSum> tags = new ArrayList<TagSum>();//下拉框中的标签，第0项为“全部”
	/**
	 * Null until the photo-month reply arrives; setTimes turns null into an empty list, and its
	 * positions line up with the rows of listView.
	 */
	private List<PhotoTime> times;//有照片的月份

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_jour);

		setTitle(R.string.search);
		setLeftMenuBack();

		// With no relation, no baby, or a baby id below 1 there is nothing to search, so the
		// screen closes before any view is bound or any request is sent; the return stops the rest
		// of onCreate from running after finish.
		if (ParameterConfig.relation == null || ParameterConfig.relation.getBaby() == null
				|| ParameterConfig.relation.getBaby().getId() < 1) {
			DisplayToast("请先添加宝贝~");
			finish();
			return;
		}
		babyId = ParameterConfig.relation.getBaby().getId();

		// Passing this as the listener sends every reply to onAPIDataSuccess or onAPIDataFailure
		// below.
		memberService = new MemberService(this, this);

		findView();

		// 获取标签及照片月份
		SearchFactor factor = new SearchFactor();
		factor.setBabyId(babyId);
		// Both replies come back separately through onAPIDataSuccess and are told apart by request
		// tag, so the order they arrive in does not matter.
		memberService.sendGetJourSearchFactor(factor);
		memberService.sendGetPicMonths(factor);
	}

	private void findView() {
		etWord = (EditText) findViewById(R.search.word);
		tvFrom = (TextView) findViewById(R.search.from);
		tvTo = (TextView) findViewById(R.search.to);
		tagLL = (LinearLayout) findViewById(R.search.tag_ll);
		spinnerTags = (Spinner) findViewById(R.search.spinner_tags);
		btn = (Button) findViewById(R.search.btn);
		listView = (ListView) findViewById(R.id.list);

		// Both date fields share the same picker and the same watcher, so a change to either one
		// refetches tags for the current from/to pair.
		setDatePick(tvFrom);
		setDatePick(tvTo);

		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				search();
			}
		});

		// 宝宝的全部照片
		findViewById(R.search.all).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(JourSearchActivity.this, PhotoListActivity.class));
			}
		});

		// 照片月份 → 照片列表
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SearchFactor factor = new SearchFactor();
				factor.setBabyId(babyId);
				// The row position indexes times directly because setTimes builds one adapter row
				// for each entry of times, in the same order.
				factor.setTime(times.get(position));
				Intent intent = new Intent(JourSearchActivity.this, PhotoListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("factor", factor);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 点击选日期；日期变了就重新取这段时间的标签
	 */
	private void setDatePick(final TextView tv) {
		tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The picker opens at the field's current text and writes the chosen date back
				// into tv, which fires the watcher added below.
				DatePickDialogUtil datePicKDialog = new DatePickDialogUtil(
						JourSearchActivity.this, tv.getText().toString());
				datePicKDialog.datePicKDialog(tv);
			}
		});
		tv.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// Reads both fields on every change, so either bound may be null when blank; the reply
			// rebuilds the spinner through setTags.
			public void afterTextChanged(Editable s) {
				SearchFactor factor = new SearchFactor();
				factor.setBabyId(babyId);
				factor.setFromDate(getText(tvFrom));
				factor.setToDate(getText(tvTo));
				memberService.sendGetJourTags(factor);
			}
		});
	}

	/**
	 * Collects the four filters. Blank text becomes null through getText, and tag stays null while
	 * 全部 (position 0) or an out-of-range position is selected.
	 */
	private void search() {
		String word = getText(etWord);
		String from = getText(tvFrom);
		String to = getText(tvTo);
		TagSum tag = null;
		int pos = spinnerTags.getSelectedItemPosition();
		if (pos > 0 && pos < tags.size()) {
			tag = tags.get(pos);
		}

		// At least one filter must be set; for example, all fields blank with 全部 selected shows
		// the toast and opens nothing.
		if (word == null && from == null && to == null && tag == null) {
			DisplayToast("请填写搜索的内容~");
			return;
		}

		SearchFactor factor = new SearchFactor();
		factor.setBabyId(babyId);
		factor.setWord(word);
		factor.setFromDate(from);
		factor.setToDate(to);
		// Stays empty when no tag is chosen, so JourListActivity always receives a tagName string.
		String tagName = "";
		if (tag != null) {
			factor.setTagId(tag.getId());
			tagName = getTagName(tag);
		}

		Intent intent = new Intent(JourSearchActivity.this, JourListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("factor", factor);
		bundle.putString("tagName", tagName);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 去掉首尾空格，空的返回 null
	 */
	private String getText(TextView tv) {
		// For example, "  abc " gives "abc" and "   " gives null, which lets search treat blank
		// fields as unset.
		String s = tv.getText().toString().trim();
		if (s.equals("")) {
			return null;
		}
		return s;
	}

	private String getTagName(TagSum t) {
		// Tags whose fId is 2 get 第一次 in front of their name, so a name 走路 becomes 第一次走路; all
		// other tags return the name unchanged.
		if (t.getfId() == 2) {
			return "第一次" + t.getName();
		}
		return t.getName();
	}

	/**
	 * 填充标签下拉框，尽量保留原来选中的标签
	 */
	private void setTags(SearchFactorList sfl) {
		// Remembers the id of the tag selected before the rebuild. 0 means none, and it can never
		// match because entries with an id below 1 are dropped below.
		int selectedId = 0;
		int pos = spinnerTags.getSelectedItemPosition();
		if (pos > 0 && pos < tags.size()) {
			selectedId = tags.get(pos).getId();
		}

		// A new list is built rather than clearing the old one, because the old one was read just
		// above to find the selection.
		tags = new ArrayList<TagSum>();
		tags.add(null);
		List<String> names = new ArrayList<String>();
		names.add(getString(R.string.all));
		if (sfl != null && sfl.getTags() != null) {
			for (TagSum t : sfl.getTags()) {
				// Null entries and ids below 1 are skipped, which keeps tags and names the same
				// length with index 0 as 全部.
				if (t != null && t.getId() > 0) {
					tags.add(t);
					// Each label shows the name and its count; for example, a tag 走路 with sum 3
					// reads 走路（3）.
					names.add(getTagName(t) + "（" + t.getSum() + "）");
				}
			}
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.search_jour_tag, names);
		spinnerTags.setAdapter(adapter);
		// A new adapter resets the selection, so the old tag is found again by id, starting at
		// index 1; if it is gone, the spinner stays on 全部.
		for (int i = 1; i < tags.size(); i++) {
			if (tags.get(i).getId() == selectedId) {
				spinnerTags.setSelection(i);
				break;
			}
		}
		// The tag row is hidden when only the 全部 entry exists.
		tagLL.setVisibility(tags.size() > 1 ? View.VISIBLE : View.GONE);
	}

	private void setTimes() {
		List<String> names = new ArrayList<String>();
		if (times == null) {
			times = new ArrayList<PhotoTime>();
		}
		for (PhotoTime t : times) {
			// For example, year Y, month M and count 12 read Y年M月（12张）.
			names.add(t.getYear() + "年" + t.getMonth() + "月（" + t.getCount() + "张）");
		}
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.search_photo, names));
	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
		// The first factor reply and every later date-range tag reply both rebuild the spinner
		// from getSearchFactorList.
		if (requestTag.equals(MemberService.QGetJourSearchFactorTag)
				|| requestTag.equals(MemberService.QGetJourTagsTag)) {
			setTags(memberService.getSearchFactorList());
		} else if (requestTag.equals(MemberService.QGetPicMonthsTag)) {
			times = memberService.getPhotoTimes();
			setTimes();
		}
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// The fixed network message is shown as it is; any other error text goes through
		// GlobalUtils.getString first.
		if (error.equals("网络可能出问题，请重试.")) {
			this.DisplayToast("网络可能出问题，请重试.");
		} else {
			this.DisplayToast(GlobalUtils.getString(error));
		}
	}

}

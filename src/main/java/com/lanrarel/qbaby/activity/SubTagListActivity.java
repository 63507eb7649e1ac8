/*
 * Lists the child tags of the parent whose id arrives as "fId", titled with "fName", and returns
 * the tapped tag to the caller. If there is no bundle, fId is not positive, or the query finds
 * nothing, the screen closes at once without setting a result.
 */
package com.lanrarel.qbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Tag;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;

import java.util.List;

public class SubTagListActivity extends BaseActivity {
	private ListView listView;
	private List<Tag> tags;
	private PageAdapter adapter;
	private TextView tv;
	private DatabaseHelper db;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag);

		listView = (ListView) findViewById(R.id.list);
		db = new DatabaseHelper(this);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			int fId = (int) bundle.getInt("fId");
			String name = bundle.getString("fName");
			if(name != null && !name.equals("")){
				setTitle(name);
			}
			// Only a positive parent id is looked up; otherwise tags stays null and onCreate
			// finishes.
			if (fId > 0) {
				tags = db.getSubTags(fId);
			}
		}

		if (tags != null && tags.size() > 0) {
			setView();
		} else {
			finish();
		}
	}

	private void setView() {
		adapter = new PageAdapter(SubTagListActivity.this, R.layout.city_item,
				R.city.name, tags);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked row's Tag comes from the adapter, so it matches the list passed to
				// PageAdapter.
				Tag item = (Tag) listView.getItemAtPosition(arg2);
				Intent intent = new Intent(SubTagListActivity.this,
						TagListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("tag", item);
				intent.putExtras(bundle);
				// The caller receives result code 100 with the tag under "tag"; the intent's
				// target class starts nothing, only its extras reach the caller.
				setResult(100, intent);
				finish();
			}
		});

		listView.setAdapter(adapter);
	}

	class PageAdapter extends ArrayAdapter<Tag> {

		public PageAdapter(Context context, int resource,
				int textViewResourceId, List<Tag> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		/**
		 * Inflates a fresh city_item row for every call and fills its name view with the tag's
		 * name.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Tag data = getItem(position);
			View view = getLayoutInflater().inflate(R.layout.city_item, null);
			TextView name = (TextView) view.findViewById(R.city.name);
			name.setText(data.getName());
			return view;
		}
	}

}

/*
 * Lets the user pick an age from the list the database helper returns. Tapping an entry stores its
 * id under the "AGE" setting, opens the wiki screen and closes this one. The adapter and click
 * listener are only set up when the database returns at least one entry, so an empty result leaves
 * a blank list.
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
import com.lanrarel.qbaby.activity.model.AgeConfig;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;

import java.util.List;

/**
 * 
 *
 * 年龄选择
 * 
 */
public class AgeActivity extends BaseActivity {
	private List<AgeConfig> list;
	private PageAdapter adapter;
	private ListView listView;
	private DatabaseHelper db;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_age);
		setTitle(R.string.sele_age);
		setLeftMenuBack();
		
		listView=(ListView) findViewById(R.age.list);
		db = new DatabaseHelper(this);
		
		list = db.getWikiAges();
		int k=list.size();
		if(k>0){
			adapter = new PageAdapter(this, R.layout.city_item_n, R.city.name, list);
			
			//为查看列表添加Item Click Listener
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					AgeConfig ageconfig = (AgeConfig)listView.getItemAtPosition(position);
					db.updateUCofig("AGE", ageconfig.getId()+"");
					
					Intent intent  = new Intent(AgeActivity.this,WikiActivity.class);
					startActivity(intent);
					// Finishing removes this picker from the back stack, so pressing back on the
					// wiki screen does not return here.
					AgeActivity.this.finish();
				}
			});
			listView.setAdapter(adapter);
		}
	}
	class PageAdapter extends ArrayAdapter<AgeConfig> {

		public PageAdapter(Context context, int resource,
				int textViewResourceId, List<AgeConfig> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final AgeConfig data = getItem(position);
			// A new row is inflated for every position and convertView is not reused, so rows are
			// not recycled; only the name text is filled in.
			View view = getLayoutInflater().inflate(R.layout.city_item_n, null);

			TextView name = (TextView) view.findViewById(R.city.name);
			name.setText(data.getName());

			return view;
		}

	}
}

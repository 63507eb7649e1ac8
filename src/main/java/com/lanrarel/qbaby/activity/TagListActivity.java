/*
 * Shows a list of tags the user can pick from and hands the picked tag back to whichever screen
 * opened it. Creating the activity asks MemberService for tags. Its success callback loads tags
 * from the local database, adds a "custom" entry and binds the list. Tapping an entry either opens
 * a sub-list, opens the tag-creation screen, or finishes with the tag as the result.
 * onActivityResult passes a tag chosen on those child screens back the same way.
 */
package com.lanrarel.qbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Tag;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;

import java.util.List;

public class TagListActivity extends BaseActivity implements QActivityListener {
	/**
	 * Used both as the request code when opening child screens and as the result code this screen
	 * returns to its own caller.
	 */
	private static final int SELECT_TAG = 11;
	private static final int UPDATE_TAG = 12;
	/**
	 * Result code a child screen must return for its "tag" extra to be forwarded upward.
	 */
	static final int SELECT_TAG_OK = 100;
	private List<Tag> tags;
	
	private MemberService memberService;
	private ListView listView;
	private PageAdapter adapter;
	private DatabaseHelper db;
	/**
	 * Chooses the class of the returned intent: 1 is VideoAddActivity, 2 JourUpdateActivity, 3
	 * VideoUpdateActivity, and any other value JourAddActivity.
	 */
	private int backTo = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag);
		setTitle(R.string.tag);
		setLeftMenuBack();
		
		// Passing this as the listener routes request results to onAPIDataSuccess and
		// onAPIDataFailure.
		memberService = new MemberService(this, this);
		
		Intent i = getIntent();
		Bundle b = i.getExtras();
		
		if (b != null) {
			b.getInt("backTo");
		}
		
		listView = (ListView) findViewById(R.id.list);
		db = new DatabaseHelper(this);
		// The list gets no adapter until this request succeeds and onAPIDataSuccess calls setView.
		memberService.sendGetTags();
	}
	
	private void setView(){
		adapter = new PageAdapter(this, R.layout.tag_item, R.tag.name, tags);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			
				Tag t = (Tag) listView.getItemAtPosition(position);
				// Real tags have positive ids; the appended "custom" entry has id -1 and falls to
				// the else branch, which opens TagAddActivity.
				if (t.getId() > 0) {
					// A tag with userId 0 opens SubTagListActivity, passing its id and name as
					// "fId" and "fName"; any other tag is returned at once.
					if (t.getUserId() == 0) {
						Intent subList = new Intent(TagListActivity.this, SubTagListActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putInt("fId", t.getId());
						mBundle.putString("fName", t.getName());
						subList.putExtras(mBundle);
						startActivityForResult(subList, SELECT_TAG);
					} else {
						Intent intent;
						if (backTo == 1) {
							intent = new Intent(TagListActivity.this, VideoAddActivity.class);
						} else if (backTo == 2) {
							intent = new Intent(TagListActivity.this, JourUpdateActivity.class);
						} else if (backTo == 3) {
							intent = new Intent(TagListActivity.this, VideoUpdateActivity.class);
						} else {
							intent = new Intent(TagListActivity.this, JourAddActivity.class);
						}
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("tag", t);
						intent.putExtras(mBundle);
						// The caller receives result code 11 (SELECT_TAG) and reads the serialized
						// tag from the "tag" extra.
						setResult(SELECT_TAG, intent);
						TagListActivity.this.finish();
					}
				} else {
					Intent next = new Intent(TagListActivity.this, TagAddActivity.class);
					startActivityForResult(next, SELECT_TAG);
				}
			}
		});
		
		listView.setAdapter(adapter);
	}
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 100 is forwarded; any other code, such as a plain back press on the
		// child, leaves this screen open.
		if(resultCode == SELECT_TAG_OK) {
			Tag t = (Tag) data.getExtras().getSerializable("tag");
			
			if (t != null) {
				Intent parent;
				
				if (backTo == 1) {
					parent = new Intent(TagListActivity.this, VideoAddActivity.class);
				} else if (backTo == 2) {
					parent = new Intent(TagListActivity.this, JourUpdateActivity.class);
				} else if (backTo == 3) {
					parent = new Intent(TagListActivity.this, VideoUpdateActivity.class);
				} else {
					parent = new Intent(TagListActivity.this, JourAddActivity.class);
				}
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("tag", t);
				parent.putExtras(mBundle);
				setResult(SELECT_TAG, parent);
				TagListActivity.this.finish();
			}
		} 
	}
	
	class PageAdapter extends ArrayAdapter<Tag> {
		public PageAdapter(Context context, int resource,int textViewResourceId, List<Tag> objects) {
			super(context, resource, textViewResourceId, objects);
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			Tag item = getItem(position);
			View rowView = getLayoutInflater().inflate(R.layout.tag_item, null);
			
			TextView name = (TextView) rowView.findViewById(R.tag.name);
			name.setText(item.getName());
			
			// User tags return immediately when tapped and have no sub-list, so their arrow is
			// hidden.
			if (item.getUserId() > 0) {
				ImageView btArrow = (ImageView) rowView.findViewById(R.tag.btn_arrow);
				btArrow.setVisibility(View.INVISIBLE);
			}
			
			return rowView;
		}
	}
	
	public void onAPIDataSuccess(String tag) {
		// The tag argument is not used; the list is rebuilt from db.getSelfTags() on each success,
		// and the custom entry is added last so it always shows at the bottom.
		tags = db.getSelfTags();
		Tag t = new Tag();
		t.setName("自定义");
		t.setId(-1);
		tags.add(t);
		setView();
	}
	
	public void onAPIDataFailure(String info, String tag) {
		// The network-error message is shown as it is; any other info is first passed through
		// GlobalUtils.getString.
		if(info.equals("网络可能出问题，请重试.")) {
			DisplayToast("网络可能出问题，请重试.");
			return;
		} else {
		    DisplayToast(GlobalUtils.getString(info));
		}
	}
	
}

/*
 * Shows a list of regions read from the local database and lets the user pick one as their city.
 * Started without an fName extra it lists the top level: tapping a row that is neither a city nor
 * a municipality reopens this activity for that row's name and forwards the reTo extra and any
 * result, while tapping a municipality sends the choice. At the second level every tap sends the
 * chosen id through MemberService. When the request succeeds the activity closes, first returning
 * result code 17 if reTo was non-empty.
 */
package com.lanrarel.qbaby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Cities;
import com.lanrarel.qbaby.activity.model.City;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;

import java.util.List;

public class CityActivity extends BaseActivity implements
QActivityListener {

	private ListView listView;
	private PageAdapter adapter;
	private String fName;
	private DatabaseHelper db;
	private Cities cities;
	private MemberService memberService;
	/**
	 * Set on each selection from whether reTo is non-empty, and read by onAPIDataSuccess to decide
	 * whether to return result code 17 before closing.
	 */
	private Boolean ismain = false;
	private String reTo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		memberService = new MemberService(this, this);
		if (bundle != null) {
			fName = bundle.getString("fName");
			reTo = bundle.getString("reTo");
		}
		db = new DatabaseHelper(this);
		// A non-empty fName selects the entries under that name, while a null or empty one loads
		// the top-level list.
		if (fName != null && !fName.equals("")) {
			cities = db.getCities(fName);
		} else {
			cities = db.getCities();
		}
		if (fName != null && !fName.equals("")) {
			setTitle(fName);
		} else {
			setTitle(R.string.flist);
		}
		setLeftMenuBack();
		listView = (ListView) findViewById(R.city.list);
		// With no rows, no adapter or click listener is set, so the list stays empty.
		if (cities.getTotalCount() > 0) {
			adapter = new PageAdapter(this, R.layout.city_item, R.city.name,
					cities.getCities());
			if (fName != null && !fName.equals("")) {
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						City item = (City) listView
								.getItemAtPosition(position);
						if (reTo != null && !reTo.equals("")) {
							memberService.sendModifyUCity(item.getId());
							ismain = true;
						} else {
							ismain = false;
							memberService.sendModifyUCity(item.getId());
						}
					}
				});
			} else {
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						City item = (City) listView
								.getItemAtPosition(position);
						// Rows flagged neither city nor municipality are drilled into. Rows with
						// isCity 1 and isMuni 0 match neither check here, so tapping them does
						// nothing at this level.
						if (item.getIsCity() == 0 && item.getIsMuni() == 0) {
							Intent intent = new Intent(CityActivity.this,
									CityActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("fName", item.getName());
							bundle.putSerializable("reTo", reTo);
							intent.putExtras(bundle);
							// FORWARD_RESULT hands any result the child sets to this activity's
							// caller. finish removes this level from the back stack, so that
							// result skips it.
							intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
							startActivity(intent);
							finish();
						}

						if (item.getIsMuni() == 1) {
							if (reTo != null && !reTo.equals("")) {
								memberService.sendModifyUCity(item.getId());
								ismain = true;
							} else {
								ismain = false;
								memberService.sendModifyUCity(item.getId());
							}
						}
					}
				});

			}
			listView.setAdapter(adapter);
		}
	}

	class PageAdapter extends ArrayAdapter<City> {

		public PageAdapter(Context context, int resource,
				int textViewResourceId, List<City> objects) {
			super(context, resource, textViewResourceId, objects);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View mView;
			City data = getItem(position);
			TextView v = null;
			LayoutInflater vi = getLayoutInflater();
			// City and municipality rows use city_item and all others use city_item_n, so entries
			// that open a sublist look different. A new row view is inflated on every call.
			if (data.getIsCity() == 1) {
				mView = vi.inflate(R.layout.city_item, null);
			} else if (data.getIsMuni() == 1) {
				mView = vi.inflate(R.layout.city_item, null);
			} else {
				mView = vi.inflate(R.layout.city_item_n, null);
			}
			v = (TextView) mView.findViewById(R.city.name);
			v.setText(data.getName());
			return mView;
		}
	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
		if (ismain) {
			Intent intent = new Intent(this, MainFramentActvity.class);
			this.setResult(17, intent);
			// 结束掉本activity
			finish();
		} else {
			finish();
		}
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		DisplayToast(GlobalUtils.getString(error));
	}
}

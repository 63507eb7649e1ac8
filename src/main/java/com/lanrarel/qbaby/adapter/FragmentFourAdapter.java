/*
 * Binds collected items to rows showing a title and a picture, the picture URL being the database
 * config value at index 3 followed by the item's picture path.
 */
package com.lanrarel.qbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.CollectList;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**带图片的收藏（亲子小报、食物禁忌），点击由FragmentThree/FragmentFour处理
 */
public class FragmentFourAdapter extends BaseAdapter {

	private Context mContext;
	private List<CollectList> CollectLists;
	private DatabaseHelper db;

	public FragmentFourAdapter(Context context, List<CollectList> CollectLists) {
		this.mContext = context;
		this.CollectLists = CollectLists;
		db = new DatabaseHelper(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView index the list directly, which holds
		// because the list view only asks for positions below getCount.
		return this.CollectLists == null ? 0 : this.CollectLists.size();
	}

	@Override
	public Object getItem(int position) {
		return CollectLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refreshAdapter(List<CollectList> CollectLists) {
		// Replaces the list reference and redraws; the adapter keeps using the caller's list, so
		// later changes to it appear on the next redraw.
		this.CollectLists = CollectLists;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView title;
		ImageView imageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Reinflates when the recycled view's tag is not this adapter's ViewHolder, so the cast in
		// the else branch cannot fail.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.fragment_collect_list_layout, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			// 将holder绑定到convertView
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CollectList data = CollectLists.get(position);
		holder.title.setText(data.getTitle());
		// getConfigs is called on every bind rather than cached in the adapter.
		ImageLoader.getInstance().displayImage(db.getConfigs().get(3).getKeyValue() + data.getPicUrl(),
				holder.imageView, GlobalUtils.getDisplayImageOptions());
		return convertView;
	}
}

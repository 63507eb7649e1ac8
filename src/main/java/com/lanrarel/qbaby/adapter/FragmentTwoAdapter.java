/*
 * Binds collected items to plain text rows showing only each item's title, reusing the row view
 * and its ViewHolder when the recycled view carries one.
 */
package com.lanrarel.qbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.CollectList;

import java.util.List;

/**收藏的育儿知识（只有标题），点击由FragmentTwo处理
 */
public class FragmentTwoAdapter extends BaseAdapter {

	private Context mContext;
	private List<CollectList> CollectLists;

	public FragmentTwoAdapter(Context context, List<CollectList> CollectLists) {
		this.mContext = context;
		this.CollectLists = CollectLists;
	}

	@Override
	public int getCount() {
		// A null list means zero rows, so getItem and getView are only asked for positions below
		// getCount.
		return this.CollectLists == null ? 0 : this.CollectLists.size();
	}

	@Override
	public Object getItem(int position) {
		return CollectLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as id, so ids change meaning after refreshAdapter.
		return position;
	}

	public void refreshAdapter(List<CollectList> CollectLists) {
		this.CollectLists = CollectLists;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Any recycled view without this ViewHolder tag is replaced by a freshly inflated row, so
		// the cast in the else branch cannot fail.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.tool_collect_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			// 将holder绑定到convertView
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(CollectLists.get(position).getTitle());
		return convertView;
	}
}

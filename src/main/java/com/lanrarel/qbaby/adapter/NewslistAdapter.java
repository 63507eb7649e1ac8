/*
 * Shows notifications as rows of title, content and creation time; the list is fixed at
 * construction, as there is no refresh method.
 */
package com.lanrarel.qbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.News;

import java.util.List;

/**系统通知列表
 */
public class NewslistAdapter extends BaseAdapter {

	private Context mContext;
	private List<News> news;

	public NewslistAdapter(Context context, List<News> news) {
		this.mContext = context;
		this.news = news;
	}

	@Override
	public int getCount() {
		// Null counts as zero rows, so the list view never calls getItem or getView on a null
		// list.
		return this.news == null ? 0 : this.news.size();
	}

	@Override
	public Object getItem(int position) {
		return news.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView title;
		TextView content;
		TextView datetime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Reinflates when the recycled view lacks this ViewHolder tag; the three text views are
		// found once here and reused on later binds.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.news_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.news.title);
			holder.content = (TextView) convertView.findViewById(R.news.content);
			holder.datetime = (TextView) convertView.findViewById(R.news.datetime);
			// 将holder绑定到convertView
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		News data = news.get(position);
		holder.title.setText(data.getTitle());
		holder.content.setText(data.getContent());
		// The creation time is shown exactly as the model returns it, with no formatting.
		holder.datetime.setText(data.getCreateTime());
		return convertView;
	}
}

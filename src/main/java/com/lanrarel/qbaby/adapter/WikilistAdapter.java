/*
 * Binds articles to title-only rows, reusing each recycled row's ViewHolder; refreshAdapter swaps
 * in a new list and redraws.
 */
package com.lanrarel.qbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Article;

import java.util.List;

/**百科文章列表，点击由页面自己处理
 */
public class WikilistAdapter extends BaseAdapter {

	private Context mContext;
	private List<Article> articles;

	public WikilistAdapter(Context context, List<Article> articles) {
		this.mContext = context;
		this.articles = articles;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, which also keeps getItem and getView from running on it.
		return this.articles == null ? 0 : this.articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refreshAdapter(List<Article> articles) {
		// The given list is kept by reference, so later changes to it show up on the next
		// notifyDataSetChanged.
		this.articles = articles;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The instanceof check makes a recycled view with a foreign tag get reinflated instead of
		// failing the cast.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.tool_wiki_list_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			// 将holder绑定到convertView
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(articles.get(position).getTitle());
		return convertView;
	}
}

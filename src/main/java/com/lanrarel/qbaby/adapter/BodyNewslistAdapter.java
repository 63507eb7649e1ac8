/*
 * Binds a list of days to rows, each row showing the date and up to nine article slots whose
 * title, view count and picture come from that day's articles. Slots beyond a day's article count
 * are hidden. Clicking a slot opens WebPageActivity with the article's detail URL and a heading
 * chosen from its sort id. Picture URLs are a base value read from the database config on every
 * bind followed by the article's picture path.
 */
package com.lanrarel.qbaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.WebPageActivity;
import com.lanrarel.qbaby.activity.model.BabyNews;
import com.lanrarel.qbaby.activity.model.BabyNewsArticel;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**宝贝资讯：每天一行，一行最多9篇文章，点击在网页中打开
 */
public class BodyNewslistAdapter extends BaseAdapter {

	// 每篇文章的控件
	private static final int[] NEWS_IDS = { R.id.news2, R.id.news3, R.id.news4,
			R.id.news5, R.id.news6, R.id.news7, R.id.news8, R.id.news9, R.id.news10 };
	/**
	 * NEWS_IDS, TITLE_IDS, PIC_IDS and NUM_IDS are parallel: entry i of each belongs to the same
	 * slot, so they must keep the same length and order, and ViewHolder sizes its arrays from
	 * NEWS_IDS.length.
	 */
	private static final int[] TITLE_IDS = { R.id.news_title2, R.id.news_title3,
			R.id.news_title4, R.id.news_title5, R.id.news_title6, R.id.news_title7,
			R.id.news_title8, R.id.news_title9, R.id.news_title10 };
	private static final int[] PIC_IDS = { R.id.news_pic2, R.id.news_pic3,
			R.id.news_pic4, R.id.news_pic5, R.id.news_pic6, R.id.news_pic7,
			R.id.news_pic8, R.id.news_pic9, R.id.news_pic10 };
	private static final int[] NUM_IDS = { R.id.news_watchnum2, R.id.news_watchnum3,
			R.id.news_watchnum4, R.id.news_watchnum5, R.id.news_watchnum6,
			R.id.news_watchnum7, R.id.news_watchnum8, R.id.news_watchnum9,
			R.id.news_watchnum10 };

	private Context mContext;
	private List<BabyNews> babyNews;
	private DatabaseHelper db;

	public BodyNewslistAdapter(Context context, List<BabyNews> babyNews) {
		this.mContext = context;
		this.babyNews = babyNews;
		db = new DatabaseHelper(mContext);
	}

	@Override
	public int getCount() {
		return this.babyNews == null ? 0 : this.babyNews.size();
	}

	@Override
	public Object getItem(int position) {
		return babyNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as id, so ids are not stable once refreshAdapter swaps the list.
		return position;
	}

	public void refreshAdapter(List<BabyNews> dataList) {
		// The list reference is stored as given; a null list yields zero rows.
		this.babyNews = dataList;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView dateStr;
		RelativeLayout[] news = new RelativeLayout[NEWS_IDS.length];
		TextView[] titles = new TextView[NEWS_IDS.length];
		ImageView[] pics = new ImageView[NEWS_IDS.length];
		TextView[] nums = new TextView[NEWS_IDS.length];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The tag check guards against a recycled view that carries some other tag, which would
		// fail the cast below.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.tool_baby_news_item, parent, false);
			holder = new ViewHolder();
			holder.dateStr = (TextView) convertView.findViewById(R.id.date);
			for (int i = 0; i < NEWS_IDS.length; i++) {
				holder.news[i] = (RelativeLayout) convertView.findViewById(NEWS_IDS[i]);
				holder.titles[i] = (TextView) convertView.findViewById(TITLE_IDS[i]);
				holder.pics[i] = (ImageView) convertView.findViewById(PIC_IDS[i]);
				holder.nums[i] = (TextView) convertView.findViewById(NUM_IDS[i]);
			}
			// 将holder绑定到convertView
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BabyNews data = babyNews.get(position);
		holder.dateStr.setText(data.getDateStr());
		List<BabyNewsArticel> articelData = data.getList();
		int size = articelData == null ? 0 : articelData.size();
		// The value of config entry index 3 is read once per row and prefixed to each picture
		// path.
		String picBase = db.getConfigs().get(3).getKeyValue();
		// Example: a day with 4 articles shows slots 0 to 3 and hides slots 4 to 8; articles past
		// the ninth are never shown.
		for (int i = 0; i < NEWS_IDS.length; i++) {
			if (i < size) {
				BabyNewsArticel articel = articelData.get(i);
				holder.news[i].setVisibility(View.VISIBLE);
				holder.news[i].setOnClickListener(new OpenWebDialog(articel));
				holder.titles[i].setText(articel.getTitle());
				holder.nums[i].setText(articel.getWatchNum() + "");
				ImageLoader.getInstance().displayImage(picBase + articel.getPicUrl(),
						holder.pics[i], GlobalUtils.getDisplayImageOptions());
			} else {
				holder.news[i].setVisibility(View.GONE);
				// Clearing the listener keeps a recycled row from opening a previous day's article
				// through a hidden slot.
				holder.news[i].setOnClickListener(null);
			}
		}
		return convertView;
	}

	// 点击后在网页中打开文章
	class OpenWebDialog implements View.OnClickListener {
		private BabyNewsArticel articel;

		public OpenWebDialog(BabyNewsArticel articel) {
			this.articel = articel;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, WebPageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("pageUrl", articel.getDetailUrl());
			String title;
			// Sort ids 71, 72 and 73 select their own headings; any other id falls back to the
			// default heading, and the chosen heading is also sent as subtitle.
			if (articel.getSortId() == 71) {
				title = "心灵手巧";
			} else if (articel.getSortId() == 72) {
				title = "萌宝穿衣";
			} else if (articel.getSortId() == 73) {
				title = "萌宝食谱";
			} else {
				title = "辣妈头条";
			}
			bundle.putString("title", title);
			bundle.putString("subtitle", title);
			bundle.putString("titleRe", articel.getTitle());
			bundle.putString("id", articel.getId() + "");
			bundle.putString("type", "4");
			bundle.putString("image", articel.getPicUrl());
			intent.putExtras(bundle);
			// The context's own startActivity is used, without the NEW_TASK flag or slide
			// animation that IntentUtils adds.
			mContext.startActivity(intent);
		}
	}
}

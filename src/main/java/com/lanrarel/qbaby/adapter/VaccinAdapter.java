/*
 * Backs a sticky-header list of vaccines, one row per vaccine, grouped under headers keyed by
 * suitable month. getView fills each row from the vaccine's name, fee flag, vaccination record and
 * necessity level. getHeaderId and getHeaderView let the list library draw one header above each
 * run of rows that share a month. updateHeader recolours a header that getHeaderView built, and
 * refreshAdapter swaps the backing list and redraws.
 */
package com.lanrarel.qbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Vaccine;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class VaccinAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	private List<Vaccine>	vaccinlist;
	private Context			mContext;

	public VaccinAdapter(Context context, List<Vaccine> vaccinlist) {
		this.vaccinlist = vaccinlist;
		mContext = context;
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size is read directly.
		return vaccinlist.size();
	}

	@Override
	public Object getItem(int position) {
		return vaccinlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refreshAdapter(List<Vaccine> list) {
		vaccinlist = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The tag check stops a recycled header view, which carries a HeadViewHolder, from being
		// reused as a row.
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vaccin_list, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.vaccin_name);
			holder.type = (TextView) convertView.findViewById(R.id.vaccin_type);
			holder.date = (TextView) convertView.findViewById(R.id.vaccin_date);
			holder.necessity = (ImageView) convertView.findViewById(R.id.vaccin_necessity);
			convertView.setTag(holder);
		}
		holder.name.setText(vaccinlist.get(position).getName());
		// A free flag of exactly 1 shows the free label; any other value shows the charged label.
		if (vaccinlist.get(position).getIsFree() == 1) {
			holder.type.setText("免费");
		} else {
			holder.type.setText("收费");
		}
		// With no record the row invites the user to add a date; otherwise the first ten
		// characters of the record time are shown, e.g. yyyy-MM-dd HH:mm:ss becomes yyyy-MM-dd,
		// and a shorter string throws.
		if (vaccinlist.get(position).getRecord() == null) {
			holder.date.setText("添加接种日期");
		} else {
			holder.date.setText(vaccinlist.get(position).getRecord().getVaccineWhen().substring(0, 10));
		}
		// Necessity 0 and 1 each get their own icon; every other value falls through to the third
		// icon.
		if (vaccinlist.get(position).getIsNecessary() == 0) {
			holder.necessity.setImageResource(R.drawable.xdicon);
		} else if (vaccinlist.get(position).getIsNecessary() == 1) {
			holder.necessity.setImageResource(R.drawable.tjicon);
		} else {
			holder.necessity.setImageResource(R.drawable.bidaicon);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView	name;
		TextView	type;
		TextView	date;
		ImageView	necessity;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeadViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof HeadViewHolder) {
			holder = (HeadViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_vaccin_list_head, parent, false);
			holder = new HeadViewHolder();
			holder.month = (TextView) convertView.findViewById(R.id.vaccin_month);
			holder.titlelayout = (LinearLayout) convertView.findViewById(R.id.vaccin_head_layout);
			convertView.setTag(holder);
		}
		holder.month.setText(vaccinlist.get(position).getSuitableAge());
		return convertView;
	}

	/**
	 * Equal months give equal ids, and the library draws one header per consecutive run: months 0,
	 * 0, 2 give two headers. The list should therefore be ordered by month.
	 */
	@Override
	public long getHeaderId(int position) {
		return vaccinlist.get(position).getSuitableMonth();
	}

	/**
	 * The view must carry a HeadViewHolder tag, as views from getHeaderView do, or the cast fails.
	 * False paints pink text on a transparent bar; true paints white text on a pink bar.
	 */
	public void updateHeader(View paramView, boolean paramBoolean) {
		if (paramView != null) {
			HeadViewHolder localHeadViewHolder = (HeadViewHolder) paramView.getTag();
			if (paramView != null) {
				if (!paramBoolean) {
					localHeadViewHolder.month.setTextColor(mContext.getResources().getColor(R.color.pink));

					localHeadViewHolder.titlelayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
				} else {
					localHeadViewHolder.month.setTextColor(mContext.getResources().getColor(R.color.white_bg));
					localHeadViewHolder.titlelayout.setBackgroundColor(mContext.getResources().getColor(R.color.pink));
				}
			}
		}
	}

	static class HeadViewHolder {
		LinearLayout	titlelayout;
		TextView		month;
	}

}

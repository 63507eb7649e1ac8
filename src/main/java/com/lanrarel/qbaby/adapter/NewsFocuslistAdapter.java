/*
 * Lists news groups, one row per BabyNews, showing its date and, when the group has articles, the
 * first article's title and picture. Tapping that picture opens WebPageActivity with the article's
 * address, title, id and picture path. It also passes a heading chosen from the sort id of the
 * SearchNewsFactor given at construction. The news list can be replaced through refreshAdapter.
 * Rows are recycled through a ViewHolder kept in each row's tag, and picture addresses are
 * prefixed with the configuration entry at index 3.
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
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.WebPageActivity;
import com.lanrarel.qbaby.activity.model.BabyNews;
import com.lanrarel.qbaby.activity.model.BabyNewsArticel;
import com.lanrarel.qbaby.activity.model.SearchNewsFactor;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsFocuslistAdapter extends BaseAdapter{

	  
    private Context mContext;  
    private List<BabyNews> news;
    /**
     * Shared by every row; only its sort id is read, when a click listener is built.
     */
    private SearchNewsFactor factor;
    private DatabaseHelper db;
  
    public NewsFocuslistAdapter(Context context, List<BabyNews> news,SearchNewsFactor factor)  
    {  
        this.mContext = context;  
        this.news = news;
        this.factor = factor;
        db=new DatabaseHelper(mContext);
    }  
    @Override  
    public int getCount()  
    {  
        return this.news == null ? 0 : this.news.size();  
    }  
  
    @Override  
    public Object getItem(int position)  
    {  
        return null;  
    }  
  
    @Override  
    public long getItemId(int position)  
    {  
        return 0;  
    }  
  
    public void refreshAdapter(List<BabyNews> news)  
    {  
        this.news = news;
        notifyDataSetChanged();
    }  
  
    static class ViewHolder  
    {  
    	TextView dateStr;
        ImageView iv1;
        TextView tv1;
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent)  
    {  
        ViewHolder holder = null;  
  
        // A recycled view whose tag is not a ViewHolder is re-inflated, so the cast in the else
        // branch cannot fail.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder))  
        {  
            /*
			 * 因为getView()返回的对象，adapter会自动赋给ListView
			 */
            LayoutInflater inflater = LayoutInflater.from(mContext);  
            convertView = inflater.inflate(R.layout.tool_baby_news_f_item, parent, false); 
            holder = new ViewHolder();  

            holder.dateStr = (TextView) convertView.findViewById(R.id.date);
            
            holder.tv1=(TextView) convertView.findViewById(R.id.tv1);
            holder.iv1=(ImageView) convertView.findViewById(R.id.iv1);
      
            // 将holder绑定到convertView  
            convertView.setTag(holder);  
        }  
        else  
        {  
          // 然后直接取出ViewHolder  
            holder = (ViewHolder) convertView.getTag();  
        }  
  
        BabyNews data=news.get(position);
        holder.dateStr.setText(data.getDateStr());
        List<BabyNewsArticel> articelData=data.getList();
        // getList must not return null, since size is called on it directly.
        int size=articelData.size();
        // Only the first article of a group is shown; any later articles in the list are not
        // displayed.
        if (size>0) {
        	holder.tv1.setText(articelData.get(0).getTitle());
        	// The configuration list must hold at least four entries, because index 3 is read for
        	// the address prefix.
        	ImageLoader.getInstance().displayImage(db.getConfigs().get(3).getKeyValue()+articelData.get(0).getPicUrl(),holder.iv1, GlobalUtils.getDisplayImageOptions());
		      // The listener captures the picture path without the prefix, and the numeric id is
		      // turned into a string by concatenating it with an empty string.
		      holder.iv1.setOnClickListener(new OpenWebDialog(articelData.get(0).getDetailUrl(),
		    		  articelData.get(0).getTitle(),articelData.get(0).getPicUrl(),factor.getSortId(),articelData.get(0).getId()+""));
			
		}
  
        return convertView;  
    }  
    // 点击后在网页中打开文章
  	class OpenWebDialog implements View.OnClickListener{
  		/**
  		 * The values below are fixed when the row is bound, so a click always opens the article
  		 * that was shown at bind time.
  		 */
  		private String url;
  		private String subtitle;
  		private String image;
  		private String id;
  		private String sortId;
  		public OpenWebDialog(String url,String subtitle,String image,String sortId,String id){
  			this.url=url;
  			this.subtitle=subtitle;
  			this.image=image;
  			this.sortId=sortId;
  			this.id=id;
  		}
  		
  		@Override
  		public void onClick(View v) {
  				// The activity is started from mContext without FLAG_ACTIVITY_NEW_TASK, so the
  				// adapter needs an Activity context for this to work.
  				Intent intent=new Intent(mContext,WebPageActivity.class);
  				Bundle bundle=new Bundle();
  				bundle.putString("pageUrl", url);
  				bundle.putString("titleRe", subtitle);
  				bundle.putString("id", id);
  				// Every launch from this adapter sends the type as the string "4".
  				bundle.putString("type", "4");
  				// A null id or "71" takes the else branch. "72" and "73" each get their own
  				// heading. Any other id, for example "80", passes the outer test but matches
  				// neither inner test, so no title or subtitle is put in the bundle.
  				if (sortId!=null&&!sortId.equals("71")) {
					if (sortId.equals("72")) {
						//萌宝穿衣
						bundle.putString("title", "萌宝穿衣");
						bundle.putString("subtitle", "萌宝穿衣");
					}else if (sortId.equals("73")) {
						//萌宝食谱
						bundle.putString("title", "萌宝食谱");
						bundle.putString("subtitle", "萌宝食谱");
					}
				}else {
					//心灵手巧
					bundle.putString("title", "心灵手巧");
					bundle.putString("subtitle", "心灵手巧");
				}
  				// The unprefixed picture path is passed on as captured when the row was bound.
  				bundle.putString("image", image);
  				intent.putExtras(bundle);
  				mContext.startActivity(intent);
  		}
  		
  	}

}

/*
 * Fills a list in which each row shows one BabyNews day: its date plus up to four of that day's
 * articles, each with a title, a picture and a watch count. getView inflates tool_baby_news_r_item
 * only when no suitable recycled view exists, caches the child views in a ViewHolder stored as the
 * view's tag, and fills the four article slots in order from the day's article list. Each picture
 * address is the key value of the config entry at index 3, read from a DatabaseHelper built in the
 * constructor, followed by the article's picUrl. Tapping a slot runs an OpenWebDialog, which opens
 * WebPageActivity for that article.
 */
package com.lanrarel.qbaby.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BodyRecommendlistAdapter extends BaseAdapter{

	  
    private Context mContext;  
    /**
     * Rows shown, one per BabyNews; a null list is reported by getCount as zero rows.
     */
    private List<BabyNews> babyNews;  
    private Handler mHandler;  
    private DatabaseHelper db;
  
    public BodyRecommendlistAdapter(Context context, List<BabyNews> babyNews)  
    {  
        this.mContext = context;  
        this.babyNews = babyNews;
        // Built once per adapter from the caller's context; getView reads its configs again for
        // every article slot it fills.
        db=new DatabaseHelper(mContext);
    }  
    @Override  
    public int getCount()  
    {  
        return this.babyNews == null ? 0 : this.babyNews.size();  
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
  
    /**
     * Swaps in the new list by reference and asks the list to redraw; passing null leaves an empty
     * list through getCount.
     */
    public void refreshAdapter(List<BabyNews> dataList)  
    {  
        this.babyNews = dataList;  
        notifyDataSetChanged();  
    }  
  
    /**
     * Holds the date view and four article slots; suffixes 2 to 5 match the layout ids news2 to
     * news5 and show the articles at index 0 to 3.
     */
    static class ViewHolder  
    {  
    	TextView dateStr;
    	RelativeLayout ll2;
    	RelativeLayout ll3;
    	RelativeLayout ll4;
    	RelativeLayout ll5;
    	TextView tv2;
    	TextView tv3;
    	TextView tv4;
    	TextView tv5;
    	ImageView iv2;
    	ImageView iv3;
    	ImageView iv4;
    	ImageView iv5;
    	TextView num2;
    	TextView num3;
    	TextView num4;
    	TextView num5;
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent)  
    {  
        ViewHolder holder = null;  
  
        // Inflates a new view when none is offered or when the offered view's tag is not a
        // ViewHolder, so the cast in the else branch only ever sees a ViewHolder.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder))  
        {  
            /*
			 * 因为getView()返回的对象，adapter会自动赋给ListView
			 */
            LayoutInflater inflater = LayoutInflater.from(mContext);  
            convertView = inflater.inflate(R.layout.tool_baby_news_r_item, parent, false); 
            holder = new ViewHolder();  

            holder.dateStr = (TextView) convertView.findViewById(R.id.date);
            
            holder.ll2=(RelativeLayout) convertView.findViewById(R.id.news2);
            holder.tv2=(TextView) convertView.findViewById(R.id.news_title2);
            holder.iv2=(ImageView) convertView.findViewById(R.id.news_pic2);
            holder.num2=(TextView) convertView.findViewById(R.id.news_watchnum2);
            
            holder.ll3=(RelativeLayout) convertView.findViewById(R.id.news3);
            holder.tv3=(TextView) convertView.findViewById(R.id.news_title3);
            holder.iv3=(ImageView) convertView.findViewById(R.id.news_pic3);
            holder.num3=(TextView) convertView.findViewById(R.id.news_watchnum3);
            
            holder.ll4=(RelativeLayout) convertView.findViewById(R.id.news4);
            holder.tv4=(TextView) convertView.findViewById(R.id.news_title4);
            holder.iv4=(ImageView) convertView.findViewById(R.id.news_pic4);
            holder.num4=(TextView) convertView.findViewById(R.id.news_watchnum4);
            
            holder.ll5=(RelativeLayout) convertView.findViewById(R.id.news5);
            holder.tv5=(TextView) convertView.findViewById(R.id.news_title5);
            holder.iv5=(ImageView) convertView.findViewById(R.id.news_pic5);
            holder.num5=(TextView) convertView.findViewById(R.id.news_watchnum5);
      
            // 将holder绑定到convertView  
            convertView.setTag(holder);  
        }  
        else  
        {  
          // 然后直接取出ViewHolder  
            holder = (ViewHolder) convertView.getTag();  
        }  
  
        BabyNews data=babyNews.get(position);
        List<BabyNewsArticel> articelData=data.getList();
        // Only the first four articles can be shown. With a size of 2, for example, slots 2 and 3
        // are filled and slots 4 and 5 are set GONE.
        int size=articelData.size();
        holder.dateStr.setText(data.getDateStr());
        // Each slot is set both ways, VISIBLE with data or GONE without, because a recycled row
        // may still show an earlier day's article.
        if (size>0) {
        	holder.ll2.setVisibility(View.VISIBLE);
        	// A new listener on every bind replaces the one left from the row this view showed
        	// before, so a tap opens the article now on screen.
        	holder.ll2.setOnClickListener(new OpenWebDialog(articelData.get(0).getDetailUrl(),
        			articelData.get(0).getTitle(),articelData.get(0).getPicUrl(),articelData.get(0).getId()+""));
        	holder.tv2.setText(articelData.get(0).getTitle());
        	// The config list is fetched again here, and its index 3 key value is placed in front
        	// of the article's picUrl to form the image address.
        	ImageLoader.getInstance().displayImage(db.getConfigs().get(3).getKeyValue()+articelData.get(0).getPicUrl(),holder.iv2);
        	// Appending "" turns the watch count into a String before it is set as the label text.
        	holder.num2.setText(articelData.get(0).getWatchNum()+"");
		} else {
        	holder.ll2.setVisibility(View.GONE);
		}
        if (size>1) {
        	holder.ll3.setVisibility(View.VISIBLE);
        	holder.ll3.setOnClickListener(new OpenWebDialog(articelData.get(1).getDetailUrl(),
        			articelData.get(1).getTitle(),articelData.get(1).getPicUrl(),articelData.get(1).getId()+""));
        	holder.tv3.setText(articelData.get(1).getTitle());
        	ImageLoader.getInstance().displayImage(db.getConfigs().get(3).getKeyValue()+articelData.get(1).getPicUrl(),holder.iv3);
        	holder.num3.setText(articelData.get(1).getWatchNum()+"");
		} else {
        	holder.ll3.setVisibility(View.GONE);
		}
        if (size>2) {
        	holder.ll4.setVisibility(View.VISIBLE);
        	holder.ll4.setOnClickListener(new OpenWebDialog(articelData.get(2).getDetailUrl(),
        			articelData.get(2).getTitle(),articelData.get(2).getPicUrl(),articelData.get(2).getId()+""));
        	holder.tv4.setText(articelData.get(2).getTitle());
        	ImageLoader.getInstance().displayImage(db.getConfigs().get(3).getKeyValue()+articelData.get(2).getPicUrl(),holder.iv4);
        	holder.num4.setText(articelData.get(2).getWatchNum()+"");
		} else {
        	holder.ll4.setVisibility(View.GONE);
		}
        if (size>3) {
        	holder.ll5.setVisibility(View.VISIBLE);
        	holder.ll5.setOnClickListener(new OpenWebDialog(articelData.get(3).getDetailUrl(),
        			articelData.get(3).getTitle(),articelData.get(3).getPicUrl(),articelData.get(3).getId()+""));
        	holder.tv5.setText(articelData.get(3).getTitle());
        	ImageLoader.getInstance().displayImage(db.getConfigs().get(3).getKeyValue()+articelData.get(3).getPicUrl(),holder.iv5);
        	holder.num5.setText(articelData.get(3).getWatchNum()+"");
		} else {
        	holder.ll5.setVisibility(View.GONE);
		}
  
        return convertView;  
    }  
  
    // 点击后在网页中打开文章
  	class OpenWebDialog implements View.OnClickListener{
  		/**
  		 * Copied from one article when its slot is bound; id holds the article id turned into a
  		 * string.
  		 */
  		private String url;
  		private String subtitle;
  		private String image;
  		private String id;
  		public OpenWebDialog(String url,String subtitle,String image,String id){
  			this.url=url;
  			this.subtitle=subtitle;
  			this.image=image;
  			this.id=id;
  		}
  		
  		@Override
  		public void onClick(View v) {
  				// Starts WebPageActivity from the adapter's context. The article's url goes under
  				// pageUrl, its title under titleRe and its picUrl under image, while title and
  				// subtitle carry one fixed label and type is fixed at "3".
  				Intent intent=new Intent(mContext,WebPageActivity.class);
  				Bundle bundle=new Bundle();
  				bundle.putString("pageUrl", url);
  				bundle.putString("title", "辣妈头条");
  				bundle.putString("titleRe", subtitle);
  				bundle.putString("subtitle", "辣妈头条");
  				bundle.putString("image", image);
  				bundle.putString("type", "3");
  				intent.putExtras(bundle);
  				mContext.startActivity(intent);
  		}
  		
  	}

}

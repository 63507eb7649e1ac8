/*
 * Shows a grid of photos, each cell loading its picture from an address built by prefixing the
 * photo's path with the first database configuration entry. New data comes in through
 * refreshAdapter, which swaps the list and redraws. getView reuses cells by keeping a ViewHolder
 * in the cell's tag. It then stores the address in the image view's own tag and sets a placeholder
 * before handing the address to the shared image loader with the app's display options.
 */
package com.lanrarel.qbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Photo;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JourGridAdapter extends BaseAdapter{

    private Context mContext;
    private List<Photo> photos;
    /**
     * Queried for index 0 of its configuration list each time a cell is bound.
     */
    private DatabaseHelper db;
  
    public JourGridAdapter(Context context, List<Photo> photos)  
    {  
        this.mContext = context;  
        this.photos = photos;
        db=new DatabaseHelper(mContext);
    }  
    @Override  
    public int getCount()  
    {  
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return this.photos == null ?0: this.photos.size();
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
     * Replaces the held list rather than merging into it; notifyDataSetChanged makes the grid call
     * getView again for the visible cells.
     */
    public void refreshAdapter(List<Photo> photos)  
    {  
        this.photos = photos;
        notifyDataSetChanged();  
    }  
  
    static class ViewHolder  
    {
        ImageView headImageView;   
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
            convertView = inflater.inflate(R.layout.jour_grid_item, parent, false);  
            holder = new ViewHolder();          
            holder.headImageView=(ImageView) convertView.findViewById(R.id.jour_grid_image);
      
            // 将holder绑定到convertView  
            convertView.setTag(holder);  
        }  
        else  
        {  
          // 然后直接取出ViewHolder  
            holder = (ViewHolder) convertView.getTag();  
        }  
  
        // 设置tag,这个位置是很重要的，  
        /*
		 * ImageView是有缓存的，所以这个地方一定要重置一次, 如果不重置内容可能会发生错乱，我们是通过tag的对比来设置图片的;
		 */
      
        Photo photo=photos.get(position);
        // The configuration list must hold at least one entry, or this line throws before any
        // image is set.
        holder.headImageView.setTag(db.getConfigs().get(0).getKeyValue()+photo.getmUrl());
        // The placeholder stays until the loader delivers the bitmap, so a reused cell does not
        // keep showing the photo of the position it held before.
        holder.headImageView.setImageResource(R.drawable.image_no);
        if (holder.headImageView.getTag()!=null&& holder.headImageView.getTag().equals(db.getConfigs().get(0).getKeyValue()+photo.getmUrl())) {
        	// The cast to String holds because the tag was set to a concatenated string just
        	// above.
        	ImageLoader.getInstance().displayImage((String) holder.headImageView.getTag(),holder.headImageView,GlobalUtils.getDisplayImageOptions());
		}
        ImageLoader.getInstance().
        		displayImage(db.getConfigs().get(0).getKeyValue()+photo.getmUrl(),holder.headImageView,GlobalUtils.getDisplayImageOptions());
  
        return convertView;  
    }  
}

/*
 * Feeds a list of collected items into a list view, one row per item showing its title and a
 * circular image. The list is held by reference and swapped through refreshAdapter, which triggers
 * a redraw. getView recycles rows through a ViewHolder kept in each row's tag. It builds each
 * image address by prefixing the item's picture path with a value read from the database
 * configuration.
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
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FragmentOneAdapter extends BaseAdapter{

	  
    private Context mContext;  
    private List<CollectList> CollectLists;  
    /**
     * Opened once per adapter and then queried on every getView call for the image address prefix.
     */
    private DatabaseHelper db;
  
    public FragmentOneAdapter(Context context, List<CollectList> CollectLists)  
    {  
        this.mContext = context;  
        this.CollectLists = CollectLists;
        db=new DatabaseHelper(mContext);
    }  
    @Override  
    public int getCount()  
    {  
        // A null list counts as empty, so the view shows no rows instead of failing.
        return this.CollectLists == null ? 0 : this.CollectLists.size();  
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
     * Replaces the held list rather than merging into it, so callers must pass the full new data
     * set.
     */
    public void refreshAdapter(List<CollectList> CollectLists)  
    {  
        this.CollectLists = CollectLists;  
        notifyDataSetChanged();  
    }  
  
    static class ViewHolder  
    {  
        TextView title;
        CircleImageView imageView;
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent)  
    {  
        ViewHolder holder = null;  
  
        // A recycled view whose tag is not a ViewHolder is treated like a missing one and
        // re-inflated, so the cast in the else branch cannot fail.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder))  
        {  
            /*
			 * 因为getView()返回的对象，adapter会自动赋给ListView
			 */
            LayoutInflater inflater = LayoutInflater.from(mContext);  
            convertView = inflater.inflate(R.layout.tool_album_item, parent, false);  
            holder = new ViewHolder();      
            holder.imageView=(CircleImageView) convertView.findViewById(R.id.ItemImage);
            holder.title = (TextView) convertView.findViewById(R.id.ItemText);  
      
            // 将holder绑定到convertView  
            convertView.setTag(holder);  
        }  
        else  
        {  
          // 然后直接取出ViewHolder  
            holder = (ViewHolder) convertView.getTag();  
        }  
  
        holder.title.setText(CollectLists.get(position).getTitle());
  		// The configuration list is read again for every row, and its entry at index 3 is
  		// prepended to the picture path; the list must hold at least four entries or this call
  		// throws.
  		ImageLoader.getInstance().displayImage(db.getConfigs().get(3).getKeyValue()+CollectLists.get(position).getPicUrl(),holder.imageView);
        return convertView;  
    }  
  
}

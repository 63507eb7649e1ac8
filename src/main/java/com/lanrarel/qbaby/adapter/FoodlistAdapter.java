/*
 * Fills a list of Food items. Each row shows a title, an optional alias line, a picture and four
 * benefit icons. getView reuses recycled rows through a ViewHolder tag and binds one Food per
 * position. The picture address is the key value of the config entry at index 3, taken from a
 * DatabaseHelper built in the constructor, followed by the food's picUrl.
 */
package com.lanrarel.qbaby.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.Food;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FoodlistAdapter extends BaseAdapter{

	  
    private Context mContext;  
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<Food> foods;  
    private Handler mHandler;  
    private DatabaseHelper db;
  
    public FoodlistAdapter(Context context, List<Food> foods)  
    {  
        this.mContext = context;  
        this.foods = foods;
        db=new DatabaseHelper(mContext);
    }  
    @Override  
    public int getCount()  
    {  
        return this.foods == null ? 0 : this.foods.size();  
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
     * Replaces the list by reference and asks the list to redraw.
     */
    public void refreshAdapter(List<Food> foods)  
    {  
        this.foods = foods;  
        notifyDataSetChanged();  
    }  
  
    static class ViewHolder  
    {  
        TextView title;  
        TextView alias;  
        ImageView fImg;
        ImageView bMother;
        ImageView bMonth;
        ImageView bFeed;
        ImageView bBaby;
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent)  
    {  
        ViewHolder holder = null;  
  
        // Inflates a new view when none is offered or the offered view's tag is not a ViewHolder,
        // so the later cast only meets a ViewHolder.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder))  
        {  
            /*
			 * 因为getView()返回的对象，adapter会自动赋给ListView
			 */
            LayoutInflater inflater = LayoutInflater.from(mContext);  
            convertView = inflater.inflate(R.layout.tool_food_list_item, parent, false);  
            holder = new ViewHolder();          
            holder.title = (TextView) convertView.findViewById(R.item.title);  
            holder.alias = (TextView) convertView.findViewById(R.item.content);
            holder.fImg=(ImageView) convertView.findViewById(R.item.pic);
           
            holder.bMother=(ImageView) convertView.findViewById(R.item.bene_mother);
            holder.bMonth=(ImageView) convertView.findViewById(R.item.bene_month);
            holder.bFeed=(ImageView) convertView.findViewById(R.item.bene_feed);
            holder.bBaby=(ImageView) convertView.findViewById(R.item.bene_baby);
      
            // 将holder绑定到convertView  
            convertView.setTag(holder);  
        }  
        else  
        {  
          // 然后直接取出ViewHolder  
            holder = (ViewHolder) convertView.getTag();  
        }  
  
        Food data=foods.get(position);
        holder.title.setText(data.getTitle());
  		// The alias is shown with its label only when it is non-null and non-empty. Otherwise the
  		// text is cleared, so a recycled row does not keep a previous food's alias.
  		if (data.getAlias()!=null&&!data.getAlias().equals("")) {
  			holder.alias.setText("别名："+data.getAlias());
			
		} else {
			holder.alias.setText("");
		}
  		// The config list is read again for every row bound.
  		ImageLoader.getInstance().displayImage(db.getConfigs().get(3).getKeyValue()+data.getPicUrl(),holder.fImg);
  	  
  		// Benefit codes map 1 to symbol_eat_1 and 2 to symbol_eat_2. For example, a food with
  		// beneMother 2 and beneBaby 1 gets symbol_eat_2 in the mother icon and symbol_eat_1 in the
  		// baby icon.
  		if (data.getBeneMother()==1) {
  			holder.bMother.setImageResource(R.drawable.symbol_eat_1);
		}else if (data.getBeneMother()==2) {
			holder.bMother.setImageResource(R.drawable.symbol_eat_2);
		}
  		if (data.getBeneMonth()==1) {
  			holder.bMonth.setImageResource(R.drawable.symbol_eat_1);
		}else if (data.getBeneMonth()==2) {
			holder.bMonth.setImageResource(R.drawable.symbol_eat_2);
		}
  		if (data.getBeneFeed()==1) {
  			holder.bFeed.setImageResource(R.drawable.symbol_eat_1);
		}else if (data.getBeneFeed()==2) {
			holder.bFeed.setImageResource(R.drawable.symbol_eat_2);
		}
  		if (data.getBeneBaby()==1) {
  			holder.bBaby.setImageResource(R.drawable.symbol_eat_1);
		}else if (data.getBeneBaby()==2) {
			holder.bBaby.setImageResource(R.drawable.symbol_eat_2);
		}
  
        return convertView;  
    }  
  
}

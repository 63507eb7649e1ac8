/*
 * Backs a sticky-header photo grid. Each cell shows a thumbnail, a selection radio icon and an
 * "uploaded" badge, and each header shows a time label with a select-all toggle. Selection lives
 * in the static set mSelectedImage and per-time select-all flags live in the static map headhs, so
 * every instance of this adapter shares them. getView only reads the selection and forwards cell
 * clicks to a listener or to ImagesViewPagerActivity. getHeaderView's toggle writes the selection
 * for a whole time group and then notifies a second listener.
 */
package com.lanrarel.qbaby.stickyheadergridview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.ImagesViewPagerActivity;
import com.lanrarel.qbaby.activity.cache.ListDataCache;
import com.lanrarel.qbaby.activity.listener.QOnMyItemClickListener;
import com.lanrarel.qbaby.activity.model.UpImage;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StickyGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    /** 已选择的图片 */
    public static Set<GridItem> mSelectedImage = new HashSet<>();

    private List<GridItem> list;
    private LayoutInflater mInflater;
    private GridView mGridView;
    private Point mPoint = new Point(0, 0);
    private Activity context;
    /**
     * Only forwarded as the "dao" extra when the full-screen viewer is opened.
     */
    private int dao;
    private QOnMyItemClickListener qOnMyItemClickListener;
    private QOnMyItemClickListener AllOnMyItemClickListener;
    /**判断是否全选的标识*/
    public static HashMap<String, Boolean> headhs = new HashMap<>();
    /** 已上传的图片标记*/
    private List<UpImage> upimage;

    public StickyGridAdapter(
        Activity context,
        List<GridItem> list,
        GridView mGridView,
        QOnMyItemClickListener qOnMyItemClickListener,
        QOnMyItemClickListener AllOnMyItemClickListener,
        int dao) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.mGridView = mGridView;
        this.context = context;
        this.qOnMyItemClickListener = qOnMyItemClickListener;
        this.AllOnMyItemClickListener = AllOnMyItemClickListener;
        this.dao = dao;
        // Read once at construction, so badges reflect the cache as it was then. May be null,
        // which getView checks before drawing badges.
        upimage = (List) ListDataCache.getInstance().getData("isupdata", UpImage.class);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg) {
        return list.get(arg);
    }

    @Override
    public long getItemId(int arg) {
        return arg;
    }

    /** 刷新数据 */
    public void refreshAdapter(List<GridItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private Uri uri;
    private File file;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        // A new cell gets its views looked up once and stored in a ViewHolder tag. A recycled cell
        // reuses that holder, so every per-position state below must be reset on each call.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // 通过LayoutInflater实例化布局
            convertView = mInflater.inflate(R.layout.selectpic_item, parent, false);
            mViewHolder.mImageView = (MyImageView) convertView.findViewById(R.id.grid_item);
            mViewHolder.upiamge = (ImageView) convertView.findViewById(R.id.isup);
            mViewHolder.item_select = (ImageButton) convertView.findViewById(R.id.id_item_select);
            mViewHolder.mImageView.setBackgroundResource(R.drawable.image_no);
            convertView.setTag(mViewHolder);

            // 用来监听ImageView的宽和高
            mViewHolder.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {

                @Override
                public void onMeasureSize(int width, int height) {
                    // Records the last measured thumbnail size in mPoint, overwriting it on each
                    // measure.
                    mPoint.set(width, height);

                }
            });
        }
        else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Rebound on every call because recycled cells change position, and the listener captures
        // the final position.
        mViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("ispic", 1);
                bundle.putInt("PAGENUM", position);
                bundle.putInt("dao", dao);
                intent.putExtras(bundle);
                intent.setClass(context, ImagesViewPagerActivity.class);
                // Request code 2 routes the viewer's result back to the hosting Activity's
                // onActivityResult. Extras are ispic=1, PAGENUM=position and dao.
                context.startActivityForResult(intent, 2);
            }
        });

        // 给ImageView设置路径Tag,这是异步加载图片的小技巧
        String tag = list.get(position).getPath();
        mViewHolder.mImageView.setTag(tag);
        // Clears any bitmap left from the cell's previous position before the new load.
        mViewHolder.mImageView.setImageResource(R.drawable.image_no);

        // 通过ImageLoader这个类来生成图片缩略图
        if (mViewHolder.mImageView.getTag() != null
            && mViewHolder.mImageView.getTag().equals(tag)) {
            ImageLoader.getInstance().displayImage(
                (String) mViewHolder.mImageView.getTag(),
                mViewHolder.mImageView,
                GlobalUtils.getDisplayImageOptions());
        }

        // Builds a file URI from the path and decodes it, so the loader receives a file scheme
        // string rather than a bare path.
        file = new File(tag);
        uri = Uri.fromFile(file);
        ImageLoader.getInstance().displayImage(
            Uri.decode(uri.toString()),
            mViewHolder.mImageView,
            GlobalUtils.getDisplayImageOptions());
        // Membership depends on GridItem's equals and hashCode, since the set is a HashSet.
        if (mSelectedImage.contains(list.get(position))) {
            mViewHolder.item_select.setImageResource(R.drawable.btn_radio_on);
        }
        else {
            mViewHolder.item_select.setImageResource(R.drawable.btn_radio_off);
        }
        if (upimage != null) {
            // Each non-matching entry sets the badge to GONE. The first entry whose URL equals
            // this item's path makes it VISIBLE and stops the loop.
            for (UpImage up : upimage) {
                if (up.getUrl().equals(list.get(position).getPath())) {

                    mViewHolder.upiamge.setVisibility(View.VISIBLE);
                    break;
                }
                else
                    mViewHolder.upiamge.setVisibility(View.GONE);
            }
        }

        mViewHolder.item_select.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The adapter does not change mSelectedImage here. It only reports the position,
                // so any selection change is up to the listener.
                qOnMyItemClickListener.onItemClick(position);
            }
        });
        return convertView;
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        HeaderViewHolder mHeaderHolder = null;
        if (convertView == null) {
            mHeaderHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.header, parent, false);
            mHeaderHolder.mTextView = (TextView) convertView.findViewById(R.id.header);
            mHeaderHolder.headallView = (TextView) convertView.findViewById(R.id.header_all);
            convertView.setTag(mHeaderHolder);
        }
        else {
            mHeaderHolder = (HeaderViewHolder) convertView.getTag();
        }

        mHeaderHolder.mTextView.setText(list.get(position).getTime());
        // Seeds an unseen time with false so the Boolean unboxing on the next line cannot hit
        // null.
        if (headhs.get(list.get(position).getTime()) == null) {
            headhs.put(list.get(position).getTime(), false);
        }
        if (headhs.get(list.get(position).getTime())) {
            mHeaderHolder.headallView
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.head_all_on, 0, 0, 0);
        }
        else {
            mHeaderHolder.headallView
                .setCompoundDrawablesWithIntrinsicBounds(R.drawable.head_all_off, 0, 0, 0);
        }

        final HeaderViewHolder holder = mHeaderHolder;
        mHeaderHolder.headallView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Turning select-all off sets the flag to false and removes every item with this
                // time from the shared selection.
                if (headhs.get(list.get(position).getTime())) {
                    headhs.remove(list.get(position).getTime());
                    headhs.put(list.get(position).getTime(), false);
                    for (GridItem item : list) {
                        if (item.getTime().equals(list.get(position).getTime())) {
                            if (mSelectedImage.contains(item)) {
                                mSelectedImage.remove(item);
                            }
                        }
                    }
                    holder.headallView
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.head_all_off, 0, 0, 0);
                }
                else {
                    headhs.remove(list.get(position).getTime());
                    headhs.put(list.get(position).getTime(), true);
                    // Turning select-all on adds unselected items of this time until the set
                    // reaches MAX_SEL_ENABLE, then shows a toast and stops. For example, with a
                    // limit of 9, 7 selected and 5 unselected in the group, 2 are added, the third
                    // triggers the toast, and the flag still becomes true.
                    for (GridItem item : list) {
                        if (item.getTime().equals(list.get(position).getTime())) {
                            if (!mSelectedImage.contains(item)) {
                                if (mSelectedImage.size() >= SelectPicActivity.MAX_SEL_ENABLE) {
                                    Toast.makeText(
                                        context,
                                        "图片已经超过" + SelectPicActivity.MAX_SEL_ENABLE + "张",
                                        Toast.LENGTH_SHORT).show();
                                    break;
                                }
                                else
                                    mSelectedImage.add(item);
                            }
                        }
                    }
                    holder.headallView
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.head_all_on, 0, 0, 0);
                }
                // Fires after the shared state is updated, so the listener sees the new selection.
                AllOnMyItemClickListener.onItemClick(position);
            }
        });
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Items whose sections are equal share one header.
        return list.get(position).getSection();
    }

    public static class HeaderViewHolder {

        public TextView headallView;
        public TextView mTextView;
    }

    public static class ViewHolder {

        public ImageView upiamge;
        public MyImageView mImageView;
        public ImageButton item_select;
    }
}

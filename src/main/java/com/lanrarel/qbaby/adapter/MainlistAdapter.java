/*
 * Binds a list of Jour records to six row layouts for an Android list, choosing a layout from each
 * record's type code and picture count. It fills each row with pictures, text, dates, a tag and
 * counters. getItemViewType maps a record to a row type. getView then inflates a view for that
 * type or recycles one, finds its ViewHolder under a per-type tag key, and fills it. Both methods
 * read ParameterConfig.selectedPicList and the videoImg path, rather than server data, for the
 * record whose id equals newjourId, so that record shows files from the device. Server pictures
 * load through the ImageLoader singleton, with the first config row from DatabaseHelper as URL
 * prefix; clicks open JourActivity for a result or VideoPlayerActivity, which requires the context
 * to be an Activity.
 */
package com.lanrarel.qbaby.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.JourActivity;
import com.lanrarel.qbaby.activity.VideoPlayerActivity;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.model.Photo;
import com.lanrarel.qbaby.activity.model.Tag;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.DateUtil;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.ImageBean;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.activity.utils.TagUtil;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.fragment.MainFragment;
import com.lanrarel.qbaby.view.SoundPlayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements QActivityListener only so it can pass itself to MemberService; both callbacks below
 * are empty. The fields from uri to size are scratch values that getView overwrites while binding
 * a row. None of them carries meaning between calls, so never read them from outside a getView
 * call.
 */
public class MainlistAdapter extends BaseAdapter implements QActivityListener {
	/**
	 * Created with this adapter as its listener. Because onAPIDataSuccess and onAPIDataFailure do
	 * nothing, any reply delivered to this adapter leaves the list unchanged.
	 */
	private MemberService memberService;
	/**
	 * Every click handler casts this to Activity to call startActivityForResult and
	 * overridePendingTransition. A context that is not an Activity would throw ClassCastException
	 * on the first tap, not at construction.
	 */
	private Context mContext;
	/**
	 * Rebuilt from file for each local picture in the newjourId branches. It only needs to live
	 * until displayImage has received its string form.
	 */
	private Uri uri;
	private File file;
	/**
	 * Reassigned to jours.get(position) at the top of each getView. The click listeners do not
	 * read it; they call jours.get(position) again at click time, so they see whatever list the
	 * latest refreshAdapter installed.
	 */
	private Jour jour;
	/**
	 * Holds the array returned by DateUtil.date2Str for the row being bound. getView reads indexes
	 * 0, 1 and 2, so that method must return at least three entries.
	 */
	private String[]s;
	/**
	 * Tag of the row being bound. Null, including after any exception during the lookup, hides the
	 * tag row.
	 */
	private Tag t;
	/**
	 * Held by reference, not copied, so changes the caller makes to this list appear on the next
	 * redraw. getCount treats null as an empty list.
	 */
	private List<Jour> jours;
	/**
	 * Compared by id with each record's user. A match shows 我 in the creator field instead of the
	 * author's nickname.
	 */
	private User user;
	private SoundPlayer soundPlayer;
	/**
	 * Id of the record whose pictures come from ParameterConfig.selectedPicList and whose video
	 * preview comes from videoImg. It defaults to 0, so with the default a record with id 0 would
	 * also take that path.
	 */
	private long newjourId=0;
	/**
	 * Device path of the preview image for the newjourId video row. Null or empty skips loading a
	 * preview for it.
	 */
	private String videoImg=null;
	/**
	 * Points at ParameterConfig.selectedPicList while a newjourId row is bound. The list itself is
	 * shared, not copied.
	 */
	private List<ImageBean> picList;
	/**
	 * Picture count for newjourId rows. The server-photo branches declare their own local size, so
	 * only the selectedPicList branches read this field. When selectedPicList is null the field
	 * keeps the value from an earlier bind.
	 */
	private int size=0;
	/**
	 * Queried on every server image load for getConfigs().get(0).getKeyValue(), the prefix of each
	 * picture path. At least one config row must exist before a row with server pictures is drawn,
	 * or get(0) throws.
	 */
	private DatabaseHelper db;
	private Handler mHandler;
	/**
	 * One holder slot per row type, 1 to 6. getView assigns the slot for the current type before
	 * touching it, so each slot only points at the most recently bound view of that type.
	 */
	ViewHolder holder1=null;
	ViewHolder holder2=null;
	ViewHolder holder3=null;
	ViewHolder holder4=null;
	ViewHolder holder5=null;
	ViewHolder holder6=null;

	/**
	 * Keeps references to the list and user and opens a DatabaseHelper for the config lookups.
	 * newjourId and videoImg stay fixed for the adapter's life, since no method here changes them.
	 */
	public MainlistAdapter(Context context, List<Jour> jours,long newjourId,String videoImg,User user) {
		mContext = context;
		memberService = new MemberService(mContext, this);
		this.jours = jours;
		this.newjourId=newjourId;
		this.videoImg=videoImg;
		this.user=user;
		db=new DatabaseHelper(mContext);
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list, so an adapter built before data arrives shows an empty list
		// and never reaches getItemViewType.
		return jours == null ? 0 : jours.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null, so any code that needs a record must index jours directly, as the click
		// handlers do.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart, for example in an item-click
		// listener's id argument.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// BaseAdapter requires getItemViewType to return a value from 0 to getViewTypeCount()
		// minus 1. Returning 7 makes 6, the highest type used, legal, while 0 is never produced.
		// The list keeps recycled views per type, so a row only ever gets back a view built for
		// its own layout.
		return 7;
	}
	/**
	 * Maps a record to a row type from its type code and picture count. Examples: code 2 with four
	 * photos gives 3; code 6 with twelve gives 6; code 5 with two gives 2; code 4 always gives 4;
	 * any other code, such as 1, gives 5, the layout without pictures.
	 */
	@Override
	public int getItemViewType(int position) {
		int type;
		// Code 4 is the video layout, whatever photo list the record carries.
		if (jours.get(position).getType()==4) {
			 type= 4;
		} else if ((jours.get(position).getType()==2)||(jours.get(position).getType()==5)) {
			// For the newjourId record the count comes from ParameterConfig.selectedPicList, the
			// same list getView later draws from, so the chosen layout matches the number of local
			// files shown.
			if (newjourId == jours.get(position).getId()) {
				// A null list falls to 3, as do zero pictures and three or more. One picture gives
				// 1 and two give 2, the layouts shared with code 6.
				type = ParameterConfig.selectedPicList == null ? 3 : (ParameterConfig.selectedPicList.size() == 1 ? 1 : (ParameterConfig.selectedPicList.size() == 2 ? 2 : 3));
			} else {
				// Other records count their own photo list.
				List<Photo> p = jours.get(position).getPhoto();
				// Same mapping on the server photos. A null or empty list also yields 3, the grid,
				// where getView then hides all nine slots.
				type = p == null ? 3 : (p.size() == 1 ? 1 : (p.size() == 2 ? 2 : 3));
			}

		}else if(jours.get(position).getType()==6){
			// Code 6 uses the same newjourId switch to selectedPicList.
			if (newjourId == jours.get(position).getId()) {
				// Code 6 sends one and two pictures to the shared layouts 1 and 2. Everything
				// else, including null and zero, goes to 6, the grid that can show a total-count
				// label.
				type = ParameterConfig.selectedPicList == null ? 6 : (ParameterConfig.selectedPicList.size() == 1 ? 1 : (ParameterConfig.selectedPicList.size() == 2 ? 2 : 6));
			} else {
				List<Photo> p =jours.get(position).getPhoto();
				// Example: a code-6 record with ten photos yields 6, while the same photos under
				// code 2 would yield 3 and show no count label.
				type = p == null ? 6 : (p.size() == 1 ? 1 : (p.size() == 2 ? 2 : 6));
			}
		}else {
			// Codes other than 2, 4, 5 and 6 use layout 5, which hides its picture slot.
			type=5;
		}
		
		return type;
	}

	/**
	 * Swaps in a new list reference and asks the list view to rebind every visible row, which also
	 * recomputes each row's type. Listeners bound earlier read this new list at click time.
	 */
	public void refreshAdapter(List<Jour> jours) {
		this.jours = jours;
		notifyDataSetChanged();
	}

	/**
	 * Builds or recycles the row view for position in three steps. The first inflates the layout
	 * for the type and caches its child views in a ViewHolder stored under a type-specific key.
	 * The second reads that holder back from a recycled view. The third fills it. Listeners are
	 * set on every bind, because a recycled view still carries the previous row's listeners.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Stored in the shared field, which the rest of this call reads.
		jour = jours .get(position);
		// Computed once so that the inflate, recycle and bind switches all agree on the layout.
		int type = getItemViewType(position);

		// A null convertView means the list has no spare view of this type, so the layout is
		// inflated and its children looked up once, then reused on later binds.
		if (convertView == null) {
			// Each case inflates a different layout and looks up only the children that layout
			// has.
			switch (type) {
			case 1:
				holder1=new ViewHolder();
				// attachToRoot false lets the list add the row itself while parent still supplies
				// the layout params.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.jour_item_1, parent, false);
				holder1.playerBtn=(Button) convertView.findViewById(R.id.play_music);
				holder1.playtime=(TextView) convertView.findViewById(R.id.play_time);
				holder1.skbProgress=(SeekBar)convertView.findViewById(R.id.skbProgress);
				holder1.player=(LinearLayout) convertView.findViewById(R.id.player);
				holder1.line=convertView.findViewById(R.id.topline);
				holder1.iv1=(ImageView)convertView.findViewById(R.jour.pic01);
				holder1.tv1=(TextView) convertView.findViewById(R.item.text1);
				holder1.creator=(TextView)convertView.findViewById(R.jour.creator);
				holder1.jour_when=(TextView)convertView.findViewById(R.jour.jour_when);
				holder1.cmt_num=(TextView)convertView.findViewById(R.jour.cmt_num);
				holder1.like_num=(TextView)convertView.findViewById(R.jour.like_num);
				holder1.time1=(TextView)convertView.findViewById(R.jour.time1);
				holder1.time2=(TextView)convertView.findViewById(R.jour.time2);
				holder1.time3=(TextView)convertView.findViewById(R.jour.time3);
				holder1.tagLL = (LinearLayout) convertView.findViewById(R.jour.tag_ll);
				holder1.tagView = (TextView) convertView.findViewById(R.jour.tag_name);
				// The holder is stored with setTag under an id key instead of setTag(Object), and
				// the recycle branch reads it back with the same key. Keys passed to setTag(int,
				// Object) must be id resources, which R.id values are.
				convertView.setTag(R.id.tag_first, holder1);
				break;
			case 2:
				holder2=new ViewHolder();
				// Two-picture layout, with the same audio strip and footer fields as type 1.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.jour_item_2, parent, false);
				holder2.line=convertView.findViewById(R.id.topline);
				holder2.playerBtn=(Button) convertView.findViewById(R.id.play_music);
				holder2.playtime=(TextView) convertView.findViewById(R.id.play_time);
				holder2.player=(LinearLayout) convertView.findViewById(R.id.player);
				holder2.skbProgress=(SeekBar)convertView.findViewById(R.id.skbProgress);
				holder2.iv1=(ImageView)convertView.findViewById(R.jour.pic01);
				holder2.iv2=(ImageView)convertView.findViewById(R.jour.pic02);
				holder2.tv1=(TextView) convertView.findViewById(R.item.text1);
				holder2.creator=(TextView)convertView.findViewById(R.jour.creator);
				holder2.jour_when=(TextView)convertView.findViewById(R.jour.jour_when);
				holder2.cmt_num=(TextView)convertView.findViewById(R.jour.cmt_num);
				holder2.like_num=(TextView)convertView.findViewById(R.jour.like_num);
				holder2.time1=(TextView)convertView.findViewById(R.jour.time1);
				holder2.time2=(TextView)convertView.findViewById(R.jour.time2);
				holder2.time3=(TextView)convertView.findViewById(R.jour.time3);
				holder2.tagLL = (LinearLayout) convertView.findViewById(R.jour.tag_ll);
				holder2.tagView = (TextView) convertView.findViewById(R.jour.tag_name);
				convertView.setTag(R.id.tag_second, holder2);
				break;
			case 3:
				holder3=new ViewHolder();
				// Grid layout with nine picture slots, used for three or more pictures and for an
				// empty photo list.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.jour_item_9, parent, false);
				holder3.playerBtn=(Button) convertView.findViewById(R.id.play_music);
				holder3.playtime=(TextView) convertView.findViewById(R.id.play_time);
				holder3.skbProgress=(SeekBar)convertView.findViewById(R.id.skbProgress);
				holder3.player=(LinearLayout) convertView.findViewById(R.id.player);
				holder3.line=convertView.findViewById(R.id.topline);
				holder3.iv1=(ImageView)convertView.findViewById(R.jour.pic01);
				holder3.iv2=(ImageView)convertView.findViewById(R.jour.pic02);
				holder3.iv3=(ImageView)convertView.findViewById(R.jour.pic03);
				holder3.iv4=(ImageView)convertView.findViewById(R.jour.pic04);
				holder3.iv5=(ImageView)convertView.findViewById(R.jour.pic05);
				holder3.iv6=(ImageView)convertView.findViewById(R.jour.pic06);
				holder3.iv7=(ImageView)convertView.findViewById(R.jour.pic07);
				holder3.iv8=(ImageView)convertView.findViewById(R.jour.pic08);
				holder3.iv9=(ImageView)convertView.findViewById(R.jour.pic09);
				holder3.tv1=(TextView) convertView.findViewById(R.item.text1);
				holder3.creator=(TextView)convertView.findViewById(R.jour.creator);
				holder3.jour_when=(TextView)convertView.findViewById(R.jour.jour_when);
				holder3.cmt_num=(TextView)convertView.findViewById(R.jour.cmt_num);
				holder3.like_num=(TextView)convertView.findViewById(R.jour.like_num);
				holder3.time1=(TextView)convertView.findViewById(R.jour.time1);
				holder3.time2=(TextView)convertView.findViewById(R.jour.time2);
				holder3.time3=(TextView)convertView.findViewById(R.jour.time3);
				holder3.tagLL = (LinearLayout) convertView.findViewById(R.jour.tag_ll);
				holder3.tagView = (TextView) convertView.findViewById(R.jour.tag_name);
				convertView.setTag(R.id.tag_three, holder3);
				break;
			case 4:
				holder4=new ViewHolder();
				// Video layout: a type icon, a preview image and a play button take the place of
				// the picture slots and audio strip.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.jour_item_v, parent, false);
				holder4.line=convertView.findViewById(R.id.topline);
				holder4.picType=(ImageView)convertView.findViewById(R.jour.pic_type);
				holder4.pIV=(ImageView)convertView.findViewById(R.id.play_pic);
				holder4.btnPlay=(Button)convertView.findViewById(R.id.play_video);
				holder4.tv1=(TextView) convertView.findViewById(R.item.text1);
				holder4.creator=(TextView)convertView.findViewById(R.jour.creator);
				holder4.jour_when=(TextView)convertView.findViewById(R.jour.jour_when);
				holder4.cmt_num=(TextView)convertView.findViewById(R.jour.cmt_num);
				holder4.like_num=(TextView)convertView.findViewById(R.jour.like_num);
				holder4.time1=(TextView)convertView.findViewById(R.jour.time1);
				holder4.time2=(TextView)convertView.findViewById(R.jour.time2);
				holder4.time3=(TextView)convertView.findViewById(R.jour.time3);
				holder4.tagLL = (LinearLayout) convertView.findViewById(R.jour.tag_ll);
				holder4.tagView = (TextView) convertView.findViewById(R.jour.tag_name);
				convertView.setTag(R.id.tag_fore, holder4);
				break;
				
			case 5:
				holder5=new ViewHolder();
				// Reuses the single-picture layout under its own tag key. The bind step hides iv1,
				// and line is not looked up for this type, so holder5.line stays null.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.jour_item_1, parent, false);
				holder5.playerBtn=(Button) convertView.findViewById(R.id.play_music);
				holder5.playtime=(TextView) convertView.findViewById(R.id.play_time);
				holder5.skbProgress=(SeekBar)convertView.findViewById(R.id.skbProgress);
				holder5.player=(LinearLayout) convertView.findViewById(R.id.player);
				holder5.iv1=(ImageView)convertView.findViewById(R.jour.pic01);
				holder5.tv1=(TextView) convertView.findViewById(R.item.text1);
				holder5.creator=(TextView)convertView.findViewById(R.jour.creator);
				holder5.jour_when=(TextView)convertView.findViewById(R.jour.jour_when);
				holder5.cmt_num=(TextView)convertView.findViewById(R.jour.cmt_num);
				holder5.like_num=(TextView)convertView.findViewById(R.jour.like_num);
				holder5.time1=(TextView)convertView.findViewById(R.jour.time1);
				holder5.time2=(TextView)convertView.findViewById(R.jour.time2);
				holder5.time3=(TextView)convertView.findViewById(R.jour.time3);
				holder5.tagLL = (LinearLayout) convertView.findViewById(R.jour.tag_ll);
				holder5.tagView = (TextView) convertView.findViewById(R.jour.tag_name);
				convertView.setTag(R.id.tag_five, holder5);
				break;
			case 6:
				holder6=new ViewHolder();
				// The same nine-slot grid, plus the imagemore label used when there are more than
				// nine pictures.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.jour_item_more, parent, false);
				holder6.playerBtn=(Button) convertView.findViewById(R.id.play_music);
				holder6.playtime=(TextView) convertView.findViewById(R.id.play_time);
				holder6.skbProgress=(SeekBar)convertView.findViewById(R.id.skbProgress);
				holder6.player=(LinearLayout) convertView.findViewById(R.id.player);
				holder6.line=convertView.findViewById(R.id.topline);
				holder6.iv1=(ImageView)convertView.findViewById(R.jour.pic01);
				holder6.iv2=(ImageView)convertView.findViewById(R.jour.pic02);
				holder6.iv3=(ImageView)convertView.findViewById(R.jour.pic03);
				holder6.iv4=(ImageView)convertView.findViewById(R.jour.pic04);
				holder6.iv5=(ImageView)convertView.findViewById(R.jour.pic05);
				holder6.iv6=(ImageView)convertView.findViewById(R.jour.pic06);
				holder6.iv7=(ImageView)convertView.findViewById(R.jour.pic07);
				holder6.iv8=(ImageView)convertView.findViewById(R.jour.pic08);
				holder6.iv9=(ImageView)convertView.findViewById(R.jour.pic09);
				// imagemore is set only in this holder; the other types leave it null.
				holder6.imagemore = (TextView) convertView.findViewById(R.id.more);
				holder6.tv1=(TextView) convertView.findViewById(R.item.text1);
				holder6.creator=(TextView)convertView.findViewById(R.jour.creator);
				holder6.jour_when=(TextView)convertView.findViewById(R.jour.jour_when);
				holder6.cmt_num=(TextView)convertView.findViewById(R.jour.cmt_num);
				holder6.like_num=(TextView)convertView.findViewById(R.jour.like_num);
				holder6.time1=(TextView)convertView.findViewById(R.jour.time1);
				holder6.time2=(TextView)convertView.findViewById(R.jour.time2);
				holder6.time3=(TextView)convertView.findViewById(R.jour.time3);
				holder6.tagLL = (LinearLayout) convertView.findViewById(R.jour.tag_ll);
				holder6.tagView = (TextView) convertView.findViewById(R.jour.tag_name);
				convertView.setTag(R.id.tag_six, holder6);
				break;
			}
		}else{
			// The list only hands back a view built for this same type, so the getTag key below
			// matches the one set when that view was inflated.
			switch (type) {
			case 1:
				holder1=(ViewHolder)convertView.getTag(R.id.tag_first);
				break;
			case 2:
				holder2=(ViewHolder)convertView.getTag(R.id.tag_second);
				break;
			case 3:
				holder3=(ViewHolder)convertView.getTag(R.id.tag_three);
				break;
			case 4:
				holder4=(ViewHolder)convertView.getTag(R.id.tag_fore);
				break;
			case 5:
				holder5=(ViewHolder)convertView.getTag(R.id.tag_five);
				break;
			case 6:
				holder6=(ViewHolder)convertView.getTag(R.id.tag_six);
				break;
			}

		}

		// Fills the holder chosen above. Each case sets visibility on the parts it controls,
		// because a recycled view may still show another record.
		switch (type) {
		case 1:/*一张图片*/ 
			// A non-null media URL shows the audio player strip; an empty string still counts as
			// present.
			if (jour.getMediaUrl() != null)
				holder1.player.setVisibility(View.VISIBLE);
			else
				holder1.player.setVisibility(View.GONE);
			// A duration of 0 hides the time label but keeps its space. Otherwise secFormat turns
			// the seconds into display text.
			if (jour.getMedia_duration() == 0)
				holder1.playtime.setVisibility(View.INVISIBLE);
			else
				holder1.playtime.setText(DateUtil.secFormat(jour.getMedia_duration()));
			// The play button opens the detail screen, as a row tap does; no audio is played here.
			holder1.playerBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Position and the serialized record travel in a Bundle. The request code
					// MainFragment.upnumber lets the host's onActivityResult recognise this
					// return.
					Intent intent=new Intent(mContext,JourActivity.class);
					Bundle bundle=new Bundle();
					// position is final so that the anonymous listener can capture it. The record
					// is fetched again at click time, so if the list was replaced in the meantime,
					// position indexes the new list.
					bundle.putInt("position", position);
					bundle.putSerializable("jour", jours.get(position));
					intent.putExtras(bundle);
					((Activity)mContext).startActivityForResult(intent,MainFragment.upnumber);
					((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		        
				}
			});

			// Records other than newjourId load their single photo from the server, through
			// getmUrl.
			if (newjourId!=jour.getId()) {
			List<Photo> p=jour.getPhoto();
			int size=p==null?0:p.size();
			// Prefix and path are joined with no separator, so a prefix X and a path a.jpg give
			// the string Xa.jpg. The prefix must therefore end exactly where the stored path
			// begins.
			ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).append(p.get(0).getmUrl())
					.toString(), holder1.iv1,
					GlobalUtils.getDisplayImageOptions());
			}else {
				// The newjourId record shows the device file instead, passed to ImageLoader as a
				// file URI built from its path.
				picList=ParameterConfig.selectedPicList;
				if(picList!=null){
					size=picList.size();
				}
				
				// Only index 0 is read. getItemViewType picked type 1 because this same list held
				// exactly one entry.
				file=new File(picList.get(0).getPath());
				uri=Uri.fromFile (file);
				ImageLoader.getInstance().displayImage(uri.toString (), holder1.iv1,
				GlobalUtils.getDisplayImageOptions());
			}
			// The create-time string is shown as stored. time1 to time3 are built from the
			// record's jourWhen date.
			holder1.jour_when.setText(jour.getCreateTime());
			// Counts get a leading plus sign, so three comments show as +3.
			holder1.cmt_num.setText("+"+jour.getCommentNum());
			holder1.like_num.setText("+"+jour.getPraiseNum());
			s=DateUtil.date2Str(jour.getJourWhen());
			// s[0] and s[1] are joined with no separator into time1, and s[2] goes alone into
			// time2.
			holder1.time1.setText(new StringBuilder(String.valueOf(s[0])).append(s[1]));
			holder1.time2.setText(s[2]);
			// Age text from the baby's birthday in ParameterConfig.relation and the record's date.
			// relation and its baby must be set before any row is bound, in every case.
			holder1.time3.setText(DateUtil.abBirth2Str(ParameterConfig.relation.getBaby().getBirthday(),jour.getJourWhen()));
			// Any exception, including a NullPointerException from a record without a tag, is
			// treated as having no tag.
			try {
				t = TagUtil.getTag(mContext,jour.getTag().getId());
			} catch (Exception e) {
				t=null;
			}
			if (t != null) {
				holder1.tagLL.setVisibility(View.VISIBLE);
				// Tags whose fId is 2 are shown with the literal prefix 第一次 before the name; other
				// tags show the name alone.
				if (t.getfId()==2) {
					holder1.tagView.setText("第一次"+t.getName());
				}else{
					holder1.tagView.setText(t.getName());
				}
			} else {
				holder1.tagLL.setVisibility(View.GONE);

			}
			// Null or empty text hides the text view. Otherwise faceParser fills it, replacing
			// face markers with images.
			if (jour.getTextDesp()!=null&&!jour.getTextDesp().equals("")) {
	            holder1.tv1.setVisibility(View.VISIBLE);
	            faceParser(jour.getTextDesp(), holder1.tv1);
			} else {
				holder1.tv1.setVisibility(View.GONE);
			}
			if (jour.getUser()!=null) {
				// The current user's own records read 我. Records by others show the author's
				// nickname.
				if (jour.getUser().getId()==user.getId()) {
					holder1.creator.setText("我");
				}else {
					holder1.creator.setText(jour.getUser().getNickname());
				}
			}
             // A row tap opens the same detail screen as the play button, with the same extras and
             // request code.
             convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,JourActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("position", position);
					bundle.putSerializable("jour", jours.get(position));
					intent.putExtras(bundle);
					((Activity)mContext).startActivityForResult(intent,MainFragment.upnumber);
					((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
			break;
		// Two pictures follow the same bind steps as type 1, with a second slot.
		case 2:/*两张图片*/
			if (jour.getMediaUrl() != null)
				holder2.player.setVisibility(View.VISIBLE);
			else
				holder2.player.setVisibility(View.GONE);
			if (jour.getMedia_duration() == 0)
				holder2.playtime.setVisibility(View.INVISIBLE);
			else
				holder2.playtime.setText(DateUtil.secFormat(jour.getMedia_duration()));
			holder2.playerBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent=new Intent(mContext,JourActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("position", position);
					bundle.putSerializable("jour", jours.get(position));
					intent.putExtras(bundle);
					((Activity)mContext).startActivityForResult(intent,MainFragment.upnumber);
					((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
			// Server photos fill the slots in list order: p[0] in iv1 and p[1] in iv2, both
			// through getmUrl.
			if (newjourId!=jour.getId()) {
			List<Photo> p=jour.getPhoto();
			int size=p==null?0:p.size();
			ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
					append(p.get(0).getmUrl()).toString(), holder2.iv1,
			GlobalUtils.getDisplayImageOptions());
			ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
					append(p.get(1).getmUrl()).toString(), holder2.iv2,
					GlobalUtils.getDisplayImageOptions());
			}else {
				picList=ParameterConfig.selectedPicList;
				if(picList!=null){
					size=picList.size();
				}
				// Local pictures fill the slots in reverse: selectedPicList entry 1 goes into iv1
				// and entry 0 into iv2, so the last list entry appears first.
				file=new File(picList.get(1).getPath());
				uri=Uri.fromFile (file);
				ImageLoader.getInstance().displayImage(uri.toString (), holder2.iv1,
				        GlobalUtils.getDisplayImageOptions());
			    
				file=new File(picList.get(0).getPath());
				uri=Uri.fromFile (file);
				ImageLoader.getInstance().displayImage(uri.toString (), holder2.iv2,
						GlobalUtils.getDisplayImageOptions());
			}
			// The footer is filled the same way as for type 1.
			holder2.jour_when.setText(jour.getCreateTime());
			holder2.cmt_num.setText("+"+jour.getCommentNum());
			holder2.like_num.setText("+"+jour.getPraiseNum());
			s=DateUtil.date2Str(jour.getJourWhen());
			holder2.time1.setText(new StringBuilder(String.valueOf(s[0])).append(s[1]));
			holder2.time2.setText(s[2]);
			holder2.time3.setText(DateUtil.abBirth2Str(ParameterConfig.relation.getBaby().getBirthday(),jour.getJourWhen()));

			// Same tag lookup and fallback as type 1.
			try {
				t = TagUtil.getTag(mContext,jour.getTag().getId());
			} catch (Exception e) {
				t=null;
			}
			if (t != null) {
				holder2.tagLL.setVisibility(View.VISIBLE);
				if (t.getfId()==2) {
					holder2.tagView.setText("第一次"+t.getName());
				}else{
					holder2.tagView.setText(t.getName());
				}
			} else {
				holder2.tagLL.setVisibility(View.GONE);

			}
			if (jour.getTextDesp()!=null&&!jour.getTextDesp().equals("")) {
				holder2.tv1.setVisibility(View.VISIBLE);
				  faceParser(jour.getTextDesp(), holder2.tv1);
			} else {
				holder2.tv1.setVisibility(View.GONE);
			}
			if (jour.getUser()!=null) {
				if (jour.getUser().getId()==user.getId()) {
					holder2.creator.setText("我");
				}else {
					holder2.creator.setText(jour.getUser().getNickname());
				}
			}
             convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,JourActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("position", position);
					bundle.putSerializable("jour", jours.get(position));
					intent.putExtras(bundle);
					((Activity)mContext).startActivityForResult(intent,MainFragment.upnumber);
					((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
			break;
		// Three or more pictures, or none, use the nine-slot grid.
		case 3:/*三到九张图片*/
			if (jour.getMediaUrl() != null)
				holder3.player.setVisibility(View.VISIBLE);
			else
				holder3.player.setVisibility(View.GONE);

			if (jour.getMedia_duration() == 0)
				holder3.playtime.setVisibility(View.INVISIBLE);
			else
				holder3.playtime.setText(DateUtil.secFormat(jour.getMedia_duration()));
			holder3.playerBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					Intent intent=new Intent(mContext,JourActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("position", position);
					bundle.putSerializable("jour", jours.get(position));
					intent.putExtras(bundle);
					((Activity)mContext).startActivityForResult(intent,MainFragment.upnumber);
					((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
			// Non-newjourId records read server photos through getsUrl, the getter the grid
			// layouts use, while the one- and two-picture layouts use getmUrl.
			if (newjourId!=jour.getId()) {
			List<Photo> p=jour.getPhoto();
			// Example: seven photos fill iv1 to iv7 from entries 0 to 6 and mark iv8 and iv9
			// INVISIBLE.
			int size=p==null?0:p.size();
			// Each count has its own branch. Slots after the last picture in the same group of
			// three become INVISIBLE and keep their space, while later groups become GONE.
			if (size==3) {
				
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(0).getsUrl()).toString(), holder3.iv1,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(1).getsUrl()).toString(), holder3.iv2,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(2).getsUrl()).toString(), holder3.iv3,
						GlobalUtils.getDisplayImageOptions());
				holder3.iv1.setVisibility(View.VISIBLE);
				holder3.iv2.setVisibility(View.VISIBLE);
				holder3.iv3.setVisibility(View.VISIBLE);
				holder3.iv4.setVisibility(View.GONE);
				holder3.iv5.setVisibility(View.GONE);
				holder3.iv6.setVisibility(View.GONE);
				holder3.iv7.setVisibility(View.GONE);
				holder3.iv8.setVisibility(View.GONE);
				holder3.iv9.setVisibility(View.GONE);
			}else if (size==4) {
				
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(0).getsUrl()).toString(), holder3.iv1,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(1).getsUrl()).toString(), holder3.iv2,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(2).getsUrl()).toString(), holder3.iv3,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(3).getsUrl()).toString(), holder3.iv4,
						GlobalUtils.getDisplayImageOptions());
				holder3.iv1.setVisibility(View.VISIBLE);
				holder3.iv2.setVisibility(View.VISIBLE);
				holder3.iv3.setVisibility(View.VISIBLE);
				holder3.iv4.setVisibility(View.VISIBLE);
				// With four pictures, iv5 and iv6 stay INVISIBLE beside iv4, and iv7 to iv9 are
				// GONE.
				holder3.iv5.setVisibility(View.INVISIBLE);
				holder3.iv6.setVisibility(View.INVISIBLE);
				holder3.iv7.setVisibility(View.GONE);
				holder3.iv8.setVisibility(View.GONE);
				holder3.iv9.setVisibility(View.GONE);
			}else if (size==5) {
				
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(0).getsUrl()).toString(), holder3.iv1,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(1).getsUrl()).toString(), holder3.iv2,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(2).getsUrl()).toString(), holder3.iv3,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(3).getsUrl()).toString(), holder3.iv4,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(4).getsUrl()).toString(), holder3.iv5,
						GlobalUtils.getDisplayImageOptions());
				holder3.iv1.setVisibility(View.VISIBLE);
				holder3.iv2.setVisibility(View.VISIBLE);
				holder3.iv3.setVisibility(View.VISIBLE);
				holder3.iv4.setVisibility(View.VISIBLE);
				holder3.iv5.setVisibility(View.VISIBLE);
				holder3.iv6.setVisibility(View.INVISIBLE);
				holder3.iv7.setVisibility(View.GONE);
				holder3.iv8.setVisibility(View.GONE);
				holder3.iv9.setVisibility(View.GONE);
			}else if (size==6) {
				
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(0).getsUrl()).toString(), holder3.iv1,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(1).getsUrl()).toString(), holder3.iv2,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(2).getsUrl()).toString(), holder3.iv3,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(3).getsUrl()).toString(), holder3.iv4,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(4).getsUrl()).toString(), holder3.iv5,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(5).getsUrl()).toString(), holder3.iv6,
						GlobalUtils.getDisplayImageOptions());
				holder3.iv1.setVisibility(View.VISIBLE);
				holder3.iv2.setVisibility(View.VISIBLE);
				holder3.iv3.setVisibility(View.VISIBLE);
				holder3.iv4.setVisibility(View.VISIBLE);
				holder3.iv5.setVisibility(View.VISIBLE);
				holder3.iv6.setVisibility(View.VISIBLE);
				holder3.iv7.setVisibility(View.GONE);
				holder3.iv8.setVisibility(View.GONE);
				holder3.iv9.setVisibility(View.GONE);
			}else if (size==7) {
				
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(0).getsUrl()).toString(), holder3.iv1,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(1).getsUrl()).toString(), holder3.iv2,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(2).getsUrl()).toString(), holder3.iv3,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(3).getsUrl()).toString(), holder3.iv4,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(4).getsUrl()).toString(), holder3.iv5,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(5).getsUrl()).toString(), holder3.iv6,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(6).getsUrl()).toString(), holder3.iv7,
						GlobalUtils.getDisplayImageOptions());
				holder3.iv1.setVisibility(View.VISIBLE);
				holder3.iv2.setVisibility(View.VISIBLE);
				holder3.iv3.setVisibility(View.VISIBLE);
				holder3.iv4.setVisibility(View.VISIBLE);
				holder3.iv5.setVisibility(View.VISIBLE);
				holder3.iv6.setVisibility(View.VISIBLE);
				holder3.iv7.setVisibility(View.VISIBLE);
				// With seven pictures the last two slots of the third group stay INVISIBLE.
				holder3.iv8.setVisibility(View.INVISIBLE);
				holder3.iv9.setVisibility(View.INVISIBLE);
			}else if (size==8) {
				
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(0).getsUrl()).toString(), holder3.iv1,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(1).getsUrl()).toString(), holder3.iv2,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(2).getsUrl()).toString(), holder3.iv3,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(3).getsUrl()).toString(), holder3.iv4,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(4).getsUrl()).toString(), holder3.iv5,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(5).getsUrl()).toString(), holder3.iv6,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(6).getsUrl()).toString(), holder3.iv7,
						GlobalUtils.getDisplayImageOptions());
				// Called without GlobalUtils options, so ImageLoader's configured defaults apply
				// to iv8 in this branch.
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(7).getsUrl()).toString(), holder3.iv8);
				holder3.iv1.setVisibility(View.VISIBLE);
				holder3.iv2.setVisibility(View.VISIBLE);
				holder3.iv3.setVisibility(View.VISIBLE);
				holder3.iv4.setVisibility(View.VISIBLE);
				holder3.iv5.setVisibility(View.VISIBLE);
				holder3.iv6.setVisibility(View.VISIBLE);
				holder3.iv7.setVisibility(View.VISIBLE);
				holder3.iv8.setVisibility(View.VISIBLE);
				holder3.iv9.setVisibility(View.INVISIBLE);
			}else if (size>8) {
				
				// More than eight pictures shows only the first nine. This layout has no count
				// label; code-6 records use the layout that has one.
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(0).getsUrl()).toString(), holder3.iv1,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(1).getsUrl()).toString(), holder3.iv2,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(2).getsUrl()).toString(), holder3.iv3,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(3).getsUrl()).toString(), holder3.iv4,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(4).getsUrl()).toString(), holder3.iv5,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(5).getsUrl()).toString(), holder3.iv6,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(6).getsUrl()).toString(), holder3.iv7,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(7).getsUrl()).toString(), holder3.iv8,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(8).getsUrl()).toString(), holder3.iv9,
						GlobalUtils.getDisplayImageOptions());
				holder3.iv1.setVisibility(View.VISIBLE);
				holder3.iv2.setVisibility(View.VISIBLE);
				holder3.iv3.setVisibility(View.VISIBLE);
				holder3.iv4.setVisibility(View.VISIBLE);
				holder3.iv5.setVisibility(View.VISIBLE);
				holder3.iv6.setVisibility(View.VISIBLE);
				holder3.iv7.setVisibility(View.VISIBLE);
				holder3.iv8.setVisibility(View.VISIBLE);
				holder3.iv9.setVisibility(View.VISIBLE);
			}else{
				
				// Zero pictures, including a null list, hides every slot.
				holder3.iv1.setVisibility(View.GONE);
				holder3.iv2.setVisibility(View.GONE);
				holder3.iv3.setVisibility(View.GONE);
				holder3.iv4.setVisibility(View.GONE);
				holder3.iv5.setVisibility(View.GONE);
				holder3.iv6.setVisibility(View.GONE);
				holder3.iv7.setVisibility(View.GONE);
				holder3.iv8.setVisibility(View.GONE);
				holder3.iv9.setVisibility(View.GONE);
			}
			}else {
				// The local branch compares the field size, which is updated only when
				// selectedPicList is non-null.
				picList=ParameterConfig.selectedPicList;
				if(picList!=null){
					size=picList.size();
				}
				if (size==3) {
					
					// Slots are filled in reverse list order: with three pictures, entry 2 goes to
					// iv1 and entry 0 to iv3.
					file=new File(picList.get(2).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv1,
					GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(1).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv2,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(0).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv3,
							GlobalUtils.getDisplayImageOptions());	
					holder3.iv1.setVisibility(View.VISIBLE);
					holder3.iv2.setVisibility(View.VISIBLE);
					holder3.iv3.setVisibility(View.VISIBLE);
					holder3.iv4.setVisibility(View.GONE);
					holder3.iv5.setVisibility(View.GONE);
					holder3.iv6.setVisibility(View.GONE);
					holder3.iv7.setVisibility(View.GONE);
					holder3.iv8.setVisibility(View.GONE);
					holder3.iv9.setVisibility(View.GONE);
				}else if (size==4) {
					
					// With four local pictures, entries 3 to 0 fill iv1 to iv4, and the visibility
					// pattern matches the server branch.
					file=new File(picList.get(3).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv1,
					GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(2).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv2,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(1).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv3,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(0).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv4,
							GlobalUtils.getDisplayImageOptions());
					holder3.iv1.setVisibility(View.VISIBLE);
					holder3.iv2.setVisibility(View.VISIBLE);
					holder3.iv3.setVisibility(View.VISIBLE);
					holder3.iv4.setVisibility(View.VISIBLE);
					holder3.iv5.setVisibility(View.INVISIBLE);
					holder3.iv6.setVisibility(View.INVISIBLE);
					holder3.iv7.setVisibility(View.GONE);
					holder3.iv8.setVisibility(View.GONE);
					holder3.iv9.setVisibility(View.GONE);
				}else if (size==5) {
					
					file=new File(picList.get(4).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv1,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(3).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv2,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(2).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv3,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(1).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv4,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(0).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv5,
							GlobalUtils.getDisplayImageOptions());
					holder3.iv1.setVisibility(View.VISIBLE);
					holder3.iv2.setVisibility(View.VISIBLE);
					holder3.iv3.setVisibility(View.VISIBLE);
					holder3.iv4.setVisibility(View.VISIBLE);
					holder3.iv5.setVisibility(View.VISIBLE);
					holder3.iv6.setVisibility(View.INVISIBLE);
					holder3.iv7.setVisibility(View.GONE);
					holder3.iv8.setVisibility(View.GONE);
					holder3.iv9.setVisibility(View.GONE);
				}else if (size==6) {
					
					file=new File(picList.get(5).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv1,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(4).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv2,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(3).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv3,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(2).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv4,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(1).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv5,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(0).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv6,
							GlobalUtils.getDisplayImageOptions());
					holder3.iv1.setVisibility(View.VISIBLE);
					holder3.iv2.setVisibility(View.VISIBLE);
					holder3.iv3.setVisibility(View.VISIBLE);
					holder3.iv4.setVisibility(View.VISIBLE);
					holder3.iv5.setVisibility(View.VISIBLE);
					holder3.iv6.setVisibility(View.VISIBLE);
					holder3.iv7.setVisibility(View.GONE);
					holder3.iv8.setVisibility(View.GONE);
					holder3.iv9.setVisibility(View.GONE);
				}else if (size==7) {
				   
					file=new File(picList.get(6).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv1,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(5).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv2,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(4).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv3,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(3).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv4,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(2).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv5,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(1).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv6,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(0).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv7,
							GlobalUtils.getDisplayImageOptions());
					holder3.iv1.setVisibility(View.VISIBLE);
					holder3.iv2.setVisibility(View.VISIBLE);
					holder3.iv3.setVisibility(View.VISIBLE);
					holder3.iv4.setVisibility(View.VISIBLE);
					holder3.iv5.setVisibility(View.VISIBLE);
					holder3.iv6.setVisibility(View.VISIBLE);
					holder3.iv7.setVisibility(View.VISIBLE);
					holder3.iv8.setVisibility(View.INVISIBLE);
					holder3.iv9.setVisibility(View.INVISIBLE);
				}else if (size==8) {
					
					file=new File(picList.get(7).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv1,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(6).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv2,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(5).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv3,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(4).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv4,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(3).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv5,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(2).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv6,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(1).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv7,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(0).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv8,
							GlobalUtils.getDisplayImageOptions());
					holder3.iv1.setVisibility(View.VISIBLE);
					holder3.iv2.setVisibility(View.VISIBLE);
					holder3.iv3.setVisibility(View.VISIBLE);
					holder3.iv4.setVisibility(View.VISIBLE);
					holder3.iv5.setVisibility(View.VISIBLE);
					holder3.iv6.setVisibility(View.VISIBLE);
					holder3.iv7.setVisibility(View.VISIBLE);
					holder3.iv8.setVisibility(View.VISIBLE);
					holder3.iv9.setVisibility(View.INVISIBLE);
				}else if (size>8) {
					
					// With more than nine selected pictures, entries 8 down to 0 fill the grid;
					// later entries are not shown.
					file=new File(picList.get(8).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv1,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(7).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv2,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(6).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv3,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(5).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv4,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(4).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv5,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(3).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv6,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(2).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv7,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(1).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv8,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(0).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder3.iv9,
							GlobalUtils.getDisplayImageOptions());
					holder3.iv1.setVisibility(View.VISIBLE);
					holder3.iv2.setVisibility(View.VISIBLE);
					holder3.iv3.setVisibility(View.VISIBLE);
					holder3.iv4.setVisibility(View.VISIBLE);
					holder3.iv5.setVisibility(View.VISIBLE);
					holder3.iv6.setVisibility(View.VISIBLE);
					holder3.iv7.setVisibility(View.VISIBLE);
					holder3.iv8.setVisibility(View.VISIBLE);
					holder3.iv9.setVisibility(View.VISIBLE);
				}else{
					
					// A count below three hides every slot, matching the server branch's empty
					// case.
					holder3.iv1.setVisibility(View.GONE);
					holder3.iv2.setVisibility(View.GONE);
					holder3.iv3.setVisibility(View.GONE);
					holder3.iv4.setVisibility(View.GONE);
					holder3.iv5.setVisibility(View.GONE);
					holder3.iv6.setVisibility(View.GONE);
					holder3.iv7.setVisibility(View.GONE);
					holder3.iv8.setVisibility(View.GONE);
					holder3.iv9.setVisibility(View.GONE);
				}
			}
			// The footer is filled as for the other picture layouts.
			holder3.jour_when.setText(jour.getCreateTime());
			holder3.cmt_num.setText("+"+jour.getCommentNum());
			holder3.like_num.setText("+"+jour.getPraiseNum());
			s=DateUtil.date2Str(jour.getJourWhen());
			holder3.time1.setText(new StringBuilder(String.valueOf(s[0])).append(s[1]));
			holder3.time2.setText(s[2]);
			holder3.time3.setText(DateUtil.abBirth2Str(ParameterConfig.relation.getBaby().getBirthday(),jour.getJourWhen()));
			// Same tag fallback, except that the exception is also printed.
			try {
				t = TagUtil.getTag(mContext,jour.getTag().getId());
			} catch (Exception e) {
				e.printStackTrace();
				t=null;
			}
			if (t != null) {
				holder3.tagLL.setVisibility(View.VISIBLE);
				if (t.getfId()==2) {
					holder3.tagView.setText("第一次"+t.getName());
				}else{
					holder3.tagView.setText(t.getName());
				}
			} else {
				holder3.tagLL.setVisibility(View.GONE);

			}
			// Same text rule as the other cases: faceParser only runs on non-empty text.
			if (jour.getTextDesp()!=null&&!jour.getTextDesp().equals("")) {
				   holder3.tv1.setVisibility(View.VISIBLE);
				faceParser(jour.getTextDesp(), holder3.tv1);
			} else {
				holder3.tv1.setVisibility(View.GONE);
			}
			if (jour.getUser()!=null) {
				if (jour.getUser().getId()==user.getId()) {
					holder3.creator.setText("我");
				}else {
					holder3.creator.setText(jour.getUser().getNickname());
				}
			}
             convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,JourActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("position", position);
					bundle.putSerializable("jour", jours.get(position));
					intent.putExtras(bundle);
					((Activity)mContext).startActivityForResult(intent,MainFragment.upnumber);
					((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
			break;
		// Video row: type icon, preview image and play button, with no audio strip.
		case 4:/*视频*/
		  // The type icon is set on every bind, so a recycled view always shows the video icon.
		  holder4.picType.setImageResource(R.drawable.j_type_2);
          // Which of the two branches runs decides both the preview source and where the play
          // button leads.
          if (newjourId !=jour.getId()) {
        	  // A video other than newjourId plays in VideoPlayerActivity, started without
        	  // expecting a result.
        	  holder4.btnPlay.setOnClickListener(new OnClickListener() {
  				
  				@Override
  				public void onClick(View v) {
  					
  					Intent intent=new Intent(mContext,VideoPlayerActivity.class);
  					Bundle bundle=new Bundle();
  					// The media URL is read from the current list at click time and passed under
  					// the key strVideoUrl.
  					bundle.putString("strVideoUrl", jours.get(position).getMediaUrl());
  					intent.putExtras(bundle);
					mContext.startActivity(intent);
					((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  				}
  			});
        	  // A server preview is loaded only when getMedia_preview is non-empty, and it is
        	  // prefixed like the pictures.
        	  if (jour.getMedia_preview()!=null&&!jour.getMedia_preview().equals("")) {
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue())
						.append(jour.getMedia_preview()).toString(), holder4.pIV,
						GlobalUtils.getDisplayImageOptions());
			}
          }else {
        	  // The newjourId video takes its preview from the local image at videoImg.
        	  if (videoImg!=null&&!videoImg.equals("")) {
					
					file=new File(videoImg);
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(),holder4.pIV, GlobalUtils.getDisplayImageOptions());
			   }
              // Its play button opens the detail screen for a result instead of the player.
              holder4.btnPlay.setOnClickListener(new OnClickListener() {
  				
  				@Override
  				public void onClick(View v) {
  					Intent intent=new Intent(mContext,JourActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("position", position);
					bundle.putSerializable("jour", jours.get(position));
					intent.putExtras(bundle);
					((Activity)mContext).startActivityForResult(intent,MainFragment.upnumber);
					((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  				}
  			});
		}
          // Same footer fields as the picture rows.
          holder4.jour_when.setText(jour.getCreateTime());
          holder4.cmt_num.setText("+"+jour.getCommentNum());
          holder4.like_num.setText("+"+jour.getPraiseNum());
          s=DateUtil.date2Str(jour.getJourWhen());
  		  holder4.time1.setText(new StringBuilder(String.valueOf(s[0])).append(s[1]));
  		  holder4.time2.setText(s[2]);
  		  holder4.time3.setText(DateUtil.abBirth2Str(ParameterConfig.relation.getBaby().getBirthday(),jour.getJourWhen()));
			// Same tag fallback, with the exception printed.
			try {
				t = TagUtil.getTag(mContext,jour.getTag().getId());
			} catch (Exception e) {
				e.printStackTrace();
				t=null;
			}
			if (t != null) {
				holder4.tagLL.setVisibility(View.VISIBLE);
				if (t.getfId()==2) {
					holder4.tagView.setText("第一次"+t.getName());
				}else{
					holder4.tagView.setText(t.getName());
				}
			} else {
				holder4.tagLL.setVisibility(View.GONE);

			}
			if (jour.getTextDesp()!=null&&!jour.getTextDesp().equals("")) {
				   holder4.tv1.setVisibility(View.VISIBLE);
				faceParser(jour.getTextDesp(), holder4.tv1);
			} else {
				holder4.tv1.setVisibility(View.GONE);
			}
			if (jour.getUser()!=null) {
				if (jour.getUser().getId()==user.getId()) {
					holder4.creator.setText("我");
				}else {
					holder4.creator.setText(jour.getUser().getNickname());
				}
			}
             // A row tap on any video opens the detail screen; only btnPlay behaves differently
             // between the two branches.
             convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,JourActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("position", position);
					bundle.putSerializable("jour", jours.get(position));
					intent.putExtras(bundle);
					((Activity)mContext).startActivityForResult(intent,MainFragment.upnumber);
					((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
			break;
		// Type 5 has no pictures, so iv1 of the shared single-picture layout is hidden on every
		// bind.
		case 5:/*没有图片*/ 
			holder5.iv1.setVisibility(View.GONE);
			// The audio strip still follows the media URL, so a record without pictures can still
			// show it.
			if (jour.getMediaUrl() != null)
				holder5.player.setVisibility(View.VISIBLE);
			else
				holder5.player.setVisibility(View.GONE);
			if (jour.getMedia_duration() == 0)
				holder5.playtime.setVisibility(View.INVISIBLE);
			else
				holder5.playtime.setText(DateUtil.secFormat(jour.getMedia_duration()));
			holder5.playerBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent=new Intent(mContext,JourActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("position", position);
					bundle.putSerializable("jour", jours.get(position));
					intent.putExtras(bundle);
					((Activity)mContext).startActivityForResult(intent,MainFragment.upnumber);
					((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		        
				}
			});
			// The footer is filled as in type 1.
			holder5.jour_when.setText(jour.getCreateTime());
			holder5.cmt_num.setText("+"+jour.getCommentNum());
			holder5.like_num.setText("+"+jour.getPraiseNum());
			s=DateUtil.date2Str(jour.getJourWhen());
			holder5.time1.setText(new StringBuilder(String.valueOf(s[0])).append(s[1]));
			holder5.time2.setText(s[2]);
			holder5.time3.setText(DateUtil.abBirth2Str(ParameterConfig.relation.getBaby().getBirthday(),jour.getJourWhen()));
			 // Same tag fallback, with the exception printed.
			 try {
	                t = TagUtil.getTag(mContext,jour.getTag().getId());
	            }catch (Exception e) {
					e.printStackTrace();
					t=null;
				}
	            if (t != null) {
	            	 holder5.tagLL.setVisibility(View.VISIBLE);
					 if (t.getfId()==2) {
						 holder5.tagView.setText("第一次"+t.getName());
					}else{
						 holder5.tagView.setText(t.getName());
					}
	            } else {
	            	 holder5.tagLL.setVisibility(View.GONE);
	               
	            }
			if (jour.getTextDesp()!=null&&!jour.getTextDesp().equals("")) {
				   holder5.tv1.setVisibility(View.VISIBLE);
				   faceParser(jour.getTextDesp(), holder5.tv1);
			} else {
				holder5.tv1.setVisibility(View.GONE);
			}
			if (jour.getUser()!=null) {
				if (jour.getUser().getId()==user.getId()) {
					holder5.creator.setText("我");
				}else {
					holder5.creator.setText(jour.getUser().getNickname());
				}
			}
             convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,JourActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("position", position);
					bundle.putSerializable("jour", jours.get(position));
					intent.putExtras(bundle);
					((Activity)mContext).startActivityForResult(intent,MainFragment.upnumber);
					((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
			break;
		// Code-6 grid. The picture branches mirror type 3 and also set imagemore in every branch,
		// since the label exists only in this layout.
		case 6:
			if (jour.getMediaUrl() != null)
				holder6.player.setVisibility(View.VISIBLE);
			else
				holder6.player.setVisibility(View.GONE);

			if (jour.getMedia_duration() == 0)
				holder6.playtime.setVisibility(View.INVISIBLE);
			else
				holder6.playtime.setText(DateUtil.secFormat(jour.getMedia_duration()));
			holder6.playerBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					Intent intent=new Intent(mContext,JourActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("position", position);
					bundle.putSerializable("jour", jours.get(position));
					intent.putExtras(bundle);
					((Activity)mContext).startActivityForResult(intent,MainFragment.upnumber);
					((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

				}
			});
			// Server photos through getsUrl, in list order, for non-newjourId records.
			if (newjourId!=jour.getId()) {
			List<Photo> p=jour.getPhoto();
			int size=p==null?0:p.size();
			// Example: five photos fill iv1 to iv5, leave iv6 INVISIBLE, mark iv7 to iv9 GONE and
			// hide the label.
			if (size==3) {
				
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(0).getsUrl()).toString(), holder6.iv1,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(1).getsUrl()).toString(), holder6.iv2,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(2).getsUrl()).toString(), holder6.iv3,
						GlobalUtils.getDisplayImageOptions());
				holder6.iv1.setVisibility(View.VISIBLE);
				holder6.iv2.setVisibility(View.VISIBLE);
				holder6.iv3.setVisibility(View.VISIBLE);
				holder6.iv4.setVisibility(View.GONE);
				holder6.iv5.setVisibility(View.GONE);
				holder6.iv6.setVisibility(View.GONE);
				holder6.iv7.setVisibility(View.GONE);
				holder6.iv8.setVisibility(View.GONE);
				holder6.iv9.setVisibility(View.GONE);
				// The label stays hidden for every count up to nine.
				holder6.imagemore.setVisibility(View.GONE);
			}else if (size==4) {
				
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(0).getsUrl()).toString(), holder6.iv1,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(1).getsUrl()).toString(), holder6.iv2,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(2).getsUrl()).toString(), holder6.iv3,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(3).getsUrl()).toString(), holder6.iv4,
						GlobalUtils.getDisplayImageOptions());
				holder6.iv1.setVisibility(View.VISIBLE);
				holder6.iv2.setVisibility(View.VISIBLE);
				holder6.iv3.setVisibility(View.VISIBLE);
				holder6.iv4.setVisibility(View.VISIBLE);
				holder6.iv5.setVisibility(View.INVISIBLE);
				holder6.iv6.setVisibility(View.INVISIBLE);
				holder6.iv7.setVisibility(View.GONE);
				holder6.iv8.setVisibility(View.GONE);
				holder6.iv9.setVisibility(View.GONE);
				holder6.imagemore.setVisibility(View.GONE);
			}else if (size==5) {
				
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(0).getsUrl()).toString(), holder6.iv1,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(1).getsUrl()).toString(), holder6.iv2,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(2).getsUrl()).toString(), holder6.iv3,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(3).getsUrl()).toString(), holder6.iv4,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(4).getsUrl()).toString(), holder6.iv5,
						GlobalUtils.getDisplayImageOptions());
				holder6.iv1.setVisibility(View.VISIBLE);
				holder6.iv2.setVisibility(View.VISIBLE);
				holder6.iv3.setVisibility(View.VISIBLE);
				holder6.iv4.setVisibility(View.VISIBLE);
				holder6.iv5.setVisibility(View.VISIBLE);
				holder6.iv6.setVisibility(View.INVISIBLE);
				holder6.iv7.setVisibility(View.GONE);
				holder6.iv8.setVisibility(View.GONE);
				holder6.iv9.setVisibility(View.GONE);
				holder6.imagemore.setVisibility(View.GONE);
			}else if (size==6) {
				
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(0).getsUrl()).toString(), holder6.iv1,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(1).getsUrl()).toString(), holder6.iv2,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(2).getsUrl()).toString(), holder6.iv3,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(3).getsUrl()).toString(), holder6.iv4,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(4).getsUrl()).toString(), holder6.iv5,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(5).getsUrl()).toString(), holder6.iv6,
						GlobalUtils.getDisplayImageOptions());
				holder6.iv1.setVisibility(View.VISIBLE);
				holder6.iv2.setVisibility(View.VISIBLE);
				holder6.iv3.setVisibility(View.VISIBLE);
				holder6.iv4.setVisibility(View.VISIBLE);
				holder6.iv5.setVisibility(View.VISIBLE);
				holder6.iv6.setVisibility(View.VISIBLE);
				holder6.iv7.setVisibility(View.GONE);
				holder6.iv8.setVisibility(View.GONE);
				holder6.iv9.setVisibility(View.GONE);
				holder6.imagemore.setVisibility(View.GONE);
			}else if (size==7) {
				
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(0).getsUrl()).toString(), holder6.iv1,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(1).getsUrl()).toString(), holder6.iv2,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(2).getsUrl()).toString(), holder6.iv3,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(3).getsUrl()).toString(), holder6.iv4,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(4).getsUrl()).toString(), holder6.iv5,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(5).getsUrl()).toString(), holder6.iv6,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(6).getsUrl()).toString(), holder6.iv7,
						GlobalUtils.getDisplayImageOptions());
				holder6.iv1.setVisibility(View.VISIBLE);
				holder6.iv2.setVisibility(View.VISIBLE);
				holder6.iv3.setVisibility(View.VISIBLE);
				holder6.iv4.setVisibility(View.VISIBLE);
				holder6.iv5.setVisibility(View.VISIBLE);
				holder6.iv6.setVisibility(View.VISIBLE);
				holder6.iv7.setVisibility(View.VISIBLE);
				holder6.iv8.setVisibility(View.INVISIBLE);
				holder6.iv9.setVisibility(View.INVISIBLE);
				holder6.imagemore.setVisibility(View.GONE);
			}else if (size==8) {
				
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(0).getsUrl()).toString(), holder6.iv1,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(1).getsUrl()).toString(), holder6.iv2,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(2).getsUrl()).toString(), holder6.iv3,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(3).getsUrl()).toString(), holder6.iv4,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(4).getsUrl()).toString(), holder6.iv5,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(5).getsUrl()).toString(), holder6.iv6,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(6).getsUrl()).toString(), holder6.iv7,
						GlobalUtils.getDisplayImageOptions());
				// Loaded without display options, as in the type 3 grid, so the loader's defaults
				// apply to iv8 here.
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(7).getsUrl()).toString(), holder6.iv8);
				holder6.iv1.setVisibility(View.VISIBLE);
				holder6.iv2.setVisibility(View.VISIBLE);
				holder6.iv3.setVisibility(View.VISIBLE);
				holder6.iv4.setVisibility(View.VISIBLE);
				holder6.iv5.setVisibility(View.VISIBLE);
				holder6.iv6.setVisibility(View.VISIBLE);
				holder6.iv7.setVisibility(View.VISIBLE);
				holder6.iv8.setVisibility(View.VISIBLE);
				holder6.iv9.setVisibility(View.INVISIBLE);
				holder6.imagemore.setVisibility(View.GONE);
			}else if(size>8){
				
				// More than eight photos fill all nine slots with the first nine.
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(0).getsUrl()).toString(), holder6.iv1 ,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(1).getsUrl()).toString(), holder6.iv2,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(2).getsUrl()).toString(), holder6.iv3,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(3).getsUrl()).toString(), holder6.iv4,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(4).getsUrl()).toString(), holder6.iv5,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(5).getsUrl()).toString(), holder6.iv6,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(6).getsUrl()).toString(), holder6.iv7,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(7).getsUrl()).toString(), holder6.iv8,
						GlobalUtils.getDisplayImageOptions());
				ImageLoader.getInstance().displayImage(new StringBuilder().append(db.getConfigs().get(0).getKeyValue()).
						append(p.get(8).getsUrl()).toString(), holder6.iv9,
						GlobalUtils.getDisplayImageOptions());
				holder6.iv1.setVisibility(View.VISIBLE);
				holder6.iv2.setVisibility(View.VISIBLE);
				holder6.iv3.setVisibility(View.VISIBLE);
				holder6.iv4.setVisibility(View.VISIBLE);
				holder6.iv5.setVisibility(View.VISIBLE);
				holder6.iv6.setVisibility(View.VISIBLE);
				holder6.iv7.setVisibility(View.VISIBLE);
				holder6.iv8.setVisibility(View.VISIBLE);
				holder6.iv9.setVisibility(View.VISIBLE);
				// Exactly nine pictures fill the grid with no label; more than nine show the total
				// count.
				if(size==9){
				holder6.imagemore.setVisibility(View.GONE);
				}else {
					holder6.imagemore.setVisibility(View.VISIBLE);
					// Example: twelve photos show nine slots and the label 共12张 >, with size as
					// the full count.
					holder6.imagemore.setText("共"+size+"张 >");
				}
			}else{
				
				// Zero pictures or a null list hides all slots and the label.
				holder6.iv1.setVisibility(View.GONE);
				holder6.iv2.setVisibility(View.GONE);
				holder6.iv3.setVisibility(View.GONE);
				holder6.iv4.setVisibility(View.GONE);
				holder6.iv5.setVisibility(View.GONE);
				holder6.iv6.setVisibility(View.GONE);
				holder6.iv7.setVisibility(View.GONE);
				holder6.iv8.setVisibility(View.GONE);
				holder6.iv9.setVisibility(View.GONE);
				holder6.imagemore.setVisibility(View.GONE);
			}
			}else {
				// The local branch uses the field size, updated only when selectedPicList is
				// non-null.
				picList=ParameterConfig.selectedPicList;
				if(picList!=null){
					size=picList.size();
				}
				// Local files fill the slots in reverse list order, as in type 3.
				if (size==3) {
					
					file=new File(picList.get(2).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv1,
					GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(1).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv2,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(0).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv3,
							GlobalUtils.getDisplayImageOptions());	
					holder6.iv1.setVisibility(View.VISIBLE);
					holder6.iv2.setVisibility(View.VISIBLE);
					holder6.iv3.setVisibility(View.VISIBLE);
					holder6.iv4.setVisibility(View.GONE);
					holder6.iv5.setVisibility(View.GONE);
					holder6.iv6.setVisibility(View.GONE);
					holder6.iv7.setVisibility(View.GONE);
					holder6.iv8.setVisibility(View.GONE);
					holder6.iv9.setVisibility(View.GONE);
					holder6.imagemore.setVisibility(View.GONE);
				}else if (size==4) {
					
					file=new File(picList.get(3).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv1,
					GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(2).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv2,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(1).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv3,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(0).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv4,
							GlobalUtils.getDisplayImageOptions());
					holder6.iv1.setVisibility(View.VISIBLE);
					holder6.iv2.setVisibility(View.VISIBLE);
					holder6.iv3.setVisibility(View.VISIBLE);
					holder6.iv4.setVisibility(View.VISIBLE);
					holder6.iv5.setVisibility(View.INVISIBLE);
					holder6.iv6.setVisibility(View.INVISIBLE);
					holder6.iv7.setVisibility(View.GONE);
					holder6.iv8.setVisibility(View.GONE);
					holder6.iv9.setVisibility(View.GONE);
					holder6.imagemore.setVisibility(View.GONE);
				}else if (size==5) {
					
					file=new File(picList.get(4).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv1,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(3).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv2,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(2).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv3,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(1).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv4,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(0).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv5,
							GlobalUtils.getDisplayImageOptions());
					holder6.iv1.setVisibility(View.VISIBLE);
					holder6.iv2.setVisibility(View.VISIBLE);
					holder6.iv3.setVisibility(View.VISIBLE);
					holder6.iv4.setVisibility(View.VISIBLE);
					holder6.iv5.setVisibility(View.VISIBLE);
					holder6.iv6.setVisibility(View.INVISIBLE);
					holder6.iv7.setVisibility(View.GONE);
					holder6.iv8.setVisibility(View.GONE);
					holder6.iv9.setVisibility(View.GONE);
					holder6.imagemore.setVisibility(View.GONE);
				}else if (size==6) {
					
					file=new File(picList.get(5).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv1,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(4).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv2,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(3).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv3,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(2).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv4,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(1).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv5,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(0).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv6,
							GlobalUtils.getDisplayImageOptions());
					holder6.iv1.setVisibility(View.VISIBLE);
					holder6.iv2.setVisibility(View.VISIBLE);
					holder6.iv3.setVisibility(View.VISIBLE);
					holder6.iv4.setVisibility(View.VISIBLE);
					holder6.iv5.setVisibility(View.VISIBLE);
					holder6.iv6.setVisibility(View.VISIBLE);
					holder6.iv7.setVisibility(View.GONE);
					holder6.iv8.setVisibility(View.GONE);
					holder6.iv9.setVisibility(View.GONE);
					holder6.imagemore.setVisibility(View.GONE);
				}else if (size==7) {
				   
					file=new File(picList.get(6).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv1,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(5).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv2,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(4).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv3,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(3).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv4,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(2).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv5,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(1).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv6,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(0).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv7,
							GlobalUtils.getDisplayImageOptions());
					holder6.iv1.setVisibility(View.VISIBLE);
					holder6.iv2.setVisibility(View.VISIBLE);
					holder6.iv3.setVisibility(View.VISIBLE);
					holder6.iv4.setVisibility(View.VISIBLE);
					holder6.iv5.setVisibility(View.VISIBLE);
					holder6.iv6.setVisibility(View.VISIBLE);
					holder6.iv7.setVisibility(View.VISIBLE);
					holder6.iv8.setVisibility(View.INVISIBLE);
					holder6.iv9.setVisibility(View.INVISIBLE);
					holder6.imagemore.setVisibility(View.GONE);
				}else if (size==8) {
					
					file=new File(picList.get(7).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv1,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(6).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv2,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(5).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv3,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(4).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv4,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(3).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv5,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(2).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv6,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(1).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv7,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(0).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv8,
							GlobalUtils.getDisplayImageOptions());
					holder6.iv1.setVisibility(View.VISIBLE);
					holder6.iv2.setVisibility(View.VISIBLE);
					holder6.iv3.setVisibility(View.VISIBLE);
					holder6.iv4.setVisibility(View.VISIBLE);
					holder6.iv5.setVisibility(View.VISIBLE);
					holder6.iv6.setVisibility(View.VISIBLE);
					holder6.iv7.setVisibility(View.VISIBLE);
					holder6.iv8.setVisibility(View.VISIBLE);
					holder6.iv9.setVisibility(View.INVISIBLE);
					holder6.imagemore.setVisibility(View.GONE);
				}else if(size>8){
					
					// Entries 8 down to 0 fill the grid. With twelve selected, entries 9 to 11 are
					// not shown, but the label still reports 12.
					file=new File(picList.get(8).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv1,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(7).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv2,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(6).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv3,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(5).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv4,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(4).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv5,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(3).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv6,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(2).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv7,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(1).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv8,
							GlobalUtils.getDisplayImageOptions());
					 file=new File(picList.get(0).getPath());
					uri=Uri.fromFile(file);
					ImageLoader.getInstance().displayImage(uri.toString(), holder6.iv9,
							GlobalUtils.getDisplayImageOptions());
					holder6.iv1.setVisibility(View.VISIBLE);
					holder6.iv2.setVisibility(View.VISIBLE);
					holder6.iv3.setVisibility(View.VISIBLE);
					holder6.iv4.setVisibility(View.VISIBLE);
					holder6.iv5.setVisibility(View.VISIBLE);
					holder6.iv6.setVisibility(View.VISIBLE);
					holder6.iv7.setVisibility(View.VISIBLE);
					holder6.iv8.setVisibility(View.VISIBLE);
					holder6.iv9.setVisibility(View.VISIBLE);
					// Same label rule for local files: nine shows no label, and more shows the
					// total.
					if(size==9){
						holder6.imagemore.setVisibility(View.GONE);
					}else {
						holder6.imagemore.setVisibility(View.VISIBLE);
						holder6.imagemore.setText("共"+size+"张 >");
					}
				}else{
					
					// Counts below three hide all slots and the label.
					holder6.iv1.setVisibility(View.GONE);
					holder6.iv2.setVisibility(View.GONE);
					holder6.iv3.setVisibility(View.GONE);
					holder6.iv4.setVisibility(View.GONE);
					holder6.iv5.setVisibility(View.GONE);
					holder6.iv6.setVisibility(View.GONE);
					holder6.iv7.setVisibility(View.GONE);
					holder6.iv8.setVisibility(View.GONE);
					holder6.iv9.setVisibility(View.GONE);
					holder6.imagemore.setVisibility(View.GONE);
				}
			}
			// The footer is filled as for the other picture layouts.
			holder6.jour_when.setText(jour.getCreateTime());
			holder6.cmt_num.setText("+"+jour.getCommentNum());
			holder6.like_num.setText("+"+jour.getPraiseNum());
			s=DateUtil.date2Str(jour.getJourWhen());
			holder6.time1.setText(new StringBuilder(String.valueOf(s[0])).append(s[1]));
			holder6.time2.setText(s[2]);
			holder6.time3.setText(DateUtil.abBirth2Str(ParameterConfig.relation.getBaby().getBirthday(),jour.getJourWhen()));
			// Same tag fallback, with the exception printed.
			try {
				t = TagUtil.getTag(mContext,jour.getTag().getId());
			} catch (Exception e) {
				e.printStackTrace();
				t=null;
			}
			if (t != null) {
				holder6.tagLL.setVisibility(View.VISIBLE);
				if (t.getfId()==2) {
					holder6.tagView.setText("第一次"+t.getName());
				}else{
					holder6.tagView.setText(t.getName());
				}
			} else {
				holder6.tagLL.setVisibility(View.GONE);

			}
			if (jour.getTextDesp()!=null&&!jour.getTextDesp().equals("")) {
				   holder6.tv1.setVisibility(View.VISIBLE);
				faceParser(jour.getTextDesp(), holder6.tv1);
			} else {
				holder6.tv1.setVisibility(View.GONE);
			}
			if (jour.getUser()!=null) {
				if (jour.getUser().getId()==user.getId()) {
					holder6.creator.setText("我");
				}else {
					holder6.creator.setText(jour.getUser().getNickname());
				}
			}
             // A row tap opens the detail screen with the same extras as the play button.
             convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext,JourActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("position", position);
					bundle.putSerializable("jour", jours.get(position));
					intent.putExtras(bundle);
					((Activity)mContext).startActivityForResult(intent,MainFragment.upnumber);
					((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
            break;
		}

		// The returned view keeps its holder under the type key, so the list can hand it back for
		// a later row of the same type.
		return convertView;
	}
	/**
	 * Sets tv1 to text, with face markers drawn as inline images. Each match of [fac followed by
	 * three digits is mapped to the R.drawable field named f plus those digits. Example: in
	 * hi[fac012, the span covers start 2 to end 9 and shows R.drawable.f012.
	 */
	private void faceParser(String text,TextView tv1) {
		// Callers already skip null or empty text; this check also guards any other caller.
		if (null != text && !text.equals("")) {
			// Cleared first because the result is appended rather than set. Without this, a
			// recycled view would keep the previous row's text in front.
			tv1.setText("");
			try {
				// Matches only the opening bracket, fac and exactly three digits. Any character
				// after the digits, such as a closing bracket, stays as visible text.
				Pattern emotionPattern =Pattern.compile("\\[fac[0-9]{3}");
				Matcher matcher = emotionPattern.matcher(text);
			    SpannableString ss = new SpannableString(text);
				// Each match becomes a span over its own characters; the underlying text is
				// unchanged, so copying it gives back the markers.
				while (matcher.find()) {
					// R类
					Class<R.drawable> drawable=R.drawable.class;
					// Example: [fac012 becomes f012, the field name looked up next.
					String key_matchcer=matcher.group().replace("[fac", "f");
					// 利用反射获取图片ID
					Field field = drawable.getDeclaredField(key_matchcer);
					// 转换成String并且转换成int类型获取改ID
					int resId = Integer.parseInt(field.get(null).toString());
					// The bitmap is decoded from resources on every match and on every bind;
					// nothing is cached here.
					Bitmap bitmap=BitmapFactory.decodeResource(mContext.getResources(),resId);
				    // Each span gets its own ImageSpan, since one span object cannot be attached
				    // at several ranges.
				    ImageSpan is=new ImageSpan(mContext,bitmap);
					// SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing over text inserted at
					// either edge.
					ss.setSpan(is, matcher.start(), matcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// Appended only after every marker has resolved. A marker with no matching
				// drawable field throws NoSuchFieldException, which is caught below, and tv1 then
				// stays empty.
				tv1.append(ss);
			} catch (Exception e) {
				// Any failure is only printed; the row still shows, but without its text.
				e.printStackTrace();
			}
		}
	}
	/**
	 * Cache of one row's child views. Each type fills only the fields its layout needs: only type
	 * 4 sets picType, pIV and btnPlay, and only type 6 sets imagemore. Other fields stay null for
	 * the other types.
	 */
	static class ViewHolder {
		TextView tv1;
		ImageView iv1;
		ImageView iv2;
		ImageView iv3;
		ImageView iv4;
		ImageView iv5;
		ImageView iv6;
		ImageView iv7;
		ImageView iv8;
		ImageView iv9;
		/**
		 * picType and pIV exist only in the video layout: the icon and the preview image.
		 */
		ImageView picType;
		ImageView pIV;
		/**
		 * The audio strip container, hidden when the record has no media URL.
		 */
		LinearLayout player;
		Button btnPlay;
		/**
		 * The total-count label of the type 6 grid.
		 */
		TextView imagemore;
		Button playerBtn;
		SeekBar skbProgress;//播放进度
		TextView jour_when;
		TextView cmt_num;
		TextView like_num;
		TextView time1;
		TextView time2;
		TextView time3;
		TextView playtime;
		TextView creator;
		View line;
        /**
         * tagLL is the container hidden when a row has no tag; tagView holds the tag name inside
         * it.
         */
        LinearLayout tagLL;
		TextView tagView;
	}
	/**
	 * Success callback from MemberService. It is empty, so replies do not change the list.
	 */
	@Override
	public void onAPIDataSuccess(String requestTag) {
		
	}

	/**
	 * Failure callback, also empty; errors are neither shown nor logged by this adapter.
	 */
	@Override
	public void onAPIDataFailure(String error,String requestTag) {
		
	}

}

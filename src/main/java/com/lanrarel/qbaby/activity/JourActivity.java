/*
 * Shows a single Jour record passed in the launching intent and lets the viewer praise it, post
 * text or recorded voice comments, and play its audio or video; the owner can also edit or delete
 * it. onCreate picks a layout from the record's type and photo count in findView, then
 * setMediaView and MemberService requests start. MemberService reports back through
 * onAPIDataSuccess and onAPIDataFailure, keyed by a request tag. Upload callbacks and some results
 * are relayed through handler, and the comment and praise lists are rebuilt from the shared cp
 * field on each refresh. Voice comments are recorded in onTouchEvent with SoundMeter, their volume
 * polled every 300 ms, then uploaded through UploadUtil.
 */
package com.lanrarel.qbaby.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.CommentPraise;
import com.lanrarel.qbaby.activity.model.Config;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.model.JourComment;
import com.lanrarel.qbaby.activity.model.JourPraise;
import com.lanrarel.qbaby.activity.model.Photo;
import com.lanrarel.qbaby.activity.model.Tag;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.DateUtil;
import com.lanrarel.qbaby.activity.utils.FaceTool;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.JsonUtil;
import com.lanrarel.qbaby.activity.utils.TagUtil;
import com.lanrarel.qbaby.activity.utils.UploadUtil;
import com.lanrarel.qbaby.adapter.JourGridAdapter;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.url.json.RpsMsgAccount;
import com.lanrarel.qbaby.util.rcd.SoundMeter;
import com.lanrarel.qbaby.view.GridViewWithHeaderAndFooter;
import com.lanrarel.qbaby.view.Player;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as both the upload listener for UploadUtil and the QActivityListener for
 * MemberService, so both report their results by calling methods on this activity.
 */
public class JourActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener, QActivityListener{
	private MemberService memberService;
	private User user;
	/**
	 * The record being shown: set from the intent extras, or replaced by memberService.getJour()
	 * on a QGetJourTag result. Every request sent from this screen uses its id.
	 */
	private Jour jour = null;
	private LinearLayout playerLL;//播放器
	private Button playerBtn;
	private ImageView faceBtn, delfaceBtn;
	private Button lfBtn, rgBtn;
	private TextView playtime;
	private Player player;
	private SeekBar skbProgress;
	private TextView content, creator, jour_when;
	private ImageView pic01, pic02, pic03, pic04, pic05, pic06, pic07, pic08, pic09, videoImg;
	private GridView faceGV;
	/**
	 * Message codes for handler. They only need to differ from each other and from the literal 110
	 * that onAPIDataSuccess posts to start the audio player.
	 */
	protected static final int TO_ADD_Comment = 1;
	public static final int TO_UPLOAD_FILE = 2;
	protected static final int UPLOAD_FILE_DONE = 3;  // 上传文件完毕
	protected static final int ADD_Comment_F = 6;  // 添加评论失败
	private static final int REFRESH_PROCESS = 7;
	private static final int REFRESH_F = 8;
	private static final int GET_AUDIO = 9;  
	private static final int GET_AUDIO_F = 10;  
	protected static final int TO_ADD_PRAISE = 11;  // 说好
	protected static final int ADD_PRAISE_F = 12;  // 添加说好失败
	protected static final int DEL_JOUR = 13; 
	protected static final int DEL_JOUR_F = 14; 
    private static final int UPLOAD_INIT_PROCESS = 4;
    private static final int UPLOAD_IN_PROCESS = 5;
	private JourComment comment;
	private ImageView praiseBtn;
	private LinearLayout praiseLL;
	private TextView praiseName;
	private RelativeLayout mBottom;
	private EditText mEditTextContent;	
	private View rcChat_popup;
	private ImageView chatting_mode_btn;
	private ImageView volume;	
	private Button mBtnSend;
	private TextView mBtnRcd;
	private LinearLayout del_re;	
	private ImageView img1, sc_img1;	
	private SoundMeter mSensor;
	private LinearLayout voice_rcd_hint_loading, voice_rcd_hint_rcding,
			voice_rcd_hint_tooshort;
	
	/**
	 * Wall-clock millis at press and at release; their difference in whole seconds decides whether
	 * a recording is long enough to upload.
	 */
	private long startVoiceT, endVoiceT;
	/**
	 * File name of the current recording: r, then the start millis, then .amr, so a press at
	 * millis 1000 gives r1000.amr. The cancel path deletes this file and toUploadFile sends it.
	 */
	private String voiceName;

	/**
	 * Counts copied from the latest comment/praise result by addPraiseView and addCommentView.
	 */
	private int praisenum;
	private int commentnum;

	private CommentPraise cp;
	private View bottom;
	private LinearLayout commentLL, tagLL;
	private TextView tagView;
	private int position;
	/**
	 * Photo count set in findView. It picks the layout and decides whether the text and comment
	 * widgets live in the grid footer (above 9) or in the content view. It stays 0 for types
	 * without photos.
	 */
	private int psize = 0;
	private List<Photo> picList = new ArrayList<Photo>();
	private ProgressDialog progressDialog, dialog;
	private JourGridAdapter jourGridAdapter;
	private GridViewWithHeaderAndFooter jourgrid;
	/**
	 * Set to picList just before ViewPagerActivity is started and cleared in onDestroy. Because it
	 * is static, it stays reachable until then, independent of this instance.
	 */
	public static List<Photo> images;
	private LinearLayout faceLL;
	private String strVideoPath;
	private String vdoImage;
	/**
	 * Local path of the record's audio, as reported for QGetAudioTag. setPlayer loads it, and the
	 * play button loads it again once Player reports it finished.
	 */
	private String currentTempFilePath = "";	
	/**
	 * What the next tap on the audio play button does: true pauses, false plays.
	 */
	private boolean isPlay = false;	
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	/**
	 * Recording directory. onTouchEvent switches it to a root-relative path when external storage
	 * is missing and creates the directory on demand.
	 */
	private String filePath = "/sdcard/51qbaby/audio";
	/**
	 * Delay in ms between amplitude reads while recording. start uses it for the first read, and
	 * mPollTask uses it to reschedule itself.
	 */
	private static final int POLL_INTERVAL = 300;
	/**
	 * Set while the too-short hint is showing, so the delayed switch to the recording hint posted
	 * on press does not cover it. It is cleared 500 ms later.
	 */
	private boolean isShosrt = false;
	/**
	 * True while voice input mode is on; onTouchEvent ignores touches unless it is set.
	 */
	private boolean btn_vocie = false;
	
	/**
	 * Recording state for onTouchEvent: 1 is idle, 2 is recording. A press only starts when it is
	 * 1 and a release only finishes when it is 2, so a release without a started recording is
	 * ignored.
	 */
	private int flag = 1;
	private Handler mHandler = new Handler();
	/**
	 * Taken from the intent. A value of 1 returns to JourListActivity after a delete or after back
	 * with updates; any other value returns to MainFramentActvity.
	 */
	private int backTo = 0;
	/**
	 * When true, the back key starts the list or main screen before finishing instead of only
	 * finishing.
	 */
	private boolean isUpdated = false;
	private DatabaseHelper db;
	private View timeView;
	/**
	 * Reads the record and navigation flags from the extras, builds the page for a usable record,
	 * and otherwise closes the screen with an error toast.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the keyboard closed on entry. The handler and the QAddJCommentTag branch set the
		// same mode again after a comment is sent.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		memberService = new MemberService(this, this);
		db = new DatabaseHelper(this);
		user = db.getUser();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载...");
		QBabyApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras jour stays null, so the else branch below closes the screen.
		if(bundle != null){
			jour = (Jour) bundle.getSerializable("jour");
			backTo = bundle.getInt("backTo");
			isUpdated = bundle.getBoolean("isUpdated");
			position = bundle.getInt("position");
		}
		// A record is usable only if it is present and has a non-negative id. findView must run
		// before setMediaView, because setMediaView looks up videoImg in the layout that findView
		// inflates.
		if(jour != null && jour.getId() >=0){
			findView();
			setMediaView();
			// Starts the comment and praise fetch. Its result arrives as QGetCommentPraisesTag and
			// fills both lists.
			memberService.sendGetCommentPraises(jour.getId()); 
			setTitle(R.string.add_jour);  
			TextView leftTextView = (TextView) findViewById(R.id.titlebar_tv_left);
			if (leftTextView != null) {
				leftTextView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View paramView) {
						finish();
						overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					}
				});
			}
			// Only the owner gets the More menu for edit and delete. jour.getUser() and user are
			// dereferenced here without checks, so both must be non-null.
			if (jour.getUser().getId() == user.getId()) {
				setRightMenu("更多", R.drawable.btn_op_more, new View.OnClickListener() {
					public void onClick(View paramView) {
						showMoreDialog();
					}
				});
			}
		}else{
			ifJourNull();
			return;
		}
	}
	/**
	 * Shows the owner's action dialog: row chose1 opens the edit screen and row chose2 goes to the
	 * delete confirmation. show() comes before setContentView on the window, because AlertDialog
	 * installs its own layout when first shown, which would replace a content view set earlier.
	 */
	private void showMoreDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(JourActivity.this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.chose_jour_more_dialog); 
		LinearLayout c1LL = (LinearLayout) window.findViewById(R.id.chose1);
		// Type 6 records cannot be edited from here, so their edit row is hidden.
		if(jour.getType() == 6){
			c1LL.setVisibility(View.GONE);
		}
		c1LL.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View paramView) {
				dialog.dismiss();	
				Intent intent = new Intent();
				// Type 4 records are edited in VideoUpdateActivity; all other types go to
				// JourUpdateActivity.
				if(jour.getType() == 4){
					intent.setClass(JourActivity.this, VideoUpdateActivity.class);
				}else{
					intent.setClass(JourActivity.this, JourUpdateActivity.class);
				}				
				Bundle bundle = new Bundle();
				// The video path and preview are passed only when setMediaView or a QGetVideoTag
				// result has set strVideoPath.
				if(strVideoPath != null){
					bundle.putString("strVideoPath", strVideoPath);
					bundle.putString("vdoImage", vdoImage);
				}
				bundle.putSerializable("jour", jour);
				bundle.putInt("backTo", backTo);
				intent.putExtras(bundle);
				startActivity(intent);
				// This screen finishes after launching the editor, so leaving the editor does not
				// return here.
				JourActivity.this.finish();
				JourActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);	
			}  
		});  
	 
		LinearLayout c2LL = (LinearLayout) window.findViewById(R.id.chose2);
		c2LL.setOnClickListener(new View.OnClickListener() {   
			public void onClick(View paramView) {
				dialog.dismiss();	
				delJour();  
			}  
		});  
	}  
	/**
	 * Starts media handling by record type. Types 3 and 5 request the audio through memberService,
	 * and the result comes back as QGetAudioTag. Type 4 shows the preview image and wires the
	 * video player at once. Any other type only refreshes comments and praises.
	 */
	private void setMediaView() {
		if(jour.getType() == 3 || jour.getType() == 5){
			memberService.getAudio(jour.getMediaUrl());   
		}else if(jour.getType() == 4){  
			videoImg = (ImageView) findViewById(R.jour.video);
			setImage(jour.getMedia_preview(), videoImg);  
			vdoImage = jour.getMedia_preview();  
			strVideoPath = jour.getMediaUrl();  
			setVideoPlayer();
		}else{
			memberService.sendGetCommentPraises(jour.getId()); 
		}		
	}
	/**
	 * Shows a load-error toast and closes the screen with the same slide animation used for back
	 * navigation.
	 */
	@SuppressWarnings("unchecked")
	private void ifJourNull() {
		DisplayToast("记录获取出错，请重试！");
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);	
		return;
	}
	/**
	 * The preview image and the play button both start VideoPlayerActivity with strVideoPath. The
	 * field is read at click time, so a later QGetVideoTag update takes effect without wiring the
	 * views again.
	 */
	@SuppressWarnings("unchecked")
	private void setVideoPlayer() {
		videoImg.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View paramView) {
				Intent intent = new Intent();	
				intent.setClass(JourActivity.this, VideoPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("strVideoUrl", strVideoPath); 
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	
		Button btnPlay = (Button) findViewById(R.id.play_btn);
		btnPlay.setOnClickListener(new View.OnClickListener() {   
			public void onClick(View paramView) {
				Intent intent = new Intent();	
				intent.setClass(JourActivity.this, VideoPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("strVideoUrl", strVideoPath); 
				intent.putExtras(bundle);
				startActivity(intent);
			}  
		});  
	}
	/**
	 * Runs on the main thread that created it; upload callbacks and some MemberService results
	 * post here so their UI changes run there. After the switch, every message is passed to
	 * DisplayScoresToast, which shows something only when the bundle carries a positive AddCoins
	 * or AddLevelScores.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Upload finished: show the success toast, clear the input and reload comments so the
			// new voice comment appears.
			case UPLOAD_FILE_DONE:
				String result = "评论成功！";
				DisplayToast(result);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
				mEditTextContent.setText("");			
				memberService.sendGetCommentPraises(jour.getId()); 
				break;
			case ADD_Comment_F:
				DisplayToast("评论失败！ ");
				break; 
			// Applies a comment/praise result delivered in the bundle under the key cp. Comments
			// are rebuilt before praises.
			case REFRESH_PROCESS:
				Bundle dataBundle = msg.getData();
				cp = (CommentPraise) dataBundle.getSerializable("cp");
				addCommentView();
				addPraiseView();
				break;
			// Plays a downloaded audio file whose local path arrives in the bundle under the key
			// path.
			case GET_AUDIO:
				String path = msg.getData().getString("path");
				playMusic(path);
				break;
			case GET_AUDIO_F:
				DisplayToast("获取音频文件失败！");
				break;
			// A successful praise only triggers a refresh here. The score toast for it is shown by
			// DisplayScoresToast after the switch.
			case TO_ADD_PRAISE:
				memberService.sendGetCommentPraises(jour.getId());  
				break;
			case ADD_PRAISE_F:
				Bundle bundle = msg.getData();
				String er = bundle.getString("Error");
				DisplayToast(er);
				break;
			// Delete succeeded: return to the list when backTo is 1 and to the main screen
			// otherwise, then finish so the deleted record is not shown again.
			case DEL_JOUR:
				DisplayToast("记录已被删除！");
				if (backTo == 1) {
					Intent intent = new Intent(JourActivity.this,
							JourListActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(JourActivity.this,
							MainFramentActvity.class);
					startActivity(intent);
				} 
				finish();
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				break;
			case DEL_JOUR_F:
				DisplayToast("删除记录失败！");
				break;
			// Posted by the QGetAudioTag branch once currentTempFilePath is set; builds the audio
			// player and loads the file.
			case 110:
				setPlayer();
			}
			JourActivity.this.DisplayScoresToast(msg);
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Shows the audio player block, creates a Player bound to the seek bar, button and time label,
	 * and hands it currentTempFilePath. It must run after findView, since it looks the views up in
	 * the current layout. The button toggles between pause and play through isPlay. When Player
	 * reports isFinished, the path is loaded again before play, so a finished clip restarts.
	 */
	private void setPlayer() {
		playerLL = (LinearLayout) findViewById(R.id.player);
		playerLL.setVisibility(View.VISIBLE);
		playerBtn = (Button) findViewById(R.id.play_music);	
		playtime = (TextView) findViewById(R.id.play_time);
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		player = new Player(skbProgress, playerBtn, playtime);			
		player.playLocal(currentTempFilePath); 
		playerBtn.setOnClickListener(new View.OnClickListener() {   
			public void onClick(View paramView) {
				if(isPlay){
					player.pause();	
					isPlay = false;
		        }else{		        	
		        	if(player.isFinished){
		        		player.playLocal(currentTempFilePath);
		        	}
		        	player.play();	
		        	isPlay = true;
		        }
			}
		});
		// Starts in the paused state, so the first tap plays.
		isPlay = false;  
	}
	
	/**
	 * 根据判断记录类型以加载布局
	 */ 
	private void findView() { 
		// Type 4 uses jour_v. Types 2, 5 and 6 choose by photo count: 1 gives jour_1, 2 gives
		// jour_2, 0 or 3 to 9 give jour_9, and more than 9 give the jour_more grid. Every other
		// type reuses jour_1 with its image hidden. psize stays 0 unless the photo branch runs.
		if(jour.getType() == 4){
			setContentView(R.layout.jour_v); 
		}else if(jour.getType() == 2 || jour.getType() == 5 || jour.getType() == 6){	
			picList = jour.getPhoto();
			if(picList != null){
				psize = picList.size();
			} 
			if(psize == 1){
				setContentView(R.layout.jour_1); 					
				pic01 = (ImageView) findViewById(R.jour.pic01);	
			}else if(psize == 2){
				setContentView(R.layout.jour_2); 
				pic01 = (ImageView) findViewById(R.jour.pic01);
				pic02 = (ImageView) findViewById(R.jour.pic02);
			}else{
				// Above nine photos, the photos go into a scrolling grid. The time block and the
				// text/comment block are inflated separately and become the grid's header and
				// footer.
				if(psize > 9){
					setContentView(R.layout.jour_more);
					jourgrid = (GridViewWithHeaderAndFooter)findViewById(R.id.jour_grid);
					
					timeView = LayoutInflater.from(JourActivity.this).inflate(R.layout.jour_time,null);
					bottom = LayoutInflater.from(JourActivity.this).inflate(R.layout.jour_bottom,null); 
				}else{
					setContentView(R.layout.jour_9);
					pic01 = (ImageView) findViewById(R.jour.pic01);	
					pic02 = (ImageView) findViewById(R.jour.pic02);
					pic03 = (ImageView) findViewById(R.jour.pic03);
					pic04 = (ImageView) findViewById(R.jour.pic04);
					pic05 = (ImageView) findViewById(R.jour.pic05);
					pic06 = (ImageView) findViewById(R.jour.pic06);
					pic07 = (ImageView) findViewById(R.jour.pic07);
					pic08 = (ImageView) findViewById(R.jour.pic08);
					pic09 = (ImageView) findViewById(R.jour.pic09);
				}			
			}
			// Up to nine photos use the fixed image slots; more than that are shown by the grid
			// adapter.
			if(psize <= 9){
				setPicListView();
			}else{
				jourGridAdapter = new JourGridAdapter(JourActivity.this, picList);
				jourgrid.addHeaderView(timeView); 
				jourgrid.addFooterView(bottom);				
				jourgrid.setAdapter(jourGridAdapter);				
				jourgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
					public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {  
						// Adapter positions below 3 are not photos, so position 3 maps to photo 0.
						// For example, a tap at position 5 opens photo index 2. Positions past the
						// last photo, such as the footer, are ignored.
						if(position-3 < 0){
							return ;	
						}
						if(position-3 >= picList.size()){ 
							return ;
						}
						// The photo list is handed over through the static images field. The
						// bundle carries only the clicked photo's sUrl and its index.
						images = picList;
						Intent intent = new Intent();
						Bundle bundle = new Bundle();   
						bundle.putString("imageId", picList.get(position-3).getsUrl());
						bundle.putInt("PAGENUM", position-3);  
						List nlist = new ArrayList<String>();  
						nlist.add(picList);   
						intent.putExtras(bundle); 
						intent.setClass(JourActivity.this, ViewPagerActivity.class); 
						startActivity(intent); 
					} 
				});
			}
		}else{
			setContentView(R.layout.jour_1);  
			pic01 = (ImageView) findViewById(R.jour.pic01);	
			pic01.setVisibility(View.GONE);
		}
		// The same widgets are wired in two places from here. Above nine photos, the text,
		// creator, time, comment and praise views are looked up in the inflated footer (bottom)
		// and header (timeView), because those live inside the grid; otherwise they come from the
		// content view. The input bar, face panel and record controls always come from the content
		// view.
		if(psize > 9){  
			content = (TextView) bottom.findViewById(R.item.text1);	
			commentLL = (LinearLayout) bottom.findViewById(R.jour.comment_ll); 	
			// An empty or missing description is hidden; otherwise faceParser renders it into
			// content.
			if(jour.getTextDesp() != null && !jour.getTextDesp().equals(""))	{
				faceParser(jour.getTextDesp(), content);	
			}else{
				content.setVisibility(View.GONE);
			}			
			creator = (TextView) bottom.findViewById(R.jour.creator);
			if(jour.getUser() != null){
				// The viewer's own records are labelled 我 instead of the nickname.
				if(jour.getUser().getId() == user.getId()){ 
					creator.setText("我");
				}else{
					creator.setText(jour.getUser().getNickname());
				}
			}
			jour_when = (TextView) bottom.findViewById(R.jour.jour_when);	
			jour_when.setText(jour.getCreateTime());
			// date2Str must return at least three parts: the first two are joined into time1 and
			// the third goes into time2.
			String[] s = DateUtil.date2Str(jour.getJourWhen());
			TextView time1 = (TextView) timeView.findViewById(R.jour.time1);
			time1.setText(s[0]+s[1]);
			TextView time2 = (TextView) timeView.findViewById(R.jour.time2);
			time2.setText(s[2]);
			faceLL = (LinearLayout)findViewById(R.id.face);		
			faceGV = (GridView) findViewById(R.id.face_grid);
			// Face picker: an image grid built from FaceTool.getFaceMap that shows the Image entry
			// of each map.
			ArrayList<HashMap<String, Object>> lstImageItem = FaceTool.getFaceMap();
			SimpleAdapter saImageItems = new SimpleAdapter(this,
			lstImageItem, 
			R.layout.grid_item, 
			new String[] { "Image" }, 
			new int[] { R.item.grid_pic });
			faceGV.setAdapter(saImageItems);
			
			faceGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					GridView gridView = (GridView)parent;
					// Replaces the current selection in the input with the face span, or inserts
					// the span at the cursor when nothing is selected. For example, with
					// characters 3 to 5 selected, those two characters are deleted and the span is
					// inserted at 3. The panel closes either way.
					HashMap<String, Object> item = (HashMap<String, Object>) gridView.getItemAtPosition(position); 		
					SpannableString ss =FaceTool.getFaceSpanStr(JourActivity.this, (Integer) item.get("Image"), (String) item.get("Name")); 		
					if(ss != null){
						int index = mEditTextContent.getSelectionStart();
						 int end = mEditTextContent.getSelectionEnd();
                         String s = mEditTextContent.getText().toString();
                         Editable ea =  mEditTextContent.getEditableText();
                         if (index != end) {
                             ea.delete(index, end);
                         }
                         ea.insert(index, ss);
					}
					faceLL.setVisibility(View.GONE);
				} 
			});
			faceBtn = (ImageView) findViewById(R.jour.face);
			faceBtn.setOnClickListener(new View.OnClickListener() {   
				public void onClick(View paramView) {
					faceLL.setVisibility(View.VISIBLE);
				}  
			});
			delfaceBtn = (ImageView) findViewById(R.id.face_del);
			delfaceBtn.setOnClickListener(new View.OnClickListener() {   
				public void onClick(View paramView) {
					faceLL.setVisibility(View.GONE);
				}  
			});
			//下面为评论部分		
			mBtnSend = (Button) findViewById(R.id.btn_send);
			mBtnRcd = (TextView) findViewById(R.id.btn_rcd);  
			// Only non-empty text is sent, and the comment carries a new Jour holding just the id.
			// The result arrives as QAddJCommentTag, which clears the input and refreshes the
			// lists.
			mBtnSend.setOnClickListener(new View.OnClickListener() {  
				public void onClick(View v) {
					String contString = mEditTextContent.getText().toString();
					if (contString != null && !contString.equals("")) {
						comment = new JourComment();
						comment.setIsText(1);
						comment.setContent(contString);
						Jour j = new Jour();
						j.setId(jour.getId());
						comment.setJour(j);
						memberService.sendAddJComment(comment); 
					} else {
						DisplayToast("不能发送空评论！");
					}
				}
			});
			praiseBtn = (ImageView) bottom.findViewById(R.jour.btn_praise); 
			// Each tap sends a praise request. The QAddJPraiseTag result posts TO_ADD_PRAISE,
			// which refreshes the lists and shows the score toast.
			praiseBtn.setOnClickListener(new View.OnClickListener() {   
				public void onClick(View view) {
					memberService.sendAddJPraise(jour.getId());
				}  
			});
			praiseLL = (LinearLayout) bottom.findViewById(R.jour.praise_ll);  
			praiseName = (TextView) bottom.findViewById(R.jour.praise_name);
			// Stays hidden until addPraiseView has at least one name to show.
			praiseLL.setVisibility(View.GONE);			 

			//下面为评论部分			 
			mBottom = (RelativeLayout) findViewById(R.id.btn_bottom);  
		    
			chatting_mode_btn = (ImageView) findViewById(R.id.ivPopUp);  
			volume = (ImageView) findViewById(R.id.volume);
			rcChat_popup = findViewById(R.id.rcChat_popup);

			img1 = (ImageView) findViewById(R.id.img1);
			sc_img1 = (ImageView) findViewById(R.id.sc_img1);  
			
			del_re = (LinearLayout) findViewById(R.id.del_re);			
			voice_rcd_hint_rcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
			voice_rcd_hint_loading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
			voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
			mSensor = new SoundMeter(); 
			mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
	
			// Toggles between text and voice input. Voice mode shows the record button, hides the
			// text bar and sets btn_vocie, so onTouchEvent starts handling touches.
			chatting_mode_btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) { 				
					if (btn_vocie) { 
						mBtnRcd.setVisibility(View.GONE);  
						mBottom.setVisibility(View.VISIBLE);
						btn_vocie = false; 
						chatting_mode_btn.setImageResource(R.drawable.btn_sound_b);
					} else { 
						mBtnRcd.setVisibility(View.VISIBLE);  
						mBottom.setVisibility(View.GONE); 
						chatting_mode_btn.setImageResource(R.drawable.btn_text);
						btn_vocie = true;  
					} 
				}
			});
			// Returns false, so this listener does not consume touches on the record button.
			mBtnRcd.setOnTouchListener(new View.OnTouchListener() {  
				public boolean onTouch(View v, MotionEvent event) {
				return false;
				}
			});				 
		}else{
			//下面为评论部部分 
			content = (TextView) findViewById(R.item.text1);	
			// Layouts without the grid get the same wiring as above, but every view comes from the
			// content view, and only this branch fills the tag row.
			commentLL = (LinearLayout) findViewById(R.jour.comment_ll); 	
			if(jour.getTextDesp() != null && !jour.getTextDesp().equals(""))	{
				faceParser(jour.getTextDesp(), content);	
			}else{
				content.setVisibility(View.GONE);
			}			
			creator = (TextView) findViewById(R.jour.creator);
			if(jour.getUser() != null){
				if(jour.getUser().getId() == user.getId()){ 
					creator.setText("我");
				}else{
					creator.setText(jour.getUser().getNickname());
				}
			}
			jour_when = (TextView) findViewById(R.jour.jour_when);	
			jour_when.setText(jour.getCreateTime());
			String[] s = DateUtil.date2Str(jour.getJourWhen());
			TextView time1 = (TextView) findViewById(R.jour.time1);
			time1.setText(s[0]+s[1]);
			TextView time2 = (TextView) findViewById(R.jour.time2);
			time2.setText(s[2]);
			tagLL = (LinearLayout) findViewById(R.jour.tag_ll); 
			tagView = (TextView) findViewById(R.jour.tag_name); 
			// The tag row is shown only when the record's tag id is positive and TagUtil resolves
			// it. A tag whose fId is 2 gets the prefix 第一次.
			if(jour.getTag() != null && jour.getTag().getId() > 0){
				Tag t = TagUtil.getTag(JourActivity.this, jour.getTag().getId());
				if(t != null){
					tagLL.setVisibility(View.VISIBLE);
					if(t.getfId() == 2){
						tagView.setText("第一次"+ t.getName());
					}else{
						tagView.setText(t.getName());
					}
				}
			}
			faceLL = (LinearLayout)findViewById(R.id.face);		
			faceGV = (GridView) findViewById(R.id.face_grid);
			ArrayList<HashMap<String, Object>> lstImageItem = FaceTool.getFaceMap();
			SimpleAdapter saImageItems = new SimpleAdapter(this,
			lstImageItem, 
			R.layout.grid_item, 
			new String[] { "Image" }, 
			new int[] { R.item.grid_pic });
			faceGV.setAdapter(saImageItems);
			
			faceGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {   
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					GridView gridView = (GridView)parent;
					HashMap<String, Object> item = (HashMap<String, Object>) gridView.getItemAtPosition(position); 		
					SpannableString ss =FaceTool.getFaceSpanStr(JourActivity.this, (Integer) item.get("Image"), (String) item.get("Name")); 		
					if(ss != null){
						int index = mEditTextContent.getSelectionStart();
						 int end = mEditTextContent.getSelectionEnd();
                         String s = mEditTextContent.getText().toString();
                         Editable ea =  mEditTextContent.getEditableText();
                         if (index != end) {
                             ea.delete(index, end);
                         }
                         ea.insert(index, ss);
					}
					faceLL.setVisibility(View.GONE);
				} 
			});
			faceBtn = (ImageView) findViewById(R.jour.face);
			faceBtn.setOnClickListener(new View.OnClickListener() {   
				public void onClick(View paramView) {
					faceLL.setVisibility(View.VISIBLE);
				}  
			});
			delfaceBtn = (ImageView) findViewById(R.id.face_del);
			delfaceBtn.setOnClickListener(new View.OnClickListener() {   
				public void onClick(View paramView) {
					faceLL.setVisibility(View.GONE);
				}  
			});
			//下面为评论部分		
			mBtnSend = (Button) findViewById(R.id.btn_send);
			mBtnRcd = (TextView) findViewById(R.id.btn_rcd);  
			mBtnSend.setOnClickListener(new View.OnClickListener() {  
				public void onClick(View v) {
					String contString = mEditTextContent.getText().toString();
					if (contString != null && !contString.equals("")) {
						comment = new JourComment();
						comment.setIsText(1);
						comment.setContent(contString);
						Jour j = new Jour();
						j.setId(jour.getId());
						comment.setJour(j);
						memberService.sendAddJComment(comment); 
					} else {
						DisplayToast("不能发送空评论！");
					}
				}
			});
			praiseBtn = (ImageView) findViewById(R.jour.btn_praise); 
			praiseBtn.setOnClickListener(new View.OnClickListener() {   
				public void onClick(View view) {
					memberService.sendAddJPraise(jour.getId());
				}  
			});
			praiseLL = (LinearLayout) findViewById(R.jour.praise_ll);  
			praiseName = (TextView) findViewById(R.jour.praise_name);
			praiseLL.setVisibility(View.GONE);			 

			//下面为评论部分			 
			mBottom = (RelativeLayout) findViewById(R.id.btn_bottom);  
		    
			chatting_mode_btn = (ImageView) findViewById(R.id.ivPopUp);  
			volume = (ImageView) findViewById(R.id.volume);
			rcChat_popup = findViewById(R.id.rcChat_popup);

			img1 = (ImageView) findViewById(R.id.img1);
			sc_img1 = (ImageView) findViewById(R.id.sc_img1);  
			
			del_re = (LinearLayout) findViewById(R.id.del_re);			
			voice_rcd_hint_rcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
			voice_rcd_hint_loading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);
			voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
			mSensor = new SoundMeter(); 
			mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
	
			chatting_mode_btn.setOnClickListener(new View.OnClickListener() {  
				public void onClick(View v) { 				
					if (btn_vocie) { 
						mBtnRcd.setVisibility(View.GONE);  
						mBottom.setVisibility(View.VISIBLE);
						btn_vocie = false; 
						chatting_mode_btn.setImageResource(R.drawable.btn_sound_b);
					} else { 
						mBtnRcd.setVisibility(View.VISIBLE);  
						mBottom.setVisibility(View.GONE); 
						chatting_mode_btn.setImageResource(R.drawable.btn_text);
						btn_vocie = true;  
					} 
				}
			});
			mBtnRcd.setOnTouchListener(new View.OnTouchListener() {  
				public boolean onTouch(View v, MotionEvent event) {
				return false;
				}
			});	  
		}
	}

	 

	/**
	 * Handles the voice recording gesture, and only in voice mode. A press on the record button
	 * starts a recording into filePath. Releasing over the cancel area (del_re) stops the
	 * recording and deletes it. Releasing anywhere else stops it and uploads it if it lasted at
	 * least one whole second. Moving above the record button shows the cancel area, highlighted
	 * while the finger is over it. The event is always passed on to super.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {  
		// Falls back to a root-relative directory when external storage does not exist. The check
		// is repeated on press.
		if(!Environment.getExternalStorageDirectory().exists()){
			filePath = "/51qbaby/audio";
		}
		if (btn_vocie) {
			// Window coordinates of the record button and the cancel area, used as bounds for the
			// gesture tests below.
			int[] location = new int[2];
			mBtnRcd.getLocationInWindow(location); 										
			int btn_rc_Y = location[1];
			int btn_rc_X = location[0];
			int[] del_location = new int[2];
			del_re.getLocationInWindow(del_location);
			int del_Y = del_location[1];
			int del_x = del_location[0];
			if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
				if(!Environment.getExternalStorageDirectory().exists()){
					filePath = "/51qbaby/audio";
				} 
				// Creates the directory if needed. If it still cannot be written, a toast is shown
				// and the method returns false without recording.
				File path = new File(filePath);
				boolean sdcard = false; 
				if (!path.exists()) { 
					path.mkdirs();
				}
				if (path.exists() && path.canWrite()) {
					sdcard = true;
				} 
				if (!sdcard) { 
					DisplayToast("您的手机无法支持语音评论");
					return false;
				} 
				// Only the button's top-left corner bounds this test, so any press below and to
				// the right of it counts.
				if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {//判断手势按下的位置是否是语音录制按钮的范围内
					rcChat_popup.setVisibility(View.VISIBLE);  
					voice_rcd_hint_loading.setVisibility(View.VISIBLE);
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					voice_rcd_hint_tooshort.setVisibility(View.GONE);
					// After 300 ms the loading hint gives way to the recording hint, unless the
					// too-short hint is being shown.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							if (!isShosrt) {
								voice_rcd_hint_loading.setVisibility(View.GONE);
								voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
							}
						}
					}, 300);
					img1.setVisibility(View.VISIBLE);
					del_re.setVisibility(View.GONE);
					// start begins the recorder and the volume polling. flag 2 marks the recording
					// so the matching release is handled.
					startVoiceT = Calendar.getInstance().getTimeInMillis();
					voiceName = String.valueOf("r" + startVoiceT) + ".amr";				
					start(filePath + "/" +voiceName);
					flag = 2;   
				}  
			} else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {//松开手势时执行录制完成
				mBtnRcd.setBackgroundResource(R.drawable.button);
				// Release inside the cancel area: stop, return to idle and delete the partial file
				// without uploading.
				if (event.getY() >= del_Y
						&& event.getY() <= del_re.getHeight() + del_Y
						&& event.getX() >= del_x
						&& event.getX() <= del_re.getWidth() + del_x) {
						rcChat_popup.setVisibility(View.GONE);
						img1.setVisibility(View.VISIBLE);
						del_re.setVisibility(View.GONE);
						stop();
						flag = 1;
						File file = new File(filePath + "/" + voiceName);
						if (file.exists()) {
							file.delete();
						}
				} else {
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					stop();
					endVoiceT = Calendar.getInstance().getTimeInMillis();
					flag = 1;
					// Duration in whole seconds, truncated: 900 ms gives 0 and is rejected, while
					// 1500 ms gives 1 and is uploaded.
					int time = (int) ((endVoiceT - startVoiceT) / 1000);
					if (time < 1) {
						isShosrt = true;
						voice_rcd_hint_loading.setVisibility(View.GONE);
						voice_rcd_hint_rcding.setVisibility(View.GONE);
						voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
						// The too-short hint stays for 500 ms; then the popup closes and isShosrt
						// is cleared.
						mHandler.postDelayed(new Runnable() {
							public void run() {
								voice_rcd_hint_tooshort.setVisibility(View.GONE);
								rcChat_popup.setVisibility(View.GONE);
								isShosrt = false;
							}
						}, 500);
						return false;
					}
					// 按下录音按钮时间大于1秒发送语音评论
					toUploadFile(jour.getId());  
					// The upload has already started when the popup closes; its result comes back
					// through onUploadDone.
					rcChat_popup.setVisibility(View.GONE);
				}
			}
			// Runs for every action, moves included. Above the record button, the cancel area
			// replaces the mic image. While the finger is inside the cancel area, it switches to
			// its focused background and plays the cancel_rc and cancel_rc2 animations on sc_img1.
			if (event.getY() < btn_rc_Y) {//手势按下的位置不在语音录制按钮的范围内
				Animation mLitteAnimation = AnimationUtils.loadAnimation(
						JourActivity.this, R.anim.cancel_rc);
				Animation mBigAnimation = AnimationUtils.loadAnimation(
						JourActivity.this, R.anim.cancel_rc2);
				img1.setVisibility(View.GONE);
				del_re.setVisibility(View.VISIBLE);
				del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
				if (event.getY() >= del_Y
						&& event.getY() <= del_re.getHeight() + del_Y
						&& event.getX() >= del_x
						&& event.getX() <= del_re.getWidth() + del_x) {
					del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
					sc_img1.startAnimation(mLitteAnimation);
					sc_img1.startAnimation(mBigAnimation);
				}
				
			} else {
				// Back over the button: the mic image is restored and the cancel area is hidden
				// and cleared.
				img1.setVisibility(View.VISIBLE);
				del_re.setVisibility(View.GONE);
				del_re.setBackgroundResource(0);
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Starts the SoundMeter on the given file and schedules the first amplitude poll POLL_INTERVAL
	 * later.
	 */
	private void start(String name) { 
		mSensor.start(name); 
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
	} 
	/**
	 * Both pending runnables are removed before the meter stops, so no queued poll reads the
	 * amplitude afterwards. The volume icon is then reset to its lowest image.
	 */
	private void stop() {
		mHandler.removeCallbacks(mSleepTask); 
		mHandler.removeCallbacks(mPollTask);
		mSensor.stop();
		volume.setImageResource(R.drawable.amp1);
	} 
	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop(); 
		}  
	};
	/**
	 * Reschedules itself every POLL_INTERVAL until stop removes it, so the volume icon follows the
	 * input level while recording.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = mSensor.getAmplitude();
			updateDisplay(amp);	
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	}; 
	/**
	 * Maps the integer part of the amplitude to an icon: 0 to 1 give amp1, 2 gives amp3, 3 gives
	 * amp5, 4 to 5 give amp6, and 6 and above give amp7. Negative values also fall to the default
	 * amp7. For example, 2.7 truncates to 2 and shows amp3.
	 */
	private void updateDisplay(double signalEMA) { 		
		switch ((int) signalEMA) {
		case 0:
		case 1:
			volume.setImageResource(R.drawable.amp1);
			break;
		case 2:
			volume.setImageResource(R.drawable.amp3);
			break;
		case 3:
			volume.setImageResource(R.drawable.amp5);
			break;
		case 4:
			volume.setImageResource(R.drawable.amp6);
			break;
		case 5:
			volume.setImageResource(R.drawable.amp6);
			break;
		case 6:
		case 7:
		case 8:
		case 9:
			volume.setImageResource(R.drawable.amp7);
			break;
		case 10:
		case 11:
			volume.setImageResource(R.drawable.amp7);
			break;
		default:
			volume.setImageResource(R.drawable.amp7);
			break;
		}
	}
		
	/**
	 * Binds up to nine photos to the fixed slots. Each used slot loads its mUrl and, on click,
	 * sets images to picList and opens ViewPagerActivity at that index. Unused slots are hidden:
	 * INVISIBLE keeps a slot's space, GONE removes it. With 4 photos, slots 5 and 6 keep their
	 * space and slots 7 to 9 take none.
	 */
	private void setPicListView() {
		// Layouts jour_1 and jour_2 look up only pic01 and pic02, so the one- and two-photo
		// branches use only those fields.
		if(psize == 1){
			pic01.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(0).getmUrl());
					bundle.putInt("PAGENUM", 0);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			setImage(picList.get(0).getmUrl(), pic01);
		}else if(psize == 2){
			pic01.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(0).getmUrl());
					bundle.putInt("PAGENUM", 0);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic02.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(0).getmUrl());
					bundle.putInt("PAGENUM", 1);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent);
				}
			});
			setImage(picList.get(0).getmUrl(), pic01);
			setImage(picList.get(1).getmUrl(), pic02);
		}else if(psize == 3){
			pic01.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(0).getmUrl());
					bundle.putInt("PAGENUM", 0);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic02.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(1).getmUrl());
					bundle.putInt("PAGENUM", 1);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic03.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(2).getmUrl());
					bundle.putInt("PAGENUM", 2);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			setImage(picList.get(0).getmUrl(), pic01);
			setImage(picList.get(1).getmUrl(), pic02);
			setImage(picList.get(2).getmUrl(), pic03);
			// Three photos: the other six slots take no space.
			pic04.setVisibility(View.GONE);
			pic05.setVisibility(View.GONE);
			pic06.setVisibility(View.GONE);
			pic07.setVisibility(View.GONE);
			pic08.setVisibility(View.GONE);
			pic09.setVisibility(View.GONE);
		}else if(psize == 4){
			pic01.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(0).getmUrl());
					bundle.putInt("PAGENUM", 0);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic02.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(1).getmUrl());
					bundle.putInt("PAGENUM", 1);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic03.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(2).getmUrl());
					bundle.putInt("PAGENUM", 2);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic04.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(3).getmUrl());
					bundle.putInt("PAGENUM", 3);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			setImage(picList.get(0).getmUrl(), pic01);
			setImage(picList.get(1).getmUrl(), pic02);
			setImage(picList.get(2).getmUrl(), pic03);
			setImage(picList.get(3).getmUrl(), pic04);
			pic05.setVisibility(View.INVISIBLE);
			pic06.setVisibility(View.INVISIBLE);
			pic07.setVisibility(View.GONE);
			pic08.setVisibility(View.GONE);
			pic09.setVisibility(View.GONE);
		}else if(psize == 5){
			pic01.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(0).getmUrl());
					bundle.putInt("PAGENUM", 0);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic02.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(1).getmUrl());
					bundle.putInt("PAGENUM", 1);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic03.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(2).getmUrl());
					bundle.putInt("PAGENUM", 2);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic04.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(3).getmUrl());
					bundle.putInt("PAGENUM", 3);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic05.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(4).getmUrl());
					bundle.putInt("PAGENUM", 4);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			setImage(picList.get(0).getmUrl(), pic01);
			setImage(picList.get(1).getmUrl(), pic02);
			setImage(picList.get(2).getmUrl(), pic03);
			setImage(picList.get(3).getmUrl(), pic04);
			setImage(picList.get(4).getmUrl(), pic05);
			pic06.setVisibility(View.INVISIBLE);
			pic07.setVisibility(View.GONE);
			pic08.setVisibility(View.GONE);
			pic09.setVisibility(View.GONE);
		}else if(psize == 6){
			pic01.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(0).getmUrl());
					bundle.putInt("PAGENUM", 0);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic02.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(1).getmUrl());
					bundle.putInt("PAGENUM", 1);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic03.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(2).getmUrl());
					bundle.putInt("PAGENUM", 2);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic04.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(3).getmUrl());
					bundle.putInt("PAGENUM", 3);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic05.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(4).getmUrl());
					bundle.putInt("PAGENUM", 4);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic06.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(5).getmUrl());
					bundle.putInt("PAGENUM", 5);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			setImage(picList.get(0).getmUrl(), pic01);
			setImage(picList.get(1).getmUrl(), pic02);
			setImage(picList.get(2).getmUrl(), pic03);
			setImage(picList.get(3).getmUrl(), pic04);
			setImage(picList.get(4).getmUrl(), pic05);
			setImage(picList.get(5).getmUrl(), pic06);
			pic07.setVisibility(View.GONE);
			pic08.setVisibility(View.GONE);
			pic09.setVisibility(View.GONE);
		}else if(psize == 7){
			pic01.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(0).getmUrl());
					bundle.putInt("PAGENUM", 0);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic02.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(1).getmUrl());
					bundle.putInt("PAGENUM", 1);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic03.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(2).getmUrl());
					bundle.putInt("PAGENUM", 2);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic04.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(3).getmUrl());
					bundle.putInt("PAGENUM", 3);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic05.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(4).getmUrl());
					bundle.putInt("PAGENUM", 4);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic06.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(5).getmUrl());
					bundle.putInt("PAGENUM", 5);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic07.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(6).getmUrl());
					bundle.putInt("PAGENUM", 6);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			setImage(picList.get(0).getmUrl(), pic01);
			setImage(picList.get(1).getmUrl(), pic02);
			setImage(picList.get(2).getmUrl(), pic03);
			setImage(picList.get(3).getmUrl(), pic04);
			setImage(picList.get(4).getmUrl(), pic05);
			setImage(picList.get(5).getmUrl(), pic06);
			setImage(picList.get(6).getmUrl(), pic07);
			// Seven photos: slots 8 and 9 are hidden but keep their space.
			pic08.setVisibility(View.INVISIBLE);
			pic09.setVisibility(View.INVISIBLE);
		}else if(psize == 8){
			pic01.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(0).getmUrl());
					bundle.putInt("PAGENUM", 0);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic02.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(1).getmUrl());
					bundle.putInt("PAGENUM", 1);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic03.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(2).getmUrl());
					bundle.putInt("PAGENUM", 2);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic04.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(3).getmUrl());
					bundle.putInt("PAGENUM", 3);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic05.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(4).getmUrl());
					bundle.putInt("PAGENUM", 4);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic06.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(5).getmUrl());
					bundle.putInt("PAGENUM", 5);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic07.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(6).getmUrl());
					bundle.putInt("PAGENUM", 6);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic08.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(7).getmUrl());
					bundle.putInt("PAGENUM", 7);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			setImage(picList.get(0).getmUrl(), pic01);
			setImage(picList.get(1).getmUrl(), pic02);
			setImage(picList.get(2).getmUrl(), pic03);
			setImage(picList.get(3).getmUrl(), pic04);
			setImage(picList.get(4).getmUrl(), pic05);
			setImage(picList.get(5).getmUrl(), pic06);
			setImage(picList.get(6).getmUrl(), pic07);
			setImage(picList.get(7).getmUrl(), pic08);
			pic09.setVisibility(View.INVISIBLE);
		}else if(psize > 8){
			pic01.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(0).getmUrl());
					bundle.putInt("PAGENUM", 0);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic02.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(1).getmUrl());
					bundle.putInt("PAGENUM", 1);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic03.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(2).getmUrl());
					bundle.putInt("PAGENUM", 2);  
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic04.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(3).getmUrl());
					bundle.putInt("PAGENUM", 3);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic05.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(4).getmUrl());
					bundle.putInt("PAGENUM", 4);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic06.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(5).getmUrl());
					bundle.putInt("PAGENUM", 5);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic07.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(6).getmUrl());
					bundle.putInt("PAGENUM", 6);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic08.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(7).getmUrl());
					bundle.putInt("PAGENUM", 7);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			pic09.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					images = picList;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();  
					bundle.putString("imageId", picList.get(8).getmUrl());
					bundle.putInt("PAGENUM", 8);     
					List nlist = new ArrayList<String>();  
					nlist.add(picList);   
					intent.putExtras(bundle); 
					intent.setClass(JourActivity.this, ViewPagerActivity.class); 
					startActivity(intent); 
				}
			});
			setImage(picList.get(0).getmUrl(), pic01);
			setImage(picList.get(1).getmUrl(), pic02);
			setImage(picList.get(2).getmUrl(), pic03);
			setImage(picList.get(3).getmUrl(), pic04);
			setImage(picList.get(4).getmUrl(), pic05);
			setImage(picList.get(5).getmUrl(), pic06);
			setImage(picList.get(6).getmUrl(), pic07);
			setImage(picList.get(7).getmUrl(), pic08);
			setImage(picList.get(8).getmUrl(), pic09);
		}else{
			pic01.setVisibility(View.GONE);
			pic02.setVisibility(View.GONE);
			pic03.setVisibility(View.GONE);
			pic04.setVisibility(View.GONE);
			pic05.setVisibility(View.GONE);
			pic06.setVisibility(View.GONE);
			pic07.setVisibility(View.GONE);
			pic08.setVisibility(View.GONE);
			pic09.setVisibility(View.GONE);
		}
	} 
	/**
	 * Upload callback: closes the upload dialog and posts UPLOAD_FILE_DONE, with the response code
	 * and message, to handler, where the toast and refresh run on the main thread.
	 */
	public void onUploadDone(int responseCode, String message) {
		progressDialog.dismiss();
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		handler.sendMessage(msg); 
	}
	/**
	 * Shows an upload dialog, registers this activity as listener on the shared UploadUtil
	 * instance, and uploads the recorded file under the form key pic. The request carries the
	 * record id, usefor 3 and the login fields. A stored password is sent as UserPsd; without one,
	 * the third-party origin and id are sent instead.
	 */
	private void toUploadFile(long id)
    {
    	// The new dialog replaces the field, so later calls to progressDialog.dismiss in
    	// onUploadDone and onAPIDataFailure act on this one.
    	progressDialog = new ProgressDialog(JourActivity.this);
		progressDialog.setMessage("正在上传...");
		progressDialog.show();
		String fileKey = "pic";
        UploadUtil uploadUtil = UploadUtil.getInstance();; 
        uploadUtil.setOnUploadProcessListener(this);  //设置监听器监听上传状态
         
        Map<String, String> params = new HashMap<String, String>();
        params.put("jourId", String.valueOf(id));
		params.put("usefor", "3");
		params.put("UserId", String.valueOf(JsonUtil.getUserId()));
		if(JsonUtil.getUserPsd() != null && !JsonUtil.getUserPsd().equals("")){
			params.put("UserPsd", String.valueOf(JsonUtil.getUserPsd()));
		}else{
			params.put("ThirdOrigin", JsonUtil.getThirdOrigin());
			params.put("ThirdId", JsonUtil.getThirdId());
		}
		uploadUtil.uploadFile("/sdcard/51qbaby/audio/"+voiceName, 
				fileKey,   
				"http://upload.example/mumu3/Upload",
				params); 
    }	
	
	/**
	 * Posts the uploaded size to handler as arg1. No switch case reads this code, so such a
	 * message only reaches DisplayScoresToast, which shows nothing without score values.
	 */
	public void onUploadProcess(int uploadSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
		handler.sendMessage(msg);
	}
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
	}
	/**
	 * Builds a comma-separated list of who praised the record from cp.getPlist(): the viewer
	 * appears as 我, others by nickname, and empty nicknames are skipped. The trailing separator is
	 * cut, so two praises build 我, X, followed by a space and end as 我, X. An empty list hides the
	 * praise row.
	 */
	private void addPraiseView(){
		String nameList = "";
		if(cp != null && cp.getPlist() != null){
			// This local psize shadows the photo count field, which stays unchanged.
			int psize = cp.getPlist().size();
			this.praisenum = psize;
			if(psize > 0){
				for(int i=0; i<psize; i++){
					JourPraise jc = (JourPraise) cp.getPlist().get(i);
					if(jc.getUser().getId() == user.getId()){
						nameList += "我, ";
					}else{
						if(jc.getUser().getNickname() != null && !jc.getUser().getNickname().equals("")){
							nameList += jc.getUser().getNickname() +", ";
						}						
					}
				}
				// Strips the last two characters, which are the final comma and space.
				if(nameList.length() > 2){
					nameList = nameList.substring(0, nameList.length()-2);
				}					
			}
		}
		if(nameList.length()> 0){
			praiseName.setText(nameList);
			praiseLL.setVisibility(View.VISIBLE);
		}else{
			praiseLL.setVisibility(View.GONE);
		}
	}
	/**
	 * Rebuilds the comment list from scratch on every result; removeAllViews runs first so
	 * repeated refreshes do not stack duplicate rows. isText 0 uses the voice row with a play
	 * icon, and any other value uses the text row rendered through faceParser. A missing nickname
	 * shows as 某人. The time shows the create time without its first five characters and stays
	 * empty when that string has five characters or fewer.
	 */
	private void addCommentView(){
		commentLL.removeAllViews();
		if(cp != null && cp.getClist() != null){
			int csize = cp.getClist().size();
			this.commentnum = csize;
			if(csize >0){
				final LayoutInflater inflater = LayoutInflater.from(this);
				for(int i=0; i<csize; i++){
					final JourComment jc = (JourComment) cp.getClist().get(i);
					View view;
					if(jc.getIsText() == 0){		
						view = inflater.inflate(R.layout.comment_item_v, null);  
						TextView nameTv = (TextView) view.findViewById(R.item.name);  
						if(jc.getUser().getId() == user.getId()){
							nameTv.setText("我:");
						}else{
							if(jc.getUser().getNickname() != null && !jc.getUser().getNickname().equals("")){
								nameTv.setText(jc.getUser().getNickname()+":");
							}else{
								nameTv.setText("某人:");
							}
							
						}
						if(jc.getUser().getPortraitUrl() != null && !jc.getUser().getPortraitUrl().equals("")){
							ImageView uIV = (ImageView) view.findViewById(R.item.pic);
							setImage(jc.getUser().getPortraitUrl(), uIV);
						}
						ImageView vIV = (ImageView) view.findViewById(R.item.voice);
						vIV.setOnClickListener(new View.OnClickListener() {   
							public void onClick(View v) {
								new Thread(new GetAudioHandle(jc.getAudioUrl()));
								if(v instanceof ImageView){
									// Plays the clip from a URL built from the value of the config
									// at index 1 plus the comment's audioUrl. The tapped icon is
									// passed so it can show the playing state.
									playMusic(((Config) db.getConfigs().get(1)).getKeyValue() + jc.getAudioUrl(), (ImageView)v);
								}
							} 
						});
						TextView timeTv = (TextView) view.findViewById(R.item.datetime);
						if(jc.getCreateTime().length()> 5){ 
							timeTv.setText(jc.getCreateTime().substring(5));
						}						
					}else{																
						view = inflater.inflate(R.layout.comment_item, null);  
						TextView nameTv = (TextView) view.findViewById(R.item.name);  
						if(jc.getUser().getId() == user.getId()){
							nameTv.setText("我:");
						}else{
							if(jc.getUser().getNickname() != null && !jc.getUser().getNickname().equals("")){
								nameTv.setText(jc.getUser().getNickname()+":");
							}else{
								nameTv.setText("某人:");
							}
							
						}
						if(jc.getUser().getPortraitUrl() != null && !jc.getUser().getPortraitUrl().equals("")){
							ImageView uIV = (ImageView) view.findViewById(R.item.pic);
							setImage(jc.getUser().getPortraitUrl(), uIV);
						}
						TextView textTv = (TextView) view.findViewById(R.item.text);
						faceParser(jc.getContent(), textTv);
						TextView timeTv = (TextView) view.findViewById(R.item.datetime);
						if(jc.getCreateTime().length()> 5){
							timeTv.setText(jc.getCreateTime().substring(5));
						}
					}
					commentLL.addView(view);
				}
			}
		} 
	}
	/**
	 * Plays a clip on the shared player. Any current clip is stopped and the player reset first,
	 * since MediaPlayer accepts setDataSource only after a reset. prepare() blocks until the clip
	 * is ready. While playing, the icon shows icon_play3 and cannot be tapped; completion restores
	 * icon_no_playing and makes it clickable. Any exception is printed, and the icon stays as it
	 * was.
	 */
	private void playMusic(String name, final ImageView voiceIV) {  
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(name);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			voiceIV.setImageResource(R.drawable.icon_play3);
			voiceIV.setClickable(false);
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) { 
							voiceIV.setImageResource(R.drawable.icon_no_playing);
							voiceIV.setClickable(true);
						}
					});
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
	/**
	 * Same sequence without an icon; the GET_AUDIO case uses it with a downloaded file path.
	 */
	private void playMusic(String name) {
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(name);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer mp) { 
						}
					});
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
	class refreshHandle implements Runnable{ 
		public void run() { 
			Message msg = Message.obtain();
			msg.what = REFRESH_PROCESS;
		}
	}
	/**
	 * Converts the seek bar position into the player's duration units while the user drags, and
	 * seeks only when the drag ends. It multiplies before dividing so the fraction survives
	 * integer division: progress 50 of max 100 on a duration of 200000 gives 100000.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		 int progress;  
		 public void onProgressChanged(SeekBar seekBar, int progress,
		   boolean fromUser) {
			 this.progress = progress * player.mediaPlayer.getDuration()
		    / seekBar.getMax();
		 }  

		 public void onStartTrackingTouch(SeekBar seekBar) {
		 }  

		 public void onStopTrackingTouch(SeekBar seekBar) { 
			 player.mediaPlayer.seekTo(progress);
		 }
	}
	/**
	 * Runnable wrapper that sends the pending comment field through memberService.
	 */
	class AddCommentHandle implements Runnable{  
		public void run() {
			Message msg = Message.obtain();
			msg.what = UPLOAD_FILE_DONE;
			memberService.sendAddJComment(comment);     
		}
	}
	/**
	 * Sends a praise for the current record, then posts TO_ADD_PRAISE, which triggers a comment
	 * and praise refresh.
	 */
	class AddPraiseHandle implements Runnable{  
		public void run() { 
				Message msg = Message.obtain();
				msg.what = TO_ADD_PRAISE; 
				memberService.sendAddJPraise(jour.getId());  
				handler.sendMessage(msg);
		}
	} 
	/**
	 * Downloads an audio file to a temporary file and posts its path to handler as GET_AUDIO; any
	 * exception posts REFRESH_F instead. The full URL is built in the constructor from the config
	 * at index 1 plus the relative path, so the database read happens on the constructing thread.
	 */
	class GetAudioHandle implements Runnable{ 
		String url ;
		GetAudioHandle(String surl){
			url = ((Config) db.getConfigs().get(1)).getKeyValue() + surl;
		}
		public void run() {
			Message msg;
			try {
				msg = Message.obtain();
				msg.what = GET_AUDIO;	
				URL myURL = new URL(url);
				URLConnection conn = myURL.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				if (is == null) {
					throw new RuntimeException("stream is null");
				}

				// The temp file takes its extension from the URL via getFileExtension. The local
				// variable shadows currentTempFilePath, so the field is not updated by this
				// runnable.
				File myTempFile = File.createTempFile("qbabytmp", "."+getFileExtension(url)); 
				String currentTempFilePath = myTempFile.getAbsolutePath();			
				FileOutputStream fos = new FileOutputStream(myTempFile); 
				// Copies in 128-byte chunks until read returns 0 or -1.
				byte buf[] = new byte[128];
				do { 
					int numread = is.read(buf);
					if (numread <= 0) {
						break;
					}
					fos.write(buf, 0, numread);
				} while (true);
				is.close();
				Bundle dataBundle = new  Bundle();
				dataBundle.putString("path", currentTempFilePath);
				msg.setData(dataBundle);
				handler.sendMessage(msg);
			} catch (Exception e) {
				msg = new Message();
				msg.what = REFRESH_F;
				Bundle bundle = new Bundle();
				msg.setData(bundle);
				handler.sendMessage(msg);
			}	
		}
		/**
		 * Returns the lowercased text after the last dot of the final path segment, so a name
		 * ending in clip.AMR gives amr. With no dot, lastIndexOf returns -1 and the whole name is
		 * returned.
		 */
		private String getFileExtension(String strFileName){
	        File myFile = new File(strFileName);
	        String strFileExtension = myFile.getName();
	        strFileExtension = (String) strFileExtension.subSequence(strFileExtension.lastIndexOf(".") + 1, strFileExtension.length());
	        strFileExtension = strFileExtension.toLowerCase();
	        
	        if(strFileExtension != ""){
	            return  strFileExtension;
	        }else{
	            return "amr";
	        }
	    }
	}  
	/**
	 * Confirmation dialog: chose1 sends the delete request and chose2 only closes the dialog. The
	 * result arrives as QDelJourTag in onAPIDataSuccess, which leaves the screen.
	 */
	private void delJour(){
		final AlertDialog dialog = new AlertDialog.Builder(JourActivity.this).create(); 
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.chose_jour_del_dialog); 
		LinearLayout maleLL = (LinearLayout) window.findViewById(R.id.chose1);
		maleLL.setOnClickListener(new View.OnClickListener() {   
			public void onClick(View paramView) {
				dialog.dismiss();	
				memberService.sendDelJour(jour.getId());
			}  
		});
		LinearLayout femaleLL = (LinearLayout) window.findViewById(R.id.chose2);
		femaleLL.setOnClickListener(new View.OnClickListener() {   
			public void onClick(View paramView) {
				dialog.dismiss();	
			}  
		});
	}
	/**
	 * Runnable that sends the delete request and posts DEL_JOUR, or posts DEL_JOUR_F if the call
	 * throws.
	 */
	class DelHandle implements Runnable{ 
		public void run() {
			try {
				Message msg = Message.obtain();
				msg.what = DEL_JOUR;	
				memberService.sendDelJour(jour.getId());   
				handler.sendMessage(msg);
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = DEL_JOUR_F;
				Bundle bundle = new Bundle();
				msg.setData(bundle);
				handler.sendMessage(msg);
			}	
		}
	}  
	/**
	 * 监听返回事件
	 */  
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		 // Back key: when isUpdated is set, a fresh list or main screen is started first, with
		 // backTo 1 choosing the list. This screen then finishes, and the key is still passed to
		 // super.
		 if (keyCode == KeyEvent.KEYCODE_BACK ) {
			// 按下返回键
			 if(isUpdated){
				 if (backTo == 1) {
					 Intent intent = new Intent(JourActivity.this,
							 JourListActivity.class);
					 startActivity(intent);
				 } else {
					 Intent intent = new Intent(JourActivity.this,
							 MainFramentActvity.class);
					 startActivity(intent);
				 }
			 } 
			 finish();
		 }
		 return super.onKeyDown(keyCode, event);
		 
	}

	/**
	 * Dispatches MemberService results by request tag, and each branch updates the fields and
	 * views for one request type. Most branches change the UI directly; the audio and praise
	 * branches post to handler instead.
	 */
	@Override
	public void onAPIDataSuccess(String requestTag) {
		// Record loaded by id: builds the page the same way onCreate does, but uses
		// setLeftMenuBack and removes the More menu again for type 6.
		if(requestTag.equals("QGetJourTag")){
			progressDialog.dismiss();
			jour = memberService.getJour(); 
			if(jour != null){
				findView();
				setMediaView();
				memberService.sendGetCommentPraises(jour.getId()); 
				setTitle(R.string.add_jour);  
				setLeftMenuBack();
				if (jour.getUser().getId() == user.getId()) {
					setRightMenu("更多", R.drawable.btn_op_more, new View.OnClickListener() {
						public void onClick(View paramView) {
							showMoreDialog();
						}
					});
					if(jour.getType() == 6){
						removeRightMenu();
					}
				}
			}
		}else if(requestTag.equals("QGetVideoTag")){  
			// The video path comes from the service. The player is wired only for type 4 with a
			// non-empty path, and comments are refreshed in every case.
			strVideoPath = memberService.getStrVideoPath();
			if(jour.getType() == 4){
				if(strVideoPath != null && !strVideoPath.equals("")){
					setVideoPlayer();
				}else{
					DisplayToast("获取宝贝视频失败~");
				}
			}
			memberService.sendGetCommentPraises(jour.getId()); 
		}else if(requestTag.equals("QGetAudioTag")){
			// The audio path is also read through getStrVideoPath. Starting the player goes
			// through message 110, so setPlayer runs from handler.
			currentTempFilePath = memberService.getStrVideoPath();
			if(jour.getType() == 3 || jour.getType() == 5){
				if(currentTempFilePath != null && !currentTempFilePath.equals("")){
					Message msg = Message.obtain();
					msg.what = 110;
					handler.sendMessage(msg);
				}else{
					DisplayToast("获取宝贝录音失败~");
				}
				memberService.sendGetCommentPraises(jour.getId()); 
			}
		}else if(requestTag.equals("QGetCommentPraisesTag")){
			// Stores the result in cp and rebuilds both lists. The handler's REFRESH_PROCESS case
			// does the same with a cp taken from a bundle.
			cp = memberService.getCommentPraise();
			addCommentView();
			addPraiseView();
		}else if(requestTag.equals("QAddJCommentTag")){
			String result = "评论成功！";
			DisplayToast(result);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); 
			mEditTextContent.setText("");			
			memberService.sendGetCommentPraises(jour.getId());
		}else if(requestTag.equals("QDelJourTag")){
			DisplayToast("记录已被删除！");
			if (backTo == 1) {
				Intent intent = new Intent(this,
						JourListActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this,
						MainFramentActvity.class);
				startActivity(intent);
			} 
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}else if(requestTag.equals("QAddJPraiseTag")){
			// Packs the coin and level score gains into the message, so DisplayScoresToast, which
			// handler calls after its switch, can show them. TO_ADD_PRAISE then refreshes the
			// lists.
			Message msg = Message.obtain();
			msg.what = TO_ADD_PRAISE;
			RpsMsgAccount account = memberService.getRpsMsgAccount();
			Bundle bundle = new Bundle();
			bundle.putString("Action", "点赞成功");
			bundle.putInt("AddCoins", account.getAddCoins());
			bundle.putInt("AddLevelScores", account.getAddLevelScores());
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// Closes whichever progress dialog is current. The network error text is shown as it is;
		// any other error string goes through GlobalUtils.getString before display.
		progressDialog.dismiss();
		if(error.equals("网络可能出问题，请重试.")){
			DisplayToast("网络可能出问题，请重试.");
		}else{
			DisplayToast(GlobalUtils.getString(error));
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static photo list so it does not outlive this screen, and releases the shared
		// MediaPlayer, which cannot be used afterwards.
		images = null;
		mMediaPlayer.release();
		System.gc();
	}
	/**
	 * Shows a custom toast only when the message bundle has a positive AddCoins or AddLevelScores.
	 * Missing keys read as 0, so ordinary handler messages show nothing. The toast sits at the
	 * top, offset 400 pixels down.
	 */
	public void DisplayScoresToast(Message message){
		if(message != null && message.getData() != null){
			int AddCoins = message.getData().getInt("AddCoins");
			int AddLevelScores = message.getData().getInt("AddLevelScores");
			String Action = message.getData().getString("Action");
			if(AddCoins > 0 || AddLevelScores> 0){
				View toastView = LayoutInflater.from(this).inflate(R.layout.toast_scores, null);
				TextView tv = (TextView) toastView.findViewById(R.id.action);
				tv.setText(Action);
				TextView tv1 = (TextView) toastView.findViewById(R.id.addcoins);
				tv1.setText("+"+AddCoins);
				TextView tv2 = (TextView) toastView.findViewById(R.id.addscores);
				tv2.setText("+"+AddLevelScores);
				Toast toast = new Toast(this);
				toast.setView(toastView);
				toast.setGravity(Gravity.TOP, 0, 400);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
}

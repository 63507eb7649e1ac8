/*
 * Lets the user compose a journal entry with text, emoticons, up to nine photos, an optional voice
 * recording, a date, a tag and a visibility range, then submits it and uploads its media. Views
 * are wired only when initView runs, which is posted to the main thread after onCreate returns.
 * Saving goes from the save button's click, which picks the entry type in fcnId, to the handler's
 * TO_ADD_JOUR case, then saveJour and memberService.sendAddJour. The server's answer arrives in
 * onAPIDataSuccess, which either finishes at once for text-only entries or starts the uploads.
 * Each later upload reply comes back through onAPIDataFailure with the "成功" message, which
 * advances uploadsize and sends the next photo. The imageBeans list is shared by the photo grid,
 * the delete dialog and the upload chain, and progress is reported to the rest of the app through
 * "uploadaction" broadcasts.
 */
package com.lanrarel.qbaby.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.model.Photo;
import com.lanrarel.qbaby.activity.model.ScoresResult;
import com.lanrarel.qbaby.activity.model.Tag;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.DateUtil;
import com.lanrarel.qbaby.activity.utils.FaceTool;
import com.lanrarel.qbaby.activity.utils.FileUtil;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.ImageBean;
import com.lanrarel.qbaby.activity.utils.JsonUtil;
import com.lanrarel.qbaby.activity.utils.MediaUtil;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.activity.utils.UploadUtil;
import com.lanrarel.qbaby.activity.utils.UploadUtil.OnUploadProcessListener;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.stickyheadergridview.SelectPicActivity;
import com.lanrarel.qbaby.view.DatePickDialogUtil;
import com.lanrarel.qbaby.view.MyProgrssDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the upload-progress callbacks, which only post messages to handler, and the
 * service-result callbacks that drive the save and upload chain.
 */
public class JourAddActivity extends BaseActivity implements
		OnUploadProcessListener,QActivityListener {
	/**
	 * Message "what" codes for handler: TO_ADD_JOUR runs saveJour, and ADD_JOUR_F shows a
	 * save-failure toast.
	 */
	protected static final int TO_ADD_JOUR = 0x01;
	protected static final int ADD_JOUR_F = 0x06;
	protected static final int UPLOAD_FILE_DONE = 0x03;// 上传服务端响应
	public static final int TO_UPLOAD_FILE = 0x02;// 上传文件响应
	private static final int UPLOAD_INIT_PROCESS = 0x04;// 初始化
	private static final int UPLOAD_IN_PROCESS = 0x05;// 上传中
	/**
	 * Used as the request code for TagListActivity, and also checked as that screen's result code
	 * in onActivityResult.
	 */
	private static final int SELECT_TAG = 0x0b;

	private Button tagBtn, rangeBtn, soundBtn, faceBtn, timeBtn;
	private ImageView clorecordBtn, delfaceBtn, insertImg;
	private EditText textET;
	private LinearLayout imgListLL, recordLL, faceLL;
	private GridView faceGV;
	private MyProgrssDialog progressDialog;//共用的进度弹框
	private DatabaseHelper db;
	private User user;
	private Tag tag;//选择的tag
	private Jour jour;//jour模型
	/**
	 * Request codes for the camera and the gallery. SELECT_PIC_BY_PICK shares the value 2 with the
	 * SelectPicActivity request in showPhotoDialog, so onActivityResult tells the two apart by
	 * result code: RESULT_OK reaches the switch, and result code 2 reaches the multi-select
	 * branch.
	 */
	public static final int SELECT_PIC_BY_TACK = 1;
	public static final int SELECT_PIC_BY_PICK = 2;
	/**
	 * URI the camera writes into, created in takePhoto. It is saved in onSaveInstanceState and
	 * read back in onCreate, so it survives the activity being recreated while the camera is open.
	 */
	private Uri photoUri;
	/**
	 * Local photo paths in display and upload order. Index i drives both the thumbnail position in
	 * updateLayout and the upload turn tracked by uploadsize.
	 */
	private ArrayList<ImageBean> imageBeans;
	/**
	 * Holds the batch returned by SelectPicActivity until backres appends it to imageBeans.
	 */
	private ArrayList<ImageBean> nimageBeans;//用于多照片选择后返回的照片路径存储用
	private String time;

	private Button playBtn;
	private Button recordBtn;// 开始录音
	private MediaRecorder mMediaRecorder01;
	private File myRecAudioFile;
	private File myRecAudioDir;
	private Chronometer timer;
	/**
	 * isStopRecord is true while no recording is running, isRecordExit is true once a finished
	 * recording file exists, and isPlay is true during playback. Together they select the branches
	 * of the record, play and close buttons.
	 */
	private boolean isStopRecord;
	private boolean isRecordExit;// 录音文件是否存在
	private MediaPlayer mMediaPlayer;
	private boolean isPlay;// 是否正在播放

	/**
	 * Index in imageBeans of the photo whose upload reply is awaited. It is reset to 0 before
	 * uploads start and incremented on every "成功" reply in onAPIDataFailure.
	 */
	private int uploadsize = 0;
	/**
	 * Server id of the saved entry, read from the message bundle in the handler and returned to
	 * the caller under "NewjourId".
	 */
	private long id;
	
	private String curTime = "";
	/**
	 * Entry type sent as the Jour type: 1 for text only, 2 for photos, 3 for a recording, and 5
	 * for photos plus a recording. The upload and progress logic branches on these values.
	 */
	private int fcnId = 1;
	/**
	 * Last cursor from managedQuery, kept so onDestroy can close it on older API levels.
	 */
	private Cursor cursor = null;//图片地址
	private Bitmap bit;//裁剪压缩后的图片
	private MemberService memberService;
	/**
	 * Kept so onAPIDataFailure can re-arm the save button after a network error.
	 */
	private OnClickListener saveListener;

	/**
	 * Remembered by uploadFile so each later photo, sent from onAPIDataFailure, reuses the same
	 * key, endpoint and parameters.
	 */
	String RequestURL;
	String fileKey;
	Map<String, String> param;
	/**
	 * Created during field initialisation of the activity, so it posts to the main thread;
	 * mUpdateResults runs the full view setup through updateUI.
	 */
	final Handler cwjHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
		public void run() {
			updateUI();
		}
	};
	
	/**
	 * Rebuilds only the photo grid; posted by backres after merging picked photos.
	 */
	final Runnable mUpdatesResults = new Runnable() {
		public void run() {
			updateLayout();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera output URI so a photo taken before recreation can still be resolved
		// in onActivityResult.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}

		setContentView(R.layout.jour_add);

		// Records an analytics event each time this screen is created.
		MobclickAgent.onEvent(this, "addJour");
		
		progressDialog = MyProgrssDialog.createProgrssDialog(this);//设置层滚动进度加载指示  
		
		memberService = new MemberService(this,this);
		
		db = new DatabaseHelper(this);
		// Logged-in user from the local database; saveJour copies only its id into the entry.
		user = db.getUser();
		
		
		/*
		 * 主体
		 * */
		setTitle(R.string.add_jour);
		setLeftMenuBack();
		// Save handler. It decides the entry type from what has been attached, rejects an empty
		// text-only entry, and hands the save to handler.
		setRightMenu("保存",saveListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Swaps in a no-op listener so repeated taps cannot submit twice. The real
				// listener comes back on the empty-text path below or after a network failure.
				setRightMenu("保存",new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				// Type selection example: two photos plus a finished recording give 5, photos
				// alone give 2, a recording alone gives 3, and nothing attached gives 1. A
				// recording counts only when the file exists and isRecordExit is set, so one that
				// is still running does not count.
				boolean booImage = false;
				boolean booRecord = false;
				if (imageBeans!=null&&imageBeans.size()>0) {
					booImage = true;
				}
				if (myRecAudioFile!=null&&myRecAudioFile.exists()&&isRecordExit) {
					booRecord = true;
				}
				if (booImage&&booRecord) {
					fcnId = 5;
				}else {
					if (booImage&&!booRecord) {
						fcnId = 2;
					}else {
						if (booRecord&&!booImage) {
							fcnId = 3;
						}else {
							fcnId = 1;
							// A text-only entry needs non-blank text; whitespace alone is refused.
							if(textET.getText().toString().trim().equals(""))
							{
								DisplayToast("请先添加内容，才能发表~");
								// Here this is the anonymous save listener itself, so the button
								// is re-armed after the refusal.
								setRightMenu("保存", this);
								return;
							}
						}
					}
				}
				// Going through handler runs saveJour on the main thread after this click returns.
				handler.sendEmptyMessage(TO_ADD_JOUR);
			}
		});
		
		jour = new Jour();
		imageBeans = new ArrayList<ImageBean>();
		// Clears the shared selection list so picks from an earlier entry do not carry over.
		ParameterConfig.selectedPicList.clear();
		Bundle bundle = getIntent().getExtras();
		// The caller may pass preselected photos under "files" together with their date under
		// "time"; these replace the empty list.
		if (bundle!=null&&bundle.getSerializable("files")!=null) {
			imageBeans = (ArrayList<ImageBean>) bundle.getSerializable("files");
			time = bundle.getString("time");
		}
		
		// 通过子线程投递到主线程加载界面
		NetworkOperation();
	}
	
	
	
	
	/**
	 * The worker thread only posts mUpdateResults, so initView still runs on the main thread, but
	 * after onCreate has returned. Until then view fields such as textET and timeBtn are null.
	 */
	protected void NetworkOperation() {
		Thread t = new Thread() {
			public void run() {
				cwjHandler.post(mUpdateResults);
			}
		};
		t.start();
	}
	
	// ui加载数据
	private void updateUI() {
		
		//主体
		initView();
	}
	
	private void updatesUI() {
		
		//主体
		initView();
		
	}


	/**
	 * Wires every control on the screen and ends by rebuilding the photo grid. It expects
	 * imageBeans to be non-null and must run once before any save, because saveJour reads the
	 * views it looks up.
	 */
	private void initView() {
		rangeBtn = (Button) findViewById(R.jour.range);
		rangeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showRangeDialog();
			}			
		});
		tagBtn = (Button) findViewById(R.jour.tag);
		tagBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(JourAddActivity.this, TagListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("backTo", 0);
				intent.putExtras(bundle);
				startActivityForResult(intent, SELECT_TAG);	
			}			
		});
				
		imgListLL = (LinearLayout) findViewById(R.jour.pic_list);
		// Shows an add button at once; the updateLayout call at the end clears imgListLL and
		// places the add button again according to the photo count.
		insertImg = createPicAddBtn();
		insertImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPhotoDialog();
			}
		});
		imgListLL.addView(insertImg);
		
		/**
		 * 配置内容文字
		 */
		textET = (EditText) findViewById(R.jour.text);
		// Caps the text at 250 units as measured by getWordCount, where a character in the range
		// 0–255 counts 1 and any other counts 2.
		TextWatcher mTextWatcher = new TextWatcher() {
			private CharSequence temp;  //监听前的文本  
			private int editEnd;      //编辑框的当前光标结束位置
			private int editStart;    //编辑框的当前光标开始位置
			
			@Override  
            public void onTextChanged(CharSequence s, int start, int before,  
                    int count) {  
              temp = s;  
            }  
            
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
                
            }  

			@Override
			public void afterTextChanged(Editable s) {
				editStart = textET.getSelectionStart();
				editEnd = textET.getSelectionEnd();
				
				//获取EditView的内容长度
				if(getWordCount(temp.toString())>250) {
					Toast.makeText(JourAddActivity.this, 
							"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
					s.delete(editStart-1, editEnd);
					int tempSelection = editStart;
					textET.setText(s);
					textET.setSelection(tempSelection);
				}
			}
		};
		textET.addTextChangedListener(mTextWatcher);
		
		Intent intent = getIntent();
		Bundle i = intent.getExtras();
		String str = null;
		if (i!=null) {
			str = i.getString("photoPath");
		}
		// A single photo path may also arrive under "photoPath"; it is appended after any "files"
		// list.
		if (str!=null&&!str.equals("")) {
			ImageBean imageBean = new ImageBean();
			imageBean.setPath(str);
			imageBeans.add(imageBean);
			updateLayout();
		}
		
		recordLL = (LinearLayout) findViewById(R.id.record);
		// Starts idle, so the first tap on recordBtn begins recording.
		isStopRecord = true;//初始化录音中的停止状态
		soundBtn = (Button) findViewById(R.jour.sound);
		clorecordBtn = (ImageView) findViewById(R.id.record_close);
		recordBtn = (Button) findViewById(R.id.record_btn);
		playBtn = (Button) findViewById(R.id.play_btn);
		timer = (Chronometer) findViewById(R.id.chronometer);
		
		initMediaplayer();

		soundBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				recordLL.setVisibility(View.VISIBLE);
				recordLL.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					} 		
				});
				faceLL.setVisibility(View.GONE);
				// The recording folder is resolved only when the panel is opened; recordBtn later
				// creates its temporary file in this folder.
				myRecAudioDir = MediaUtil.getAudioPath(getFilesDir());
			}
		});
		clorecordBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The panel closes only when nothing is being recorded or played, so an active
				// recorder or player is never hidden.
				if (isStopRecord && !isPlay)
					recordLL.setVisibility(View.GONE);
			
			}
		});
		recordBtn.setText("开始录音");
		playBtn.setText("开始播放");
		playBtn.setVisibility(View.INVISIBLE);
		isStopRecord = true;
		isRecordExit = false;
		isPlay = false;

		// Three-state button: when a recording exists it is discarded and the UI reset; when idle
		// a new recording starts; when recording it stops and the play button appears.
		recordBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isRecordExit) {
					if (myRecAudioFile != null && myRecAudioFile.exists()) {
						myRecAudioFile.delete();
					}
					playBtn.setText("开始播放");
					playBtn.setVisibility(View.INVISIBLE);
					recordBtn.setText("开始录音");
					isRecordExit = false;
					isPlay = false;
					timer.setBase(SystemClock.elapsedRealtime());// 重新开始计时
					// Clearing soundBtn's label matters because saveJour reads it to compute the
					// duration.
					soundBtn.setText("");
				} else {
					if (isStopRecord) {
						try {
							// 准备好一个空文件用来保存获取到的音频resultFile
							String time = DateUtil.getCurDateTime("yyyyMMddHHmmss");
							// createTempFile adds its own unique part after the "a_" timestamp
							// prefix, so two recordings in the same second still get distinct
							// files.
							myRecAudioFile = File.createTempFile("a_" + time,
									".amr", myRecAudioDir);
							mMediaRecorder01 = new MediaRecorder();
							// MediaRecorder requires this order: source, output format, encoder,
							// output file, prepare, then start. Calling them out of order throws
							// an IllegalStateException.
							mMediaRecorder01
									.setAudioSource(MediaRecorder.AudioSource.MIC);// 从麦克风采集声音数据
							mMediaRecorder01
									.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);// 输出格式
							mMediaRecorder01
									.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 音频编码器
							mMediaRecorder01.setOutputFile(myRecAudioFile
									.getAbsolutePath());

							mMediaRecorder01.prepare();
							mMediaRecorder01.start();

							// 从头开始记时
							timer.setBase(SystemClock.elapsedRealtime());// 计时器清零
							timer.start();

							isStopRecord = false;

							recordBtn.setText("停止录音");
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						timer.stop();// 计时停止
						if (myRecAudioFile != null) {

							mMediaRecorder01.stop();
							mMediaRecorder01.release();
							mMediaRecorder01 = null;

							isStopRecord = true;
							isRecordExit = true;

							playBtn.setVisibility(View.VISIBLE);
							recordBtn.setText("重新录音");
							
							// Copies the chronometer text, such as "00:12", onto soundBtn;
							// saveJour later turns it into a duration with DateUtil.getDuration.
							soundBtn.setText(timer.getText());
						}
					}
				}
			}
		});

		// Toggles playback. The record button is disabled while playing so the file being played
		// cannot be deleted or replaced; the player's completion and error listeners enable it
		// again.
		playBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isPlay) {
					if (myRecAudioFile != null && myRecAudioFile.exists()) {
						recordBtn.setEnabled(true);
						playBtn.setText("开始播放");
						stopMusic();
						isPlay = false;
					}
				} else {
					if (myRecAudioFile != null && myRecAudioFile.exists()) {
						recordBtn.setEnabled(false);
						playBtn.setText("停止播放");
						isPlay = true;
						playMusic();
					}
				}
			}
		});
		
		faceLL = (LinearLayout) findViewById(R.id.face);
		faceGV = (GridView) findViewById(R.id.face_grid);
       // Each grid item map carries an "Image" drawable id and a "Name"; the click handler passes
       // both to FaceTool to build the span.
       ArrayList<HashMap<String, Object>> lstImageItem = FaceTool.getFaceMap();
       SimpleAdapter saImageItems = new SimpleAdapter(this,
        		lstImageItem,
        		R.layout.grid_item,
        		new String[] { "Image" },
        		new int[] { R.item.grid_pic });
        faceGV.setAdapter(saImageItems);
		
		faceGV.setOnItemClickListener(new OnItemClickListener() {
           @Override  
           public void onItemClick(AdapterView<?> arg0, View arg1,
        		   int arg2, long arg3) {
        	  GridView gridView = (GridView) arg0;
              HashMap item = (HashMap)gridView.getItemAtPosition(arg2);
              SpannableString ss = FaceTool.getFaceSpanStr(JourAddActivity.this, 
            		  (Integer)item.get("Image"),(String)item.get("Name"));
              if (ss!=null) {
          		// Replaces any selected text with the emoticon span and inserts it at the cursor,
          		// then closes the panel.
          		int index = textET.getSelectionStart();
          		int end = textET.getSelectionEnd();
          		String oldStr = textET.getText().toString();
          		Editable ea = textET.getEditableText();
          		if (index != end) {
          			ea.delete(index, end);
          		}
          		ea.insert(index, ss);
			}
              faceLL.setVisibility(View.GONE);
           }
       });
		
		faceBtn = (Button) findViewById(R.jour.face);
		faceBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				faceLL.setVisibility(View.VISIBLE);
				recordLL.setVisibility(View.GONE);
				faceLL.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {		
					} 		
				});
			}
		});
		
		delfaceBtn = (ImageView) findViewById(R.id.face_del);
		delfaceBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				faceLL.setVisibility(View.GONE);
			}
		});
		
		timeBtn = (Button) findViewById(R.jour.time);
		
		if (time!=null) {
			timeBtn.setText(time);
		}
		// The date falls back to today only when neither the intent nor the picker supplied one,
		// and only in that case is the entry's creation time set here.
		curTime = timeBtn.getText().toString();
		if (curTime==null||curTime.equals("")) {
			curTime = DateUtil.getCurDate();
			timeBtn.setText(curTime);
			jour.setCreateTime(curTime);
		}
			
		timeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The date dialog writes the picked date back into timeBtn's text, which saveJour
				// uses as the entry date.
				DatePickDialogUtil datePicKDialog = new DatePickDialogUtil(
						JourAddActivity.this, timeBtn.getText().toString());
				datePicKDialog.datePicKDialog(timeBtn);
				
			}
		});
		
		// 更新图片列表
		updateLayout();
	}
	
	/**
	 * Routes results from the camera, the gallery, TagListActivity and SelectPicActivity. The
	 * first two report RESULT_OK, while the other two return their own result codes, which is why
	 * they are handled in the else branch.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String picPath = null;
		String str[] = new String[1];
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_PIC_BY_TACK:
				str[0] = MediaStore.Images.Media.DATA;
				// Looks up the file path of the camera image through the URI created in takePhoto
				// or restored from saved state.
				cursor = managedQuery(photoUri, str, null, null, null);
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					picPath = cursor.getString(columnIndex);
				}
				if (picPath != null) {
					// Takes the text after the last dot as the extension: "IMG_1.JPG" gives "jpg"
					// and is accepted, while a path with no dot yields the whole path lowercased
					// and is rejected.
					String s = picPath.substring(picPath.lastIndexOf(".") + 1,
							picPath.length()).toLowerCase();
					if (s.equals("jpg") || s.equals("gif") || s.equals("png")
							|| s.equals("jpeg")) {
						ImageBean bean = new ImageBean();
						bean.setPath(picPath);
						imageBeans.add(bean);
						updateLayout();
					} else {
						DisplayToast("文件格式不正确。");
					}
				} else {
					DisplayToast("文件路径不正确。");
				}
				break;
			case SELECT_PIC_BY_PICK:
				Uri uri = data.getData();
				str[0] = MediaStore.Images.Media.DATA;
				cursor = managedQuery(uri, str, null, null, null);
				if (cursor != null) {
					// getColumnIndex returns -1 when the provider has no DATA column; picPath then
					// stays null and the path-error toast is shown.
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (columnIndex >= 0 && cursor.moveToFirst())
						picPath = cursor.getString(columnIndex);
				}
				if (picPath != null) {
					String s = picPath.substring(picPath.lastIndexOf(".") + 1,
							picPath.length()).toLowerCase();
					if (s.equals("jpg") || s.equals("gif") || s.equals("png")
							|| s.equals("jpeg")) {
						ImageBean bean = new ImageBean();
						bean.setPath(picPath);
						imageBeans.add(bean);
						updateLayout();
					} else {
						DisplayToast("文件格式不正确。");
					}
				} else {
					DisplayToast("文件路径不正确。");
				}
				break;
			}
		}else{
			// 当标签页管理返回  到当前页面时。再执行
			if(requestCode == SELECT_TAG && resultCode == SELECT_TAG)
			{
				// TagListActivity answers with SELECT_TAG as its result code and the chosen Tag
				// under "tag".
				tag = (Tag) data.getExtras().getSerializable("tag");
				if(tag!=null)
				{
					// Tags whose fId is 2 are shown with a fixed prefix before the tag name.
					if(tag.getfId()==2)
					{
						tagBtn.setText("第一次"+tag.getName());
					}else{
						tagBtn.setText(tag.getName());
					}
				}
			}else{
				// SelectPicActivity answers with result code 2, the new picks under "files" and a
				// date under "time"; timeBtn may still be null if initView has not run yet.
				if (requestCode == 2&&resultCode == 2) {
					nimageBeans = (ArrayList<ImageBean>) data.getExtras().getSerializable("files");
					time = data.getExtras().getString("time");
					if (timeBtn!=null) {
						timeBtn.setText(time);
					}
					backres();
				}
			}
		}
	}	
	
	/**
	 * Appends the new batch on a worker thread, then posts mUpdatesResults so the grid is rebuilt
	 * on the main thread.
	 */
	protected void backres() {
		
		Thread t = new Thread() {
			public void run() {
				imageBeans.addAll(nimageBeans);
				cwjHandler.post(mUpdatesResults);
			}
		};
		t.start();
	}	
	
	/**
	 * Rebuilds the grid in rows of four with the add button after the last photo. For example, 3
	 * photos make one row of three plus the add button, 4 or 8 photos put the add button alone on
	 * a new row, 9 photos show no add button, and 0 photos show only the add button.
	 */
	private void updateLayout() {
		
		LinearLayout ll_horizontal = null;
		imgListLL.removeAllViews();
		int size = imageBeans.size();
		for (int i = 0; i < size; i++) {
			if (i % 4 == 0) {
				ll_horizontal = new LinearLayout(this);
				ll_horizontal.setOrientation(LinearLayout.HORIZONTAL);
				imgListLL.addView(ll_horizontal);
			}
			ImageView img = new ImageView(this);
			setImgLayoutParams(img);
			setImageBitmap(img, imageBeans.get(i).getPath());
			// Each thumbnail captures its index; because the grid is rebuilt after every removal,
			// the indices always match imageBeans.
			img.setOnClickListener(new ShowDelDialog(i));
			ll_horizontal.addView(img);
		}
		if (size == 4 || size == 8) {
			LinearLayout ll_horizontal2 = new LinearLayout(this);
			ll_horizontal2.setOrientation(LinearLayout.HORIZONTAL);
			imgListLL.addView(ll_horizontal2);
			ll_horizontal2.addView(createPicAddBtn());
		} else if (size < 9 && size > 0) {
			ll_horizontal.addView(createPicAddBtn());
		}
		if (size == 0) {
			insertImg = createPicAddBtn();
			insertImg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					showPhotoDialog();
				}
			});
			imgListLL.addView(insertImg);
		}
	}

	/**
	 * 创建添加图片按钮
	 * 
	 * @return
	 */
	private ImageView createPicAddBtn() {
		ImageView imageView = new ImageView(this);
		setImgLayoutParams(imageView);
		imageView.setImageResource(R.drawable.btn_pic_add);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPhotoDialog();
			}
		});
		return imageView;
	}

	private void setImgLayoutParams(ImageView img) {
		// Scales thumbnails to the screen width measured against a 1080-pixel base: a 1080-pixel
		// screen gives 200, and a 720-pixel screen gives 200*720/1080 = 133 with integer division.
		// Height equals width, so thumbnails are square.
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(0, 0);
		if (ParameterConfig.resolution != null && ParameterConfig.resolution[0] > 0) {
			lp.width = 200 * ParameterConfig.resolution[0] / 1080;
		} else {
			lp.width = 200;
		}
		lp.height = lp.width;
		lp.rightMargin = 20;
		lp.bottomMargin = 20;
		img.setLayoutParams(lp);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);

	}

	/**
	 * Turns the local path into a file URI string for ImageLoader; any exception is only logged,
	 * so that thumbnail stays empty.
	 */
	private void setImageBitmap(ImageView img, String url) {

		try {
			File file = new File(url);
			Uri uri = Uri.fromFile(file);
			ImageLoader.getInstance().displayImage(Uri.decode(uri.toString()), img,
					GlobalUtils.getDisplayImageOptions());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Confirmation for removing one photo. The first option removes it from imageBeans and, for an
	 * already uploaded photo, also removes the Photo in the entry whose sUrl equals the local
	 * path.
	 */
	private void showPhotoDelDialog(int position) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		final int p = position;
		Window window = dialog.getWindow();
		window.setContentView(R.layout.chose_jour_photo_dialog);
		LinearLayout c1LL = (LinearLayout) window.findViewById(R.id.chose1);
		c1LL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				try {
					if (imageBeans.get(p).isUploaded()) {
						int size3 = jour.getPhoto().size();
						
						for (int j = 0; j < size3; j++) {
							if(((Photo) jour.getPhoto().get(j)).getsUrl().equals(imageBeans.get(p).getPath()))
							{
								jour.getPhoto().remove(j);
								break;
							}
						}
					}
				} catch (Exception e) {
					
				}
				imageBeans.remove(p);
				updateLayout();
			}
		});
		LinearLayout c2LL = (LinearLayout) window.findViewById(R.id.chose2);
		c2LL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Offers the multi-picker (first option) or the camera (second option). The picker is given
	 * the remaining capacity: with 3 photos already chosen, TotalNum is 9 - 3 = 6.
	 */
	private void showPhotoDialog() {

		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.chose_photo_dialog);
		LinearLayout c1LL = (LinearLayout) window.findViewById(R.id.chose1);
		c1LL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				int count;
					count = 9 - imageBeans.size();
			
				bundle.putInt("TotalNum", count);
				bundle.putInt("fromAct", 1);
				bundle.putInt("dao", 0);
				bundle.putString("time", time);
				intent.putExtras(bundle);
				intent.setClass(JourAddActivity.this, SelectPicActivity.class);
				startActivityForResult(intent, 2);
				// 设置动画效果
				JourAddActivity.this.overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		LinearLayout c2LL = (LinearLayout) window.findViewById(R.id.chose2);
		c2LL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				takePhoto();
				
			}
		});
	}

	/* 拍照 */
	private void takePhoto() {
		String status = Environment.getExternalStorageState();  
	    if (status.equals(Environment.MEDIA_MOUNTED)) {  
	        //定义Intent为ACTION_IMAGE_CATURE 即通过相机获取图片
	    	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
	        ContentValues values = new ContentValues();  
	        photoUri = this.getContentResolver().insert(  
	                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);  
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);  
	        startActivityForResult(intent, SELECT_PIC_BY_TACK); 
	    } else {  
	        //存储卡不可用时提示
	        Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();  
	    }  
		
	}

	/**
	 * Replaces any previous player with a fresh one. Its completion and error listeners both
	 * restore the play and record buttons; returning false from onError makes MediaPlayer also
	 * call the completion listener.
	 */
	private void initMediaplayer() {
		
		if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
		}
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                try {
                	recordBtn.setEnabled(true);
                	playBtn.setText("开始播放");
					isPlay = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        mMediaPlayer.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                try {
                	recordBtn.setEnabled(true);
                	playBtn.setText("开始播放");
					isPlay = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
	}

	private void stopMusic() {
		if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        }
	}

	/**
	 * 播放录音
	 */
	private void playMusic() {
		try {
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(myRecAudioFile.getAbsolutePath());
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			mMediaPlayer.setLooping(false);
		} catch (IOException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Runs toUploadFile with the entry id currently stored in the id field.
	 */
	class playHandle implements Runnable {

		public void run() {
			toUploadFile(id);
		}
	}

	/**
	 * Created on the main thread, so every case below may update views and finish the activity.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_ADD_JOUR:
				saveJour();
				break;
			case ADD_JOUR_F:
				DisplayToast("保存失败！T_T ");
				break;
			// Posted by onAPIDataSuccess after toUploadFile has started sending media. It returns
			// result code 18 with the new id, broadcasts "isup" 1 with the photo count and the
			// current index, and finishes the screen.
			case TO_UPLOAD_FILE:
				Bundle dataBundle1 = msg.getData();
				id = dataBundle1.getLong("jourId");
				Intent result1 = new Intent();
				result1.putExtra("NewjourId", id);
				JourAddActivity.this.setResult(18,result1); 
				progressDialog.dismiss();
				setRightMenu("保存",new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				
				Intent intentup = new Intent();
               	intentup.setAction("uploadaction");
           		intentup.putExtra("isup", "1");
           		intentup.putExtra("max", ""+imageBeans.size());
           		intentup.putExtra("index", ""+uploadsize);
           		JourAddActivity.this.sendBroadcast(intentup);
           		JourAddActivity.this.finish();
				break;
			// Progress messages from the upload listener carry sizes in arg1 but are not shown.
			case UPLOAD_INIT_PROCESS:
				break;
			case UPLOAD_IN_PROCESS:
				break;
			// Posted for text-only entries and by onUploadDone. It returns the id under result
			// code 18, broadcasts "isup" 0 and closes the screen.
			case UPLOAD_FILE_DONE:
				Bundle dataBundle3 = msg.getData();
				id = dataBundle3.getLong("jourId");
				Intent result3 = new Intent();
				result3.putExtra("NewjourId", id);
				JourAddActivity.this.setResult(18,result3); 
				
				Intent intentupadd = new Intent();
               	intentupadd.setAction("uploadaction");
           		intentupadd.putExtra("isup", "0");
           		JourAddActivity.this.sendBroadcast(intentupadd);
           		
				JourAddActivity.this.finish();
				
				break;
			default:
				break;
			}
			// Runs for every message; the scores toast appears only when the bundle carries
			// positive AddCoins or AddLevelScores.
			DisplayScoresToast(msg);
			super.handleMessage(msg);
		};
	};

	/**
	 * Fills the entry from the current screen state and sends it. Type 3 or 5 also sets the media
	 * duration parsed from soundBtn's label.
	 */
	private void saveJour() {
		
		jour.setType(fcnId);
		if(fcnId == 3 || fcnId ==5)
		{
			String stime = soundBtn.getText().toString();
			if(stime!=null&&!stime.equals("")) {
				int dur = DateUtil.getDuration(stime);
				jour.setMedia_duration(dur);
			}
		}
		
		jour.setTextDesp(textET.getText().toString());
		jour.setJourWhen(timeBtn.getText().toString());
		Baby b = new Baby();
		b.setId(ParameterConfig.relation.getBaby().getId());
		jour.setBaby(b);
		// Derives the visibility from the range button's label, using the labels set by
		// showRangeDialog: the second choice maps to -1, the third to -2, and any other label,
		// including the initial one, to 0.
		if (rangeBtn.getText().toString().equals("仅自己")) {
			jour.setVisibleRange(-1);
		} else {
			if (rangeBtn.getText().toString().equals("宝爸宝妈")) {
				jour.setVisibleRange(-2);
			} else {
				jour.setVisibleRange(0);
			}
		}
		// The user and baby objects carry only their ids.
		User u = new User();
		u.setId(user.getId());
		jour.setUser(u);
		if(tag!=null)
		{
			jour.setTag(tag);
		}
		
		// The outcome arrives asynchronously in onAPIDataSuccess or onAPIDataFailure with the
		// "QAddJourTag" tag.
		memberService.sendAddJour(jour);
	}

	
	@Override
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	/**
	 * Builds the authentication parameters: the stored password when there is one, otherwise the
	 * third-party origin and id. It uploads the recording first for types 3 and 5, then starts the
	 * photo chain.
	 */
	private void toUploadFile(long id) {

		String fileKey = "pic";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态
		// 以下参数用于证明是登录状态
		Map<String, String> params = new HashMap<String, String>();
		params.put("jourId", ""+id);
		params.put("when", jour.getJourWhen());
		params.put("BId", ""+jour.getBaby().getId());
		params.put("UserId", ""+JsonUtil.getUserId());
		if(JsonUtil.getUserPsd()!=null&&!JsonUtil.getUserPsd().equals(""))
		{
			params.put("UserPsd", ""+JsonUtil.getUserPsd());
		}else{
			params.put("ThirdOrigin", JsonUtil.getThirdOrigin());
			params.put("ThirdId", JsonUtil.getThirdId());
		}
		// 上传录音文件
		if (fcnId == 3||fcnId == 5) {
			try {
				File file = new File(myRecAudioFile.getPath());
				uploadFiles(file, fileKey, "https://www.upload-server.example/app/Upload",params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		uploadFile(imageBeans, fileKey, "https://www.upload-server.example/app/Upload",params);
	}
	

	/**
	 * Sends only the first photo and returns at once when the list is empty. Each later photo is
	 * sent from onAPIDataFailure when the previous reply reports "成功".
	 */
	public void uploadFile(ArrayList<ImageBean> imageBeans, String fileKey, String RequestURL,
			Map<String, String> param) {
		if (imageBeans == null || imageBeans.size() == 0) {
			return;
		}
		int num = imageBeans.size();
		try {
			this.fileKey = fileKey;
			this.RequestURL = RequestURL;
			this.param = param;
			uploadsize = 0;
			String img = imageBeans.get(uploadsize).getPath();
			
			try {
				bit = GlobalUtils.revitionImageSize(img);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bit!=null) {
				// Saves the resized bitmap under the original base name; for example,
				// "/x/IMG_01.jpg" gives "IMG_01". If resizing returns null, the original path is
				// uploaded instead.
				String newStr = img.substring(img.lastIndexOf("/")+1, img.lastIndexOf("."));
				img = FileUtil.saveBitmap(bit,""+newStr);
				bit.recycle();
			}
			memberService.sendImagesUpload(img, fileKey, RequestURL, param, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 上传单个文件（录音）
	 * 
	 * @param file
	 * @param RequestURL
	 * @param param
	 *            随文件一起提交的参数
	 */
	public void uploadFiles(File file, String fileKey, String RequestURL,
			Map<String, String> param) {
		
		// A missing or null file is skipped silently, so no reply for it arrives.
		if (file == null || !file.exists()) {
			return;
		}
		
		memberService.sendImageUpload(file, fileKey, RequestURL, param);
		
	}
	
	/**
	 * Both upload listener callbacks only forward their sizes to handler, where the cases are
	 * empty.
	 */
	@Override
	public void onUploadProcess(int uploadSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
		handler.sendMessage(msg);
	}

	@Override
	public void initUpload(int fileSize) {

		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
	}

	/**
	 * Posts the same completion codes as onAPIDataSuccess, but without a score bundle or the
	 * upload start.
	 */
	class AddJourHandle implements Runnable {

		@Override
		public void run() {

			ParameterConfig.selectedPicList = imageBeans;
			if (fcnId == 1) {
				
				Message msg = Message.obtain();
				msg.what = UPLOAD_FILE_DONE;
				handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = TO_UPLOAD_FILE;
				handler.sendMessage(msg);
			}
			
		}
	}
	


	/**
	 * Click listener for one thumbnail that opens the delete dialog for the index it was built
	 * with.
	 */
	class ShowDelDialog implements OnClickListener {
		private int position;

		public ShowDelDialog(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View arg0) {
			showPhotoDelDialog(position);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onDestroy() {
		
		// On API levels below 14, the cursor from the last managedQuery is closed here.
		if (Build.VERSION.SDK_INT < 14) {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		if (mMediaRecorder01 != null) {
			// MediaRecorder.stop throws a RuntimeException when no audio was captured; catching it
			// lets release still run.
			try {
				mMediaRecorder01.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mMediaRecorder01.release();
			mMediaRecorder01 = null;
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();

	}
	
	/**
	 * Three choices set the entry's visibility to 0, -1 or -2 and write the matching label, which
	 * saveJour reads back.
	 */
	private void showRangeDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.chose_range_dialog);
		LinearLayout c1LL = (LinearLayout) window.findViewById(R.id.chose1);
		c1LL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				jour.setVisibleRange(0);
				rangeBtn.setText("所有人");
			}
		});
		LinearLayout c2LL = (LinearLayout) window.findViewById(R.id.chose2);
		c2LL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				jour.setVisibleRange(-1);
				rangeBtn.setText("仅自己");
			}
		});
		LinearLayout c3LL = (LinearLayout) window.findViewById(R.id.chose3);
		c3LL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				jour.setVisibleRange(-2);
				rangeBtn.setText("宝爸宝妈");
			}
		});
	}
	
	/**
	 * Bundle keys that are missing read as 0 and null, so messages without score data show
	 * nothing.
	 */
	public void DisplayScoresToast(Message message){  
		if (message==null || message.getData()==null) {
			return ;
		}
		int AddCoins = message.getData().getInt("AddCoins");
		int AddLevelScores = message.getData().getInt("AddLevelScores");
		String Action = message.getData().getString("Action");
		
		if(AddCoins > 0 || AddLevelScores > 0)
		{
			View toastView = LayoutInflater.from(this).inflate(R.layout.toast_scores, null);
			TextView tv = (TextView)toastView.findViewById(R.id.action);
			tv.setText(Action);
			TextView tv1 = (TextView)toastView.findViewById(R.id.addcoins);
			tv1.setText("+"+AddCoins);
			TextView tv2 = (TextView)toastView.findViewById(R.id.addscores);
			tv2.setText("+"+AddLevelScores);
			Toast toast=new Toast(this);  
			toast.setView(toastView);  
	        toast.setGravity(Gravity.TOP, 0, 400);
	        toast.setDuration(Toast.LENGTH_SHORT);   
	        toast.show(); 
		}
	}  
	
	 /**
	  * Counts a code point in the range 0–255 as 1 and any other as 2, for example "ab中" = 1 + 1 +
	  * 2 = 4. Because the loop steps by char, a character outside the BMP is visited at both
	  * surrogates and counts 4.
	  */
	 public static int getWordCount(String s)  { 
	        int length = 0;  
	        for(int i = 0; i < s.length(); i++)  
	        {  
	            int ascii = Character.codePointAt(s, i);  
	            if(ascii >= 0 && ascii <=255)  
	                length++;  
	            else  
	                length += 2;  
	              
	        }  
	        return length;  
	        
	 }



	/**
	 * Reacts only to the add-entry reply. Text-only entries finish at once with their score
	 * bundle; otherwise the progress dialog is shown and uploads start for the server-assigned id.
	 */
	@Override
	public void onAPIDataSuccess(String requestTag) {
		if (requestTag.equals("QAddJourTag")) {
			ParameterConfig.selectedPicList = imageBeans;
			if (fcnId == 1) {
				
				Message msg = Message.obtain();
				msg.what = UPLOAD_FILE_DONE;
				ScoresResult sr = memberService.getScoresResult();
				Bundle bundle = new Bundle();
				bundle.putInt("AddCoins", sr.getAddCoins());
				bundle.putInt("AddLevelScores", sr.getAddLevelScores());
				bundle.putString("Action", "发记录");
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else {
				progressDialog.setMessage("正在上传...");
				progressDialog.show();//显示  
				progressDialog.setCanceledOnTouchOutside(false);
				Message msg = Message.obtain();
				msg.what = TO_UPLOAD_FILE;
				uploadsize = 0;
				ScoresResult sr = memberService.getScoresResult();
				// The uploads are started before TO_UPLOAD_FILE is queued, so the handler that
				// finishes the screen runs after the first sends have been issued.
				toUploadFile(sr.getjId());
				Bundle dataBundle = new Bundle();
				dataBundle.putLong("jourId", sr.getjId());
				dataBundle.putInt("AddCoins", sr.getAddCoins());
				dataBundle.putInt("AddLevelScores", sr.getAddLevelScores());
				dataBundle.putString("Action", "发记录");
				msg.setData(dataBundle);
				handler.sendMessage(msg);
			}
		}
	}




	/**
	 * Also receives the service's success notices for uploads: the message string, not the
	 * callback, decides whether the call was a network error or a completed upload.
	 */
	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		
		if (error.equals("网络可能出问题，请重试.")) {
			Intent intentupadd = new Intent();
           	intentupadd.setAction("uploadaction");
       		intentupadd.putExtra("isup", "2");
       		JourAddActivity.this.sendBroadcast(intentupadd);
			DisplayToast("网络可能出问题，请重试.");
			// Restores the original save listener so the user can retry after the failure
			// broadcast.
			setRightMenu("保存", saveListener);
			
		} else if (error.equals("成功")) {
			// Decides whether this reply is the last one. The recording's reply also lands here,
			// so with 3 photos and a recording four replies arrive and the fourth sees uploadsize
			// 3 = 3 - 0. Without a recording, the third reply sees uploadsize 2 = 3 - 1.
			if (uploadsize == imageBeans.size() - (fcnId == 3 || fcnId == 5 ? 0 : 1)) {// 录音也算一个
				Intent intentup = new Intent();
               	intentup.setAction("uploadaction");
           		intentup.putExtra("isup", "0");
           		JourAddActivity.this.sendBroadcast(intentup);
			} else {
				Intent intentup = new Intent();
               	intentup.setAction("uploadaction");
           		intentup.putExtra("isup", "1");
           		intentup.putExtra("max", ""+imageBeans.size());
           		intentup.putExtra("index", ""+(uploadsize+1));
           		JourAddActivity.this.sendBroadcast(intentup);
			}
			uploadsize++;
			// Sends the next photo after each success until the index reaches the list size. The
			// extra reply from a recording pushes the index past the size, so no further photo is
			// sent.
			if (uploadsize<imageBeans.size()) {

				String img = imageBeans.get(uploadsize).getPath();

				try {
					bit = GlobalUtils.revitionImageSize(img);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bit!=null) {
					String newStr = img.substring(img.lastIndexOf("/")+1, img.lastIndexOf("."));
					img = FileUtil.saveBitmap(bit,""+newStr);
					bit.recycle();
				}
				memberService.sendImagesUpload(img, fileKey, RequestURL, param, this);
			}
		}
		
		
	}
}

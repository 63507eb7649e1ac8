/*
 * Lets the user edit an existing journal entry passed in the launching Intent: its text with
 * inline face icons, date, visibility range, tag, photos and voice recording are loaded into the
 * screen, changed, then sent back through MemberService. onCreate builds the controls in initView
 * and fills them in setView; the save button asks for confirmation, posts TO_ADD_JOUR to the
 * main-thread handler, and saveJour copies the controls into jour and sends the update. When the
 * update succeeds, entries of type 1 finish at once; other types call toUploadFile, which sends
 * any new recording and the first new photo. The screen then closes, and each later photo is sent
 * from the upload callback. fcnId, imageBeans and uploadsize are shared by all these steps, and
 * progress is reported through "uploadaction" broadcasts whose "isup" extra is "0" when finished,
 * "1" while in progress and "2" on a network error.
 */
package com.lanrarel.qbaby.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TableLayout;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.model.Photo;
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
import com.lanrarel.qbaby.activity.utils.TagUtil;
import com.lanrarel.qbaby.activity.utils.UploadUtil;
import com.lanrarel.qbaby.activity.utils.UploadUtil.OnUploadProcessListener;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.stickyheadergridview.SelectPicActivity;
import com.lanrarel.qbaby.view.DatePickDialogUtil;
import com.lanrarel.qbaby.view.MyProgrssDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 微博信息修改类
 * */
public class JourUpdateActivity extends BaseActivity implements
        OnUploadProcessListener, QActivityListener {
    // 常量
    public static final int SELECT_PIC_BY_TACK = 1;// 拍照
    /**
     * Request code for the gallery picker; it has the same value as TO_UPLOAD_FILE, so
     * onActivityResult separates the two by result code: RESULT_OK reaches the pick case, while a
     * result code of 2 reaches the TO_UPLOAD_FILE branch.
     */
    public static final int SELECT_PIC_BY_PICK = 2;// 从相册选择
    public static final int TO_UPLOAD_FILE = 2;// 上传文件
    /************** 编辑控件 ***************/
    private EditText textET = null;
    private Button faceBtn = null;
    private Button tagBtn = null;
    private Button soundBtn = null;
    private Button rangeBtn = null;
    private Button timeBtn = null;
    private Button playBtn;
    private Button recordBtn;
    private Chronometer timer;
    /***********微博内容***************/
    private String time;
    /**
     * Images returned in the TO_UPLOAD_FILE result; backres appends them to imageBeans.
     */
    private ArrayList<ImageBean> nimageBeans;
    /**
     * Set to true once a new recording starts; toUploadFile sends audio only when this is true, so
     * an unchanged downloaded recording is not sent again.
     */
    private boolean reRecord = false;
    
    /********** 布局控件 ***************/
    private GridView faceGV;
    private LinearLayout faceLL = null;
    private LinearLayout recordLL = null;
    private LinearLayout imgListLL = null;
    private ImageView insertImg = null;
    private ImageView delfaceBtn = null;
    private ImageView clorecordBtn = null;
    private Bitmap bit;
    private String curTime = "";
    /**
     * MediaStore row inserted before the camera is launched; onActivityResult queries it to find
     * the file path of the captured photo.
     */
    private Uri photoUri;
    /**
     * Local path of the entry's original audio, filled from memberService after the audio request
     * succeeds, and used by setPlayer.
     */
    private String currentTempFilePath;
    // 当前操作的记录
    private Jour jour;
    private Tag tag;
    /**
     * Last MediaStore query result; it is a managedQuery cursor, which onDestroy closes itself
     * only below API 14.
     */
    private Cursor cursor = null;// 获取选择图片的
    private MemberService memberService;
    /**
     * Kept so that a network failure can restore it, because confirming a save swaps the button to
     * a no-op listener.
     */
    private OnClickListener saveListener;
    private DatabaseHelper db;
    // 数据集合
    private ArrayList<ImageBean> imageBeans;
    private User user;
    /**
     * Entry type code: 5 means photos and audio, 2 photos only, 3 audio only, and 1 neither. It
     * starts as jour.getType() and is recomputed on each save click.
     */
    private int fcnId = 1;
    private static final int SELECT_TAG = 11; // 从标签选择页面返回

    /**
     * Index into imageBeans of the photo being uploaded; uploadFile resets it to 0 and
     * onAPIDataFailure advances it after each successful upload.
     */
    private int uploadsize = 0;
    // 判断该activity的来源；
    private int backTo = 0;

    /**
     * Created during construction on the main thread, so anything posted to it, such as
     * mUpdatesResults, runs where views may be touched.
     */
    final Handler cwjHandler = new Handler();
    // 控制图片选择显示，需要在主线程执行
    final Runnable mUpdatesResults = new Runnable() {
        // Lets backres rebuild the photo grid from a background thread by posting this runnable to
        // cwjHandler.
        public void run() {
            updateLayout();
        }
    };
    // 处理页面值的传递
    protected static final int TO_ADD_JOUR = 1; // 发表
    /**
     * Message codes that initUpload and onUploadProcess post, with the size in arg1; the handler's
     * switch routes them to its default branch.
     */
    private static final int UPLOAD_INIT_PROCESS = 4;
    private static final int UPLOAD_IN_PROCESS = 5;
    protected static final int UPLOAD_FILE_DONE = 3;
    protected static final int ADD_JOUR_F = 6;

    // 录音模块
    private MediaRecorder mMediaRecorder01;
    private File myRecAudioDir;
    private File myRecAudioFile;
    private MediaPlayer mMediaPlayer;
    //define play and recording stats
    private boolean isStopRecord;
    private boolean isPlay;
    private boolean isRecordExit;
    // 上传对话框
    private MyProgrssDialog progressDialog;
    /**
     * Number of new photos queued by toUploadFile.
     */
    private int upsize;// 上传图片数据数量
    /**
     * Runs on the main thread and turns save and upload events into UI work, so callbacks arriving
     * from other threads can finish the activity or show toasts.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case TO_ADD_JOUR:
                // 向服务器发送微博
                saveJour();
                break;
            case TO_UPLOAD_FILE:
                // Shows the progress dialog and blocks dismissal by touching outside it.
                progressDialog .setMessage("正在上传...");
                progressDialog.show();
                progressDialog.setCanceledOnTouchOutside(false);
                msg.getData().getLong("jourId");
                break;
            // End of the save: the broadcast tells listeners that uploading is over, and every
            // open JourActivity is closed before this screen finishes.
            case UPLOAD_FILE_DONE:// 上传结束
               
            	Intent intent = new Intent();
            	intent.setAction("uploadaction");
            	intent.putExtra("isup", "0");
            	sendBroadcast(intent);
                
            	// 关闭之前所有的记录列表活动
                String[] classSt = { JourActivity.class.getName() };
                QBabyApplication.getInstance().closeActivityByClassName(classSt);
                finish();
                break;
            case ADD_JOUR_F:// 失败
                DisplayToast("保存失败！T_T ");
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jour_add);
        setTitle(R.string.update_jour);
        setLeftMenuBack();
        setRightMenu("保存", saveListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断是否需要上传文件
                boolean hasImage = false;
                boolean hasRecord = false;
                if(imageBeans != null && imageBeans.size() > 0){
                    hasImage = true;
                }
                // The audio counts only if the file exists on disk, either a new recording or the
                // original audio that setPlayer points to after download.
                if(myRecAudioFile != null && myRecAudioFile.exists()){
                    hasRecord = true;
                }
                if (hasImage && hasRecord) {
                    fcnId = 5;
                } else if (hasImage && !hasRecord) {
                    fcnId = 2;
                } else if (hasRecord && !hasImage) {
                    fcnId = 3;
                }else{
                    fcnId = 1;
                    String str = textET.getText().toString();
                    if (str.equals("")) {
                        DisplayToast("请先添加内容，才能发表~");
                        return;
                    }
                }
                new AlertDialog.Builder(JourUpdateActivity.this)
                        .setMessage("记录修改后无法还原，确定要修改么? ")
                        .setPositiveButton("是的",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        // 传递需要上传文件的任务以及数据
                                        handler.sendEmptyMessage(TO_ADD_JOUR);
                                        // 设置点击不生效
                                        setRightMenu("保存", new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                //doNothing;    
                                            }
                                        });
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
            }
        });
        db = new DatabaseHelper(this);
        user = db.getUser();
        // This activity is passed as the QActivityListener, so every MemberService result comes
        // back through onAPIDataSuccess or onAPIDataFailure with a request tag.
        memberService = new MemberService(this, this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // 记录携带过来的值
        if (bundle != null) {
            jour = (Jour) bundle.getSerializable("jour");
            backTo = bundle.getInt("backTo");
        }

        if (jour == null) {
            DisplayToast("记录获取出错，请重试！");
            finish();
            return;
        }

        imageBeans = new ArrayList<ImageBean>();
        fcnId = jour.getType();
        initView();
        setView();
    }

    /**
     * 接受参数，进行展示
     */
    private void setView() {
        if (jour.getTextDesp() != null && !jour.getTextDesp().equals("")) {
            faceParser(jour.getTextDesp(), textET );
        }

        // A date string longer than ten characters keeps only its first ten for display; for
        // example, a 19-character value is cut to its leading 10 characters.
        if (jour.getJourWhen() != null && jour.getJourWhen().length() > 10) {
            timeBtn.setText(jour.getJourWhen().substring(0, 10));
        } else {
            timeBtn.setText(jour.getJourWhen());
        }
        // Kept so it can be passed to SelectPicActivity in showPhotoDialog.
        time =timeBtn.getText().toString();

        // 初始化设置微博的权限
        if (jour.getVisibleRange() == -1) {
            rangeBtn.setText("仅自己");
        } else if (jour.getVisibleRange() == -2) {
            rangeBtn.setText("宝爸宝妈");
        } else {
            rangeBtn.setText("所有亲");
        }

        /* 添加点击按钮触发事件 ***************************************/
        tagBtn = (Button) findViewById(R.jour.tag);
        tagBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JourUpdateActivity.this,
                        TagListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("backTo", 2);
                intent.putExtras(bundle);
                startActivityForResult(intent, SELECT_TAG);
            }
        });
        // The tag is reloaded from local data by id; tags whose fId is 2 get a fixed prefix before
        // the name, the same rule onActivityResult applies.
        if (jour.getTag() != null) {
            tag = TagUtil.getTag(this, jour.getTag().getId());
            if (tag.getfId() == 2) {// 如果是宝宝信息，就要加前缀
                tagBtn.setText("第一次" + tag.getName());
            } else {
                tagBtn.setText(tag.getName());
            }
        } 
        
        // Types 2 and 5 carry photos; each becomes an ImageBean marked as uploaded with its server
        // URL as the path, so updateLayout loads it over the network and toUploadFile skips it.
        if (jour.getType() == 2 || jour.getType() == 5) {
            int size = 0;
            if (jour.getPhoto() != null) {
                size = jour.getPhoto().size();
            }

            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setPath(((Photo) jour.getPhoto().get(i)).getsUrl());

                    imageBean.setUploaded(true);
                    imageBeans.add(imageBean);
                }
                updateLayout();
            }
        }
        
        
        // Types 3 and 5 carry audio; the download result arrives in onAPIDataSuccess under
        // "QGetAudioTag", which then calls setPlayer.
        if (jour.getType() == 3 || jour.getType() == 5) {
            memberService.getAudio(jour.getMediaUrl());
        }
    }

    /** 恢复到录音可以进行查看的状态 */
    private void setPlayer() {
        // 重置按钮
        recordBtn.setText("重新录音");
        playBtn.setEnabled(true);
        isStopRecord = true;
        isRecordExit = true;
        isPlay = false;
        myRecAudioFile = new File(currentTempFilePath);
        timer.setText("原始录音");
    }

    // 初始化界面控件
    private void initView() {
        // 图片初始化
        imgListLL = (LinearLayout) findViewById(R.jour.pic_list);
        insertImg = createPicAddBtn();
        insertImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoDialog();
            }
        });
        imgListLL.addView(insertImg);
        /**progressDialog初始化**/
        if (progressDialog == null) {
            progressDialog = MyProgrssDialog.createProgrssDialog(this);
        }
        /**EdView的初始化配置，textView和滑动的效果**/
        textET = (EditText) findViewById(R.jour.text);
        
        // Enforces a 250-unit limit measured by getWordCount, where characters above code point
        // 255 count as two.
        TextWatcher mTextWatcher = new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = textET.getSelectionStart();
                editEnd = textET.getSelectionEnd();
                // For example, with the text at 249 units, typing a Chinese character makes 251,
                // so the character just before the cursor, plus any selected text, is deleted
                // again.
                if (getWordCount(temp.toString()) > 250) {

                    DisplayToast("你输入的字数已经超过了限制！");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    // setText fires this watcher again, and the text is now within the limit, so
                    // the second pass changes nothing; the cursor is then put back.
                    textET.setText(s);
                    textET.setSelection(tempSelection);
                }
            }
        };
        textET.addTextChangedListener(mTextWatcher);
        /**录音的监听和mp播放配置**/
        recordLL = (LinearLayout) findViewById(R.id.record);
        // The record panel starts visible only for audio-only entries; for the other types it
        // appears when the sound button is pressed.
        if (fcnId != 3) {
            recordLL.setVisibility(View.GONE);
        }
        isStopRecord = true;
        soundBtn = (Button) findViewById(R.jour.sound);
        //点击关闭按钮
        clorecordBtn = (ImageView) findViewById(R.id.record_close);
        recordBtn = (Button) findViewById(R.id.record_btn);
        playBtn = (Button) findViewById(R.id.play_btn);
        timer = (Chronometer) findViewById(R.id.chronometer);
        
        // initialize player
        initMediaplayer();

        // The stored duration is shown on the sound button; saveJour later parses this label back
        // with DateUtil.getDuration.
        if (jour.getMedia_duration() > 0) {
            soundBtn.setText(DateUtil.secFormat(jour.getMedia_duration()));
        }

        soundBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                recordLL.setVisibility(View.VISIBLE);
                faceLL.setVisibility(View.GONE);
                recordLL.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // do nothing
                    }
                });

                // The directory for new recordings is chosen only here; if recording starts before
                // it is set, File.createTempFile gets a null directory and uses the system temp
                // directory.
                myRecAudioDir = MediaUtil.getAudioPath(getFilesDir());
            }
        });

        clorecordBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel can be closed only while nothing is recording or playing.
                if (isStopRecord && !isPlay) {//不在播放或者录音的时候可以关闭界面
                    recordLL.setVisibility(View.GONE);
                }
            }
        });
        /**录音和播放的功能实现**/
        //初始化button
        recordBtn.setText("开始录音");
        playBtn.setText("开始播放");
        // 在没录音之前，不能进行播放
        playBtn.setEnabled(false);
        isStopRecord = true;
        isRecordExit = false;
        isPlay = false;
        //实现录音的监听事件
        recordBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 已有录音时，删除并重置为可重新录音
                if (isRecordExit) {
                    if (myRecAudioFile != null && myRecAudioFile.exists())
                        myRecAudioFile.delete();
                    playBtn.setEnabled(false);
                    playBtn.setText("开始播放");
                    recordBtn.setText("开始录音");
                    isRecordExit = false;
                    isPlay = false;
                    timer.setBase(SystemClock.elapsedRealtime());
                    //开始录音
                } else if (isStopRecord) {
                    try {
                        reRecord = true;
                        // The file name starts with a timestamp; createTempFile adds its own
                        // unique digits before the .amr suffix.
                        String name = DateUtil.getCurDateTime("yyyyMMddHHmmss");
                        myRecAudioFile = File.createTempFile("a_" + name,
                                ".amr", myRecAudioDir);
                        // 录音
                        mMediaRecorder01 = new MediaRecorder();
                        // 这部分要注意顺序，不能乱
                        mMediaRecorder01
                                .setAudioSource(MediaRecorder.AudioSource.MIC);
                        mMediaRecorder01
                                .setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                        mMediaRecorder01
                                .setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        mMediaRecorder01.setOutputFile(myRecAudioFile
                                .getAbsolutePath());
                        mMediaRecorder01.prepare();
                        mMediaRecorder01.start();
                        timer.setBase(SystemClock.elapsedRealtime());
                        timer.start();
                        isStopRecord = false;
                        recordBtn.setText("停止录音");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Stopping finalizes the AMR file; the recorder is released and set to null so
                    // onDestroy does not stop it a second time.
                    timer.stop();
                    if (myRecAudioFile != null) {
                        mMediaRecorder01.stop();
                        mMediaRecorder01.release();
                        mMediaRecorder01 = null;
                        isStopRecord = true;
                        isRecordExit = true;
                        playBtn.setEnabled(true);
                        recordBtn.setText("重新录音");
                    }
                }
            }
        });
        // Toggles playback of myRecAudioFile; recording is disabled while playing, and the
        // player's listeners turn it back on when playback ends or fails.
        playBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isPlay) {
                    if (myRecAudioFile != null&& myRecAudioFile.exists()) {
                        // mp没有停止的
                        recordBtn.setEnabled(true);
                        playBtn.setText("开始播放");
                        stopMusic();
                        isPlay = false;
                    }

                } else {
                    if (myRecAudioFile != null&& myRecAudioFile.exists()) {
                        // 录音没有停止的
                        recordBtn.setEnabled(false);
                        playBtn.setText("停止播放");
                        isPlay = true;
                        playMusic();
                    }
                }
            }

        });
      /**表情功能实现**/
        // 表情控件
        faceLL = (LinearLayout) findViewById(R.id.face);
        faceGV = (GridView) findViewById(R.id.face_grid);

        // Each map in the list has an "Image" resource id and a "Name"; the adapter binds only the
        // image to the grid cell.
        ArrayList<HashMap<String, Object>> lstImageItem = FaceTool.getFaceMap();

        SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,
                R.layout.grid_item, new String[] { "Image" },
                new int[] { R.item.grid_pic });
        faceGV.setAdapter(saImageItems);

        faceGV.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                    long id) {
                GridView gridView = (GridView) parent;

                HashMap item = (HashMap) gridView.getItemAtPosition(position);

                SpannableString ss = FaceTool.getFaceSpanStr(
                        JourUpdateActivity.this,
                        (Integer) item.get("Image"),
                        (String) item.get("Name"));

                if (ss != null) {
                    // Any selected text is replaced by the face span, and with no selection the
                    // span is inserted at the cursor.
                    int index = textET.getSelectionStart();
                    int end = textET.getSelectionEnd();

                    String sourcestr = textET.getText().toString();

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
            public void onClick(View v) {
                // The face panel and the record panel are never shown together; opening one hides
                // the other.
                faceLL.setVisibility(View.VISIBLE);
                recordLL.setVisibility(View.GONE);
            }
        });
        /**选中查看的方式**/
        rangeBtn = (Button) findViewById(R.jour.range);
        rangeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showRangeDialog();
            }
        });

        delfaceBtn = (ImageView) findViewById(R.id.face_del);
        delfaceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                faceLL.setVisibility(View.GONE);
            }
        });

        // If the layout gives the date button no text, today's date is used and also stored as the
        // entry's create time; setView later replaces the label with the stored date.
        timeBtn = (Button) findViewById(R.jour.time);
        curTime = timeBtn.getText().toString();
        if (curTime == null || curTime.equals("")) {// 如果是已存在的，就不用选时间了
            curTime = DateUtil.getCurDate();
            timeBtn.setText(curTime);
            jour.setCreateTime(curTime);
        }
        // The date picker writes the chosen date straight into the button text, which saveJour
        // reads as the entry date.
        timeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DatePickDialogUtil datePicKDialog = new DatePickDialogUtil(
                        JourUpdateActivity.this, timeBtn.getText().toString());
                datePicKDialog.datePicKDialog(timeBtn);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String imagePath = null;
        String path[] = new String[1];
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // The camera wrote into photoUri, so its DATA column gives the file path on disk.
            case SELECT_PIC_BY_TACK:
                // 拍照
                path[0] = MediaStore.Images.Media.DATA;
                cursor = managedQuery(photoUri, path, null, null, null);
                if (cursor != null) {
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    // 选择图片的返回路径
                    imagePath = cursor.getString(column_index);
                }
                if (imagePath != null) {
                    // The extension is whatever follows the last dot, in lower case; for example,
                    // IMG_1.JPG gives "jpg" and is accepted, while a path with no dot yields the
                    // whole lowercased path and is rejected.
                    String l = imagePath.substring(
                            imagePath.lastIndexOf(".") + 1, imagePath.length())
                            .toLowerCase();
                    if (l.equals("jpg") || l.equals("gif") || l.equals("png")
                            || l.equals("jpeg")) {
                        ImageBean imgBen = new ImageBean();
                        imgBen.setPath(imagePath);
                        imageBeans.add(imgBen);
                        updateLayout();
                    } else {
                        DisplayToast("文件格式不正确。");
                    }
                } else {
                    DisplayToast("文件路径不正确。");
                }
                break;
            // SelectPicActivity was started with this request code from showPhotoDialog;
            // data.getData() holds the chosen image's URI.
            case SELECT_PIC_BY_PICK:
                // 选择图片返回,选择照片
                Uri uri = data.getData();
                path[0] = MediaStore.Images.Media.DATA;
                cursor = managedQuery(uri, path, null, null, null);
                if (cursor != null) {
                    int column_index = cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    // getColumnIndex returns -1 when the column is missing, and moveToFirst fails
                    // on an empty cursor; both leave imagePath null, which is reported as a bad
                    // path.
                    if (column_index >= 0 && cursor.moveToFirst())
                        imagePath = cursor.getString(column_index);
                }

                if (imagePath != null) {
                    String l = imagePath.substring(
                            imagePath.lastIndexOf(".") + 1, imagePath.length())
                            .toLowerCase();
                    if (l.equals("jpg") || l.equals("gif") || l.equals("png")
                            || l.equals("jpeg")) {
                        ImageBean imgBen = new ImageBean();
                        imgBen.setPath(imagePath);
                        imageBeans.add(imgBen);
                        updateLayout();
                    } else {
                        DisplayToast("文件格式不正确。");
                    }
                } else {
                    DisplayToast("文件路径不正确。");
                }
                break;
            default:
                break;
            }
        } else if (requestCode == SELECT_TAG && resultCode == SELECT_TAG) {
            Bundle b = data.getExtras();
            tag = (Tag) b.getSerializable("tag");
            if (tag != null) {
                if (tag.getfId() == 2) {// 如果是宝宝信息，就要加前缀
                    tagBtn.setText("第一次" + tag.getName());
                } else {
                    tagBtn.setText(tag.getName());
                }
            }
        } else if (requestCode == TO_UPLOAD_FILE && resultCode == TO_UPLOAD_FILE) {
            Bundle b = data.getExtras();
            nimageBeans = (ArrayList<ImageBean>) b.getSerializable("files");
            time = b.getString("time");
            if (timeBtn != null) {
                timeBtn.setText(time);
            }
            backres();
        }
    }

    /**
     * Adds the returned images on a worker thread, then posts mUpdatesResults so the grid is
     * rebuilt on the main thread.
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

    // 更新图片布局
    private void updateLayout() {
        LinearLayout ll_horizontal = null;
        imgListLL.removeAllViews();
        int size = imageBeans.size();

        for (int i = 0; i < size; i++) {
            if (i % 4 == 0) {// 开始一个新的水平布局，每行最多4个子控件
                ll_horizontal = new LinearLayout(this);
                ll_horizontal.setOrientation(LinearLayout.HORIZONTAL);
                imgListLL.addView(ll_horizontal);
            }
            ImageView img = new ImageView(this);
            setImgLayoutParams(img);

            // Photos already on the server are loaded by URL through setImage; new ones are loaded
            // from a local file.
            if (imageBeans.get(i).isUploaded()) {
                // 网络数据
                setImage(imageBeans.get(i).getPath(), img);
            } else {
                // 本地数据
                setImageBitmap(img, imageBeans.get(i).getPath());
            }

            // Each view keeps its own index; since every change rebuilds the whole strip, the
            // indices stay in step with imageBeans.
            img.setOnClickListener(new ShowDelDialog(i));
            ll_horizontal.addView(img);
        }
        if (size == 4 || size == 8) { // 单行的时候4个子控件一行，那么需要新开一行
            LinearLayout ll_horizontal1 = new LinearLayout(this);
            ll_horizontal1.setOrientation(LinearLayout.HORIZONTAL);
            imgListLL.addView(ll_horizontal1);
            ll_horizontal1.addView(createPicAddBtn());
        } else if (size < 9 && size > 0) {
            ll_horizontal.addView(createPicAddBtn());
        }

        if (size == 0) {
            insertImg = createPicAddBtn();
            insertImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoDialog();
                }
            });
            imgListLL.addView(insertImg);
        }
    }

    // 删除图片提醒
    private void showPhotoDelDialog(final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.chose_jour_photo_dialog);

        LinearLayout c1LL = (LinearLayout) window.findViewById(R.id.chose1);
        c1LL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                try {
                    if (imageBeans.get(position).isUploaded()) {
                        int size = jour.getPhoto().size();
                        for (int i = 0; i < size; i++) {
                            if (((Photo) jour.getPhoto().get(i)).getsUrl()
                                    .equals(imageBeans.get(position).getPath())) {
                                jour.getPhoto().remove(i);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {

                }

                imageBeans.remove(position);
                updateLayout();
            }
        });
        LinearLayout c2LL = (LinearLayout) window.findViewById(R.id.chose2);
        c2LL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // 图片新增按钮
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

    // 图片控件设置拉伸等参数
    @SuppressWarnings("deprecation")
    private void setImgLayoutParams(ImageView img) {
        TableLayout.LayoutParams lp = new TableLayout.LayoutParams(0, 0);
        if (ParameterConfig.resolution != null
                && ParameterConfig.resolution[0] > 0) {
            lp.width = 200 * ParameterConfig.resolution[0] / 1080;
        } else {
            lp.width = 200;
        }
        lp.height = lp.width;// 高度与宽度相同
        lp.rightMargin = 20;
        lp.bottomMargin = 20;
        img.setLayoutParams(lp);
        img.setScaleType(ScaleType.CENTER_CROP);
    }

    // 设置图片
    private void setImageBitmap(ImageView img, String url) {
        try {
            File file = new File(url);
            Uri uri = Uri.fromFile(file);
            ImageLoader.getInstance().displayImage(Uri.decode(uri.toString()),
                    img, GlobalUtils.getDisplayImageOptions());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 弹出上传照片对话框
    private void showPhotoDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.chose_photo_dialog);

        LinearLayout c1LL = (LinearLayout) window.findViewById(R.id.chose1);
        c1LL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                int count = 9 - imageBeans.size();
                bundle.putInt("TotalNum", count);
                bundle.putInt("fromAct", 0);
                bundle.putInt("dao", 0);
                bundle.putString("time", time);
                intent.putExtras(bundle);
                intent.setClass(JourUpdateActivity.this,
                        SelectPicActivity.class);
                startActivityForResult(intent, SELECT_PIC_BY_PICK);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });
        LinearLayout c2LL = (LinearLayout) window.findViewById(R.id.chose2);
        c2LL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                takePhoto();
            }
        });
    }

    // 拍照保存
    private void takePhoto() {
        // 执行拍照前，应该先判断SD卡是否存在
        String SDState = Environment.getExternalStorageState();
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 将拍照结果保存至photoUri中
            ContentValues values = new ContentValues();
            photoUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, SELECT_PIC_BY_TACK);

        } else {
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Releases any earlier player first; both listeners restore the buttons when playback ends.
     * onError returns false, which makes MediaPlayer also call the completion listener.
     */
    private void initMediaplayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            recordBtn.setEnabled(true);
                            playBtn.setText("开始播放");
                            isPlay = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // 错误处理
        mMediaPlayer
                .setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        try {
                            // 处理播放音乐失败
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

    /**
     * isPlaying is checked first so that stop is called only on a player that is running.
     */
    private void stopMusic() {
        if ((mMediaPlayer != null) && (mMediaPlayer.isPlaying())) {
            mMediaPlayer.stop();
        }
    }

    // 播放音乐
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

    // 数据保存
    private void saveJour() {
        // 将当前控件值赋给准备提交的jour
    	jour.setType(fcnId);
        // The duration is taken from the sound button label, so it is sent only when that label is
        // not empty.
        if (fcnId == 3 || fcnId == 5) {
            String stime = soundBtn.getText().toString();
            if (stime != null && !stime.equals("")) {
                int dur = DateUtil.getDuration(stime);
                jour.setMedia_duration(dur);
            }
        }
        jour.setTextDesp(textET.getText().toString());
        jour.setJourWhen(timeBtn.getText().toString());
        // Only the ids of the baby and the user are sent, in new Baby and User objects, not the
        // full cached objects.
        Baby b = new Baby();
        b.setId(ParameterConfig.relation.getBaby().getId());
        jour.setBaby(b);

        // The range number comes from the button label, not from the value showRangeDialog stored;
        // any label other than the two named ones maps to 0.
        if (rangeBtn.getText().toString().equals("仅自己")) {
            jour.setVisibleRange(-1);
        } else if (rangeBtn.getText().toString().equals("宝爸宝妈")) {
            jour.setVisibleRange(-2);
        } else {
            jour.setVisibleRange(0);
        }
        User u = new User();
        u.setId(user.getId());
        jour.setUser(u);
        jour.setTag(tag);
        // Entries without audio have their media URL cleared.
        if(fcnId != 3 && fcnId != 5){
            jour.setMediaUrl(null);
        }
        if (fcnId == 1) {
            memberService.sendUpdateJour(jour);
        } else {
            memberService.sendUpdateJour(jour);
        }
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        progressDialog.dismiss();
        Message msg = Message.obtain();
        msg.what = UPLOAD_FILE_DONE;
        msg.arg1 = responseCode;
        msg.obj = message;
        handler.sendMessage(msg);
    }
    
    /**
     * 上传操作
     * **/
    private void toUploadFile(long jourId) {
        String fileKey = "pic";
        UploadUtil uploadUtil = UploadUtil.getInstance();
        uploadUtil.setOnUploadProcessListener(this); // 设置监听器监听上传状态

        Map<String, String> params = new HashMap<String, String>();
        params.put("jourId", jour.getId() + "");
        params.put("when", jour.getJourWhen());
        params.put("BId", jour.getBaby().getId() + "");
        params.put("UserId", JsonUtil.getUserId() + "");
        // A stored password is sent if there is one; otherwise the third-party login origin and id
        // are sent.
        if (JsonUtil.getUserPsd() != null && !JsonUtil.getUserPsd().equals("")) {
            params.put("UserPsd", JsonUtil.getUserPsd() + "");
        } else {
            params.put("ThirdOrigin", JsonUtil.getThirdOrigin());
            params.put("ThirdId", JsonUtil.getThirdId());
        }

        ArrayList<ImageBean> medias = new ArrayList<ImageBean>();
        if (fcnId == 2 || fcnId == 5) {
            int size = imageBeans.size();
            for (int i = 0; i < size; i++) {
                // 判断文件是否是已上传的网络图片
                if (!imageBeans.get(i).isUploaded()) {
                    medias.add(imageBeans.get(i));
                }
            }
        }
        // From here on, imageBeans holds only the new local photos, so uploadsize and the
        // broadcast counts in onAPIDataFailure refer to this upload queue.
        imageBeans = medias;// 上传队列只有新加的照片
        // The audio is sent only if a new recording was started in this session and the type
        // includes audio.
        if(reRecord && (fcnId == 3 || fcnId == 5)){
            try {
                File file = new File(myRecAudioFile.getPath());
                uploadFiles(file, fileKey, "http://upload.example/app/Upload", params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (medias.size() > 0) {
            upsize = medias.size();
            uploadFile(medias, fileKey, "http://upload.example/app/Upload", params);
        } else {
            progressDialog.dismiss();
            Message msg = Message.obtain();
            msg.what = UPLOAD_FILE_DONE;
            handler.sendMessage(msg);
        }
    }
    
    /** * 上传图片文件 */

    String fileKey ;
    
    String RequestURL ;
    
    Map<String, String> param ;
    
    /**
     * Starts the chain with the photo at index 0; each later photo is sent from onAPIDataFailure
     * after the previous one is confirmed. Does nothing on a null or empty list.
     */
    public void uploadFile(ArrayList<ImageBean> imageBeans, String fileKey,
            String RequestURL, Map<String, String> param) {
        if (imageBeans == null || imageBeans.size() == 0) {
            return;
        }
        // 上传图片
        int size = imageBeans.size();
        try {
            this.fileKey = fileKey;
            this.RequestURL = RequestURL;
            this.param = param;
            uploadsize = 0;

            // The photo is reduced by revitionImageSize and saved under its original base name;
            // for example, /x/IMG_7.jpg is saved as IMG_7. The bitmap is recycled after saving,
            // and if it is null the original file is sent.
            String img = imageBeans.get(uploadsize).getPath();

            try {
                bit = GlobalUtils
                        .revitionImageSize(img);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (bit != null) {
                String newStr = img.substring(img.lastIndexOf("/") + 1,
                        img.lastIndexOf("."));
                img = FileUtil.saveBitmap(bit, "" + newStr);
                bit.recycle();
            }

            memberService.sendImagesUpload(img, fileKey, RequestURL, param, this);
           
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** * 上传语音文件 * */
    public void uploadFiles(File file, String fileKey, String RequestURL,
            Map<String, String> param) {
        if (file == null || !file.exists()) {
            return;
        }
        // 上传语音
        memberService.sendImageUpload(file, fileKey, RequestURL, param);
    }

    /**
     * 上传图片时的初始化进度条最大值
     */
    @Override
    public void initUpload(int fileSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_INIT_PROCESS;
        msg.arg1 = fileSize;
        handler.sendMessage(msg);
    }

    /**
     * 上传图片时的实时进度信息
     */
    @Override
    public void onUploadProcess(int uploadSize) {
        Message msg = Message.obtain();
        msg.what = UPLOAD_IN_PROCESS;
        msg.arg1 = uploadSize;
        handler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        // 关闭游标，释放资源
        if (Build.VERSION.SDK_INT < 14) {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        if (mMediaRecorder01 != null) {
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

    // 选择微博可见范围
    private void showRangeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.chose_range_dialog);

        LinearLayout c1LL = (LinearLayout) window.findViewById(R.id.chose1);
        c1LL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                jour.setVisibleRange(0);
                rangeBtn.setText("所有人");
            }
        });
        LinearLayout c2LL = (LinearLayout) window.findViewById(R.id.chose2);
        c2LL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                jour.setVisibleRange(-1);
                rangeBtn.setText("仅自己");
            }
        });

        LinearLayout c3LL = (LinearLayout) window.findViewById(R.id.chose3);
        c3LL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                jour.setVisibleRange(-2);
                rangeBtn.setText("宝爸宝妈");
            }
        });
    }

    /**
     * 计算分享内容的字数，一个汉字=两个英文字母
     * **/
    public static int getWordCount(String s) {

        int length = 0;

        for (int i = 0; i < s.length(); i++) {

            int ascii = Character.codePointAt(s, i);

            if (ascii >= 0 && ascii <= 255)

                length++;

            else

                length += 2;

        }

        return length;
    }

	@Override
	public void onAPIDataSuccess(String requestTag) {
	    if(requestTag.equals("QGetAudioTag")){
            // 语音更新布局
            currentTempFilePath=memberService.getStrVideoPath();
            // An empty or null path means no audio was received, so the recorder keeps its default
            // state.
            if (currentTempFilePath != null
                    && !currentTempFilePath.equals("")) {
                setPlayer();
            }
        }
	    else if(requestTag.equals("QUpdateJourTag")){
	        if (fcnId == 1) {
                Message msg = Message.obtain();
                msg.what = UPLOAD_FILE_DONE;
                handler.sendMessage(msg);
            } else {
                uploadsize = 0;
                toUploadFile(jour.getId());
                progressDialog.dismiss();
                
                Intent intent = new Intent();
                intent.setAction("uploadaction");
                intent.putExtra("isup", "1");
                intent.putExtra("max",imageBeans.size()+"");
                intent.putExtra("index",uploadsize+"");
                sendBroadcast(intent);
                
                // 关闭之前所有的记录列表活动
                String[] classSt = { JourActivity.class.getName() };
                QBabyApplication.getInstance().closeActivityByClassName(classSt);
                finish();
            }
        }
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
        
        if(error.equals("网络可能出问题，请重试.")){
            Intent intent = new Intent();
            intent.setAction("uploadaction");
            intent.putExtra("isup", "2");
            sendBroadcast(intent);
            DisplayToast("网络可能出问题，请重试.");    
            setRightMenu("保存", saveListener);
        }else if (error.equals("成功")) {
            // For example, with three new photos, the first success has uploadsize 0 and
            // broadcasts index 1 of 3; the third success has uploadsize 2, which equals 3 - 1, so
            // it broadcasts isup "0".
            if(uploadsize == imageBeans.size()-1){
                Intent intent = new Intent();
                intent.setAction("uploadaction");
                intent.putExtra("isup", "0");
                
                sendBroadcast(intent);
                
            }else{
                Intent intent = new Intent();
                intent.setAction("uploadaction");
                intent.putExtra("isup", "1");
                intent.putExtra("max",imageBeans.size()+"");
                intent.putExtra("index",(uploadsize+1)+"");
                
                sendBroadcast(intent);    
                
            }
            // Advances to the next photo, which is reduced and sent the same way as in uploadFile,
            // until the end of the queue.
            uploadsize++;
            if (uploadsize < imageBeans.size()) {
                String img = imageBeans.get(uploadsize).getPath();

                try {
                    bit = GlobalUtils
                            .revitionImageSize(img);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (bit != null) {
                    String newStr = img.substring(img.lastIndexOf("/") + 1,
                            img.lastIndexOf("."));
                    img = FileUtil.saveBitmap(bit, "" + newStr);
                    bit.recycle();
                }

                memberService.sendImagesUpload(img, fileKey, RequestURL, param, this);
            }
        }
    }
    
   /**
    * Sends the update, then posts UPLOAD_FILE_DONE for type 1, or TO_UPLOAD_FILE with an empty
    * bundle for other types, right after the request call.
    */
   class UpdateJourHandle implements Runnable {

        @Override
        public void run() {
            if (fcnId == 1) {
                Message msg = Message.obtain();
                msg.what = UPLOAD_FILE_DONE;

                memberService.sendUpdateJour(jour);

                handler.sendMessage(msg);
            } else {
                Message msg = Message.obtain();
                msg.what = TO_UPLOAD_FILE;

                memberService.sendUpdateJour(jour);

                Bundle dataBundle = new Bundle();
                msg.setData(dataBundle);
                handler.sendMessage(msg);
            }
        }
    }
   
   /**
    * Click listener that holds a photo's index in the strip and opens the delete dialog for that
    * photo.
    */
   class ShowDelDialog implements OnClickListener {

       private int position;

       public ShowDelDialog(int position) {
           this.position = position;
       }

       @Override
       public void onClick(final View v) {
           showPhotoDelDialog(position);
       }

   }
}

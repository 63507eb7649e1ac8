/*
 * Edits an existing video journal entry. A Jour and an optional video path and preview image
 * arrive through the extras, and the form is filled with the text (with face icons), the date, the
 * visibility range, the tag and a video preview. The user can replace the video or pick another
 * tag, date or range, and saving sends an update through MemberService. When the update succeeds,
 * the files are uploaded and the "uploadaction" broadcast carries isup "1" only if the video path
 * no longer equals the one received; then JourActivity is closed and this screen finishes.
 * initView must run before setView, because setView writes into the views that initView looks up,
 * and both wait for the tag list when TagUtil says tags must be fetched first.
 */
package com.lanrarel.qbaby.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SimpleAdapter;
import android.widget.VideoView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.model.Config;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.model.Tag;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.DateUtil;
import com.lanrarel.qbaby.activity.utils.FaceTool;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.ImageBean;
import com.lanrarel.qbaby.activity.utils.ImageUtil;
import com.lanrarel.qbaby.activity.utils.JsonUtil;
import com.lanrarel.qbaby.activity.utils.MediaUtil;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.activity.utils.TagUtil;
import com.lanrarel.qbaby.activity.utils.UploadUtil;
import com.lanrarel.qbaby.activity.utils.UploadUtil.OnUploadProcessListener;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.view.DatePickDialogUtil;
import com.lanrarel.qbaby.view.MyProgrssDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements the upload progress callbacks and QActivityListener so that MemberService can report
 * request results by tag string to onAPIDataSuccess or onAPIDataFailure.
 */
public class VideoUpdateActivity extends BaseActivity implements OnTouchListener,OnUploadProcessListener,QActivityListener{
	/**
	 * Used both as the request code for TagListActivity and as the result code that activity must
	 * return; onActivityResult checks both.
	 */
	private static final int SELECT_TAG = 11;
	protected static final int TO_ADD_JOUR = 1;
	/**
	 * Serves both as the request code for VideoTakeActivity and as a handler message that triggers
	 * toUploadFile.
	 */
	public static final int TO_UPLOAD_FILE = 2;
	protected static final int UPLOAD_FILE_DONE = 3;  //  上传文件响应
	/**
	 * The handler's switch has no case for this message or the next one, so both fall into the
	 * default branch.
	 */
	private static final int UPLOAD_INIT_PROCESS = 4;   //  上传初始化
    private static final int UPLOAD_IN_PROCESS = 5;   //  上传中
    protected static final int ADD_JOUR_F = 6;
	@SuppressWarnings("unused")
	private Button  videoBtn, timeBtn,faceBtn,tagBtn,rangeBtn;
	private GridView faceGV;
	private EditText textET;
	private ImageView imgView, clsvideoBtn,delfaceBtn;
	
	// 播放视频相关
	private VideoView videoView;
	private LinearLayout  faceLL, videoLL;
	/**
	 * Preview image address from the extras, shown in imgView by setView.
	 */
	private String vdoImage = null;
	/**
	 * Video path received from the extras; when it is empty, setView asks the server for the video
	 * instead.
	 */
	private String newPath = null; //保存的原视频地址
	private String curTime = "";
	/**
	 * Local path of the thumbnail saved by ImageUtil; when it is non-null, toUploadFile sends the
	 * thumbnail after the video.
	 */
	private String videoImg = null;
	/**
	 * Current video path; saving is refused while this is null or empty.
	 */
	private String strVideoPath;
	private Jour jour;
	/**
	 * Passed on unchanged to JourActivity when the upload finishes.
	 */
	private int backTo = 0;
	private MemberService memberService;
	private User user;
	private DatabaseHelper db;
	private Tag tag;
	private MyProgrssDialog progressDialog;
	/**
	 * Unchanged copy of the received path; onAPIDataSuccess compares strVideoPath with it to
	 * decide whether a new video must be uploaded.
	 */
	private String saveurl;
	/**
	 * Item 0 opens VideoTakeActivity with backTo set to 1, and its result comes back in
	 * onActivityResult under TO_UPLOAD_FILE; item 1 only closes the dialog.
	 */
	View.OnClickListener myShowAlertDialog=new View.OnClickListener() {
		 @Override
		 public void onClick(View view) {
			 new AlertDialog.Builder(VideoUpdateActivity.this)   
			 .setTitle(R.string.alert_title)   
			 .setItems(R.array.items_v_dialog,new DialogInterface.OnClickListener(){
				 public void onClick(DialogInterface dialog, int which) {
					 switch(which)   
			            {   
			                case 0:   
			                	dialog.dismiss();
			                	Intent intent = new Intent();
			                	intent.setClass(VideoUpdateActivity.this, VideoTakeActivity.class);
			                	Bundle bundle = new Bundle();
			                	bundle.putInt("backTo", 1);
			        			intent.putExtras(bundle);
					            startActivityForResult(intent, TO_UPLOAD_FILE);	
			                    break;   
			                case 1:   
			                	dialog.dismiss();
			                    break;   
			            }   
				 }
			 })
			 .show(); 
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jour_add_v);
		memberService = new MemberService(this,this);
		db = new DatabaseHelper(this);
		user = db.getUser();
		setTitle(R.string.add_jour);
		setLeftMenuBack();
		setRightMenu("保存", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation dialog appears only when a video path is set; the update then
				// goes out through saveJour.
				if(strVideoPath != null && !strVideoPath.equals("")){
					new AlertDialog.Builder(VideoUpdateActivity.this).setMessage("记录修改后无法还原，确定要修改么? ").setPositiveButton("是的",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									saveJour();
								}

							}).setNegativeButton("取消",new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
								
							}).show();			
					
				}else{
					DisplayToast("请先添加内容，才能发表~");
				}
			}
		});	
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// With no extras, jour stays null and the check below ends the screen.
		if (bundle != null) {
			// 取得从其他页面获取的JOUR
			jour =  (Jour) bundle.getSerializable("jour");	
			newPath = bundle.getString("strVideoPath");
			saveurl =newPath;
			vdoImage = bundle.getString("vdoImage");
			backTo = bundle.getInt("backTo"); 
			
		}
		// Returning here keeps initView and setView from running, since both read jour.
		if(jour == null){
			DisplayToast("记录获取出错，请重试！");
			this.finish();
			return;
		}
		// When tags must be fetched, view setup waits for the QGetTagsTag success in
		// onAPIDataSuccess.
		if(TagUtil.isGetTag(this)){
			memberService.sendGetTags();
		}else{
			initView();
			setView();
		}
				
	}
	/**
	 * Fills the views from jour; it expects initView to have bound textET, timeBtn, videoView and
	 * imgView already.
	 */
	private void setView(){
		if(jour.getTextDesp() != null && !jour.getTextDesp().equals("")){
			/*
			 * 处理表情
			 */
			faceParser(jour.getTextDesp(), textET);
		}
		
		// A value longer than 10 characters keeps only its first 10; a 16-character value becomes
		// its first 10 characters.
		if(jour.getJourWhen() != null && jour.getJourWhen().length()>10){
			timeBtn.setText(jour.getJourWhen().substring(0, 10));
		}else{
			timeBtn.setText( jour.getJourWhen());
		}
		
		rangeBtn = (Button)findViewById(R.jour.range);
		// saveJour maps the button text back: -1 is "仅自己", -2 is "宝爸宝妈", and any other text
		// becomes 0.
		if(jour.getVisibleRange()==-1){
			rangeBtn.setText("仅自己");
		}else if(jour.getVisibleRange()==-2){
			rangeBtn.setText("宝爸宝妈");
		}else{
			rangeBtn.setText("所有亲");
		}
		rangeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showRangeDialog();
			}
		});
		tagBtn = (Button)findViewById(R.jour.tag);
		tagBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VideoUpdateActivity.this,TagListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("backTo", 3);
				intent.putExtras(bundle);
				startActivityForResult(intent, SELECT_TAG);
			}
		});
		if(jour.getTag() != null){
			tag = TagUtil.getTag(this, jour.getTag().getId());
			// Tags whose fId is 2 get the "第一次" prefix, the same rule onActivityResult applies.
			if(tag.getfId() == 2){
				tagBtn.setText("第一次" +tag.getName());
			}else{
				tagBtn.setText(tag.getName());
			}
		}
		if(newPath != null && !newPath.equals("")){
			strVideoPath = newPath;
			// The video URI is set twice; the second call, which prefixes the key value of config
			// entry 2, is the one the VideoView keeps.
			BitmapDrawable bd = new BitmapDrawable(getResources(), MediaUtil.createVideoThumbnail(strVideoPath));
			videoView.setVideoURI(Uri.parse(strVideoPath));
			videoView.setVideoURI(Uri.parse(((Config) db.getConfigs().get(2)).getKeyValue()+strVideoPath));
			setImage(vdoImage, imgView);
		}else{
			// The downloaded path comes back through onAPIDataSuccess with QGetVideoTag.
			memberService.GetVideo(jour.getMediaUrl());
		}
	}
	/**
	 * Looks up the views and attaches their listeners; it can run more than once, so the progress
	 * dialog is only created when none exists.
	 */
	private void initView(){
				

		/*
		 * 取得progressDialog
		 */
		if(progressDialog == null){
			progressDialog = MyProgrssDialog.createProgrssDialog(this);
		}
		textET = (EditText) findViewById(R.jour.text);
		videoLL = (LinearLayout) findViewById(R.id.video_ll);
		// The player panel stays hidden until the preview image is tapped.
		videoLL.setVisibility(View.INVISIBLE);
		videoView = (VideoView) findViewById(R.id.videoView);
		imgView = (ImageView) findViewById(R.jour.video_img);
		videoBtn = (Button) findViewById(R.jour.video);
		videoBtn.setOnClickListener(myShowAlertDialog);
		imgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				faceLL.setVisibility(View.INVISIBLE);
				videoLL.setVisibility(View.VISIBLE);
				// A fresh MediaController is attached on each tap before playback starts.
				videoView.setMediaController(new MediaController(VideoUpdateActivity.this));
				videoView.requestFocus();
				videoView.start();
			}
		});
		clsvideoBtn = (ImageView)findViewById(R.id.video_cls);
		clsvideoBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The player panel closes only while nothing is playing.
				if(!videoView.isPlaying()){
					videoLL.setVisibility(View.INVISIBLE);
				}
			}
		});
		faceLL = (LinearLayout) findViewById(R.id.face);	
		faceGV = (GridView) findViewById(R.id.face_grid);
		
		// Each grid item map holds an "Image" resource id and a "Name", which are read back in the
		// click listener.
		ArrayList<HashMap<String, Object>> lstImageItem = FaceTool.getFaceMap();

		SimpleAdapter saImageItems = new SimpleAdapter(this,
				lstImageItem, 
				R.layout.grid_item,
				new String[] { "Image" },
				new int[] { R.item.grid_pic });
		faceGV.setAdapter(saImageItems);
		faceGV.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				GridView gv =(GridView)parent;
				HashMap<String, Object> data = (HashMap<String, Object>)gv.getItemAtPosition(position);
				// 返回表情文字所在SpannableString 
				SpannableString ss = FaceTool.getFaceSpanStr(VideoUpdateActivity.this, (Integer) data.get("Image"), (String) data.get("Name"));
				// 添加表情到输入框
				if (ss!= null){
					/*
					 * 在指定位置插入表情并实现图片与文字的混合显示在android中就可以用SpannableString来实现
					*/
					int index = textET.getSelectionStart();//获取Edittext光标所在位置 
					int splindex = textET.getSelectionEnd();
					String textOld = textET.getText().toString();
					Editable ea = textET.getEditableText();
					// If text is selected, the selection is deleted first so the face replaces it;
					// otherwise the face is inserted at the cursor.
					if(index != splindex){
						ea.delete(index, splindex);
					}
					ea.insert(index, ss);

				}
				faceLL.setVisibility(View.INVISIBLE);
			}
		});
		faceLL.setVisibility(View.INVISIBLE);
		faceBtn = (Button) findViewById(R.jour.face);
		faceBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				faceLL.setVisibility(View.VISIBLE);
			}

		});
		
		delfaceBtn = (ImageView) findViewById(R.id.face_del);
		delfaceBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				faceLL.setVisibility(View.GONE);
			}
		});

		timeBtn = (Button) findViewById(R.jour.time);
		// If the button starts empty, today's date is shown; setView later writes the jour's own
		// date over it.
		curTime = timeBtn.getText().toString();
		if(curTime == null || curTime.equals("")){
			curTime = DateUtil.getCurDate();
			timeBtn.setText(curTime);
		}
		timeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickDialogUtil datePicKDialog = new DatePickDialogUtil(VideoUpdateActivity.this,timeBtn.getText().toString());
				datePicKDialog.datePicKDialog(timeBtn);
			}

		});

	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so touch events are not consumed and normal handling still runs.
		return false;
	}
	private void playVideo() {
		if(strVideoPath != null && strVideoPath !=""){
			videoView.setVideoURI(Uri.parse(strVideoPath));
			videoView.setMediaController(new MediaController(this));
			videoView.requestFocus();
			videoView.start();
		}
		
	}
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        //requestCode标示请求的标示   resultCode表示有数据  
		
        super.onActivityResult(requestCode, resultCode, data);  
        // A new video was taken; its thumbnail is saved to a file and displayed, and strVideoPath
        // now differs from saveurl, so saving will upload it.
        if(requestCode==TO_UPLOAD_FILE&&resultCode==RESULT_OK){   
            Bundle bundle=data.getExtras();  
            strVideoPath = bundle.getString("strVideoPath"); 
            
        	Bitmap bm = MediaUtil.createVideoThumbnail(strVideoPath);
			videoImg =  ImageUtil.saveVideoImg(bm);
			BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
			File file = new File(videoImg);
			Uri uri = Uri.fromFile(file);
			ImageLoader.getInstance().displayImage(uri.toString(), imgView, GlobalUtils.getDisplayImageOptions());
            videoView.setVideoURI(Uri.parse(strVideoPath));   
        }else if (requestCode == SELECT_TAG &&resultCode== SELECT_TAG) {
        	
        	Bundle bundle = data.getExtras();
        	tag = (Tag)bundle.getSerializable("tag");
        	if(tag != null){
        		if(tag.getfId() == 2){
        			tagBtn.setText("第一次"+tag.getName());
        		}else{
        			tagBtn.setText(tag.getName());
        		}
        	}
		}
    }
	/**
	 * Copies the form into jour, with type 4 and with the baby and user cut down to their ids,
	 * then sends the update; its result arrives under QUpdateJourTag.
	 */
	private void saveJour(){	
		// 保存本页面内容至以有数据中
			jour.setType(4);
			jour.setTextDesp(textET.getText().toString());
			jour.setJourWhen(timeBtn.getText().toString());
			Baby b = new Baby();
			b.setId(ParameterConfig.relation.getBaby().getId());
			jour.setBaby(b);
			if(rangeBtn.getText().toString().equals("仅自己")){
				jour.setVisibleRange(-1);
			}else if(rangeBtn.getText().toString().equals("宝爸宝妈")){
				jour.setVisibleRange(-2);
			}else{
				jour.setVisibleRange(0);
			}
			User u = new User();
			u.setId(user.getId());
			jour.setUser(u);
			jour.setTag(tag);
		memberService.sendUpdateJour(jour);		

    }

	/**
	 * Carries upload callbacks and other requests into this handler's handleMessage, where the
	 * toasts and activity switches are done.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_ADD_JOUR:
				saveJour();
				break;
			// Opens JourActivity with the updated jour and isUpdated set, then finishes this
			// screen.
			case UPLOAD_FILE_DONE:{  			
				//  上传成功

				String result = "保存成功！";
				DisplayToast(result);
	            Intent intent = new Intent();  
	            intent.setClass(VideoUpdateActivity.this, JourActivity.class); 
	            Bundle bundle = new Bundle();
	            bundle.putSerializable("jour", jour);
	            bundle.putBoolean("isUpdated", true);
	            bundle.putInt("backTo", backTo);
				intent.putExtras(bundle); 
	            startActivity(intent); 
				VideoUpdateActivity.this.finish();
			}
				break;
			case TO_UPLOAD_FILE:
				toUploadFile();
				break;
			case ADD_JOUR_F:
				DisplayToast("保存失败！T_T ");
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}  
	};
	
	/**
	 * Sends the update, uploads, and then posts TO_UPLOAD_FILE, whose handler case calls
	 * toUploadFile again.
	 */
	class AddJourHandle implements Runnable{
		@Override
		public void run() {
			Message msg = Message.obtain();  
			msg.what = TO_UPLOAD_FILE;
			memberService.sendUpdateJour(jour);	
			toUploadFile();
			handler.sendMessage(msg);		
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
	 * 上传图文
	 */
	private void toUploadFile() {
		if(strVideoPath !=null && !strVideoPath.equals("")){
			String fileKey = "pic";
			UploadUtil uploadUtil = UploadUtil.getInstance();
			uploadUtil.setOnUploadProcessListener(this); 
			Map<String, String>  params=new HashMap<String, String>();
			params.put("jourId", jour.getId()+"");
			params.put("when", jour.getJourWhen());
			params.put("BId", jour.getBaby().getId()+"");
			params.put("UserId", JsonUtil.getUserId()+"");
			if(JsonUtil.getUserPsd() != null && !JsonUtil.getUserPsd().equals("")){
				params.put("UserPsd", JsonUtil.getUserPsd()+"");
			}else{
				params.put("ThirdOrigin", JsonUtil.getThirdOrigin());
				params.put("ThirdId", JsonUtil.getThirdId());
			}
			params.put("usefor", "4");
			if(videoImg != null){
				ArrayList<ImageBean> medias = new ArrayList<ImageBean>();
				ImageBean bean = new ImageBean();
				bean.setPath(strVideoPath);
				medias.add(bean);
				bean = new ImageBean();
				bean.setPath(videoImg);
				medias.add(bean);
				uploadFile(medias, fileKey, "http://upload-server.example/api/Upload", params); 
			}else{	
				uploadFile(strVideoPath, fileKey, "http://upload-server.example/api/Upload", params); 
			}	
		}else{
			progressDialog.dismiss();
			Message msg = Message.obtain(); 
			msg.what = UPLOAD_FILE_DONE;
			handler.sendMessage(msg);			
		}

	}
	
	/**
	 * A null path is ignored, and exceptions are only printed.
	 */
	public void uploadFile(String filePath, String fileKey, String RequestURL, Map<String,String> param){
		if (filePath==null){
			return;
		}
		try {
			File file=new File(filePath);
			uploadFiles(file, fileKey, RequestURL, param);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * Files are sent one request at a time in list order; an exception stops the remaining files.
	 */
	public void uploadFile(ArrayList<ImageBean> imageBeans, String fileKey, String RequestURL, Map<String,String> param){
		if (imageBeans==null||imageBeans.size()==0){
			return;
		}
		int count = imageBeans.size();
		try {
			for(int i=0;i<count;i++){
				ImageBean img = imageBeans.get(i);
				File file = new File(img.getPath());
				uploadFiles(file, fileKey, RequestURL, param);
			}	
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	/**
	 * Files that are null or do not exist are skipped without any notice.
	 */
	public void uploadFiles(File file, String fileKey, String RequestURL, Map<String,String> param){
		if(file != null && file.exists()){		
			memberService.sendImageUpload(file,fileKey,RequestURL, param);
		}
	}
	
	/**
	 * 上传服务器响应回调
	 */

	@Override
	public void onUploadProcess(int uploadSize) {
		// Forwards the uploaded size in arg1.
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
	 * The dialog is shown before its content view is set, because its window is used to hold the
	 * custom layout. Each choice updates jour and the button text at once. Choice 1 writes "所有人",
	 * which saveJour still maps to 0.
	 */
	private void showRangeDialog(){
		AlertDialog dialog = new AlertDialog.Builder(this).create();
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
	@Override
	public void onAPIDataSuccess(String requestTag) {
		if (requestTag.equals("QGetTagsTag")) {
			initView();
			setView();
		}else if(requestTag.equals("QGetVideoTag")){
			
			// Sets the server copy of the video as the current path, saves its thumbnail as
			// videoImg and shows it as the image background.
			String path = memberService.getStrVideoPath();
			if (path != null&&!path.equals("")) {
				strVideoPath = path;
				Bitmap bm = MediaUtil.createVideoThumbnail(strVideoPath);
				videoImg =  ImageUtil.saveVideoImg(bm);
				/*
				 * 预览图片，用来和后台做区别
				 */
				Drawable drawable = new BitmapDrawable(this.getResources(), bm);
				imgView.setBackgroundDrawable(drawable);	
				videoView.setVideoURI(Uri.parse(strVideoPath));
				
			}
			// Only initView runs again here, rebinding the views and listeners; setView is not
			// repeated.
			initView();
		}else if (requestTag.equals("QUpdateJourTag")) {
			String result = "保存成功！";
			DisplayToast(result);
			// Same path as received: only a broadcast with isup "0"; a replaced video is uploaded
			// first and the broadcast carries isup "1".
			if(strVideoPath.equals(saveurl)){
				Intent it = new Intent();
				it.setAction("uploadaction"); 
				it.putExtra("isup", "0"); 
				this.sendBroadcast(it);
			}else{
				toUploadFile();
				Intent it = new Intent();
				it.setAction("uploadaction"); 
				it.putExtra("isup", "1"); 
				this.sendBroadcast(it);
			}
			
            // Closes any open JourActivity by class name before this screen finishes.
            String[] classSt = {JourActivity.class.getName()};
            QBabyApplication.getInstance().closeActivityByClassName(classSt);
			this.finish();
		}
		
	}
	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// A network error only shows a toast; an error text of "成功" sends the same isup "0"
		// broadcast as an unchanged save; any other error is ignored.
		if(error.equals("网络可能出问题，请重试.")){
			DisplayToast("网络可能出问题，请重试.");	

			
		}else if(error.equals("成功")){
            Intent it = new Intent();
			it.setAction("uploadaction"); 
			it.putExtra("isup", "0"); 
			this.sendBroadcast(it);
		}
		
	}

}

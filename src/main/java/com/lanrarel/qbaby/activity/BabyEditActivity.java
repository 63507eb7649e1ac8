/*
 * Shows and edits one baby's profile, taken from the Relationship passed in the launching Intent.
 * The activity finishes when no baby is present or the user is not marked as its creator. Field
 * edits go through MemberService, and its callbacks onAPIDataSuccess and onAPIDataFailure update
 * the labels and the shared ParameterConfig.relation. A new portrait takes a chain of activity
 * results: pick or capture gives a file path, the crop result is saved as a bitmap, then handler
 * messages move the upload forward on the main thread. The field path carries the image location
 * from one step to the next.
 */
package com.lanrarel.qbaby.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.model.Relationship;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.FileUtil;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.JsonUtil;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.activity.utils.UploadUtil;
import com.lanrarel.qbaby.activity.utils.UploadUtil.OnUploadProcessListener;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.view.DatePickDialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BabyEditActivity extends BaseActivity implements OnUploadProcessListener, QActivityListener{
	/**
	 * SELECT_PIC_BY_TACK and SELECT_PIC_BY_PICK are request codes read in onActivityResult.
	 * TO_UPLOAD_FILE is a handler message code. It shares the value 2 with SELECT_PIC_BY_PICK, but
	 * the two are read in separate switches.
	 */
	public static final int SELECT_PIC_BY_TACK = 1;
	public static final int SELECT_PIC_BY_PICK = 2;
	public static final int TO_UPLOAD_FILE = 2;
	/**
	 * Handler `what` codes. Together with TO_UPLOAD_FILE they take the values 1 to 6 and must stay
	 * distinct, because one switch in handleMessage dispatches all of them.
	 */
	protected static final int TO_UPDATE_F = 6;
	protected static final int TO_UPDATE_INFO = 1;
	protected static final int UPLOAD_FILE_DONE = 3; // 上传文件完成
	private static final int UPLOAD_INIT_PROCESS = 4;
	private static final int UPLOAD_IN_PROCESS = 5;
	private RelativeLayout relationRL,babyMNameRL,babySexRL,babyMBirthRL,babycode;
	private Relationship relation = null;
	private TextView babyName ,babyBir,babySex,codeTv,babyRelation;
	private ImageView babyImg;
	/**
	 * Request code for the crop activity. It differs from 1 and 2 so that onActivityResult can
	 * tell a crop result from a pick or capture result.
	 */
	private int PHOTO_RESULT = 17;
	/**
	 * MediaStore entry created by takePhoto. The camera writes its image there, and
	 * onActivityResult queries this Uri for the file path.
	 */
	private Uri photoUri;
	private Cursor cursor = null;
	/**
	 * File path of the current image. Pick or capture results set it, the saved crop replaces it,
	 * and the upload thread and toUploadFile read it.
	 */
	String path =null;
	private ProgressDialog progressDialog ;
	private MemberService memberService;
	private Baby baby;
	private String code;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_info_e);
		setTitle(R.string.update_baby);
		TextView leftTextView = (TextView) findViewById(R.id.titlebar_tv_left);
		leftTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = null;
				intent = new Intent(BabyEditActivity.this,MainFramentActvity.class);
				// Result code 20 is the same value the back key sets in onKeyDown.
				setResult(20, intent);
				finish();
			}
		});

		setRightMenu("更多", R.drawable.btn_op_more, new OnClickListener(){

			@Override
			public void onClick(View v) {
				showDelDialog();
			}

		});


		// This activity is passed as the listener, so request results come back in
		// onAPIDataSuccess and onAPIDataFailure.
		memberService=new MemberService(this, this);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null ){
			relation = (Relationship) bundle.getSerializable("Relationship");
		}
		if(relation != null){
			// finish() only schedules closing and does not return. The baby is still read, and the
			// views are still bound for a non-creator.
			if(relation.getIsCreater()!=1){
				finish();
			}
			baby = relation.getBaby();
		}
		
		if(baby !=null){
			// The invite code arrives later in onAPIDataSuccess under the tag QGetInventCodeTag,
			// which writes it into codeTv.
			memberService.getInventCode();
			findView();
			setView();
		}else {
			finish();
		}
		
		

	}
	private void setView() {
		babyName.setText(baby.getNickname());
		if(baby.getPortraitUrl()!= null && !baby.getPortraitUrl().equals("")){
			setImage(baby.getPortraitUrl(), babyImg);
			if(null != baby.getPortraitUrl() && baby.getPortraitUrl().length() > 4 && baby.getPortraitUrl().substring(0, 4).equals("file")){
				ImageLoader.getInstance().displayImage(baby.getPortraitUrl(), babyImg);
			}
		}
		// Birthdays longer than 10 characters keep only their first 10. For example, a
		// 19-character value is cut to 10. This also overwrites the baby object's own birthday.
		if(baby.getBirthday() != null && baby.getBirthday().length() > 10 ){
			String b = baby.getBirthday().substring(0,10);
			baby.setBirthday(b);
		}
		babyBir.setText(baby.getBirthday());
		// isFemale 1 shows "女" and any other value shows "男". showSexDialog and onAPIDataSuccess
		// read this label text back.
		if(baby.getIsFemale()==1){
			babySex.setText("女");
		}
		else{
			babySex.setText("男");
		}

		babyRelation.setText(relation.getRoleName());

		babyMNameRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("nickname", baby.getNickname());
				bundle.putInt("babyId", baby.getId());
				intent.putExtras(bundle);
				intent.setClass(BabyEditActivity.this, BabyMNicknameActivity.class);
				BabyEditActivity.this.startActivity(intent);
			}
		});
		babyMBirthRL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker starts from the displayed birthday text. It gets babyBir, the baby id
				// and memberService so it can update the label and send the change itself.
				DatePickDialogUtil datePicKDialog = new DatePickDialogUtil(BabyEditActivity.this,babyBir.getText().toString());
				datePicKDialog.datePicKDialog(babyBir,baby.getId(),memberService);
			}
		});

		babycode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BabyEditActivity.this, InventCodeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("info", "邀请码");
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		babySexRL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showSexDialog();
			}
		});

		relationRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				// The relation editor gets the current role type and name. Its chosen name can
				// come back as the "relation" extra, which onResume reads.
				bundle.putString("relationType",relation.getRoleType());
				bundle.putString("relation",relation.getRoleName());
				bundle.putInt("babyId", baby.getId());
				bundle.putInt("goFrom", 1);
				intent.putExtras(bundle);
				intent.setClass(BabyEditActivity.this, BabyRelaitionActivity.class);
				startActivity(intent);
			}
		});
	}
	private void findView() {
		progressDialog = new ProgressDialog(this);
		babyImg = (ImageView) findViewById(R.baby.pic01);
		babyImg.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				showPhotoDialog();
			}
		});
		babyName  = (TextView)findViewById(R.baby.name);
		babyBir = (TextView)findViewById(R.baby.birthday);
		babySex = (TextView)findViewById(R.baby.sex);
		codeTv = (TextView)findViewById(R.baby.code);
		babyRelation = (TextView)findViewById(R.baby.relation);
		babyMNameRL = (RelativeLayout)findViewById(R.baby.m_name);
		babySexRL = (RelativeLayout)findViewById(R.baby.m_sex);
		babyMBirthRL = (RelativeLayout)findViewById(R.baby.m_birthday);
		babycode = (RelativeLayout)findViewById(R.baby.m_yaobaby);
		relationRL = (RelativeLayout)findViewById(R.baby.m_relation);
	}
	@Override
	public void onResume() {
		super.onResume();
		// onResume first applies the "relation" and "nickname" extras when they are non-empty. It
		// then applies ParameterConfig.relation, which overrides both when it is set.
		Bundle obundle = getIntent().getExtras();
		String or ="";
		String oname = "";
		if(obundle!=null){
			or=obundle.getString("relation");
			oname = obundle.getString("nickname");
		}
		if(or!=null&&!or.equals("")){
			babyRelation.setText(or);
		}
		if(oname !=null && !oname.equals("")){
			babyName.setText(oname);
		}
		if(ParameterConfig.relation != null ){
			babyName.setText(ParameterConfig.relation.getBaby().getNickname());
			babyRelation.setText(ParameterConfig.relation.getRoleName());
		}

	}
	private void showSexDialog(){
		final AlertDialog dialog = new Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.chose_sex_dialog);
		final ImageView s1 =(ImageView)window.findViewById(R.id.s1);
		final ImageView s2 =(ImageView)window.findViewById(R.id.s2);
		// The radio state follows the current label: "男" turns s1 on, "女" turns s2 on, and any
		// other text leaves both off.
		String bs = babySex.getText().toString();
		if(bs.equals("男")){
			s1.setImageResource(R.drawable.btn_radio_on);
			s2.setImageResource(R.drawable.btn_radio_off);
		}else if(bs.equals("女")){
			s2.setImageResource(R.drawable.btn_radio_on);
			s1.setImageResource(R.drawable.btn_radio_off);
		}else{
			s1.setImageResource(R.drawable.btn_radio_off);
			s2.setImageResource(R.drawable.btn_radio_off);
		}
		LinearLayout maleLL =	(LinearLayout) window.findViewById(R.id.sex1);
		maleLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The label changes before the request is sent. A fresh Baby with only id and
				// isFemale set is then sent. On success, onAPIDataSuccess copies this label into
				// the shared relation.
				babySex.setText("男");
				Baby b = new Baby();
				b.setId(baby.getId());
				b.setIsFemale(0);
				memberService.sendModifyBSex(b);
			}
		});
		LinearLayout femaleLL =	(LinearLayout) window.findViewById(R.id.sex2);
		femaleLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				babySex.setText("女");
				Baby b = new Baby();
				b.setId(baby.getId());
				b.setIsFemale(1);
				memberService.sendModifyBSex(b);
			}
		});
	}
	private void showDelDialog(){
		final AlertDialog dialog = new Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.chose_delect_dialog);
		LinearLayout	chose1LL =(LinearLayout) window.findViewById(R.id.chose1);
		chose1LL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A success tagged QDelBaby later opens BabyListActivity and closes this screen.
				memberService.sendDelBaby(baby.getId());
				dialog.dismiss();
			}
		});
		LinearLayout	chose2LL =(LinearLayout) window.findViewById(R.id.chose2);
		chose2LL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK. Cancelled results skip straight to super.
		if (resultCode == -1) {
			if(requestCode == SELECT_PIC_BY_PICK){				
				Uri uri = data.getData();
				String[] pojo = {MediaStore.Images.Media.DATA};
				// The DATA column of the returned content row gives the file path. If the column
				// is missing or the cursor is empty, path keeps its previous value.
				cursor = managedQuery(uri, pojo, null, null, null);
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (columnIndex >= 0 && cursor.moveToFirst())
						path = cursor.getString(columnIndex);
				}
			}else if(requestCode == SELECT_PIC_BY_TACK){
				final String[] pojo = {MediaStore.Images.Media.DATA};
				cursor = managedQuery(photoUri, pojo, null, null, null);
				if (cursor != null) {
					// The camera branch uses getColumnIndexOrThrow, so a missing DATA column
					// throws here instead of being skipped.
					int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
					cursor.moveToFirst();
					path = cursor.getString(columnIndex);
				}
			}else if(requestCode == PHOTO_RESULT){
				try {
					Bundle extras = data.getExtras();
					extras.getParcelable("data");
					if (extras != null) {
						Bitmap bip=(Bitmap)extras.getParcelable("data");	
						String newStr = path.substring(path.lastIndexOf("/")+1,path.lastIndexOf("."));
						path = FileUtil.saveBitmap(bip,newStr);
						setImageBitmap(babyImg, path);
						bip.recycle();
						System.gc();
						// Returning here keeps a finished crop from reaching startPhotoZoom and
						// opening the cropper again.
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Pick and capture results are sent to a 200-pixel square crop. A crop result that was
			// not consumed above also reaches here and reopens the crop on the current path.
			if(path != null){
				startPhotoZoom(Uri.fromFile(new File(path)), 200);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private void setImageBitmap(ImageView img,String url){
		try {
			File file = new File(url);
			Uri uri = Uri.fromFile(file);
			// The decoded file Uri is shown and also stored as the shared portrait URL. setView
			// later recognises it by its "file" prefix. The TO_UPDATE_INFO message then starts the
			// upload flow.
			ImageLoader.getInstance().displayImage(Uri.decode(uri.toString()), img);
			if(ParameterConfig.relation != null && ParameterConfig.relation.getBaby() != null)
				ParameterConfig.relation.getBaby().setPortraitUrl(Uri.decode(uri.toString()));
			handler.sendEmptyMessage(TO_UPDATE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The Handler is created when the activity is constructed on the main thread, so handleMessage
	 * runs there. The worker thread and the upload callbacks post to it before any view is
	 * touched.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_UPDATE_F:
				progressDialog.dismiss();
				DisplayToast("修改宝贝信息失败！T_T ");
				break;
			case TO_UPDATE_INFO:
				progressDialog.setMessage("正在上传...");
				progressDialog.show();
				saveUpdate();
				break;
			case TO_UPLOAD_FILE:
				toUploadFile();
				break;
			// UPLOAD_INIT_PROCESS and UPLOAD_IN_PROCESS carry sizes in arg1, and both are ignored
			// here.
			case UPLOAD_INIT_PROCESS:

				break;
			case UPLOAD_IN_PROCESS:

				break;
			// arg1 and obj from onUploadDone are not read; only the dialog and the toast change.
			case UPLOAD_FILE_DONE:
				progressDialog.dismiss();
				DisplayToast("修改宝贝信息成功！");
				break;
			}
			super.handleMessage(msg);
		}

	};


	/**
	 * 上传头像
	 */
	private void saveUpdate() {
		// The worker thread only checks path and posts back either TO_UPLOAD_FILE or TO_UPDATE_F.
		// The upload itself starts from handleMessage.
		Thread thread = new Thread( new UpdatebabyPicHandle() );
		thread.start();
	}
	@Override
	public void onUploadDone(int responseCode, String message) {
		// The progress dialog is dismissed here and again when UPLOAD_FILE_DONE is handled.
		// Dismissing an already hidden dialog does nothing.
		progressDialog.dismiss();
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		handler.sendMessage(msg);
	}
	private void toUploadFile()
	{
		String fileKey = "pic";
		UploadUtil uploadUtil = UploadUtil.getInstance();;
		// Registering this activity as the listener routes initUpload, onUploadProcess and
		// onUploadDone back here.
		uploadUtil.setOnUploadProcessListener(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserId", String.valueOf(JsonUtil.getUserId()));
		// Credentials are a non-empty UserPsd with UserId. Without one, the third-party origin and
		// id are sent instead.
		if(JsonUtil.getUserPsd() != null && !JsonUtil.getUserPsd().equals("")){
			params.put("UserPsd", String.valueOf(JsonUtil.getUserPsd()));
		}else{
			params.put("ThirdOrigin", JsonUtil.getThirdOrigin());
			params.put("ThirdId", JsonUtil.getThirdId());
		}
		// BId is the baby id, and usefor is the fixed value "2".
		params.put("BId", String.valueOf(baby.getId()));
		params.put("usefor", "2");
		memberService.sendImagesUpload(path, fileKey, "http://www.babyapp.example/mumu3/Upload", params, BabyEditActivity.this);
	}
	@Override
	public void onUploadProcess(int uploadSize) {
		// Progress is posted to the handler so that any view work happens on the main thread.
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
	private void showPhotoDialog(){
		final AlertDialog dialog = new Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.chose_photo_dialog);
		LinearLayout	c1LL =(LinearLayout) window.findViewById(R.id.chose1);
		c1LL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// ACTION_GET_CONTENT with an image type lets any gallery-like app return a content
				// Uri. onActivityResult resolves it to a path.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, SELECT_PIC_BY_PICK);
			}
		});
		LinearLayout	c2LL =(LinearLayout) window.findViewById(R.id.chose2);
		c2LL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				takePhoto();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. It sets result 20 like the title bar button and plays a
		// slide-back animation.
		if(keyCode == 4){
			setResult(20);
			finish();
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_right_out);
		}
		return false;
	}
	private void takePhoto(){
		String sdState = Environment.getExternalStorageState();
		// Capture needs mounted external storage, because the output entry is inserted into the
		// external image table.
		if(sdState.equals(Environment.MEDIA_MOUNTED)){
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// Inserting empty ContentValues creates a new image row. Its Uri goes out as
			// EXTRA_OUTPUT, so the camera writes there and onActivityResult reads photoUri instead
			// of the returned Intent.
			photoUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, SELECT_PIC_BY_TACK);

		}else{
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}


	private void startPhotoZoom(Uri data, int size) {
		// The crop Intent asks for a square of size by size pixels at a 1:1 aspect. Because
		// return-data is set, the bitmap comes back in the "data" extra under request code
		// PHOTO_RESULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX、outputY：裁剪图片宽、高
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_RESULT);
	}


	/**
	 * UpdatebabyPicHandle is an inner class, so it reads the activity's path and handler. It only
	 * posts one message and does no network work.
	 */
	class UpdatebabyPicHandle implements Runnable{
		public void run() {
			if(path!=null&&!path.equals("")){
				Message msg = Message.obtain();
				msg.what = TO_UPLOAD_FILE;
				handler.sendMessage(msg);
			}else{
				Message msg = Message.obtain();
				msg.what = TO_UPDATE_F;
				handler.sendMessage(msg);
			}
		}

	}
	@Override
	public void onAPIDataSuccess(String requestTag) {
		// QDelBaby and QGetInventCodeTag are handled first. Any other tag changes shared state
		// only when ParameterConfig.relation refers to this same baby id.
		if(requestTag.equals("QDelBaby")){
			DisplayToast("删除成功！");
			Intent intent = new Intent(this,BabyListActivity.class);
			startActivity(intent);
			BabyEditActivity.this.finish();
		}else if(requestTag.equals("QGetInventCodeTag")){
			code = memberService.getCode();
			codeTv.setText(code);
		}else if(ParameterConfig.relation != null && ParameterConfig.relation.getBaby().getId() == baby.getId()){
			//当前宝贝的性别、生日：修改界面、日记和疫苗从这里取
			if(requestTag.equals(MemberService.QModifyBSexTag))
				ParameterConfig.relation.getBaby().setIsFemale(babySex.getText().toString().equals("女") ? 1 : 0);
			else if(requestTag.equals(MemberService.QModifyBBirthdayTag))
				ParameterConfig.relation.getBaby().setBirthday(babyBir.getText().toString());
		}
	}
	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// Errors are matched by exact text. An error equal to the success text "成功" dismisses the
		// progress dialog and shows an upload toast. Any other text is mapped through
		// GlobalUtils.getString.
		if(error.equals("网络可能出问题，请重试.")){
			DisplayToast("网络可能出问题，请重试.");
		}else if(error.equals("成功")){
			progressDialog.dismiss();
			DisplayToast("上传成功");
		}else {
			DisplayToast(GlobalUtils.getString(error));
		}
	}

}

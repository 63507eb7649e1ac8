/*
 * Lets the user view and edit their profile: avatar, nickname, sex and city, with the account
 * screen one tap away. The user record is loaded from the local database and painted into the
 * views on every resume. An avatar change runs as a chain: pick from the gallery or shoot with the
 * camera, resolve the image to a file path, crop it to a square, save the bitmap, then upload it.
 * A background thread and the upload callbacks pass control back to the UI thread only through
 * `handler` messages. Sex changes go to `MemberService`, and its callbacks land in
 * `onAPIDataSuccess` and `onAPIDataFailure`.
 */
package com.lanrarel.qbaby.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.FileUtil;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.JsonUtil;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.activity.utils.UploadUtil;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends BaseActivity implements UploadUtil.OnUploadProcessListener,QActivityListener {
    
	/**
	 * The two SELECT_PIC codes are request codes for startActivityForResult, while the constants
	 * below them are handler message codes. Equal values (2 and 1) never clash because the two
	 * sets travel through separate channels.
	 */
	public static final int SELECT_PIC_BY_TACK = 1;			//    相机拍照
	public static final int SELECT_PIC_BY_PICK = 2;			//    手机相册
	public static final int TO_UPLOAD_FILE = 2;				//    上传头像
	protected static final int UPLOAD_FILE_DONE = 3;			//      上传结果
	private static final int UPLOAD_INIT_PROCESS = 4;			//     上传初始化
	private static final int UPLOAD_IN_PROCESS = 5;			//    上传中
	protected static final int TO_UPDATE_F=6;                 //    更新用户信息失败
	protected static final int TO_UPDATE_INFO=1;
	/**
	 * Request code for the crop screen, so its result can be told apart from the gallery and
	 * camera results.
	 */
	private int PHOTO_RESULT=17;
	private MemberService memberService;
	private DatabaseHelper db;
	private User user;
	/**
	 * MediaStore row the camera writes into; it is read back when the SELECT_PIC_BY_TACK result
	 * arrives.
	 */
	private Uri photoUri;
	private CircleImageView userImg;
	private TextView viewNickname;
	private TextView viewCity;
	private TextView viewSex;
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private ImageView iv4;
	private RelativeLayout rlNickname;
	private RelativeLayout rlCity;
	private RelativeLayout rlAccount;
	private RelativeLayout rlSex;
	private Cursor cursor = null;
	/**
	 * Current image file path, shared by onActivityResult, UpdateUserPicHandle and toUploadFile;
	 * after a crop it points at the saved cropped bitmap.
	 */
	String path = null;
	private ProgressDialog progressDialog;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * messages posted from the upload thread or callbacks run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPLOAD_INIT_PROCESS:
				break;
			case UPLOAD_IN_PROCESS:
				break;
			// Final step of the avatar chain: tells the user it worked and broadcasts
			// "uploadaction" with isup=2 so other screens listening for it can react.
			case UPLOAD_FILE_DONE:
				progressDialog.dismiss();
				DisplayToast("修改成功");
				Intent intent = new Intent();
                intent.setAction("uploadaction");
                intent.putExtra("isup", "2");
                sendBroadcast(intent);
				break;
			case TO_UPLOAD_FILE:
				toUploadFile();
				break;
			// The progress dialog is shown before the worker thread starts, so it stays up through
			// both the path check and the upload.
			case TO_UPDATE_INFO:
				progressDialog.setMessage("正在上传...");
                progressDialog.show();
				saveUpdate();
				break;
			case TO_UPDATE_F:
				progressDialog.dismiss();
                DisplayToast("更新用户信息失败！T_T ");
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * The user must be loaded before findView, which reads the portrait URL at once, and whose
	 * click handlers read the nickname.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		QBabyApplication.getInstance().addActivity(this);
		memberService = new MemberService(this, this);
		QBabyApplication.getInstance().addActivity(this); //添加到集合       
		db=new DatabaseHelper(this);
		user=db.getUser();
        setTitle(R.string.user_info);
        setLeftMenuBack();
        findView();
	}
	
	/**
	 * Re-reads the user on return, so edits made in the nickname, city or account screens appear
	 * here. The reload is skipped only when the first load returned null.
	 */
	public void onResume() {
		super.onResume();
		if(user !=null){
			user=db.getUser();
		}
		
		
		setView();
	}
	
    private void findView() {
    	userImg=(CircleImageView) findViewById(R.user.pic);
    	if(user.getPortraitUrl()!=null&&!user.getPortraitUrl().equals("")){
    		// The full image URL is built by prefixing the stored relative portrait path with the
    		// key value of the first config row.
    		ImageLoader.getInstance().displayImage(db.getConfigs().get(0).getKeyValue()+user.getPortraitUrl(), userImg);
    	}
    
    	
		userImg.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		        showPhotoDialog();
		    }
		});
		progressDialog = new ProgressDialog(this);
		iv1=(ImageView) findViewById(R.u_2.iv1);
		iv2=(ImageView) findViewById(R.u_2.iv2);
		iv3=(ImageView)findViewById(R.u_2.iv3);
		iv4=(ImageView) findViewById(R.u_2.iv4);
		
		
    	viewNickname=(TextView) findViewById(R.user.nickname);
        viewNickname.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	
		        Intent intent=new Intent();
		        intent.setClass(UserInfoActivity.this, UserMNicknameActivity.class);
		        Bundle mBundle = new Bundle();
				mBundle.putString("nickname", user.getNickname());
				intent.putExtras(mBundle);
		        startActivity(intent);
		    }
		});
        rlNickname=(RelativeLayout) findViewById(R.id.u_rl1);
        rlNickname.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	
		        Intent intent=new Intent();
		        intent.setClass(UserInfoActivity.this, UserMNicknameActivity.class);
		        Bundle mBundle = new Bundle();
				mBundle.putString("nickname", user.getNickname());
				intent.putExtras(mBundle);
		        startActivity(intent);
		    }
		});
        
        viewSex=(TextView) findViewById(R.user.sex);
        rlSex=(RelativeLayout) findViewById(R.id.u_rl2);
        rlSex.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		  
		        showSexDialog();
		    }
		});
        
        viewCity=(TextView) findViewById(R.user.city);
        rlCity=(RelativeLayout) findViewById(R.user.m_city);
        rlCity.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		        Intent intent=new Intent();
		        intent.setClass(UserInfoActivity.this, CityActivity.class);
		        startActivity(intent);
		    }
		});
        
        
        rlAccount=(RelativeLayout) findViewById(R.user.account);
        rlAccount.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	
		        Intent intent=new Intent();
		        intent.setClass(UserInfoActivity.this, UserAccountActivity.class);
		        startActivity(intent);
		    }
		});
    }
    
    /**
     * Null checks on the views allow this to run before findView has bound them. isFemale 0 shows
     * male, and any other value shows female.
     */
    private void setView() {
    	
		if(viewNickname!=null){
			viewNickname.setText(user.getNickname());
		}
		
	    int sexInt=user.getIsFemale();
        
        if(viewSex!=null){
        	if (sexInt== 0) {
        	    viewSex.setText("男");
        	} else {
        	    viewSex.setText("女");
               	}	
        	
        }
		
		if(viewCity!=null){
			// City text comes from the shared ParameterConfig.area, not from the user record.
			viewCity.setText(ParameterConfig.area.getName());
		}
		
    }
	
    /**
     * Radio states mirror isFemale: 0 marks the first option, 1 the second, and any other value
     * leaves both off.
     */
    private void showSexDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.chose_sex_dialog);
        final ImageView s1 = (ImageView) window.findViewById(R.id.s1);
        final ImageView s2 = (ImageView) window.findViewById(R.id.s2);
        viewSex.getText().toString();
        
        
        if (user.getIsFemale() == 0) {
            s1.setImageResource(R.drawable.btn_radio_on);
            s2.setImageResource(R.drawable.btn_radio_off);
        } else if (user.getIsFemale() == 1) {
            s2.setImageResource(R.drawable.btn_radio_on);
            s1.setImageResource(R.drawable.btn_radio_off);
        } else {
        	s1.setImageResource(R.drawable.btn_radio_off);
        	s2.setImageResource(R.drawable.btn_radio_off);
        }
        LinearLayout maleLL = (LinearLayout) window.findViewById(R.id.sex1);
        // The local user and the label are updated before the request is sent. A successful reply
        // calls setView, which repaints from that same user object.
        maleLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
        	dialog.dismiss();
        	viewSex.setText("男");
        	user.setIsFemale(0);
      		  	 memberService.sendModifyUSexRequest(0);
           }
        });
        LinearLayout femaleLL = (LinearLayout) window.findViewById(R.id.sex2);
        femaleLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
        	dialog.dismiss();
        	viewSex.setText("女");
        	user.setIsFemale(1);
        	 memberService.sendModifyUSexRequest(1);
      		
            }
        });
			
		
    }
    
    private void showPhotoDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.chose_photo_dialog);
        LinearLayout c1LL = (LinearLayout) window.findViewById(R.id.chose1);
        c1LL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
        	dialog.dismiss();
        	Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
        	intent.setType("image/*");
        	startActivityForResult(intent, SELECT_PIC_BY_PICK);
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
    
    /** 
     * 拍照获取相片 
     */
    private void takePhoto(){  
        // The camera needs mounted external storage. Inserting an empty MediaStore row gives a URI
        // for the camera to write the full-size photo to, instead of a small thumbnail.
        if (Environment.getExternalStorageState().equals(  
                Environment.MEDIA_MOUNTED)) {  
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
            ContentValues values = new ContentValues();  
            photoUri = this.getContentResolver().insert(  
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);  
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);  
            startActivityForResult(intent, SELECT_PIC_BY_TACK);  
        } else {  
            Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();  
        } 
    } 
	

    
    /**
     * Gallery and camera results resolve to a file path and then go to the crop screen. The crop
     * result is saved, shown and uploaded. Cancelled results fall straight through to super.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (resultCode == Activity.RESULT_OK) {
    		if(requestCode == SELECT_PIC_BY_PICK){   
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// If the DATA column is missing or the cursor is empty, path keeps its previous
				// value.
				cursor = managedQuery(uri, proj, null, null, null);
				if (cursor != null) {
					int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (column_index >= 0 && cursor.moveToFirst()) {
						path = cursor.getString(column_index);
					}
				}
			}
			else if(requestCode == SELECT_PIC_BY_TACK){  
				String[] proj = { MediaStore.Images.Media.DATA };
				cursor = managedQuery(photoUri, proj, null, null, null);
				if (cursor != null) {
					int column_index = cursor.getColumnIndexOrThrow(proj[0]);  
					cursor.moveToFirst();
					path = cursor.getString(column_index);
				}   
			}  else if(requestCode == PHOTO_RESULT){
					  try {  
				            Bundle extras = data.getExtras();  
				            extras.getParcelable("data");
				          if (extras != null) {
					            Bitmap photo = extras.getParcelable("data"); 
					            // The saved file reuses the source file's base name, e.g.
					            // "/sdcard/DCIM/abc.jpg" gives "abc".
					            String newStr = path.substring(path.lastIndexOf("/")+1,path.lastIndexOf("."));
								path = FileUtil.saveBitmap(photo,newStr);
								setImageBitmap(userImg, path);
								photo.recycle();
				                System.gc(); 
					            // Returning here keeps the crop screen from being launched again
					            // on the new path below, and skips the super call.
					            return;  
				            }  
				        }catch (Exception e) { 
				            e.printStackTrace();  
				        } 
				}
			// Reached after a gallery or camera result, or a crop whose extras were null. A
			// non-null path opens a 200×200 square crop.
			if(path!=null)
			{
				startPhotoZoom(Uri.fromFile(new File(path)),200);
			}
    	}
		 
    	
    	  
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the cropped file from a file URI, then posts TO_UPDATE_INFO to start the upload chain.
     * Any exception is only printed, and then no upload starts.
     */
    private void setImageBitmap(ImageView img,String url){
		try {
			File file = new File(url);  
	  	 	Uri uri = Uri.fromFile(file);  
	  	 	ImageLoader.getInstance().displayImage(Uri.decode(uri.toString()), img, GlobalUtils.getDisplayImageOptions());
			Message msg = Message.obtain();
			msg.what = TO_UPDATE_INFO;
			handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}
    
    /**
     * 更新数据
     */
    private void saveUpdate() {
		// The thread only decides between upload and failure by checking path, then hands the
		// result back to the handler.
		Thread theadS = new Thread(new UpdateUserPicHandle());
        theadS.start();
		
	}
    /**
     * 上传完成
     * @param responseCode
     * @param message
     */
    public void onUploadDone(int responseCode, String message) {
    	// Called by UploadUtil when the upload ends. The response code and message go into the
    	// message, but the UPLOAD_FILE_DONE case does not read them.
    	progressDialog.dismiss();
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		handler.sendMessage(msg);
	}
    
    /** 
     * 上传图片 
     */
	private void toUploadFile() {
		// The file is sent under the form key "pic", with the user id and the usefor flag set to
		// "1".
		String fileKey = "pic";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(this);  
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserId", JsonUtil.getUserId() + "");
		// A stored password is sent as UserPsd. Without one, the third-party origin and id are
		// sent instead.
		if (JsonUtil.getUserPsd() != null && !JsonUtil.getUserPsd().equals("")) {
			params.put("UserPsd", JsonUtil.getUserPsd() + "");
		} else {
			params.put("ThirdOrigin", JsonUtil.getThirdOrigin());
			params.put("ThirdId", JsonUtil.getThirdId());
		}
		params.put("usefor", "1");
		uploadUtil.uploadFile(path, fileKey, "http://www.upload-host.example/api/Upload", params);
	}

    /**
     * Progress and init callbacks only post messages; their handler cases do nothing with them.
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
	 * 裁剪图片
	 * @param uri
	 * @param size
	 */
	private void startPhotoZoom(Uri uri, int size) {  
        // Asks the system crop activity for a 1:1 crop scaled to size×size. With return-data the
        // bitmap comes back in the result extras under "data", which the PHOTO_RESULT case reads.
        Intent intent = new Intent("com.android.camera.action.CROP"); 
        intent.setDataAndType(uri, "image/*");  
        intent.putExtra("crop", "true");  
        //裁剪的高宽比  
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1);  
        //X,Y轴上的分辨率  
        intent.putExtra("outputX", size); 
        intent.putExtra("outputY", size);  
        intent.putExtra("scale", true);  
        intent.putExtra("return-data", true);  
        startActivityForResult(intent, PHOTO_RESULT);  
	}
	
	/**
	 * Runs on its own thread. A non-empty path leads to the upload, while null or empty leads to
	 * the failure toast.
	 */
	class UpdateUserPicHandle implements Runnable {
		public void run() {
			if( path!=null&&!path.equals("")){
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

	/**
	 * Any successful member API call repaints the fields from the current user.
	 */
	public void onAPIDataSuccess(String tag) {
		setView();
	}
	
	/**
	 * Only two info strings are acted on. An info of "成功" is handled as an avatar upload success,
	 * with the same toast and broadcast as UPLOAD_FILE_DONE, and any other failure is ignored.
	 */
	public void onAPIDataFailure(String info, String tag) {
		if(info.equals("网络可能出问题，请重试.")) {
			DisplayToast("网络可能出问题，请重试.");
		} else if (info.equals("成功")) {
			progressDialog.dismiss();
			DisplayToast("上传成功");
			Intent intent = new Intent();
			intent.setAction("uploadaction");
			intent.putExtra("isup", "2");
			sendBroadcast(intent);
		}
	}
}

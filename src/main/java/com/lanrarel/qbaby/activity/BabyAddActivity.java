/*
 * Collects a new baby's nickname, birthday, sex, relationship and optional photo, registers the
 * baby through MemberService, then uploads the photo if one was chosen. The save button checks the
 * fields, builds a Relationship and posts TO_UPDATE_INFO to the handler, which sends the add
 * request. A successful add comes back to onAPIDataSuccess, where a worker thread posts either
 * TO_UPLOAD_FILE or UPLOAD_FILE_DONE. UPLOAD_FILE_DONE opens the main screen and finishes. The
 * path field is shared by the photo pickers, the relationship screen round trip restored in
 * onResume, and the upload step.
 */
package com.lanrarel.qbaby.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.model.Relationship;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.JsonUtil;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.activity.utils.UploadUtil;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.view.DatePickDialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as both the upload progress listener and the API result listener, so MemberService and
 * UploadUtil both report back to this instance.
 */
public class BabyAddActivity extends BaseActivity implements
		UploadUtil.OnUploadProcessListener, QActivityListener {

	/** 通过拍照设置图片 **/
	public static final int SELECT_PIC_BY_TACK = 1;
	/** 通过选择图片设置图片 **/
	public static final int SELECT_PIC_BY_PICK = 2;
	private ImageView babyImg;
	/**
	 * Content URI of an empty MediaStore image row created before the camera starts;
	 * onActivityResult queries it to find the file the camera wrote.
	 */
	private Uri photoUri;
	private EditText babyName;
	private TextView babyBir;
	private LinearLayout babyBirLL;
	private TextView babySex;
	private LinearLayout babySexLL;
	private TextView relationTV;
	private LinearLayout relationLL;
	private Button btnUpdate;

	private DatabaseHelper db;
	private User user;
	/**
	 * Holds the most recent managedQuery result from either photo branch of onActivityResult.
	 */
	private Cursor cursor = null;
	private ProgressDialog progressDialog;
	/**
	 * The text watcher fills in the nickname as the user types; sex and birthday are copied in
	 * only when save is pressed.
	 */
	private Baby baby;
	/**
	 * Replaced with a fresh instance on each valid save, and this is the object saveUpdate sends.
	 */
	private Relationship relation;
	private MemberService memberService;
	/**
	 * Local file path of the chosen photo; it is set by onActivityResult or restored from extras
	 * in onResume. After a successful add, a non-empty value is what triggers the upload.
	 */
	String path = null;

	/** 档案更新 **/
	protected static final int TO_UPDATE_INFO = 1;
	/** 上传头像 **/
	public static final int TO_UPLOAD_FILE = 2;
	/** 头像上传完成 **/
	protected static final int UPLOAD_FILE_DONE = 3;
	/** 头像上传初始化 **/
	private static final int UPLOAD_INIT_PROCESS = 4;
	/** 头像正在上传 **/
	private static final int UPLOAD_IN_PROCESS = 5;
	/** 档案更新失败 **/
	protected static final int TO_UPDATE_F = 6;

	/**
	 * The no-argument Handler binds to the thread that creates it, here the UI thread, so messages
	 * from the worker thread and the upload callbacks run their UI work there. Its message codes
	 * only share values with the activity request codes and are never compared against them.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TO_UPDATE_INFO:
				// Shows progress, then sends the add request; the outcome arrives later through
				// onAPIDataSuccess or onAPIDataFailure.
				progressDialog.setMessage("正在上传...");
				progressDialog.show();
				saveUpdate();
				break;
			case TO_UPLOAD_FILE:
				toUploadFile();
				break;
			// Size updates carry the byte count in arg1 but are not shown.
			case UPLOAD_INIT_PROCESS:
				break;
			case UPLOAD_IN_PROCESS:
				break;
			// Reached after the photo upload or straight away when there is no photo. Finishing
			// keeps the back button from returning to this form.
			case UPLOAD_FILE_DONE:
				progressDialog.dismiss();
				DisplayToast("添加宝贝成功！开始添加宝贝记录吧~");
				Intent intent = new Intent();
				intent.setClass(BabyAddActivity.this, MainFramentActvity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				break;
			case TO_UPDATE_F:
				progressDialog.dismiss();
				DisplayToast("添加宝贝失败！T_T ");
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
		setContentView(R.layout.baby_info_a);
		memberService = new MemberService(BabyAddActivity.this,
				BabyAddActivity.this);
		// Registers this screen in the application-wide activity list.
		QBabyApplication.getInstance().addActivity(this);
		setTitle(R.string.add_baby);
		setLeftMenuBack();
		db = new DatabaseHelper(BabyAddActivity.this);
		// The locally stored user supplies only its id to the relationship built on save.
		user = db.getUser();
		baby = new Baby();
		relation = new Relationship();
		// Must follow creating baby, because the text watcher installed here writes into it.
		findView();
	}

	/**
	 * 控件初始化
	 */
	private void findView() {
		progressDialog = new ProgressDialog(BabyAddActivity.this);

		babyImg = (ImageView) findViewById(R.baby.pic01);
		babyImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPhotoDialog();
			}
		});

		babyName = (EditText) findViewById(R.baby.name);
		babyName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only non-empty text is copied, so baby keeps the last non-empty nickname typed;
				// the save check reads baby's nickname, not the field.
				if (!babyName.getText().toString().equals("")) {
					baby.setNickname(babyName.getText().toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		babyBir = (TextView) findViewById(R.baby.birthday);
		babyBirLL = (LinearLayout) findViewById(R.baby.birthdayLL);
		babyBirLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current birthday text is passed as the starting value, and the picker writes
				// the chosen date back into babyBir.
				DatePickDialogUtil datePicKDialog = new DatePickDialogUtil(
						BabyAddActivity.this, babyBir.getText().toString());
				datePicKDialog.datePicKDialog((TextView) babyBir);
			}
		});
		babySex = (TextView) findViewById(R.baby.sex);
		babySexLL = (LinearLayout) findViewById(R.baby.sexLL);
		babySexLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSexDialog();
			}
		});

		relationTV = (TextView) findViewById(R.baby.relation);
		relationLL = (LinearLayout) findViewById(R.baby.relationLL);
		relationLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every non-empty entry, including the photo path, is packed into the extras so
				// the relationship screen can send them back; onResume restores them into the
				// form.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				String rname = relationTV.getText().toString();
				if (rname != null && !rname.equals("")) {
					bundle.putString("relation", rname);
				}
				String nickname = babyName.getText().toString();
				if (nickname != null && !nickname.equals("")) {
					bundle.putString("nickname", nickname);
				}
				String birth = babyBir.getText().toString();
				if (birth != null && !birth.equals("")) {
					bundle.putString("birthday", birth);
				}
				String sex = babySex.getText().toString();
				if (sex != null && !sex.equals("")) {
					bundle.putString("sex", sex);
				}
				if (path != null && !path.equals("")) {
					bundle.putString("path", path);
				}
				intent.putExtras(bundle);
				intent.setClass(BabyAddActivity.this,
						BabyCRelaitionActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

		btnUpdate = (Button) findViewById(R.baby.btn);
		btnUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: nickname, then sex, then relationship. The first missing
				// one shows a toast and nothing is sent.
				String roleStr = relationTV.getText().toString();

				if (baby.getNickname() != null
						&& !baby.getNickname().equals("")) {
					String sex = babySex.getText().toString();
					if (sex != null && !sex.equals("")) {
						// Only "女" (female) gives 1, and every other non-empty value gives 0; the
						// sex dialog writes only the two values it offers.
						if (sex.equals("女"))// 否则是男孩
						{
							baby.setIsFemale(1);
						} else {
							baby.setIsFemale(0);
						}

						if (roleStr != null && !roleStr.equals("")) {
							relation = new Relationship();
							String birStr = babyBir.getText().toString();
							if (!birStr.equals("")) {
								baby.setBirthday(birStr);
							}
							relation.setBaby(baby);
							// The relationship refers to the user by id only, through a new User
							// built from the stored user's id.
							relation.setUser(new User(user.getId()));
							relation.setIsCreater(1);
							// Mother or father sets family and parent to 1; the four grandparent
							// roles set family 1 and parent 0. Any other label, such as a custom
							// one from the relationship screen, gets family 0, parent 0, role type
							// "其他" (other) and keeps the label as roleName.
							if (roleStr.equals("妈妈") || roleStr.equals("爸爸"))// 是父母
							{
								relation.setIsFamily(1);
								relation.setIsParent(1);
								relation.setRoleType(roleStr);
								relation.setRoleName(roleStr);
							} else if (roleStr.equals("爷爷")
									|| roleStr.equals("奶奶")
									|| roleStr.equals("外公")
									|| roleStr.equals("外婆"))// 是家人
							{
								relation.setIsFamily(1);
								relation.setIsParent(0);
								relation.setRoleType(roleStr);
								relation.setRoleName(roleStr);
							} else {// 其他
								relation.setIsFamily(0);
								relation.setIsParent(0);
								relation.setRoleType("其他");
								relation.setRoleName(roleStr);
							}

							// The request goes through the handler so that the progress dialog is
							// shown before the network call.
							handler.sendEmptyMessage(TO_UPDATE_INFO);
						} else {
							DisplayToast("请选择您跟宝贝的关系~");
						}

					} else {
						DisplayToast("请选择宝贝的性别~");
					}
				} else {
					DisplayToast("请输入宝贝的小名~");
				}

			}
		});
	}

	/**
	 * 回调函数
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Defaults stay empty when there are no extras, so nothing in the form is overwritten.
		String onickname = "", obirthday = "", osex = "";
		String or = "";
		String opath = "";
		Intent ointent = getIntent();
		// Extras come from the intent that launched this screen, for example when the relationship
		// screen starts it again with the saved entries.
		Bundle bundle = ointent.getExtras();
		if (bundle != null) {
			or = bundle.getString("relation");
			opath = bundle.getString("path");
			onickname = bundle.getString("nickname");
			obirthday = bundle.getString("birthday");
			osex = bundle.getString("sex");
			// 只在第一次显示时填入，之后再显示不覆盖用户新选的
			ointent.replaceExtras((Bundle) null);
		}
		// Each restored value is applied only when non-empty, so a field the user already set is
		// not blanked.
		if (or != null && !or.equals(""))
			relationTV.setText(or);
		if (opath != null && !opath.equals("")) {
			path = opath;
		}
		if (onickname != null && !onickname.equals("")) {
			babyName.setText(onickname);
		}
		if (obirthday != null && !obirthday.equals("")) {
			babyBir.setText(obirthday);
		}
		if (osex != null && !osex.equals("")) {
			babySex.setText(osex);
		}
		// The photo preview is reloaded from the restored path, because the ImageView's content
		// does not travel in the extras.
		if (opath != null && !opath.equals("")) {
			setImageBitmap(babyImg, opath);
		}
	}

	/**
	 * 选择性弹出框
	 */
	private void showSexDialog() {
		// The custom layout is set on the window after show(), so the dialog's own content setup
		// does not replace it.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.chose_sex_dialog);
		ImageView s1 = (ImageView) window.findViewById(R.id.s1);
		ImageView s2 = (ImageView) window.findViewById(R.id.s2);
		String bs = babySex.getText().toString();
		// The radio images mirror the current choice; when no sex is set yet, both show as off.
		if (bs.equals("男")) {
			s1.setImageResource(R.drawable.btn_radio_on);
			s2.setImageResource(R.drawable.btn_radio_off);
		} else if (bs.equals("女")) {
			s2.setImageResource(R.drawable.btn_radio_on);
			s1.setImageResource(R.drawable.btn_radio_off);
		} else {
			s1.setImageResource(R.drawable.btn_radio_off);
			s2.setImageResource(R.drawable.btn_radio_off);
		}
		LinearLayout maleLL = (LinearLayout) window.findViewById(R.id.sex1);
		maleLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				babySex.setText("男");
			}
		});
		LinearLayout femaleLL = (LinearLayout) window.findViewById(R.id.sex2);
		femaleLL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				babySex.setText("女");
			}
		});
	}

	/**
	 * 选择性弹出框
	 */
	private void showPhotoDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.chose_photo_dialog);
		LinearLayout c1LL = (LinearLayout) window.findViewById(R.id.chose1);
		c1LL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Opens any app that returns an image; its result comes back with request code
				// SELECT_PIC_BY_PICK.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, SELECT_PIC_BY_PICK);
			}
		});
		LinearLayout c2LL = (LinearLayout) window.findViewById(R.id.chose2);
		c2LL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				takePhoto();
			}
		});
	}

	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result skips everything below, so path keeps its earlier value.
		if (resultCode == RESULT_OK)// 返回成功
		{
			if (requestCode == SELECT_PIC_BY_PICK) {
				// Asks MediaStore for the DATA column, which holds the file path. If the column is
				// missing or the cursor is empty, path keeps its previous value.
				Uri uri = data.getData();
				String[] pojo = { MediaStore.Images.Media.DATA };
				cursor = managedQuery(uri, pojo, null, null, null);
				if (cursor != null) {
					int columnIndex = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					if (columnIndex >= 0 && cursor.moveToFirst())
						path = cursor.getString(columnIndex);
				}
			} else if (requestCode == SELECT_PIC_BY_TACK) {
				String[] pojo = { MediaStore.Images.Media.DATA };
				cursor = managedQuery(photoUri, pojo, null, null, null);
				if (cursor != null) {
					int columnIndex = cursor
							.getColumnIndexOrThrow(pojo[0]);
					cursor.moveToFirst();
					path = cursor.getString(columnIndex);
				}
			}
			if (path != null) {
				
				// Takes the text after the last dot and lowercases it; for example
				// "/sdcard/DCIM/a.JPG" gives "jpg", which is accepted. With no dot, lastIndexOf
				// returns -1 and the whole path is compared.
				String end = path
						.substring(path.lastIndexOf(".") + 1, path.length())
						.toLowerCase();
				if (end.equals("jpg") || end.equals("gif")
						|| end.equals("png") || end.equals("jpeg")) {
					setImageBitmap(babyImg, path);
				} else {
					DisplayToast("文件格式不正确。");
				}
			} else {
				DisplayToast("文件路径不正确。");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 设置图片
	 * 
	 * @param img
	 * @param url
	 */
	private void setImageBitmap(ImageView img, String url) {
		try {
			File file = new File(url);
			Uri uri = Uri.fromFile(file);
			ImageLoader.getInstance().displayImage(uri.toString(), img);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存并更新框
	 */
	private void saveUpdate() {
		// The reply is reported with a request tag to onAPIDataSuccess or onAPIDataFailure.
		memberService.sendAddBaby(relation);
	}

	/**
	 * 上传成功
	 */
	@Override
	public void onUploadDone(int responseCode, String message) {
		// Passes the response code and message to the UI thread as an UPLOAD_FILE_DONE message.
		progressDialog.dismiss();
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	/**
	 * 上传头像
	 */
	private void toUploadFile() {
		// Form field name the file part is sent under.
		String fileKey = "pic";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		uploadUtil.setOnUploadProcessListener(BabyAddActivity.this);

		Map<String, String> params = new HashMap<String, String>();
		// A stored password is sent if it is non-empty; otherwise the third-party origin and id
		// are sent in its place.
		if (JsonUtil.getUserPsd() != null
				&& !JsonUtil.getUserPsd().equals("")) {
			params.put("UserPsd", "" + JsonUtil.getUserPsd());
		} else {
			params.put("ThirdOrigin", JsonUtil.getThirdOrigin());
			params.put("ThirdId", JsonUtil.getThirdId());
		}
		params.put("UserId", "" + JsonUtil.getUserId());
		params.put("usefor", "2");
		// The baby id comes from the shared ParameterConfig.relation, not from this screen's
		// relation field, so that shared value must already hold the new baby when the upload
		// starts.
		params.put("BId", "" + ParameterConfig.relation.getBaby().getId());
		// This activity is the progress listener, so initUpload, onUploadProcess and onUploadDone
		// are called back here.
		memberService.sendImagesUpload(path,
				fileKey, "http://www.babyapp.example/mumu3/Upload", params,
				BabyAddActivity.this);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		// Forwards the uploaded byte count to the handler instead of touching views from the
		// caller's thread.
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
	 * 拍照
	 */
	private void takePhoto() {
		// The camera writes into an external MediaStore entry, so the capture is offered only when
		// external storage is mounted.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			// 激活相机
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			// Inserting empty ContentValues creates a new image row. Its URI is given as
			// EXTRA_OUTPUT so the camera saves the full image there and onActivityResult can look
			// up the path.
			photoUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			// 开启一个带有返回值的Activity，请求码为SELECT_PIC_BY_TACK
			startActivityForResult(intent, SELECT_PIC_BY_TACK);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		} else {
			Toast.makeText(BabyAddActivity.this, "内存卡不存在", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * 网络控制回调 QAddBabyTag
	 */
	@Override
	public void onAPIDataSuccess(String requestTag) {
		// Only the add-baby tag moves the flow on; any other success tag is ignored.
		if (requestTag.equals("QAddBabyTag"))// 添加成功
		{
			// The photo-or-finish choice runs on a worker thread, which then posts its decision
			// back through the handler.
			Thread thread = new Thread(new UpdateInfoHandle());
			thread.start();
		}
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// A network error is recognised by its exact message text and is checked before the
		// request tag.
		if (error.equals("网络可能出问题，请重试.")) {
			DisplayToast("网络可能出问题，请重试.");
		} else if (requestTag.equals(MemberService.QAddBabyTag)) {// 服务器没有添加
			handler.sendEmptyMessage(TO_UPDATE_F);
		} else {
			// Any other failure leads to the same navigation as a successful finish: a toast, the
			// main screen, then finish.
			DisplayToast("添加宝贝成功！开始添加宝贝记录吧~");
			Intent intent = new Intent();
			intent.setClass(BabyAddActivity.this, MainFramentActvity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}

	/**
	 * Decides on the worker thread whether a photo upload follows the successful add.
	 */
	class UpdateInfoHandle implements Runnable {

		@Override
		public void run() {
			// A non-empty path starts the upload; otherwise the flow ends right away with
			// UPLOAD_FILE_DONE.
			if (path != null && !path.equals("")) {
				Message msg = Message.obtain();
				msg.what = TO_UPLOAD_FILE;
				handler.sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = UPLOAD_FILE_DONE;
				handler.sendMessage(msg);
			}
		}
	}
}

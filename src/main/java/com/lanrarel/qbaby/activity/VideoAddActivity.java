/*
 * Builds and publishes a video journal entry: the screen takes a video path from its launch extras
 * or from VideoTakeActivity, shows a thumbnail, and collects text with face icons, a date, a tag
 * and a visibility range. Saving sends an add-jour request through MemberService. On success the
 * returned jour id drives two things: a handler message that returns the id, broadcasts
 * "uploadaction" and finishes, and an upload of the video and its saved thumbnail. All UI work is
 * routed through the shared handler, which also shows a score toast for any message carrying coin
 * or level gains.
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
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.model.ScoresResult;
import com.lanrarel.qbaby.activity.model.Tag;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.DateUtil;
import com.lanrarel.qbaby.activity.utils.FaceTool;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered with MemberService as its QActivityListener, so request results come back through
 * onAPIDataSuccess and onAPIDataFailure.
 */
public class VideoAddActivity extends BaseActivity implements
		OnTouchListener, OnUploadProcessListener, QActivityListener {

	private Button videoBtn;
	private EditText textET;
	private Button faceBtn;
	private Button timeBtn;
	private Button tagBtn;
	private String curTime = "";
	/**
	 * TO_UPLOAD_FILE is used both as a handler message code and as the request code for
	 * VideoTakeActivity, so the two meanings share the value 2.
	 */
	protected static final int TO_ADD_JOUR = 1;
	public static final int TO_UPLOAD_FILE = 2;
	protected static final int UPLOAD_FILE_DONE = 3;
	private static final int UPLOAD_INIT_PROCESS = 4;
	private static final int UPLOAD_IN_PROCESS = 5;
	protected static final int ADD_JOUR_F = 6;
	/**
	 * TagListActivity must answer with result code 11 as well, since onActivityResult checks both
	 * codes against this value.
	 */
	private static final int SELECT_TAG = 11;

	private GridView faceGV;
	private LinearLayout faceLL;
	private ImageView delfaceBtn;
	private LinearLayout videoLL;
	private VideoView videoView;
	private Button rangeBtn;
	private ImageView clsvideoBtn;
	private DatabaseHelper db;
	private User user;
	private Jour jour;
	private MemberService memberService;
	/**
	 * Local path or URI string of the chosen video; the save button refuses to publish while it is
	 * null or empty.
	 */
	private String strVideoPath;
	private Tag tag;
	private ImageView imgView;
	/**
	 * Path of the saved thumbnail, or null; when set, toUploadFile sends two files instead of one.
	 */
	private String videoImg = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jour_add_v);

		// 创建服务
		memberService = new MemberService(this, this);
		db = new DatabaseHelper(this);
		user = db.getUser();
		setTitle(R.string.add_jour);
		setLeftMenuBack();
		// The save action only queues TO_ADD_JOUR; the jour itself is built on the handler in
		// saveJour.
		setRightMenu("保存", new View.OnClickListener() {
			public void onClick(View v) {
				if (strVideoPath == null || strVideoPath.equals("")) {
					DisplayToast("请先添加内容，才能发表~");
				} else {
					handler.sendEmptyMessage(TO_ADD_JOUR);
				}
			}
		});
		// When tags must be fetched first, initView is deferred until the tag request answers,
		// because both API callbacks call initView.
		if (TagUtil.isGetTag(this)) {
			memberService.sendGetTags();
		} else {
			initView();
		}
	}

	/**
	 * Wires every view and listener; it reads the launch extras again on each call, so a video
	 * passed in the intent is re-thumbnailed each time it runs.
	 */
	private void initView() {
		textET = (EditText) findViewById(R.jour.text);

		rangeBtn = (Button) findViewById(R.jour.range);
		rangeBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showRangeDialog();
			}

		});

		tagBtn = (Button) findViewById(R.jour.tag);
		tagBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(VideoAddActivity.this,
						TagListActivity.class);
				Bundle bundle = new Bundle();
				// backTo 1 is passed to TagListActivity, which is expected to return the chosen
				// Tag under "tag".
				bundle.putInt("backTo", 1);
				intent.putExtras(bundle);
				startActivityForResult(intent, SELECT_TAG);
			}
		});

		videoLL = (LinearLayout) findViewById(R.id.video_ll);
		videoView = (VideoView) findViewById(R.id.videoView);
		imgView = (ImageView) findViewById(R.jour.video_img);

		// 获取意图对象
		Intent intent = getIntent();

		// 获取intent对象中的bundle对象
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			strVideoPath = bundle.getString("strVideoPath");
			// The thumbnail bitmap is both saved to a file for upload and shown as the image view
			// background.
			Bitmap bm = MediaUtil.createVideoThumbnail(strVideoPath);
			videoImg = ImageUtil.saveVideoImg(bm);
			Drawable drawable = new BitmapDrawable(getResources(), bm);
			imgView.setBackgroundDrawable(drawable);
			videoView.setVideoURI(Uri.parse(strVideoPath));
		}

		videoBtn = (Button) findViewById(R.jour.video);
		videoBtn.setOnClickListener(myShowAlertDialog);
		imgView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// faceLL is assigned further down in this method, but the click can only run after
				// initView returns, so it is set by then.
				videoLL.setVisibility(View.VISIBLE);
				faceLL.setVisibility(View.GONE);

				// An empty listener makes the panel clickable, so taps on it are consumed instead
				// of reaching views behind it.
				videoLL.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
					}
				});

				videoView.setMediaController(new MediaController(
						VideoAddActivity.this));
				videoView.requestFocus();
				videoView.start();
			}
		});

		clsvideoBtn = (ImageView) findViewById(R.id.video_cls);
		clsvideoBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// While the video plays the close button does nothing; the panel is hidden only
				// when playback has stopped.
				if (videoView.isPlaying()) {

				} else {
					videoLL.setVisibility(View.INVISIBLE);
				}
			}
		});

		faceLL = (LinearLayout) findViewById(R.id.face);
		faceGV = (GridView) findViewById(R.id.face_grid);
		ArrayList<HashMap<String, Object>> lstImageItem = FaceTool.getFaceMap();
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,
				R.layout.grid_item, new String[] { "Image" },
				new int[] { R.item.grid_pic });
		faceGV.setAdapter(saImageItems);
		faceGV.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				GridView gridView = (GridView) parent;
				@SuppressWarnings("unchecked")
				HashMap<String, Object> item = (HashMap<String, Object>) gridView
						.getItemAtPosition(position);

				// Builds a span showing the face image with its name as text; a null span leaves
				// the text unchanged.
				SpannableString ss = FaceTool.getFaceSpanStr(
						VideoAddActivity.this, (Integer) item.get("Image"),
						(String) item.get("Name"));

				// 光标开始位置
				int index;
				// 光标结束位置
				int end;
				if (ss != null) {
					index = textET.getSelectionStart();
					end = textET.getSelectionEnd();
					textET.getText().toString();
					Editable ea = textET.getEditableText();
					// A selection is replaced: with selection 3 to 7 the four characters are
					// deleted, then the face is inserted at 3; with no selection index equals end
					// and the face is only inserted at the cursor.
					if (index != end) {
						ea.delete(index, end);
					}
					ea.insert(index, ss);
				}
				faceLL.setVisibility(View.INVISIBLE);
			}
		});
		faceBtn = (Button) findViewById(R.jour.face);
		faceBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				faceLL.setVisibility(View.VISIBLE);
				faceLL.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
					}
				});
			}
		});
		delfaceBtn = (ImageView) findViewById(R.id.face_del);
		delfaceBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				faceLL.setVisibility(View.GONE);
			}
		});

		timeBtn = (Button) findViewById(R.jour.time);

		curTime = timeBtn.getText().toString();
		// An empty time button is filled with the current date, which saveJour later sends as the
		// jour date.
		if (curTime == null || curTime.equals("")) {
			curTime = DateUtil.getCurDate();
			timeBtn.setText(curTime);
		}
		timeBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				DatePickDialogUtil datePicKDialog = new DatePickDialogUtil(
						VideoAddActivity.this, timeBtn.getText().toString());
				datePicKDialog.datePicKDialog(timeBtn);
			}
		});
	}

	View.OnClickListener myShowAlertDialog = new View.OnClickListener() {
		public void onClick(View v) {
			new AlertDialog.Builder(VideoAddActivity.this)
					.setTitle(R.string.alert_title)
					.setItems(R.array.items_v_dialog,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Item 0 opens VideoTakeActivity and its result arrives in
									// onActivityResult under TO_UPLOAD_FILE; item 1 only closes
									// the dialog.
									switch (which) {
									case 0:
										dialog.dismiss();
										Intent intent = new Intent();
										intent.setClass(VideoAddActivity.this,
												VideoTakeActivity.class);
										startActivityForResult(intent,
												TO_UPLOAD_FILE);
										break;
									case 1:
										dialog.dismiss();
										break;
									}
								}
							}).show();
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.what selects the action; every message, handled here or not, then passes through
			// DisplayScoresToast.
			switch (msg.what) {
			case TO_ADD_JOUR:
				saveJour();
				break;
			case TO_UPLOAD_FILE:
				Bundle dataBundle = msg.getData();
				// The jour id stored here is also what playHandle uploads against.
				id = dataBundle.getLong("jourId");

				Intent intent = new Intent();
				intent.putExtra("NewjourId", id);
				intent.putExtra("videoImg", videoImg);
				// Result code 18 carries the new jour id and thumbnail path back to the caller
				// before the screen finishes.
				VideoAddActivity.this.setResult(18, intent);
				Intent it = new Intent();
				// The "uploadaction" broadcast sends isup "1" here; onAPIDataFailure sends isup
				// "0" on the same action.
				it.setAction("uploadaction");
				it.putExtra("isup", "1");
				VideoAddActivity.this.sendBroadcast(it);

				VideoAddActivity.this.finish();
				break;
			case ADD_JOUR_F:
				DisplayToast("保存失败！T_T ");
				break;
			}
			DisplayScoresToast(msg);
			super.handleMessage(msg);
		}
	};

	/**
	 * Returning false leaves every touch event unconsumed so normal view handling continues.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Binds the path to the video view, adds playback controls and starts playing.
	 */
	private void playVideo() {
		if (strVideoPath != null && strVideoPath != "") {
			videoView.setVideoURI(Uri.parse(strVideoPath));
			videoView.setMediaController(new MediaController(this));
			videoView.requestFocus();
			videoView.start();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new recording replaces the path, thumbnail file and preview, and the video view is
		// rebound to the new URI.
		if (requestCode == TO_UPLOAD_FILE && resultCode == RESULT_OK) {
			strVideoPath = data.getExtras().getString("strVideoPath");
			Bitmap bm = MediaUtil.createVideoThumbnail(strVideoPath);
			videoImg = ImageUtil.saveVideoImg(bm);
			Drawable drawable = new BitmapDrawable(getResources(), bm);

			imgView.setBackgroundDrawable(drawable);
			videoView.setVideoURI(Uri.parse(strVideoPath));
		} else if (requestCode == SELECT_TAG && resultCode == SELECT_TAG) {
			Bundle dataBundle = data.getExtras();
			tag = (Tag) dataBundle.getSerializable("tag");
			if (tag != null) {
				// Tags whose fId is 2 get "第一次" put in front of their name on the button.
				if (tag.getfId() == 2) {
					tagBtn.setText("第一次" + tag.getName());
				} else {
					tagBtn.setText(tag.getName());
				}
			}
		}
	}

	/**
	 * Builds the jour from the current widgets and sends it; the reply arrives asynchronously in
	 * onAPIDataSuccess under the "QAddJourTag" tag.
	 */
	private void saveJour() {
		jour = new Jour();
		// Type 4 matches the "usefor" value 4 sent with the upload parameters.
		jour.setType(4);
		jour.setTextDesp(textET.getText().toString());
		jour.setJourWhen(timeBtn.getText().toString());
		Baby b = new Baby();
		// The baby id comes from the global ParameterConfig relation, so that relation must be
		// loaded before saving.
		b.setId(ParameterConfig.relation.getBaby().getId());
		jour.setBaby(b);

		// Visibility is taken from the button label: "仅自己" gives -1, "宝爸宝妈" gives -2, and any
		// other label, including "所有人", gives 0.
		if (rangeBtn.getText().toString().equals("仅自己")) {
			jour.setVisibleRange(-1);
		} else if (rangeBtn.getText().toString().equals("宝爸宝妈")) {
			jour.setVisibleRange(-2);
		} else {
			jour.setVisibleRange(0);
		}

		// Only the user id is copied into a fresh User object before it is attached to the jour.
		User u = new User();
		u.setId(user.getId());
		jour.setUser(u);
		if (tag != null) {
			jour.setTag(tag);
		}

		memberService.sendAddJour(jour);
	}

	/**
	 * Runnable form of the add request; the message it posts holds no data bundle.
	 */
	class AddJourHandle implements Runnable {
		public void run() {
			Message msg = Message.obtain();
			msg.what = TO_UPLOAD_FILE;
			memberService.sendAddJour(jour);

			handler.sendMessage(msg);
		}
	}

	/**
	 * Upload callbacks only post messages, so any view change they cause happens on the handler's
	 * thread.
	 */
	public void onUploadDone(int responseCode, String message) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	/**
	 * Uploads for the id held in the id field, so it must run after the handler has stored the
	 * jour id.
	 */
	class playHandle implements Runnable {
		public void run() {
			toUploadFile(id);
		}
	}

	private long id;

	/**
	 * Requires saveJour to have run, because the date and baby id are read from the jour field.
	 */
	private void toUploadFile(long jourId) {
		String fileKey = "pic";
		UploadUtil uploadUtil = UploadUtil.getInstance();
		// 设置监听器监听上传状态
		uploadUtil.setOnUploadProcessListener(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("jourId", jourId + "");
		params.put("when", jour.getJourWhen());
		params.put("BId", jour.getBaby().getId() + "");
		params.put("UserId", JsonUtil.getUserId() + "");

		// Without a stored password the upload authenticates with the third-party origin and id;
		// otherwise the password is sent.
		if (JsonUtil.getUserPsd() == null || JsonUtil.getUserPsd().equals("")) {
			params.put("ThirdOrigin", JsonUtil.getThirdOrigin());
			params.put("ThirdId", JsonUtil.getThirdId());
		} else {
			params.put("UserPsd", JsonUtil.getUserPsd() + "");
		}
		params.put("usefor", "4");

		// With a thumbnail the video is uploaded first and then the thumbnail, each as a separate
		// request with the same key and parameters.
		if (videoImg != null) {
			ArrayList<ImageBean> medias = new ArrayList<ImageBean>();

			ImageBean bean = new ImageBean();
			bean.setPath(strVideoPath);
			medias.add(bean);

			ImageBean bean1 = new ImageBean();
			bean1.setPath(videoImg);
			medias.add(bean1);

			uploadFile(medias, fileKey, "http://www.media-host.example/mumu3/Upload", params);
		} else {
			uploadFile(strVideoPath, fileKey, "http://www.media-host.example/mumu3/Upload", params);
		}
	}

	/**
	 * 单个文件上传
	 * 
	 * @param filePath
	 * @param fileKey
	 * @param RequestURL
	 * @param param
	 */
	public void uploadFile(String filePath, String fileKey, String RequestURL,
			Map<String, String> param) {
		// A null path sends nothing; any exception is printed and swallowed, so failures never
		// reach the caller.
		if (filePath == null) {
			return;
		}
		try {
			File file = new File(filePath);
			uploadFiles(file, fileKey, RequestURL, param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 多个文件上传
	 * 
	 * @param imageBeans
	 * @param fileKey
	 * @param RequestURL
	 * @param param
	 */
	public void uploadFile(ArrayList<ImageBean> imageBeans, String fileKey,
			String RequestURL, Map<String, String> param) {
		// An empty or null list uploads nothing; an exception stops the loop, so files after the
		// failing one are not sent.
		if (imageBeans == null || imageBeans.size() == 0) {
			return;
		}
		int size = imageBeans.size();
		try {
			for (int i = 0; i < size; i++) {
				ImageBean img = imageBeans.get(i);
				File file = new File(img.getPath());
				uploadFiles(file, fileKey, RequestURL, param);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void uploadFiles(File file, String fileKey, String RequestURL,
			Map<String, String> param) {
		if (file == null) {
			return;
		}
		// Files that do not exist on disk are skipped without any message.
		if (file.exists()) {
			memberService.sendImageUpload(file, fileKey, RequestURL, param);
		}
	}

	/**
	 * Posts the uploaded byte count in arg1 under UPLOAD_IN_PROCESS.
	 */
	public void onUploadProcess(int uploadSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
		handler.sendMessage(msg);
	}

	/**
	 * Posts the total file size in arg1 under UPLOAD_INIT_PROCESS.
	 */
	public void initUpload(int fileSize) {
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
		handler.sendMessage(msg);
	}

	/**
	 * 选择访问权限的对话框
	 */
	private void showRangeDialog() {
		// The dialog is shown before its content is set, because its window content is replaced
		// after show.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.chose_range_dialog);

		LinearLayout c1LL = (LinearLayout) window.findViewById(R.id.chose1);
		c1LL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// Each choice only sets the button label; saveJour later turns that label into the
				// visibility value.
				VideoAddActivity.this.rangeBtn.setText("所有人");
			}
		});
		LinearLayout c2LL = (LinearLayout) window.findViewById(R.id.chose2);
		c2LL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				VideoAddActivity.this.rangeBtn.setText("仅自己");
			}
		});
		LinearLayout c3LL = (LinearLayout) window.findViewById(R.id.chose3);
		c3LL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				VideoAddActivity.this.rangeBtn.setText("宝爸宝妈");
			}
		});
	}

	public void onAPIDataSuccess(String requestTag) {
		// Only the add-jour reply uploads; the jour id from the scores result feeds both the
		// finishing message and the upload.
		if (requestTag.equals("QAddJourTag")) {
			ScoresResult sr = memberService.getScoresResult();
			Message msg = Message.obtain();
			msg.what = TO_UPLOAD_FILE;
			Bundle dataBundle = new Bundle();
			// Coins, level scores and the action label ride in the same bundle so
			// DisplayScoresToast can show them when the handler runs.
			dataBundle.putLong("jourId", sr.getjId());
			dataBundle.putInt("AddCoins", sr.getAddCoins());
			dataBundle.putInt("AddLevelScores", sr.getAddLevelScores());
			dataBundle.putString("Action", "发记录");
			msg.setData(dataBundle);
			handler.sendMessage(msg);

			toUploadFile(sr.getjId());
		}
		initView();
	}

	public void onAPIDataFailure(String error, String requestTag) {
		// Network errors are toasted, the error "成功" broadcasts isup "0", and any other error is
		// silent.
		if (error.equals("网络可能出问题，请重试.")) {
			DisplayToast("网络可能出问题，请重试.");
		} else if (error.equals("成功")) {
			Intent intent = new Intent();
			intent.setAction("uploadaction");
			intent.putExtra("isup", "0");
			sendBroadcast(intent);
		}
		// After a failed add request the views are not rebuilt; after any other failed request,
		// such as the tag fetch, initView still runs.
		if (!"QAddJourTag".equals(requestTag)) {
			initView();
		}
	}

	/**
	 * Missing keys read as 0 and a missing action as null, so messages without score data show no
	 * toast.
	 */
	public void DisplayScoresToast(Message message) {
		if (message != null && message.getData() != null) {
			int AddCoins = message.getData().getInt("AddCoins");
			int AddLevelScores = message.getData().getInt("AddLevelScores");
			String Action = message.getData().getString("Action");
			// The toast appears if either gain is positive, for example 0 coins and 5 scores shows
			// "+0" and "+5".
			if (AddCoins > 0 || AddLevelScores > 0) {
				View toastView = LayoutInflater.from(this).inflate(
						R.layout.toast_scores, null);
				TextView tv = (TextView) toastView.findViewById(R.id.action);
				tv.setText(Action);

				TextView tv1 = (TextView) toastView.findViewById(R.id.addcoins);
				tv1.setText("+" + AddCoins);
				TextView tv2 = (TextView) toastView
						.findViewById(R.id.addscores);
				tv2.setText("+" + AddLevelScores);

				Toast toast = new Toast(this);
				toast.setView(toastView);
				// The toast sits at the top of the screen, shifted 400 pixels down.
				toast.setGravity(Gravity.TOP, 0, 400);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
}

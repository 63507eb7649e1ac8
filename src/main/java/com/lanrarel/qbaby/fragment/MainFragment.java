/*
 * Shows the main screen: a paged list of journal entries for the current default baby, with a
 * header row of family portraits, the baby's age and shortcut buttons. onCreateView picks the
 * layout from the login state. Logged-out users get register and login buttons. Logged-in users
 * with no baby id go to the no-baby screen. Everyone else gets the list and header, and the first
 * page is requested through MemberService. MemberService answers through onAPIDataSuccess and
 * onAPIDataFailure with a request tag, and setData appends each page to plist for the adapter.
 * Scrolling to the end loads the next page. Pull-to-refresh and "uploadaction" broadcasts reset
 * plist and page and reload page one.
 */
package com.lanrarel.qbaby.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.BabyEditActivity;
import com.lanrarel.qbaby.activity.BabyFriendsActivity;
import com.lanrarel.qbaby.activity.BabyInfoActivity;
import com.lanrarel.qbaby.activity.BabyListActivity;
import com.lanrarel.qbaby.activity.InventCodeActivity;
import com.lanrarel.qbaby.activity.JourAddActivity;
import com.lanrarel.qbaby.activity.JourSearchActivity;
import com.lanrarel.qbaby.activity.QBabyApplication;
import com.lanrarel.qbaby.activity.RegisterActivity;
import com.lanrarel.qbaby.activity.VideoAddActivity;
import com.lanrarel.qbaby.activity.VideoTakeActivity;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Baby;
import com.lanrarel.qbaby.activity.model.Config;
import com.lanrarel.qbaby.activity.model.Jour;
import com.lanrarel.qbaby.activity.model.Page;
import com.lanrarel.qbaby.activity.model.PagedObject;
import com.lanrarel.qbaby.activity.model.User;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.DateUtil;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.IntentUtils;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.activity.utils.QToast;
import com.lanrarel.qbaby.activity.utils.SharedPreferencesUtils;
import com.lanrarel.qbaby.adapter.MainlistAdapter;
import com.lanrarel.qbaby.base.BaseFragment;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.stickyheadergridview.SelectPicActivity;
import com.lanrarel.qbaby.view.CircleImageView;
import com.lanrarel.qbaby.view.JumpingBeans;
import com.lanrarel.qbaby.view.SoundPlayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class MainFragment extends BaseFragment implements OnScrollListener,
		QActivityListener {
	/**
	 * Result code checked in onActivityResult: when a child screen returns it, the comment count
	 * of the list item at the returned "position" is replaced with "commentnum".
	 */
	public static int upnumber = 22;
	private View mMainView;
	private MemberService memberService;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView listView;
	private MainlistAdapter adapter;
	/**
	 * plist holds every entry loaded so far and is what the adapter shows; jours holds only the
	 * page most recently received.
	 */
	private List<Jour> plist = new ArrayList<Jour>();
	private List<Jour> jours = new ArrayList<Jour>();
	private PagedObject pagedObject;
	/**
	 * One past the last visible row, counting the header view, as set by onScroll;
	 * onScrollStateChanged compares it with the adapter count to detect the bottom.
	 */
	private int lastItem = 0;
	/**
	 * Paging state sent with every request; setData replaces it with the server's page, and
	 * refreshes swap in a fresh Page to start again from page one.
	 */
	private Page page = new Page();
	/**
	 * Set when a next-page request is sent and cleared on its success or on any failure, so
	 * scrolling cannot queue a second request for the same page.
	 */
	private boolean isLoading = false;
	private long newjourId = 0;
	/**
	 * Total file count of the upload being tracked, taken from the first progress broadcast; 0
	 * means no upload is being tracked.
	 */
	private int uptag = 0;
	private String videoImg = null;
	private JumpingBeans jumpingBeans1;
	private FrameLayout firstNote;
	private View line;
	// Main变量
	private int defaultBabyId = -1;
	private boolean isLogin = false;
	/**
	 * Keeps the first-journal hint to one showing per fragment instance, alongside the flag stored
	 * in the database.
	 */
	private boolean isNoted = false;
	private DatabaseHelper db;
	private User user;
	private Uri photoUri;
	private SoundPlayer soundPlayer;
	/**
	 * Blocks overlapping pull-to-refresh requests; it is cleared by a 2-second timer, not by the
	 * server response.
	 */
	private Boolean isRefreshing = false;
	private CircleImageView maHead;
	private CircleImageView paHead;
	private CircleImageView babyHead;
	private TextView babyBirth;
	private RelativeLayout top_bg;
	private TextView tv;
	private Button rgBtn;
	private Button lfBtn;
	private TextView upload;
	private TextView btn_album;
	private TextView btn_search;
	private TextView btn_friends;
	private TextView btn_binfo;
	private View main_head;
	private ImageView headimage;
	private TextView headtv;
	LinearLayout inviteLL;
	ImageView inviteDel;
	TextView inviteTV;
	/**
	 * firstImage is the newest image path found by getFirstImages; lodfirstImage is the path saved
	 * under "first" in "api_new" the last time the header import button was tapped.
	 */
	private String firstImage = null;
	private String lodfirstImage;
	private String babyBirthday;
	private MyBroadcastReciver uploadReceiver;

	/**
	 * Receives the message posted by the scanning thread in getFirstImages and runs on the looper
	 * of the thread that built the fragment, so it can touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Matching paths mean no image is newer than the one seen at the last batch import, so
			// the badge is hidden and the text reads "batch import photos"; otherwise the text
			// announces new photos.
			if (lodfirstImage.equals(firstImage)) {
				headimage.setVisibility(View.GONE);
				headtv.setText("批量导入照片");
			} else {
				headimage.setVisibility(View.VISIBLE);
				headtv.setText("发现新照片，马上导入");
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registers the host activity with the application object.
		QBabyApplication.getInstance().addActivity(getActivity());
		memberService = new MemberService(getActivity(), this);
		db = new DatabaseHelper(getActivity());
		// Read once per view creation; the header button writes the new value, but the comparison
		// in mHandler keeps using this copy.
		lodfirstImage = SharedPreferencesUtils.getStringValueByKey("first",
				"api_new");
		// The receiver listens for upload progress under the action "uploadaction"; it is
		// registered on the activity here and unregistered in onDestroyView.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("uploadaction");
		uploadReceiver = new MyBroadcastReciver();
		getActivity().registerReceiver(uploadReceiver, intentFilter);
		isLogin = db.isLogin();
		user = db.getUser();
		if (isLogin) {
			// Besides returning the user type, checkUserType reads the fragment arguments and sets
			// defaultBabyId, newjourId and videoImg as side effects.
			this.checkUserType();
			if (this.checkUserType() == 0) {
				// 绑定孩子和亲友
				IntentUtils.enterNobabyActivity(getActivity());
			} else {
				// findView must run before setTitle, because setTitle looks up header and title
				// views inside mMainView.
				mMainView = inflater.inflate(R.layout.activity_main, container,
						false);
				findView();
				setTitle();
				// 获取宝宝日志
				if (defaultBabyId > 0) {
					memberService.sendDefaultBaby(defaultBabyId, page);
				}
			}
			// Clears the shared static ParameterConfig.SR_LOG whenever a logged-in user reaches
			// this screen.
			if (ParameterConfig.SR_LOG != null) {
				ParameterConfig.SR_LOG = null;
			}
		} else {
			// Logged-out layout: no list is built, only links to registration and login.
			mMainView = inflater.inflate(R.layout.jour_add_user, container,
					false);
			setTitle(mMainView, "记录");
			removeLeftMenu(mMainView);
			ImageButton btn = (ImageButton) mMainView
					.findViewById(R.id.register_btn);
			btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							RegisterActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});
			ImageButton login = (ImageButton) mMainView
					.findViewById(R.id.login_btn);
			login.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					IntentUtils.enterLoginActivity(getActivity());
				}
			});
		}
		// In the no-baby branch mMainView is never inflated, so null is returned there.
		return mMainView;
	}

	private void findView() {
		// The header is added before any adapter is set, as ListView requires on older Android
		// versions; setAdapter(null) lets the header show before the first page arrives.
		main_head = creatHeadLayout();
		listView = (ListView) mMainView.findViewById(R.id.main_list);
		listView.setOnScrollListener(this);
		listView.setBackgroundResource(R.drawable.bg_12);
		listView.addHeaderView(main_head);
		listView.setAdapter(null);
		swipeRefreshLayout = (SwipeRefreshLayout) mMainView
				.findViewById(R.id.main_refreshlayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.main_one,
				R.color.main_two, R.color.main_three, R.color.main_fore);
		swipeRefreshLayout.setOnRefreshListener(refreshListener);
	}

	/**
	 * Rebuilds the title bar and header from ParameterConfig.relation. It does nothing unless the
	 * user is logged in, has a baby id above 0 and a relation with a baby. It runs on resume,
	 * after the default-baby load, after QGetBabyTag and on result code 20.
	 */
	private void setTitle() {
		if (isLogin && defaultBabyId > 0) {
			setLeftMenu(mMainView, "切换", R.drawable.btn_select,
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), BabyListActivity.class);
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.slide_in_right, R.anim.slide_out_left);
						}
					});
			if (ParameterConfig.relation != null) {
				Baby baby = ParameterConfig.relation.getBaby();
				if (baby != null) {
					String nickname = baby.getNickname();
					babyBirthday = baby.getBirthday();
					if (nickname != null && !nickname.equals("")) {
						setTitle(mMainView, nickname);
					}
					babyHead = (CircleImageView) mMainView
							.findViewById(R.id.baby_head);
					upload = (TextView) mMainView.findViewById(R.id.head_upload);
					String pic = baby.getPortraitUrl();
					// Server paths are prefixed with the base value in the first config row.
					if (pic != null && !pic.equals("")) {
						ImageLoader.getInstance().displayImage(
								((Config) db.getConfigs().get(0)).getKeyValue()
										+ pic, babyHead);
					}
					// A path starting with "file" is a local URI, so it is displayed as it stands;
					// this second call replaces the prefixed load just started above.
					if (pic != null && pic.length() > 4
							&& (pic.substring(0, 4)).equals("file")) {
						ImageLoader.getInstance().displayImage(pic, babyHead);
					}
					// Creators and parents can edit the baby (request code 20); other relatives
					// only see the read-only info screen.
					if (ParameterConfig.relation != null
							&& (ParameterConfig.relation.getIsCreater() == 1 || ParameterConfig.relation
									.getIsParent() == 1)) {
						babyHead.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										BabyEditActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("Relationship",
										ParameterConfig.relation);
								intent.putExtras(bundle);
								// Started on the activity, so the result goes to the host
								// activity's onActivityResult rather than straight to this
								// fragment.
								getActivity().startActivityForResult(intent, 20);
								getActivity().overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
							}
						});
					} else {
						babyHead.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										BabyInfoActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("babyId", defaultBabyId);
								intent.putExtras(bundle);
								getActivity().startActivity(intent);
								getActivity().overridePendingTransition(
										R.anim.slide_in_right,
										R.anim.slide_out_left);
							}
						});
					}
					maHead = (CircleImageView) mMainView.findViewById(R.id.mo_head);
					// When the mother is linked her portrait is shown; otherwise creators and
					// parents can tap the empty head to invite her. The father's head below
					// follows the same rule.
					if (baby.getMaId() != null && !baby.getMaId().equals("")) {
						pic = baby.getMaPortraitUrl();
						if (pic != null && !pic.equals(""))
							ImageLoader.getInstance().displayImage(
									((Config) db.getConfigs().get(0))
											.getKeyValue() + pic, maHead);
					} else {
						if (ParameterConfig.relation.getIsCreater() == 1
								|| ParameterConfig.relation.getIsParent() == 1)
							maHead.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									IntentUtils
											.enterInventCodeActivity(getActivity());
								}
							});
					}
					paHead = (CircleImageView) mMainView.findViewById(R.id.fa_head);
					if (baby.getPaId() != null && !baby.getPaId().equals("")) {
						pic = baby.getPaPortraitUrl();
						if (pic != null && !pic.equals(""))
							ImageLoader.getInstance().displayImage(
									((Config) db.getConfigs().get(0))
											.getKeyValue() + pic, paHead);
					} else {
						if (ParameterConfig.relation.getIsCreater() == 1
								|| ParameterConfig.relation.getIsParent() == 1)
							paHead.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(getActivity(),
											InventCodeActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("info", "邀请爸爸加入");
									intent.putExtras(bundle);
									getActivity().startActivity(intent);
									getActivity().overridePendingTransition(
											R.anim.slide_in_right,
											R.anim.slide_out_left);
								}
							});
					}
					babyBirth = (TextView) mMainView.findViewById(R.id.baby_birth);
					if (baby.getBirthday() != null
							&& !baby.getBirthday().equals("")) {
						// Indexes 0, 1 and 2 are shown as years, months and days. A negative year
						// reads as "not born yet". Over 6 years shows years only. Examples:
						// {2,3,10} gives "2岁3个月", {0,5,0} gives "5个月" and {0,0,12} gives "12天".
						int ages[] = DateUtil.getAge(baby.getBirthday());
						if (ages[0] > -1) {
							if (ages[0] > 6) {
								babyBirth.setText(ages[0] + "岁");
							} else if (ages[0] > 0) {
								if (ages[1] > 0) {
									babyBirth.setText(ages[0] + "岁" + ages[1]
											+ "个月");
								} else {
									babyBirth.setText(ages[0] + "岁");
								}
							} else if (ages[1] > 0) {
								if (ages[2] > 0) {
									babyBirth.setText(ages[1] + "个月" + ages[2]
											+ "天");
								} else {
									babyBirth.setText(ages[1] + "个月");
								}
							} else {
								if (ages[2] > -1) {
									babyBirth.setText(ages[2] + "天");
								}
							}
						} else {
							babyBirth.setText("未出生");
						}
					}
					// The right title button opens the same entry-type chooser as the first-entry
					// prompt in the header.
					setRightMenu(mMainView, "记录", R.drawable.btn_camera,
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									showJourShortDialog();
								}
							});
				}
			}
		}
	}

	/**
	 * Builds the list header view that holds the import badge, the first-entry prompt and four
	 * shortcut buttons.
	 */
	private View creatHeadLayout() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.main_jour_head, null);
		top_bg = (RelativeLayout) view.findViewById(R.id.fl);
		LinearLayout head_add = (LinearLayout) view
				.findViewById(R.id.main_head_add);
		headimage = (ImageView) view.findViewById(R.id.head_iamge);
		headtv = (TextView) view.findViewById(R.id.headtv);
		// The scan runs on a background thread, so the badge is set later by mHandler, not before
		// this method returns.
		getFirstImages();
		head_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the newest scanned path as the last seen one, so the badge stays hidden
				// until a newer image appears.
				SharedPreferencesUtils.setStringValueForKey("first", firstImage,
						"api_new");
				headimage.setVisibility(View.GONE);
				headtv.setText("批量导入照片");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Batch import allows up to 50 pictures with "dao" 1; the single-entry picker in
				// the chooser uses 9 with "dao" 2.
				bundle.putInt("TotalNum", 50);
				bundle.putInt("fromAct", 1);
				bundle.putInt("dao", 1);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), SelectPicActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		firstNote = (FrameLayout) view.findViewById(R.id.first_note);
		firstNote.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showJourShortDialog();
			}
		});
		line = view.findViewById(R.id.main_head_line);
		btn_album = (TextView) view.findViewById(R.id.album);
		btn_album.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes babyBirthday, which is only set once setTitle has read the baby, so it is
				// null before then.
				IntentUtils.enterVaccinActivity(getActivity(), defaultBabyId,
						babyBirthday);
			}
		});
		btn_search = (TextView) view.findViewById(R.id.search);
		btn_search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), JourSearchActivity.class);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		btn_friends = (TextView) view.findViewById(R.id.friends);
		btn_friends.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), BabyFriendsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("babyId", defaultBabyId);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		btn_binfo = (TextView) view.findViewById(R.id.binfo);
		if (ParameterConfig.relation != null
				&& (ParameterConfig.relation.getIsCreater() == 1 || ParameterConfig.relation
						.getIsParent() == 1)) {
			btn_binfo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					IntentUtils.enterCollectActivity(getActivity(),
							defaultBabyId);
				}
			});
		} else {
			btn_binfo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					IntentUtils.enterCollectActivity(getActivity(),
							defaultBabyId);
				}
			});
		}
		return view;
	}

	/**
	 * Chooser for a new entry: picked photos, a camera shot, a video, text only or batch import.
	 */
	private void showJourShortDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		// show() comes first because AlertDialog builds its own content when it is first shown;
		// the layout set on the window afterwards replaces that content.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.chose_jour_short_dialog);
		// 选择照片
		LinearLayout c1LL = (LinearLayout) window.findViewById(R.id.chose1);
		c1LL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				MobclickAgent.onEvent(getActivity(), "importphotos");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("TotalNum", 9);
				bundle.putInt("fromAct", 1);
				bundle.putInt("dao", 2);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), SelectPicActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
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

		// 选择拍摄视频
		LinearLayout c3LL = (LinearLayout) window.findViewById(R.id.chose3);
		c3LL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("backTo", 3);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), VideoTakeActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});

		// 直接文字
		LinearLayout c4LL = (LinearLayout) window.findViewById(R.id.chose4);
		c4LL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("FCN", 5);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), JourAddActivity.class);
				// Request 18 is started from the fragment, but no RESULT_OK case handles 18, and
				// the resultCode 18 branch does nothing.
				startActivityForResult(intent, 18);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
		LinearLayout c5LL = (LinearLayout) window.findViewById(R.id.chose5);
		c5LL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Unlike the header import button, this path hides the badge without saving
				// firstImage to preferences.
				headimage.setVisibility(View.GONE);
				headtv.setText("批量导入照片");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("TotalNum", 50);
				bundle.putInt("fromAct", 1);
				bundle.putInt("dao", 1);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), SelectPicActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}
		});
	}

	/**
	 * Inserts an empty MediaStore row to get a content URI, asks the camera to write into it, and
	 * keeps the URI in photoUri for request code 1 in onActivityResult.
	 */
	private void takePhoto() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			photoUri = getActivity().getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, 1);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		} else {
			// Shown when external storage is not mounted; no camera intent is sent.
			Toast.makeText(getActivity(), "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = getActivity();
		// On RESULT_OK the request code picks the action; the later branches instead test the
		// result code itself against 18, 20 and upnumber, whatever the request code.
		if (resultCode == activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Resolves the captured content URI to a file path through the DATA column.
				Cursor cursor = getActivity().managedQuery(photoUri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				if (cursor != null) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(column_index);
					if (path != null) {
						// Takes the text after the last dot and lowercases it, so
						// "/DCIM/IMG_1.JPG" gives "jpg"; a path with no dot yields the whole path
						// and fails the check.
						String pojo = path.substring(path.lastIndexOf(".") + 1,
								path.length()).toLowerCase();
						if (pojo.equals("jpg") || pojo.equals("gif")
								|| pojo.equals("png") || pojo.equals("jpeg")) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("photoPath", path);
							intent.putExtras(bundle);
							intent.setClass(getActivity(), JourAddActivity.class);
							getActivity().startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.slide_in_right, R.anim.slide_out_left);
						} else {
							QToast.showToast("文件格式不正确。");
						}
					} else {
						QToast.showToast("文件路径不正确。");
					}
				}
				// The cursor from managedQuery belongs to the activity; from API 14 on, closing it
				// here would break the activity's later requery, so it is closed by hand only on
				// older versions.
				if (Build.VERSION.SDK_INT < 14 && cursor != null
						&& !cursor.isClosed()) {
					cursor.close();
				}
				break;
			case 2:
				// Expects the video path in the result extras under "strVideoPath" and forwards it
				// to the video entry screen.
				String strVideoPath = data.getExtras().getString("strVideoPath");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("strVideoPath", strVideoPath);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), VideoAddActivity.class);
				getActivity().startActivityForResult(intent, 18);
				getActivity().overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
				break;
			default:
				break;
			}
		} else if (resultCode == 18) {

		} else if (resultCode == 20) {
			setTitle();
		} else if (resultCode == upnumber) {
			// Both position and comment count default to 1 when the extras are missing.
			int position = data.getIntExtra("position", 1);
			plist.get(data.getIntExtra("position", 1)).setCommentNum(
					data.getIntExtra("commentnum", 1));
		}
	}

	/**
	 * Returns 0 when no baby can be resolved (id below 1), otherwise 1. An "isSetDefault" argument
	 * above 0 overrides the user's stored default baby. videoImg has "" appended, so a missing
	 * argument becomes the text "null".
	 */
	private int checkUserType() {
		int utype = 1;
		int sid = 0;
		if (getArguments() != null) {
			sid = getArguments().getInt("isSetDefault");
			newjourId = getArguments().getLong("NewjourId");
			videoImg = (getArguments().getString("videoImg")) + "";
		}
		if (sid > 0) {
			defaultBabyId = sid;
		} else {
			defaultBabyId = user.getDefaultBabyId();
		}

		if (defaultBabyId < 1) {
			utype = 0;
		}
		return utype;
	}

	/**
	 * 首次添加日记的提示
	 */
	private void noteAddJourDialog() {
		// Shown once when the baby has no entries; confirming it calls db.updateNoted so later
		// sessions skip it.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.note_add_jour_dialog);
		// 第一次添加日志的提示
		LinearLayout chose1LL = (LinearLayout) window.findViewById(R.id.chose1);
		chose1LL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				db.updateNoted();
			}
		});
	}

	/**
	 * 加载主页日志
	 */
	private void setData() {
		// Uses pagedObject as just set by onAPIDataSuccess, so it must be called after a
		// successful response.
		List<Jour> nlist = pagedObject.getList();
		Page p = pagedObject.getPage();
		if (nlist != null && nlist.size() > 0) {
			firstNote.setVisibility(View.GONE);
			line.setVisibility(View.VISIBLE);
			// New entries are appended to plist. The adapter is created on the first non-empty
			// page with newjourId, videoImg and user; later pages only refresh it.
			jours = nlist;
			plist.addAll(jours);
			if (plist != null && plist.size() != 0) {
				if (adapter == null) {
					adapter = new MainlistAdapter(getActivity(), plist,
							newjourId, videoImg, user);
					listView.setAdapter(adapter);
					listView.setOnScrollListener(this);
				} else {
					adapter.refreshAdapter(plist);
				}
			}
		}
		if (p != null) {
			// Keeping the server's page lets pageNum and totalPageCount decide in
			// onScrollStateChanged whether more pages remain.
			page = p;
		}
		// A total of zero shows the first-entry prompt, hides the divider and offers the hint
		// dialog if neither flag says it was already shown.
		if (page.getTotalCount() == 0) {
			firstNote.setVisibility(View.VISIBLE);
			line.setVisibility(View.GONE);
			if (!db.isNoted() && !isNoted) {
				noteAddJourDialog();
				isNoted = true;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the shared relation on every resume, so a baby switched or edited on another
		// screen shows here.
		setTitle();
	}

	@Override
	public void onDestroyView() {
		// Unregistered before super so getActivity() is still attached; the null check and reset
		// stop a double unregister.
		if (uploadReceiver != null) {
			getActivity().unregisterReceiver(uploadReceiver);
			uploadReceiver = null;
		}
		super.onDestroyView();
	}

	/**
	 * Pull-to-refresh starts over from page one with an empty list and hides any upload progress
	 * text. The spinner is stopped after a fixed 2000 ms rather than when the data arrives.
	 */
	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			if (!isRefreshing) {
				isRefreshing = true;
				plist = new ArrayList<Jour>();
				page = new Page();
				if (jumpingBeans1 != null) {
					jumpingBeans1.stopJumping();
				}
				if (upload != null) {
					upload.setVisibility(View.GONE);
				}
				if (defaultBabyId > 0) {
					memberService.sendDefaultBaby(defaultBabyId, page);
				}
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isRefreshing = false;
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 2000);
			}
		}
	};

	// 消息0：重新获取宝宝日志
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (defaultBabyId > 0) {
					memberService.sendDefaultBaby(defaultBabyId, page);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// firstVisibleItem and visibleItemCount include the header row, so lastItem counts it too.
		lastItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView pView, int pScrollState) {
		// 滚动到底部时加载下一页
		if (!isLoading && (page.getPageNum() < page.getTotalPageCount())
				&& (lastItem >= adapter.getCount())) {
			// 维护page中的pageNum参数
			isLoading = true;
			page.setPageNum(page.getPageNum() + 1);
			memberService.sendGetJours(defaultBabyId, page);
		}
	}

	@Override
	public void onAPIDataSuccess(String requestTag) {
		// QDefaultBabyTag answers a first-page load, so the list is replaced; QGetJoursTag answers
		// a next-page load and appends; QGetBabyTag only refreshes the header.
		if (requestTag.equals("QDefaultBabyTag")) {
			plist = new ArrayList<Jour>();// 第一页，重新加载
			pagedObject = memberService.getPagedObject();
			setData();
			setTitle();
		} else if (requestTag.equals("QGetJoursTag")) {
			isLoading = false;
			pagedObject = memberService.getPagedObject();
			setData();
		} else if (requestTag.equals("QGetBabyTag")) {
			setTitle();
		}
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// Clearing isLoading lets the next scroll retry the failed page. The network-error text is
		// shown as it stands, "E018" sends the user to login, and other codes are turned into text
		// through GlobalUtils.getString.
		isLoading = false;
		if (error.equals("网络可能出问题，请重试.")) {
			Toast.makeText(getActivity(), "网络可能出问题，请重试.", Toast.LENGTH_LONG)
					.show();
		} else if (error.equals("E018")) {
			IntentUtils.enterLoginActivity(getActivity());
		} else {
			DisplayToast(GlobalUtils.getString(error));
		}
	}

	/**
	 * Reads the "isup" extra. "0" means the upload finished: reload page one and toast success.
	 * "1" is progress. "2" means interrupted: reload without a toast. Any other value only
	 * refetches the baby, which leads to setTitle.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("uploadaction")) {
				if (intent.getStringExtra("isup").equals("0")) {
					// 上传结束
					uptag = 0;
					if (jumpingBeans1 != null) {
						jumpingBeans1.stopJumping();
					}
					if (upload != null) {
						upload.setVisibility(View.GONE);
					}
					plist = new ArrayList<Jour>();
					page = new Page();
					if (defaultBabyId > 0) {
						memberService.sendDefaultBaby(defaultBabyId, page);
						Toast.makeText(getActivity(), "发布成功",
								Toast.LENGTH_LONG).show();
					}
				} else if (intent.getStringExtra("isup").equals("1")) {
					// 图片上传中
					if (upload != null) {
						if (uptag == 0) {
							if (intent.getStringExtra("max") != null
									&& !intent.getStringExtra("max").equals(
											"null")) {
								// Example: the first broadcast with index 1 and max 3 sets uptag
								// to 3 and shows "正在上传(1/3)..."; later broadcasts with max 3
								// update the text, while a max of 5 is ignored until uptag is
								// reset.
								uptag = Integer.parseInt(intent
										.getStringExtra("max"));
								upload.setText("正在上传("
										+ intent.getStringExtra("index") + "/"
										+ intent.getStringExtra("max") + ")...");
							} else {
								// Without a usable max, a placeholder count is shown and uptag
								// stays 0, so the next progress broadcast starts tracking again.
								upload.setText("正在上传(0/1)...");
							}
							upload.setVisibility(View.VISIBLE);
							jumpingBeans1 = JumpingBeans.with(upload)
									.appendJumpingDots().build();
						} else if (uptag == Integer.parseInt(intent
								.getStringExtra("max"))) {
							upload.setText("正在上传("
									+ intent.getStringExtra("index") + "/"
									+ intent.getStringExtra("max") + ")...");
							upload.setVisibility(View.VISIBLE);
							jumpingBeans1 = JumpingBeans.with(upload)
									.appendJumpingDots().build();
						}
					}
				} else if (intent.getStringExtra("isup").equals("2")) {
					// 图片上传中断
					uptag = 0;
					if (jumpingBeans1 != null) {
						jumpingBeans1.stopJumping();
					}
					if (upload != null) {
						upload.setVisibility(View.GONE);
					}
					plist = new ArrayList<Jour>();
					page = new Page();
					if (defaultBabyId > 0) {
						memberService.sendDefaultBaby(defaultBabyId, page);
					}
				} else {
					if (defaultBabyId > 0) {
						memberService.sendGetBaby(defaultBabyId);
					}
				}
			}
		}

	}

	/**
	 * On a background thread, queries JPEG and PNG images sorted by DATE_MODIFIED ascending and
	 * keeps the last row's path, which is the most recently modified image. It then posts to
	 * mHandler. With no rows, firstImage keeps its earlier value.
	 */
	private void getFirstImages() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					ContentResolver mContentResolver = getActivity()
							.getContentResolver();
					Cursor mCursor = mContentResolver
							.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE
									+ "=? or "
									+ MediaStore.Images.Media.MIME_TYPE + "=?",
									new String[] { "image/jpeg", "image/png" },
									MediaStore.Images.Media.DATE_MODIFIED);
					Log.e("TAG", mCursor.getCount() + "");
					while (mCursor.moveToNext()) {
						String path = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						firstImage = path;
					}
					mCursor.close();
					// mHandler ignores the message's what value; the message only signals that
					// firstImage is ready to compare.
					mHandler.sendEmptyMessage(0x0110);
				}
			}).start();
		}
	}
}

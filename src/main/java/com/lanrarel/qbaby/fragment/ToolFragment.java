/*
 * Builds the parenting home tab: a ViewFlipper of picture ads from the local database followed by
 * one weather page, a rotating text-ad line, module buttons, and headline and song-album blocks.
 * Content comes first from a cached BabyTopLines object and then from a MemberService request,
 * whose success callback onAPIDataSuccess re-caches the result and redraws. One Handler runnable
 * advances the flipper page and the text-ad index every TIME milliseconds. It shares PAGENUM,
 * count, hintPAGENUM and hintNum with onFling and the page-indicator buttons. creatAdLayout must
 * run before setWeather, because it assigns the weather views and cityTV that setWeather writes
 * to.
 */
package com.lanrarel.qbaby.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.CityActivity;
import com.lanrarel.qbaby.activity.QBabyApplication;
import com.lanrarel.qbaby.activity.SearchActivity;
import com.lanrarel.qbaby.activity.WebPageActivity;
import com.lanrarel.qbaby.activity.cache.ListDataCache;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Ad;
import com.lanrarel.qbaby.activity.model.BabyNewsArticel;
import com.lanrarel.qbaby.activity.model.BabyTopLines;
import com.lanrarel.qbaby.activity.model.City;
import com.lanrarel.qbaby.activity.model.SongAlbum;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.DateUtil;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.activity.utils.IntentUtils;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.activity.utils.WeatherTool;
import com.lanrarel.qbaby.base.BaseFragment;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own gesture listener for ad swipes and as the QActivityListener that MemberService
 * calls back with request results.
 */
public class ToolFragment extends BaseFragment implements
		GestureDetector.OnGestureListener, QActivityListener  {
	private MemberService memberService;
	View mMainView;
	private TextView weather_des, weather_name, weather_temp, weather_c,
			cityTV, weather_AQI;
	private ImageView wImg,newsLL,WikiLL,foodLL,songsLL;
	private ViewFlipper flipper;
	private LinearLayout selectpage_ly;
	private DatabaseHelper db;
	private int MAX_AD_NUMS = 5;// 广告最大个数
	/**
	 * Index of the flipper child on screen, and also the index in imagelist of the highlighted
	 * indicator; both the auto-rotate runnable and onFling update it.
	 */
	private int PAGENUM = 0;// 活动页码
	/**
	 * Count read from DatabaseHelper.getPaperNum; when it is positive it is drawn as a badge on
	 * the news button.
	 */
	private int papernum=0;
	private RelativeLayout wBg;
	private GestureDetector detector;
	/**
	 * Number of flipper pages, meaning the picture ads plus the single weather page; values of 1
	 * or less turn off indicators, swiping and auto-rotation.
	 */
	private int count = 1;// ad数量
	private TextView mainHint;
	/**
	 * One indicator button per flipper page, kept in page order so PAGENUM indexes it directly.
	 */
	private List<ImageButton> imagelist = new ArrayList<ImageButton>();
	/**
	 * Text ads (database type 2) that are cycled through mainHint.
	 */
	private List<Ad> tAds = new ArrayList<Ad>();

	/**
	 * hintNum is the size of tAds and hintPAGENUM is the index of the text ad on screen; hintNum
	 * above 1 keeps the text line rotating.
	 */
	private int hintNum = 0;
	private int hintPAGENUM = 0;
	/**
	 * Rotation delay in milliseconds: 5000 means the page changes every five seconds.
	 */
	private int TIME = 5000;// 动画切换频率

	// 头条数据
	private RelativeLayout[] reRL = new RelativeLayout[4];
	/**
	 * Together with reRL, reTV, reNum and reDate these arrays form four headline slots, filled in
	 * order from articles with sort id 70.
	 */
	private ImageView[] reIV = new ImageView[4];
	private TextView[] reTV = new TextView[4];
	private TextView[] reNum = new TextView[4];
	private TextView[] reDate = new TextView[4];
	
	/**
	 * Three tiles whose index 0, 1, 2 corresponds to article sort id 71, 72, 73.
	 */
	private LinearLayout[] nLL = new LinearLayout[3];
	private ImageView[] tIV = new ImageView[3];
	private TextView[] tTV = new TextView[3];

	/**
	 * Four song-album slots; slots after the last album are set INVISIBLE.
	 */
	private LinearLayout[] sLL = new LinearLayout[4];
	private ImageView[] sIV = new ImageView[4];
	private TextView[] sTV = new TextView[4];
	private LinearLayout[] moreBtns=new LinearLayout[3];
	private List<BabyNewsArticel> relist;
	private List<SongAlbum> slist;
	private BabyTopLines babyTopLines;

	private FrameLayout mainHead;
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Stays true for the 2000 ms after a pull-to-refresh, so pulls made in that window send no
	 * extra request.
	 */
	private Boolean isRefreshing = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.activity_tool, container, false);
		// Registers the host activity with the application object.
		QBabyApplication.getInstance().addActivity(getActivity());
		setTitle(mMainView, "育儿");
		setLeftMenu(mMainView, "搜索",
				R.drawable.btn_search, new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								SearchActivity.class);
						startActivity(intent);
					}
				});
		// 加载请求数据服务
		memberService = new MemberService(getActivity(), this);
		db = new DatabaseHelper(getActivity());
		// Read before findView, because findView draws the news badge from this count.
		papernum=db.getPaperNum();
		// Any exception from the city report is only printed, so the rest of the view is still
		// built.
		try {
			getCity();
		} catch (Exception e) {
			e.printStackTrace();
		}
		findView();
		// Cached top lines are read before the network request so the page shows the last known
		// content at once; this is null when nothing is cached.
		babyTopLines = (BabyTopLines) ListDataCache.getInstance().getData(
				"babytoplines", BabyTopLines.class);
		// The GestureDetector delivers its callbacks to this fragment's OnGestureListener methods.
		detector = new GestureDetector(this);

		// 根据广告的数组大小动态生成广告的图片数量
		creatAdLayout();
		// 加入循环
		adChangeHandler.postDelayed(runnable, TIME);
		// Without cached data the headline and album blocks keep their layout defaults until the
		// request succeeds; setWeather already ran inside creatAdLayout, so here it runs a second
		// time.
		if (babyTopLines != null) {
			setData();
			setWeather();
		}

		// Sent on every view creation; the result arrives in onAPIDataSuccess or onAPIDataFailure.
		memberService.sendGetTopLines();
		return mMainView;
	}

	/**
	 * Reports the user's city to the server. A location other than null, empty or the placeholder
	 * "未获得" is looked up in the local City table, and its id is sent only when the row exists with
	 * a nonempty name. A null, empty or placeholder location sends id 0.
	 */
	private void getCity() {
		String name = ParameterConfig.location;
		if ((null != name && !name.equals("")) && (!name.equals("未获得"))) {
			City city = db.getCity(name);
			if (null != city && null != city.getName()
					&& !city.getName().equals("")) {
				memberService.sendModifyUCity(city.getId());
			}
		} else {
			memberService.sendModifyUCity(0);
		}
	}

	/**
	 * Looks up the module buttons, the three "more" buttons, the header and the refresh layout,
	 * and attaches their listeners. onAPIDataSuccess calls it again, so after each successful load
	 * the listeners are created anew, and the badge is redrawn when papernum is positive.
	 */
	private void findView() {
		newsLL=(ImageView) mMainView.findViewById(R.tool.news);
		if(papernum>0){
			GlobalUtils.generatorCountIcon(getActivity(), newsLL, papernum);
		}
		newsLL.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The count is cleared before the news list opens, so onResume on return
						// reads 0 and restores the plain news icon.
						db.setPaperNumZero();
						IntentUtils.enterBabyNewsListActivity(getActivity());
					}
				});
		// 模块功能
		WikiLL = (ImageView) mMainView.findViewById(R.tool.wiki);
		WikiLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.enterWikiActivity(getActivity());
			}
		});
		foodLL = (ImageView) mMainView.findViewById(R.tool.food);
		foodLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.enterFoodActivity(getActivity());
			}
		});
		songsLL = (ImageView) mMainView.findViewById(R.tool.songs);
		songsLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.enterBabySongsActivity(getActivity());
			}
		});
		
		//头条更多
		moreBtns[0]=(LinearLayout)mMainView.findViewById(R.id.btn_more_1);
		moreBtns[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtils.enterBabyNewsFocusActivity(getActivity());
			}
		});
		moreBtns[1]=(LinearLayout)mMainView.findViewById(R.id.btn_more_2);
		moreBtns[1].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentUtils.enterBabyNewsRecommendActivity(getActivity());
			}
		});
		moreBtns[2]=(LinearLayout)mMainView.findViewById(R.id.btn_more_3);
		moreBtns[2].setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the same songs list as the songs module button.
				IntentUtils.enterBabySongsActivity(getActivity());
			}
		});

		mainHead = (FrameLayout) mMainView.findViewById(R.id.main_head);

		// 刷新头条
		swipeRefreshLayout = (SwipeRefreshLayout) mMainView
				.findViewById(R.id.main_refreshlayout);
		// The refresh spinner cycles through these four colours.
		swipeRefreshLayout.setColorSchemeResources(R.color.main_one,
				R.color.main_two, R.color.main_three, R.color.main_fore);
		swipeRefreshLayout.setOnRefreshListener(refreshListener);

	}

	/**
	 * Binds the headline and tile views, then walks relist once. Each sort id 70 article fills the
	 * next headline slot until four are filled, and later ones are skipped. An article with sort
	 * id 71, 72 or 73 overwrites its tile, so the last one wins; other ids are ignored. Example:
	 * ids [70,71,70,70,70,70,71] fill slots 0–3 from positions 0, 2, 3 and 4, skip position 5, and
	 * tile 0 shows position 6.
	 */
	private void setReListView() {
		reRL[0] = (RelativeLayout) mMainView.findViewById(R.id.re_rl1);
		reRL[1] = (RelativeLayout) mMainView.findViewById(R.id.re_rl2);
		reRL[2] = (RelativeLayout) mMainView.findViewById(R.id.re_rl3);
		reRL[3] = (RelativeLayout) mMainView.findViewById(R.id.re_rl4);

		reIV[0] = (ImageView) mMainView.findViewById(R.id.news_pic1);
		reIV[1] = (ImageView) mMainView.findViewById(R.id.news_pic2);
		reIV[2] = (ImageView) mMainView.findViewById(R.id.news_pic3);
		reIV[3] = (ImageView) mMainView.findViewById(R.id.news_pic4);

		reTV[0] = (TextView) mMainView.findViewById(R.id.news_title1);
		reTV[1] = (TextView) mMainView.findViewById(R.id.news_title2);
		reTV[2] = (TextView) mMainView.findViewById(R.id.news_title3);
		reTV[3] = (TextView) mMainView.findViewById(R.id.news_title4);

		reNum[0] = (TextView) mMainView.findViewById(R.id.news_watchnum1);
		reNum[1] = (TextView) mMainView.findViewById(R.id.news_watchnum2);
		reNum[2] = (TextView) mMainView.findViewById(R.id.news_watchnum3);
		reNum[3] = (TextView) mMainView.findViewById(R.id.news_watchnum4);

		reDate[0] = (TextView) mMainView.findViewById(R.id.news_datetime1);
		reDate[1] = (TextView) mMainView.findViewById(R.id.news_datetime2);
		reDate[2] = (TextView) mMainView.findViewById(R.id.news_datetime3);
		reDate[3] = (TextView) mMainView.findViewById(R.id.news_datetime4);
		
		nLL[0]=(LinearLayout)mMainView.findViewById(R.id.news71);
		nLL[1]=(LinearLayout)mMainView.findViewById(R.id.news72);
		nLL[2]=(LinearLayout)mMainView.findViewById(R.id.news73);
		tIV[0]=(ImageView)mMainView.findViewById(R.id.news71_pic);
		tIV[1]=(ImageView)mMainView.findViewById(R.id.news72_pic);
		tIV[2]=(ImageView)mMainView.findViewById(R.id.news73_pic);
		tTV[0]=(TextView)mMainView.findViewById(R.id.news71_title);
		tTV[1]=(TextView)mMainView.findViewById(R.id.news72_title);
		tTV[2]=(TextView)mMainView.findViewById(R.id.news73_title);

		int size = relist.size();
		int k = 0;
		for (int i = 0; i < size; i++) {
			BabyNewsArticel article = relist.get(i);
			if(article.getSortId()==70&&k<4){
				reTV[k].setText(article.getTitle());
				reNum[k].setText(article.getWatchNum() + "");
				reDate[k].setText(article.getArticleWhen());
				// The image URL is the key value of config row index 3 followed by the article's
				// picture path; with fewer than four config rows no image loads, but the text and
				// click handler are still set.
				if (db.getConfigs().size() > 3) {
					ImageLoader.getInstance().displayImage(
							db.getConfigs().get(3).getKeyValue()
									+ article.getPicUrl(), reIV[k],
							GlobalUtils.getDisplayImageOptions());
				}
				reRL[k].setOnClickListener(new NewsOnClickListener(article));
				k++;
			}else if(article.getSortId()==71){
				tTV[0].setText(article.getTitle());
				if (db.getConfigs().size() > 3) {
					ImageLoader.getInstance().displayImage(
							db.getConfigs().get(3).getKeyValue()
									+ article.getPicUrl(), tIV[0],
							GlobalUtils.getDisplayImageOptions());
				}
				nLL[0].setOnClickListener(new NewsOnClickListener(article));
			}else if(article.getSortId()==72){
				tTV[1].setText(article.getTitle());
				if (db.getConfigs().size() > 3) {
					ImageLoader.getInstance().displayImage(
							db.getConfigs().get(3).getKeyValue()
									+ article.getPicUrl(), tIV[1],
							GlobalUtils.getDisplayImageOptions());
				}
				nLL[1].setOnClickListener(new NewsOnClickListener(article));
			}else if(article.getSortId()==73){
				tTV[2].setText(article.getTitle());
				if (db.getConfigs().size() > 3) {
					ImageLoader.getInstance().displayImage(
							db.getConfigs().get(3).getKeyValue()
									+ article.getPicUrl(), tIV[2],
							GlobalUtils.getDisplayImageOptions());
				}
				nLL[2].setOnClickListener(new NewsOnClickListener(article));
			}
		}
	}

	/**
	 * Shows at most four albums: size is capped at 4, each filled slot is made VISIBLE, and
	 * trailing slots become INVISIBLE so they keep their space. Example: 2 albums leaves slots 0
	 * and 1 visible and slots 2 and 3 invisible. setData calls this only with a non-empty list, so
	 * size is at least 1.
	 */
	private void setSListView() {
		sLL[0] = (LinearLayout) mMainView.findViewById(R.id.re_ll1);
		sLL[1] = (LinearLayout) mMainView.findViewById(R.id.re_ll2);
		sLL[2] = (LinearLayout) mMainView.findViewById(R.id.re_ll3);
		sLL[3] = (LinearLayout) mMainView.findViewById(R.id.re_ll4);

		sIV[0] = (ImageView) mMainView.findViewById(R.id.item_image1);
		sIV[1] = (ImageView) mMainView.findViewById(R.id.item_image2);
		sIV[2] = (ImageView) mMainView.findViewById(R.id.item_image3);
		sIV[3] = (ImageView) mMainView.findViewById(R.id.item_image4);

		sTV[0] = (TextView) mMainView.findViewById(R.id.item_text1);
		sTV[1] = (TextView) mMainView.findViewById(R.id.item_text2);
		sTV[2] = (TextView) mMainView.findViewById(R.id.item_text3);
		sTV[3] = (TextView) mMainView.findViewById(R.id.item_text4);
		
		int size = slist.size();
		if(size>4){
			size=4;
		}
		for (int i = 0; i < size; i++) {
			sLL[i].setVisibility(View.VISIBLE);
			SongAlbum album = slist.get(i);
			sTV[i].setText(album.getTitle());
			if (db.getConfigs().size() > 3) {
				ImageLoader.getInstance().displayImage(
						db.getConfigs().get(3).getKeyValue() + album.getCoverUrl(),
						sIV[i], GlobalUtils.getDisplayImageOptions());
			}
			sLL[i].setOnClickListener(new AlbumOnClickListener(album));
		}
		if(size==1){
			sLL[1].setVisibility(View.INVISIBLE);
			sLL[2].setVisibility(View.INVISIBLE);
			sLL[3].setVisibility(View.INVISIBLE);
		}else if(size==2){
			sLL[2].setVisibility(View.INVISIBLE);
			sLL[3].setVisibility(View.INVISIBLE);
		}else if(size==3){
			sLL[3].setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Fills the flipper with one ad_item_1 page per picture ad (type 1) and adds the weather page
	 * at index adSize. For example, 3 ads give ads on pages 0–2, weather on page 3 and count 4. It
	 * then sets up the indicators, the text-ad line, the city label and the weather views, and
	 * calls setWeather.
	 */
	@SuppressLint("InflateParams") private void creatAdLayout() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		flipper = (ViewFlipper) mMainView.findViewById(R.id.main_flipper);
		selectpage_ly = (LinearLayout) mMainView
				.findViewById(R.id.selectpage_ly);
		List<Ad> picAds = db.getAds(1); // 获取图片广告
		int adSize = 0;
		// A null list counts as zero ads, so the flipper holds only the weather page and count
		// becomes 1.
		if (null != picAds)
			adSize = picAds.size();
		for (int i = 0; i < adSize; i++) {
			View ad = inflater.inflate(R.layout.ad_item_1, null);
			ImageView adImg = (ImageView) ad.findViewById(R.item.ad1);
			adImg.setScaleType(ScaleType.CENTER_CROP);
			// Declared final so the click listener below can capture this ad.
			final Ad adO = picAds.get(i);
			if (db.getConfigs().size() > 3) {
				ImageLoader.getInstance().displayImage(
						db.getConfigs().get(3).getKeyValue() + adO.getPicUrl(),
						adImg, GlobalUtils.getDisplayImageOptions());
			}
			// The image is clickable only when the ad has a non-empty URL.
			if ((null != adO.getUrl()) && (!adO.getUrl().equals(""))) {
				adImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								WebPageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("pageUrl", adO.getUrl());
						bundle.putString("image", adO.getPicUrl());
						bundle.putString("id", adO.getId() + "");
						bundle.putString("type", "4");
						// The title extras are added only when the ad has a non-empty name.
						if ((null != adO.getName()) && (!adO.getName().equals(""))) {
							bundle.putString("title", "详情");
							bundle.putString("titleRe", adO.getName());
							bundle.putString("subtitle", "详情");
						}
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});
			}
			flipper.addView(ad, i);
		}
		// 天气
			View weatherView = inflater.inflate(R.layout.weather_item, null);
			flipper.addView(weatherView, adSize);
			// Set before initbottom, which builds one indicator per page from this value.
			count = adSize + 1;// 总个数+滚动条数
			// 初始化滚动条数量
			initbottom();// 正在显示在第一次添加的View，索引为0
			// PAGENUM is 0 when the view is first built, so the first ad, or the weather page when
			// there are no ads, is shown first.
			flipper.setDisplayedChild(PAGENUM);
			tAds = db.getAds(2);// 文字广告

			if (null != tAds) {
				hintNum = tAds.size();
			}
			mainHint = (TextView) mMainView.findViewById(R.id.main_hint);

			// The first text ad appears at once and the runnable advances from it; when there are
			// no text ads the whole hint bar is set to GONE.
			if (hintNum > 0) {
				final Ad tad = tAds.get(hintPAGENUM);
				mainHint.setText(tad.getName());
				if ((null != tad.getUrl()) && (!tad.getUrl().equals(""))) {
					mainHint.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									WebPageActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("pageUrl", tad.getUrl());
							bundle.putString("id", tad.getId() + "");
							bundle.putString("type", "4");
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				}
			} else {
				LinearLayout hintbg = (LinearLayout) mMainView
						.findViewById(R.id.main_hint_bg);
				hintbg.setVisibility(View.GONE);
			}

			cityTV = (TextView) mMainView.findViewById(R.id.main_site_name);
			// ParameterConfig.area is dereferenced with no check, so it must be set before this
			// fragment builds its view.
			cityTV.setText(ParameterConfig.area.getName());
			cityTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), CityActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("reTo", "main");
					intent.putExtras(bundle);
					// Request code 17; on return, onActivityResult refreshes the label and reloads
					// the data.
					startActivityForResult(intent, 17);
				}
			});
			wBg = (RelativeLayout) mMainView.findViewById(R.id.main_we);
			weather_des = (TextView) mMainView.findViewById(R.id.main_we_des);
			weather_temp = (TextView) mMainView.findViewById(R.id.main_we_temp);
			weather_name = (TextView) mMainView.findViewById(R.id.main_we_name);
			weather_c = (TextView) mMainView.findViewById(R.id.main_we_c);
			weather_AQI = (TextView) mMainView.findViewById(R.id.main_we_AQI);
			wImg = (ImageView) mMainView.findViewById(R.id.main_we_icon);
			setWeather();

	}

	/**
	 * Chooses day or night with DateUtil.isDay. By day it uses the daytime fields, falls back to
	 * the night fields when the day weather is null or empty, and otherwise shows a placeholder
	 * icon, a "?" temperature and fixed text. At night it switches to the night background, sets
	 * the texts to white, and uses only the night fields or the placeholder.
	 */
	private void setWeather() {
		boolean isDay = DateUtil.isDay();
		if (isDay) {
			wBg.setBackgroundResource(R.drawable.bg_weather);
			if (ParameterConfig.area.getdWeather() != null
					&& !ParameterConfig.area.getdWeather().equals("")) {
				wImg.setImageResource(WeatherTool.getWeatherIncon(
						isDay, ParameterConfig.area.getdWeather()));
				// The label is built as weather, "，", wind direction, then wind strength.
				weather_name.setText(ParameterConfig.area
						.getdWeather()
						+ "，"
						+ ParameterConfig.area.getdWindDir()
						+ ParameterConfig.area.getdWindP());
				weather_temp.setText(ParameterConfig.area
						.getdTemp());
				weather_des
						.setText(WeatherTool.getDesc(isDay,
								ParameterConfig.area.getdWeather(),
								ParameterConfig.area.getdWindP(),
								ParameterConfig.area.getdTemp()));
			} else if (ParameterConfig.area.getnWeather() != null
					&& !ParameterConfig.area.getnWeather().equals("")) {
				wImg.setImageResource(WeatherTool.getWeatherIncon(
						isDay, ParameterConfig.area.getnWeather()));
				weather_name.setText(ParameterConfig.area
						.getnWeather()
						+ "，"
						+ ParameterConfig.area.getnWindDir()
						+ ParameterConfig.area.getnWindP());
				weather_temp.setText(ParameterConfig.area
						.getnTemp());
				weather_des
						.setText(WeatherTool.getDesc(isDay,
								ParameterConfig.area.getnWeather(),
								ParameterConfig.area.getnWindP(),
								ParameterConfig.area.getnTemp()));
			} else {
				wImg.setImageResource(R.drawable.we_27);
				weather_name.setText("");
				weather_temp.setText("?");
				weather_des.setText("天气预报偷懒，爸爸妈妈得自己看天");
			}
		} else {
			wBg.setBackgroundResource(R.drawable.bg_weather_n);

			weather_name.setTextColor(Color.WHITE);
			weather_temp.setTextColor(Color.WHITE);
			weather_des.setTextColor(Color.WHITE);
			cityTV.setTextColor(Color.WHITE);
			weather_c.setTextColor(Color.WHITE);
			weather_AQI.setTextColor(Color.WHITE);
			if (ParameterConfig.area.getnWeather() != null
					&& !ParameterConfig.area.getnWeather().equals("")) {
				wImg.setImageResource(WeatherTool.getWeatherIncon(
						isDay, ParameterConfig.area.getnWeather()));
				weather_name.setText(ParameterConfig.area
						.getnWeather()
						+ "，"
						+ ParameterConfig.area.getnWindDir()
						+ ParameterConfig.area.getnWindP());
				weather_temp.setText(ParameterConfig.area
						.getnTemp());
				weather_des
						.setText(WeatherTool.getDesc(isDay,
								ParameterConfig.area.getnWeather(),
								ParameterConfig.area.getnWindP(),
								ParameterConfig.area.getnTemp()));
			} else {
				wImg.setImageResource(R.drawable.we_27);
				weather_name.setText("");
				weather_temp.setText("?");
				weather_des.setText("天气预报偷懒，爸爸妈妈得自己看天");
			}
		}
	}

	/**
	 * 初始化滚动条
	 */
	protected void initbottom() {
		// Runs only when there are at least two pages. Each button is sized to its drawable
		// through GlobalUtils, added to imagelist and to the indicator row, and then the button at
		// PAGENUM is highlighted.
		if (count > 1) {
			for (int index = 0; index < count; index++) {
				ImageButton imagebutton = new ImageButton(getActivity());
				GlobalUtils
						.setImageByOriginalSize(getActivity(), imagebutton,
								R.drawable.btn_unshown, selectpage_ly);
				imagelist.add(imagebutton);
				selectpage_ly.addView(imagebutton);
			}
			imagelist.get(PAGENUM).setBackgroundResource(R.drawable.btn_shown);
		}
	}

	/**
	 * 滑动广告
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		// Returns true so the down event counts as handled.
		return true;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float arg2,
			float arg3) {
		Log.i("qbaby", "Fling Happened!");
		// Swiping does nothing when there is only one page or no header view.
		if (count <= 1 || mainHead == null) {
			return true;
		}
		// The horizontal travel must exceed 120 px. Example: e1.x 400 and e2.x 250 give 150, which
		// shows the next page. Unlike the runnable, swiping does not wrap: a left swipe on the
		// last page and a right swipe on page 0 change nothing.
		int SWIPE_MIN_DISTANCE = 120;
		int[] location = new int[2];
		mainHead.getLocationOnScreen(location);
		location[1] *= 2;
		Log.i("qbaby", "main_ad x=" + location[0] + " y=" + location[1]);
		Log.i("qbaby", "e1 x=" + e1.getX() + " y=" + e1.getY());
		Log.i("qbaby", "e2 x=" + e2.getX() + " y=" + e2.getY());
		if (location[1] > 0
				&& (e1.getY() - 200) < location[1]) {
			if ((e2.getY() - 200) < location[1]) {
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE) {
					flipper.setInAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.push_left_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.push_left_out));
					// The old indicator is cleared before PAGENUM moves and the new one is
					// highlighted after, keeping imagelist in step with the flipper.
					if (PAGENUM < count - 1) {
						imagelist.get(PAGENUM).setBackgroundResource(
								R.drawable.btn_unshown);
						flipper.showNext();
						PAGENUM++;
						imagelist.get(PAGENUM).setBackgroundResource(
								R.drawable.btn_shown);
					}
				} else if (e1.getX() - e2.getX() < -SWIPE_MIN_DISTANCE) {
					flipper.setInAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.push_right_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.push_right_out));
					if (PAGENUM > 0) {
						imagelist.get(PAGENUM).setBackgroundResource(
								R.drawable.btn_unshown);
						flipper.showPrevious();
						PAGENUM--;
						imagelist.get(PAGENUM).setBackgroundResource(
								R.drawable.btn_shown);
					}
				}
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public void onShowPress(MotionEvent e) {

	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches set the city label from ParameterConfig.area and re-request top lines, so
		// any return from the city picker reloads the data and, through onAPIDataSuccess, the
		// weather.
		if (resultCode == 17) {
			cityTV.setText(ParameterConfig.area.getName());
			memberService.sendGetTopLines();
		} else {
			cityTV.setText(ParameterConfig.area.getName());
			memberService.sendGetTopLines();
		}
	}

	/**
	 * 设置图片广告循环间隔时间：5s切换
	 */
	@SuppressLint("HandlerLeak") Handler adChangeHandler = new Handler();

	/**
	 * Reposts itself before doing its work, so an exception later in the run still leaves the next
	 * tick scheduled; it reposts only while there are ads or text ads to rotate. Wrap example:
	 * with count 4 and PAGENUM 3 the index becomes 4, which exceeds 3, so it resets to 0, and
	 * showNext likewise wraps from the last child to the first.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (count > 1 || hintNum > 1) {
					adChangeHandler.postDelayed(this, TIME);
				}
				if (count > 1) {
					flipper.setInAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.push_left_in));
					flipper.setOutAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.push_left_out));
					// The current indicator is cleared before PAGENUM changes, so only the new
					// page's button stays highlighted.
					imagelist.get(PAGENUM).setBackgroundResource(
							R.drawable.btn_unshown);
					PAGENUM++;
					if (PAGENUM > (count - 1)) {
						PAGENUM = 0;
					}

					flipper.showNext();
					imagelist.get(PAGENUM).setBackgroundResource(
							R.drawable.btn_shown);
				}
				// The text ad advances the same way, wrapping from hintNum - 1 back to 0. The
				// click listener is replaced only when the new ad has a non-empty URL.
				if (hintNum > 1) {
					hintPAGENUM++;
					if (hintPAGENUM > (hintNum - 1)) {
						hintPAGENUM = 0;
					}
					final Ad tad = tAds.get(hintPAGENUM);
					mainHint.setText(tad.getName());
					if ((null != tad.getUrl()) && (!tad.getUrl().equals(""))) {
						mainHint.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										WebPageActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("pageUrl", tad.getUrl());
								bundle.putString("id", tad.getId() + "");
								bundle.putString("type", "4");
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Reread on every resume, so changes made on other screens show up. A zero count sets the
		// plain news icon.
		papernum=db.getPaperNum();
		if(papernum>0){
			GlobalUtils.generatorCountIcon(getActivity(), newsLL, papernum);
		}else{
			newsLL.setImageResource(R.drawable.btn_news);
		}
	}

	@Override
	public void onDestroyView() {
		// Stops the rotation before the views are released, so the runnable does not touch the
		// flipper after onDestroyView.
		adChangeHandler.removeCallbacks(runnable);
		super.onDestroyView();
	}
	
	/**
	 * Opens an article in WebPageActivity using its detail URL. Sort ids 71, 72 and 73 each get
	 * their own title, and every other id, 70 included, gets the headline title; type "4" matches
	 * the one the ads pass.
	 */
	private class NewsOnClickListener implements OnClickListener{
		private BabyNewsArticel article;
		
		public NewsOnClickListener(BabyNewsArticel article){
			this.article=article;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), WebPageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("pageUrl", article.getDetailUrl());
			if(article.getSortId()==71){
				bundle.putString("title", "心灵手巧");
				bundle.putString("subtitle", "心灵手巧");
			}else if(article.getSortId()==72){
				bundle.putString("title", "萌宝穿衣");
				bundle.putString("subtitle", "萌宝穿衣");
			}else if(article.getSortId()==73){
				bundle.putString("title", "萌宝食谱");
				bundle.putString("subtitle", "萌宝食谱");
			}else{
				bundle.putString("title", "辣妈头条");
				bundle.putString("subtitle", "辣妈头条");
			}
			bundle.putString("titleRe", article.getTitle());
			bundle.putString("id", article.getId() + "");
			bundle.putString("type", "4");
			bundle.putString("image", article.getPicUrl());
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
	}
	
	/**
	 * Opens the album detail screen for the album captured when the slot was bound.
	 */
	private class AlbumOnClickListener implements OnClickListener{
		private SongAlbum album;
		
		public AlbumOnClickListener(SongAlbum album){
			this.album=album;
		}
		
		@Override
		public void onClick(View v) {
			IntentUtils.enterAlbumDetailActivity(getActivity(), album);
		}
		
	}

	/**
	 * Sends one request per pull and hides the spinner after a fixed 2000 ms, whether or not the
	 * response has arrived by then.
	 */
	private OnRefreshListener refreshListener = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			if (!isRefreshing) {
				isRefreshing = true;
				memberService.sendGetTopLines();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						isRefreshing = false;
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 2000);
			}
		}
	};

	/**
	 * A null or empty news or album list leaves relist or slist and their views as they were; each
	 * list is checked and rendered on its own.
	 */
	private void setData() {
		List<BabyNewsArticel> nlist = babyTopLines.getNewslist();
		if (null != nlist && nlist.size() != 0) {
			relist = nlist;
			if (null != relist && relist.size() != 0) {
				setReListView();
			}
		}
		List<SongAlbum> nlists = babyTopLines.getAlbumlist();
		if (null != nlists && nlists.size() != 0) {
			slist = nlists;
			if (null != slist && slist.size() != 0) {
				setSListView();
			}
		}
	}

	/**
	 * Handles only the "QGetTopLinesTag" request. The result is saved under "babytoplines", the
	 * key onCreateView reads, so the next view creation starts from this data; findView runs again
	 * before setData and setWeather redraw the page.
	 */
	@Override
	public void onAPIDataSuccess(String requestTag) {
		if (requestTag.equals("QGetTopLinesTag")) {
			babyTopLines = memberService.getBabyTopLines();
			ListDataCache.getInstance().saveData(babyTopLines, "babytoplines");
			findView();
			setData();
			setWeather();
		} 
	}

	@Override
	public void onAPIDataFailure(String error, String requestTag) {
		// A network error shows the same message as a long toast, "E018" opens the login screen,
		// and any other code is mapped through GlobalUtils.getString and shown with DisplayToast.
		if (error.equals("网络可能出问题，请重试.")) {
			Toast.makeText(getActivity(), "网络可能出问题，请重试.",
					Toast.LENGTH_LONG).show();
		} else if (error.equals("E018")) {
			IntentUtils.enterLoginActivity(getActivity());
		} else {
			this.DisplayToast(GlobalUtils.getString(error));
		}
	}

}

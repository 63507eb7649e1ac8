/*
 * Exercises the 育儿 tab of the main screen and each screen reached from it: baby news, recommended
 * news, daily focus, the age wiki, search, the can-eat food lists and the article page. Most tests
 * go through toolTab(), which signs up, adds a baby, empties the cached headlines and waits for
 * the tab to load. start() then taps a tile, and next() picks up the activity it launched.
 * Assertions compare text and intent extras with the fixed catalogue content the server returns.
 * favourites() reads server state that the UI does not show.
 */
package com.lanrarel.qbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.lanrarel.qbaby.QBabyTestCase;
import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.cache.ListDataCache;
import com.lanrarel.qbaby.activity.model.Area;
import com.lanrarel.qbaby.activity.model.CollectList;
import com.lanrarel.qbaby.activity.model.GetCollectList;
import com.lanrarel.qbaby.activity.model.Page;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.DateUtil;
import com.lanrarel.qbaby.activity.utils.ParameterConfig;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.fragment.ToolFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The 育儿 tab and the parenting content it leads to, against the stand-in server's catalogues. */
public class ParentingTest extends QBabyTestCase {

	/**
	 * Scroll state passed to onScrollStateChanged. 0 is the idle state of
	 * AbsListView.OnScrollListener, and the tests expect each idle callback to load exactly one
	 * more page.
	 */
	private static final int IDLE = 0;
	/**
	 * Set by toolTab() and used by start() and the tests as the activity whose started intents
	 * next() inspects.
	 */
	private MainFramentActvity main;

	/** A signed-up user with a baby on the main tabs, the 育儿 tab shown and its headlines loaded. */
	private View toolTab() throws Exception {
		signUp();
		addBaby("小宝");
		// Saving null under the "babytoplines" key empties that cache entry. The headlines checked
		// below then come from the request awaited here, not from data left by an earlier test.
		ListDataCache.getInstance().saveData(null, "babytoplines");
		main = Robolectric.buildActivity(MainFramentActvity.class).setup().get();
		// The area object from before the tab opened. The wait below ends only after
		// ParameterConfig.area has been replaced, that is, after the city answer has come back.
		final Area located = ParameterConfig.area;
		click(main, R.id.menu2);
		View tool = null;
		// The fragment manager can hold several fragments. Only the ToolFragment's view holds the
		// widgets these tests read.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof ToolFragment) {
				tool = f.getView();
			}
		}
		// Copied into a final local so the lambda below can capture it, because tool is reassigned
		// inside the loop.
		final View v = tool;
		waitUntil(() -> text(v, R.id.news_title1).length() > 0 && ParameterConfig.area != located); // GetTopLines, ModifyUCity
		return tool;
	}

	/** Taps the view and opens the article page it started. */
	private WebPageActivity article(Activity from, View tapped) {
		tapped.performClick();
		// next() returns the WebPageActivity that from started. The tests then read its intent
		// extras through extra().
		return next(from, WebPageActivity.class);
	}

	private static String extra(Activity a, String name) {
		// Yields null when the extra is absent, so assertEquals reports a missing key as null.
		return a.getIntent().getStringExtra(name);
	}

	private static ListView listOf(Activity a, int id) throws Exception {
		ListView list = (ListView) a.findViewById(id);
		// The adapter appears only once the list's first request has been answered, so callers
		// wait before reading any rows.
		waitUntil(() -> list.getAdapter() != null);
		return list;
	}

	private static View row(ListView list, int position) {
		// Builds the row fresh from the adapter with no convertView. Rows outside the visible area
		// can then be inspected without scrolling.
		return list.getAdapter().getView(position, null, list);
	}

	/** The user's favourites of a sort, as the server now holds them (GetUserFavors). */
	private static List<String> favourites(String sortId) throws Exception {
		// A default Page is sent, so only the first page of favourites is compared. Each test adds
		// a single favourite, so the first page holds it.
		GetCollectList q = new GetCollectList();
		q.setSortId(sortId);
		q.setPage(new Page());
		Call call = new Call();
		call.service.sendGetCollectList(q);
		assertEquals(MemberService.QGetCollectListTag, call.await());
		List<String> ids = new ArrayList<String>();
		// Only content ids are collected, so callers compare ids, not titles.
		for (CollectList c : call.service.getCollect().getList()) {
			ids.add(c.getContentId());
		}
		return ids;
	}

	private static void pullToRefresh(Activity a) throws Exception {
		// SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
		// reflection and calling onRefresh() runs the activity's refresh without simulating a
		// drag. If the field is renamed, getDeclaredField throws NoSuchFieldException.
		Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
		f.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.main_refreshlayout))).onRefresh();
	}

	@Test
	public void toolTabShowsAdsTickerWeatherHeadlinesAndAlbumsAndChangesTheCity() throws Exception {
		final View tool = toolTab();
		ViewFlipper flipper = (ViewFlipper) tool.findViewById(R.id.main_flipper);
		assertEquals(3, flipper.getChildCount()); // two picture ads and the weather
		assertEquals("北京", text(tool, R.id.main_site_name));
		// The expected reading depends on DateUtil.isDay(): "8" by day and "0" by night for 北京.
		assertEquals(DateUtil.isDay() ? "8" : "0", text(tool, R.id.main_we_temp));
		assertEquals("宝宝湿疹护理全攻略", text(tool, R.id.news_title4));
		assertEquals("胎教古典音乐", text(tool, R.id.item_text1));

		// change my city: CityActivity sends ModifyUCity and answers 17
		tool.findViewById(R.id.main_site_name).performClick();
		// Tapping the city name starts CityActivity for a result. The test plays that activity's
		// part: it sends ModifyUCity itself, then hands result code 17 back to main.
		ShadowActivity.IntentForResult city = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CityActivity.class.getName(), city.intent.getComponent().getClassName());
		assertEquals("main", city.intent.getStringExtra("reTo"));
		Call call = new Call();
		call.service.sendModifyUCity(101020100);
		assertEquals(MemberService.QModifyUCityTag, call.await());
		shadowOf(main).receiveResult(city.intent, 17, new Intent());
		assertEquals("上海", text(tool, R.id.main_site_name));
		// The weather is fetched again after the city change, so this waits for that round trip.
		// As above, the day and night readings differ.
		waitUntil(() -> text(tool, R.id.main_we_temp).equals(DateUtil.isDay() ? "15" : "7"));
		// A blank Area is put back first. The check below can then pass only if the ModifyUCity
		// answer filled the area in again.
		ParameterConfig.area = new Area();
		call.service.sendModifyUCity(0); // the server kept it as my city
		call.await();
		assertEquals("上海", ParameterConfig.area.getName());

		// The first headline row carries its title, article id and type "4" as extras for the
		// article page.
		WebPageActivity web = article(main, tool.findViewById(R.id.re_rl1));
		assertEquals("宝宝夜里总醒？这几招帮你睡整觉", extra(web, "titleRe"));
		assertEquals("1", extra(web, "id"));
		assertEquals("4", extra(web, "type"));
		web = article(main, tool.findViewById(R.id.news72));
		assertEquals("萌宝穿衣", extra(web, "title"));
		assertEquals("8", extra(web, "id"));
		// The first flipper child is a picture ad. Its pageUrl extra is a relative path; the
		// article test below shows the page loading such a path after the base URL from the fourth
		// stored config.
		web = article(main, flipper.getChildAt(0).findViewById(R.item.ad1));
		assertEquals("宝贝成长相册", extra(web, "titleRe"));
		assertEquals("pages/news.html?id=2", extra(web, "pageUrl"));
		assertEquals("邀请家人一起记录宝贝的成长", text(tool, R.id.main_hint));
		// The hint line under the ticker also opens an article, with its own pageUrl.
		web = article(main, tool.findViewById(R.id.main_hint));
		assertEquals("pages/news.html?id=4", extra(web, "pageUrl"));
		tool.findViewById(R.id.re_ll1).performClick();
		// The album row starts AlbumDetailActivity rather than a web page, so only the started
		// class is checked.
		assertEquals(AlbumDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void babyNewsShowsADayPerPageRefreshesAndOpensItsArticles() throws Exception {
		// start() builds the whole 育儿 tab first, so this test also goes through sign-up and the
		// headline load.
		BabyNewsListActivity news = (BabyNewsListActivity) start(R.tool.news, BabyNewsListActivity.class);
		final ListView list = listOf(news, R.id.list);
		assertEquals(1, list.getAdapter().getCount()); // today
		View day = row(list, 0);
		assertEquals("宝宝夜里总醒？这几招帮你睡整觉", text(day, R.id.news_title2));
		assertEquals("137", text(day, R.id.news_watchnum2));
		// The third article slot of today's row is GONE, so only filled slots are shown.
		assertEquals(View.GONE, day.findViewById(R.id.news3).getVisibility());
		// After the wait for n, the list holds n rows: four idle callbacks take it from one day to
		// five.
		for (int n = 2; n <= 5; n++) { // a day back per scroll
			final int days = n;
			news.onScrollStateChanged(list, IDLE);
			waitUntil(() -> list.getAdapter().getCount() == days);
		}
		assertEquals("如何和宝宝一起读绘本", text(row(list, 4), R.id.news_title2));
		// A sixth load finds no older day. The activity then shows the 已经是最后一篇 toast instead of
		// adding a row.
		news.onScrollStateChanged(list, IDLE);
		waitUntil(() -> "已经是最后一篇".equals(toast()));

		// A refresh drops the loaded history back to today's single row.
		pullToRefresh(news);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		// Opening from the news list gives the same id and type "4" as the headline on the tab.
		WebPageActivity web = article(news, row(list, 0).findViewById(R.id.news2));
		assertEquals("pages/news.html?id=1", extra(web, "pageUrl"));
		assertEquals("1", extra(web, "id"));
		assertEquals("4", extra(web, "type"));
	}

	private Activity start(int id, Class<? extends Activity> type) throws Exception {
		toolTab().findViewById(id).performClick();
		return next(main, type);
	}

	@Test
	public void recommendedNewsComeInThreeDayWindowsOfRecommendedArticles() throws Exception {
		BabyNewsRecommendActivity rec = (BabyNewsRecommendActivity) start(R.id.btn_more_2, BabyNewsRecommendActivity.class);
		assertEquals("辣妈头条", text(rec.getWindow().getDecorView(), R.id.titlebar_tv_title));
		final ListView list = listOf(rec, R.id.list);
		assertEquals(2, list.getAdapter().getCount()); // today and yesterday; article 3 is not recommended
		rec.onScrollStateChanged(list, IDLE);
		// One idle callback adds one more row, making three. The next callback reaches the end and
		// only toasts.
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("宝宝湿疹护理全攻略", text(row(list, 2), R.id.news_title2));
		rec.onScrollStateChanged(list, IDLE);
		waitUntil(() -> "已经是最后一篇".equals(toast()));

		// Row 1 holds yesterday's recommended article, so its article id is "2".
		WebPageActivity web = article(rec, row(list, 1).findViewById(R.id.news2));
		assertEquals("辣妈产后恢复的五个小习惯", extra(web, "titleRe"));
		assertEquals("2", extra(web, "id"));
	}

	@Test
	public void dailyFocusSwitchesItsThreeTabsByTapAndFling() throws Exception {
		BabyNewsFocusActivity focus = (BabyNewsFocusActivity) start(R.id.btn_more_1, BabyNewsFocusActivity.class);
		final ListView list = listOf(focus, R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("废旧纸盒做小汽车", text(row(list, 0), R.id.tv1));

		click(focus, R.id.btn2);
		// The same ListView is reused for the second tab. The wait therefore polls the row text
		// rather than waiting for a new list.
		waitUntil(() -> text(row(list, 0), R.id.tv1).equals("春天宝宝穿衣的洋葱法则"));
		// The underline views mark the selected tab: line2 becomes visible and line1 becomes
		// INVISIBLE, not GONE.
		assertEquals(View.VISIBLE, focus.findViewById(R.id.line2).getVisibility());
		assertEquals(View.INVISIBLE, focus.findViewById(R.id.line1).getVisibility());
		WebPageActivity web = article(focus, row(list, 1).findViewById(R.id.iv1));
		assertEquals("宝宝睡觉穿多少合适", extra(web, "titleRe"));
		assertEquals("萌宝穿衣", extra(web, "subtitle"));
		assertEquals("9", extra(web, "id"));

		// A right-to-left fling: down at x=500, up at x=100 100 ms later, with x velocity -2000.
		// The test expects it to move one tab on, from the second tab to the third, whose
		// underline is line3.
		focus.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 300, 0),
				MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 300, 0), -2000, 0);
		// Both the count and the first title must match, so the wait cannot pass on the previous
		// tab's rows.
		waitUntil(() -> list.getAdapter().getCount() == 2 && text(row(list, 0), R.id.tv1).equals("南瓜小米粥"));
		assertEquals(View.VISIBLE, focus.findViewById(R.id.line3).getVisibility());
		web = article(focus, row(list, 0).findViewById(R.id.iv1));
		assertEquals("萌宝食谱", extra(web, "subtitle"));
	}

	@Test
	public void wikiByAgeListsACategorysArticlesAndKeepsTheChosenAge() throws Exception {
		final WikiActivity wiki = (WikiActivity) start(R.tool.wiki, WikiActivity.class);
		assertEquals("年龄", text(wiki.getWindow().getDecorView(), R.id.titlebar_tv_right));
		// With the default age the first wiki word is 胎动. After 1-2岁 is chosen it becomes 辅食.
		waitUntil(() -> text(wiki.getWindow().getDecorView(), R.id.word1).equals("胎动"));

		click(wiki, R.id.titlebar_tv_right);
		// Tapping the age button finishes this wiki screen, and AgeActivity starts a fresh one
		// once an age is chosen.
		assertTrue(wiki.isFinishing());
		AgeActivity age = next(wiki, AgeActivity.class);
		ListView ages = (ListView) age.findViewById(R.age.list);
		assertEquals("1-2岁", text(row(ages, 2), R.city.name));
		// Position 2 is 1-2岁 and the stored AGE config becomes "3", one more than the position.
		// For example, position 0 would store "1".
		ages.performItemClick(null, 2, 2);
		assertEquals("3", new DatabaseHelper(age).getUserConfig("AGE"));
		final WikiActivity aged = next(age, WikiActivity.class);
		assertEquals("1-2岁", text(aged.getWindow().getDecorView(), R.id.titlebar_tv_right));
		// The wiki icons follow the stored age: icon_age_3_1 goes with stored age "3".
		assertEquals(R.drawable.icon_age_3_1,
				shadowOf(((ImageView) aged.findViewById(R.wiki.wiki1)).getDrawable()).getCreatedFromResId());
		waitUntil(() -> text(aged.getWindow().getDecorView(), R.id.word1).equals("辅食"));

		click(aged, R.wiki.wiki1); // 成长发育
		WikiListActivity list = next(aged, WikiListActivity.class);
		ListView articles = listOf(list, R.wiki.list);
		assertEquals(1, articles.getAdapter().getCount());
		assertEquals("宝宝身高体重标准", text(row(articles, 0), R.id.title));
		articles.performItemClick(null, 0, 0);
		WebPageActivity web = next(list, WebPageActivity.class);
		assertEquals("11", extra(web, "id"));
		assertEquals("1", extra(web, "type"));
		// The WebView loads the base URL held in the stored config at index 3, followed by the
		// article path. A change in the config order breaks this check.
		assertEquals(new DatabaseHelper(web).getConfigs().get(3).getKeyValue() + "pages/article.html?id=11",
				shadowOf((WebView) web.findViewById(R.id.myWebView1)).getLastLoadedUrl());
	}

	@Test
	public void searchRefusesAnEmptyWordFindsArticlesAndFavouritesTheOneOpened() throws Exception {
		final SearchActivity search = (SearchActivity) start(R.id.titlebar_tv_left, SearchActivity.class);
		waitUntil(() -> text(search.getWindow().getDecorView(), R.id.word12).equals("产检"));
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll2).getVisibility());
		// An empty search field gives a toast and starts no activity.
		click(search, R.search.btn);
		assertEquals("请填写搜索的内容~", toast());
		assertNull(shadowOf(search).getNextStartedActivity());

		// A hot word starts the result screen directly with that word as the "word" extra.
		click(search, R.id.word2);
		assertEquals("湿疹", next(search, SearchResultActivity.class).getIntent().getStringExtra("word"));
		((EditText) search.findViewById(R.search.key_word)).setText("发烧");
		click(search, R.search.btn);
		SearchResultActivity result = next(search, SearchResultActivity.class);
		assertEquals("搜索：发烧", text(result.getWindow().getDecorView(), R.id.titlebar_tv_title));
		ListView list = listOf(result, R.wiki.list);
		assertEquals("宝宝发烧怎么护理", text(row(list, 0), R.id.title));
		list.performItemClick(null, 0, 0);
		WebPageActivity web = next(result, WebPageActivity.class);
		assertEquals("13", extra(web, "id"));
		click(web, R.id.webview_Iv_collect);
		waitUntil(() -> "收藏成功".equals(toast()));
		// Favourites are grouped by sort id: this searched article is found under "1", while the
		// headline article in the article test is found under "4".
		assertEquals(List.of("13"), favourites("1"));
	}

	@Test
	public void canEatListsACategoryOrAKeywordAndRefusesAnEmptyOne() throws Exception {
		FoodActivity food = (FoodActivity) start(R.tool.food, FoodActivity.class);
		click(food, R.search.btn);
		assertEquals("请输入搜索关键字！", toast());
		assertNull(shadowOf(food).getNextStartedActivity());

		click(food, R.food.food2); // 坚果类
		FoodListActivity list = next(food, FoodListActivity.class);
		ListView foods = listOf(list, R.food.list);
		View nut = row(foods, 0);
		assertEquals("核桃", text(nut, R.item.title));
		assertEquals("别名：胡桃", text(nut, R.item.content));
		// The icon on each food row is checked by the resource it was created from, since
		// drawables cannot be compared directly.
		assertEquals(R.drawable.symbol_eat_2,
				shadowOf(((ImageView) nut.findViewById(R.item.bene_baby)).getDrawable()).getCreatedFromResId());
		foods.performItemClick(null, 0, 0);
		WebPageActivity web = next(list, WebPageActivity.class);
		// The title passed to the article page puts 食物禁忌- before the food name.
		assertEquals("食物禁忌-核桃", extra(web, "titleRe"));
		assertEquals("2", extra(web, "id"));
		assertEquals("2", extra(web, "type"));

		((EditText) food.findViewById(R.search.key_word)).setText("大米");
		click(food, R.search.btn);
		list = next(food, FoodListActivity.class);
		assertEquals("米饭", text(row(listOf(list, R.food.list), 0), R.item.title));
		((EditText) food.findViewById(R.search.key_word)).setText("石头");
		click(food, R.search.btn);
		next(food, FoodListActivity.class);
		waitUntil(() -> "已经是最后一篇".equals(toast()));
	}

	@Test
	public void articlePageLoadsTheArticleFavouritesItOnceAndShares() throws Exception {
		View tool = toolTab();
		WebPageActivity web = article(main, tool.findViewById(R.id.re_rl2));
		assertEquals(new DatabaseHelper(web).getConfigs().get(3).getKeyValue() + "pages/news.html?id=2",
				shadowOf((WebView) web.findViewById(R.id.myWebView1)).getLastLoadedUrl());
		click(web, R.id.webview_Iv_collect);
		waitUntil(() -> "收藏成功".equals(toast()));
		// A second tap must not add a duplicate. The toast changes, and the favourites below still
		// hold "2" only once.
		click(web, R.id.webview_Iv_collect);
		waitUntil(() -> "已经收藏过".equals(toast()));
		assertEquals(List.of("2"), favourites("4"));

		// chose1 toasts the raw onComplete response, while chose2 and chose3 toast a fixed success
		// message.
		assertEquals("onComplete: {\"ret\":0}", share(web, R.id.chose1));
		assertEquals("分享成功.", share(web, R.id.chose2));
		assertEquals("分享成功.", share(web, R.id.chose3));
		click(web, R.id.webview_Iv_back);
		assertTrue(web.isFinishing());
	}

	private static String share(WebPageActivity web, int choice) {
		// Clearing earlier toasts makes toast() return only the message from this share.
		ShadowToast.reset();
		click(web, R.id.webview_Iv_share);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getWindow().findViewById(choice).performClick();
		// Runs the work posted to the main looper, so the dialog is dismissed and the share's
		// toast is shown before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!dialog.isShowing());
		return toast();
	}
}

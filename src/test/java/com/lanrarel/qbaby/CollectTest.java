/*
 * Covers the favourites screen, CollectFragment, which opens from the main tabs' header.
 * Favourites are created directly through MemberService by favourites(), which must run before
 * collect(), because that helper signs up and mainTabs() shows the logged-in user. collect()
 * reaches the screen, and tab() finds one pager page's list and waits until it holds the expected
 * number of rows. The tests then drive the rows into AlbumDetailActivity or WebPageActivity.
 */
package com.lanrarel.qbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lanrarel.qbaby.activity.AlbumDetailActivity;
import com.lanrarel.qbaby.activity.WebPageActivity;
import com.lanrarel.qbaby.activity.model.AddCollect;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.fragment.CollectFragment;

import org.junit.Test;

import java.util.concurrent.Callable;

/** My favourites in four tabs, from MainFragment's header, the favourites made through AddFavor. */
public class CollectTest extends QBabyTestCase {

	/** Signs up with a baby and favourites the given {sortId, contentId} pairs. */
	private static void favourites(String... sortAndId) throws Exception {
		// The baby is added for the user this login makes current, so signing up must come first.
		signUp();
		addBaby("宝宝");
		Call call = new Call();
		// Arguments are read in pairs. favourites("3", "1", "3", "2") makes two favourites of sort
		// 3, with content 1 and then content 2. An odd count fails with
		// ArrayIndexOutOfBoundsException on the missing id.
		for (int k = 0; k < sortAndId.length; k += 2) {
			AddCollect c = new AddCollect();
			c.setSortId(sortAndId[k]);
			c.setContentId(sortAndId[k + 1]);
			call.service.sendAddCollect(c);
			// Each answer is awaited before the next request, because the one Call keeps only its
			// latest answer.
			assertEquals(MemberService.QAddCollectTag, call.await());
		}
	}

	/** The header's 收藏 button → my favourites. */
	private static CollectFragment collect() throws Exception {
		Activity main = mainTabs();
		click(main, R.id.binfo);
		return next(main, CollectFragment.class);
	}

	/** Tab i's list (id) once it holds count items. */
	private static AbsListView tab(CollectFragment c, int i, int id, final int count) throws Exception {
		// The tag is the one the support FragmentPagerAdapter gives the page at position i, so
		// this finds tab i's fragment without touching the adapter.
		final AbsListView list = (AbsListView) c.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView().findViewById(id);
		// Rows arrive from the network, so the count is polled. With count 0 this returns at once,
		// even before any answer.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == count;
			}
		});
		return list;
	}

	@Test
	public void opensFourTabsEmptyOnesEmpty() throws Exception {
		favourites();
		CollectFragment c = collect();
		ViewGroup titles = (ViewGroup) c.findViewById(R.id.pagerindicator);
		String[] names = { "萌宝听听", "育儿知识", "亲子小报", "食物禁忌" };
		assertEquals(4, titles.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], text(titles.getChildAt(i), R.id.tab_title));
		}
		assertTrue(titles.getChildAt(0).isSelected());
		titles.getChildAt(2).performClick();
		assertEquals(2, ((ViewPager) c.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(titles.getChildAt(2).isSelected());

		// every tab's request answered with nothing: the lists stay empty, no message
		final long end = System.currentTimeMillis() + 1000;
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
		assertEquals(0, tab(c, 0, R.id.gridview, 0).getCount());
		for (int i = 1; i < 4; i++) {
			assertEquals(0, tab(c, i, R.id.list, 0).getCount());
		}
		assertNull(toast());
	}

	@Test
	public void favouriteAlbumsOpenTheirSongs() throws Exception {
		// Content 2 is favourited after content 1, so it comes first in the grid.
		favourites("3", "1", "3", "2");
		CollectFragment c = collect();
		AbsListView grid = tab(c, 0, R.id.gridview, 2);
		// newest first
		assertEquals("宝宝摇篮曲", text(grid.getAdapter().getView(0, null, grid), R.id.ItemText));
		assertEquals("胎教古典音乐", text(grid.getAdapter().getView(1, null, grid), R.id.ItemText));
		// Cell 1 is content 1, 胎教古典音乐. Its detail is expected to list two songs.
		shadowOf(grid).performItemClick(1);
		final AlbumDetailActivity album = next(c, AlbumDetailActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) album.findViewById(R.id.album_list)).getCount() == 2;
			}
		});
		assertEquals("胎教古典音乐", text(album.getWindow().getDecorView(), R.id.ablum_title));
	}

	@Test
	public void aFavouriteFromTheBannersPageIsListedWithTheNews() throws Exception {
		favourites();
		Activity main = mainTabs();
		// menu2 is the 育儿 tab. The first child of its flipper holds the banner that is clicked.
		click(main, R.id.menu2);
		((ViewGroup) main.findViewById(R.id.main_flipper)).getChildAt(0).findViewById(R.item.ad1).performClick();
		WebPageActivity web = next(main, WebPageActivity.class);
		click(web, R.id.webview_Iv_collect);
		// Waiting for the toast guarantees the server holds the favourite before the favourites
		// screen asks for it.
		waitUntil(() -> "收藏成功".equals(toast()));
		// The banner's page is listed in tab 2, the same tab as the sort "4" items in
		// favouriteNewsOpen.
		AbsListView list = tab(collect(), 2, R.id.list, 1);
		assertEquals("辣妈产后恢复的五个小习惯", text(list.getAdapter().getView(0, null, list), R.id.title));
	}

	/** Favourites one item of the sort, and its tab's row opens it in WebPageActivity. */
	private static void rowOpensPage(int tab, String sortId, String title, String url, String image) throws Exception {
		// Content id "1" of the given sort. The three callers pair sort "1" with tab 1, sort "4"
		// with tab 2 and sort "2" with tab 3.
		favourites(sortId, "1");
		CollectFragment c = collect();
		AbsListView list = tab(c, tab, R.id.list, 1);
		assertEquals(title, text(list.getAdapter().getView(0, null, list), R.id.title));
		shadowOf(list).performItemClick(0);
		WebPageActivity web = next(c, WebPageActivity.class);
		// The loaded address is the key value of config entry 3 followed by the row's relative
		// url. For example, that value plus "pages/food.html?id=1" for the food row.
		assertEquals(new DatabaseHelper(web).getConfigs().get(3).getKeyValue() + url,
				shadowOf((WebView) web.findViewById(R.id.myWebView1)).getLastLoadedUrl());
		assertEquals(title, web.getIntent().getStringExtra("title"));
		assertEquals(image, web.getIntent().getStringExtra("image"));
		// a favourite is not offered for favouriting again
		assertEquals(View.INVISIBLE, web.findViewById(R.id.webview_Iv_collect).getVisibility());
	}

	@Test
	public void favouriteArticlesOpen() throws Exception {
		rowOpensPage(1, "1", "孕期胎儿每周发育变化", "pages/article.html?id=1", "");
	}

	@Test
	public void favouriteNewsOpen() throws Exception {
		rowOpensPage(2, "4", "宝宝夜里总醒？这几招帮你睡整觉", "pages/news.html?id=1", "pic/banner.png");
	}

	@Test
	public void favouriteFoodsOpen() throws Exception {
		rowOpensPage(3, "2", "米饭", "pages/food.html?id=1", "pic/banner.png");
	}
}

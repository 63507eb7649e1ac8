/*
 * Drives the baby-songs screens, starting from the 育儿 tab. The helpers chain together: songs()
 * opens the category screen, albums() opens a category's grid, and detail() opens an album once
 * its songs are listed. Each helper polls until the network data is shown. albums() with no
 * arguments reaches into the running QBabyServer's catalog by reflection. One test temporarily
 * adds albums there and removes them again in a finally block, because the server is a single
 * static instance shared by every test in the run.
 */
package com.lanrarel.qbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.lanrarel.qbaby.activity.AlbumDetailActivity;
import com.lanrarel.qbaby.activity.AlbumListActivity;
import com.lanrarel.qbaby.activity.BabySongsActivity;
import com.lanrarel.qbaby.activity.SongPlayerActivity;
import com.lanrarel.qbaby.activity.model.CollectList;
import com.lanrarel.qbaby.activity.model.GetCollectList;
import com.lanrarel.qbaby.activity.model.Page;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.view.MusicPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** Baby songs from the 育儿 tab — categories, albums, an album's songs, the player, favouriting an album. */
public class SongsTest extends QBabyTestCase {

	/** 育儿 tab → 萌宝听听, with its recommended albums shown. */
	private static BabySongsActivity songs() throws Exception {
		// mainTabs() needs a logged-in user, so callers sign up before calling this.
		Activity main = mainTabs();
		click(main, R.id.menu2);
		click(main, R.tool.songs);
		final BabySongsActivity a = next(main, BabySongsActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The first recommended album block becomes visible only once the recommendations
				// have loaded, so it marks the screen as ready.
				return a.findViewById(R.id.re_ll1).getVisibility() == View.VISIBLE;
			}
		});
		return a;
	}

	/** A category's album grid, once a page has come. */
	private static AlbumListActivity albums(BabySongsActivity songs, int category, final int count) throws Exception {
		click(songs, category);
		final AlbumListActivity a = next(songs, AlbumListActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				GridView grid = (GridView) a.findViewById(R.id.gridview);
				// The adapter is null until the first page arrives. After that the count is
				// compared, so a partial load does not end the wait.
				return grid.getAdapter() != null && grid.getCount() == count;
			}
		});
		return a;
	}

	/** The album's detail, once its songs are listed. */
	private static AlbumDetailActivity detail(Activity from) throws Exception {
		final AlbumDetailActivity a = next(from, AlbumDetailActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Any row is enough here, because the song list is filled in a single answer.
				return ((ListView) a.findViewById(R.id.album_list)).getCount() > 0;
			}
		});
		return a;
	}

	private static View cell(AlbumListActivity a, int i) {
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		return grid.getAdapter().getView(i, null, grid);
	}

	@Test
	public void browsesCategoriesAlbumsAndMorePages() throws Exception {
		signUp();
		BabySongsActivity songs = songs();
		assertEquals("胎教古典音乐", text(songs.getWindow().getDecorView(), R.id.item_text1));
		assertEquals("轻音乐精选", text(songs.getWindow().getDecorView(), R.id.item_text6));
		// re_ll2 is the second recommended album.
		click(songs, R.id.re_ll2);
		assertEquals("宝宝摇篮曲", text(detail(songs).getWindow().getDecorView(), R.id.ablum_title));

		// 胎教 (the first category) → its one album → the album
		AlbumListActivity list = albums(songs, R.album.s1, 1);
		assertEquals("胎教古典音乐", text(cell(list, 0), R.id.ItemText));
		cell(list, 0).findViewById(R.id.ItemImage).performClick();
		assertEquals("胎教古典音乐", text(detail(list).getWindow().getDecorView(), R.id.ablum_title));

		// a category of 22 albums: 20 first, the rest when the grid is scrolled to its end
		List<Object> catalog = albums();
		int before = catalog.size();
		try {
			// Adds 21 albums with ids 901–921, sortId 38 and titles 童谣1…童谣21. The test expects 22
			// albums in that category, so one already exists. Gson reads the unquoted keys and
			// single-quoted strings leniently. Class.forName gives the catalog's own element type.
			for (int k = 1; k <= 21; k++) {
				catalog.add(new Gson().fromJson("{id:" + (900 + k) + ",sortId:38,title:'童谣" + k + "',coverUrl:'pic/cover.png'}",
						Class.forName("server.Catalog$Album")));
			}
			final AlbumListActivity more = albums(songs, R.album.s8, 20);
			GridView grid = (GridView) more.findViewById(R.id.gridview);
			AbsListView.OnScrollListener scroll = shadowOf(grid).getOnScrollListener();
			// 17 first visible + 3 visible = 20 = total, so the grid reports being scrolled to its
			// end. The following idle state is what makes the screen ask for the next page.
			scroll.onScroll(grid, 17, 3, 20);
			scroll.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return ((GridView) more.findViewById(R.id.gridview)).getCount() == 22;
				}
			});
			// Position 21 is the last of the 22 cells, which holds the last album added.
			assertEquals("童谣21", text(cell(more, 21), R.id.ItemText));
		} finally {
			// This runs even if an assertion fails, so later tests see the catalog as it was.
			catalog.subList(before, catalog.size()).clear();
		}
	}

	@SuppressWarnings("unchecked")
	private static List<Object> albums() {
		// Follows the server's private fields, actions then catalog then albums. Additions to the
		// returned list change what the server answers.
		Object catalog = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "actions"), "catalog");
		return (List<Object>) ReflectionHelpers.getField(catalog, "albums");
	}

	/** 萌宝听听 → the first recommended album (胎教古典音乐: 月光曲, 小夜曲). */
	private static AlbumDetailActivity firstAlbum() throws Exception {
		signUp();
		BabySongsActivity songs = songs();
		click(songs, R.id.re_ll1);
		return detail(songs);
	}

	@Test
	public void listsAnAlbumsSongsToPlayAllOrOne() throws Exception {
		AlbumDetailActivity album = firstAlbum();
		ListView songs = (ListView) album.findViewById(R.id.album_list);
		assertEquals(2, songs.getCount());
		// The rows follow the album's song order.
		assertEquals("月光曲", text(songs.getAdapter().getView(0, null, songs), R.id.title));
		assertEquals("小夜曲", text(songs.getAdapter().getView(1, null, songs), R.id.title));

		// The play-all button starts the player on song 0. Clicking row 1 starts it on that song
		// instead.
		click(album, R.id.btn_play);
		assertEquals("月光曲", text(next(album, SongPlayerActivity.class).getWindow().getDecorView(), R.id.song_title));
		shadowOf(songs).performItemClick(1);
		assertEquals("小夜曲", text(next(album, SongPlayerActivity.class).getWindow().getDecorView(), R.id.song_title));
	}

	@Test
	public void playsWithPreviousNextSeekAndAutoAdvance() throws Exception {
		AlbumDetailActivity album = firstAlbum();
		// The song's address is config entry 3's key value plus the song path. Robolectric's
		// MediaPlayer shadow only plays sources registered with media info: here a duration of
		// 1000 ms and a preparation delay of 0.
		String url = new DatabaseHelper(album).getConfigs().get(3).getKeyValue() + "song/silence.wav";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		click(album, R.id.btn_play);
		SongPlayerActivity player = next(album, SongPlayerActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		View v = player.getWindow().getDecorView();
		// The Android MediaPlayer is reached through the activity's MusicPlayer, held in the field
		// named "player".
		MediaPlayer media = ((MusicPlayer) ReflectionHelpers.getField(player, "player")).mediaPlayer;
		assertEquals(DataSource.toDataSource(url), shadowOf(media).getDataSource());
		assertTrue(media.isPlaying());
		// On the first song, the previous button shows its "_no" drawable and the next button its
		// normal one.
		assertEquals(R.drawable.btn_play_last_no, image(v, R.id.play_last));
		assertEquals(R.drawable.btn_play_next, image(v, R.id.play_next));

		// pause and play on
		click(player, R.id.play_music);
		assertFalse(media.isPlaying());
		click(player, R.id.play_music);
		assertTrue(media.isPlaying());

		// seek to the middle
		SeekBar bar = (SeekBar) v.findViewById(R.id.skbProgress);
		bar.setProgress(bar.getMax() / 2);
		// setProgress does not call the touch callbacks, so onStopTrackingTouch is called by hand.
		// Half of the bar against a 1000 ms song gives 500 ms.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(500, media.getCurrentPosition());

		// next, previous
		click(player, R.id.play_next);
		assertEquals("小夜曲", text(v, R.id.song_title));
		// 小夜曲 is the last of the two songs, so the next button switches to its "_no" drawable.
		assertEquals(R.drawable.btn_play_next_no, image(v, R.id.play_next));
		click(player, R.id.play_last);
		assertEquals("月光曲", text(v, R.id.song_title));

		// at the end of a song the next one plays
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals("小夜曲", text(v, R.id.song_title));
		assertTrue(media.isPlaying());
		// the last song has no next
		click(player, R.id.play_next);
		assertEquals("小夜曲", text(v, R.id.song_title));
	}

	private static int image(View root, int id) {
		// The resource id the drawable was created from shows which button image is displayed.
		return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void favouritesAnAlbumOnce() throws Exception {
		AlbumDetailActivity album = firstAlbum();
		click(album, R.id.btn_favor);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "收藏成功".equals(toast());
			}
		});
		Call call = new Call();
		GetCollectList favours = new GetCollectList();
		// Sort "3" is the album sort, the same one CollectTest's album grid uses.
		favours.setSortId("3");
		favours.setPage(new Page());
		call.service.sendGetCollectList(favours);
		assertEquals(MemberService.QGetCollectListTag, call.await());
		List<CollectList> held = call.service.getCollect().getList();
		assertEquals(1, held.size());
		// Content id "1" is the first recommended album.
		assertEquals("1", held.get(0).getContentId());
		assertEquals("胎教古典音乐", held.get(0).getTitle());

		// The second tap is answered with the already-favourited message.
		click(album, R.id.btn_favor);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "已经收藏过".equals(toast());
			}
		});
	}
}

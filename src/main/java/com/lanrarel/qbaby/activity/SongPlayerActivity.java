/*
 * Plays one song from a list handed over in the launching intent, showing its cover, title and
 * duration, and steps through the list with the previous and next buttons or automatically when
 * the seek bar reaches its maximum. onCreate reads the extras, and only when both a song and an
 * album arrived does it wire the listeners, build the MusicPlayer and call setPlayer. The
 * listeners share songPosition, songList and song: each one moves songPosition, reassigns song
 * from the list, then calls setPlayer to refresh the views and start streaming. The back key and
 * the title-bar left text both stop the media player before the screen closes.
 */
package com.lanrarel.qbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.model.BabySong;
import com.lanrarel.qbaby.activity.model.Config;
import com.lanrarel.qbaby.activity.model.SongAlbum;
import com.lanrarel.qbaby.activity.utils.DateUtil;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;
import com.lanrarel.qbaby.view.MusicPlayer;

import java.util.ArrayList;
import java.util.List;

public class SongPlayerActivity extends BaseActivity {

	private BabySong song;
	private SongAlbum album;
	private ImageView coverIV;
	private TextView titleTV;
	private Button playerBtn;
	private ImageView playLast;
	private ImageView playNext;
	private TextView playtime;
	private SeekBar skbProgress;

	private MusicPlayer player;
	private DatabaseHelper db;

	private List<BabySong> songList;
	private int songPosition = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_song_player);
		
		setTitle(R.string.play_new);
		TextView leftTextView = (TextView) findViewById(R.id.titlebar_tv_left);
		leftTextView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				 player.mediaPlayer.stop();
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
		});

		QBabyApplication.getInstance().addActivity(this);

		db = new DatabaseHelper(this);

		findView();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			song = (BabySong) bundle.getSerializable("song");
			album = (SongAlbum) bundle.getSerializable("album");
			songPosition = bundle.getInt("songPosition");
			// The list's first element is itself the whole song list, hence the cast of
			// nlist.get(0); with no list, a one-song list is built so the bounds checks in
			// setPlayer and the listeners still work.
			ArrayList nlist = bundle.getParcelableArrayList("songlist");
			if (nlist != null && nlist.size() > 0) {
				songList = (List<BabySong>) nlist.get(0);
			} else {
				songList = new ArrayList<BabySong>();
				songList.add(song);
			}
		}

		// Without both extras no player exists, so the buttons and seek bar stay inert and only
		// the default cover shows.
		if (album != null && song != null) {
			skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
			playLast.setOnClickListener(new PlayLastOnClickListener());
			playNext.setOnClickListener(new PlayNextOnClickListener());
			player = new MusicPlayer(skbProgress, playerBtn, playtime);
			setPlayer();
		}
	}

	private void findView() {
		coverIV = (ImageView) findViewById(R.id.song_cover);
		// If loading the default cover runs out of memory, the view keeps no background and a
		// garbage collection is requested instead of crashing.
		try {
			coverIV.setBackgroundResource(R.drawable.album_img);
		} catch (java.lang.OutOfMemoryError e) {
			System.gc();
		}
		titleTV = (TextView) findViewById(R.id.song_title);

		playerBtn = (Button) findViewById(R.id.play_music);
		playLast = (ImageView) findViewById(R.id.play_last);
		playNext = (ImageView) findViewById(R.id.play_next);
		playtime = (TextView) findViewById(R.id.play_time);
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);

	}

	private void setPlayer() {
		// The song's own cover wins when non-empty; otherwise the album cover is shown.
		if (song.getCoverUrl() != null && !song.getCoverUrl().equals("")) {
			setSysImage(song.getCoverUrl(), coverIV);
		} else {
			setSysImage(album.getCoverUrl(), coverIV);
		}
		titleTV.setText(song.getTitle());
		playtime.setText(DateUtil.secFormat(song.getDuration()));

		// Buttons are greyed at the ends of the list but stay clickable; the click listeners do
		// their own bounds checks. For a 3-song list at position 2, only next is greyed.
		if (songPosition == 0) {
			playLast.setImageResource(R.drawable.btn_play_last_no);
		} else {
			playLast.setImageResource(R.drawable.btn_play_last);
		}

		if (songPosition == (songList.size() - 1)) {
			playNext.setImageResource(R.drawable.btn_play_next_no);
		} else {
			playNext.setImageResource(R.drawable.btn_play_next);
		}

		// the stored config at index 3 supplies the prefix for the song path
		player.playUrl(((Config) db.getConfigs().get(3)).getKeyValue()
				+ GlobalUtils.encodePath(song.getSongUrl()));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// The back key is fully handled here and returns true, so the default back handling never
		// runs.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			player.mediaPlayer.stop();
			QBabyApplication.getInstance().finishOneActivity(SongPlayerActivity.this);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Converts the bar position to a playback offset for onStopTrackingTouch to seek to.
			// Example: a 180000 duration, max 100 and progress 50 give 180000*50/100 = 90000.
			this.progress = player.mediaPlayer.getDuration() * progress
					/ seekBar.getMax();
			// when the bar reaches its end, move on to the next song
			if (seekBar.getProgress() == seekBar.getMax()) {
				// On the last song, reaching the end loads nothing further.
				if (songPosition < songList.size() - 1) {
					songPosition++;
					SongPlayerActivity.this.song = SongPlayerActivity.this.songList
							.get(songPosition);
					setPlayer();
				}
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			player.mediaPlayer.seekTo(progress);
		}
	}

	private class PlayNextOnClickListener implements View.OnClickListener {

		public void onClick(View v) {
			if (songPosition < songList.size() - 1) {
				songPosition++;
				song = songList.get(songPosition);
				// Playback still running is paused before the next song replaces it.
				if (!player.isFinished) {
					player.pause();
				}
				setPlayer();
			}
		}
	}

	private class PlayLastOnClickListener implements View.OnClickListener {

		public void onClick(View v) {

			if (songPosition > 0) {
				songPosition--;
				song = songList.get(songPosition);
				// Same pause-then-reload order as the next button, moving one position back.
				if (!player.isFinished) {
					player.pause();
				}
				setPlayer();
			}
		}

	}

}

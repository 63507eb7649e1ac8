/*
 * Streams audio from a URL and drives a seek bar, a play/pause button and a remaining-time label.
 * playUrl resets the player and prepares it asynchronously; onPrepared enables the bar and calls
 * play, which starts playback and posts progressTask. The task refreshes the display once a second
 * and stops rescheduling itself once playback stops. The flags isPrepared and isFinished are
 * shared by the click listener, the callbacks and the task, and decide whether a click pauses,
 * resumes or replays the last URL.
 */
package com.lanrarel.qbaby.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.utils.DateUtil;

/**
 * 儿歌播放器：在线播放，进度条显示播放和缓冲进度，按钮切换播放/暂停。
 * 播完时进度条走到最大值(页面据此自动播放下一首)，isFinished 为 true
 */
public class MusicPlayer implements OnBufferingUpdateListener, OnCompletionListener,
		OnPreparedListener, OnErrorListener {
	public MediaPlayer mediaPlayer;
	/**
	 * Starts true with url null, so a click before any playUrl does nothing.
	 */
	public boolean isFinished = true;//播完(或还没开始)
	private boolean isPrepared = false;
	private String url;//当前播放的地址

	private SeekBar skbProgress;
	private Button playBtn;
	private TextView timeTv;
	private Handler handler = new Handler();

	public MusicPlayer(SeekBar skbProgress, Button playBtn, TextView timeTv) {
		this.skbProgress = skbProgress;
		this.playBtn = playBtn;
		this.timeTv = timeTv;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);

		playBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While buffering (isPrepared false, isFinished false) no branch matches, so
				// clicks are ignored until onPrepared.
				if (isPrepared && mediaPlayer.isPlaying()) {
					pause();
				} else if (isFinished) {
					// 播完了，从头再播
					if (url != null) {
						playUrl(url);
					}
				} else if (isPrepared) {
					play();
				}
			}
		});
	}

	/**
	 * 播放网络音频，缓冲好后自动开始
	 */
	public void playUrl(String url) {
		this.url = url;
		// Drops any pending refresh before the player is reset.
		handler.removeCallbacks(progressTask);
		// 先在旧的状态下把进度归零，准备期间不能取时长
		skbProgress.setProgress(0);
		skbProgress.setSecondaryProgress(0);
		// Stays disabled until onPrepared re-enables it.
		skbProgress.setEnabled(false);
		isPrepared = false;
		isFinished = false;
		playBtn.setBackgroundResource(R.drawable.btn_play_pause);
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			// Returns at once; onPrepared or onError follows later.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// With isFinished true, the next click calls playUrl again with the same url.
			isFinished = true;
			playBtn.setBackgroundResource(R.drawable.btn_play);
		}
	}

	/**
	 * 暂停
	 */
	public void pause() {
		// Only a prepared, playing player is paused, but the refresh task and icon are reset
		// either way.
		if (isPrepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		handler.removeCallbacks(progressTask);
		playBtn.setBackgroundResource(R.drawable.btn_play);
	}

	private void play() {
		mediaPlayer.start();
		playBtn.setBackgroundResource(R.drawable.btn_play_pause);
		handler.removeCallbacks(progressTask);
		handler.post(progressTask);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		isPrepared = true;
		skbProgress.setEnabled(true);
		play();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
		// bufferingProgress 为百分比
		skbProgress.setSecondaryProgress(skbProgress.getMax() * bufferingProgress / 100);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(progressTask);
		isFinished = true;
		playBtn.setBackgroundResource(R.drawable.btn_play);
		// Shows the full duration once playback ends.
		showTime(mp.getDuration());
		// 进度条走满，页面收到后切到下一首
		skbProgress.setProgress(skbProgress.getMax());
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// -38：在不对的状态下调用(如换歌前取时长)，随后会 reset，忽略
		if (what == -38) {
			return true;
		}
		handler.removeCallbacks(progressTask);
		// With isPrepared false the refresh task stops, and isFinished true makes the next click
		// replay the url.
		isPrepared = false;
		isFinished = true;
		skbProgress.setEnabled(false);
		playBtn.setBackgroundResource(R.drawable.btn_play);
		// 返回 true，不再回调 onCompletion
		return true;
	}

	// 每秒刷新进度条和剩余时间
	private Runnable progressTask = new Runnable() {

		@Override
		public void run() {
			// Ends the self-reposting loop once paused or stopped; play posts it again.
			if (!isPrepared || !mediaPlayer.isPlaying()) {
				return;
			}
			int position = mediaPlayer.getCurrentPosition();
			int duration = mediaPlayer.getDuration();
			// 拖动进度条时不刷新
			if (duration > 0 && !skbProgress.isPressed()) {
				// The long cast keeps max * position from overflowing int; e.g. max 100, position
				// 30000, duration 120000 gives 25.
				int progress = (int) ((long) skbProgress.getMax() * position / duration);
				// 满格留给播完时设置
				skbProgress.setProgress(Math.min(progress, skbProgress.getMax() - 1));
			}
			// E.g. duration 120000 and position 30000 leave 90000 ms, shown as 90 seconds.
			showTime(duration - position);
			handler.postDelayed(this, 1000);
		}
	};

	private void showTime(int millis) {
		if (timeTv != null) {
			// Negative remaining time is shown as 0.
			timeTv.setText(DateUtil.secFormat(Math.max(0, millis) / 1000));
		}
	}
}

/*
 * Plays a local recording file whose button clicks are handled by the caller. playLocal prepares
 * synchronously and shows the total duration; play does nothing until a load has succeeded.
 * progressTask refreshes the bar and remaining time each second while playing. Completion returns
 * the bar to 0 and shows the full duration, and an error clears isPrepared so play is ignored
 * until the next successful playLocal.
 */
package com.lanrarel.qbaby.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Handler;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.utils.DateUtil;

/**
 * 记录详情里的录音播放器：进度条、播放/暂停按钮、时间。
 * 按钮的点击由调用方处理：playLocal 载入文件，play 播放，pause 暂停，
 * 播完后 isFinished 为 true，需要重新 playLocal
 */
public class Player implements OnCompletionListener, OnErrorListener {
	public MediaPlayer mediaPlayer;
	public boolean isFinished = true;//播完(或还没载入)
	private boolean isPrepared = false;

	private SeekBar skbProgress;
	private Button playBtn;
	private TextView timeTv;
	private Handler handler = new Handler();

	public Player(SeekBar skbProgress, Button playBtn, TextView timeTv) {
		this.skbProgress = skbProgress;
		this.playBtn = playBtn;
		this.timeTv = timeTv;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
	}

	/**
	 * 载入本地录音文件，准备好后等待 play()
	 */
	public void playLocal(String path) {
		handler.removeCallbacks(progressTask);
		isPrepared = false;
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			// Blocks until the file is ready, so the duration read below is valid; if it throws,
			// isPrepared stays false.
			mediaPlayer.prepare();
			isPrepared = true;
			isFinished = false;
			skbProgress.setProgress(0);
			showTime(mediaPlayer.getDuration());
		} catch (Exception e) {
			e.printStackTrace();
			// Failure leaves isFinished true so callers know to reload.
			isFinished = true;
		}
		// The play icon is shown whether loading succeeded or not.
		playBtn.setBackgroundResource(R.drawable.btn_play_b);
	}

	/**
	 * 播放
	 */
	public void play() {
		if (!isPrepared) {
			return;
		}
		mediaPlayer.start();
		isFinished = false;
		playBtn.setBackgroundResource(R.drawable.btn_play_pause_b);
		handler.removeCallbacks(progressTask);
		handler.post(progressTask);
	}

	/**
	 * 暂停
	 */
	public void pause() {
		// Only pauses a prepared, playing player; the task and icon are reset either way.
		if (isPrepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		handler.removeCallbacks(progressTask);
		playBtn.setBackgroundResource(R.drawable.btn_play_b);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// 播完：进度归零，显示总时长
		handler.removeCallbacks(progressTask);
		isFinished = true;
		// Resets to the start rather than filling the bar.
		skbProgress.setProgress(0);
		showTime(mp.getDuration());
		playBtn.setBackgroundResource(R.drawable.btn_play_b);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		handler.removeCallbacks(progressTask);
		// Returning true below also keeps the player from calling onCompletion.
		isPrepared = false;
		isFinished = true;
		playBtn.setBackgroundResource(R.drawable.btn_play_b);
		return true;
	}

	// 每秒刷新进度条和剩余时间
	private Runnable progressTask = new Runnable() {

		@Override
		public void run() {
			// Stops the self-reposting loop once playback is paused or stopped.
			if (!isPrepared || !mediaPlayer.isPlaying()) {
				return;
			}
			int position = mediaPlayer.getCurrentPosition();
			int duration = mediaPlayer.getDuration();
			// 拖动进度条时不刷新
			if (duration > 0 && !skbProgress.isPressed()) {
				// The long cast avoids int overflow; e.g. max 100, position 45000, duration 90000
				// gives 50.
				skbProgress.setProgress((int) ((long) skbProgress.getMax() * position / duration));
			}
			// E.g. 90000 − 45000 leaves 45000 ms, shown as 45 seconds.
			showTime(duration - position);
			handler.postDelayed(this, 1000);
		}
	};

	private void showTime(int millis) {
		if (timeTv != null) {
			// A negative remaining time is shown as 0.
			timeTv.setText(DateUtil.secFormat(Math.max(0, millis) / 1000));
		}
	}
}

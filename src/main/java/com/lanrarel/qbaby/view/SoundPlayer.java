package com.lanrarel.qbaby.view;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 简单的声音播放：播放一段录音(本地路径或网址)，再次播放时先停掉上一段
 */
public class SoundPlayer {
	private MediaPlayer mediaPlayer;

	/**
	 * 播放声音，准备好后自动开始
	 */
	public void play(String path) {
		stop();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
			}
		});
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			stop();
		}
	}

	/**
	 * 停止并释放
	 */
	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}

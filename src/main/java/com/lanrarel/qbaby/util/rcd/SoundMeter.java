/*
 * Records microphone audio to an AMR file through one MediaRecorder held between start and stop,
 * and reports a scaled loudness level while recording.
 */
package com.lanrarel.qbaby.util.rcd;

import android.media.MediaRecorder;

import java.io.File;

/**
 * 录音(AMR)并提供当前音量，用于语音评论
 */
public class SoundMeter {
	private MediaRecorder mRecorder = null;

	/**
	 * 开始录音
	 * @param path 录音文件的完整路径
	 */
	public void start(String path) {
		// A second start while recording is ignored, so the first file keeps recording.
		if (mRecorder != null) {
			return;
		}
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		mRecorder = new MediaRecorder();
		try {
			// 这部分要注意顺序，不能乱
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(path);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Releasing and clearing the recorder on failure lets a later start try again instead
			// of being ignored.
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * 停止录音
	 */
	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// 录音时间太短时 stop 会出错
				e.printStackTrace();
			}
			// release runs even when stop threw, so the recorder is freed and cleared either way.
			mRecorder.release();
			mRecorder = null;
		}
	}

	/**
	 * 当前音量，大致为 0~12
	 */
	public double getAmplitude() {
		if (mRecorder != null) {
			try {
				// getMaxAmplitude gives the peak since the previous call, at most 32767, so the
				// result tops out near 12; a peak of 5400 gives 2.0.
				return mRecorder.getMaxAmplitude() / 2700.0;
			} catch (RuntimeException e) {
				return 0;
			}
		}
		return 0;
	}
}

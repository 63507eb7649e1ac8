/*
 * Shows a baby video in a VideoView with system MediaController controls. In onCreate, a local
 * path from the launching intent takes priority; otherwise a network URL is built from a stored
 * config value. If neither is given, the screen shows a toast and closes. MemberService callbacks
 * can supply a path later, and that path is played through a message to handler, which runs the
 * playback on the main thread.
 */
package com.lanrarel.qbaby.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.activity.listener.QActivityListener;
import com.lanrarel.qbaby.activity.model.Config;
import com.lanrarel.qbaby.activity.service.MemberService;
import com.lanrarel.qbaby.activity.utils.GlobalUtils;
import com.lanrarel.qbaby.base.BaseActivity;
import com.lanrarel.qbaby.db.DatabaseHelper;

/**
 * @ClassName: VideoPlayerActivity
 * @Description: 播放宝贝视频
 */
@SuppressLint("NewApi")
public class VideoPlayerActivity extends  BaseActivity implements
		QActivityListener {

	private MemberService memberService;
	private String strVideoPath = null;
	private String strVideoUrl = null;
	private DatabaseHelper db;

	private VideoView videoView;
	private ProgressBar loading;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);
		setTitle(R.string.play_video);
		
		setLeftMenuBack();
		loading = (ProgressBar) findViewById(R.id.image_detail_progressbar);
		db = new DatabaseHelper(this);
		memberService = new MemberService(this, this);
		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		
		// Either extra may be missing, so both strings can stay null and fall through to the
		// failure branch.
		if (bundle != null) {
			strVideoPath = bundle.getString("strVideoPath");
			strVideoUrl = bundle.getString("strVideoUrl");
		}
		
		// A non-empty path wins even when strVideoUrl is also set, so a URL is only used when the
		// path is null or "".
		if (strVideoPath != null && !strVideoPath.equals("")) {
			//本地视频文件
			Uri uri = Uri.parse(strVideoPath);
			//调用系统自带的播放器
			VideoView videoView = (VideoView) this.findViewById(R.id.videoView);
			MediaController mc = new MediaController(this);
			videoView.setMediaController(mc);
			videoView.setVideoURI(uri);
			videoView.requestFocus();
			videoView.start();
		} else if (strVideoUrl != null && !strVideoUrl.equals("")) {
			//网络视频文件
			videoView = (VideoView) this.findViewById(R.id.videoView);
			// The key value of the config at index 2 of db.getConfigs() is placed in front of
			// strVideoUrl. With a value "B" and a strVideoUrl of "/v.mp4", the parsed URI is
			// "B/v.mp4".
			Uri uri = Uri.parse(((Config) db.getConfigs().get(2)).getKeyValue()+strVideoUrl);
			MediaController mc = new MediaController(this);
			videoView.setMediaController(mc);
			videoView.setVideoURI(uri);
			videoView.requestFocus();
			videoView.start();
			
			//播放监听
			videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					// The spinner appears when buffering starts. It is hidden on buffering end or
					// on the first rendered frame, but only if the player reports it is playing.
					// Returning true marks each info event as handled.
					if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
						//开始缓冲
						loading.setVisibility(View.VISIBLE);
					} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
						//缓冲结束
						if (mp.isPlaying()) {
							loading.setVisibility(View.GONE);
						} 
					} else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
						if (mp.isPlaying()) {
							loading.setVisibility(View.GONE);
						} 
					}

					return true;
				}
			});
		} else {
			DisplayToast("播放宝贝视频失败~");
			finish();
		}
	}

	Handler handlers = new Handler();

	/**
	 * Shows or hides the spinner based on the videoView field's playing state, then reschedules
	 * itself on handler every 500 ms.
	 */
	Runnable runnable = new Runnable() {
		public void run() {

			if (!videoView.isPlaying()) {
				loading.setVisibility(View.VISIBLE);
			} else {
				loading.setVisibility(View.GONE);
			}
			handler.postDelayed(runnable, 500);
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 is sent by onAPIDataSuccess after strVideoPath has been refreshed. It
			// repeats the local-file playback setup from onCreate.
			case 1:
				Uri uri = Uri.parse(strVideoPath);
				VideoView videoView = (VideoView) VideoPlayerActivity.this.findViewById(R.id.videoView);
				MediaController mc = new MediaController(VideoPlayerActivity.this);
				videoView.setMediaController(mc);
				videoView.setVideoURI(uri);
				videoView.requestFocus();
				videoView.start();
				break;
			
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// ****************************************************** 视频回调

	/**
	 * 接口回调成功
	 */
	@Override
	public void onAPIDataSuccess(String requestTag) {
		// The path is read from memberService before the message is sent, so the handler parses
		// the new value.
		strVideoPath = memberService.getStrVideoPath();
		Message msg = Message.obtain();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	/**
	 * 接口回调失败
	 */
	@Override
	public void onAPIDataFailure(String strErrorMessage, String requestTag) {
		// This exact network message is shown as it is. Any other message is first passed through
		// GlobalUtils.getString.
		if (strErrorMessage.equals("网络可能出问题，请重试.")) {
			DisplayToast("网络可能出问题，请重试.");
		} else {
			DisplayToast(GlobalUtils.getString(strErrorMessage));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Drops any pending posts of runnable queued on handlers when the screen is destroyed.
		handlers.removeCallbacks(runnable);
	}
}

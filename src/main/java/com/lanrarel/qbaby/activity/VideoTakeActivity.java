/*
 * Records a video from the back camera into an MP4 file while a button is held, then passes that
 * file's path to another screen. A press calls recorder(), which opens the camera, configures a
 * MediaRecorder and starts a chronometer. Releasing the button tears both down and, if the press
 * lasted two seconds or more, hands on the path under "strVideoPath". If the button is still held
 * after 30 seconds, the delayed mPollTask does the same teardown and hand-off. The touch listener
 * and that task share flag, recorder, camera and myRecFile.
 */
package com.lanrarel.qbaby.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Toast;

import com.lanrarel.qbaby.R;
import com.lanrarel.qbaby.base.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/**
 * @ClassName: VideoTakeActivity
 * @Description: 拍摄爸爸妈妈的视频
 */

public class VideoTakeActivity extends BaseActivity {

	static final int SELECT_TAG_OK = 100;

	private File myRecFile;
	private Button mBtnRcd;
	private Chronometer timer; 
	/**
	 * The value 1 means idle and 2 means recording. A press only acts when flag is 1 and a release
	 * only acts when it is 2, so stray events are ignored.
	 */
	private int flag = 1;
	private MediaRecorder recorder;
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private boolean sdcard = false;
	private String filePath;
	private File dir ;
	/**
	 * These wall-clock milliseconds only measure how long the button was held. They are separate
	 * from the chronometer display.
	 */
	private long startVoiceT, endVoiceT; // 录制视频的时间
	private Handler mHandler = new Handler(); 
	
	/**
	 * This comes from the "backTo" extra and stays 0 when no extras are sent. The value 1 and the
	 * default return a result, while 3 starts the add screen.
	 */
	private int backTo = 0;
	Camera camera;
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.take_video);
		mSurfaceView = (SurfaceView) this.findViewById(R.id.surfaceView); 
		
		// 判断手机是否支持视频
		if (!Environment.getExternalStorageDirectory().exists()) {
			sdcard = false;
			DisplayToast("您的手机无法支持视频!");
		} else {
			// The parent folder is made first because mkdir creates only one level. Without it,
			// the subfolder below could not be created.
			filePath = "/sdcard/51qbaby";
			dir = new File(filePath);
			if(!dir.exists()){
				dir.mkdir();
			}
			filePath = "/sdcard/51qbaby/vedio";
			dir = new File(filePath);
			if(!dir.exists()){
				dir.mkdir();
			}
			sdcard = true;
		}	
   
    	Intent intent = this.getIntent();
    	Bundle bundle = intent.getExtras();
    	if(bundle!=null){
    		backTo = bundle.getInt("backTo");
    	}
		
	    timer = (Chronometer) this.findViewById(R.id.chronometer);
	    
		mBtnRcd = (Button) findViewById(R.id.start);
		mBtnRcd.setOnTouchListener(new Button.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 按下按钮视频开始录制，计时器开始
				if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
					recorder();
					// recorder() sets recorder to null when setup fails. Returning here leaves
					// flag at 1 and posts no timeout.
					if (recorder == null) {
						return true;
					}
					flag = 2;
					Calendar c = Calendar.getInstance();
					startVoiceT = c.getTimeInMillis();
					// This 30000 ms delay matches setMaxDuration(30000), so mPollTask ends a
					// recording that reaches the limit.
					mHandler.postDelayed(mPollTask, 30000);  
				}else if (event.getAction() == MotionEvent.ACTION_UP && flag ==2){
					flag = 1;
					 try {
						timer.stop();
						recorder.reset();
						recorder.release();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				    recorder = null;
	            	// The camera is released after the recorder, which was using it through
	            	// setCamera.
	            	camera.release();
	            	
		            // This cancels the pending timeout. Otherwise mPollTask would later run
		            // against the recorder that was just set to null.
		            mHandler.removeCallbacks(mPollTask);
					Calendar c = Calendar.getInstance();
					endVoiceT = c.getTimeInMillis();
					flag = 1;

					// The division truncates to whole seconds. For example, 1999 ms gives 1, which
					// is rejected, while 2000 ms gives 2, which is accepted. A rejected take
					// leaves flag at 1, so the next press starts over.
					int i = (int) ((endVoiceT - startVoiceT) / 1000);
					if (i < 2) {
						Toast toast = Toast.makeText(VideoTakeActivity.this,
								"时间太短，请重新录", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.TOP, 0, 400);
						toast.show();
						return false;
					}
					
					Intent video = new Intent();
					
					Bundle bundle = new Bundle();
					bundle.putString("strVideoPath", myRecFile.getAbsolutePath());
					video.putExtras(bundle);
					if(backTo == 1){
						video.setClass(VideoTakeActivity.this, VideoUpdateActivity.class);
						setResult(RESULT_OK, video);
					}else if(backTo == 3){
						video.setClass(VideoTakeActivity.this, VideoAddActivity.class);
						startActivity(video);
					}else{
						video.setClass(VideoTakeActivity.this, VideoAddActivity.class);
						setResult(RESULT_OK, video);
					}
					finish();
				}
				return true;
			}

		});
	}

	@SuppressLint("NewApi")
	public void recorder() {
		try {
			 // Each take gets a new uniquely named file that starts with "video" and ends in
			 // ".mp4".
			 myRecFile = File.createTempFile("video", ".mp4", dir); 
			 mSurfaceHolder = mSurfaceView.getHolder(); 
			 
			 mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			 recorder = new MediaRecorder(); // Create MediaRecorder
			 
			 // The camera has to be unlocked before MediaRecorder can take it over through
			 // setCamera.
			 camera = Camera.open(CameraInfo.CAMERA_FACING_BACK);
	            if (camera != null) {
		            camera.setDisplayOrientation(90);
	                camera.unlock();
	                recorder.setCamera(camera);
	            }
	            
			 // MediaRecorder needs this order: sources, then output format, then size, rate and
			 // encoders, then output file, then prepare and start.
			 recorder.setPreviewDisplay(mSurfaceHolder.getSurface());
			 recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);// 设置视频源
			 recorder.setAudioSource(MediaRecorder.AudioSource.MIC);    
			 recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

			 recorder.setVideoSize(1280, 720);   // 设置分辨率(配合 VideoEncodingBitRate 1048576)
			 recorder.setVideoFrameRate(10);       //设置帧率
			 
			 recorder.setVideoEncodingBitRate(1 * 1024 * 1024); //设置码率

			 recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			 recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			 recorder.setMaxDuration(30000);

			 recorder.setOutputFile(myRecFile.getAbsolutePath());
			 recorder.setOrientationHint(90);
			 recorder.prepare();
			 recorder.start();
			 // Recording is now started
			 timer.setBase(SystemClock.elapsedRealtime());
			 timer.start();
		} catch (IOException e) { 
			e.printStackTrace();
			// Setting recorder to null here is what the touch listener checks to abandon the
			// press.
			if (recorder != null) {
				recorder.release();
				recorder = null;
				if (camera != null) {
					camera.release();
				}
			}
		}
	}

	/**
	 * This task runs 30 seconds after a recording starts. It catches the RuntimeException that
	 * stop can throw, then releases the recorder and camera. Unlike the release path, it skips the
	 * two-second check and calls setResult for every backTo value, including 3.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			flag = 1;
			timer.stop();
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			recorder.reset();
			recorder.release();
            recorder = null;
          	camera.release();
          	
          	Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("strVideoPath", myRecFile.getAbsolutePath());
			intent.putExtras(bundle);
			if(backTo == 1){
				intent.setClass(VideoTakeActivity.this, VideoUpdateActivity.class);
			}else if(backTo == 3){
				intent.setClass(VideoTakeActivity.this, VideoAddActivity.class);
				startActivity(intent);
			}else{
				intent.setClass(VideoTakeActivity.this, VideoAddActivity.class);
			}
			setResult(RESULT_OK, intent);
			finish();
		}
	};

}

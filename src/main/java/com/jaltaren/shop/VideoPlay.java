/*
 * Plays one fixed remote video in a VideoView, sized to fill the screen height at 16:9 and centred
 * horizontally. A runnable polls once a second, and if the player has not reported it is prepared
 * within about 12 seconds, the handler shows a toast and closes the activity. Double taps switch
 * between the height-fit size and a width-fit 16:9 size.
 */
package com.jaltaren.shop;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.jaltaren.httpsUtil.JuSystem;

public class VideoPlay extends Activity implements MediaPlayer.OnPreparedListener {
	private VideoView videoView;
	private RelativeLayout loadBar;
	private GestureDetector gd;//双击事件
	/**
	 * Tells the next double tap which layout to apply. It starts true even though onCreate has
	 * already applied the height-fit layout, so the first double tap reapplies that layout and the
	 * second one switches to width-fit.
	 */
	private boolean full = true;
	private long enterTime;
	/**
	 * Set only in onPrepared. The handler reads it to decide whether to close.
	 */
	private boolean isPlay = false;
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The message arrives once, about 12 seconds after entry. If playback was prepared by
			// then, nothing happens.
			if(!isPlay){
				if(JuSystem.getScreenHeight()>=1280)
					Toast.makeText(VideoPlay.this, "缓冲出错，请稍后再试！", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(VideoPlay.this, "视频解码失败，请稍后再试！", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};
	// 每秒检查一次，超过12秒仍未开始播放则提示并退出
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The runnable re-posts itself every second until 12 seconds have passed, whether or
			// not the video is prepared yet, and then sends a single message.
			if((System.currentTimeMillis()-enterTime)<=12000){
					handler.postDelayed(runnable, 1000);
					Log.e("TAG", "waiting...");
			}else{
				Log.e("TAG", "end");
				handler.sendEmptyMessage(0);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play);
		videoView = (VideoView)this.findViewById(R.id.webView);
		loadBar = (RelativeLayout)findViewById(R.id.videoLoading);
		enterTime = System.currentTimeMillis();
		handler.postDelayed(runnable, 1000);
		DisplayMetrics screenHW = getScreenPix();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		double h = 16;
		double l = 9;
		double ratio = h/l;
		// For a 2340x1080 landscape screen, width is 1080*16/9 = 1920 and marg is (1920-2340)/2 =
		// -210. The negated margin then gives a 210 px left inset that centres the video. A view
		// wider than the screen gets a negative left margin instead.
		int width = (int) (screenHW.heightPixels*ratio);
		int height = screenHW.heightPixels;
		params.height = height;
		params.width = width;
		int marg = (width - screenHW.widthPixels)/2;
		params.setMargins(-marg, 0, 0, 0);
		videoView.setLayoutParams(params);
		Uri url = Uri.parse("http://cdn.media.example/video/jc.mp4");
		MediaController mediaController = new MediaController(this);
		videoView.setMediaController(mediaController);
		mediaController.setAnchorView(videoView);
		// The listener is attached before setVideoURI so onPrepared can clear the loading bar and
		// set isPlay.
		videoView.setOnPreparedListener(this);
		videoView.setVideoURI(url);
		videoView.start();
		videoView.requestFocus();
		gd = new GestureDetector(this, new OnDoubleClick());
	}
	
	
	private DisplayMetrics getScreenPix(){
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the gesture detector, so this activity reacts to touches only
		// through OnDoubleClick.
		return gd.onTouchEvent(event);
	}

	// 负责处理双击屏幕的方法
	class OnDoubleClick extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			DisplayMetrics metrics = getScreenPix();
			FrameLayout.LayoutParams params;
			double ratio = 16/9d;
			int width,height;
			if (full == true) {
				params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
				width = (int) (metrics.heightPixels*ratio);
				height = metrics.heightPixels;
				params.height = height;
				params.width = width;
				int marg = (width - metrics.widthPixels)/2;
				params.setMargins(-marg, 0, 0, 0);
				videoView.setLayoutParams(params);
				full = false;
			} else {
				params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
				width = metrics.widthPixels;
				params.width = width;
				// Width-fit keeps 16:9; for example, a width of 2340 gives a height of 1316 after
				// truncation.
				height = (int) (width/ratio);
				params.height = height;
				params.setMargins(0, 0, 0, 0);
				videoView.setLayoutParams(params);
				full = true;
			}
			return false;
		}
	}


	@Override
	public void onPrepared(MediaPlayer mp) {
		isPlay = true;
		loadBar.setVisibility(View.GONE);
	}
}

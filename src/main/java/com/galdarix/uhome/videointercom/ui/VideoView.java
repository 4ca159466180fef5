/*
 * Plays native video on a SurfaceView through MediaJNI. The surface callback hands the surface to
 * native code and sets isSetSurface. playVideo starts a VideoThread that waits for that flag,
 * initialises the player on the configured multicast address with the 352x240 size and the chosen
 * format, and then starts it. stopVideo, also called when the surface is destroyed, stops
 * playback, interrupts and joins the thread, then uninitialises; run_flag is 1 from playVideo
 * until stopVideo and keeps either from running twice.
 */
package com.galdarix.uhome.videointercom.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.lanberix.uhome.log.LogHelper;

import com.galdarix.uhome.videointercom.config.ConfigDBHelper;
import com.galdarix.uhome.videointercom.media.MediaJNI;

public class VideoView extends SurfaceView {
	private MediaJNI mediaJNI;
	private VideoThread playThread;

	private ConfigDBHelper configs;

	private int width = 352;
	private int height = 240;

	private boolean isSetSurface = false;

	private int video_fmt = 0;
	private int run_flag = 0;

	public VideoView(Context context) {
		super(context);
		initVideoView(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initVideoView(context);
	}

	private void initVideoView(Context context) {
		/* 获取本机网络配置信息 */
		configs = new ConfigDBHelper(context);

		/* 获取屏幕宽度和高度信息 */
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getApplicationContext().getResources().getDisplayMetrics();
		Log.d("VideoView", "view:" + dm.widthPixels + " * " + dm.heightPixels);

		mediaJNI = new MediaJNI();

		getHolder().addCallback(mSHCallback);

		// This thread is never started; it only gives playVideo a non-null thread to test with
		// isAlive.
		playThread = new VideoThread();

	}

	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			int currentapiVersion = Build.VERSION.SDK_INT;

			// The SDK level is passed to the native player together with the surface.
			mediaJNI.PlayerAndroidSetSurface(holder.getSurface(), currentapiVersion);

			isSetSurface = true;
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			/* 释放资源 */
			Log.d("VideoView", "surfaceDestroyed");
			if (run_flag == 1) {
				stopVideo();
			}
		}
	};

	/**
	 * 开始视频播放
	 */
	public void playVideo(int fmt) {
		if (run_flag == 1) {
			return;
		}

		// Interrupting a leftover thread makes it return if it is still sleeping in its surface
		// wait.
		if (playThread.isAlive()) {
			playThread.interrupt();
		}
		
		video_fmt = fmt;

		run_flag = 1;
		Log.e("", "Play fmt" + fmt);

		playThread = new VideoThread();
		playThread.start();
	}

	/**
	 * 停止视频
	 */
	public void stopVideo() {
		Log.e("VideoView", "stopvideo");

		if (run_flag == 1) {
			// Stop first, wake a thread still waiting for the surface so it quits without init,
			// wait up to 200 ms for the thread, and only then uninit.
			mediaJNI.PlayerAndroidVideoStop();
			playThread.interrupt();

			try {
				playThread.join(200);
			} catch (InterruptedException e) {
			}

			mediaJNI.PlayerAndroidVideoUninit();

			run_flag = 0;
			Log.d("VideoView", "stopVideo end");
		}
	}

	private class VideoThread extends Thread {
		@Override
		public void run(){
			LogHelper.logMsg("************run**************");
			// Polls every 50 ms until the surface has been handed to native code, or until
			// stopVideo interrupts it.
			while(!isSetSurface){
				try {
					sleep(50);
				} catch (Exception e) {
					return;
				}
			}
			
			int ret = mediaJNI.PlayerAndroidVideoInit(configs.getAddress().toMulticastIP(), 46756, width, height, video_fmt);
			// A non-positive return counts as failure: it is logged and the player is not started,
			// while run_flag stays 1 until stopVideo.
			if (ret <= 0) {
				Log.e("VideoView", "PlayerAndroidVideoInit failed: " + ret);
			} else {
				mediaJNI.PlayerAndroidVideoStart();
			}
		}
	}
}

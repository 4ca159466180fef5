/*
 * Shows live video from one camera, named by the "uuid" intent extra, and lets the user pan it by
 * holding direction buttons, talk while holding a talk button, mute the talk sound, switch stream
 * type and rotate into a fullscreen landscape layout. onCreate shows a loading dialog and binds
 * the views. initEvent then starts playback and schedules a check 2.5 s later that either opens
 * the voice channel or reports failure. The direction listeners turn press, move and release into
 * a command code and a stop flag for onContrlPTZ1. Leaving through back captures a snapshot and
 * posts message 4, which stops playback and talk.
 */
package com.galdarix.ubot.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.utils.ConstantUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.ClickImageButton;
import com.galdarix.ubot.xiongmaicamera.FileUtils;
import com.galdarix.ubot.xiongmaicamera.FunDevice;
import com.galdarix.ubot.xiongmaicamera.FunPath;
import com.galdarix.ubot.xiongmaicamera.FunStreamType;
import com.galdarix.ubot.xiongmaicamera.FunSupport;
import com.galdarix.ubot.xiongmaicamera.FunVideoView;
import com.galdarix.ubot.xiongmaicamera.utils.TalkManager;
import com.dormelin.ppsplayer.CameraPlayer;
import com.dormelin.ppsplayer.CameraPlayerListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back, speaker, close and rate views and as the touch
 * listener for the talk button; the direction buttons use the separate onPtz_* listener fields
 * instead.
 */
public class UbotControlXiongmaiActivity extends Activity implements OnClickListener, OnTouchListener{
	/**
	 * Set only by onConfigurationChanged and read by the fullscreen toggle to decide which
	 * orientation to request next.
	 */
	private boolean isLandScape = false;
	
	private FunVideoView mFunVideoView = null;
	/**
	 * Captured once in onCreate in whatever orientation the activity started in; the fullscreen
	 * toggle reuses these values for both layouts, swapping them for landscape.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	private LinearLayout displayView;
    private GLSurfaceView msurfaceview = null;
    /**
     * Used only by setCamera_jiaodu; the live video itself goes through mFunVideoView.
     */
    private CameraPlayer mcurplayer = new CameraPlayer();
	private TextView lineCountTextView, lineTextView;
	private TextView rateTextView;
	private Button scaleBn;
	/**
	 * bl_voice true means the talk sound is muted. bl_rate is flipped by the rate click, then
	 * overwritten by switchMediaStream to match the new stream type.
	 */
	private boolean bl_rate = false, bl_voice = false;
	
    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
    private RelativeLayout rl_controlcamera, rl_ubotcon_control, rl_ubottitle;
    private TextView tv_cameraname;
	private ClickImageButton bt_up, bt_down, bt_left, bt_right;
	private ImageView iv_back, iv_voice, iv_closevol;
	private RelativeLayout rl_image;
	private LinearLayout ll_talk;
	
    private int firstX = 0, firstY = 0;
    /**
     * Both defaults are replaced in initEvent by intent extras, which are null when the extra is
     * absent.
     */
    private String UUID = "",str_cameraname = "\u6444\u50cf\u5934";
    
    /**
     * Holds the most recently inflated landscape overlay, so the portrait branch removes exactly
     * that one.
     */
    private View controllayout;
    private RelativeLayout fl_ll_ubotcontrol;
    private ImageView im_ubotcon_screencontrol;
    private LayoutInflater inflater;
 	private FunDevice mFunDevice = null;
 	private TalkManager mTalkManager = null;
    
	/**
	 * Runs on the thread that created the activity: 2 switches the stream, 3 marks a failed
	 * connection and disables the controls, and 4 ends the session after a snapshot. Returning
	 * false lets the Handler's own handleMessage run too.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(android.os.Message message) {

			switch (message.what) {
			case 2:
				LogUtil.d("boolean = " + bl_rate);
				switchMediaStream();
				break;

			// Dismisses the dialog shown in onCreate, greys out the four direction buttons and
			// makes them and the speaker, talk, close and rate views unclickable.
			case 3:
				Toast.makeText(UbotControlXiongmaiActivity.this, "\u8fde\u63a5\u5931\u8d25", Toast.LENGTH_SHORT).show();
				usdkUtil.loadingDialog.dismiss();
				bt_up.setBackgroundResource(R.drawable.btn_control_gray_up_698_698);
				bt_down.setBackgroundResource(R.drawable.btn_control_gray_down_698_698);
				bt_left.setBackgroundResource(R.drawable.btn_control_gray_left_698_698);
				bt_right.setBackgroundResource(R.drawable.btn_control_gray_right_698_698);
				bt_right.setClickable(false);
				bt_left.setClickable(false);
				bt_down.setClickable(false);
				bt_up.setClickable(false);
				iv_voice.setClickable(false);
				ll_talk.setClickable(false);
				iv_closevol.setClickable(false);
				rateTextView.setClickable(false);
				break;
			case 4:		// snapshot taken, stop playback and leave
			{
				// Playback and talk stop whatever the capture returned; the activity finishes here
				// only if captureImage produced a non-null path.
				mFunVideoView.stopPlayback();
				mTalkManager.onStopTalk();
				String path = (String) message.obj;
				if (path != null) {
					finish();
				}
			}

			break;
			default:
				break;
			}
			return false;
		}
	});

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ubotcontrolxiongmai);
        
        // Reads the size of the display in its current orientation, before any rotation done by
        // the fullscreen toggle.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        inflater = LayoutInflater.from(this);
        // The dialog stays up until the delayed check in delay() or message 3 dismisses it.
        usdkUtil.LoadingDialog(this, "\u6b63\u5728\u8fde\u63a5...");
        usdkUtil.loadingDialog.show();
        // initView must run first, because initEvent uses im_ubotcon_screencontrol, tv_cameraname
        // and mFunVideoView, which initView looks up.
        initView();
        initEvent();
	}
	
	private void initEvent() {
		
		im_ubotcon_screencontrol.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                if (isLandScape) {
                	// portrait mode
                	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    				// The height computed from the decode ratio is replaced right away by a fixed
    				// 750 px, so only the width screenWidth takes effect in portrait.
    				RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(screenWidth, (screenWidth
    						* ConstantUtil.decodeHeight / ConstantUtil.decodeWidth));
    				surfaceParams.height = 750;
    				mFunVideoView.setLayoutParams(surfaceParams);
                	im_ubotcon_screencontrol.setImageResource(R.drawable.icon_fullscreen_54_54);

                } else {
                	// fullscreen mode
                	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    				// Width and height are swapped because the metrics were read in portrait; the
    				// height is then set to MATCH_PARENT. Hiding and showing the other panels is
    				// left to onConfigurationChanged.
    				RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(screenHeight, screenWidth);
    				surfaceParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    				mFunVideoView.setLayoutParams(surfaceParams);
                	im_ubotcon_screencontrol.setImageResource(R.drawable.full_part_screen);
                }
			}
		});
		
        // The TalkManager is bound to the same UUID as the video, so talk and video address the
        // same device.
        Intent intent = getIntent();
        UUID = intent.getStringExtra("uuid");
    	str_cameraname = intent.getStringExtra("curuSDKDeviceName");
    	tv_cameraname.setText(str_cameraname);
        LogUtil.d("connectIPC"+UUID);
        mTalkManager=new TalkManager(UUID);
        playRealMedia(UUID);
        delay();
	}
    /**
     * Checks the connection once, 2500 ms after startup, with no retry. Whatever the result, it
     * dismisses the dialog. If video is playing, it looks up the LAN device, shows rl_image and
     * opens the voice channel; otherwise it stops playback and shows a toast.
     */
    private void delay() {
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	if (usdkUtil.loadingDialog != null && usdkUtil.loadingDialog.isShowing())
        			usdkUtil.loadingDialog.dismiss();
            	if (mFunVideoView.isPlaying()) {
            		mFunDevice=FunSupport.getInstance().findLanDevice(UUID);
            		rl_image.setVisibility(View.VISIBLE);
            		LogUtil.i("\u89c6\u9891\u64ad\u653e\u4e2d\u3002\u3002\u3002");
            		OpenVoiceChannel();
				}else {
					mFunVideoView.stopPlayback();
					Toast.makeText(UbotControlXiongmaiActivity.this, "\u8fde\u63a5\u5931\u8d25", Toast.LENGTH_SHORT).show();
				}
            }
        }, 2500);
    }

	/**
	 * Keeps the video's own sound off, starts the talk thread and turns the talk sound off while
	 * the user speaks.
	 */
	private void startTalk() {
		mFunVideoView.setMediaSound(false);
		if (mTalkManager != null && mFunVideoView != null) {
			LogUtil.d("startvoicetalk", "talk\u5f00\u59cb");
			mTalkManager.onStartThread();
			mTalkManager.setTalkSound(false);
		}
	}

	/**
	 * Reverses startTalk: stops the talk thread, turns the talk sound back on and resets the
	 * speaker icon to its unmuted image.
	 */
	private void stopTalk(int delayTime) {
		mFunVideoView.setMediaSound(false);
		iv_voice.setImageResource(R.drawable.icon_speaker_nor_100_100);
		if (mTalkManager != null && mFunVideoView != null) {
			mTalkManager.onStopThread();
			mTalkManager.setTalkSound(true);
		}
	}

	/**
	 * Called once from the delayed check after playback starts; the matching onStopTalk happens in
	 * handler message 4.
	 */
	private void OpenVoiceChannel() {
		mFunVideoView.setMediaSound(false);
		mTalkManager.onStartTalk();
		mTalkManager.setTalkSound(true);
	}
	
	/**
	 * Camera PTZ control.
	 * @param nPTZCommand	0 up  1 down 2 left 3 right
	 * @param bStop
	 */
	private void onContrlPTZ1(int nPTZCommand, boolean bStop) {
		// Every call targets the device in UUID with the trailing arguments fixed at 0 and 36.
		// Callers pass -1 for touch actions a listener does not handle, and 34 from the close
		// button.
		FunSupport.getInstance().requestDevicePTZControl(UUID, nPTZCommand, bStop, 0 ,36);
	}
	
    /**
     * Binds the view to the device serial on channel 0 with media sound off; used at startup and
     * again after each stream switch.
     */
    private void playRealMedia(String devsn) {
        mFunVideoView.setRealDevice(devsn, 0);
        mFunVideoView.setMediaSound(false);
        if (FunStreamType.STREAM_SECONDARY == mFunVideoView.getStreamType()) {
        }
    }
    
	/**
	 * Looks up every view the other methods use and wires the listeners; it must run before
	 * anything that touches these fields.
	 */
	private void initView() {
		fl_ll_ubotcontrol = (RelativeLayout) findViewById(R.id.fl_ll_ubotcontrol);
		im_ubotcon_screencontrol = (ImageView) findViewById(R.id.im_ubotcon_screencontrol);
		bt_up = (ClickImageButton) findViewById(R.id.bt_up);
		bt_down = (ClickImageButton) findViewById(R.id.bt_down);
		bt_left = (ClickImageButton) findViewById(R.id.bt_left);
		bt_right = (ClickImageButton) findViewById(R.id.bt_right);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_voice = (ImageView) findViewById(R.id.iv_vol_control);
		ll_talk = (LinearLayout) findViewById(R.id.ll_talk);
		rl_ubottitle = (RelativeLayout) findViewById(R.id.rl_ubottitle);
		iv_closevol = (ImageView) findViewById(R.id.iv_closevol);
		tv_cameraname = (TextView) findViewById(R.id.tv_cameraname_xm);
		rl_image = (RelativeLayout) findViewById(R.id.rl_image);
		
		mFunVideoView = (FunVideoView)findViewById(R.id.funVideoView);
		rl_controlcamera = (RelativeLayout) findViewById(R.id.rl_controlcamera);
		rl_ubotcon_control = (RelativeLayout) findViewById(R.id.rl_ubotcon_control);
		
		rateTextView = (TextView) findViewById(R.id.tv_rate_xm);
		rateTextView.setOnClickListener(this);
		
        // Touch listeners rather than click listeners, so that pressing starts a pan and releasing
        // sends the stop command.
        bt_up.setOnTouchListener(onPtz_up);
        bt_down.setOnTouchListener(onPtz_down);
        bt_left.setOnTouchListener(onPtz_left);
        bt_right.setOnTouchListener(onPtz_right);
        
        iv_back.setOnClickListener(this);
        iv_voice.setOnClickListener(this);
        // The talk button goes to this activity's onTouch, which starts talking on press and stops
        // on release or cancel.
        ll_talk.setOnTouchListener(this);
        
        iv_closevol.setOnClickListener(this);
	}
	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Landscape goes fullscreen, hides the three portrait panels and inflates a fresh
	    // control_move_xiongmai overlay whose buttons get the same PTZ listeners as the portrait
	    // buttons.
	    if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
	      //横屏
		    LogUtil.i("MainActivity", "ORIENTATION_LANDSCAPE");
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			isLandScape = true;
		    rl_controlcamera.setVisibility(View.GONE);
		    rl_ubotcon_control.setVisibility(View.GONE);
		    rl_ubottitle.setVisibility(View.GONE);
		    
            controllayout = inflater.inflate(R.layout.control_move_xiongmai, null);
            fl_ll_ubotcontrol.addView(controllayout);
            controlLandScape(fl_ll_ubotcontrol);
			
	    }else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
	      //竖屏
		    LogUtil.i("MainActivity", "ORIENTATION_PORTRAIT");
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			isLandScape = false;
		    rl_ubottitle.setVisibility(View.VISIBLE);
		    rl_controlcamera.setVisibility(View.VISIBLE);
		    rl_ubotcon_control.setVisibility(View.VISIBLE);
            // The null check covers a portrait change that arrives before any landscape overlay
            // was inflated.
            if (controllayout != null) {
                fl_ll_ubotcontrol.removeView(controllayout);
            }
	    }
	  }

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Toggles between main and secondary stream and sets bl_rate true for secondary. A rate click
	 * on main therefore ends with bl_rate true, whatever onClick set it to.
	 */
	private void switchMediaStream() {
		if (mFunVideoView != null) {
			if (FunStreamType.STREAM_MAIN == mFunVideoView.getStreamType()) {
				mFunVideoView.setStreamType(FunStreamType.STREAM_SECONDARY);
				bl_rate = true;
			} else {
				mFunVideoView.setStreamType(FunStreamType.STREAM_MAIN);
				bl_rate = false;
			}
			// restart playback with the new stream type
			mFunVideoView.stopPlayback();
			playRealMedia(UUID);
		}
	}
	
	private void toastScreenShotPreview(String path) {
		Bitmap  bitmap= BitmapFactory.decodeFile(path);
		File file = new File(path);
		File newFile = new File(FunPath.PATH_PHOTO + File.separator + file.getName());
		if (!file.exists()) {
			FileUtils.copyFile(path, path);
		}
	}
	
	/**
	 * Direction controls in landscape mode.
	 * @param view
	 */
	public void controlLandScape(View view) {
		// The view must contain buttons with the ids up, down, left and right; if one is missing,
		// findViewById returns null and setOnTouchListener throws.
		ImageButton upImageView = (ImageButton) view.findViewById(R.id.up);
        upImageView.setOnTouchListener(onPtz_up);
        ImageButton downImageView = (ImageButton) view.findViewById(R.id.down);
        downImageView.setOnTouchListener(onPtz_down);
        ImageButton leftImageView = (ImageButton) view.findViewById(R.id.left);
        leftImageView.setOnTouchListener(onPtz_left);
        ImageButton rightImageView = (ImageButton) view.findViewById(R.id.right);
        rightImageView.setOnTouchListener(onPtz_right);
        return;
	}
	
	/**
	 * Captures a still image for UUID, then posts message 4 after 200 ms with the returned path so
	 * the handler can stop playback and decide whether to finish.
	 */
	private void tryToCapture() {
			// capture a snapshot of the video, then close after a short delay
			String path = mFunVideoView.captureImage(UUID);
			android.os.Message message = new android.os.Message();
			message.what = 4;
			message.obj = path;
			handler.sendMessageDelayed(message, 200);
	}
	
	/**
	 * Sends one PTZ call with command 0 for every touch event. Press starts the pan, release or
	 * cancel stops it, and a move keeps panning until the finger leaves the bounds.
	 */
	private OnTouchListener onPtz_up = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent motionEvent) {
			boolean bstop = true;
			// Cancel is handled as a release. Any other action than down, up, cancel or move
			// leaves the command at -1 with stop set, and that is still sent below.
			int nPTZCommand = -1;
			switch (motionEvent.getAction()) {   
			case MotionEvent.ACTION_DOWN:
			    Log.i("test","onPtz_up -- KeyEvent.ACTION_DOWN");
			    bstop = false;
				nPTZCommand = 0;
				break;   

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
			    Log.i("test","onPtz_up -- KeyEvent.ACTION_UP");
				nPTZCommand = 0;
				bstop = true;
				break;   

			// On a finger move it sends stop once the absolute local X exceeds the view width or
			// the absolute Y exceeds the height; otherwise the move continues.
			case MotionEvent.ACTION_MOVE:
				nPTZCommand = 0;
				// With a 100 px wide button, x = 120 sends stop. x = -30 becomes 30 and the pan
				// continues, so only leaving past the right or bottom edge stops it.
				if (Math.abs(motionEvent.getX()) > v.getWidth() || Math.abs(motionEvent.getY()) > v.getHeight()) {
				    bstop = true;
				} else {
					bstop = false;
				}
				break;
			}
			onContrlPTZ1(nPTZCommand, bstop);

			return false;
		}

	}; 

	
	/**
	 * Same press, move and release handling as onPtz_up, with command 1.
	 */
	private OnTouchListener onPtz_down = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent motionEvent) {
			boolean bstop = true;
			int nPTZCommand = -1;
			switch (motionEvent.getAction()) {   
			case MotionEvent.ACTION_DOWN:
				bstop = false;
				nPTZCommand = 1;
				break;   

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				nPTZCommand = 1;
				bstop = true;
				onContrlPTZ1(nPTZCommand, bstop);
				break;   

			case MotionEvent.ACTION_MOVE:
				nPTZCommand = 1;
				if (Math.abs(motionEvent.getX()) > v.getWidth() || Math.abs(motionEvent.getY()) > v.getHeight()) {
				    bstop = true;
				} else {
					bstop = false;
				}
				break;
			}
			onContrlPTZ1(nPTZCommand, bstop);
			return false;
		}

	}; 
	
	
	/**
	 * Same handling as onPtz_up, with command 2.
	 */
	private OnTouchListener onPtz_left = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent motionEvent) {
			boolean bstop = true;
			int nPTZCommand = -1;
			switch (motionEvent.getAction()) {   
			case MotionEvent.ACTION_DOWN:
				bstop = false;
				nPTZCommand = 2;
				break;   

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				bstop = true;
				nPTZCommand = 2;
				break;   

			case MotionEvent.ACTION_MOVE:
				nPTZCommand = 2;
				if (Math.abs(motionEvent.getX()) > v.getWidth() || Math.abs(motionEvent.getY()) > v.getHeight()) {
				    bstop = true;
				} else {
					bstop = false;
				}
				break;
			}
			onContrlPTZ1(nPTZCommand, bstop);
			return false;
		}

	};
	
	/**
	 * Same handling as onPtz_up, with command 3.
	 */
	private OnTouchListener onPtz_right = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent motionEvent) {
			boolean bstop = true;
			int nPTZCommand = -1;
			switch (motionEvent.getAction()) {   
			case MotionEvent.ACTION_DOWN:
				bstop = false;
				nPTZCommand = 3;
				break;   

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				bstop = true;
				nPTZCommand = 3;
				break;   

			case MotionEvent.ACTION_MOVE:
				nPTZCommand = 3;
				if (Math.abs(motionEvent.getX()) > v.getWidth() || Math.abs(motionEvent.getY()) > v.getHeight()) {
				    bstop = true;
				} else {
					bstop = false;
				}
				break;
			}
			onContrlPTZ1(nPTZCommand, bstop);
			return false;
		}

	};

	/**
	 * Sends command 34 with the same press and move rules, but has no cancel case, so a cancel
	 * falls through and sends -1 with stop set.
	 */
	private OnTouchListener onPtz_jiaodu = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent motionEvent) {
			boolean bstop = true;
			int nPTZCommand = -1;
			switch (motionEvent.getAction()) {   
			case MotionEvent.ACTION_DOWN:
				bstop = false;
				nPTZCommand = 34;
				break;   

			case MotionEvent.ACTION_UP:
				bstop = true;
				nPTZCommand = 34;
				break;   

			case MotionEvent.ACTION_MOVE:
				nPTZCommand = 34;
				if (Math.abs(motionEvent.getX()) > v.getWidth() || Math.abs(motionEvent.getY()) > v.getHeight()) {
				    bstop = true;
				} else {
					bstop = false;
				}
				break;
			}
			onContrlPTZ1(nPTZCommand, bstop);

			return false;
		}

	};
		
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			// Back in the title bar takes a snapshot; message 4 then finishes the activity if a
			// path was returned.
			tryToCapture();
		} else if (id == R.id.iv_closevol) {
			// Sends command 34 with stop set, the same code used by the jiaodu listener.
			onContrlPTZ1(34,true);
		} else if (id == R.id.iv_vol_control) {
			// Both branches keep the video's media sound off; only the talk sound and the icon
			// follow bl_voice.
			if (bl_voice) {
				bl_voice = false;
				iv_voice.setImageResource(R.drawable.icon_speaker_nor_100_100);
				mTalkManager.setTalkSound(true);
				mFunVideoView.setMediaSound(false);
			}else {
				bl_voice = true;
				iv_voice.setImageResource(R.drawable.icon_speaker_mute_100_100);
				mTalkManager.setTalkSound(false);
				mFunVideoView.setMediaSound(false);
			}
		} else if (id == R.id.tv_rate_xm) {
			LogUtil.d("boolean =1 ");
			// The label names the quality the next click will select, not necessarily the one now
			// playing.
			if (bl_rate) {
				bl_rate = false;
				rateTextView.setText("\u9ad8\u6e05");
			}else {
				bl_rate = true;
				rateTextView.setText("\u6807\u6e05");
			}
			// The switch runs through message 2 rather than being called directly, so it happens
			// on a later pass of the handler's looper after this click returns.
			android.os.Message message = new android.os.Message();
			LogUtil.d("boolean =1 " + bl_rate);
			message.what = 2;
			handler.sendMessage(message);
		}
	}


    /**
     * Treats the touch as inside if the background bitmap pixel at that point is non-zero. Local
     * coordinates are used directly as bitmap pixels, so this only matches when the bitmap is the
     * view's size. A null or non-bitmap background, or a point outside the bitmap, ends in the
     * catch and returns false.
     */
    protected boolean isTouchPointInView(float localX, float localY, View view) {
        Drawable background = view.getBackground();
        try {
            Bitmap bitmap = ((BitmapDrawable)background.getCurrent()).getBitmap();
            return bitmap.getPixel((int)localX, (int)localY) != 0; 
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e) {
			e.printStackTrace();
		}
        return false;
    }

    /**
     * Sends a JSON object with one "mirror" key through mcurplayer; for example, 1 yields
     * {"mirror":1}. Success and failure are only logged, and a JSON error logs its message and
     * returns without sending.
     */
    public void setCamera_jiaodu(int jiaodu) {
    	try {
			JSONObject json = new JSONObject();
			json.put("mirror", jiaodu);
			mcurplayer.setdeviceparams(0, json.toString(), new CameraPlayerListener() {
				@Override
				public void PPSuccessHandler(String successMsg) {
					LogUtil.e("ContentValues", successMsg);
				}
				@Override
				public void PPFailureError(String errorMsg) {
					LogUtil.e("ContentValues", errorMsg);
				}
			});
		} catch (JSONException e) {
			LogUtil.e("ContentValues", e.getMessage());
			return;
		}
    }	
    
    

	/**
	 * Pressing the talk button starts the talk thread and releasing or cancelling it stops it.
	 * Other actions change nothing. Returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch on a view using this listener is logged, whatever its id.
		LogUtil.d("getid()" + v.getId());
		// only the talk button reacts here; the direction buttons have their own listeners
		if (v.getId() == R.id.ll_talk) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				LogUtil.d("startvoicetalk", "ACTION_DOWN.............");
				// startTalk mutes the talk sound while the thread runs; stopTalk on release turns
				// it back on.
				startTalk();
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				LogUtil.d("startvoicetalk", "ACTION_UP.............");
				stopTalk(500);
				break;

			default:
				break;
			}
		}
		return false;
	}
	
	@Override
	public void onDestroy() {
		// Nothing is released here; playback and talk are stopped only through handler message 4.
		super.onDestroy();
	}


	@Override
	public void onBackPressed() {
		// finish is called at once, but the delayed message 4 from tryToCapture is still delivered
		// and stops playback and talk.
		tryToCapture();
		finish();
	}
}

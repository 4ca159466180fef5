/*
 * Shows a live door-monitor video screen. onCreate builds the UI, takes a wake lock, registers a
 * receiver for protocol2ui broadcasts and asks for monitoring through send. When a
 * Monitor_available extra arrives, the receiver configures and starts the VideoGLView, plus a
 * one-second Timer that drives an elapsed-time label through a main-thread Handler. ISSTART is set
 * only there and is read by the 60-second auto-close and by the Monitor_Reject branch. Every exit
 * path ends in finish, and onDestroy cancels the timer, releases the wake lock, broadcasts
 * Monitor_timeout and unregisters the receiver.
 */
package com.galdarix.uhome.videointercom.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lanberix.uhome.log.LogHelper;
import cn.lanberix.uhome.ui.AsyncImageLoader;

import com.galdarix.uhome.sip.R;
import com.galdarix.uhome.videointercom.config.ConfigDBHelper;
import com.uhome.hr91xx.video.VideoGLView;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class HaierDoorMonitorActivity extends Activity{
	private final String TAG_STRING="MonitorVideoActivity";;
	private PowerManager.WakeLock wakeLock;
	private ImageView img;
	private VideoGLView videoView;
	Button edit ;
	//接听起始标志
	private boolean ISSTART=false;
	/**
	 * Created and registered in onCreate and unregistered in onDestroy, so onDestroy relies on
	 * onCreate having reached registration.
	 */
	private BroadcastReceiver monitorReceiver;
	int currenttype = 0;
	boolean isplaying = false;
	AsyncImageLoader imageLoader;
	/**
	 * Seconds since video started, incremented only on the main thread by the Handler in the
	 * receiver; it is never reset, so a later Monitor_available keeps counting from the current
	 * value.
	 */
	private int time = 0;
	/**
	 * Daemon timer that ticks the clock; it is replaced on each Monitor_available after the old
	 * one is cancelled, and cancelled again in onDestroy.
	 */
	private Timer playTimer;
	
	private Bitmap headBitmap=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.haier_door_monitor_layout);
		if (getIntent() != null) {
			String mName = getIntent().getStringExtra("name");
			getIntent().getByteArrayExtra("photo");
			
			TextView tv = (TextView) findViewById(R.id.callfrom);
			if(null == mName || mName.equals(""))
			{
				
			}
			else
				tv.setText(mName);
		}
		imageLoader=new AsyncImageLoader(this);
		LinearLayout linearLayout=(LinearLayout) findViewById(R.id.doormonitorlayout);
		imageLoader.setAsyRelativeLayoutDrawable(R.drawable.bottom_1, linearLayout);
		LinearLayout titlelayout=(LinearLayout) findViewById(R.id.titlelayout);
		imageLoader.setAsyRelativeLayoutDrawable(R.drawable.top_2, titlelayout);
		LinearLayout bottom_bar=(LinearLayout) findViewById(R.id.bottom_bar);
		imageLoader.setAsyRelativeLayoutDrawable(R.drawable.bottom_1, bottom_bar);
		img=(ImageView) findViewById(R.id.img);
		img.setImageResource(R.drawable.example01);
		if(null!=HaierDoorMonitorActivity.this.headBitmap)
		{
			img.setImageBitmap(headBitmap);
		}
		ImageView end=(ImageView) findViewById(R.id.end);
		end.setImageResource(R.drawable.end_call1);
		PowerManager powerManager = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG_STRING);
		// Acquired once here and released once in onDestroy; the two calls must stay paired.
		wakeLock.acquire();
		
		videoView = (VideoGLView) this.findViewById(R.id.vv);

		// 60秒后若监视已开始则关闭
		Handler closeHandler = new Handler();
		// Runs once on the main thread; if monitoring never started, the callback does nothing and
		// the screen stays open.
		closeHandler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				if(ISSTART) {					
					if(videoView != null) {
						videoView.stopPlay();
					}					
					finish();
				}
			}
		}, 60*1000);
		
		monitorReceiver = new BroadcastReceiver(){

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();	
				LogHelper.logMsg("action="+action);
				
				if(action!=null && action.equals("com.uhome.haier.talking.protocol2ui")){ 
					Bundle bundle = intent.getExtras();
					if (bundle == null) {
						return;
					}
					// Each key in the extras is handled on its own, so a bundle carrying several
					// keys runs several branches in iteration order.
					Set<String> keys = bundle.keySet();//获取所有key
					if(keys!=null){
						for(String key:keys){
							LogHelper.logMsg("key="+key);
							if(key.equals("Monitor_Reject")){
								// ISSTART separates the peer closing a running session, which
								// closes the screen, from a refusal before any video, which only
								// shows a toast.
								if (ISSTART) {
									Toast.makeText(getApplicationContext(), "对方关闭监视",
											Toast.LENGTH_LONG).show();
									finish();
									
								}else{
									Toast.makeText(getApplicationContext(), "对方拒绝监视",
											Toast.LENGTH_LONG).show();
								}
								
								
							}else if(key.equals("Busy")){
								Toast.makeText(getApplicationContext(), "对方正忙", Toast.LENGTH_LONG).show();
							}
							else if(key.equals("Monitor_available")){
								byte[] monitorInfo = intent.getByteArrayExtra("Monitor_available");
								// At least two bytes are needed: byte 0 is the video format,
								// passed on minus one, and byte 1 is the header flag. Shorter
								// payloads skip to the next key. For example, {3, 1} sets format 2
								// and header flag 1.
								if (monitorInfo == null || monitorInfo.length < 2) {
									continue;
								}
								Toast.makeText(HaierDoorMonitorActivity.this, "收到监视!!!!", Toast.LENGTH_LONG);
								ISSTART=true;
	
								Log.i("doorformt", ""+ monitorInfo[0]);
								bundle.getByteArray("Monitor_available");
								videoView.setVideoFmt(monitorInfo[0]-1);
								videoView.setHasHeader(monitorInfo[1]);
								// The stream comes from the multicast IP derived from the
								// configured address, on fixed port 46756.
								videoView.setIP(new ConfigDBHelper(HaierDoorMonitorActivity.this).getAddress().toMulticastIP());
								videoView.setPort(46756);
								videoView.startPlay();
								/*-------视频监视画质优化按钮代码---<<<--------*/
								Log.i("aa", "onrestart");
				    			ConfigDBHelper config2=new ConfigDBHelper(HaierDoorMonitorActivity.this);
				    			String masterIp =config2.getMasterIp();
				    			Log.i("aa", "onrestart ip "+masterIp);
				    			SharedPreferences optimizeVideo = HaierDoorMonitorActivity.this.getSharedPreferences("optimizevideo", MODE_PRIVATE);
				    			int optimizeValue=optimizeVideo.getInt("isoptimize", 0);
				    			Log.i("aa", "optimizeValue"+optimizeValue);
				    			// When the optimizevideo preference isoptimize equals 1, playback
				    			// restarts from the master IP on port 46761; the default of 0
				    			// keeps the multicast stream.
				    			if(optimizeValue==1){
				    				videoView.restartPlay(masterIp, 46761, 1, 1);
				    			}
				    			Log.i("aa", "onrestart");
								/*-------视频监视画质优化按钮代码----->>>---------*/

								final TextView tv=(TextView) findViewById(R.id.timePlay);
								tv.setText("00:00");
								// The Handler is created on the main thread, so handleMessage runs
								// there and may update the TextView from timer ticks; only what ==
								// 1 is acted on.
								final Handler handler = new Handler() {

									@Override
									public void handleMessage(Message msg) {
										switch (msg.what) {
										case 1:
											

											time++;

											// Formats elapsed seconds as mm:ss. For example, time
											// 125 gives minutes 2 and seconds 5, shown as 02:05.
											// Minutes wrap after 59, so 3600 shows 00:00.
											int second = time % 60;
											int minutes = (time / 60) % 60;
											String labelText = String.format("%02d:%02d",minutes,second);											
											tv.setText(labelText);
											break;

										}
										super.handleMessage(msg);
									}
								};
									TimerTask timerTask = new TimerTask() {

										@Override
										public void run() {
											Message message = new Message();
											message.what = 1;
											handler.sendMessage(message);
										}
									};
									// Cancelling first keeps a single timer ticking if
									// Monitor_available arrives more than once.
									if (playTimer != null) {
										playTimer.cancel();
									}
									playTimer = new Timer(true);
									// The first tick comes after one second, then one every
									// second; Timer(true) runs it on a daemon thread.
									playTimer.schedule(timerTask, 1000, 1000);
									/*-----视频时长结束代码-----<<<------*/
							}										
							else if(key.equals("Alarm_msg")){
								Toast.makeText(getApplicationContext(), "主机报警关闭监视", Toast.LENGTH_LONG).show();
								HaierDoorMonitorActivity.this.finish();
							}
							else if(key.equals("Network_anomaly")){
								Toast.makeText(getApplicationContext(), "网络连接有问题", Toast.LENGTH_LONG).show();
							}
							else if(key.equals("Monitor_disconnect")){
								Toast.makeText(getApplicationContext(), "主机收到内线呼叫请求关闭监视服务", Toast.LENGTH_LONG).show();
								HaierDoorMonitorActivity.this.finish();
							}
							}
						}
					
				} else if (action.equals("systemWarning)")) {
					finish();
				}
			}
		};
		registerReceiver(monitorReceiver, new IntentFilter("com.uhome.haier.talking.protocol2ui"));
		
		// If extras are absent or deviceid is missing or not an integer, the exception path sends
		// device 0 with the first device-type name instead.
		try{
			int device = Integer.parseInt(getIntent().getExtras().getString("deviceid"));
			String name = getIntent().getExtras().getString("name");
			send(device,name);
			}catch(Exception e){
				int device = 0;
				String name = "数字门口机";
				send(device,name);
			}
		
	end.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View arg0) {
			HaierDoorMonitorActivity.this.finish();
		}
		
	});
	}
	/**
	 * Builds a two-byte Apply_Monitor payload and broadcasts it on the ui2protocol action, then
	 * sets isplaying. Byte 0 is a code picked by matching devicetype against four fixed names, and
	 * byte 1 is the device number. For example, device 5 with "DVR" sends {2, 5}. Byte.parseByte
	 * throws NumberFormatException for devices outside -128..127.
	 */
	public void send(int device,String devicetype)
	{ Byte b= Byte.parseByte(""+device);
	byte []tb=null;
	if(devicetype.equals("数字门口机")){
		  tb=new byte[]{(byte)12,b};
	}
	if(devicetype.equals("单元门口机")){
		 tb=new byte[]{(byte)3,b};
	}
	if(devicetype.equals("小区门口机")){
		 tb=new byte[]{(byte)9,b};
	}
	if(devicetype.equals("DVR")){
		 tb=new byte[]{(byte)2,b};
	}
	Log.i("监控目标设备号"+device, "发送广播"+devicetype+((int)tb[0]));
	LogHelper.logMsg("监控目标设备号"+device+"发送广播"+devicetype+((int)tb[0]));
	android.content.Intent intent = new android.content.Intent(
			"com.uhome.haier.talking.ui2protocol");
	Bundle bundle = new Bundle();
	
	bundle.putByteArray("Apply_Monitor", tb);
	
	intent.putExtras(bundle);
	HaierDoorMonitorActivity.this.sendBroadcast(intent);
	isplaying = true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(videoView != null) {			
			videoView.stopPlay();
		}
		finish();
	}
	@Override
	protected void onDestroy() {
		
		if (playTimer != null) {
			playTimer.cancel();
			playTimer = null;
		}
		wakeLock.release();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		Intent intentstop = new android.content.Intent(
				"com.uhome.haier.talking.ui2protocol");
		Bundle bundlestop = new Bundle();	
		// The key carries a null array, so only the key name holds information in this broadcast.
		bundlestop.putByteArray("Monitor_timeout", null);
		intentstop.putExtras(bundlestop);
  
		HaierDoorMonitorActivity.this.sendBroadcast(intentstop);
		HaierDoorMonitorActivity.this.unregisterReceiver(monitorReceiver);
		
		
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// The flag is cleared before finishing, so one warning closes only one screen.
		if (JingqingConfig.isWarning) {
			JingqingConfig.isWarning = false;
			this.finish();
		}
		super.onResume();
	}
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Returns true for every key after the default handling, so every key press is reported as
	// consumed.
	super.onKeyDown(keyCode, event);
	return true;
}

@Override
public void onBackPressed() {

	finish();
}
@Override
protected void onUserLeaveHint() {
	// Leaving through a user action such as Home also stops video and finishes, as onPause does.
	super.onUserLeaveHint();
	Log.i("bb", "onUserInteraction");
	if(videoView != null) {			
		videoView.stopPlay();
	}
	finish();
}
}

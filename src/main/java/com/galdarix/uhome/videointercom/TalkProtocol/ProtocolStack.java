/*
 * Runs a sticky Android service that drives an intercom call and monitor state machine. Two
 * listener threads, one for multicast datagrams on a group derived from the configured address and
 * one for a TCP server socket, parse incoming PacketData. They map its command codes to LoopMsg
 * protocol events and post them to one HandlerThread. A broadcast receiver turns UI intents into
 * user-control messages on the same handler, and a Timer posts call-out timeouts there too, so
 * after onCreate curState is only changed on that worker thread. Replies to the UI go out as
 * broadcasts, and TCPSender opens a new TCP connection to the configured master IP for each
 * outgoing command. serverRunFlag is shared by the service and both listener threads and controls
 * how long the listeners run.
 */
package com.galdarix.uhome.videointercom.TalkProtocol;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.galdarix.intelligent_community.Manifest;
import com.galdarix.uhome.videointercom.SyncProtocol.SyncProtocolStack;
import com.galdarix.uhome.videointercom.common.DataUtils;
import com.galdarix.uhome.videointercom.common.IpUtils;
import com.galdarix.uhome.videointercom.common.PacketData;
import com.galdarix.uhome.videointercom.config.Address;
import com.galdarix.uhome.videointercom.config.ConfigDBHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * onCreate prepares the multicast lock, timer, worker thread and command receiver. onStartCommand
 * starts the listener threads, and onDestroy clears serverRunFlag so they wind down.
 */
public class ProtocolStack extends Service {
	
	/**
	 * Written as the version field of every PacketData built in TCPSender.send.
	 */
	private static final int VERSION = 1;
	private static final String TAG = "Talking.ProtocolStack";
	/**
	 * Held from onCreate until onDestroy so that Wi-Fi delivers the group datagrams
	 * MulticastServer waits for.
	 */
	private WifiManager.MulticastLock lock;
	private MulticastServer mcServer;
	private TcpServer tcServer;
	private ConfigDBHelper config;
	private Handler handler;
	private BroadcastReceiver commandReceiver;
	/**
	 * Read by both listener loops on each pass. It is set true only in onStartCommand when not
	 * already running, and set false only in onDestroy.
	 */
	private boolean serverRunFlag = false;
	/**
	 * Every case in the three handle methods checks this first, so an event arriving in an
	 * unexpected state is dropped without effect.
	 */
	private TALKSTATE curState;
	private Timer timer;
	/**
	 * Created anew on each dial; cancelled when the remote allows the call, and again when it
	 * fires.
	 */
	private TimerTask callOutTask;
	
	private HandlerThread workThread;
	
	/**
	 * Transitions in the handlers: IDLE to REQ_CALLSTATE on dial, to CALL_OUT when the remote
	 * allows, to TALKING on remote answer. IDLE to BE_CALLED on an incoming call. IDLE to
	 * REQ_MONITOR_STATE to MONITORING on monitor requests.
	 */
	private enum TALKSTATE { 
		IDLE, 
		BE_CALLED, 
		CALL_OUT,
		REQ_CALLSTATE,
		TALKING,
		REQ_MONITOR_STATE,
		MONITORING 
		};
		
	/**
	 * Set by the TCP listener thread when a busy reply (command 8) arrives. It is read and reset
	 * by the call-out timeout so no hang-up is sent to a side that already reported busy;
	 * onStartCommand also resets it.
	 */
	private boolean isBusy = false;
	/**
	 * Starts the call and the sync protocol services; called once when the application starts.
	 */
	public static void startServices(Context context) {
		// Repeated calls are harmless for this service because onStartCommand starts the listener
		// threads only once.
		context.startService(new Intent(context, ProtocolStack.class));
		context.startService(new Intent(context, SyncProtocolStack.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		// No binding is offered; the UI talks to the service only through broadcasts.
		return null;
	}
	@Override
	public void onCreate() {
		Log.i("aa", "ProtocolStack");
		
		WifiManager wm = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		lock = wm.createMulticastLock("com.uhome.haier.protocolstack.multicast");
		lock.acquire();
		curState = TALKSTATE.IDLE;
		// Daemon timer thread, so pending timeouts do not keep the process alive.
		timer = new Timer("ProtocolTimer", true);
		
		workThread = new HandlerThread("TalkProtocolWorker");
		workThread.start();
		
		// All three message sources post here, which serializes them on the worker looper and
		// keeps state changes on a single thread.
		handler = new Handler(workThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what) {
                case LoopMsg.MsgType.PROTOCOL_EVENT :	// protocol event
                	handleProtocolEvent(msg);
                	break;
                case LoopMsg.MsgType.USER_CTRL :	// user control
                	Log.i("aa", "USER_CTRL");
                	handleUserCtrl(msg);
                	break;
                case LoopMsg.MsgType.TIMER_EVENT :	// timer event
                	Log.i("aa", "TIMER_EVENT");
                	handleTimerEvent(msg);
                	break;
                }
            }
        };
        config = new ConfigDBHelper(this);
        // Each recognised extra key overwrites arg1, and obj for keys with data. With several
        // recognised keys, the last one iterated wins. With none, arg1 stays 0 as obtained and the
        // message is still posted.
        commandReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle extra = intent.getExtras();
				Message msg = Message.obtain();
				msg.what = LoopMsg.MsgType.USER_CTRL;
				String key;
				Set<String> keyset = extra.keySet();
				if (keyset != null) {
					Iterator<String> iterator = keyset.iterator();
		
					while(iterator.hasNext()) {
						key = iterator.next();
						Log.d("aa", "aakey:" + key.toString());
						if (key.equals("call")) {
							 msg.arg1 = LoopMsg.UserCtrl.DIAL;
							 // Layout read by the DIAL case: byte 0 is the destination type and
							 // bytes 1 to 7 are the 7-byte destination address.
							 byte[] val = extra.getByteArray(key);
							 msg.obj = val;
						}
						else if (key.equals("Answer")) {
							 msg.arg1 = LoopMsg.UserCtrl.ANSWER;
						}
						else if (key.equals("Hang")) {
							 msg.arg1 = LoopMsg.UserCtrl.HANG_UP;
						}
						else if (key.equals("Reject")) {
							 msg.arg1 = LoopMsg.UserCtrl.REJECT;
						}
						else if (key.equals("Apply_Monitor")) {
							 msg.arg1 = LoopMsg.UserCtrl.START_MONITOR;
							 // Byte 0 is the destination type and byte 1 the extension passed to
							 // applyMonitor.
							 byte[] val = extra.getByteArray(key);
							 msg.obj = val;
						}
						else if (key.equals("Monitor_timeout")) {
							 msg.arg1 = LoopMsg.UserCtrl.STOP_MONITOR;
						}
						else if (key.equals("Open_door")) {
							 msg.arg1 = LoopMsg.UserCtrl.OPEN_DOOR;
						}
					}
					handler.sendMessage(msg);
				}
			}
		};
        // Registered with a permission, so only senders holding APP_BROADCAST can deliver
        // commands.
        registerReceiver(commandReceiver, new IntentFilter("com.uhome.haier.talking.ui2protocol"), Manifest.permission.APP_BROADCAST, null);
	}
	
	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		// Each listener loop sees the cleared flag at its next check, after an accept timeout of
		// up to 2 s or a receive timeout of up to 100 ms. join(200) waits at most 200 ms per
		// thread and may return before that.
		serverRunFlag = false;
		try {
			if (mcServer != null) {
				mcServer.join(200);
			}
			
			if (tcServer != null) {
				tcServer.join(200);
			}
			workThread.quit();
		} catch (InterruptedException e) {
			Log.i("aa", "sub thread exit error");
			e.printStackTrace();
		}
        unregisterReceiver(commandReceiver);
        lock.release();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		Log.i("aa", "onStartCommand");
		isBusy = false;
		// Prevents a second start command from spawning duplicate listener threads on the same
		// ports.
		if (! serverRunFlag) {
			serverRunFlag = true;
			mcServer = new MulticastServer();
	        mcServer.start();
	        tcServer = new TcpServer();
	        tcServer.start();
	        
		} else {
			Log.i("aa", "serverRunFlag == true");
		}
		// Asks the system to recreate the service after it is killed.
		return START_STICKY;
	}
	/**
	 * Runs on the worker thread. Each case acts only in its listed states, reporting to the UI
	 * through one shared intent and, for incoming calls and monitor replies, a 10-byte val array.
	 */
	private void handleProtocolEvent(Message msg) {
		TCPSender sender = new TCPSender();
		Intent intent = new Intent("com.uhome.haier.talking.protocol2ui");
		PacketData pd = (PacketData)msg.obj;
		byte[] val = new byte[10];
		
		switch (msg.arg1) {
		case LoopMsg.ProtocolEvent.AUDIOCALL_IN:	// incoming audio call
			
			// An incoming call preempts monitoring: the stop command is sent first and the state
			// drops to IDLE, so the IDLE check below accepts the call. If that send throws, the
			// state is kept and the call is ignored.
			if(curState == TALKSTATE.REQ_MONITOR_STATE||curState == TALKSTATE.MONITORING)
			{
				try {
					sender.monitorTimeout();
					curState = TALKSTATE.IDLE;
				} catch (IOException e) {
				
				}
			}
			if(curState == TALKSTATE.IDLE)
			{
				try {
					sender.allowCall();
					val[0] = pd.getDatas()[0];
					// val[0] is payload byte 0 and val[1..7] are payload bytes 5 to 11. For an
					// audio call val[8] and val[9] stay 0.
					System.arraycopy(pd.getDatas(), 5, val, 1, 7);
					intent.putExtra("audio_call_coming", val);
					sendBroadcast(intent);
					curState = TALKSTATE.BE_CALLED;
				} catch (IOException e) {
				}
			}
			
			break;
		case LoopMsg.ProtocolEvent.VIDEOCALL_IN:	// incoming call
			
			if(curState == TALKSTATE.REQ_MONITOR_STATE||curState == TALKSTATE.MONITORING)
			{
				try {
					sender.monitorTimeout();
					curState = TALKSTATE.IDLE;
				} catch (IOException e) {
				
				}
			}
			if(curState == TALKSTATE.IDLE)
			{
				Log.i("aa", "ProtocolStacks");
				try {
					sender.allowCall();
					val[0] = pd.getDatas()[0];
					System.arraycopy(pd.getDatas(), 5, val, 1, 7);
					// Video calls also forward payload bytes 13 and 14, for example from a 15-byte
					// payload; payloads of 13 bytes or fewer get the defaults 1 and 0 instead.
					if (pd.getDatas().length > 13) {
						val[8] = pd.getDatas()[13];
						val[9] = pd.getDatas()[14];
					} else {
						val[8] = 1;
						val[9] = 0;
					}
					intent.putExtra("call_coming", val);
					sendBroadcast(intent);
					curState = TALKSTATE.BE_CALLED;
				} catch (IOException e) {
				}
			}
			
			break;
		case LoopMsg.ProtocolEvent.OTHER_REJECT:	// other side rejected
			if (curState == TALKSTATE.CALL_OUT) {
				intent.putExtra("Reject", new byte[0]);
				curState = TALKSTATE.IDLE;
				sendBroadcast(intent);
			}
			break;
		case LoopMsg.ProtocolEvent.OTHER_ANSWER:	// other side answered
			if (curState == TALKSTATE.CALL_OUT) {
				intent.putExtra("Answer", new byte[0]);
				curState = TALKSTATE.TALKING;
				sendBroadcast(intent);
			}
			break;
		case LoopMsg.ProtocolEvent.OTHER_HANG_UP:	// other side hung up
			if (curState == TALKSTATE.TALKING) {
				intent.putExtra("Hang", new byte[0]);
				curState = TALKSTATE.IDLE;
				sendBroadcast(intent);
			}
			break;
		case LoopMsg.ProtocolEvent.OTHER_ALLOW_CALL:	// other side allows the call
			if (curState == TALKSTATE.REQ_CALLSTATE) {
				// Stops the 3-second call-out timeout once the remote has allowed the call.
				callOutTask.cancel();
				intent.putExtra("Allow_call", new byte[0]);
				curState = TALKSTATE.CALL_OUT;
				sendBroadcast(intent);
			}
			break;
		case LoopMsg.ProtocolEvent.OTHER_BUSY:	// other side busy
			if (curState == TALKSTATE.REQ_CALLSTATE || curState == TALKSTATE.REQ_MONITOR_STATE) {
				intent.putExtra("Busy", new byte[0]);
				curState = TALKSTATE.IDLE;
				sendBroadcast(intent);
			}
			break;
		case LoopMsg.ProtocolEvent.ALLOW_MONITOR:	// monitor allowed
			if (curState == TALKSTATE.REQ_MONITOR_STATE) {
				// Forwards the first two payload bytes, or the defaults 1 and 0 when the payload
				// has one byte or none.
				if (pd.getDatas().length > 1) {
					val[0] = pd.getDatas()[0];
					val[1] = pd.getDatas()[1];
				} else {
					val[0] = 1;
					val[1] = 0;
				}
				intent.putExtra("Monitor_available", val);
				curState = TALKSTATE.MONITORING;
				sendBroadcast(intent);
			}
			break;
		case LoopMsg.ProtocolEvent.REJECT_MONITOR:	// monitor rejected
			// Only notifies the UI; curState is left as it was.
			if (curState == TALKSTATE.MONITORING || curState == TALKSTATE.REQ_MONITOR_STATE) {
				intent.putExtra("Monitor_Reject", new byte[0]);
				sendBroadcast(intent);
			}
			break;
		case LoopMsg.ProtocolEvent.HANG_UP_IF_NO_TALKING:	// hang while being called
			if (curState == TALKSTATE.BE_CALLED) {
				intent.putExtra("Hang", new byte[0]);
				curState = TALKSTATE.IDLE;
				sendBroadcast(intent);
			}
			break;
		case LoopMsg.ProtocolEvent.HANG_UP_FORCE:	// hung up by another device
			if (curState == TALKSTATE.BE_CALLED || curState == TALKSTATE.TALKING) {
				intent.putExtra("Hang", new byte[0]);
				curState = TALKSTATE.IDLE;
				sendBroadcast(intent);
			}
			break;
		case 44:	// monitor status changed
			if (curState == TALKSTATE.MONITORING) {
				byte[] data = pd.getDatas();
				// Only a second payload byte of 0 or 0xff ends monitoring; any other value keeps
				// MONITORING.
				if (data[1] == 0 || data[1] == (byte)0xff) {
					intent.putExtra("Monitor_disconnect", new byte[0]);
					curState = TALKSTATE.IDLE;
					sendBroadcast(intent);
				}
			}
			break;
			
		}
	}
	
	/**
	 * Each action sends its command before changing state. If the send throws IOException, the
	 * state assignment is skipped and the UI receives Network_anomaly.
	 */
	private void handleUserCtrl(Message msg) {
		byte[] val = (byte[]) msg.obj;
		TCPSender sender = new TCPSender();
		try {
		switch (msg.arg1) {
		case LoopMsg.UserCtrl.DIAL:	// call out
			if (curState == TALKSTATE.IDLE) {
				byte[] addr_byte = new byte[7];
				// Copies val[1..7] as the destination address; val[0] is passed separately as the
				// destination type.
				System.arraycopy(val, 1, addr_byte, 0, 7);
				Address addr = new Address(addr_byte);
				sender.call(val[0], addr);
				curState = TALKSTATE.REQ_CALLSTATE;
				
				// The task only posts a message, so the state change itself runs on the worker
				// thread rather than on the timer thread.
				callOutTask = new TimerTask() {
					
					@Override
					public void run() {
						Message msg = Message.obtain();
						msg.what = LoopMsg.MsgType.TIMER_EVENT;
						msg.arg1 = LoopMsg.TimerEvent.CALLOUT_TIMEOUT;
						handler.sendMessage(msg);
					}
				};
				
				// The remote has 3000 ms to send its allow-call reply before CALLOUT_TIMEOUT
				// fires.
				timer.schedule(callOutTask, 3000);
			}
			break;
		case LoopMsg.UserCtrl.ANSWER:	// answer
			if (curState == TALKSTATE.BE_CALLED) {
				sender.answer();
				curState = TALKSTATE.TALKING;
			}
			break;
		case LoopMsg.UserCtrl.REJECT:	// reject
			if (curState == TALKSTATE.BE_CALLED) {
				sender.reject();
				curState = TALKSTATE.IDLE;
			}
			break;
		case LoopMsg.UserCtrl.HANG_UP:	// hang up
			if (curState == TALKSTATE.TALKING || curState == TALKSTATE.CALL_OUT) {
				sender.hangup();
				curState = TALKSTATE.IDLE;
			}
			break;
			
		case LoopMsg.UserCtrl.START_MONITOR:	// apply monitor
			if (curState == TALKSTATE.IDLE) {
				sender.applyMonitor(val[0], val[1]);
				curState = TALKSTATE.REQ_MONITOR_STATE;
			}
			break;
			
		case LoopMsg.UserCtrl.OPEN_DOOR:{	// open door
			// Sent regardless of curState.
			sender.openDoor();
			break;}
			
		case LoopMsg.UserCtrl.STOP_MONITOR:				//立即设置为 关闭状态
			if (curState == TALKSTATE.MONITORING || curState == TALKSTATE.REQ_MONITOR_STATE) {
				sender.monitorTimeout();
				curState = TALKSTATE.IDLE;
			}
			break;
		}
		} catch (IOException e) {
			e.printStackTrace();
			Intent intent = new Intent("com.uhome.haier.talking.protocol2ui");
			intent.putExtra("Network_anomaly", new byte[0]);
			sendBroadcast(intent);
		}
	}
	
	/**
	 * The task stays scheduled after a busy reply, so this also runs after OTHER_BUSY has already
	 * set IDLE. The Toast needs the main looper, so it and the NO_RESPONSE broadcast are posted to
	 * a main-thread Handler.
	 */
	private void handleTimerEvent(Message msg){
		Log.d(TAG, "Timer Event");
		Handler mHandler = new Handler(Looper.getMainLooper());
		TCPSender sender = new TCPSender();
		try {
		switch (msg.arg1) {
		case LoopMsg.TimerEvent.CALLOUT_TIMEOUT:	// call out timed out
			mHandler.post(new Runnable() {
			     @Override
			     public void run() {
			    	 Toast.makeText(getApplicationContext(), "对方无响应，请10秒后重试或者重新注册服务。", Toast.LENGTH_LONG).show();
			    	 Intent intent = new Intent("com.uhome.haier.talking.protocol2ui");
			    	 intent.putExtra("NO_RESPONSE", new byte[0]);
			    	 sendBroadcast(intent);
			     }
			  });
			
			callOutTask.cancel();
			
			curState = TALKSTATE.IDLE;
			// Hang-up is skipped when the remote already answered busy; isBusy is then cleared for
			// the next call.
			if (! isBusy) {
				sender.hangup();
			}
			isBusy = false;
			
			break;
		}
		} catch (Exception e) {
			Intent intent = new Intent("com.uhome.haier.talking.protocol2ui");
			intent.putExtra("Network_anomaly", new byte[0]);
			sendBroadcast(intent);
		}
	}
	/**
	 * Handles one request per connection: accept, read once, parse, then close. The 2-second
	 * accept timeout makes the loop recheck serverRunFlag.
	 */
	private class TcpServer extends Thread {

		@Override
		public void run() {

			ServerSocket serverSocket = null;
			byte[] recvData = new byte[2048];
			try {
				Log.i("aa", "TcpServer111111");
				serverSocket = new ServerSocket(Port.CALL_TCP);
				serverSocket.setSoTimeout(2000);
				Log.i("aa", "TcpServer222222");
				
			} catch (SocketException e1) {
				e1.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				Log.i("aa", "TcpServer3333333");
				Log.i("aa", "TCPServer can't create server socket");
				return;
			}
			Log.i("aa", "serverRunFlag:" + serverRunFlag);

			while (serverRunFlag) {
				Socket otherSocket = null;
				InputStream is = null;
				try {
					otherSocket = serverSocket.accept();
					is = otherSocket.getInputStream();
					// A single read of up to 2048 bytes is taken as the whole packet.
					int rlen = is.read(recvData, 0, recvData.length);
					if (rlen > 0) {

						byte[] data = new byte[rlen];

						System.arraycopy(recvData, 0, data, 0, rlen);

						Log.i("aa", "Call TCP Data:" + DataUtils.bytesToString(data));

						PacketData pd = new PacketData(data);

						Message msg = Message.obtain();
						msg.what = LoopMsg.MsgType.PROTOCOL_EVENT;
						msg.obj = pd;
						Log.i("aa", "data.isValidity():" + pd.isValidity());
						// Invalid packets are dropped. A valid packet with an unlisted command is
						// still posted, with arg1 left at 0.
						if (pd.isValidity()) {
							switch (pd.getCommand()) {
							case 7:
								Log.i("aa",  "OTHER_ALLOW_CALL");
								msg.arg1 = LoopMsg.ProtocolEvent.OTHER_ALLOW_CALL;
								break;
							case 5:
								msg.arg1 = LoopMsg.ProtocolEvent.OTHER_ANSWER;
								break;
							case 6:
								msg.arg1 = LoopMsg.ProtocolEvent.OTHER_HANG_UP;
								break;
							case 10:
								msg.arg1 = LoopMsg.ProtocolEvent.OTHER_REJECT;
								break;
							case 8:
								msg.arg1 = LoopMsg.ProtocolEvent.OTHER_BUSY;
								// Set on this listener thread, before the busy event reaches the
								// worker thread.
								isBusy = true;
								break;
							case 118:
								msg.arg1 = LoopMsg.ProtocolEvent.ALLOW_MONITOR;
								break;
							case 119:
								msg.arg1 = LoopMsg.ProtocolEvent.REJECT_MONITOR;
								break;
							}
							handler.sendMessage(msg);
						}
					}

				} catch (IOException e) {
				} finally {
					if (otherSocket != null) {
						try {
							otherSocket.close();
						} catch (IOException e) {
						}
					}
				}
			}
			Log.i("aa", "TcpServer exit111...");
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Joins the multicast group built from the configured address. The 100 ms receive timeout
	 * surfaces as an IOException, which the loop skips so it can recheck serverRunFlag.
	 */
	private class MulticastServer extends Thread {

		@Override
		public void run() {
			MulticastSocket mcSocket;
			
			try {
				mcSocket = new MulticastSocket(Port.CALL_MULTICAST);
				
			} catch (IOException e1) {
				e1.printStackTrace();
				Log.i(TAG, "MulticastServer exit because Multicast socket error");
				return;
			}
			
			try {
				// Passing true disables loopback, so datagrams this socket's host sends to the
				// group are not delivered back to it.
				mcSocket.setLoopbackMode(true);
				IpUtils.setMulticastInterface(mcSocket);
				String ip =config.getAddress().toMulticastIP();
				InetAddress group = InetAddress.getByName(ip);
				Log.e(TAG, "join" + group);
				mcSocket.joinGroup(group);
				mcSocket.setSoTimeout(100);
				
			} catch (SocketException e) {
				Log.i(TAG, "MulticastServer exit because Multicast socket error");
				return;
			} catch (UnknownHostException e) {
				Log.i("aaa", "44444444444444");
				return;
			}  catch (IOException e1) {
				e1.printStackTrace();
				Log.i(TAG, "MulticastServer exit because Multicast socket error");
				try {
					mcSocket.close();
				} catch (Exception e) {
					
				}
				return;
			}catch (NullPointerException e1) {
				Log.i("aaa", "NullPointerException e1");
				return;
			}
			

			while (serverRunFlag) {
				byte[] data = new byte[2048];
				DatagramPacket packet = new DatagramPacket(data, data.length);
				try {
					mcSocket.receive(packet);
				} catch (IOException e) {
					continue;
				}
				// Keeps only the received length, because the 2048-byte buffer is larger than most
				// datagrams.
				byte[] datas= new byte[packet.getLength()];
				System.arraycopy(data, 0, datas, 0, packet.getLength());
				
				Log.v(TAG, "Recv Multicast Data:" + DataUtils.bytesToString(datas));
				
				PacketData pd = new PacketData(datas);
				
				Message msg = Message.obtain();
				msg.what = LoopMsg.MsgType.PROTOCOL_EVENT;
				msg.obj = pd;
				if (pd.isValidity()) {
					switch (pd.getCommand()) {
					case 2:
						msg.arg1 = LoopMsg.ProtocolEvent.AUDIOCALL_IN;
						break;
					case 1:
						msg.arg1 = LoopMsg.ProtocolEvent.VIDEOCALL_IN;
						break;
					case 3:
						msg.arg1 = LoopMsg.ProtocolEvent.HANG_UP_IF_NO_TALKING;
						break;
					case 4:
						msg.arg1 = LoopMsg.ProtocolEvent.HANG_UP_FORCE;
						break;
					// Posted with the literal arg1 44, which handleProtocolEvent matches by the
					// same literal.
					case 6:
						msg.arg1 = 44;
						
					}
					handler.sendMessage(msg);
				}
				
			}
			// Leaves the group after the loop ends, resolving the address again from config.
			try {
				InetAddress group = InetAddress.getByName(config.getAddress().toMulticastIP());
				mcSocket.leaveGroup(group);
			    } catch (UnknownHostException e) {
					Log.i("aaa", "44444444444444");
					return;
				}
				catch (NullPointerException e1) {
					Log.i("aaa", "NullPointerException e1");
					return;
				}catch (IOException e) {
					e.printStackTrace();
					return;
				}
			mcSocket.close();
		}
	}
	
	/**
	 * Holds no state. Every send builds one PacketData with this device's IP, configured address
	 * and extension, writes it over a new connection, and closes it.
	 */
	private class TCPSender {
		private void send(int command, byte[] datas) throws IOException {


			Socket socket = null;

			OutputStream os = null;
			try {

				// The extension string is parsed as an int and cast to byte, so values above 127
				// wrap to negative bytes.
				byte[] ip = DataUtils.ipTobytes(IpUtils
						.getIp(getApplicationContext()));
				byte[] address = config.getAddress().getBytes();
				byte[] com = DataUtils.shortToBytes((short) command);

				PacketData pd = new PacketData((short) VERSION,
						(byte) Integer.parseInt(config.getExt()),
						(byte) 14, (byte) 1, address,
						ip, com, datas);
				socket = new Socket();
				// The port comes from the system property host.intercom_master.call_port, or
				// Port.CALL_TCP when it is unset. The connect wait is 1000 ms.
				SocketAddress socketAddress = new InetSocketAddress(
					config.getMasterIp(), Integer.getInteger("host.intercom_master.call_port", Port.CALL_TCP));
				socket.connect(socketAddress, 1000);
				os = socket.getOutputStream();
				byte[] data = pd.getBytes();
				os.write(data);
				os.flush();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
				if (e instanceof IOException) {
					throw (IOException) e;
				}
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
					}
				}
				try {
					if (socket != null && ! socket.isClosed()) 
						socket.close();
				} catch (IOException e) {
					
				}
			}
		}

		public void call(int desType, Address desAddress) throws IOException {
			byte[] desAddresses = desAddress.getBytes();
			// Payload: byte 0 is this device's extension, byte 1 the destination type, and bytes 2
			// to 8 the 7-byte destination address.
			byte[] datas = new byte[9];
			datas[0] = (byte) Integer.parseInt(config.getExt());
			datas[1] = (byte) desType;
			datas[2] = desAddresses[0];
			datas[3] = desAddresses[1];
			datas[4] = desAddresses[2];
			datas[5] = desAddresses[3];
			datas[6] = desAddresses[4];
			datas[7] = desAddresses[5];
			datas[8] = desAddresses[6];
			send(116, datas);
			Log.i("aa", "call");
		}
		
		public void callIp(int desType, byte[] ip) throws IOException {
			// Like call, but carries a 4-byte IP in bytes 2 to 5 instead of the 7-byte address,
			// under command 132.
			byte[] datas = new byte[6];
			datas[0] = (byte) Integer.parseInt(config.getExt());
			datas[1] = (byte) desType;
			datas[2] = ip[0];
			datas[3] = ip[1];
			datas[4] = ip[2];
			datas[5] = ip[3];
			send(132, datas);
		}

		public void answer() throws IOException {
			byte[] datas = new byte[1];
			datas[0] = (byte) Integer.parseInt(config.getExt());
			send(112, datas);
		}

		public void allowCall() throws IOException {
			send(7, null);
		}

		public void hangup() throws IOException {
			byte[] datas = new byte[1];
			datas[0] = (byte) Integer.parseInt(config.getExt());
			send(113, datas);
		}

		public void reject() throws IOException {
			byte[] datas = new byte[1];
			datas[0] = (byte) Integer.parseInt(config.getExt());
			send(114, datas);
		}

		public void applyMonitor(int desType, int desExt) throws IOException {
			// Both ints are cast to byte, so only their low 8 bits are sent.
			byte[] datas = new byte[3];
			datas[0] = (byte) Integer.parseInt(config.getExt());
			datas[1] = (byte) desType;
			datas[2] = (byte) desExt;
			send(117, datas);
		}
		
		public void monitorTimeout() throws IOException {
			send(120, null);
		}
		
		public void openDoor() throws IOException {
			byte[] datas = new byte[1];
			datas[0] = (byte) Integer.parseInt(config.getExt());
			send(130, datas);
		}
	}

}

/*
 * Runs the call-and-monitor state machine of a video intercom client on one worker thread. Three
 * sources feed that thread: user commands arrive as broadcasts, peer packets arrive through a TCP
 * server and a multicast listener, and a timer fires the call-out timeout. All three post Messages
 * to a single Handler, so after setup curState is read and changed only on the worker thread.
 * Outgoing requests open a new TCP connection to the configured master IP for every send, and
 * outcomes go back to the UI as broadcasts. setContext must run first, because it builds the
 * thread, handler, lock and config that the servers and senders rely on; onDestroy clears the
 * shared run flag so both server loops end.
 */
package com.galdarix.uhome.videointercom.TalkProtocol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.lanberix.uhome.log.LogHelper;

import com.galdarix.intelligent_community.Manifest;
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
import java.net.UnknownHostException;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 可视对讲协议栈
 * 
 */

public class ProtocolStackInstance {

	/**
	 * 程序运行的各状态
	 * 
	 */
	private enum TALKSTATE {
		/**
		 * 空闲状态
		 */
		IDLE,
		/**
		 * 被呼叫状态
		 */
		BE_CALLED,
		/**
		 * 呼叫发送完毕后，等待回应
		 */
		CALL_OUT,
		/**
		 * 请求呼叫状态
		 */
		REQ_CALLSTATE,
		/**
		 * 通话状态
		 */
		TALKING,
		/**
		 * 请求监视状态
		 */
		REQ_MONITOR_STATE,
		/**
		 * 监视状态
		 */
		MONITORING };

	private static final String TAG = "Talking.ProtocolStack";
	private static final int VERSION = 1;
	/**
	 * Current protocol state; every transition happens inside handleUserCtrl, handleProtocolEvent
	 * or handleTimerEvent, which all run on workThread.
	 */
	private TALKSTATE curState;
	private static ProtocolStackInstance instance = null;

	private BroadcastReceiver commandReceiver;
	private TimerTask callOutTask;
	private Context mContext;
	private TcpServer tcServer;
	private MulticastServer mcServer;
	/**
	 * Lazily creates the single shared instance on first call; later calls return the same object.
	 */
	public static ProtocolStackInstance getInstance() {
		if (instance == null) {
			instance = new ProtocolStackInstance();
		}
		return instance;
	}

	/**
	 * The order matters: onCreate needs mContext for the Wi-Fi service and ConfigDBHelper, and
	 * reStart starts server threads that read config and post to the handler built in onCreate.
	 */
	public void setContext(Context Cx) {
		mContext = Cx;
		onCreate();
		reStart();
	}

	/**
	 * Polled by both server loops as their stop condition; the socket timeouts exist so each loop
	 * can wake up and recheck it.
	 */
	private boolean serverRunFlag = false;
	private WifiManager.MulticastLock lock;
	private ConfigDBHelper config;

	private Timer timer;
	private HandlerThread workThread;
	private Handler handler;

	/**
	 * Sets up the state, timer, worker thread, handler, multicast lock, config and broadcast
	 * receiver, in that order; the handler must exist before any receiver or server can post to
	 * it.
	 */
	public void onCreate() {
		Log.i("ProtocolStackInstance", "OnCreate");
		curState = TALKSTATE.IDLE;
		// 初始化定时器
		timer = new Timer("ProtocolTimer", true);
		// 创建协议处理线程
		workThread = new HandlerThread("TalkProtocolWorker");
		workThread.start();

		// Bound to workThread's looper, so messages from the receiver, both servers and the timer
		// are handled one at a time, in arrival order.
		handler = new Handler(workThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case LoopMsg.MsgType.USER_CTRL:// 用户控制事件
					handleUserCtrl(msg);
					break;
				case LoopMsg.MsgType.PROTOCOL_EVENT:// 协议事件
					handleProtocolEvent(msg);
					break;
				case LoopMsg.MsgType.TIMER_EVENT:// 定时器事件
					handleTimerEvent(msg);
					break;
				default:
					break;
				}
			}
		};
		// 创建锁
		lock = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE))
				.createMulticastLock("com.uhome.haier.protocolstack.multicast");
		// Held until onDestroy so the Wi-Fi interface delivers multicast packets to
		// MulticastServer.
		lock.acquire();
		config = new ConfigDBHelper(mContext);

		/**
		 * 接收用户控制事件
		 */
		commandReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Every extra key is checked, and each matching key overwrites arg1 and obj, so
				// the last matching key in iteration order wins. If no key matches, the message is
				// still sent with arg1 left at its default of 0.
				Bundle CmdBundle = intent.getExtras();
				Message msg = Message.obtain();
				msg.what = LoopMsg.MsgType.USER_CTRL;
				Set<String> CmdSet = CmdBundle.keySet();
				if (CmdSet != null) {
					for (String key : CmdSet) {
						Log.d(TAG, "key:" + key.toString());
						if (key.equals("call")) {// 发起呼叫
							msg.arg1 = LoopMsg.UserCtrl.DIAL;
							byte[] CallData = CmdBundle.getByteArray(key);
							msg.obj = CallData;
						} else if (key.equals("Answer")) {// 接通电话
							msg.arg1 = LoopMsg.UserCtrl.ANSWER;
						} else if (key.equals("Hang")) {// 主动挂机
							msg.arg1 = LoopMsg.UserCtrl.HANG_UP;
						} else if (key.equals("Reject")) {// 拒绝接听
							msg.arg1 = LoopMsg.UserCtrl.REJECT;
						} else if (key.equals("Apply_Monitor")) {// 请求监视
							msg.arg1 = LoopMsg.UserCtrl.START_MONITOR;
							byte[] applyData = CmdBundle.getByteArray(key);
							msg.obj = applyData;
						} else if (key.equals("Monitor_timeout")) {// 监视超时提醒
							msg.arg1 = LoopMsg.UserCtrl.STOP_MONITOR;
						} else if (key.equals("Open_door")) {// 开锁请求
							msg.arg1 = LoopMsg.UserCtrl.OPEN_DOOR;
						}
					}

					handler.sendMessage(msg);
				}
			}

		};

		// Registered with a permission, so only senders holding APP_BROADCAST reach this receiver.
		mContext.registerReceiver(commandReceiver, new IntentFilter(
				"com.uhome.haier.talking.ui2protocol"),
				Manifest.permission.APP_BROADCAST, null);

	}

	public void onDestroy() {
		Log.i(TAG, "onDestroy");

		// Both servers check this flag between socket waits. The 200 ms joins can return before a
		// thread has actually ended, because MulticastServer sleeps 1 s after each idle timeout.
		serverRunFlag = false;
		try {
			if (mcServer != null){
				mcServer.join(200);
			}
			if (tcServer != null){
				tcServer.join(200);
			}
			// Quitting the looper discards any messages still queued, so no further state
			// transitions run after this.
			workThread.quit();
		} catch (InterruptedException e) {
			Log.i(TAG, "sub thread exit error");
			e.printStackTrace();
		}

		// Unregister receiver as we are terminating.
		mContext.unregisterReceiver(commandReceiver);
		lock.release();
	}

	/**
	 * Starts both servers only when the run flag is clear, so a repeated call while running just
	 * logs.
	 */
	public void reStart() {
		Log.i(TAG, "onStartCommand");
		if (!serverRunFlag) {
			serverRunFlag = true;
			mcServer = new MulticastServer();
			mcServer.start();
			tcServer = new TcpServer();
			tcServer.start();
		} else {
			Log.i(TAG, "Already Started");
		}
	}

	/**
	 * TCP数据发送对象
	 * 
	 */
	private class TCPSender {

		public TCPSender() {
		}

		/**
		 * Wraps the payload in a PacketData holding the version, the local extension parsed from
		 * config, two fixed bytes (14 and 1), the local address bytes, the local IP and the
		 * command as a short. It connects to the master IP on CALL_TCP with a 1 s timeout, writes
		 * one packet and closes. Only IOException reaches the caller; NullPointerException and
		 * other exceptions are logged and swallowed, so the caller goes on as if the send
		 * succeeded.
		 */
		private void send(int command, byte[] data) throws IOException {
			Socket socket = null;
			OutputStream out = null;
			try {
				byte[] ip_bytes = DataUtils.ipTobytes(IpUtils
						.getIp(mContext));
				byte[] address_bytes = config.getAddress().getBytes();
				byte[] command_bytes = DataUtils.shortToBytes((short) command);

				PacketData pData = new PacketData((short) VERSION,
						(byte) Integer.parseInt(config.getExt()), (byte) 14,
						(byte) 1, address_bytes, ip_bytes, command_bytes,
						data);
				socket = new Socket();
				SocketAddress sa = new InetSocketAddress(config.getMasterIp(),
						Port.CALL_TCP);
				socket.connect(sa, 1000);
				out = socket.getOutputStream();
				out.write(pData.getBytes());
				out.flush();
				Log.d("CallTCPSender", "send end ******");
			} catch (NullPointerException e) {

				e.printStackTrace();

			} catch (IOException e) {

				e.printStackTrace();
				throw e;

			} catch (Exception e) {

				e.printStackTrace();

			} finally {

				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {

					}
				}
				try {
					if (socket != null && !socket.isClosed()) {
						socket.close();
					}
				} catch (IOException e) {

				}

			}
		}

		/**
		 * Builds a 9-byte payload: the own extension, the destination type, then the first 7 bytes
		 * of the destination address. desAddress.getBytes() therefore needs at least 7 bytes.
		 */
		public void call(int desType, Address desAddress) throws IOException {
			byte[] desAddressBytes = desAddress.getBytes();
			byte[] data = new byte[9];
			data[0] = (byte) Integer.parseInt(config.getExt());
			data[1] = (byte) desType;
			data[2] = desAddressBytes[0];
			data[3] = desAddressBytes[1];
			data[4] = desAddressBytes[2];
			data[5] = desAddressBytes[3];
			data[6] = desAddressBytes[4];
			data[7] = desAddressBytes[5];
			data[8] = desAddressBytes[6];

			send(116, data);
		}

		/**
		 * Builds a 6-byte payload of the own extension, the destination type and 4 IP bytes, so
		 * desIp needs at least 4 bytes.
		 */
		public void callIp(int desType, byte[] desIp) throws IOException {
			byte[] data = new byte[6];
			data[0] = (byte) Integer.parseInt(config.getExt());
			data[1] = (byte) desType;
			data[2] = desIp[0];
			data[3] = desIp[1];
			data[4] = desIp[2];
			data[5] = desIp[3];

			send(132, data);
		}

		/**
		 * answer, hangup, reject and openDoor each send a single byte holding the local extension,
		 * with their own command number.
		 */
		public void answer() throws IOException {
			byte[] data = new byte[1];
			data[0] = (byte) Integer.parseInt(config.getExt());

			send(112, data);
		}

		public void allowCall() throws IOException {
			// Command 7 with no payload is the same code that TcpServer maps to OTHER_ALLOW_CALL,
			// so this end uses it both ways.
			send(7, null);
		}

		public void hangup() throws IOException {
			byte[] data = new byte[1];
			data[0] = (byte) Integer.parseInt(config.getExt());

			send(113, data);
		}

		public void reject() throws IOException {
			byte[] data = new byte[1];
			data[0] = (byte) Integer.parseInt(config.getExt());

			send(114, data);
		}

		/**
		 * The int arguments are cut to their low byte; for example, desExt 300 is sent as 44.
		 */
		public void applyMonitor(int desType, int desExt) throws IOException {
			byte[] data = new byte[3];
			data[0] = (byte) Integer.parseInt(config.getExt());
			data[1] = (byte) desType;
			data[2] = (byte) desExt;

			send(117, data);
		}

		public void monitorTimeout() throws IOException {
			send(120, null);
		}

		public void openDoor() throws IOException {
			byte[] data = new byte[1];
			data[0] = (byte) Integer.parseInt(config.getExt());

			send(130, data);
		}
	}

	/**
	 * TCP Server用于接收TCP连接请求，并接收数据
	 * 
	 */
	private class TcpServer extends Thread {

		public TcpServer() {
		}

		/**
		 * Accepts one connection at a time. The 100 ms accept timeout throws an IOException that
		 * the empty catch swallows, which lets the loop recheck serverRunFlag.
		 */
		@Override
		public void run() {

			ServerSocket serverSocket;
			try {
				serverSocket = new ServerSocket(Port.CALL_TCP);
				serverSocket.setSoTimeout(100);
			} catch (IOException e2) {
				e2.printStackTrace();
				Log.i(TAG, "TCPServer can't create server socket");
				return;
			}
			while (serverRunFlag) {
				try {
					Socket socket = serverSocket.accept();
					try {
						InputStream is = socket.getInputStream();
						byte[] buffer = new byte[2 * 1024];
						// Only one read of up to 2048 bytes is parsed per connection, and then the
						// socket is closed.
						int len = is.read(buffer, 0, buffer.length);
						if(len>0){
							byte[] buff = new byte[len];
							System.arraycopy(buffer, 0, buff, 0, len);
							Log.v(TAG, "Call TCP Data:" + DataUtils.bytesToString(buff));

							PacketData data = new PacketData(buff);
							Message msg = Message.obtain();
							msg.what = LoopMsg.MsgType.PROTOCOL_EVENT;
							msg.obj = data;
							// Packets failing isValidity are dropped. A valid packet with an
							// unlisted command is still posted, with arg1 left at 0.
							if (data.isValidity()) {
								switch (data.getCommand()) {
								case 6:// 挂机
									msg.arg1 = LoopMsg.ProtocolEvent.OTHER_HANG_UP;
									break;
								case 10:// 拒绝通话
									msg.arg1 = LoopMsg.ProtocolEvent.OTHER_REJECT;
									break;
								case 5:// 接通电话
									msg.arg1 = LoopMsg.ProtocolEvent.OTHER_ANSWER;
									break;
								case 7:// 呼叫准备完毕
									msg.arg1 = LoopMsg.ProtocolEvent.OTHER_ALLOW_CALL;
									break;
								case 8:// 忙
									msg.arg1 = LoopMsg.ProtocolEvent.OTHER_BUSY;
									break;
								case 118:// 监视请求回应
									msg.arg1 = LoopMsg.ProtocolEvent.ALLOW_MONITOR;
									break;
								case 119:// 拒绝监视
									msg.arg1 = LoopMsg.ProtocolEvent.REJECT_MONITOR;
									break;
								default:
									break;
								}
								handler.sendMessage(msg);
							}
						
						}
					} finally {
						socket.close();
					}
				} catch (IOException ex) {

				}
			}
			Log.i(TAG, "TcpServer exit...");
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Multicast server 用于接收组播数据
	 * 
	 */
	private class MulticastServer extends Thread {

		public MulticastServer() {
		}

		@Override
		public void run() {
			MulticastSocket multicastSocket;
			try {
				multicastSocket = new MulticastSocket(Port.CALL_MULTICAST);
			} catch (IOException e1) {
				e1.printStackTrace();
				Log.i(TAG, "MulticastServer exit because Multicast socket error");
				return;
			}
			try {
				// Sets the loopback mode flag before joining the group.
				multicastSocket.setLoopbackMode(true);
				Address address = config.getAddress();
				// The group address comes from the local address. The 100 ms receive timeout is
				// set only when that address exists.
				if (address != null) {
					String ip = address.toMulticastIP();
					InetAddress receiveAddress = InetAddress.getByName(ip);
					multicastSocket.joinGroup(receiveAddress);
					multicastSocket.setSoTimeout(100);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.i(TAG, "MulticastServer exit because Multicast socket error");
				multicastSocket.close();
				return;
			}
			while (serverRunFlag) {
				byte[] buffer = new byte[2 * 1024];
				DatagramPacket pack = new DatagramPacket(buffer, buffer.length);
				try {
					// Timeouts land here too, so an idle socket sleeps 1 s after each 100 ms wait.
					// The flag is therefore rechecked about every 1.1 s.
					multicastSocket.receive(pack);
				} catch (IOException e) {
					try {
						Thread.sleep(1000);
						continue;
					} catch (Exception e2) {
						continue;
					}
				}
				byte[] buff = new byte[pack.getLength()];
				System.arraycopy(buffer, 0, buff, 0, pack.getLength());
				Log.v(TAG, "Recv Multicast Data:" + DataUtils.bytesToString(buff));
				PacketData data = new PacketData(buff);
				Message msg = Message.obtain();
				msg.what = LoopMsg.MsgType.PROTOCOL_EVENT;
				msg.obj = data;
				if (data.isValidity()) {
					switch (data.getCommand()) {
					case 1:// 呼叫请求
						msg.arg1 = LoopMsg.ProtocolEvent.VIDEOCALL_IN;
						break;
					case 2:// 音频呼叫请求
						msg.arg1 = LoopMsg.ProtocolEvent.AUDIOCALL_IN;
						break;
					case 3:// 呼叫方挂机
						msg.arg1 = LoopMsg.ProtocolEvent.HANG_UP_IF_NO_TALKING;
						break;
					case 4:// 通话结束
						msg.arg1 = LoopMsg.ProtocolEvent.HANG_UP_FORCE;
						break;	
					case 6://监视链接断开
						// The literal 44 must match the case 44 in handleProtocolEvent, since no
						// named constant links the two.
						msg.arg1 = 44;
						break;	
					default:
						break;
					}
					handler.sendMessage(msg);
				}
			}
			Log.i(TAG, "MulticastServer exit...");
			try {
				// Leaving the group can fail in several ways, and each one is only logged so that
				// close still runs.
				InetAddress receiveAddress = InetAddress.getByName(config
						.getAddress().toMulticastIP());
				multicastSocket.leaveGroup(receiveAddress);
			} catch (UnknownHostException e) {
			
				e.printStackTrace();
			} catch (NullPointerException e) {
				
				e.printStackTrace();
			} catch (IOException e) {
				
				e.printStackTrace();
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			multicastSocket.close();
		}
	}

	/**
	 * 用于接收用户控制信息
	 * 
	 * @param msg
	 */
	private void handleUserCtrl(Message msg) {
		// Creates a TCPSender for each message. In every branch the send comes before the state
		// change, so a thrown IOException leaves curState as it was.
		byte[] data = (byte[]) msg.obj;
		TCPSender sender = new TCPSender();
		try {
			switch (msg.arg1) {
			case LoopMsg.UserCtrl.DIAL:// 当前状态是否IDLE,发送呼叫状态请求
				if (curState == TALKSTATE.IDLE && data != null
						&& data.length >= 8) {
					byte[] addr_byte = new byte[7];
					System.arraycopy(data, 1, addr_byte, 0, 7);
					Address address = new Address(addr_byte);
					sender.call(data[0], address);

					// The state is set only after the send succeeds. The 3 s task is cancelled if
					// OTHER_ALLOW_CALL arrives first; otherwise handleTimerEvent ends the attempt.
					curState = TALKSTATE.REQ_CALLSTATE;
					callOutTask = new TimerTask() {

						@Override
						public void run() {

							Message msg = Message.obtain();
							msg.what = LoopMsg.MsgType.TIMER_EVENT;
							msg.arg1 = LoopMsg.TimerEvent.CALLOUT_TIMEOUT;

							handler.sendMessage(msg);
						}

					};
					timer.schedule(callOutTask, 3000);
				}
				break;
			case LoopMsg.UserCtrl.REJECT:// 拒绝接听
				if (curState == TALKSTATE.BE_CALLED) {
					sender.reject();
					curState = TALKSTATE.IDLE;
				}
				break;
			case LoopMsg.UserCtrl.ANSWER:// 接通电话
				if (curState == TALKSTATE.BE_CALLED) {
					sender.answer();
					curState = TALKSTATE.TALKING;
				}
				break;
			case LoopMsg.UserCtrl.HANG_UP:// 主动挂机
				if (curState == TALKSTATE.TALKING
						|| curState == TALKSTATE.CALL_OUT) {
					sender.hangup();
					curState = TALKSTATE.IDLE;
				}
				break;
			case LoopMsg.UserCtrl.START_MONITOR:// 请求监视
				if (curState == TALKSTATE.IDLE && data != null
						&& data.length >= 2) {
					// data[0] is the destination type and data[1] the destination extension.
					sender.applyMonitor(data[0], data[1]);
					curState = TALKSTATE.REQ_MONITOR_STATE;
				}
				break;
			case LoopMsg.UserCtrl.STOP_MONITOR:// 监视超时提醒
				if (curState == TALKSTATE.MONITORING
						|| curState == TALKSTATE.REQ_MONITOR_STATE) {
					sender.monitorTimeout();
					curState = TALKSTATE.IDLE;
				}
				break;
			case LoopMsg.UserCtrl.OPEN_DOOR:// 开锁请求
				// Sent in any state, with no state change.
				sender.openDoor();
				break;
			default:
				break;
			}
		} catch (IOException e) {
			// Any failed send tells the UI with a Network_anomaly extra holding an empty byte
			// array.
			e.printStackTrace();
			// 网络IO异常提示
			Intent mIntent_Command = new Intent("com.uhome.haier.talking.protocol2ui");
			byte[] command = new byte[0];
			mIntent_Command.putExtra("Network_anomaly", command);
			mContext.sendBroadcast(mIntent_Command);
		}
	}

	/**
	 * 用于处理协议事件
	 * 
	 * @param msg
	 */
	private void handleProtocolEvent(Message msg) {
		// Each case acts only in the listed states and otherwise drops the event. A UI broadcast
		// is sent only when the state changes.
		TCPSender sender = new TCPSender();
		Intent mIntent_Command = new Intent("com.uhome.haier.talking.protocol2ui");
		PacketData data = (PacketData) msg.obj;
		switch (msg.arg1) {
		case LoopMsg.ProtocolEvent.AUDIOCALL_IN:// 对方发起音频呼叫
			// Twelve payload bytes are required because the code reads index 0 and indexes 5
			// through 11.
			if (payloadLength(data) < 12) {
				break;
			}
			// An incoming call preempts monitoring: a monitor-timeout is sent and the state
			// returns to IDLE so the next block accepts the call. If that send fails, the state
			// stays unchanged and the call is ignored.
			if (curState == TALKSTATE.REQ_MONITOR_STATE
					|| curState == TALKSTATE.MONITORING) {
				try {
					sender.monitorTimeout();
					curState = TALKSTATE.IDLE;
				} catch (IOException e) {

				}

			}
			if (curState == TALKSTATE.IDLE) {
				Log.i("aa", "ProtocolStackInstance");
				try {
					sender.allowCall();
					// Layout: byte 0 is payload[0] and bytes 1 to 7 are payload[5..11]. Byte 8
					// stays 0 here, unlike the video case.
					byte[] command_value = new byte[9];
					command_value[0] = data.getDatas()[0];
					System.arraycopy(data.getDatas(), 5, command_value, 1, 7);
					
					mIntent_Command.putExtra("audio_call_coming", command_value);
					mContext.sendBroadcast(mIntent_Command);
					curState = TALKSTATE.BE_CALLED;
				} catch (IOException e) {

				}
			}
			break;
		case LoopMsg.ProtocolEvent.OTHER_BUSY:// 呼叫请求繁忙
			if (curState == TALKSTATE.REQ_CALLSTATE
					|| curState == TALKSTATE.REQ_MONITOR_STATE) {
				mIntent_Command.putExtra("Busy", new byte[0]);
				curState = TALKSTATE.IDLE;
				mContext.sendBroadcast(mIntent_Command);
			}
			break;
		case LoopMsg.ProtocolEvent.HANG_UP_FORCE:// 通话结束
			if (curState == TALKSTATE.BE_CALLED || curState == TALKSTATE.TALKING) {
				mIntent_Command.putExtra("Hang", new byte[0]);
				curState = TALKSTATE.IDLE;
				mContext.sendBroadcast(mIntent_Command);
			}
			break;
		case LoopMsg.ProtocolEvent.OTHER_HANG_UP:// 通话中，对方挂机
			if (curState == TALKSTATE.TALKING) {
				mIntent_Command.putExtra("Hang", new byte[0]);
				curState = TALKSTATE.IDLE;
				mContext.sendBroadcast(mIntent_Command);
			}
			break;
		case LoopMsg.ProtocolEvent.OTHER_REJECT:// 拒绝接通
			if (curState == TALKSTATE.CALL_OUT) {
				mIntent_Command.putExtra("Reject", new byte[0]);
				curState = TALKSTATE.IDLE;
				mContext.sendBroadcast(mIntent_Command);
			}
			break;

		case LoopMsg.ProtocolEvent.OTHER_ANSWER:// 对方接通电话
			if (curState == TALKSTATE.CALL_OUT) {
				mIntent_Command.putExtra("Answer", new byte[0]);
				curState = TALKSTATE.TALKING;
				mContext.sendBroadcast(mIntent_Command);
			}
			break;
		case LoopMsg.ProtocolEvent.OTHER_ALLOW_CALL:// 对方空闲，允许呼叫
			if (curState == TALKSTATE.REQ_CALLSTATE) {
				// callOutTask is always set when in REQ_CALLSTATE, because DIAL assigns it
				// together with that state.
				callOutTask.cancel();
				mIntent_Command.putExtra("Allow_call", new byte[0]);
				curState = TALKSTATE.CALL_OUT;
				mContext.sendBroadcast(mIntent_Command);
			}
			break;
		case LoopMsg.ProtocolEvent.VIDEOCALL_IN://对方发起呼叫
			if (payloadLength(data) < 12) {
				break;
			}
			if (curState == TALKSTATE.REQ_MONITOR_STATE
					|| curState == TALKSTATE.MONITORING) {
				try {
					sender.monitorTimeout();
					curState = TALKSTATE.IDLE;
				} catch (IOException e) {

				}

			}
			if (curState == TALKSTATE.IDLE) {
				try {
					sender.allowCall();
					byte[] command = new byte[9];
					command[0] = data.getDatas()[0];
					System.arraycopy(data.getDatas(), 5, command, 1, 7);
					// Byte 8 takes payload[13] only when the payload has at least 14 bytes. With
					// 12 or 13 bytes it falls back to 1.
					if (data.getDatas().length > 13) {
						command[8] = data.getDatas()[13];
					} else {
						command[8] = 1;// 无此字段时默认为1
					}
					mIntent_Command.putExtra("call_coming",
							command);
					mContext.sendBroadcast(mIntent_Command);
					curState = TALKSTATE.BE_CALLED;
				} catch (IOException e) {

				}
			}
			break;
		case LoopMsg.ProtocolEvent.HANG_UP_IF_NO_TALKING:// 被呼叫时对方挂机
			if (curState == TALKSTATE.BE_CALLED) {
				mIntent_Command.putExtra("Hang", new byte[0]);
				curState = TALKSTATE.IDLE;
				mContext.sendBroadcast(mIntent_Command);
			}
			break;
		case LoopMsg.ProtocolEvent.ALLOW_MONITOR://监视回应
			if (curState == TALKSTATE.REQ_MONITOR_STATE) {
				byte[] command_value = new byte[9];
				// Two or more payload bytes are copied into bytes 0 and 1. Otherwise [1, 0] is
				// used. Bytes 2 to 8 always stay 0.
				if (payloadLength(data) > 1) {
					command_value[0] = data.getDatas()[0];
					command_value[1] = data.getDatas()[1];
				} else {
					// 无数据时的默认值
					command_value[0] = 1;
					command_value[1] = 0;
				}

				Log.i("", "value" + command_value[0]);
				LogHelper.logMsg(" MSG_PROTOCOL2UI_MONITORAVAILABLE value" + command_value[0]);
				mIntent_Command.putExtra("Monitor_available", command_value);
				curState = TALKSTATE.MONITORING;
				mContext.sendBroadcast(mIntent_Command);
			}
			break;
		case LoopMsg.ProtocolEvent.REJECT_MONITOR:// 监视被拒绝
			if (curState == TALKSTATE.MONITORING
					|| curState == TALKSTATE.REQ_MONITOR_STATE) {
				mIntent_Command.putExtra("Monitor_Reject", new byte[0]);
				curState = TALKSTATE.IDLE;
				
				mContext.sendBroadcast(mIntent_Command);
			}
			break;
		case 44:// 监视链接断开
			if (curState == TALKSTATE.MONITORING) {
				byte[] yourTcp = data.getDatas();
				// Monitoring ends only when payload[1] is 0 or -1 (0xFF as a signed byte). Any
				// other value keeps the MONITORING state.
				if(yourTcp != null && yourTcp.length > 1
						&& (yourTcp[1] == 0||yourTcp[1] == -1)){
					mIntent_Command.putExtra("Monitor_disconnect", new byte[0]);
					curState = TALKSTATE.IDLE;
					mContext.sendBroadcast(mIntent_Command);
				}
				
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns 0 when the packet or its payload is null, so the length checks above never
	 * dereference null.
	 */
	private static int payloadLength(PacketData data) {
		byte[] datas = data == null ? null : data.getDatas();
		return datas == null ? 0 : datas.length;
	}

	/**
	 * Handles timer messages on the worker thread. The call-out timeout does not check curState
	 * before resetting it.
	 */
	private void handleTimerEvent(Message msg) {
		Log.d(TAG, "Timer Event");
		Handler handler2 = new Handler(Looper.getMainLooper());
		TCPSender sender = new TCPSender();
		try {
			switch (msg.arg1) {
			case LoopMsg.TimerEvent.CALLOUT_TIMEOUT:// 呼叫超时
				// The toast is posted to the main looper because this runs on workThread.
				handler2.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(mContext, "对方无响应",
								Toast.LENGTH_LONG).show();
					}
				});

				callOutTask.cancel();
				// The state becomes IDLE before the hang-up is sent, so a failed send still leaves
				// the machine idle and the catch only reports Network_anomaly.
				curState = TALKSTATE.IDLE;// 呼叫超时，未收到allow命令
				sender.hangup();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Intent mIntent_Command = new Intent("com.uhome.haier.talking.protocol2ui");
			byte[] command = new byte[0];
			mIntent_Command.putExtra("Network_anomaly", command);
			mContext.sendBroadcast(mIntent_Command);
		}

	}
}

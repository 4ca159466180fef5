/*
 * Runs an Android service that connects the app to an intercom master over two channels: a
 * multicast group derived from the configured address, and TCP on the sync port. onStartCommand
 * starts one thread that listens on the group and one that accepts TCP connections. Each thread
 * parses a PacketData, unwraps the SynchronizedData of the sync command and acts on its type,
 * storing rows through content providers and broadcasting flags on the protocol2ui action. UI
 * requests arrive as ui2protocol broadcasts and leave through RegSynTCPSender, which starts a
 * fresh thread for each message. serverRunning, set on start and cleared in onDestroy, is the loop
 * condition for both listener threads.
 */
package com.galdarix.uhome.videointercom.SyncProtocol;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import cn.lanberix.uhome.log.LogHelper;
import cn.lanberix.uhome.provider.cae.saveNotifyMsg;
import cn.lanberix.uhome.provider.contact.Contact;
import cn.lanberix.uhome.util.MyUtil;
import cn.lanberix.uhome.util.UHomeUtil;

import com.galdarix.intelligent_community.Manifest;
import com.galdarix.uhome.sip.R;
import com.galdarix.uhome.videointercom.common.AlarmData;
import com.galdarix.uhome.videointercom.common.DataUtils;
import com.galdarix.uhome.videointercom.common.IpUtils;
import com.galdarix.uhome.videointercom.common.PacketData;
import com.galdarix.uhome.videointercom.config.Address;
import com.galdarix.uhome.videointercom.config.ConfigDBHelper;
import com.galdarix.uhome.videointercom.ui.HaierAddContact;
import com.galdarix.uhome.videointercom.ui.JingqingConfig;
import com.galdarix.uhome.videointercom.ui.saveAlarmMsg;

import java.io.ByteArrayOutputStream;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SyncProtocolStack extends Service {
	private static final String TAG = "SyncProtocolStack";
	/**
	 * Shared by the listener threads and every sender thread; getAddress, getExt and getMasterIp
	 * are queried anew for each message built or received.
	 */
	private ConfigDBHelper config;
	private SyncMulticastServer multicastServer;
	private SyncTcpServer tcpServer;
	private BroadcastReceiver receiver;
	private BroadcastReceiver warnningReceiver;
	private RegSynTCPSender sender;
	/**
	 * Loop condition for both listener threads, and the guard in onStartCommand that stops a
	 * second pair from starting.
	 */
	private boolean serverRunning = false;
	/**
	 * Lets Wi-Fi deliver multicast packets to the group listener and to sendGroupBroadcast's
	 * sockets while the service exists.
	 */
	private WifiManager.MulticastLock lock;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.d("aa", "SyncProtocolStack onCreate");
		this.config = new ConfigDBHelper(this);
		this.sender = new RegSynTCPSender();
		WifiManager manager = (WifiManager) getApplicationContext()
				.getSystemService(WIFI_SERVICE);
		this.lock = manager
				.createMulticastLock("com.uhome.haier.syncprotocol.multicast");// 加上对Multicast数据包的接受代码.获得锁以允许接收多播，并在不需要时释放它
		// Acquired once per onCreate; the matching release is in onDestroy.
		lock.acquire();
		// Each extra key in a ui2protocol broadcast selects one sender action, so an intent with
		// several recognised keys triggers all of them in key-set order. The sender methods build
		// their message on this thread. Failures such as a non-numeric extension or a short
		// address therefore reach the catch below. Socket errors happen later on the sender's own
		// thread and never do.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				Set<String> keys = bundle.keySet();
				if (keys != null)
					try {
						for (String key : keys) {
							Log.d("aa", "keyddd:" + key.toString());
							if (key.equals("Reg_master")) {
								Log.d("aa", "sender.register()");
								sender.register();
							}
							if (key.equals("Del_master")) {
								sender.logout();
							}
							if (key.equals("GetAlarmMsg")) {
								sender.getAlarmMsg();
							}
							if (key.equals("SetDefense")) {
								// The defense type arrives as a string extra; parseInt throws
								// NumberFormatException on non-numeric text, which the catch below
								// reports as Network_anomaly.
								int type = Integer.parseInt(intent.getExtras()
										.getString("SetDefense"));
								sender.setDefense(type);
							}
							if (key.equals("QueryDefenseState")) {
								sender.queryDefenseState();
							}
							if (key.equals("CancleWarnning")) {
								sender.cancleWarnning();
							}
						}
					} catch (Exception e) {
						// Any exception skips the remaining keys and reports a generic
						// Network_anomaly flag to the UI on protocol2ui.
						Intent intenttosendui = new Intent(
								"com.uhome.haier.talking.protocol2ui");
						intenttosendui.putExtra("Network_anomaly", new byte[0]);
						sendBroadcast(intenttosendui);
					}
			}
		};
		// Only senders holding the app's broadcast permission reach this receiver.
		registerReceiver(receiver, new IntentFilter(
				"com.uhome.haier.talking.ui2protocol"),
				Manifest.permission.APP_BROADCAST, null);

		// Listens on the same protocol2ui action this service broadcasts to. The Alarm_msg flag
		// set by the multicast listener therefore comes back here and opens the alarm dialog;
		// every other flag on that action is ignored.
		warnningReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				Set<String> keys = bundle.keySet();
				if (keys != null)
					try {
						for (String key : keys) {
							Log.d("SyncProtocolStack", "key:" + key.toString());
							if (key.equals("Alarm_msg")) {
								showDialog();
								Log.i("aa", "dddddddd");

							}
						}
					} catch (Exception e) {
						Intent intenttosendui = new Intent(
								"com.uhome.haier.talking.protocol2ui");
						intenttosendui.putExtra("Network_anomaly", new byte[0]);
						sendBroadcast(intenttosendui);
					}
			}
		};
		// Registered without a permission, unlike the ui2protocol receiver.
		registerReceiver(warnningReceiver, new IntentFilter(
				"com.uhome.haier.talking.protocol2ui"));
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		// Clearing the flag lets both listener loops end at their next check. join waits at most
		// 200 ms per thread. A multicast pass can take about a second (900 ms sleep plus a 100 ms
		// receive timeout), so that thread may still be finishing when this method returns.
		this.serverRunning = false;
		try {
			if (multicastServer != null) {
				multicastServer.join(200);
			}
			if (tcpServer != null) {
				tcpServer.join(200);
			}
		} catch (InterruptedException ie) {
			Log.i(TAG, "sub thread exit error");
			ie.printStackTrace();
		}
		// Both receivers and the multicast lock come from onCreate and are released here.
		unregisterReceiver(receiver);
		unregisterReceiver(warnningReceiver);
		lock.release();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "onStart");
		// Repeated start commands reach this method while the service runs; the flag keeps them
		// from creating a second listener pair on the same ports.
		if (!this.serverRunning) {
			this.serverRunning = true;
			multicastServer = new SyncMulticastServer();
			multicastServer.start();

			tcpServer = new SyncTcpServer();
			tcpServer.start();
		} else {
			Log.i(TAG, "Already Started");
		}
		// START_STICKY：Service被系统杀死后会尝试重新创建，并以null的Intent回调onStartCommand()
		return START_STICKY;
	}

	/**
	 * Joins the group for the configured address and polls it about once a second, dispatching
	 * sync-command packets by SynchronizedData type.
	 */
	private class SyncMulticastServer extends Thread {
		@Override
		public void run() {
			MulticastSocket mSocket;
			try {
				mSocket = new MulticastSocket(Port.REG_SYN_MULTICAST);
			} catch (IOException e1) {
				e1.printStackTrace();
				Log.i(TAG, "Create multicast socket error");
				return;
			}
			try {
				// Passing true asks the socket to disable loopback, so datagrams this device sends
				// to the group are normally not delivered back to it.
				mSocket.setLoopbackMode(true);
				IpUtils.setMulticastInterface(mSocket);
				final Address address = config.getAddress();
				// With no stored address, the group is not joined and no receive timeout is set.
				if (address != null) {
					InetAddress groupAddr = InetAddress.getByName(address
							.toMulticastIP());
					mSocket.joinGroup(groupAddr);
					Log.e(TAG, "join" + groupAddr);
					// With this timeout, receive throws SocketTimeoutException, an IOException,
					// when nothing arrives, and the loop below can recheck serverRunning.
					mSocket.setSoTimeout(100);
				}
			} catch (SocketException e) {
				e.printStackTrace();
				Log.i(TAG,
						"join group(gropu addr:"
								+ config.getAddress().toMulticastIP()
								+ ") error");
				mSocket.close();
				return;
			} catch (UnknownHostException e) {
				e.printStackTrace();
				Log.i(TAG,
						"join group(gropu addr:"
								+ config.getAddress().toMulticastIP()
								+ ") error");
				mSocket.close();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				Log.i(TAG,
						"join group(gropu addr:"
								+ config.getAddress().toMulticastIP()
								+ ") error");
				mSocket.close();
				return;
			}
			// Each pass sleeps 900 ms, then waits for one datagram; a timeout or any other receive
			// error skips to the next pass.
			while (serverRunning) {
				try {
					Thread.sleep(900);
				} catch (Exception e) {
				}
				// A fresh 2048-byte buffer for each datagram; DatagramPacket truncates anything
				// longer.
				byte data[] = new byte[2048];
				DatagramPacket packet = new DatagramPacket(data, data.length);
				try {
					mSocket.receive(packet);
				} catch (IOException e) {
					continue;
				}
				// Copied to an exact-length array so the unused tail of the buffer is not handed
				// to PacketData.
				byte[] bytes = new byte[packet.getLength()];
				System.arraycopy(data, 0, bytes, 0, packet.getLength());
				Log.v(TAG, "Reg Syn Multicast Data:"
						+ DataUtils.bytesToString(bytes));
				PacketData pd = new PacketData(bytes);
				// One intent per packet; each case adds only its own flag before broadcasting.
				Intent intent = new Intent("com.uhome.haier.talking.protocol2ui");
				// Parsed only for the two log lines below, even for packets that later fail
				// validation.
				SynchronizedData sd_TMP = new SynchronizedData(pd.getDatas());
				LogHelper.logMsg("接收数据1=" + DataUtils.bytesToString(bytes));
				LogHelper.logMsg("接收数据2="
						+ DataUtils.bytesToString(sd_TMP.getBytes()));
				// Invalid packets and commands other than the sync command are dropped without a
				// broadcast.
				if (pd.isValidity()) {
					int command = pd.getCommand();

					switch (command) {
					case SynchronizedDataType.COMMAND: // 同步消息
						SynchronizedData sd = new SynchronizedData(
								pd.getDatas());
						if (sd.isValidity()) {
							switch (sd.getType()) {
							// The payload is parsed into an announcement row. IOException and
							// IndexOutOfBoundsException from parsing are only logged, and
							// NewAnnouncement is broadcast either way.
							case 48: // 公告
								intent.putExtra("NewAnnouncement", new byte[0]);
								try {
									getNewAccouncement(sd.getBytes());
								} catch (IOException e) {
									e.printStackTrace();
								} catch (IndexOutOfBoundsException e) {
									e.printStackTrace();
								}
								sendBroadcast(intent);
								break;
							// Types 55 and 57 use no payload here; they only forward the Into_sync
							// and out_sync flags.
							case 55:
								intent.putExtra("Into_sync", new byte[0]);
								sendBroadcast(intent);
								break;
							case 57:
								intent.putExtra("out_sync", new byte[0]);
								sendBroadcast(intent);
								break;
							case 81: // 报警
								// Alarms are handled only while MyUtil.getIsBackService returns
								// true; otherwise the packet is dropped.
								if (MyUtil.getIsBackService(getApplicationContext())) {
									Log.i("系统报警", "" + sd.getBytes().length);
									LogHelper.logMsg("系统报警  长度="
											+ sd.getBytes().length);
									// Byte 21 of the sync data selects the handling. Values 1 and
									// 2 store an alarm row, unlock the screen and broadcast
									// Alarm_msg. Value 3 closes the dialog, and any other value
									// only sets the warning flag. The string checks match the
									// byte's signed decimal form: a byte of 1 gives "1", while
									// 0x81 gives "-127" and matches nothing.
									byte warninginfo = sd.getBytes()[21];
									String title = "";
									for (int i = 0; i < sd.getBytes().length; i++) {
										title = title + sd.getBytes()[i]
												+ "**";
									}
									Log.i("系统报警oooo", "" + title + "");
									LogHelper.logMsg("系统报警oooo   =" + title + "");
									LogHelper.logMsg("系统报警    类型   =" + warninginfo + "");
									// Set for every variant, including 3, before the variant is
									// checked.
									JingqingConfig.isWarning = true;
									// Variant 1 stores AlarmData.getType as both title and detail.
									if (("" + warninginfo).equals("1")) {

										SimpleDateFormat sDateFormat = new SimpleDateFormat(
												"yyyy-MM-dd   HH:mm");
										String date = sDateFormat
												.format(new java.util.Date());
										UHomeUtil.log(date);
										ContentValues cv = new ContentValues();
										cv.put("TITLE", AlarmData
												.getType(sd.getBytes()));
										cv.put("DETAIL", AlarmData
												.getType(sd.getBytes()));
										cv.put("TIME", date);
										cv.put("BE_READ", 0);
										cv.put("GATE_ID", "wu");
										cv.put("NEW", 0);
										getContentResolver()
												.insert(saveAlarmMsg.CONTENT_URI,
														cv);
										// Alarm_msg is then picked up by warnningReceiver, which
										// calls showDialog.
										MyUtil.UnLockScreen(SyncProtocolStack.this);
										intent.putExtra("Alarm_msg",
												new byte[0]);
										sendBroadcast(intent);

									}

									// Variant 2 builds the detail from getDeviceNumber, a space,
									// then getDetailTypeAndNum over the list returned by
									// getTanTouNum.
									if (("" + warninginfo).equals("2")) {
										SimpleDateFormat sDateFormat = new SimpleDateFormat(
												"yyyy-MM-dd   HH:mm");
										String date = sDateFormat
												.format(new java.util.Date());
										UHomeUtil.log(date);
										ContentValues cv = new ContentValues();
										cv.put("TITLE", AlarmData
												.getType(sd.getBytes()));
										List<Integer> tantouNumsList = AlarmData
												.getTanTouNum(sd.getBytes());
										String detail = AlarmData
												.getDeviceNumber(sd.getBytes())
												+ " "
												+ AlarmData
														.getDetailTypeAndNum(
																sd.getBytes(),
																tantouNumsList);
										cv.put("DETAIL", detail);
										cv.put("TIME", date);
										cv.put("BE_READ", 0);
										cv.put("GATE_ID", "wu");
										cv.put("NEW", 0);
										getContentResolver()
												.insert(saveAlarmMsg.CONTENT_URI,
														cv);
										MyUtil.UnLockScreen(SyncProtocolStack.this);
										intent.putExtra("Alarm_msg",
												new byte[0]);
										sendBroadcast(intent);
									}
									if (("" + warninginfo).equals("3")) {
										MyUtil.closeDialog();
									}
								}
								break;
							case 86: // 布防状态
								// Forwards byte 0 of the first message as the single-byte
								// DefenseState extra, on its own intent.
								Intent intent2 = new Intent(
										"com.uhome.haier.talking.protocol2ui");
								intent2.putExtra("DefenseState",
										sd.getMessages().get(0)[0]);
								sendBroadcast(intent2);
								break;
							}
						}
						break;
					}
				}
			}
			Log.i(TAG, "SyncMulticastServer exit...");
			try {
				// Reached only after serverRunning is cleared; the group address is read from
				// config again for leaveGroup.
				InetAddress groupAddr = InetAddress.getByName(config
						.getAddress().toMulticastIP());
				mSocket.leaveGroup(groupAddr);
				mSocket.close();
			} catch (UnknownHostException e1) {
				Log.i("aaa", "44444444444444");
			} catch (java.lang.NullPointerException e) {
				Log.i("aaa", "NullPointerException e1");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Accepts one connection at a time on the sync TCP port, parses what it sends, then closes it
	 * before accepting the next.
	 */
	private class SyncTcpServer extends Thread {
		@Override
		public void run() {
			ServerSocket socket;
			try {
				socket = new ServerSocket(Port.REG_SYN_TCP);
				// accept times out after 100 ms so the loop can recheck serverRunning; the timeout
				// surfaces as an IOException that the loop answers with continue.
				socket.setSoTimeout(100);
			} catch (SocketException e1) {
				e1.printStackTrace();
				Log.i("aa", "SyncTcpServer can't create server socket");
				return;
			} catch (IOException e1) {
				e1.printStackTrace();
				Log.i("aa", "SyncTcpServer can't create server socket");
				return;
			}
			while (serverRunning) {
				Socket s = null;
				try {
					s = socket.accept();
					InputStream is = s.getInputStream();
					byte[] buf = new byte[2048];
					// Only this first read, up to 2048 bytes, is parsed per connection, and no
					// reply is written back.
					int len = is.read(buf, 0, buf.length);
					if (len > 0) {
						byte[] bytes = new byte[len];
						System.arraycopy(buf, 0, bytes, 0, len);
						Log.i("aa",
								"Reg Syn TCP Data:"
										+ DataUtils.bytesToString(bytes));
						PacketData pd = new PacketData(bytes);
						if (pd.isValidity()) {
							switch (pd.getCommand()) {
							case SynchronizedDataType.COMMAND: // 同步消息
								SynchronizedData sd = new SynchronizedData(
										pd.getDatas());
								if (sd.isValidity()) {
									switch (sd.getType()) {
									// Type 52 answers with firstOnline and then always broadcasts
									// Reg_master_succ. If building the firstOnline message throws,
									// Network_anomaly is broadcast first. Socket errors inside the
									// sender thread never reach this catch.
									case 52: // 注册成功
										Intent intent;
										try {
											sender.firstOnline();
											Log.i("aa", "sender.firstOnline()");
										} catch (Exception e) {
											intent = new Intent(
													"com.uhome.haier.talking.protocol2ui");
											intent.putExtra("Network_anomaly",
													new byte[0]);
											sendBroadcast(intent);
											Log.i("aa", "eeeeeee");
										}
										intent = new Intent(
												"com.uhome.haier.talking.protocol2ui");
										intent.putExtra("Reg_master_succ",
												new byte[0]);
										sendBroadcast(intent);
										break;
									case 53: // 注册失败
										Intent intent3 = new Intent(
												"com.uhome.haier.talking.protocol2ui");
										intent3.putExtra("Reg_master_fail",
												new byte[0]);
										sendBroadcast(intent3);
										break;
									// Type 91 replaces the stored door-station contacts with the
									// ones in the payload; saveDoorMsg holds the offsets.
									case 91:
										try {
											Log.i("获取所有监视器", "获取所有监视器");
											saveDoorMsg(sd.getBytes());
										} catch (IOException e) {
											e.printStackTrace();
										}

										break;
									case 116: // 布防状态应答
										// The same DefenseState broadcast as multicast type 86,
										// here arriving over TCP.
										Log.d("SyncProtocolStack",
												"Defense State:"
														+ sd.getMessages()
																.get(0)[0]);
										Intent intent2 = new Intent(
												"com.uhome.haier.talking.protocol2ui");
										intent2.putExtra("DefenseState",
												sd.getMessages().get(0)[0]);
										sendBroadcast(intent2);
										break;
									}
								}
								break;
							}
						}
					}
				} catch (IOException e) {
					continue;
				} catch (NullPointerException e) {
					continue;
				} finally {
					// Runs for every outcome, including the continue branches, so each accepted
					// socket is closed before the next accept.
					if (s != null) {
						try {
							s.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			Log.i(TAG, "SyncTcpServer exit...");
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Request builders run on the caller's thread and hand the payload to send (TCP to the master)
	 * or sendGroupBroadcast (multicast to the group). Both return right after starting a thread,
	 * so their declared IOException is never thrown by them.
	 */
	private class RegSynTCPSender {
		private byte[] send_datas;
		private int send_command;

		// 开启一个线程通过TCP发送给主机
		private void send(final int command, final byte[] datas)
				throws IOException {
			send_command = command;
			send_datas = datas;
			// A new thread per call means calls return at once, and concurrent sends may reach the
			// master in any order; failures are only logged.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Socket socket = null;
					OutputStream out = null;
					try {
						Log.d("aa", "send111");
						if (IpUtils.getIp(getApplicationContext()) == null) {
							Log.d("aa",
									"IpUtils.getIp(getApplicationContext()");
						}
						Log.d("aa", "config.getAddress()" + config.getAddress());
						Log.d("aa", "config.getMasterIp()" + config.getMasterIp());
						Log.d("aa", "config.getExt()" + config.getExt());
						// The outer PacketData header is built from the local IP, the stored
						// address and extension, and the constant fields 1, 14 and 1. It wraps the
						// sync command and the caller's payload.
						byte[] ip = DataUtils.ipTobytes(IpUtils
								.getIp(getApplicationContext()));
						byte[] address = config.getAddress().getBytes();
						byte[] cmd = DataUtils.shortToBytes((short) command);
						// A non-numeric extension makes parseInt throw NumberFormatException, a
						// subclass of IllegalArgumentException, so it lands in that catch below.
						PacketData pd = new PacketData(
								(short) 1,
								(byte) Integer.parseInt(config.getExt()),
								(byte) 14,
								(byte) 1,
								address, ip, cmd, datas);
						socket = new Socket();
						// The port is the integer system property host.intercom_master.sync_port
						// when set, otherwise Port.REG_SYN_TCP, the port SyncTcpServer listens on.
						SocketAddress sa = new InetSocketAddress(
								 config.getMasterIp(),
								Integer.getInteger("host.intercom_master.sync_port", Port.REG_SYN_TCP));
						// Connecting waits at most 1000 ms; the packet is written once and nothing
						// is read back on this connection.
						socket.connect(sa, 1000);
						socket.setSoTimeout(1000);
						out = socket.getOutputStream();
						out.write(pd.getBytes());
						out.flush();
					} catch (IOException e) {
						Log.d("aa", "send222:" + e.getMessage());
						e.printStackTrace();
					} catch (java.lang.NullPointerException e) {
						e.printStackTrace();
						Log.d("aa", "send333");
					} catch (java.lang.IllegalArgumentException e) {
						e.printStackTrace();
						Log.d("aa", "send444");
					} finally {
						// The stream and the socket are closed in separate try blocks, so a
						// failure closing the stream still lets the socket close.
						try {
							if (out != null) {
								out.close();
							}
						} catch (IOException e1) {
							Log.d("aa", "send555");
						}
						try {
							if (socket != null && !socket.isClosed()) {
								socket.close();
							}
						} catch (IOException e) {
							Log.d("aa", "send666");
						}
					}
				}
			}).start();
		}

		/**
		 * Sends one datagram to the configured group on a short-lived socket. MulticastSocket
		 * enables address reuse, so this socket can bind the port the group listener already
		 * holds.
		 */
		private void sendGroupBroadcast(final int command, final byte[] datas)
				throws IOException {
			send_command = command;
			send_datas = datas;
			new Thread(new Runnable() {
				@Override
				public void run() {
					MulticastSocket mSocket;
					try {
						mSocket = new MulticastSocket(Port.REG_SYN_MULTICAST);
					} catch (IOException e1) {
						e1.printStackTrace();
						Log.i(TAG, "MulticastServer exit because Multicast socket error");
						return;
					}
					InetAddress groupAddr;
					try{
					mSocket.setLoopbackMode(true);
					IpUtils.setMulticastInterface(mSocket);
					// A missing address surfaces here as a NullPointerException and ends the
					// thread without sending.
					groupAddr = InetAddress.getByName(config.getAddress().toMulticastIP());
					mSocket.joinGroup(groupAddr);
					mSocket.setSoTimeout(100);
					}catch(UnknownHostException e){
						  Log.i("aaa", "44444444444444");
						return;
					}catch(java.lang.NullPointerException e){
						  Log.i("aaa", "NullPointerException e1");
						return;
					}catch (IOException e) {
						e.printStackTrace();
						mSocket.close();
						return;
					}
					try {
						byte[] ip = DataUtils.ipTobytes(IpUtils
								.getIp(getApplicationContext()));
						byte[] address = config.getAddress().getBytes();
						byte[] cmd = DataUtils
								.shortToBytes((short) command);
						PacketData pd = new PacketData(
								(short) 1,
								(byte) Integer.parseInt(config.getExt()),
								(byte) 14,
								(byte) 1,
								address, ip, cmd, datas);
						Log.i(TAG, "send data");

						 groupAddr = InetAddress.getByName(config.getAddress().toMulticastIP());
						// The destination port is the multicast port itself, so any member
						// listening there as SyncMulticastServer does receives it.
						DatagramPacket bag = new DatagramPacket(
								pd.getBytes(), pd.getBytes().length,
								groupAddr, Port.REG_SYN_MULTICAST);

						mSocket.send(bag);

						
					}catch(UnknownHostException e){
						  Log.i("aaa", "44444444444444");
						return;
					}catch(java.lang.NullPointerException e){
						  Log.i("aaa", "NullPointerException e1");
						return;
					}catch (IOException e) {
						e.printStackTrace();
						
					}finally {
						Log.i(TAG, "111111");
						try {
							// After the send attempt, the socket leaves the group before it is
							// closed.
							groupAddr = InetAddress.getByName(config
									.getAddress().toMulticastIP());
							mSocket.leaveGroup(groupAddr);
						} catch (UnknownHostException e1) {
							Log.i("aaa", "44444444444444");
							return;
						} catch (java.lang.NullPointerException e) {
							Log.i("aaa", "NullPointerException e1");
							return;
						} catch (IOException e1) {
							e1.printStackTrace();
							return;
						}
						mSocket.close();
					}
				}
			}).start();
		}

		// 发起注册命令
		public void register() throws IOException {
			// register, logout and firstOnline build the same 58-byte record and differ only in
			// the SynchronizedData type: 51, 58 and 54. Byte 0 is 14, byte 1 the extension, bytes
			// 2-5 the IP, 6-9 the mask, 10-13 the gateway and 14-19 the MAC. Bytes 20-49 are zero,
			// byte 50 is 30, and bytes 51-57 are the first seven address bytes.
			byte[] ip = DataUtils.ipTobytes(IpUtils
					.getIp(getApplicationContext()));
			byte[] mask = DataUtils.ipTobytes(IpUtils
					.getMask(getApplicationContext()));
			byte[] gateway = DataUtils.ipTobytes(IpUtils
					.getGate(getApplicationContext()));
			byte[] mac = DataUtils.macTobytes(IpUtils
					.getMac(getApplicationContext()));
			// The address must yield at least seven bytes, the IP, mask and gateway four each, and
			// the MAC six. Otherwise the copies below throw ArrayIndexOutOfBoundsException on the
			// caller's thread.
			byte[] address = config.getAddress().getBytes();
			byte[] send_message = new byte[58];
			send_message[0] = 14;
			send_message[1] = (byte) Integer.parseInt(config.getExt());
			Log.i("aa", "message[1]:" + config.getExt());
			send_message[2] = ip[0];
			send_message[3] = ip[1];
			send_message[4] = ip[2];
			send_message[5] = ip[3];
			send_message[6] = mask[0];
			send_message[7] = mask[1];
			send_message[8] = mask[2];
			send_message[9] = mask[3];
			send_message[10] = gateway[0];
			send_message[11] = gateway[1];
			send_message[12] = gateway[2];
			send_message[13] = gateway[3];
			send_message[14] = mac[0];
			send_message[15] = mac[1];
			send_message[16] = mac[2];
			send_message[17] = mac[3];
			send_message[18] = mac[4];
			send_message[19] = mac[5];
			for (int i = 0; i < 30; i++) {
				send_message[20 + i] = 0;
			}
			send_message[50] = 30;
			send_message[51] = address[0];
			send_message[52] = address[1];
			send_message[53] = address[2];
			send_message[54] = address[3];
			send_message[55] = address[4];
			send_message[56] = address[5];
			send_message[57] = address[6];
			List<byte[]> send_messages = new ArrayList<byte[]>();
			send_messages.add(send_message);
			// A one-record message list, sent to the master over TCP.
			send(SynchronizedDataType.COMMAND,
					new SynchronizedData((byte) 51,
							send_messages).getBytes());
		}

		// 发注销命令
		public void logout() throws IOException {
			// Same record as register, sent under type 58.
			byte[] ip = DataUtils.ipTobytes(IpUtils
					.getIp(getApplicationContext()));
			byte[] mask = DataUtils.ipTobytes(IpUtils
					.getMask(getApplicationContext()));
			byte[] gateway = DataUtils.ipTobytes(IpUtils
					.getGate(getApplicationContext()));
			byte[] mac = DataUtils.macTobytes(IpUtils
					.getMac(getApplicationContext()));
			byte[] address = config.getAddress().getBytes();
			byte[] send_message = new byte[58];
			send_message[0] = 14;
			send_message[1] = (byte) Integer.parseInt(config.getExt());
			send_message[2] = ip[0];
			send_message[3] = ip[1];
			send_message[4] = ip[2];
			send_message[5] = ip[3];
			send_message[6] = mask[0];
			send_message[7] = mask[1];
			send_message[8] = mask[2];
			send_message[9] = mask[3];
			send_message[10] = gateway[0];
			send_message[11] = gateway[1];
			send_message[12] = gateway[2];
			send_message[13] = gateway[3];
			send_message[14] = mac[0];
			send_message[15] = mac[1];
			send_message[16] = mac[2];
			send_message[17] = mac[3];
			send_message[18] = mac[4];
			send_message[19] = mac[5];
			for (int i = 0; i < 30; i++) {
				send_message[20 + i] = 0;
			}
			send_message[50] = 30;
			send_message[51] = address[0];
			send_message[52] = address[1];
			send_message[53] = address[2];
			send_message[54] = address[3];
			send_message[55] = address[4];
			send_message[56] = address[5];
			send_message[57] = address[6];
			List<byte[]> send_messages = new ArrayList<byte[]>();
			send_messages.add(send_message);
			send(SynchronizedDataType.COMMAND,
					new SynchronizedData((byte) 58,
							send_messages).getBytes());
		}

		/**
		 * Called by SyncTcpServer after a type-52 reply.
		 */
		public void firstOnline() throws IOException {
			byte[] ip = DataUtils.ipTobytes(IpUtils
					.getIp(getApplicationContext()));
			byte[] mask = DataUtils.ipTobytes(IpUtils
					.getMask(getApplicationContext()));
			byte[] gateway = DataUtils.ipTobytes(IpUtils
					.getGate(getApplicationContext()));
			byte[] mac = DataUtils.macTobytes(IpUtils
					.getMac(getApplicationContext()));
			byte[] address = config.getAddress().getBytes();
			byte[] send_message = new byte[58];

			send_message[0] = 14;
			send_message[1] = (byte) Integer.parseInt(config.getExt());
			send_message[2] = ip[0];
			send_message[3] = ip[1];
			send_message[4] = ip[2];
			send_message[5] = ip[3];
			send_message[6] = mask[0];
			send_message[7] = mask[1];
			send_message[8] = mask[2];
			send_message[9] = mask[3];
			send_message[10] = gateway[0];
			send_message[11] = gateway[1];
			send_message[12] = gateway[2];
			send_message[13] = gateway[3];
			send_message[14] = mac[0];
			send_message[15] = mac[1];
			send_message[16] = mac[2];
			send_message[17] = mac[3];
			send_message[18] = mac[4];
			send_message[19] = mac[5];
			for (int i = 0; i < 30; i++) {
				send_message[20 + i] = 0;
			}
			send_message[50] = 30;
			send_message[51] = address[0];
			send_message[52] = address[1];
			send_message[53] = address[2];
			send_message[54] = address[3];
			send_message[55] = address[4];
			send_message[56] = address[5];
			send_message[57] = address[6];
			List<byte[]> send_messages = new ArrayList<byte[]>();
			send_messages.add(send_message);
			send(SynchronizedDataType.COMMAND,
					new SynchronizedData((byte) 54, send_messages)
							.getBytes());
		}

		/**
		 * Builds a 19-byte record with the IP at bytes 9-12 and the MAC at 13-18, and sends it
		 * under type 93.
		 */
		public void rebootOnline() throws IOException {
			byte[] ip = DataUtils.ipTobytes(IpUtils
					.getIp(getApplicationContext()));
			byte[] mac = DataUtils.macTobytes(IpUtils
					.getMac(getApplicationContext()));

			byte[] send_message = new byte[19];

			send_message[1] = (byte) Integer.parseInt(config.getExt());
			for (int i = 0; i < 8; i++) {
				send_message[i + 1] = 0;
			}
			send_message[9] = ip[0];
			send_message[10] = ip[1];
			send_message[11] = ip[2];
			send_message[12] = ip[3];
			send_message[13] = mac[0];
			send_message[14] = mac[1];
			send_message[15] = mac[2];
			send_message[16] = mac[3];
			send_message[17] = mac[4];
			send_message[18] = mac[5];
			List<byte[]> send_messages = new ArrayList<byte[]>();
			send_messages.add(send_message);
			send(SynchronizedDataType.COMMAND,
					new SynchronizedData((byte) 93,
							send_messages).getBytes());
		}

		/**
		 * Maps the UI defense type to the protocol byte: 0→3, 1→2, 2→4, 3→1, anything else→0. For
		 * example, setDefense(2) sends the one-byte message {4}. It goes out by multicast under
		 * type 86, which SyncMulticastServer reads back as a DefenseState byte from message 0.
		 */
		public void setDefense(int type) throws IOException {
			byte defenceCMD[] = new byte[1];
			List<byte[]> messages = new ArrayList<byte[]>(0);
			int code = 86;
			// 界面的布防类型转换为协议的布防命令
			switch (type) {
			case 0:
				defenceCMD[0] = 3;
				messages.add(defenceCMD);
				LogHelper.logMsg("布防命令发送   code=" + type);
				Log.i("fufang", "bufangcode!!!!" + 3);
				break;
			case 1:
				defenceCMD[0] = 2;
				messages.add(defenceCMD);
				LogHelper.logMsg("布防命令发送   code=" + type);
				Log.i("fufang", "bufangcode!!!!" + 2);
				break;
			case 2:
				defenceCMD[0] = 4;
				messages.add(defenceCMD);
				LogHelper.logMsg("布防命令发送   code=" + type);
				Log.i("fufang", "bufangcode!!!!" + 4);
				break;
			case 3:
				defenceCMD[0] = 1;
				messages.add(defenceCMD);
				LogHelper.logMsg("布防命令发送   code=" + type);
				Log.i("fufang", "bufangcode!!!!" + 1);
				break;
			default:
				defenceCMD[0] = 0;
				messages.add(defenceCMD);
				LogHelper.logMsg("布防命令发送   code=" + type);
				Log.i("fufang", "bufangcode!!!!" + 0);
				break;
			}

			sendGroupBroadcast(SynchronizedDataType.COMMAND,
					new SynchronizedData(
							(byte) code, messages).getBytes()
					);
			
			
		}

		/**
		 * Sends type 115 to the master over TCP.
		 */
		public void queryDefenseState() throws IOException {
			byte[] send_message = new byte[1];
			send_message[0] = (byte) Integer.parseInt(config.getExt());
			List<byte[]> send_messages = new ArrayList<byte[]>();
			int code = 115;
			send(SynchronizedDataType.COMMAND,
					new SynchronizedData(
							(byte) code, send_messages).getBytes());
		}

		/**
		 * Multicasts type 81 with the two-byte message {3, extension}. The OK button in showDialog
		 * reaches this through the ui2protocol receiver.
		 */
		public void cancleWarnning() throws IOException {
			byte send_message[] = { 3,
					(byte) Integer.parseInt(config.getExt()) };
			List<byte[]> send_messages = new ArrayList<byte[]>();

			int code = 81;
			send_messages.add(send_message);
			sendGroupBroadcast(
					SynchronizedDataType.COMMAND,
					new SynchronizedData(
							(byte) code, send_messages).getBytes());
		}

		/**
		 * Sends type 63 to the master over TCP.
		 */
		public void getAlarmMsg() throws IOException {
			byte[] send_message = new byte[1];
			send_message[0] = (byte) Integer.parseInt(config.getExt());
			List<byte[]> send_messages = new ArrayList<byte[]>();

			int code = 63;
			send(SynchronizedDataType.COMMAND,
					new SynchronizedData(
							(byte) code, send_messages).getBytes());

		}
	}

	/**
	 * Reads a two-byte big-endian title length at offsets 29-30 and the title from offset 31. Then
	 * comes a second two-byte length and the content; both texts are GB2312. The result is stored
	 * as an unread row in the notify provider. Masking with 0xFF turns signed bytes into 0-255, so
	 * bytes 0x01 0x2C give 256 + 44 = 300.
	 */
	public void getNewAccouncement(byte[] data) throws IOException {
		String dump = "";
		for (int i = 0; i < data.length; i++) {
			dump = dump + data[i] + "**" + (i + 1) + "**";
		}
		
		// 标题长度：两个字节，高位在前
		int lengthtitle = 256 * ((data[29] & 0xFF)) + (255 & data[30]);
		UHomeUtil.log(lengthtitle + "");
		byte[] dataTitle = new byte[lengthtitle];
		// Throws IndexOutOfBoundsException when the data is shorter than 31 plus the title length;
		// the multicast listener catches it.
		System.arraycopy(data, 31, dataTitle, 0, lengthtitle);
		UHomeUtil.log(new String(dataTitle, "GB2312"));
		int lengthcontent = 256 * ((data[lengthtitle + 31] & 0xFF))
				+ (255 & data[lengthtitle + 31 + 1]);
		byte[] dataDetail = new byte[lengthcontent];
		UHomeUtil.log(lengthcontent + "；" + data.length);
		// The content copy is clipped to the bytes actually present. With 400 bytes of data and a
		// 300-byte title, 400 - 31 - 300 - 2 = 67 bytes remain. A stated length of 100 then copies
		// 67, and the last 33 bytes of dataDetail stay zero and decode as NUL characters.
		System.arraycopy(
				data,
				lengthtitle + 31 + 2,
				dataDetail,
				0,
				data.length - 31 - lengthtitle - 2 > lengthcontent ? lengthcontent
						: (data.length - 31 - lengthtitle - 2));
		UHomeUtil.log(new String(dataDetail, "GB2312"));
		ContentValues cv = new ContentValues();
		cv.put("TITLE", new String(dataTitle, "GB2312"));
		cv.put("DETAIL", new String(dataDetail, "GB2312"));
		cv.put("TIME", getDate());
		cv.put("BE_READ", 0);
		cv.put("GATE_ID", "null");
		cv.put("NEW", 0);
		getContentResolver().insert(saveNotifyMsg.CONTENT_URI, cv);
	}

	/**
	 * Every contact whose SYNC is not 9999 is deleted, then four slices of the payload become new
	 * rows through saveMonitorMsg. Payloads under 50 bytes are ignored because the last slice ends
	 * at offset 49.
	 */
	public void saveDoorMsg(byte[] bytes) throws IOException {
		if (bytes.length < 50) {
			return;
		}

		 String columns[]={ "_id","NAME",
				    "BUILD_NAME","BUILD", "UNIT",
					 "ROOM", "DETAIL", "PHOTO","SYNC" };
		 Uri contact=Contact.CONTENT_URI;
		 Cursor cur = getContentResolver().query(contact,
					columns, null, null,
					"NAME DESC");
		 // When the query returns null, nothing is deleted or added.
		 if(null != cur){
			 while (cur.moveToNext()) {
				 int type = cur.getInt(cur.getColumnIndex("SYNC"));
				 long id = cur.getLong(cur.getColumnIndex("_id"));
				 Log.i("监控目标设备号",""+type);
				 // The string check is equivalent to type != 9999; rows with SYNC 9999 are kept.
				 if(!(""+type).equals("9999")){
					 contact=Contact.CONTENT_URI;//去掉编号不是9999的设备
					 contact=contact.buildUpon().appendPath(""+id).build();
					 getContentResolver().delete(contact, null, null);
				 }
				}
			 Log.i("收到广播 门口机信息", "收到广播 门口机信息");
			 byte[] datas = bytes;
			 byte[] doordata = new byte[8];
			 System.arraycopy(datas, 22, doordata, 0, 8);//数字门口机
			 byte[] unitdoordata = new byte[8];
			 System.arraycopy(datas, 30, unitdoordata, 0, 8);//单元门口机
			 byte[] commititydata = new byte[8];
			 System.arraycopy(datas, 38, commititydata, 0, 8);//小区门口机
			 byte[] DVRdata = new byte[4];
			 System.arraycopy(datas, 46, DVRdata, 0, 4);//DVR
			 int position = 1;
			 String dump = "";
			 for (byte data : datas) {
			 dump = dump + data + "___" + position + "____";
			 position++;
			 }
			 Log.i("sync", "" + dump);
			 // Each slice is stored under its own fixed name, and saveMonitorMsg counts per slice,
			 // so SYNC numbering restarts at 0 for each name.
			 saveMonitorMsg("数字门口机",doordata);
			 saveMonitorMsg("单元门口机",unitdoordata);
			 saveMonitorMsg("小区门口机", commititydata);
			 saveMonitorMsg("DVR", DVRdata);
		}
	}

	 /**
	  * Minute precision with three spaces between date and time, the same pattern the alarm rows
	  * use.
	  */
	 public  String getDate() {
		  SimpleDateFormat   sDateFormat   =   new   SimpleDateFormat("yyyy-MM-dd   HH:mm");       
		        String   date   =   sDateFormat.format(new   java.util.Date());  
		        return  date;
		 }

	/**
	 * Inserts one contact for each nonzero byte in the slice, with the community, building and
	 * unit of the stored address and the default head image as PNG. SYNC is the running count of
	 * nonzero bytes, not the byte value: a slice {0, 5, 0, 7} gives two rows with SYNC 0 and 1.
	 */
	public void saveMonitorMsg(String name, byte[] doordata) {
		int device = 0;
		for (byte data : doordata) {
			Log.i("sync", "" + data);
			if (!(""+data ).equals("0")) {
				// A missing address throws NullPointerException here, which SyncTcpServer catches
				// before moving to the next connection.
				Address ad = config.getAddress();
				ContentValues cv = new ContentValues();
				cv.put("NAME", name);
				cv.put("BUILD_NAME",""+ ad.getCommunity());
				cv.put("BUILD", ad.getBuilding());
				cv.put("UNIT", ad.getUnit());
				cv.put("ROOM", "");
				cv.put("DETAIL", "");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The image is decoded and compressed again for every inserted row.
				Bitmap bt = BitmapFactory.decodeResource(getResources(),
						R.drawable.default_headimage);
				bt.compress(Bitmap.CompressFormat.PNG, 100, baos);
				cv.put("PHOTO", baos.toByteArray());
				cv.put("SYNC", device);
				Uri contact=HaierAddContact.CONTENT_URI;
				
				getContentResolver().insert(contact, cv);
				device++;
			}
		}
	}
	/**
	 * OK broadcasts CancleWarnning on ui2protocol for the receiver registered in onCreate, which
	 * answers with cancleWarnning. Both buttons then call MyUtil.ockScreen.
	 */
	private void showDialog() {
		MyUtil.DialogToActivity("您有新的报警信息！", getApplicationContext(),
				new MyUtil.DialogOnBack() {

					@Override
					public void onOk() {
						Intent intent = new Intent(
								"com.uhome.haier.talking.ui2protocol");
						intent.putExtra("CancleWarnning", "");
						sendBroadcast(intent);
						MyUtil.ockScreen();
					}

					@Override
					public void onCancel() {
						MyUtil.ockScreen();
					}
				});
	}
}

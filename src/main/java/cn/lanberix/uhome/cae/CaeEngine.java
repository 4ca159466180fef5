/*
 * Client side of a binary request/reply protocol with a gateway. Public send methods pack
 * fixed-width fields into a body with ByteUtil and write it under a numeric command code. A
 * background thread, started by the constructor, reads incoming messages and dispatches them by
 * command code to the handle_ methods. Each handler parses the body of the shared message field
 * through getString, getInt, getShort and getChar, which all advance one cursor, mStart, and throw
 * ArrayIndexOutOfBoundsException when the body runs short. Results go out as Message objects to
 * loginHandler, as intent broadcasts through mContext, or only to the log.
 */
package cn.lanberix.uhome.cae;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.lanberix.uhome.GConst;
import cn.lanberix.uhome.cae.message.CaeMessage;
import cn.lanberix.uhome.cae.to.AlarmInfo;
import cn.lanberix.uhome.cae.to.ConditionInfo;
import cn.lanberix.uhome.cae.to.DeviceAttribute;
import cn.lanberix.uhome.cae.to.DeviceAttribute2;
import cn.lanberix.uhome.cae.to.DeviceCond;
import cn.lanberix.uhome.cae.to.DeviceInfo;
import cn.lanberix.uhome.cae.to.DeviceStatus;
import cn.lanberix.uhome.cae.to.DeviceType;
import cn.lanberix.uhome.cae.to.GateWay;
import cn.lanberix.uhome.cae.to.RoomInfo;
import cn.lanberix.uhome.exception.NullException;
import cn.lanberix.uhome.exception.WrongLengthException;
import cn.lanberix.uhome.log.LogHelper;
import cn.lanberix.uhome.net.CaeConnection;
import cn.lanberix.uhome.net.TimeOutManager;
import cn.lanberix.uhome.util.ByteUtil;
import cn.lanberix.uhome.util.DialogUtil;
import cn.lanberix.uhome.util.UHomeUtil;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CaeEngine {

	/**
	 * Most recently received message. handleMessageRec replaces it before each dispatch, and every
	 * handle_ method reads its body from here, so a handler only sees the message that was just
	 * dispatched.
	 */
	private CaeMessage message;
	private Context mContext;
	private Handler handler = null;
	public Handler mCaeHandler;
	public CaeCallBack mCaeCallBack;
	/**
	 * Receives parse results as Message objects, each with a GConst what code and the parsed data
	 * or errno in obj. It is also the handler passed to TimeOutManager.getInstance when starting
	 * and stopping the timeout.
	 */
	private Handler loginHandler;

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public Handler getLoginHandler() {
		return loginHandler;
	}

	public void setLoginHandler(Handler loginHandler) {
		this.loginHandler = loginHandler;
	}

	/**
	 * Shared by both directions: the receive loop reads from it and sendMessage writes to it.
	 * close() shuts it down for both.
	 */
	private CaeConnection connection = null;
	byte[] newDataRec = null;
	/**
	 * Receive loop. It reads one message per iteration and parses it on this thread, so every
	 * handle_ method and the mStart cursor run here rather than on the caller's thread.
	 */
	private Thread threadRec = new Thread(new Runnable() {
		public void run() {
			// runs until close() interrupts the thread or the connection is closed
			while (!Thread.currentThread().isInterrupted()) {
				if (connection.socketConnected()) {
					// dataRec may be null. In that case handleMessageRec throws NullException,
					// which is logged below, and the loop carries on.
					byte[] dataRec = connection.readMessage();
					// readMessage closes the connection at end of stream: nothing more to read.
					if (!connection.socketConnected()) {
						break;
					}
					// Any received data stops the timer, not only the reply to the gate search
					// that started it.
					TimeOutManager.getInstance(loginHandler).stopTimer();
					LogHelper.logMsg("CaeEngine-------- run() 收到数据>>"
							+ UHomeUtil.byte2Hex(dataRec));
					// A failure while parsing one message is logged and the loop moves on to the
					// next message. For that message, no result reaches loginHandler or the
					// broadcast receivers.
					try {
						handleMessageRec(dataRec);
					} catch (WrongLengthException e) {
						e.printStackTrace();
						LogHelper
								.logMsg("CaeEngine-------- run() WrongLengthException异常>> "
										+ e.getMessage());
					} catch (NullException e) {
						e.printStackTrace();
						LogHelper
								.logMsg("CaeEngine-------- run() NullException异常>> "
										+ e.getMessage());
					} catch (ArrayIndexOutOfBoundsException e) {
						e.printStackTrace();
						LogHelper
								.logMsg("CaeEngine-------- run() ArrayIndexOutOfBoundsException异常>>"
										+ e.getMessage());
					} catch (Throwable e) {

					}
				} else {
					// Once the socket is no longer connected the thread ends. A Java thread cannot
					// be started twice, so receiving only resumes with a new CaeEngine.
					break;
				}
			}
		}
	});

	/**
	 * loginHandler and connection are assigned before threadRec.start(), because the loop
	 * dereferences connection at once and passes loginHandler to TimeOutManager on the first
	 * message.
	 */
	public CaeEngine(Handler caeHandler) {
		loginHandler = caeHandler;
		connection = CaeConnection.getConnection();
		threadRec.start();
	}

	public void close() {
		// The interrupt flag is only checked at the top of the loop, between messages. The
		// connection is closed as well, so that the loop's socketConnected checks also end it.
		threadRec.interrupt();
		connection.close();
	}

	public String mGateID = null;
	public String mAppSID = null;
	public String mDevID = null;
	public String mCalDevID = null;
	public int mDevTypeID = 0;

	/**
	 * Read cursor into the body being parsed. Every handler sets it to 0 before its first read,
	 * and each get helper advances it by the width of the field it consumed. Fields are therefore
	 * read strictly in wire order.
	 */
	private int mStart = 0;
	private List<Map<String, Object>> devIDs = new ArrayList<Map<String, Object>>();

	/**
	 * Rejects a read of len bytes unless that many remain after mStart. For example, with a
	 * 40-byte body and mStart at 38, getInt needs 4 but only 2 remain, so it throws
	 * ArrayIndexOutOfBoundsException with index 42 and the cursor is left unchanged. The mStart <
	 * 0 test comes first, so the subtraction never runs with a negative cursor.
	 */
	private void checkRemaining(byte[] body, int len) {
		if (len < 0 || mStart < 0 || body.length - mStart < len) {
			throw new ArrayIndexOutOfBoundsException(mStart + len);
		}
	}

	/**
	 * Reads a fixed-width text field. The cursor always moves by the full len, whatever the text
	 * inside, so the next field starts at mStart + len.
	 */
	public String getString(byte[] body, int len) {
		checkRemaining(body, len);
		String value = ByteUtil.getString(body, mStart, len);
		mStart += len;
		return value;
	}

	public int getInt(byte[] body) {
		checkRemaining(body, 4);
		int value = ByteUtil.getInt(body, mStart, 4);
		mStart += 4;
		return value;
	}

	/**
	 * ByteUtil.getShort yields a short, which widens to int with its sign kept. A stored -1
	 * therefore comes back as -1, not 65535.
	 */
	public int getShort(byte[] body) {
		checkRemaining(body, 2);
		short value = ByteUtil.getShort(body, mStart, 2);
		mStart += 2;
		return value;
	}

	/**
	 * Consumes exactly one byte. Used for the one-byte flags such as isRemote, isOnline and
	 * format.
	 */
	public char getChar(byte[] body) {
		checkRemaining(body, 1);
		char value = ByteUtil.getChar(body, mStart, 1);
		mStart += 1;
		return value;
	}

	/**
	 * Builds its own message and leaves the shared message field, which the receive thread replaces
	 * with each incoming message. A body-length error from setBody is only logged and writing goes ahead. Socket
	 * failures show a dialog, so mContext must be set first.
	 */
	public void sendMessage(int cmd, byte[] body) {
		CaeMessage message = new CaeMessage(cmd, body.length);
		try {
			message.setBody(body);
		} catch (WrongLengthException e) {
			LogHelper.logMsg("在方法sendMessage消息体长度错误。");

		}
		try {
			connection.writeMessage(message.getData());
		} catch (SocketException e) {
			DialogUtil.showMessage(mContext, "网络连接异常，请重试");
		} catch (IOException e) {
			DialogUtil.showMessage(mContext, "网络连接异常，请重试");
		}
	}

	/**
	 * Wraps the raw bytes in a CaeMessage and routes on its command code. Codes without a case
	 * fall to default and are ignored. Handlers run synchronously here, so the next message is not
	 * read until the current one is parsed.
	 */
	private void handleMessageRec(byte[] dataRec) throws WrongLengthException,
			NullException, ArrayIndexOutOfBoundsException {
		if (dataRec == null) {
			throw new NullException();
		}
		message = new CaeMessage(dataRec);
		LogHelper.logMsg("消息命令>>" + message.getCmd());
		switch (message.getCmd()) {
		case 24002:
			handle_ACK_SEARCH_GATE_LIST();
			break;
		case 24004:
			handle_ACK_REGISTER_GATE();
			break;
		case 24006:
			handle_ACK_GET_ROOM_LIST();
			break;
		case 24008:
			handle_ACK_GET_DEVICE_TYPE_LIST();
			break;
		case 24010:
			handle_ACK_DEVICE_LIST();
			break;
		case 24012:
			handle_ACK_EXECUTE_OPERATION();
			break;
		case 24014:
			handle_ACK_GET_DEVICE_STATUS();
			break;
		case 24016:
			handle_ACK_RPT_ALL_COND();
			break;
		case 24018:
			handle_ACK_SET_REPORT_CONDITION();
			break;
		case 24020:
			handle_ACK_RPT_COND_ON();
			break;
		case 24022:
			handle_ACK_GET_CLIST();
			break;
		case 24024:
			handle_ACK_DELETE_CLIST();
			break;
		case 24032:
			handle_ACK_GET_ALARM();
			break;
		case 24036:
			handle_ACK_GET_ALARM_HISTORY();
			break;
		case 24042:
			handle_ACK_GET_NEW_APPSID();
			break;
		case 24044:
			handle_ACK_REMOVE_APPSID();
			break;
		case 24028:
			handle_ACK_GET_SLIST();
			break;
		case 24030:
			handle_ACK_EXE_SCENE();
			break;
		case 24046:
			handle_CMD_PUSH_DEVICE_STATUS();
			break;
		case 24025:
			handle_CMD_PUSH_STATUS();
			break;
		case 24037:
			handle_CMD_PUSH_ALARM();
			break;

		case 24061:
			handle_CMD_PUSH_SCENE_STATUS();
			break;
		case 24062:
			handle_CMD_PUSH_SCENE_ITEM_STATUS();
			break;
		case 24047:
			handle_CMD_PUSH_ERR_CMD();
			break;
		case 24045:
			// Gate pushes are parsed only until one of them reports an online gate. After that
			// GConst.pushGateSucceed is true, and later 24045 messages are dropped here.
			if (!GConst.pushGateSucceed) {
				LogHelper
						.logMsg("CaeEngine GConst.pushGateSucceed = "
								+ GConst.pushGateSucceed);
				handle_CMD_PUSH_GATE_LIST();
			}
			break;
		case 24051:
			hanle_ACK_GET_CONNECT_STATUS();
			break;
		case 24054:
			hanle_CMD_PUSH_SESSION();
			break;
		case 24056:
			handle_ACK_GET_ALL_DLIST();
			break;
		case 24058:
			handle_ACK_GET_ID_DLIST();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a gate search with ctrlBit 0 for the given address. A null or empty ip sends only the
	 * ctrlBit.
	 */
	public void searchGateWayWithIP(String ip) {
		sendCmd_CMD_SEARCH_GATE_LIST(0, ip);

	}

	/**
	 * 请求获取网关列表
	 * 
	 * @param ctrlBit
	 *            获取模式
	 * @param IP
	 *            网关的IP地址
	 */
	public void sendCmd_CMD_SEARCH_GATE_LIST(int ctrlBit, String IP) {
		byte[] body = ByteUtil.getEmptyBuffer();
		// Each ByteUtil add call returns the buffer to use next, so every result is assigned back
		// to body.
		body = ByteUtil.addInt(body, ctrlBit);
		if (IP != null && !IP.equals("")) {
			body = ByteUtil.addString(body, IP, 32);
		}
		// Started before the write, so that a fast reply stops it: the receive loop stops it on the
		// next incoming data.
		TimeOutManager.getInstance(loginHandler).startTimer();
		sendMessage(24001, body);
	}

	/**
	 * 请求获取网关列表应答
	 * 
	 */

	public void handle_ACK_SEARCH_GATE_LIST() {
		// Only the errno is read and logged. Gate entries are parsed by handle_CMD_PUSH_GATE_LIST
		// when a 24045 message is dispatched.
		byte[] body = message.getBody();
		mStart = 0;
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("请求获取网关列表失败！错误码>>" + errno);
		} else {
			LogHelper.logMsg("请求获取网关列表成功！");
		}
	}

	/**
	 * push 网关信息
	 * 
	 * @throws WrongLengthException
	 */
	public void handle_CMD_PUSH_GATE_LIST() throws WrongLengthException {

		Message msg = new Message();
		msg.what = GConst.WHAT_PUSH_GATE_FAILURE;

		byte[] body = message.getBody();
		mStart = 0;
		// Each gate entry is 138 bytes: ID 32, version 8, IP 32, name 64, then the remote and
		// online flags of one byte each. Two gates need 4 + 276 = 280 bytes. A zero or negative
		// count skips the loop.
		int gateNum = getInt(body);
		LogHelper.logMsg("共有" + gateNum + "个网关。");
		List<GateWay> gateWayList = new ArrayList<GateWay>();
		boolean getGateSuccess = false;
		for (int i = 0; i < gateNum; i++) {
			String gateID = getString(body, 32);
			String version = getString(body, 8);
			String gateIP = getString(body, 32);
			String gateName = getString(body, 64);
			char isRemote = getChar(body);
			char isOnline = getChar(body);
			GateWay gate = GateWay.getGateRegister(gateID, gateIP, gateName,
					isRemote, isOnline, version);
			gateWayList.add(gate);

			if (gate.isOnline()) {
				getGateSuccess = true;
			}

			LogHelper.logMsg("网关" + (i + 1) + "的信息>>\n"
					+ gate);
		}

		// An online gate means SUCCESS and latches pushGateSucceed. No gates at all gives NUM0.
		// Gates that are all offline give FAILURE. For example, three entries with the second
		// online give SUCCESS. The full list goes in obj in every case.
		if (getGateSuccess && gateWayList.size() > 0) {
			msg.what = GConst.WHAT_PUSH_GATE_SUCCESS;
			GConst.pushGateSucceed = true;
		} else if (!getGateSuccess && gateWayList.size() == 0) {
			msg.what = GConst.WHAT_PUSH_GATE_NUM0;
		} else {
			msg.what = GConst.WHAT_PUSH_GATE_FAILURE;
		}

		msg.obj = gateWayList;
		loginHandler.sendMessage(msg);
	}

	public void registerGateWay(String gateid, String user, String password,
			String platform) {
		// A null platform is replaced by a fixed default string before sending.
		send_CMD_REGISTER_GATE(gateid, user, password,
				(platform == null ? "UDISCOVERY_PAD" : platform));
	}

	/**
	 * 请求认证
	 * 
	 * @param gateid
	 *            网关ID
	 * @param user
	 *            用户名
	 * @param password
	 *            密码
	 * @param platform
	 *            手机平台
	 */
	public void send_CMD_REGISTER_GATE(String gateid, String user,
			String password, String platform) {
		byte[] body = ByteUtil.getEmptyBuffer();
		// Field order on the wire: gateid (32), user and password (64 each, written with
		// addCString), then platform (32).
		body = ByteUtil.addString(body, gateid, 32);
		body = ByteUtil.addCString(body, user, 64);
		body = ByteUtil
				.addCString(body, password, 64);
		body = ByteUtil.addString(body, platform, 32);
		sendMessage(24003, body);
	}

	/**
	 * 请求认证应答
	 * 
	 */

	public void handle_ACK_REGISTER_GATE() {
		mStart = 0;
		byte[] body = message.getBody();
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("请求认证失败！错误码>>" + errno);
			Message msg = new Message();
			msg.obj = errno;
			msg.what = GConst.WHAT_REGISTER_GATE_FAILURE;
			loginHandler.sendMessage(msg);
		} else {
			// On success the body is 134 bytes: errno 4, gate ID 32, IP 32, name 64 and two
			// one-byte flags. Unlike the gate push, no version field is read here. On failure only
			// errno is sent, boxed in obj.
			String gateID = getString(body, 32);
			String gateIP = getString(body, 32);
			String gateName = getString(body, 64);
			char isRemote = getChar(body);
			char isOnline = getChar(body);
			GateWay gate = GateWay.getGateRegister(gateID, gateIP, gateName,
					isRemote, isOnline);

			LogHelper.logMsg("请求认证成功！网关信息>>\n" + gate);
			Message msg = new Message();
			msg.obj = gate;
			msg.what = GConst.WHAT_REGISTER_GATE_SUCCESS;
			loginHandler.sendMessage(msg);
		}
	}

	public void getAppSid(String gateID) {
		send_CMD_GET_NEW_APPSID(gateID);
	}

	/**
	 * 请求授权
	 * 
	 * @param gateid
	 *            网关ID
	 */
	public void send_CMD_GET_NEW_APPSID(String gateid) {
		// The body holds only the gate ID, as one 32-byte field.
		byte[] body = ByteUtil.addString(ByteUtil.getEmptyBuffer(), gateid,
				32);
		sendMessage(24041, body);
	}

	/**
	 * 请求授权应答：ACK_GET_NEW_APPSID
	 * 
	 */
	public void handle_ACK_GET_NEW_APPSID() {
		mStart = 0;
		byte[] body = message.getBody();
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("请求授权失败！错误码>>" + errno);
			loginHandler.sendEmptyMessage(GConst.WHAT_GET_APPSID_FAILURE);
		} else {
			String appSID = getString(body, 32);
			LogHelper.logMsg("请求授权成功！APPSID>>" + appSID);
			// Stored in CaeInfo.APPSID, which getRoomList sends. getRoomList depends on this
			// handler having run for the current session.
			CaeInfo.APPSID = appSID;
			Message msg = new Message();
			msg.obj = appSID;
			msg.what = GConst.WHAT_GET_APPSID_SUCCESS;
			loginHandler.sendMessage(msg);
		}
	}

	/**
	 * 请求删除授权
	 * 
	 * @param newAppSID
	 * @param oldAppSID
	 */

	public void send_CMD_REMOVE_APPSID(String newAppSID, String oldAppSID) {
		byte[] body = ByteUtil.getEmptyBuffer();
		// The new appsid is written before the old one, each in a 32-byte field.
		body = ByteUtil.addString(body, newAppSID, 32);
		body = ByteUtil.addString(body, oldAppSID, 32);
		sendMessage(24043, body);
	}

	/**
	 * 请求删除授权应答:ACK_REMOVE_APPSID
	 * 
	 */
	public void handle_ACK_REMOVE_APPSID() {
		mStart = 0;
		byte[] body = message.getBody();
		// Unlike most replies, the appsid comes before errno here: 32 bytes, then 4.
		String appsid = getString(body, 32);
		LogHelper.logMsg("删除授权>>  appsid =" + appsid);
		int errno = getInt(body);

		if (errno != 0) {
			LogHelper.logMsg("删除授权失败！错误码>>" + errno);
		} else {
			LogHelper.logMsg("删除授权成功！>>");
		}
	}

	/**
	 * 请求所有信息家电信息
	 * 
	 * @param appsid
	 * @param gateid
	 * @param ctrlBit
	 *            2 根据id来查询
	 * @param devNum
	 * @param devid
	 */
	public void send_CMD_GET_DEVICE_LIST(String appsid, String gateid,
			int ctrlBit, int devNum, String devid) {

		byte[] body = ByteUtil.getEmptyBuffer();
		body = ByteUtil.addInt(
				ByteUtil.addString(
						ByteUtil.addString(body, appsid,
								32), gateid,
						32), ctrlBit);

		// Only ctrlBit 2 appends devNum and one 32-byte devid. Any other ctrlBit sends just
		// appsid, gateid and ctrlBit.
		if (ctrlBit == 2) {
			body = ByteUtil.addString(ByteUtil.addInt(body, devNum), devid,
					32);
		}

		sendMessage(24009, body);
	}

	/**
	 * 请求设备列表应答:ACK_DEVICE_LIST
	 * 
	 */

	public void handle_ACK_DEVICE_LIST() {

		byte[] body = message.getBody();
		mStart = 0;
		// Most replies start with a 32-byte appsid followed by a 4-byte errno. The appsid is read
		// only to move the cursor to offset 32.
		getString(body, 32); // appsid
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("请求获取家电列表失败！错误码>>" + errno);
			Message msg = new Message();
			msg.obj = errno;
			msg.what = GConst.WHAT_GET_DEVICELIST_FAILURE;
			loginHandler.sendMessage(msg);
		} else {
			// After the 40-byte header (appsid, errno, count), each device has a 240-byte fixed
			// part: ID 32, status 4, type ID 32, name 32, type number 4, room 32, style 4, model
			// 64, vendor 32 and attribute count 4.
			int devNum = getInt(body);
			LogHelper.logMsg("共有" + devNum + "个家电设备。");
			List<DeviceInfo> listDevInfo = new LinkedList<DeviceInfo>();
			// 设备循环
			for (int i = 0; i < devNum; i++) {
				String devID = getString(body, 32);
				int devStatus = getInt(body);
				String typeID = getString(body, 32);
				String devName = getString(body, 32);
				int devTypeID = getInt(body);
				String roomName = getString(body, 32);
				int devStyle = getInt(body);
				String model = getString(body, 64);
				String vendor = getString(body, 32);
				int attrNum = getInt(body);
				LogHelper.logMsg("设备" + (i + 1) + "共有" + attrNum + "个属性。");

				DeviceInfo devInfo = DeviceInfo.getDeviceInfo(devID, devStatus,
						typeID, devName, devTypeID, roomName, devStyle, model,
						vendor, attrNum);
				// Format 0 marks records parsed from this layout with a numeric device type. The
				// ID list handlers set 1 for their layout, which uses a string type.
				devInfo.setFormat(0);
				listDevInfo.add(devInfo);

				// 属性循环
				List<DeviceAttribute> listDevAttr = new LinkedList<DeviceAttribute>();
				// The list is attached before it is filled, so the DeviceInfo sees every attribute
				// added below.
				devInfo.setAttrList(listDevAttr);

				// Each attribute is 72 bytes (name 32, type 4, value 32, item count 4), followed
				// by 32 bytes per item name. For example, one attribute with two items takes 72 +
				// 64 = 136 bytes.
				for (int j = 0; j < attrNum; j++) {
					String attrName = getString(body, 32);
					int attrType = getInt(body);
					String attrValue = getString(body,
							32);
					int attrItemNum = getInt(body);
					DeviceAttribute devAttr = DeviceAttribute
							.getDeviceAttribute(attrName, attrType, attrValue,
									attrItemNum);
					listDevAttr.add(devAttr);

					// 属性项循环
					List<String> listAttrItemName = new LinkedList<String>();
					devAttr.setAttrItemNameList(listAttrItemName);

					for (int k = 0; k < attrItemNum; k++) {
						String attrItemName = getString(body,
								32);
						listAttrItemName.add(attrItemName);
					}
				}
				LogHelper.logMsg("设备" + (i + 1) + "的信息>>\n" + devInfo);
			}
			Message msg = new Message();
			msg.what = GConst.WHAT_GET_DEVICELIST_SUCCESS;
			msg.obj = listDevInfo;
			loginHandler.sendMessage(msg);
		}
	}

	public void getRoomList(int ctrlBit, String gateId) {
		// Sends whatever CaeInfo.APPSID holds, as set by handle_ACK_GET_NEW_APPSID.
		send_CMD_GET_ROOM_LIST(CaeInfo.APPSID, ctrlBit,gateId);
	}

	/**
	 * 请求获取房间列表
	 * 
	 * @param appsid
	 * @param ctrlBit
	 * @param gateid
	 */

	public void send_CMD_GET_ROOM_LIST(String appsid, int ctrlBit, String gateid) {
		byte[] body = ByteUtil.getEmptyBuffer();
		// Nested adds run innermost first, so the wire order is appsid, ctrlBit, gateid.
		body = ByteUtil.addString(
				ByteUtil.addInt(
						ByteUtil.addString(body, appsid,
								32), ctrlBit), gateid,
				32);

		sendMessage(24005, body);
	}

	/**
	 * 请求获取房间列表应答：ACK_GET_ROOM_LIST
	 */

	public void handle_ACK_GET_ROOM_LIST() {

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("请求获取房间列表失败！错误码>>" + errno);
			Message msg = new Message();
			msg.obj = errno;
			msg.what = GConst.WHAT_GET_ROOMLIST_FAILURE;
			loginHandler.sendMessage(msg);
		} else {
			// Each room entry is 36 bytes: a 32-byte name followed by a 4-byte ID.
			int roomNum = getInt(body);
			LogHelper.logMsg("共有" + roomNum + "个房间。");
			List<RoomInfo> listRoom = new LinkedList<RoomInfo>();
			for (int i = 0; i < roomNum; i++) {
				String roomName = getString(body, 32);
				int roomID = getInt(body);
				RoomInfo room = RoomInfo.getRoom(roomName, roomID);
				listRoom.add(room);
			}
			LogHelper.logMsg("房间列表信息>>\n" + listRoom);

			Message msg = new Message();
			msg.what = GConst.WHAT_GET_ROOMLIST_SUCCESS;
			msg.obj = listRoom;
			loginHandler.sendMessage(msg);
		}
	}

	/**
	 * 请求获取设备类型列表
	 * 
	 * @param appsid
	 * @param ctrlBit
	 * @param gateid
	 */

	public void send_CMD_GET_DEVICE_TYPE_LIST(String appsid, int ctrlBit,
			String gateid) {
		byte[] body = ByteUtil.getEmptyBuffer();
		body = ByteUtil.addString(
				ByteUtil.addInt(
						ByteUtil.addString(body, appsid,
								32), ctrlBit), gateid,
				32);

		sendMessage(24007, body);
	}

	/**
	 * 请求获取设备类型列表应答：ACK_GET_DEVICE_TYPE_LIST
	 * 
	 */
	public void handle_ACK_GET_DEVICE_TYPE_LIST() {

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("请求获取设备类型列表失败！错误码>>" + errno);
		} else {
			// Each entry is a 32-byte type name and a 4-byte type ID. The result is only logged.
			int devTypeNum = getInt(body);
			LogHelper.logMsg("共有" + devTypeNum + "种家电设备。");
			List<DeviceType> listDevType = new LinkedList<DeviceType>();
			for (int i = 0; i < devTypeNum; i++) {
				String devTypeName = getString(body,
						32);
				int devTypeID = getInt(body);
				DeviceType devType = DeviceType.getDeviceType(devTypeName,
						devTypeID);
				listDevType.add(devType);
			}
			LogHelper.logMsg("家电设备列表信息>>\n" + listDevType);
		}
	}

	/**
	 * 请求执行家电操作
	 * 
	 * @param appsid
	 * @param gateid
	 * @param devid
	 * @param attrName
	 * @param attrValue
	 *            为null时不发送
	 */
	public void send_CMD_EXECUTE_OPERATION(String appsid, String gateid,
			String devid, String attrName, String attrValue) {

		// A null attrValue changes the body as well as the log line: the 256-byte value field is
		// left out.
		if (attrValue != null) {
			LogHelper.logMsg("0--请求执行家电操作！>>\n" + "{appsid:" + appsid
					+ ", gateid:" + gateid + ", devid:" + devid + ", attrName:"
					+ attrName + ", attrValue:" + attrValue + "}");
		} else {
			LogHelper.logMsg("1---请求执行家电操作！>>\n" + "{appsid:" + appsid
					+ ", gateid:" + gateid + ", devid:" + devid + ", attrName:"
					+ attrName + "}");
		}

		byte[] body = ByteUtil.getEmptyBuffer();
		// Order: appsid, gateid, devid, attrName (32 bytes each), then the optional attrValue (256
		// bytes).
		body = ByteUtil.addString(body, appsid, 32);
		body = ByteUtil.addString(body, gateid, 32);
		body = ByteUtil.addString(body, devid, 32);
		body = ByteUtil.addString(body, attrName, 32);
		if (attrValue != null) {
			body = ByteUtil.addString(body, attrValue,
					256);
		}
		LogHelper.logMsg("11111111-发送数据>>" + UHomeUtil.byte2Hex(body));
		sendMessage(24011, body);
	}

	/**
	 * 请求执行家电操作应答：ACK_EXECUTE_OPERATION
	 * 
	 */

	public void handle_ACK_EXECUTE_OPERATION() {

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("请求执行家电操作失败！错误码>>" + errno);
			// Errors are broadcast under the same action as successes, with only errno. Receivers
			// tell them apart by a nonzero errno. This needs mContext to have been set through
			// setmContext.
			Intent intent = new Intent("com.galdarix.uhome.DEVICEEXE");
			intent.putExtra("errno", errno);
			mContext.sendBroadcast(intent);
		} else {
			// Success fields are devid, attrName and attrValue, all 32 bytes, packed into a
			// DeviceAttribute2 extra.
			String devid = getString(body, 32);
			String attrName = getString(body, 32);
			String attrValue = getString(body, 32);
			DeviceAttribute2 devAttr = DeviceAttribute2.getDeviceAttribute(
					devid, attrName, attrValue);
			LogHelper.logMsg("请求执行家电操作成功！>>\n" + devAttr);

			Intent intent = new Intent("com.galdarix.uhome.DEVICEEXE");
			intent.putExtra("errno", errno);
			intent.putExtra("devAttr", devAttr);
			mContext.sendBroadcast(intent);
		}

	}

	/**
	 * 请求查询信息家电属性状态
	 * 
	 * @param appsid
	 * @param gateid
	 * @param devid
	 * @param attrNames
	 */

	public void send_CMD_GET_DEVICE_STATUS(String appsid, String gateid,
			String devid, String[] attrNames) {

		byte[] body = ByteUtil.getEmptyBuffer();
		body = ByteUtil.addString(body, appsid, 32);
		body = ByteUtil.addString(body, gateid, 32);
		body = ByteUtil.addString(body, devid, 32);
		// The attribute count is taken from the array length, so the count and the names written
		// after it always agree. A null array throws before anything is sent.
		body = ByteUtil.addInt(body, attrNames.length);

		for (int i = 0; i < attrNames.length; i++) {
			body = ByteUtil.addString(body, attrNames[i],
					32);
		}
		sendMessage(24013, body);
	}

	/**
	 * 请求查询设备属性状态应答:ACK_GET_DEVICE_STATUS
	 * 
	 */

	public void handle_ACK_GET_DEVICE_STATUS() {

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("查询信息家电属性状态失败！错误码>>" + errno);
			Intent intent = new Intent("com.galdarix.uhome.DEVICESTATUS");
			intent.putExtra("errno", errno);
			mContext.sendBroadcast(intent);
		} else {
			String devid = getString(body, 32);
			// Each returned attribute is a 32-byte name and a 32-byte value, 64 bytes in all.
			// Every entry is tagged with the devid read above.
			int attrNum = getInt(body);

			ArrayList<DeviceAttribute2> listDevAttr = new ArrayList<DeviceAttribute2>();

			for (int i = 0; i < attrNum; i++) {
				String attrName = getString(body, 32);
				String attrValue = getString(body, 32);
				DeviceAttribute2 devAttr = DeviceAttribute2.getDeviceAttribute(
						devid, attrName, attrValue);
				listDevAttr.add(devAttr);
			}

			LogHelper.logMsg("查询信息家电属性状态成功！>>\n" + listDevAttr);

			Intent intent = new Intent("com.galdarix.uhome.DEVICESTATUS");
			intent.putExtra("errno", errno);
			intent.putParcelableArrayListExtra("deviceList",
					listDevAttr);
			mContext.sendBroadcast(intent);
		}
	}

	private void notify_GET_DEVICE_STATUS(List<DeviceAttribute2> listDevAttr) {
		Message msg = new Message();
		msg.obj = listDevAttr;
		// Chooses the what code from mDevTypeID: 11, 12 and 17 each map to their own code. Any
		// other value leaves what at 0.
		switch (mDevTypeID) {
		case 11:
			msg.what = 4097;
			break;
		case 12:
			msg.what = 4108;
			break;
		case 17:
			msg.what = 111111;
			break;
		default:
			break;
		}
		handler.sendMessage(msg);
	}

	/**
	 * 请求设置汇报条件
	 * 
	 * @param appsid
	 * @param ctrlBit
	 * @param gateid
	 * @param id
	 *            设备ID
	 * @param condName
	 * @param attrName
	 * @param type
	 * @param value
	 */

	public void send_SET_REPORT_CONDITION(String appsid, int ctrlBit,
			String gateid, String id, String condName, String attrName,
			int type, String value) {

		byte[] body = ByteUtil.getEmptyBuffer();
		// Nested adds run innermost first, so the wire order is appsid, ctrlBit, gateid, id,
		// condName, attrName, type, value. The strings are 32 bytes each.
		body = ByteUtil.addString(
				ByteUtil.addInt(
						ByteUtil.addString(
								ByteUtil.addString(
										ByteUtil.addString(
												ByteUtil.addString(
														ByteUtil.addInt(
																ByteUtil.addString(body, appsid, 32),
																ctrlBit),
														gateid, 32), id, 32),
										condName, 32), attrName, 32), type),
				value, 32);

		sendMessage(24017, body);
	}

	/**
	 * 请求设置汇报条件应答：ACK_SET_REPORT_CONDITION
	 * 
	 */

	private void handle_ACK_SET_REPORT_CONDITION() {

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("设置汇报条件失败！错误码>>" + errno);
		} else {
			LogHelper.logMsg("设置汇报条件成功！>>\n");
		}
	}

	public void send_CMD_GET_SLIST(String appSID, int ctrlBit, String gateID) {
		byte[] body = ByteUtil.getEmptyBuffer();
		body = ByteUtil.addString(
				ByteUtil.addInt(
						ByteUtil.addString(body, appSID,
								32), ctrlBit), gateID,
				32);
		sendMessage(24027, body);
	}

	private void handle_ACK_GET_SLIST() {
		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("请求获取场景列表失败！错误码>>" + errno);
			Message msg = new Message();
			msg.obj = errno;
			msg.what = GConst.WHAT_GET_SENCELIST_FAILURE;
			loginHandler.sendMessage(msg);
		} else {
			// Each scene is a 32-byte name. An errno of 0 with zero scenes is still reported with
			// the FAILURE what code, as the list-size test below shows.
			int sceneNum = getInt(body);
			LogHelper.logMsg("共有" + sceneNum + "个场景。");
			List<String> sceneNameList = new ArrayList<String>();
			for (int i = 0; i < sceneNum; i++) {
				String sceneName = getString(body, 32);
				sceneNameList.add(sceneName);
				LogHelper.logMsg("场景" + (i + 1) + "的信息>>\n" + "sceneName"
						+ sceneName);
			}
			Message msg = new Message();
			msg.what = sceneNameList.size() != 0 ? GConst.WHAT_GET_SENCELIST_SUCCESS : GConst.WHAT_GET_SENCELIST_FAILURE;
			msg.obj = sceneNameList;
			loginHandler.sendMessage(msg);
		}
	}

	public void send_CMD_EXE_SCENE(String appSID, int ctrlBit, String gateID,
			String sceneName) {
		UHomeUtil.log("++CaeEngine.send_CMD_EXE_SCENE++");
		byte[] body = ByteUtil.getEmptyBuffer();
		// Wire order is appSID, ctrlBit, gateID, then sceneName, which is written with addCString.
		body = ByteUtil.addCString(
				ByteUtil.addString(
						ByteUtil.addInt(
								ByteUtil.addString(body, appSID,
										32), ctrlBit),
						gateID, 32), sceneName,
				32);

		sendMessage(24029, body);
	}

	private void handle_ACK_EXE_SCENE() {
		UHomeUtil.log("++CaeEngine.handle_ACK_EXE_SCENE++");

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("执行场景操作失败！错误码>>" + errno);
		} else {
			LogHelper.logMsg("执行场景操作成功！>>");
		}
	}

	/**
	 * push 汇报条件值
	 */
	private void handle_CMD_PUSH_STATUS() {

		byte[] body = message.getBody();
		mStart = 0;
		// The push header is 72 bytes: appsid 32, gateid 32, ctrlBit 4, device count 4. Only the
		// count is kept.
		getString(body, 32); // appsid
		getString(body, 32); // gateid
		getInt(body); // ctrlBit
		int devNum = getInt(body);
		ArrayList<DeviceCond> deviceList = new ArrayList<DeviceCond>();

		for (int i = 0; i < devNum; i++) {
			// < DeviceInfo>
			String ID = getString(body, 32);
			// Each device is a 32-byte ID and a 4-byte condition count, then 68 bytes per
			// condition: ID 4, attribute name 32, value 32.
			int condNum = getInt(body);
			DeviceCond device = new DeviceCond(ID, condNum);
			deviceList.add(device);

			List<DeviceAttribute2> condList = new ArrayList<DeviceAttribute2>();
			device.setCondList(condList);

			for (int j = 0; j < condNum; j++) {
				// <CondInfo>
				int condID = getInt(body);
				String attrName = getString(body, 32);
				String attrValue = getString(body, 32);
				DeviceAttribute2 condItem = new DeviceAttribute2(condID,
						attrName, attrValue);
				condList.add(condItem);
			}
			LogHelper.logMsg("推送汇报条件信息" + (i + 1) + "的信息>>\n" + device);
		}
		// 发送到UI
		if (deviceList.size() > 0 && mContext != null) {
			Intent intent = new Intent("com.galdarix.uhome.PUSHDEVICESTATUS");
			intent.putParcelableArrayListExtra("deviceList",
					deviceList);
			mContext.sendBroadcast(intent);
		}
	}

	/**
	 * push 设备状态变化
	 */
	private void handle_CMD_PUSH_DEVICE_STATUS() {

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appSID
		getString(body, 32); // gateID
		getInt(body); // ctrlBit
		int devNum = getInt(body);
		List<DeviceStatus> devStatList = new ArrayList<DeviceStatus>();

		for (int i = 0; i < devNum; i++) {
			// After the same 72-byte header, each entry is 33 bytes: a 32-byte ID and a one-byte
			// status change read as text.
			String ID = getString(body, 32);
			String devStatChange = getString(body, 1);
			DeviceStatus deviceStatus = new DeviceStatus(ID, devStatChange);
			devStatList.add(deviceStatus);

			LogHelper.logMsg("推送设备状态" + (i + 1) + "的信息>>\n" + devStatChange);
		}

	}

	/**
	 * 请求设置指定家电指定汇报条件开关
	 * 
	 * @param appSID
	 * @param ctrlBit
	 * @param gateID
	 * @param ID
	 *            设备ID
	 * @param condID
	 */
	public void send_CMD_SET_RPT_COND_ON(String appSID, int ctrlBit,
			String gateID, String ID, int condID) {
		byte[] body = ByteUtil.getEmptyBuffer();
		// Wire order is appSID, ctrlBit, gateID, ID, condID.
		body = ByteUtil.addInt(
				ByteUtil.addString(
						ByteUtil.addString(
								ByteUtil.addInt(
										ByteUtil.addString(body, appSID,
												32), ctrlBit),
								gateID, 32), ID,
						32), condID);

		sendMessage(24019, body);
	}

	/**
	 * 请求设置指定家电指定汇报条件开关应答 ACK_RPT_COND_ON
	 * 
	 */

	private void handle_ACK_RPT_COND_ON() {

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("设置指定家电指定汇报条件开关失败！错误码>>" + errno);
		} else {
			LogHelper.logMsg("设置指定家电指定汇报条件开关成功!>>\n");
		}
	}

	/**
	 * 请求设置指定家电所有汇报条件开关
	 * 
	 * @param appSID
	 * @param ctrlBit
	 * @param gateID
	 * @param ID
	 *            指定的设备ID
	 */

	public void send_CMD_SET_RPT_ALL_COND(String appSID, int ctrlBit,
			String gateID, String ID) {
		byte[] body = ByteUtil.getEmptyBuffer();
		// Wire order is appSID, ctrlBit, gateID, ID.
		body = ByteUtil.addString(
				ByteUtil.addString(
						ByteUtil.addInt(
								ByteUtil.addString(body, appSID,
										32), ctrlBit),
						gateID, 32), ID,
				32);

		sendMessage(24015, body);
	}

	/**
	 * 请求设置指定家电所有汇报条件开关应答 ACK_RPT_ALL_COND
	 * 
	 */
	private void handle_ACK_RPT_ALL_COND() {

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("设置指定家电所有汇报条件开关失败！错误码>>" + errno);
		} else {
			LogHelper.logMsg("设置指定家电所有汇报条件开关成功!>>\n");
		}
	}

	/**
	 * 请求获取汇报条件列表
	 * 
	 * @param appSID
	 * @param gateID
	 * @param ID
	 *            获取指定条件表列表
	 */

	public void send_CMD_GET_CLIST(String appSID, String gateID, String ID) {
		byte[] body = ByteUtil.getEmptyBuffer();
		// Three 32-byte fields: appSID, gateID, ID.
		body = ByteUtil.addString(
				ByteUtil.addString(
						ByteUtil.addString(body, appSID,
								32), gateID,
						32), ID, 32);
		sendMessage(24021, body);
	}

	/**
	 * 请求获取汇报条件列表应答 ACK_GET_CLIST
	 * 
	 */

	private void handle_ACK_GET_CLIST() {

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("获取汇报条件列表失败！错误码>>" + errno);
		} else {
			// After errno, a 32-byte ID and a 4-byte count precede the entries. Each entry is 108
			// bytes: ID 4, type 4, name 32, status 4, attribute name 32, value 32.
			getString(body, 32); // id
			int condNum = getInt(body);
			LogHelper.logMsg("共有" + condNum + "个汇报条件。");
			List<ConditionInfo> conInfoList = new ArrayList<ConditionInfo>();
			for (int i = 0; i < condNum; i++) {
				int condID = getInt(body);
				int condType = getInt(body);
				String condName = getString(body,
						32);
				int condStatus = getInt(body);
				String attrName = getString(body,
						32);
				String condValue = getString(body,
						32);

				ConditionInfo conInfo = new ConditionInfo(condID, condType,
						condName, condStatus, attrName, condValue);
				conInfoList.add(conInfo);
				LogHelper.logMsg("条件" + (i + 1) + "的信息>>\n" + conInfo);
			}
		}

	}

	/**
	 * 请求删除汇报条件列表
	 * 
	 * @param appSID
	 * @param gateID
	 * @param devNum
	 * @param condList
	 *            要删除的家电及其条件
	 */

	public void send_CMD_DELETE_CLIST(String appSID, String gateID, int devNum,
			List<DeviceCond> condList) {

		byte[] body = ByteUtil.getEmptyBuffer();
		// devNum is written as given, not taken from condList. Likewise each condNum comes from
		// getCondNum while the IDs that follow come from the list, so the caller must keep each
		// count equal to its entries.
		body = ByteUtil.addInt(
				ByteUtil.addString(
						ByteUtil.addString(body, appSID,
								32), gateID,
						32), devNum);

		// A null condList sends the header alone. Each device adds its ID (addCString, 32), its
		// count, then one 4-byte condID per condition.
		if (condList != null) {
			for (int i = 0; i < condList.size(); i++) {
				DeviceCond deviceCond = condList.get(i);
				String ID = deviceCond.getID();
				int condNum = deviceCond.getCondNum();
				body = ByteUtil.addInt(
						ByteUtil.addCString(body, ID, 32),
						condNum);

				if (deviceCond.getCondList() != null) {

					List<DeviceAttribute2> condItemList = deviceCond
							.getCondList();

					for (int j = 0; j < condItemList.size(); j++) {
						DeviceAttribute2 condItem = condItemList.get(j);
						int condID = condItem.getCondID();
						body = ByteUtil.addInt(body, condID);
					}
				}
			}
		}

		sendMessage(24023, body);
	}

	/**
	 * 请求删除汇报条件列表应答
	 * 
	 */

	private void handle_ACK_DELETE_CLIST() {

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("删除汇报条件列表失败！>>" + errno);
		} else {
			LogHelper.logMsg("删除汇报条件列表成功！>>");
		}

	}

	/**
	 * 请求获取报警信息
	 * 
	 * @param appSID
	 * @param ctrlBit
	 *            1 根据IDs
	 * @param gateID
	 * @param devNum
	 * @param IDs
	 */

	public void send_CMD_GET_ALARM(String appSID, int ctrlBit, String gateID,
			int devNum, List<String> IDs) {
		byte[] body = ByteUtil.getEmptyBuffer();
		body = ByteUtil.addString(
				ByteUtil.addInt(
						ByteUtil.addString(body, appSID,
								32), ctrlBit), gateID,
				32);

		// With ctrlBit 1, devNum is written and the first devNum entries of IDs follow. IDs must
		// hold at least devNum strings, or List.get throws before sending.
		if (ctrlBit == 1) {
			body = ByteUtil.addInt(body, devNum);
			List<String> IDlist = IDs;
			for (int i = 0; i < devNum; i++) {
				body = ByteUtil
						.addString(body, IDlist.get(i), 32);
			}
		}

		sendMessage(24031, body);
	}

	/**
	 * 请求获取报警信息应答 ACK_GET_ALARM
	 */
	private void handle_ACK_GET_ALARM() {

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("获取报警信息失败！>>" + errno);
		} else {
			// Each device is ID 32, time 32 and item count 4, then 32 bytes per item name. Each
			// item becomes its own AlarmInfo, so a device with zero items adds nothing.
			int devNum = getInt(body);
			LogHelper.logMsg("共有" + devNum + "个获取报警信息的家电");

			List<AlarmInfo> alarmList = new ArrayList<AlarmInfo>();
			for (int i = 0; i < devNum; i++) {
				String ID = getString(body, 32);
				String time = getString(body, 32);
				int alarmItemNum = getInt(body);

				// 条目循环
				for (int j = 0; j < alarmItemNum; j++) {
					String alarmItemName = getString(body,
							32);
					AlarmInfo alarmInfo = new AlarmInfo(ID, alarmItemNum, time,
							alarmItemName);
					alarmList.add(alarmInfo);
					LogHelper.logMsg("家电" + (i) + "的历史报警信息为>>" + alarmInfo);
				}
			}
		}

	}

	/**
	 * 请求获取历史报警信息
	 * 
	 * @param appSID
	 * @param gateID
	 */
	public void send_CMD_GET_ALARM_HISTORY(String appSID, String gateID) {
		byte[] body = ByteUtil.getEmptyBuffer();
		// Two 32-byte fields: appSID, then gateID.
		body = ByteUtil.addString(
				ByteUtil.addString(body, appSID, 32),
				gateID, 32);

		LogHelper.logMsg("获取历史报警记录-请求>>appSID = " + appSID + "  gateID="
				+ gateID);
		sendMessage(24035, body);
	}

	/**
	 * 获取历史报警信息应答
	 */
	private void handle_ACK_GET_ALARM_HISTORY() {
		LogHelper.logMsg("获取历史报警记录-响应");

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("获取历史报警记录失败！>>" + errno);
		} else {
			// 有可能是0，没有报警记录
			if (body.length > 36) {

				int devNum = getInt(body);
				LogHelper.logMsg("共有" + devNum + "个获取历史报警信息的家电");

				List<AlarmInfo> alarmList = new ArrayList<AlarmInfo>();
				for (int i = 0; i < devNum; i++) {
					String ID = getString(body, 32);
					String time = getString(body, 32);
					int alarmItemNum = getInt(body);

					// 条目循环
					for (int j = 0; j < alarmItemNum; j++) {
						String alarmItemName = getString(body,
								32);
						AlarmInfo alarmInfo = new AlarmInfo(ID, alarmItemNum,
								time, alarmItemName);
						alarmList.add(alarmInfo);
						LogHelper
								.logMsg("家电" + (i) + "的历史报警信息为>>" + alarmInfo);
					}
				}
				Message msg = new Message();
				// A record list that ends up empty is reported with the FAILURE code, even though
				// errno was 0.
				msg.what = alarmList.size() == 0 ? GConst.WHAT_GET_DAULTLIST_FAILURE : GConst.WHAT_GET_DAULTLIST_SUCCESS;
				msg.obj = alarmList;
				loginHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 报警信息变化时，推送报警状态 handle_CMD_PUSH_ALARM
	 */
	private void handle_CMD_PUSH_ALARM() {
		LogHelper.logMsg("推送报警状态的变化");

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		getString(body, 32); // gateid
		// One device ID covers the whole push. After the 100-byte header (three 32-byte strings
		// and a count), each alarm is a 32-byte time and a 32-byte item name.
		String deviceId = getString(body, 32);

		int alarmNum = getInt(body);
		LogHelper.logMsg("共有" + alarmNum + "条报警");

		List<AlarmInfo> alarmList = new ArrayList<AlarmInfo>();
		// 条目循环
		for (int i = 0; i < alarmNum; i++) {
			String time = getString(body, 32);
			String alarmItemName = getString(body,
					32);
			AlarmInfo alarmInfo = new AlarmInfo(deviceId, alarmNum, time,
					alarmItemName);
			alarmList.add(alarmInfo);
			LogHelper.logMsg("第" + i + "条报警信息为>>"
					+ UHomeUtil.toGsonString(alarmInfo));
		}
		Message msg = new Message();
		// With a count of 0 the handler still sends a message, with the FAILURE what code and an
		// empty list.
		msg.what = alarmList.size() == 0 ? GConst.WHAT_PUSH_DAULTLIST_FAILURE : GConst.WHAT_PUSH_DAULTLIST_SUCCESS;
		msg.obj = alarmList;
		loginHandler.sendMessage(msg);

	}

	/**
	 * 推送错误命令字
	 */
	private void handle_CMD_PUSH_ERR_CMD() {
		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		// After the appsid, the 4-byte field is the command code being reported, and it is only
		// logged.
		int errCmd = getInt(body);
		LogHelper.logMsg("错误命令字为>>" + errCmd);
	}

	/**
	 * 获取当前网关连接状态 请求
	 * 
	 * @param appSID
	 * @param gateID
	 */
	public void send_CMD_GET_CONNECT_STATUS(String appSID, String gateID) {
		byte[] body = ByteUtil.getEmptyBuffer();
		// appSID is written with addCString and gateID with addString, 32 bytes each.
		body = ByteUtil.addString(
				ByteUtil.addCString(body, appSID, 32),
				gateID, 32);

		sendMessage(24050, body);
	}

	/**
	 * 获取当前网关连接状态 响应
	 */
	private void hanle_ACK_GET_CONNECT_STATUS() {
		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		getString(body, 32); // gateid
		// The status is the single byte after the 64-byte appsid and gateid header, taken as a
		// one-character string.
		String connectStatus = getString(body, 1);

		LogHelper.logMsg("当前网关连接状态为>>" + connectStatus);

	}

	/**
	 * 推送失效信息
	 */
	private void hanle_CMD_PUSH_SESSION() {
		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		getString(body, 32); // gateid
		String user = getString(body, 64);
		// The 64-byte password field is read only to advance the cursor; it is never used or
		// logged. The full body is 192 bytes.
		getString(body, 64); // passwd

		LogHelper.logMsg("失效信息为>>user:" + user);
	}

	/**
	 * 请求获取全部信息的家电列表
	 * 
	 * @param appSID
	 * @param gateID
	 * @param ctrlBit
	 * @param devNum
	 * @param IDs
	 */
	public void send_CMD_GET_ALL_DLIST(String appSID, String gateID,
			int ctrlBit, int devNum, List<String> IDs) {
		// The body holds appSID, gateID and ctrlBit.
		byte[] body = ByteUtil.getEmptyBuffer();
		body = ByteUtil.addInt(
				ByteUtil.addString(
						ByteUtil.addString(body, appSID,
								32), gateID,
						32), ctrlBit);

		sendMessage(24055, body);
	}

	/**
	 * ACK_GET_ALL_DLIST
	 */
	private void handle_ACK_GET_ALL_DLIST() {

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		int errno = getInt(body);
		if (errno != 0) {
			Message msg = new Message();
			msg.obj = errno;
			msg.what = GConst.WHAT_GET_ALLDEVICELIST_FAILURE;
			loginHandler.sendMessage(msg);

			LogHelper.logMsg("获取全部信息家电列表失败！>>" + errno);
		} else {

			int devNum = getInt(body);
			List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();

			for (int i = 0; i < devNum; i++) {
				String iDString = getString(body, 32);
				// The one-byte format flag is widened from char to int for the DeviceInfo
				// constructor. Each entry is 33 bytes: a 32-byte ID and this flag.
				int format = getChar(body);

				DeviceInfo deviceInfo = new DeviceInfo(iDString, format);
				deviceList.add(deviceInfo);
				LogHelper.logMsg("家电" + i + "的信息为>>\n" + deviceInfo);
			}

			Message msg = new Message();
			msg.obj = deviceList;
			msg.what = GConst.WHAT_GET_ALLDEVICELIST_SUCCESS;
			loginHandler.sendMessage(msg);

		}

	}

	/**
	 * 请求根据ID字符串获取家电列表
	 * 
	 * @param appSID
	 * @param gateID
	 * @param ctrlBit
	 */
	public void send_CMD_GET_ID_DLIST(String appSID, String gateID, int ctrlBit) {
		byte[] body = ByteUtil.getEmptyBuffer();
		body = ByteUtil.addInt(
				ByteUtil.addString(
						ByteUtil.addString(body, appSID,
								32), gateID,
						32), ctrlBit);

		sendMessage(24057, body);
	}

	/**
	 * 解析ID字符串家电列表应答，结果交给回调
	 * 
	 */
	public void handle_ACK_GET_ID_DLIST(CaeCallBack caeCallBack) {

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("请求获取ID字符串家电列表失败！错误码>>" + errno);
			caeCallBack.handleResponse(errno,null);
		
		} else {
			int devNum = getInt(body);
			LogHelper.logMsg("共有" + devNum + "个ID字符串家电设备。");
			List<DeviceInfo> listDevInfo = new LinkedList<DeviceInfo>();
			// 设备循环
			for (int i = 0; i < devNum; i++) {
				String devID = getString(body, 32);
				int devStatus = getInt(body);
				String typeID = getString(body, 32);
				String devName = getString(body, 32);
				// In this layout the device type is a 32-byte string where the ACK_DEVICE_LIST
				// layout has a 4-byte number. That makes the fixed part 268 bytes instead of 240.
				// Reusing the other parser would misplace every later field.
				String devType = getString(body, 32);
				String roomName = getString(body, 32);
				int devStyle = getInt(body);
				String model = getString(body, 64);
				String vendor = getString(body, 32);
				int attrNum = getInt(body);
				LogHelper.logMsg("设备" + (i + 1) + "共有" + attrNum + "个属性。");

				DeviceInfo devInfo = new DeviceInfo(devID, devStatus, typeID,
						devName, devType, roomName, devStyle, model, vendor,
						attrNum);
				// Format 1 marks records built from the string-type layout.
				devInfo.setFormat(1);
				listDevInfo.add(devInfo);

				// 属性循环
				List<DeviceAttribute> listDevAttr = new LinkedList<DeviceAttribute>();
				devInfo.setAttrList(listDevAttr);

				for (int j = 0; j < attrNum; j++) {
					String attrName = getString(body, 32);
					int attrType = getInt(body);
					String attrValue = getString(body, 32);
					int attrItemNum = getInt(body);
					DeviceAttribute devAttr = DeviceAttribute.getDeviceAttribute(attrName,
									attrType, attrValue, attrItemNum);
					listDevAttr.add(devAttr);

					// 属性项循环
					List<String> listAttrItemName = new LinkedList<String>();
					devAttr.setAttrItemNameList(listAttrItemName);

					for (int k = 0; k < attrItemNum; k++) {
						String attrItemName = getString(body,
								32);
						listAttrItemName.add(attrItemName);
					}
				}
				LogHelper.logMsg("设备" + (i + 1) + "的信息>>\n" + devInfo);
			}
			caeCallBack.handleResponse(errno,listDevInfo);
		}

	}

	/**
	 * ACK_GET_ID_DLIST
	 */
	public void handle_ACK_GET_ID_DLIST() {

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("请求获取ID字符串家电列表失败！错误码>>" + errno);
			Message msg = new Message();
			msg.obj = errno;
			msg.what = GConst.WHAT_GET_IDDEVICELIST_FAILURE;
			loginHandler.sendMessage(msg);
		} else {
			int devNum = getInt(body);
			LogHelper.logMsg("共有" + devNum + "个ID字符串家电设备。");
			List<DeviceInfo> listDevInfo = new LinkedList<DeviceInfo>();
			// 设备循环
			for (int i = 0; i < devNum; i++) {
				String devID = getString(body, 32);
				int devStatus = getInt(body);
				String typeID = getString(body, 32);
				String devName = getString(body, 32);
				String devType = getString(body, 32);
				String roomName = getString(body, 32);
				int devStyle = getInt(body);
				String model = getString(body, 64);
				String vendor = getString(body, 32);
				int attrNum = getInt(body);
				LogHelper.logMsg("设备" + (i + 1) + "共有" + attrNum + "个属性。");

				DeviceInfo devInfo = new DeviceInfo(devID, devStatus, typeID,
						devName, devType, roomName, devStyle, model, vendor,
						attrNum);
				devInfo.setFormat(1);
				listDevInfo.add(devInfo);

				// 属性循环
				List<DeviceAttribute> listDevAttr = new LinkedList<DeviceAttribute>();
				devInfo.setAttrList(listDevAttr);

				for (int j = 0; j < attrNum; j++) {
					String attrName = getString(body, 32);
					int attrType = getInt(body);
					String attrValue = getString(body, 32);
					int attrItemNum = getInt(body);
					DeviceAttribute devAttr = DeviceAttribute.getDeviceAttribute(attrName,
									attrType, attrValue, attrItemNum);
					listDevAttr.add(devAttr);

					// 属性项循环
					List<String> listAttrItemName = new LinkedList<String>();
					devAttr.setAttrItemNameList(listAttrItemName);

					for (int k = 0; k < attrItemNum; k++) {
						String attrItemName = getString(body,
								32);
						listAttrItemName.add(attrItemName);
					}
				}
				LogHelper.logMsg("设备" + (i + 1) + "的信息>>\n" + devInfo);
			}
			Message msg = new Message();
			msg.what = GConst.WHAT_GET_IDDEVICELIST_SUCCESS;
			msg.obj = listDevInfo;
			loginHandler.sendMessage(msg);

		}

	}

	/**
	 * push 推送场景状态
	 */
	private void handle_CMD_PUSH_SCENE_STATUS() {

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		getString(body, 32); // gateid
		String sceneName = getString(body, 32);
		// After the 64-byte header come the 32-byte scene name and two one-byte status fields, 98
		// bytes in all.
		String statusClassic = getString(body, 1);
		String status = getString(body, 1);

		LogHelper.logMsg("场景推送信息>>sceneName:" + sceneName
				+ ",statusClassic:" + statusClassic + ",status:" + status);
	}

	/**
	 * push 场景明细状态变化信息
	 */
	private void handle_CMD_PUSH_SCENE_ITEM_STATUS() {

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		getString(body, 32); // gateid
		// Six 32-byte strings followed by a one-byte status, 193 bytes in all. The first two are
		// read only to skip them.
		String sceneName = getString(body, 32);
		String devID = getString(body, 32);
		String sceneItemName = getString(body, 32); // scene item name
		String sceneItemValue = getString(body, 32); // scene item value
		String status = getString(body, 1);

		LogHelper.logMsg("场景明细状态变化信息>>sceneName:" + sceneName + ",devID:" + devID
				+ ",sceneItemName:" + sceneItemName + ",sceneItemValue:"
				+ sceneItemValue + ",status:" + status);
	}

	/**
	 * 请求根据ID字符串获取家电类型列表
	 * 
	 * @param appSID
	 * @param gateID
	 * @param ctrlBit
	 */

	public void send_CMD_GET_ID_TLIST(String appSID, String gateID, int ctrlBit) {
		byte[] body = ByteUtil.getEmptyBuffer();
		// Wire order is appSID, gateID, ctrlBit.
		body = ByteUtil.addInt(
				ByteUtil.addString(
						ByteUtil.addString(body, appSID,
								32), gateID,
						32), ctrlBit);

		sendMessage(24059, body);
	}

	/**
	 * 请求根据ID字符串获取家电类型列表应答：ACK_GET_ID_TLIST
	 * 
	 */
	public void handle_ACK_GET_ID_TLIST() {

		byte[] body = message.getBody();
		mStart = 0;
		getString(body, 32); // appsid
		int errno = getInt(body);
		if (errno != 0) {
			LogHelper.logMsg("请求获取ID字符串家电类型列表失败！错误码>>" + errno);
		} else {
			int devTypeNum = getInt(body);
			LogHelper.logMsg("共有" + devTypeNum + "个ID字符串家电设备。");
			List<DeviceType> listDevType = new LinkedList<DeviceType>();
			for (int i = 0; i < devTypeNum; i++) {
				// After the count, each entry is two 32-byte strings, 64 bytes per entry: the
				// device ID and its type name.
				String devID = getString(body, 32);
				String devType = getString(body, 32);
				DeviceType dev = new DeviceType(devID, devType);
				listDevType.add(dev);
			}
			LogHelper.logMsg("ID字符串家电设备列表信息>>\n" + listDevType);

		}

	}

}

/*
 * Speaks a binary command and acknowledgement protocol over the connection from
 * CaeConnection.getConnection(). Public send methods pack fixed-width fields into a body and write
 * it under a numeric command code. Each constructor starts a background thread that reads raw
 * replies, wraps them in a CaeMessage and dispatches on the command code to a matching parser.
 * Parsers walk the body with the getString/getInt/getShort/getChar helpers, which share the mStart
 * cursor and must first reset it to 0. Results are posted to the caller's Handler as Messages with
 * numeric what codes, or only logged, and release or close ends the read loop and closes the
 * connection.
 */
package cn.lanberix.uhome.cae;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.lanberix.uhome.cae.message.CaeMessage;
import cn.lanberix.uhome.cae.to.DeviceAttribute;
import cn.lanberix.uhome.cae.to.DeviceAttribute2;
import cn.lanberix.uhome.cae.to.DeviceInfo;
import cn.lanberix.uhome.cae.to.DeviceType;
import cn.lanberix.uhome.cae.to.GateWay;
import cn.lanberix.uhome.cae.to.Room;
import cn.lanberix.uhome.exception.NullException;
import cn.lanberix.uhome.exception.WrongLengthException;
import cn.lanberix.uhome.log.LogHelper;
import cn.lanberix.uhome.net.CaeConnection;
import cn.lanberix.uhome.util.ByteUtil;
import cn.lanberix.uhome.util.DialogUtil;
import cn.lanberix.uhome.util.UHomeUtil;

import java.io.IOException;
import java.net.SocketException;
import java.util.LinkedList;
import java.util.List;

public class CAEEngineNew {
	public static String       mGateID              = "0007a8202fe5";
	public static String       mAppSID              = null;

	public static String       mDevID               = null;
	private Context            context;
	/**
	 * Raw bytes of the most recent read; written by the reader thread and by afterSearchGateList,
	 * and consumed by handleMessageRec.
	 */
	private byte[]             dataRec;
	/**
	 * Last message built, either the outgoing request in sendMessage or the incoming reply in
	 * handleMessageRec; every ack parser reads its body from here.
	 */
	private CaeMessage         message;
	/**
	 * Target for all posted results; only the two-argument constructor assigns it, so it stays
	 * null with the one-argument constructor.
	 */
	private Handler            handler              = null;
	private CaeConnection      connection           = null;
	/**
	 * Loop flag for the reader thread, checked once per iteration, so clearing it ends the loop
	 * after the current read and dispatch return.
	 */
	public boolean             bReadMsg             = true;
	/**
	 * Created with each instance but started only by the constructors; each iteration reads one
	 * raw buffer into dataRec and hands it to handleMessageRec.
	 */
	private Thread             threadRec            = new Thread(new Runnable() {
														@Override
														public void run() {
															while (bReadMsg) {
																dataRec = connection.readMessage();
																// Handling errors are logged and swallowed, so one
																// malformed reply does not end the read loop.
																try {
																	handleMessageRec();
																} catch (WrongLengthException e) {
																	UHomeUtil.logException(e);
																} catch (NullException e) {
																	UHomeUtil
																		.logException(e);
																} catch (Exception e) {
																	UHomeUtil
																		.logException(e);
																}

															}
														}
													});
	/**
	 * Read cursor into the body being parsed, shared by all getX helpers; each parser resets it to
	 * 0 before its first read.
	 */
	private int                mStart               = 0;

	public CAEEngineNew(Context context) {
		this.context = context;
		// The connection must be assigned before threadRec.start(), because run calls
		// connection.readMessage() at once.
		connection = CaeConnection.getConnection();
		threadRec.start();
	}

	public CAEEngineNew(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

		connection = CaeConnection.getConnection();
		threadRec.start();
	}

	/**
	 * Stops the loop and closes the connection but, unlike close, does not interrupt the reader
	 * thread.
	 */
	public void release() {
		this.bReadMsg = false;
		connection.close();
	}

	public void updateContext(Context context) {
		this.context = context;
	}

	public void close() {
		this.bReadMsg = false;
		threadRec.interrupt();
		connection.close();
	}

	/**
	 * Reads a fixed-width field of length bytes at mStart and advances the cursor by length;
	 * reading 32 at mStart 4 leaves mStart at 36.
	 */
	public String getString(byte[] body, int length) {
		String res = ByteUtil.getString(body, mStart, length);
		mStart += length;
		return res;

	}

	public int getInt(byte[] body) {
		int res = ByteUtil.getInt(body, mStart, 4);
		mStart += 4;
		return res;
	}

	public int getShort(byte[] body) {
		int res = ByteUtil.getShort(body, mStart, 2);
		mStart += 2;
		return res;
	}

	/**
	 * Consumes a single byte per call, as used for the one-byte flags in gateway records.
	 */
	public char getChar(byte[] body) {
		char res = ByteUtil.getChar(body, mStart, 1);

		mStart += 1;
		return res;
	}

	/**
	 * Wraps body in a CaeMessage sized to body.length under command cmd and writes its bytes. A
	 * length error is only logged and the write still runs, while a socket or I/O error shows a
	 * retry dialog on the current context.
	 */
	public void sendMessage(int cmd, byte[] body) {
		this.message = new CaeMessage(cmd, body.length);
		try {
			this.message.setBody(body);
		} catch (WrongLengthException e) {
			LogHelper.logMsg("在方法sendMessage消息体长度错误。");
		}
		try {
			connection.writeMessage(message.getData());
		} catch (SocketException e) {
			DialogUtil.showMessage(context, "网络连接异常，请重试");
		} catch (IOException e) {
			DialogUtil.showMessage(context, "网络连接异常，请重试");
		}
	}

	/**
	 * Reads a second command code at byte offset 20 of the raw buffer. When it is 24045, the bytes
	 * from offset 20 on are re-dispatched as their own message, so a 300-byte buffer becomes a
	 * 280-byte one that handleMessageRec routes to pushGateList.
	 */
	public void afterSearchGateList() throws WrongLengthException, NullException, Exception {
		int cmd = UHomeUtil.bytesToInt(dataRec, 20);
		if (cmd == 24045) {
			int size = dataRec.length - 20;
			byte[] temp = new byte[size];
			System.arraycopy(dataRec, 20, temp, 0, size);
			dataRec = temp;
			handleMessageRec();
		}
	}

	/*
	 * Handle the receive Message
	 */
	private void handleMessageRec() throws WrongLengthException, NullException, Exception {
		// Builds message from the raw buffer, then dispatches on its command code; the ack parsers
		// read message.getBody(), so message must be replaced before the switch.
		if (dataRec == null) {
			throw new NullException();
		}
		LogHelper.logMsg("收到数据>>" + UHomeUtil.byte2Hex(dataRec));
		message = new CaeMessage(dataRec);
		LogHelper.logMsg("消息命令>>" + message.getCmd());
		switch (message.getCmd()) {

		case 24002:
			this.ackSearchGateList();
			// Runs after the ack, so the search result is posted before any 24045 payload found at
			// offset 20 is parsed.
			this.afterSearchGateList();
			break;
		case 24004:
			this.ackRegisterGate();
			break;
		case 24042:
			this.ackRequestNewAppSid();
			break;
		case 24010:
			this.ackRequestDeviceList();
			break;
		case 24045:
			this.pushGateList();
			break;
		case 24006:
			handle_ACK_GET_ROOM_LIST();
			break;
		case 24008:
			handle_ACK_GET_DEVICE_TYPE_LIST();
			break;
		case 24012:
			handle_ACK_EXECUTE_OPERATION();
			break;
		case 24014:
			handle_ACK_GET_DEVICE_STATUS();
		default:
			break;
		}


	}

	/* CMD_SEARCH_BRIGGE_LIST ---Auto */
	public void searchGateListAuto() {
		// The body is a single 4-byte search type of 1; searchGateWithIP sends the same command
		// with type 0 plus a 32-byte address.
		byte[] data = ByteUtil.getEmptyBuffer();

		// 搜索类型(0：IP； 1：自动)
		data = ByteUtil.addInt(data, 1);

		this.sendMessage(24001, data);
	}

	/* CMD_SEARCH_BRIGGE_LIST--IP */
	public void searchGateWithIP(String gateIP) {
		UHomeUtil.log("searchGateWithIP : ip = " + gateIP);

		byte[] data = ByteUtil.getEmptyBuffer();

		// 搜索类型(0：IP； 1：自动)
		data = ByteUtil.addInt(data, 0);
		// 指定的IP地址
		data = ByteUtil.addString(data, gateIP, 32);

		this.sendMessage(24001, data);
	}

	/* ACK_SEARCH_BRIGGE_LIST */
	public int ackSearchGateList() {
		// Returns 1 and posts 2012 when the leading 4-byte result code is 0; otherwise it returns
		// 0 and posts 2013.
		int success = 0;
		byte[] body = message.getBody();
		mStart = 0;
		int cmd = getInt(body);
		if (cmd == 0) {
			UHomeUtil.log("ackSearchGateList : success");
			handler.sendEmptyMessage(2012);
			success = 1;
		} else {
			UHomeUtil.log("ackSearchGateList : failure");
			handler.sendEmptyMessage(2013);
		}
		return success;
	}

	/* CMD_GATE_LIST */
	public List<GateWay> pushGateList() {
		// The body is a 4-byte count followed by fixed 138-byte records (32 ID, 8 version, 32 IP,
		// 64 name, two 1-byte flags), so with 2 gateways the cursor ends at 4 + 276 = 280. The
		// list is posted as 2014 and also returned.
		List<GateWay> gateList = new LinkedList<GateWay>();
		byte[] body = message.getBody();
		this.mStart = 0;
		int gateNum = getInt(body);
		for (int i = 0; i < gateNum; i++) {
			String gateID = getString(body, 32);
			String version = getString(body, 8);
			String gateIP = getString(body, 32);
			String gateName = getString(body, 64);
			char isRemote = getChar(body);
			char isOnline = getChar(body);

			GateWay gate = GateWay.getGateRegister(gateID, gateIP, gateName, isRemote, isOnline,
					version);

			gateList.add(gate);
		}
		UHomeUtil.log("pushGateList : gateNum = " + gateList.size());
		sendHandleMessage(2014, gateList);
		return gateList;
	}

	/* CMD_REGISTER_GATE */
	public void registerGate(String gateId, String user, String password, String platformName) {
		// A null platform falls back to the default name, and the body is always 192 bytes (32 +
		// 64 + 64 + 32).
		if (platformName == null) {
			// 平台(安卓：UDISCOVERY_PAD)
			platformName = "UDISCOVERY_PAD";
		}
		byte[] data = ByteUtil.getEmptyBuffer();
		// 网关序列号
		data = ByteUtil.addString(data, gateId, 32);
		// 用户名
		data = ByteUtil.addString(data, user, 64);
		// 密码
		data = ByteUtil.addString(data, password, 64);
		// 平台
		data = ByteUtil.addString(data, platformName, 32);

		sendMessage(24003, data);
	}

	/* handle the ACK_REGISTER_BRIGGE message received */
	public GateWay ackRegisterGate() {
		// On a nonzero error code only 4099 is posted and null is returned. Otherwise a 32-byte
		// ID, 32-byte IP, 64-byte name and two flag bytes follow, and the gateway is posted as
		// 4098.
		this.mStart = 0;
		byte[] body = message.getBody();
		GateWay gateWay = null;
		// 错误类型
		int errno = this.getInt(body);
		if (!(errno == 0)) {
			this.handler.sendEmptyMessage(4099);
		} else {
			// 网关序列号
			String deviceID = this.getString(body, 32);
			String gateIP = this.getString(body, 32);
			String gateName = this.getString(body, 64);
			char isRemote = this.getChar(body);

			char isOnline = this.getChar(body);
			gateWay = GateWay.getGateRegister(deviceID, gateIP, gateName, isRemote, isOnline);
			sendHandleMessage(4098, gateWay);
		}
		return gateWay;
	}

	/* CMD_REQUEST_APPSID */
	public void requestNewAppSid(String gateID) {
		byte[] data = ByteUtil.getEmptyBuffer();
		data = ByteUtil.addString(data, gateID, 32);
		this.sendMessage(24041, data);
	}

	/* ACK_REQUEST_APPSID */
	public String ackRequestNewAppSid() {
		// The body is a 4-byte error code and then, on success, a 32-byte appsid that is posted as
		// 4100; failure posts 4101 and returns null.
		String appsid = null;
		this.mStart = 0;
		byte[] body = this.message.getBody();
		// 错误类型
		int errno = getInt(body);
		if (!(errno == 0)) {
			this.handler.sendEmptyMessage(4101);
		} else {
			// 网络创建的序列号。
			appsid = getString(body, 32);
			sendHandleMessage(4100, appsid);
		}
		return appsid;
	}

	/* 发送handler处理信息 */
	public void sendHandleMessage(int msgID, Object obj) {
		// Messages are queued to the Handler, so receivers run on the Handler's looper thread
		// rather than on the reader thread.
		Message msg = new Message();
		msg.what = msgID;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/* CMD_REQUEST_DEV_LIST --- 附带设备属性信息 */
	public void requestDeviceListWithAttrs(String appsid, String gateid) {

		// All three device-list requests share a 68-byte prefix of appsid, gateid and a 4-byte
		// mode: 0 here, 1 without attributes, and 2 with an explicit ID list.
		byte[] data = ByteUtil.getEmptyBuffer();
		data = ByteUtil.addString(data, appsid, 32);
		data = ByteUtil.addString(data, gateid, 32);
		data = ByteUtil.addInt(data, 0);
		this.sendMessage(24009, data);
	}

	/* CMD_REQUEST_DEV_LIST --- 不附带设备属性信息 */
	public void requestDeviceListWithoutAttrs(String appsid, String gateid) {
		byte[] data = ByteUtil.getEmptyBuffer();
		data = ByteUtil.addString(data, appsid, 32);
		data = ByteUtil.addString(data, gateid, 32);
		data = ByteUtil.addInt(data, 1);
		this.sendMessage(24009, data);
	}

	/* CMD_REQUEST_DEV_LIST --- 经提供的设备ID列表来返回设备信息。 */
	public void requestDeviceListWithAttrsAndDevIDs(String appsid, String gateid, String[] devids) {
		// Mode 2 appends a 4-byte count and one 32-byte slot per ID, so 3 IDs give 68 + 4 + 96 =
		// 168 bytes; a null array fails before anything is sent.
		byte[] data = ByteUtil.getEmptyBuffer();
		data = ByteUtil.addString(data, appsid, 32);
		data = ByteUtil.addString(data, gateid, 32);
		data = ByteUtil.addInt(data, 2);
		data = ByteUtil.addInt(data, devids.length);
		for (int i = 0; i < devids.length; i++) {
			data = ByteUtil.addString(data, devids[i], 32);
		}
		this.sendMessage(24009, data);
	}

	/* ACK_REQUEST_DEV_LIST */
	public List<DeviceInfo> ackRequestDeviceList() {
		// Unlike the gateway acks, this body starts with a 32-byte appsid before the error code.
		// Success posts the list as 4102, while failure posts 4103 and returns null.
		byte[] body = this.message.getBody();
		this.mStart = 0;
		List<DeviceInfo> listDevInfo = null;
		// 网络创建的序列号。
		String appsid = this.getString(body, 32);
		// 错误类型
		int errno = this.getInt(body);
		if (errno != 0) {
			this.handler.sendEmptyMessage(4103);
		} else {
			// 设备数量
			int devNum = this.getInt(body);
			LogHelper.logMsg("共有" + devNum + "个家电设备。");
			listDevInfo = new LinkedList<DeviceInfo>();
			// Each device takes a fixed 240 bytes, then each attribute takes 72 bytes plus 32 per
			// item name. One device with one two-item attribute therefore consumes 240 + 72 + 64 =
			// 376 bytes after the 40-byte header of appsid, error code and count.
			for (int i = 0; i < devNum; i++) {
				// 设备ID
				String devID = this.getString(body, 32);
				// 在线情况
				int status = this.getInt(body);
				// 网关序列号
				String brigeID = this.getString(body, 32);
				// 设备标签。
				String label = this.getString(body, 32);
				// 设备类型ID。
				int devTypeID = this.getInt(body);
				// 所属房间名称。
				String roomName = this.getString(body, 32);
				// 设备分类
				int style = this.getInt(body);
				// 产品型号。
				String modelName = this.getString(body, 64);
				// 厂家名称。
				String brand = this.getString(body, 32);
				// 设备属性数量
				int attrNum = this.getInt(body);
				LogHelper.logMsg("设备" + (i + 1) + "共有" + attrNum + "个属性。");
				DeviceInfo devInfo = DeviceInfo.getDeviceInfo(devID, status, brigeID, label,
						devTypeID, roomName, style, modelName, brand, attrNum);
				listDevInfo.add(devInfo);
				List<DeviceAttribute> listDevAttr = new LinkedList<DeviceAttribute>();
				devInfo.setAttrList(listDevAttr);
				for (int j = 0; j < attrNum; j++) {
					// 属性名称
					String attrName = this.getString(body, 32);
					// 属性类型
					int attrType = this.getInt(body);
					// 属性值
					String attrValue = this.getString(body, 32);
					// 属性数据项数量
					int attrItemNum = this.getInt(body);
					DeviceAttribute devAttr = DeviceAttribute.getDeviceAttribute(attrName, attrType,
							attrValue, attrItemNum);
					listDevAttr.add(devAttr);
					List<String> listAttrItemName = new LinkedList<String>();
					devAttr.setAttrItemNameList(listAttrItemName);
					// 属性项名称
					for (int k = 0; k < attrItemNum; k++) {
						String attrItemName = this.getString(body, 32);
						listAttrItemName.add(attrItemName);
					}
				}
				LogHelper.logMsg("设备" + (i + 1) + "的信息>>\n" + devInfo);
			}
			sendHandleMessage(4102, listDevInfo);
		}
		return listDevInfo;
	}

	/* get room list */
	// CMD: CMD_GET_ROOM_LIST
	public void send_CMD_GET_ROOM_LIST(String appsid, int bit, String gateid) {
		// The body is appsid, a 4-byte operation bit, then gateid: 32 + 4 + 32 = 68 bytes.
		byte[] body = ByteUtil.getEmptyBuffer();
		// 网络分配的身份识别码 APPSID
		body = ByteUtil.addString(body, appsid, 32);
		// 操作位控:0x00, 全部请求; 0x01, 根据客户端当前数据内容来返回参数列表;
		body = ByteUtil.addInt(body, bit);
		// 网关序列号
		body = ByteUtil.addString(body, gateid, 32);
		sendMessage(24005, body);
	}

	// ACK: ACK_GET_ROOM_LIST
	public void handle_ACK_GET_ROOM_LIST() {
		// Parsed rooms, 36 bytes each, are only logged; nothing is posted to the handler.
		byte[] body = message.getBody();
		this.mStart = 0;
		// 网络创建的序列号。
		String appsid = this.getString(body, 32);
		// 错误类型
		int errno = getInt(body);
		if (errno != 0) {
			// 发生错误! 请求获取房间列表失败!
			LogHelper.logMsg("请求获取房间列表失败！错误码>>" + errno);
		} else {
			// 房间数量
			int roomNum = getInt(body);
			LogHelper.logMsg("共有" + roomNum + "个房间。");
			List<Room> listRoom = new LinkedList<Room>();
			for (int i = 0; i < roomNum; i++) {
				// 房间名称
				String roomName = getString(body, 32);
				// 房间ID
				int roomID = getInt(body);
				Room room = Room.getRoom(roomName, roomID);
				listRoom.add(room);
			}
			// 发送成功！列出所有房间！
			LogHelper.logMsg("房间列表信息>>\n" + listRoom);
		}
	}

	/* get device type list */
	// CMD: CMD_GET_DEVICE_TYPE_LIST
	public void send_CMD_GET_DEVICE_TYPE_LIST(String appsid, int bit, String gateid) {
		// Uses the same 68-byte layout as the room request, sent under command 24007.
		byte[] body = ByteUtil.getEmptyBuffer();
		// 网络分配的身份识别码 APPSID
		body = ByteUtil.addString(body, appsid, 32);
		// 操作位控:0x00, 全部请求; 0x01, 根据客户端当前数据内容来返回参数列表;
		body = ByteUtil.addInt(body, bit);
		// 网关序列号
		body = ByteUtil.addString(body, gateid, 32);
		sendMessage(24007, body);
	}

	// ACK: ACK_GET_DEVICE_TYPE_LIST
	public void handle_ACK_GET_DEVICE_TYPE_LIST() {
		// Each device type record is a 32-byte name plus a 4-byte ID, and the list is only logged.
		byte[] body = message.getBody();
		this.mStart = 0;
		// 网络创建的序列号。
		String appsid = this.getString(body, 32);
		// 错误类型
		int errno = getInt(body);
		if (errno != 0) {
			// 发生错误!
			// 请求获取设备类型列表失败!
			LogHelper.logMsg("请求获取设备类型列表失败！错误码>>" + errno);
		} else {
			// 设备类型数量
			int devTypeNum = getInt(body);
			LogHelper.logMsg("共有" + devTypeNum + "种家电设备。");
			List<DeviceType> listDevType = new LinkedList<DeviceType>();
			for (int i = 0; i < devTypeNum; i++) {
				// 设备类型名称
				String devTypeName = getString(body, 32);
				// 设备类型ID
				int devTypeID = getInt(body);
				DeviceType devType = DeviceType.getDeviceType(devTypeName, devTypeID);
				listDevType.add(devType);
			}
			// 发送成功！列出所有设备类型！
			LogHelper.logMsg("家电设备列表信息>>\n" + listDevType);
		}
	}

	/* execute the operation for the device */
	// CMD: CMD_EXECUTE_OPERATION
	public void executeDeviceOperation(String appsid, String brigeid, String devid,
			String objName, String operVal) {
		LogHelper.logMsg("请求执行家电操作！>>\n" + "{appsid:" + appsid + ", gateid:" + brigeid
				+ ", devid:" + devid + ", attrName:" + objName + ", attrValue:" + operVal + "}");
		// Builds a fixed 384-byte body of four 32-byte fields and then a 256-byte value;
		// send_CMD_EXECUTE_OPERATION builds the same bytes.
		byte[] body = ByteUtil.getEmptyBuffer();
		// 网络分配的身份识别码 APPSID
		body = ByteUtil.addString(body, appsid, 32);
		// 网关序列号
		body = ByteUtil.addString(body, brigeid, 32);
		// 设备ID
		body = ByteUtil.addString(body, devid, 32);
		// 操作对象
		body = ByteUtil.addString(body, objName, 32);
		// 操作数值
		body = ByteUtil.addString(body, operVal, 256);
		sendMessage(24011, body);
	}

	public void send_CMD_EXECUTE_OPERATION(String appid, String brigeid, String devid,
			String objnameStr, String valueStr) {
		LogHelper.logMsg("请求执行家电操作！>>\n" + "{appsid:" + appid + ", gateid:" + brigeid + ", devid:"
				+ devid + ", attrName:" + objnameStr + ", attrValue:" + valueStr + "}");

		byte[] body = ByteUtil.getEmptyBuffer();
		body = ByteUtil.addString(body, appid, 32);
		body = ByteUtil.addString(body, brigeid, 32);
		body = ByteUtil.addString(body, devid, 32);
		body = ByteUtil.addString(body, objnameStr, 32);
		body = ByteUtil.addString(body, valueStr, 256);
		sendMessage(24011, body);
	}

	// ACK: ACK_EXECUTE_OPERATION
	public void handle_ACK_EXECUTE_OPERATION() {
		// On success the reply carries the device ID, object name and value as three 32-byte
		// fields, which are only logged.
		byte[] body = message.getBody();
		this.mStart = 0;
		// 网络创建的序列号。
		String appsid = this.getString(body, 32);
		// 错误类型
		int errno = getInt(body);
		if (errno != 0) {
			// 发生错误!
			// 请求执行家电操作失败!
			LogHelper.logMsg("请求执行家电操作失败！错误码>>" + errno);
		} else {
			// 设备ID
			String devid = getString(body, 32);
			// 操作对象
			String objName = getString(body, 32);
			// 操作数值
			String operVal = getString(body, 32);
			DeviceAttribute2 devAttr = DeviceAttribute2.getDeviceAttribute(devid, objName, operVal);
			// 发送成功！请求执行家电操作成功！
			LogHelper.logMsg("请求执行家电操作成功！>>\n" + devAttr);
		}
	}

	/* get status for the device */
	// CMD: CMD_GET_DEVICE_STATUS
	public void send_CMD_GET_DEVICE_STATUS(String appsid, String brigeid, String devid,
			String[] attrNameArr) {
		// The body is three 32-byte IDs, a 4-byte count and one 32-byte name per attribute, so 2
		// names give 96 + 4 + 64 = 164 bytes.
		byte[] body = ByteUtil.getEmptyBuffer();
		// 网络分配的身份识别码 APPSID
		body = ByteUtil.addString(body, appsid, 32);
		// 网关序列号
		body = ByteUtil.addString(body, brigeid, 32);
		// 设备ID
		body = ByteUtil.addString(body, devid, 32);
		// 操作属性数量
		body = ByteUtil.addInt(body, attrNameArr.length);
		// 操作属性名
		for (int i = 0; i < attrNameArr.length; i++) {
			body = ByteUtil.addString(body, attrNameArr[i], 32);
		}
		sendMessage(24013, body);
	}

	// ACK: ACK_GET_DEVICE_STATUS
	public void handle_ACK_GET_DEVICE_STATUS() {
		// Each returned attribute is a 32-byte name and a 32-byte value; the list is posted as
		// 4097 through notify_GET_DEVICE_STATUS before it is logged.
		byte[] body = message.getBody();
		this.mStart = 0;
		// 网络创建的序列号。
		String appsid = this.getString(body, 32);
		// 错误类型
		int errno = getInt(body);
		if (errno != 0) {
			// 发生错误!
			// 查询信息家电属性状态失败!
			LogHelper.logMsg("查询信息家电属性状态失败！错误码>>" + errno);
		} else {
			// 设备ID
			String devid = getString(body, 32);
			// 返回设备属性数量
			int attrNum = getInt(body);
			List<DeviceAttribute2> listDevAttr = new LinkedList<DeviceAttribute2>();
			for (int i = 0; i < attrNum; i++) {
				// 属性名称
				String attrName = getString(body, 32);
				// 返回属性值
				String attrValue = getString(body, 32);
				DeviceAttribute2 devAttr = DeviceAttribute2.getDeviceAttribute(devid, attrName,
						attrValue);
				listDevAttr.add(devAttr);
			}
			// 发送通知！
			this.notify_GET_DEVICE_STATUS(listDevAttr);
			// 发送成功！查询信息家电属性状态成功！
			LogHelper.logMsg("查询信息家电属性状态成功！>>\n" + listDevAttr);
		}
	}

	/* 通知查询信息家电属性状态  */
	private void notify_GET_DEVICE_STATUS(List<DeviceAttribute2> listDevAttr) {
		// Posts with what 4097 directly rather than through sendHandleMessage, with the same
		// effect.
		Message msg = new Message();
		msg.obj = listDevAttr;
		msg.what = 4097;
		handler.sendMessage(msg);
	}
}

/*
 * Converts between app objects and the JSON messages the server exchanges. Static builders produce
 * GB2312-encoded JSON requests that carry msgType, id and realm, and static parsers turn response
 * JSON into node, camera, event, playback, video-config and login objects. Several list responses
 * pack parallel fields as semicolon-separated strings, which the parsers walk in step, one entry
 * per object. An instance is also a ResultCallback: each result goes through dispatchResult, which
 * drops the callback from ConnectionManager, releases any Semaphore waiting under that id, and
 * then forwards the result to the listener set by setCallback. Builder and parser failures are
 * printed and become null, empty or partly filled results instead of exceptions.
 */
package app.net.msg;

import android.util.Log;

import com.valvovio.sdk.CameraInfo;
import com.valvovio.sdk.NodeInfo;
import com.valvovio.sdk.PlaybackInfo;

import app.socket.ConnectionManager;
import app.stream.EventRecord;
import app.stream.IndexHolder;
import app.stream.Md5Util;
import app.stream.SessionManager;
import app.stream.VideoConfig;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.json.JSONObject;

/**
 * Implements ResultCallback itself so it can sit between ConnectionManager and a downstream
 * listener and do per-request bookkeeping before passing each result on.
 */
public class MessageCodec implements ResultCallback {

	/**
	 * Downstream receiver of every dispatched result; while it is null, results are still
	 * unblocked but not forwarded.
	 */
	protected ResultCallback listener;

	/**
	 * Raw map from boxed Integer request id to the Semaphore a caller waits on; dispatchResult
	 * looks it up with the result id and releases it.
	 */
	protected Map pendingRequests = new HashMap();

	/**
	 * 从 offset 起读取 4 字节无符号整数，b 为 true 时按小端序，否则按大端序
	 * */
	public static long readUInt32(byte[] protocol, int offset, int order,
			Boolean b) {
		// Too short or null input yields -1, which no real unsigned 32-bit value can equal, so
		// callers can tell it apart.
		if (protocol == null || protocol.length < (offset + 4)) {
			return -1;
		}
		long result = 0;
			// Walks the four bytes from the highest index down, and each byte's shift is its
			// distance from offset times 8.
			for (int i = offset + 4 - 1; i >= offset; i--) {
				 int offsetBty = (i - offset) << 3;
				 if(b){
					 // Little-endian: byte i goes to shift (i-offset)*8, so for bytes 01 02 03 04
					 // at offset 0 the result is 0x04030201. Adding 256 to a negative byte makes
					 // it unsigned.
					 result += (long)(protocol[i] < 0 ? protocol[i] + 256: protocol[i])<< offsetBty;
				 }
				 else{
					 // Big-endian: the index is mirrored to offset+3-(i-offset), so the byte at
					 // offset gets shift 24; the same bytes 01 02 03 04 give 0x01020304.
					 result += (long)(protocol[offset*2+3-i] < 0 ? protocol[offset*2+3-i] + 256: protocol[offset*2+3-i]) << offsetBty;
				 }
			}
		return result;
		}

	public static String getErrorMessage(int aErrorCode) {
		// The table is rebuilt on every call and looked up by the code's decimal string, for
		// example -201 becomes the key "-201".
		try {
			JSONObject errorMessage = new JSONObject(
					"{\"-306\":\"没有代理服务器\"," + "\"-305\":\"采集端不在线\","
							+ "\"-304\":\"录像回放无镜像\","
							+ "\"-303\":\"没有空闲服务器进行录像回放\","
							+ "\"-302\":\"无录像数据\"," + "\"-301\":\"录像回放错误\","
							+ "\"-202\":\"服务器响应超时\","
							+ "\"-201\":\"连接服务器失败\","
							+ "\"-101\":\"服务器忙,稍后再试\","
							+ "\"-102\":\"无可用代理服务器\","
							+ "\"-103\":\"所有代理服务器连接均达到最大值\","
							+ "\"-104\":\"服务器内部错误\","
							+ "\"-600\":\"用户名或密码错误\","
							+ "\"-601\":\"无法获取节点列表信息\","
							+ "\"-700\":\"无观看权限\"}");
			// A code that is not in the table makes getString throw JSONException, which ends in
			// the fallback text below.
			return errorMessage.getString(aErrorCode + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "未知错误";
	}

	public static LinkedList parseNodeList(JSONObject parseJson) {
		LinkedList list = new LinkedList();
		try {
			JSONObject obj = parseJson.getJSONObject("params");
			// Adding a trailing ';' ends the last entry too, so "a;b" splits into "a" and "b" with
			// the same indexOf/substring step used for every entry.
			String nodeNameList = obj.getString("nodeNameList") + ";";
			String nodeIdList = obj.getString("nodeIdList") + ";";
			String activeList = obj.getString("activeList") + ";";
			String cameraCountList = obj.getString("cameraCountList") + ";";
			String cameraOnlineCountList = obj
					.getString("cameraOnlineCountList") + ";";

			int fromIndex = 0;

			// An empty or leading-empty id list gives index 0, so the loop never runs and an empty
			// list is returned. A missing key throws above and also gives an empty list.
			fromIndex = nodeIdList.indexOf(";");
			while (fromIndex > 0) {
				NodeInfo sin = new NodeInfo();
				// Each field has its own try so that a bad or missing entry leaves only that field
				// unset and the node is still added. If a list is shorter than the id list,
				// indexOf gives -1, substring throws, and that field stays empty for this and the
				// later nodes.
				try {
					sin.setsNodeId(nodeIdList.substring(0, fromIndex));
					nodeIdList = nodeIdList.substring(fromIndex + 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (null != nodeNameList) {
						fromIndex = nodeNameList.indexOf(";");
						sin.setsNodeName(nodeNameList.substring(0, fromIndex));
						nodeNameList = nodeNameList.substring(fromIndex + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (null != activeList) {
						fromIndex = activeList.indexOf(";");
						sin.setbIsAlive("1".equals(activeList.substring(0,
								fromIndex)));
						activeList = activeList.substring(fromIndex + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (null != cameraCountList) {
						fromIndex = cameraCountList.indexOf(";");
						// Integer.valueOf throws NumberFormatException on a non-numeric count.
						// That is caught here, and the list is not advanced in that case.
						sin.setnSxtCount(Integer.valueOf(cameraCountList
								.substring(0, fromIndex)));
						cameraCountList = cameraCountList
								.substring(fromIndex + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (null != cameraOnlineCountList) {
						fromIndex = cameraOnlineCountList.indexOf(";");
						sin.setnAliveCount(Integer.valueOf(cameraOnlineCountList
								.substring(0, fromIndex)));
						cameraOnlineCountList = cameraOnlineCountList
								.substring(fromIndex + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				list.add(sin);
				// fromIndex was overwritten by the other lists, so it is recomputed from the id
				// list to decide whether another node follows.
				fromIndex = nodeIdList.indexOf(";");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static byte[] buildHeartbeat(int aReportType, int aRealm) {
		byte[] heartBeatCmd = null;
		try {
			JSONObject heartBeat = new JSONObject();
			heartBeat.put("msgType ", aReportType);
			// Each request takes a fresh id from SessionManager, and that id is the key
			// dispatchResult later uses to match the response.
			heartBeat.put("id", SessionManager.getInstance().nextSequence());
			heartBeat.put("realm", aRealm);
			Log.d("1212", "heart cmd=" + heartBeat.toString());
			// Every builder encodes in GB2312, and any failure returns null instead of bytes, so
			// callers must check for null before sending.
			heartBeatCmd = heartBeat.toString().getBytes("GB2312");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return heartBeatCmd;
	}

	public static byte[] buildPlaybackCommand(int aCommandType,
			String aJumpTime) {
		byte[] result = null;
		try {
			JSONObject playbackCmd = new JSONObject();
			playbackCmd.put("msgType", aCommandType);
			playbackCmd.put("id", SessionManager.getInstance().nextSequence());
			playbackCmd.put("realm", 2);
			// Only command type 4 carries a params object with the jump time. Other types send the
			// bare msgType/id/realm envelope.
			if (aCommandType == 4) {
				JSONObject params = new JSONObject();
				params.put("jumptime", aJumpTime);
				playbackCmd.put("params", params);
			}
			result = playbackCmd.toString().getBytes("GB2312");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static byte[] buildMediaServerRequest(String aCameraId) {
		byte[] result = null;
		try {
			JSONObject msRequestCmd = new JSONObject();
			msRequestCmd.put("msgType", 5);
			msRequestCmd.put("id", SessionManager.getInstance()
					.nextSequence());
			msRequestCmd.put("realm", 9);
			JSONObject params = new JSONObject();
			params.put("cameraId", aCameraId);
			msRequestCmd.put("params", params);
			Log.d("1212", "getMediaServer cmd=" + msRequestCmd.toString());
			result = msRequestCmd.toString().getBytes("GB2312");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Unlike the other builders, this one uses the caller's request id, so the caller picks the
	 * key that matches the reply.
	 */
	public static byte[] buildNodeQuery(String aNodeId, int aRequestId) {
		byte[] result = null;
		try {
			JSONObject nodeQueryJson = new JSONObject();
			nodeQueryJson.put("msgType", 4);
			nodeQueryJson.put("id", aRequestId);
			nodeQueryJson.put("realm", 9);
			JSONObject params = new JSONObject();
			params.put("nodeId", aNodeId);
			nodeQueryJson.put("params", params);
			result = nodeQueryJson.toString().getBytes("GB2312");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static byte[] buildLoginRequest(String aUserName, String aPassword) {
		byte[] result = null;
		try {
			JSONObject loginCmd = new JSONObject();
			loginCmd.put("msgType", 2);
			loginCmd.put("id", SessionManager.getInstance()
					.nextSequence());
			loginCmd.put("realm", 9);
			JSONObject params = new JSONObject();
			params.put("userName", aUserName);
			// The password is sent only as its MD5 hex digest from Md5Util, never as given.
			params.put("password", Md5Util.toMd5Hex(aPassword));
			params.put("oemId", "1");
			loginCmd.put("params", params);
			Log.d("9527", "logincmd built");
			result = loginCmd.toString().getBytes("GB2312");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static byte[] buildPlaybackQuery(String aCameraId, String aStartTime, String aEndTime) {
		byte[] result = null;
		try {
			JSONObject playbackQuery = new JSONObject();
			playbackQuery.put("msgType", 6);
			playbackQuery.put("id", SessionManager.getInstance().nextSequence());
			playbackQuery.put("realm", 9);
			JSONObject params = new JSONObject();
			params.put("cameraId", aCameraId);
			params.put("startTime", aStartTime);
			params.put("endTime", aEndTime);
			playbackQuery.put("params", params);
			result = playbackQuery.toString().getBytes("GB2312");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Same parallel-list walk as parseNodeList, but the ids are cameras and each NodeInfo also
	 * gets a media IP, a port and an expired flag.
	 */
	public static LinkedList parseCameraList(JSONObject parseJson) {
		LinkedList logoutInformationList = new LinkedList();
		try {
			// The response id is read before any parsing so every camera can be stamped with it; a
			// missing id gives an empty list.
			int id = parseJson.getInt("id");
			JSONObject obj = parseJson.getJSONObject("params");
			String expiredList = obj.getString("expiredList") + ";";
			String cameraNames = obj.getString("cameraNameList") + ";";
			String cameraIds = obj.getString("cameraIdList") + ";";
			String activeList = obj.getString("activeList") + ";";
			String transpondIPs = obj.getString("transpondIPList") + ";";
			String transpondPorts = obj.getString("transpondPortList") + ";";

			int fromIndex = 0;
			fromIndex = cameraIds.indexOf(";");
			while (fromIndex > 0) {
				NodeInfo sin = new NodeInfo();
				try {
					sin.setsNodeId(cameraIds.substring(0, fromIndex));
					cameraIds = cameraIds.substring(fromIndex + 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (null != cameraNames) {
						fromIndex = cameraNames.indexOf(";");
						sin.setsNodeName(cameraNames.substring(0, fromIndex));
						cameraNames = cameraNames.substring(fromIndex + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (null != activeList) {
						fromIndex = activeList.indexOf(";");
						sin.setbIsAlive("1".equals(activeList.substring(0,
								fromIndex)));
						activeList = activeList.substring(fromIndex + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (null != transpondPorts) {
						fromIndex = transpondPorts.indexOf(";");
						sin.setnMediaPort(Integer.valueOf(transpondPorts
								.substring(0, fromIndex)));
						transpondPorts = transpondPorts.substring(fromIndex + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (null != expiredList) {
						fromIndex = expiredList.indexOf(";");
						// The expired flag is true only when the entry parses to 0, so "0" gives
						// true and "1" gives false. A non-numeric entry leaves the flag unset.
						sin.setbExpired(Integer.valueOf(expiredList.substring(0,
								fromIndex)) == 0);
						expiredList = expiredList.substring(fromIndex + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (null != transpondIPs) {
						fromIndex = transpondIPs.indexOf(";");
						sin.setsMediaIP(transpondIPs.substring(0, fromIndex));
						transpondIPs = transpondIPs.substring(fromIndex + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				logoutInformationList.add(sin);
				// Setting the id after add still updates the stored object, because the list holds
				// the reference.
				sin.setnCmdId(id);
				fromIndex = cameraIds.indexOf(";");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return logoutInformationList;
	}

	public static byte[] buildUserInfoRequest() {
		byte[] result = null;
		try {
			JSONObject userRequestInfoCmd = new JSONObject();
			userRequestInfoCmd.put("msgType", 3);
			userRequestInfoCmd.put("id", SessionManager.getInstance()
					.nextSequence());
			userRequestInfoCmd.put("realm", 9);
			JSONObject params = new JSONObject();
			params.put("userId", SessionManager.getInstance()
					.getChannel() + "");
			userRequestInfoCmd.put("params", params);
			result = userRequestInfoCmd.toString().getBytes("GB2312");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static byte[] buildCameraCommand(String aCameraId) {

		byte[] result = null;
		try {
			JSONObject rmiCmd = new JSONObject();
			rmiCmd.put("msgType", 1);
			rmiCmd.put("id", SessionManager.getInstance().nextSequence());

			rmiCmd.put("realm", 2);
			JSONObject params = new JSONObject();
			params.put("pwd", "PASSWORD_PLACEHOLDER");
			params.put("sxtId", aCameraId);

			rmiCmd.put("params", params);
			result = rmiCmd.toString().getBytes("GB2312");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Walks eight parallel semicolon lists into EventRecords; a field whose list runs short or is
	 * malformed stays unset for that record.
	 */
	public static LinkedList parseRecordList(JSONObject parseJson) {
		LinkedList eventRecords = new LinkedList();
		try {
			JSONObject obj = parseJson.getJSONObject("params");
			String nodeIdList = obj.getString("nodeIdList") + ";";
			String nodeNameList = obj.getString("nodeNameList") + ";";
			String cameraIdList = obj.getString("cameraIdList") + ";";
			String cameraNameList = obj.getString("cameraNameList") + ";";
			String kindNamelist = obj.getString("kindNameList") + ";";
			String msgList = obj.getString("msgList") + ";";
			String pictureList = obj.getString("pictureList") + ";";
			String datetimeList = obj.getString("datetimeList") + ";";
			int fromIndex = 0;
			fromIndex = nodeIdList.indexOf(";");
			// One EventRecord is added per nodeIdList entry. It takes the first item of each list,
			// and then each list is stepped forward one item.
			while (fromIndex > 0) {
				EventRecord sin = new EventRecord();
				String tNodeIdList = null;
				try {
					sin.setNodeId(nodeIdList.substring(0, fromIndex));
					tNodeIdList = nodeIdList.substring(fromIndex + 1);
					nodeIdList = tNodeIdList;
				} catch (Exception e) {
					e.printStackTrace();
					// The tail is kept unchanged so that the loop condition below can still be
					// evaluated.
					tNodeIdList = nodeIdList;
				}
				try {
					if (null != nodeNameList) {
						sin.setNodeName(nodeNameList.substring(0, nodeNameList.indexOf(";")));
						nodeNameList = nodeNameList.substring(nodeNameList
								.indexOf(";") + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (null != cameraIdList) {
						sin.setCameraId(cameraIdList.substring(0, cameraIdList.indexOf(";")));
						cameraIdList = cameraIdList.substring(cameraIdList
								.indexOf(";") + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (null != cameraNameList) {
						sin.setCameraName(cameraNameList.substring(0, cameraNameList.indexOf(";")));
						cameraNameList = cameraNameList.substring(cameraNameList
								.indexOf(";") + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (null != kindNamelist) {
						sin.setKindName(kindNamelist.substring(0, kindNamelist.indexOf(";")));
						kindNamelist = kindNamelist.substring(kindNamelist
								.indexOf(";") + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (null != msgList) {
						sin.setMsg(msgList.substring(0, msgList.indexOf(";")));
						msgList = msgList.substring(msgList.indexOf(";") + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (null != pictureList) {
						sin.setPicture(pictureList.substring(0, pictureList.indexOf(";")));
						pictureList = pictureList.substring(pictureList
								.indexOf(";") + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (null != datetimeList) {
						sin.setDatetime(datetimeList.substring(0, datetimeList.indexOf(";")));
						datetimeList = datetimeList.substring(datetimeList
								.indexOf(";") + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				eventRecords.add(sin);
				// The loop continues from tNodeIdList, which matches nodeIdList after a normal
				// step.
				fromIndex = tNodeIdList.indexOf(";");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eventRecords;
	}

	/**
	 * On any failure the partly filled object is returned, not null, so fields after the failing
	 * one keep their defaults.
	 */
	public static PlaybackInfo parsePlaybackInfo(JSONObject parseJson) {
		PlaybackInfo result = new PlaybackInfo();
		try {
			JSONObject params = parseJson.getJSONObject("params");
			result.setPlaybackId(params.getString("playbackId"));
			result.setTimeQuantum(params.getString("timeQuantum"));
			result.setTranspondIP(params.getString("transpondIP"));
			// The port arrives as a string here and is parsed; a non-numeric port throws and
			// leaves the port unset.
			result.setTranspondPort(Integer.parseInt(params
					.getString("transpondPort")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Like parsePlaybackInfo, returns the partly filled config on failure instead of null.
	 */
	public static VideoConfig parseVideoConfig(JSONObject parseJson) {
		VideoConfig videoConfig = new VideoConfig();
		try {
			JSONObject params = parseJson.getJSONObject("params");
			// 宽
			videoConfig.setWidth(params.getInt("width"));
			// 高
			videoConfig.setHeight(params.getInt("height"));
			// 帧率
			videoConfig.setFr(params.getInt("fr"));
			// Read as an integer like the other fields; a missing key stops parsing here, so
			// recoder stays unset.
			videoConfig.setQp(params.getInt("qp"));
			// 类型
			videoConfig.setRecoder(params.getInt("recoder"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return videoConfig;
	}

	public static IndexHolder parseLoginResult(JSONObject parseJson) {
		IndexHolder result = new IndexHolder();
		try {
			JSONObject params = parseJson.getJSONObject("params");
			// The status value is not stored, but a missing or non-integer status still throws and
			// makes the method return null.
			params.getInt("status");
			result.setValue(params.getInt("userId"));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns null instead of a half-filled holder, so callers can treat null
			// as a failed login parse.
			result = null;
		}
		return result;
	}

	public static CameraInfo parseCameraInfo(JSONObject parseJson) {
		CameraInfo result = new CameraInfo();
		try {
			JSONObject params = parseJson.getJSONObject("params");
			result.setStatus(params.getInt("status"));
			result.setTranspondIP(params.getString("transpondIP"));
			result.setTranspondPort(params.getInt("transpondPort"));
			result.setTranspondStatus(params.getString("transpondStatus"));
		} catch (Exception e) {
			e.printStackTrace();
			// As with login, any missing field turns the whole result into null.
			result = null;
		}
		return result;
	}

	@Override
	public void onResult(int id, int status, int param, Object result) {
		// Every incoming result goes through dispatchResult so the bookkeeping happens before the
		// listener sees it.
		dispatchResult(id, status, param, result);

	}

	/**
	 * Replaces any earlier listener, and passing null stops forwarding.
	 */
	public final void setCallback(ResultCallback listener) {
		this.listener = listener;
	}

	/**
	 * The id is both the key of the waiting Semaphore and the callback id in ConnectionManager.
	 * The release happens before the listener runs, so a thread waiting on the semaphore can
	 * resume before the listener is notified. A result that no request waits for (the server
	 * query's 100, the loaded nodes' 20000, a node's camera list 4) releases nothing.
	 */
	protected final void dispatchResult(int id, int status, int param,
			Object result) {
		try {
			// 收到响应后移除该请求的回调并释放等待
			ConnectionManager.getInstance().removeCallback(id);
			// The int id is autoboxed to Integer for the lookup, so it finds entries only if they
			// were stored with Integer keys.
			Semaphore pending = (Semaphore) pendingRequests.get(id);
			if (pending != null) {
				pending.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (listener != null) {
			listener.onResult(id, status, param, result);
		}
	}
}

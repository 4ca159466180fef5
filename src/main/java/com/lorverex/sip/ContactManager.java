/*
 * Converts between SIP URIs, the compact user names used as contact keys, and readable Chinese
 * address labels, and looks contacts up through the content resolver. Most methods first cut a URI
 * down to its user name: they keep the text before '@' and, if a colon is present, the text after
 * the first colon. That user name is then sliced at the letters c, b and u into community,
 * building, unit and room parts. Methods that need the local identity or a realm read it from the
 * Engine singleton's configuration service.
 */
package com.lorverex.sip;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import cn.lanberix.uhome.provider.contact.Contact;

import com.lorverex.nct.utils.NctConfigurationEntry;

import java.util.HashMap;

public class ContactManager {
	public static final String TAG = ContactManager.class.getCanonicalName();
	/**
	 * The padded id built by getStringIdByDetailInfo is 2+1+3+1+2+1+4 = 14 characters, which
	 * matches this value.
	 */
	public final static int USERNAME_LENGTH = 14;

	/**
	 * Equals the room width that getStringIdByDetailInfo pads to and the number of trailing
	 * characters getMyBuzzer drops from the local id.
	 */
	final static int ROOM_LENGTH = 4;

	protected static ContactManager instance;

	/**
	 * Lazily creates the shared instance; synchronized so concurrent first calls cannot create
	 * two.
	 */
	public static synchronized ContactManager getInstance() {
		if (instance == null) {
			instance = new ContactManager();
		}
		return instance;
	}

	/**
	 * 通过sip用户名取得对应的联系人信息
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static Object[] getContactInfo(Context context, String uri) {
		String username = ContactManager.resolveUsernameFromSipUri(uri);

		// Slot 0 holds the found flag, slot 1 the NAME string and slot 2 the PHOTO bytes; slots 1
		// and 2 stay null when nothing is found.
		Object[] result = new Object[3];
		Cursor cursor = getContactCursor(context, username);
		if (cursor == null) {
			result[0] = false;
		} else {
			// Only exactly one matching row counts as found; zero or several matching rows both
			// give false.
			if (cursor.getCount() == 1 && cursor.moveToLast()) {
				String nickname = cursor.getString(cursor
						.getColumnIndex("NAME"));
				byte[] biImage = cursor.getBlob(cursor
						.getColumnIndex("PHOTO"));

				result[0] = true;
				result[1] = nickname;
				result[2] = biImage;
			} else
				result[0] = false;
			cursor.close();
		}

		return result;
	}

	/**
	 * 按用户名查询联系人
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	private static Cursor getContactCursor(Context context, String uri) {
		String[] columns = { "_id", "STRINGID", "NAME", "BUILD_NAME",
				"BUILD", "UNIT", "ROOM", "DETAIL", "PHOTO", "SYNC" };
		// Matches rows whose STRINGID equals the given value, which callers pass as a bare user
		// name rather than a full URI, with results sorted by NAME descending.
		Cursor cur = context.getContentResolver().query(Contact.CONTENT_URI,
				columns, "STRINGID=?", new String[] { uri }, "NAME DESC");

		return cur;
	}

	public static boolean isMyBuzzer(String remoteUri) {
		String myUri = Engine.getInstance().getConfigurationService()
				.getString(NctConfigurationEntry.IDENTITY_IMPI, "");
		String user;
		if (remoteUri.contains("@")) {
			user = remoteUri.split("@")[0];
		} else {
			user = remoteUri;
		}
		if (user.contains(":")) {
			user = user.split(":")[1];
		}

		// Keeps the prefix up to and including the first 'u'; for example
		// "sip:01c001b01u0101@host" gives "01c001b01u". With no 'u', indexOf gives -1, the prefix
		// is empty, and contains() returns true.
		int u_pos = user.indexOf("u");
		user = user.substring(0, u_pos + 1);
		return myUri.contains(user);
	}

	public static String resolveDisplayNameFromUri(String sipUri) {
		String username = ContactManager.resolveUsernameFromSipUri(sipUri);
		// For example "01c001b01u0101" becomes "01区001栋01单元0101"; every c, b and u is replaced,
		// not just the first.
		String str = username.replace("c", "区").replace("b", "栋")
				.replace("u", "单元");
		return str;
	}

	/**
	 * For example "sip:01c001b01u0101@host" splits at '@' to give "sip:01c001b01u0101", then the
	 * part after the colon gives "01c001b01u0101". Only the segment between the first and second
	 * colon is kept.
	 */
	public static String resolveUsernameFromSipUri(String sipUri) {
		String username;
		if (sipUri.contains("@")) {
			username = sipUri.split("@")[0];
		} else {
			username = sipUri;
		}

		if (username.contains(":")) {
			username = username.split(":")[1];
		}

		return username;
	}

	/*
	 * Get name from Contact by remote uri
	 * 
	 * @param contextDb 本地联系人数据库
	 */
	public static String transformUriToName(String sipUri,
			HashMap<String, Object> contextDb) {
		String username = sipUri;
		try {
			if (username.contains("@")) {
				username = username.split("@")[0];
			}

			if (username.contains(":")) {
				username = username.split(":")[1];
			}

			// 获取room部分的数字
			int u_pos = username.indexOf("u");

			// The room text runs from just after the first 'u' to the end. With "…u0001" it is
			// "0001", which parses to 1.
			String roomStr = username.substring(u_pos + 1, username.length());
			int i = Integer.valueOf(roomStr);

			// Rooms 1 to 99 are named as door stations: 1 gives "单元门口机" and 2 to 99 give "门口机".
			// Zero and values of 100 or more fall through to the contact map or the
			// letter-replaced form.
			if (i < 100 && i > 0) {
				switch (i) {
				case 1: // 单元门口机
					username = "单元门口机";
					break;
				default: {
					username = "门口机";
				}
				}
			} else {
				if (contextDb != null) {
					// The result is whatever the map holds under "name", which may be null if that
					// key is absent.
					username = (String) contextDb.get("name");
				} else {
					username = username.replace("c", "区").replace("b", "栋")
							.replace("u", "单元");
				}
			}
		} catch (Exception e) {
			// A room part that is not numeric, and any other runtime failure, returns the input
			// URI unchanged.
			username = sipUri;
		}

		return username;
	}

	/**
	 * user name 到 sip uri 的转换
	 */
	public static String resolveUriFromUsername(String username) {

		String sipUri;
		boolean isFromMyUnit;
		// 拿到自己的username
		String myusername = Engine
				.getInstance()
				.getConfigurationService()
				.getString(NctConfigurationEntry.IDENTITY_IMPI, "");
		// Two ids are in the same unit when their text before the first 'u' matches; for example
		// "01c001b01u0101" and "01c001b01u0202" share "01c001b01".
		if (myusername.split("u")[0].equals(username.split("u")[0])) {
			isFromMyUnit = true;
		} else {
			isFromMyUnit = false;
		}
		String realm;
		if (Engine.getInstance().getSipService().getScenario() == "internet") {
			realm = Engine.getInstance().getConfigurationService()
					.getString(NctConfigurationEntry.NETWORK_REALM_INTERNET, "203.0.113.10");
		} else {
			// Outside the internet scenario, a callee in the same unit is reached through the unit
			// realm and any other callee through the community realm.
			realm = isFromMyUnit ? (Engine.getInstance()
					.getConfigurationService().getString(
							NctConfigurationEntry.NETWORK_REALM_UNIT, ""))
					: (Engine.getInstance().getConfigurationService()
							.getString(
									NctConfigurationEntry.NETWORK_REALM_COMMUNITY,
									""));
		}

		sipUri = "sip:" + username + "@" + realm;
		return sipUri;
	}

	/**
	 * 获取门口机号码
	 */
	public static String getMyBuzzer(String cameranum_danyuan,
			String cameranum_bieshu, String roomnum_str, String type) {
		return getMyBuzzer(cameranum_danyuan, cameranum_bieshu, roomnum_str,
				type, false);
	}

	public static String getMyBuzzer(String cameranum_danyuan,
			String cameranum_bieshu, String roomnum_str, String type,
			boolean callout) {
		String myUri = Engine.getInstance().getConfigurationService()
				.getString(NctConfigurationEntry.IDENTITY_IMPI,
						"01c001b01u8999");

		String buzzer;

		if (type.equals("1")) {
			// Replaces the last four characters of the local id (the room part) with the supplied
			// door-station number, giving an id in the caller's own unit.
			buzzer = myUri.substring(0, myUri.length() - 4) + cameranum_danyuan;
		} else {
			// Any type other than "1" keeps the same unit prefix and appends the room string
			// followed by fixed markers and the cameranum_bieshu value.
			buzzer = myUri.substring(0, myUri.length() - 4) + roomnum_str
					+ "r12" + "t" + cameranum_bieshu + "n" + "0000";
		}

		// With callout set, the bare id is wrapped as sip:id@realm, using the internet realm.
		if (callout) {
			String realm = Engine.getInstance().getConfigurationService()
					.getString(NctConfigurationEntry.NETWORK_REALM_INTERNET,
							"null");
			buzzer = "sip:" + buzzer + "@" + realm;
		}
		return buzzer;
	}

	/**
	 * 获取通话时长
	 * 
	 * @param connect_time
	 *            接通时间
	 * @param disconnect_time
	 *            结束通话时间
	 * @return
	 */
	public static String getDuration(long connect_time, long disconnect_time) {
		return getDuration(connect_time, disconnect_time, "分", "秒");
	}

	public static String getDuration(long connect_time, long disconnect_time,
			String... strings) {
		String ret = null;
		// Times are in milliseconds. For example, 125000 ms becomes 125 s, which formats as
		// "02分05秒". A zero difference returns null instead of a string.
		long durations = disconnect_time - connect_time;
		if (durations != 0) {
			durations = durations / 1000;
			long second = durations % 60;
			long min = durations / 60;
			// The strings array needs at least two elements, used as the minute and second labels.
			ret = String.format("%02d%s%02d%s", min, strings[0], second,
					strings[1]);
		}
		return ret;
	}

	/**
	 * 通过用户id获得用户地址详细信息
	 *
	 * @param sipUri
	 * @return [0]小区,[1].栋号,[2].单元号,[3].房间号
	 */
	public static String[] getIdDetailInfo(String sipUri) {
		String[] ret;
		String username = sipUri;
		if (username.contains("@")) {
			username = username.split("@")[0];
		}

		if (username.contains(":")) {
			username = username.split(":")[1];
		}

		// 获取四部分(小区、栋号、单元号、房间号)
		final int c_pos = username.indexOf("c");
		final int b_pos = username.indexOf("b");
		final int u_pos = username.indexOf("u");

		// If any of c, b or u is missing, all four fields become "-1". The markers must appear in
		// the order c, b, u, or substring throws.
		if (!(c_pos == -1 || b_pos == -1 || u_pos == -1)) {
			String m1 = username.substring(0, c_pos);
			String m2 = username.substring(c_pos + 1, b_pos);
			String m3 = username.substring(b_pos + 1, u_pos);
			String m4 = username.substring(u_pos + 1, username.length());

			// Leading zeros are stripped, so "0101" becomes "101" and an all-zero part such as
			// "0000" becomes an empty string.
			m1 = m1.replaceFirst("^0*", "");
			m2 = m2.replaceFirst("^0*", "");
			m3 = m3.replaceFirst("^0*", "");
			m4 = m4.replaceFirst("^0*", "");

			ret = new String[] { m1, m2, m3, m4 };
		} else {
			ret = new String[] { "-1", "-1", "-1", "-1" };
		}
		return ret;
	}

	/**
	 * 通过用户详细信息获得用户id
	 *
	 * @param detail
	 *            [0]小区,[1].栋号,[2].单元号,[3].房间号
	 * @return 用户id
	 */
	public static String getStringIdByDetailInfo(String[] detail) {
		String ret = null;
		try {
			String m1 = detail[0];
			String m2 = detail[1];
			String m3 = detail[2];
			String m4 = detail[3];

			// Each part is left-padded with zeros to 2, 3, 2 and 4 characters; longer parts are
			// kept as they are. For example {"1","1","1","101"} gives "01c001b01u0101".
			while (m1.length() < 2) {
				m1 = "0" + m1;
			}
			while (m2.length() < 3) {
				m2 = "0" + m2;
			}
			while (m3.length() < 2) {
				m3 = "0" + m3;
			}
			while (m4.length() < 4) {
				m4 = "0" + m4;
			}

			StringBuffer id = new StringBuffer();
			id.append(m1).append("c").append(m2).append("b");
			id.append(m3).append("u").append(m4);
			ret = id.toString();
		} catch (Exception e) {
			Log.e("Contact.getStringIdByDetailInfo ", "用户地址详细信息错误，无法转换成对应ID");
		}
		// Stays null when the array is null, shorter than four elements or holds a null part; the
		// exception is only logged.
		return ret;
	}

	/**
	 * 从本地联系人数据库取得相关信息
	 * 
	 * @param sipUri
	 * @return 成功则返回HashMap 否则返回null
	 */
	public static HashMap<String, Object> getInfoFromContactDb(String sipUri,
			Context context) {

		String username = sipUri;
		if (username.contains("@")) {
			username = username.split("@")[0];
		}

		if (username.contains(":")) {
			username = username.split(":")[1];
		}

		String strId = "";
		String name = "", community = "";
		int build = 0, unit = 0, room = 0;
		byte[] buf = null;
		String detail = "";

		// 查询本地联系人数据库
		String[] projection = { "_id", "STRINGID", "NAME", "BUILD_NAME",
				"BUILD", "UNIT", "ROOM", "DETAIL", "PHOTO" };
		String selection = "STRINGID = ?";
		Uri conctactDb_uri = Contact.CONTENT_URI;
		Cursor cur = context.getContentResolver().query(conctactDb_uri,
				projection, selection, new String[] { username }, null);
		if (cur != null) {
			// Although the query already filters on STRINGID, each row is checked again, and the
			// first row with an exact match is returned.
			while (cur.moveToNext()) {
				strId = cur.getString(cur.getColumnIndex("STRINGID"));
				name = cur.getString(cur.getColumnIndex("NAME"));
				community = cur.getString(cur.getColumnIndex("BUILD_NAME"));
				build = cur.getInt(cur.getColumnIndex("BUILD"));
				unit = cur.getInt(cur.getColumnIndex("UNIT"));
				room = cur.getInt(cur.getColumnIndex("ROOM"));
				buf = cur.getBlob(cur.getColumnIndex("PHOTO"));
				detail = cur.getString(cur.getColumnIndex("DETAIL")); // 住户描述

				// 找到相关联系人信息
				if (strId.equals(username)) {
					HashMap<String, Object> info = new HashMap<String, Object>();
					info.put("name", name);
					info.put("community", community);
					info.put("build", build);
					info.put("unit", unit);
					info.put("room", room);
					info.put("buf", buf);
					info.put("detail", detail);
					// The cursor is closed before the early return because the closing call after
					// the loop is skipped on that path.
					cur.close();
					return info;
				}
			}
			cur.close();
		}
		// Returned both when the provider gives no cursor and when no row matches.
		return null;
	}

	/**
	 * 从联系人数据库取出id与name
	 * 
	 * @return
	 */
	public static HashMap<String, HashMap<String, Object>> getNameFromContactDb(
			Context context) {

		// 查询本地联系人数据库
		String[] projection = { 
				"_id",
				"STRINGID", 
				"NAME",
				"DETAIL",
				"PHOTO"
		};
		
		String selection = null;

		// Maps each STRINGID to its row fields. If two rows share a STRINGID, the later row
		// overwrites the earlier one.
		HashMap<String, HashMap<String, Object>> target = new HashMap<String, HashMap<String, Object>>();
		Uri conctactDb_uri = Contact.CONTENT_URI;
		Cursor cur = context.getContentResolver().query(conctactDb_uri,
				projection, selection, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {

				HashMap<String, Object> tem = new HashMap<String, Object>();

				String name;
				long Id = cur.getLong(cur.getColumnIndex("_id"));
				String strId = cur.getString(cur.getColumnIndex("STRINGID"));
				name = cur.getString(cur.getColumnIndex("NAME"));
				byte buf[] = cur.getBlob(cur.getColumnIndex("PHOTO"));
				String detail = cur.getString(cur.getColumnIndex("DETAIL"));
				
				tem.put("Id", Id);
				tem.put("name", name);
				tem.put("buf", buf);
				tem.put("detail", detail);
				
				target.put(strId, tem);
			}
			cur.close();
		}
		return target;
	}

	/**
	 * 判断是否来自同一个单元
	 *
	 * @param remoteUri
	 * @return
	 */
	public static boolean fromSameUnit(String remoteUri) {
		String localUnitStr = Engine
				.getInstance()
				.getConfigurationService()
				.getString(NctConfigurationEntry.IDENTITY_IMPI, "")
				.split("u")[0];

		// The remote prefix is taken before the scheme is removed, so "sip:01c001b01u0101" first
		// gives "sip:01c001b01" and then the colon step reduces it to "01c001b01".
		String remoteUnitStr = remoteUri.split("u")[0];

		if (remoteUnitStr.contains(":")) {
			remoteUnitStr = remoteUnitStr.split(":")[1];
		}

		return localUnitStr.equals(remoteUnitStr);
	}
}

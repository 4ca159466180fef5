/*
 * Stores alarm, fault and notify messages, defences, devices, device attributes, gates, rooms,
 * scenes and monitors in one local SQLite database and serves them through the ContentProvider
 * calls. Each of insert, delete, update and query reads the first path segment of the URI and
 * compares it as a string to pick a helper that works on one table. The static UriMatcher is
 * consulted only inside those helpers, and only to tell a URI ending in a numeric id from a URI
 * for the whole collection. All helpers share the writable database opened in onCreate and the
 * resolver used to notify observers after writes. A few path names hand the database and resolver
 * to Function* helper objects, and a single-row defence query also sends a broadcast.
 */
package cn.lanberix.uhome.provider.cae;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.lanberix.uhome.cae.CaeInfo;
import cn.lanberix.uhome.log.LogHelper;
import cn.lanberix.uhome.provider.system.FunctionDevice;
import cn.lanberix.uhome.util.UHomeUtil;
import com.galdarix.uhome.videointercom.ui.saveAlarmMsg;

import java.util.HashMap;

/**
 * The provider keeps a single SQLiteDatabase for its whole life, opened in onCreate. Every public
 * helper below assumes onCreate has already run, because each one dereferences db and
 * contentResolver without checking them.
 */
public class CaeProvider extends ContentProvider {
	/**
	 * Name of the database file that DBOpenHelper opens in the app's database directory, created
	 * on first use.
	 */
	public static final String DB_NAME = "cae.db";
	/**
	 * Schema version handed to SQLiteOpenHelper. Raising it makes the next open run
	 * DBOpenHelper.onUpgrade, which drops the existing tables.
	 */
	public static final int DB_VERSION = 1;
	/**
	 * Set once in onCreate. It is used for every notifyChange call and is also passed into the
	 * Function* helpers so they can notify as well.
	 */
	private ContentResolver contentResolver;
	// 定义两个常量，SINGLE_MATCH表明匹配任务的Uri准备访问单条记录，即按id访问
	// MULTIPLE_MATCH表明匹配任务的Uri准备访问多条记录
	private static final int SINGLE_MATCH = 1;
	/**
	 * Each registered path shares these two codes, so a match tells only whether an id follows the
	 * path, not which table is meant. The table is chosen separately from the first path segment.
	 */
	private static final int MULTIPLE_MATCH = 2;

	// 定义UriMatcher 类的对象，即Uri解析器，它是ContentProvider的重要组成部分，用他来注册所有的Uri，
	// 并在查询时解析出查询哪个表
	private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		// The authority is part of every match. A path registered under only one of the two
		// authorities returns NO_MATCH under the other, and the helpers that switch on the match
		// code then leave the database untouched and return 0 or run an unfiltered query. "#"
		// matches a segment made only of digits, so cae/alarmMsgs/7 gives SINGLE_MATCH while
		// cae/alarmMsgs/abc gives NO_MATCH.
		uriMatcher.addURI("com.uhome.haier.cae", "cae/alarmMsgs/#",
				CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.cae", "cae/alarmMsgs",CaeProvider.MULTIPLE_MATCH);
		// setdefences is registered under both authorities. queryDefence acts only on the id form,
		// so only a URI ending in a number triggers the defence action.
		uriMatcher.addURI("com.uhome.haier.cae", "setdefences/#", CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.cae", "setdefences", CaeProvider.MULTIPLE_MATCH);
		
		// devices and the collection paths that follow are registered under the second authority.
		// deleteDevice, updateDevice and queryDevice therefore need that authority to match
		// anything.
		uriMatcher.addURI("com.uhome.haier.caefunction", "devices/#", CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "devices", CaeProvider.MULTIPLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.cae", "devAttrs/#", CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.cae", "devAttrs", CaeProvider.MULTIPLE_MATCH);
		// These paths repeat the table names. The insert, delete and update dispatchers test for
		// exactly these upper-case strings, so a caller must use them verbatim.
		uriMatcher.addURI("com.uhome.haier.cae", "UHOME_ALARM_MESSAGE/#", CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.cae", "UHOME_ALARM_MESSAGE", CaeProvider.MULTIPLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.cae", "UHOME_DEFENCE/#", CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.cae", "UHOME_DEFENCE", CaeProvider.MULTIPLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.cae", "UHOME_DEVICE_ATTR/#", CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.cae", "UHOME_DEVICE_ATTR", CaeProvider.MULTIPLE_MATCH);
		
		// faultMsgs, gates, rooms and scenes sit under the second authority. For these, the match
		// code decides whether the id in segment 1 is applied in the delete, update and query
		// helpers.
		uriMatcher.addURI("com.uhome.haier.caefunction", "faultMsgs/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "faultMsgs", CaeProvider.MULTIPLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "gates/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "gates",CaeProvider.MULTIPLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "rooms/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "rooms", CaeProvider.MULTIPLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "scenes/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "scenes", CaeProvider.MULTIPLE_MATCH);

		uriMatcher.addURI("com.uhome.haier.caefunction", "scenes/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "scenes", CaeProvider.MULTIPLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "setdefences/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "setdefences", CaeProvider.MULTIPLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "getdefences/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "getdefences", CaeProvider.MULTIPLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.cae", "setdefencesnames/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.cae", "setdefencesnames", CaeProvider.MULTIPLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "alarmMsgs/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "alarmMsgs", CaeProvider.MULTIPLE_MATCH);
		
		uriMatcher.addURI("com.uhome.haier.caefunction", "setdefences/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "setdefences", CaeProvider.MULTIPLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "getdefences/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "getdefences", CaeProvider.MULTIPLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.cae", "setdefencesnames/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.cae", "setdefencesnames", CaeProvider.MULTIPLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "alarmMsgs/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "alarmMsgs", CaeProvider.MULTIPLE_MATCH);
		
		// The save, update, delete and get paths below name an action rather than a table. Each
		// dispatcher recognises only the actions it handles; savemonitor, for example, means
		// something only to insert, and getmonitor only to query.
		uriMatcher.addURI("com.uhome.haier.caefunction", "saveAlarmMsgs/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "saveAlarmMsgs", CaeProvider.MULTIPLE_MATCH);

		uriMatcher.addURI("com.uhome.haier.caefunction", "updatealarmMsgs/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "updatealarmMsgs", CaeProvider.MULTIPLE_MATCH);

		uriMatcher.addURI("com.uhome.haier.caefunction", "deleteallalarmmsgs/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "deleteallalarmmsgs", CaeProvider.MULTIPLE_MATCH);


		// savefaultmsgs is registered under the first authority, unlike the other fault-message
		// action paths. insert still handles it under either authority, because insert dispatches
		// on the segment text alone.
		uriMatcher.addURI("com.uhome.haier.cae", "savefaultmsgs/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.cae", "savefaultmsgs",CaeProvider.MULTIPLE_MATCH);

		uriMatcher.addURI("com.uhome.haier.caefunction", "updatefaultmsgs/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "updatefaultmsgs",CaeProvider.MULTIPLE_MATCH);

		uriMatcher.addURI("com.uhome.haier.caefunction", "updatenewfaultmsgs/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "updatenewfaultmsgs",CaeProvider.MULTIPLE_MATCH);

		uriMatcher.addURI("com.uhome.haier.caefunction", "getfaultmsg/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "getfaultmsg", CaeProvider.MULTIPLE_MATCH);

		uriMatcher.addURI("com.uhome.haier.caefunction", "deleteallfaultmsg/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "deleteallfaultmsg", CaeProvider.MULTIPLE_MATCH);

		uriMatcher.addURI("com.uhome.haier.caefunction", "deletefaultmsg/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "deletefaultmsg", CaeProvider.MULTIPLE_MATCH);

		uriMatcher.addURI("com.uhome.haier.caefunction", "updatenotifymsgs/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "updatenotifymsgs", CaeProvider.MULTIPLE_MATCH);

		uriMatcher.addURI("com.uhome.haier.caefunction", "deletenotifymsgs/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "deletenotifymsgs", CaeProvider.MULTIPLE_MATCH);

		uriMatcher.addURI("com.uhome.haier.caefunction", "deleteallnotifymsgs/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "deleteallnotifymsgs", CaeProvider.MULTIPLE_MATCH);
		
		uriMatcher.addURI("com.uhome.haier.caefunction", "savenotifymsgs/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "savenotifymsgs",CaeProvider.MULTIPLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "getnotifymsgs/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "getnotifymsgs", CaeProvider.MULTIPLE_MATCH);
		
		// The monitor paths are all under the second authority. Of them, only updatemonitor
		// reaches a helper that consults the match code.
		uriMatcher.addURI("com.uhome.haier.caefunction", "getmonitor/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "getmonitor", CaeProvider.MULTIPLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "savemonitor/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "savemonitor",CaeProvider.MULTIPLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "updatemonitor/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "updatemonitor", CaeProvider.MULTIPLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "deletemonitor/#",CaeProvider.SINGLE_MATCH);
		uriMatcher.addURI("com.uhome.haier.caefunction", "deletemonitor", CaeProvider.MULTIPLE_MATCH);
		
	}
	/**
	 * Projection maps given to SQLiteQueryBuilder for whole-collection queries. With a map set, a
	 * null projection selects exactly the map's values, and a requested column missing from the
	 * map makes the query throw. AlarmMsgColumnMap, DefenceColumnMap, FaultMsgColumnMap,
	 * GateColumnMap and SceneColumnMap have no _id entry, so a projection naming _id is rejected
	 * on the multi-row queries that use them.
	 */
	private static HashMap<String, String> AlarmMsgColumnMap;
	private static HashMap<String, String> DefenceColumnMap;
	private static HashMap<String, String> DeviceAttrColumnMap;
	private static HashMap<String, String> FaultMsgColumnMap;
	private static HashMap<String, String> GateColumnMap;
	private static HashMap<String, String> DeviceColumnMap;
	private static HashMap<String, String> RoomColumnMap;
	private static HashMap<String, String> SceneColumnMap;

	static {
		// Every key maps to the identical column name. The maps rename nothing; they only limit
		// which columns a caller may request.
		AlarmMsgColumnMap = new HashMap<String, String>();
		AlarmMsgColumnMap.put("TITLE", "TITLE");
		AlarmMsgColumnMap.put("DETAIL", "DETAIL");
		AlarmMsgColumnMap.put("TIME", "TIME");
		AlarmMsgColumnMap.put("BE_READ", "BE_READ");
		AlarmMsgColumnMap.put("GATE_ID", "GATE_ID");
		AlarmMsgColumnMap.put("NEW", "NEW");

		DefenceColumnMap = new HashMap<String, String>();
		DefenceColumnMap.put("DEFENCE_ID", "DEFENCE_ID");
		DefenceColumnMap.put("NAME", "NAME");
		DefenceColumnMap.put("VISIBLE", "VISIBLE");
		DefenceColumnMap.put("ACTIVATED", "ACTIVATED");

		DeviceAttrColumnMap = new HashMap<String, String>();
		DeviceAttrColumnMap.put("DEVICE_ID", "DEVICE_ID");
		DeviceAttrColumnMap.put("NAME", "NAME");
		DeviceAttrColumnMap.put("VALUE", "VALUE");

		FaultMsgColumnMap = new HashMap<String, String>();
		FaultMsgColumnMap.put("TITLE", "TITLE");
		FaultMsgColumnMap.put("DETAIL", "DETAIL");
		FaultMsgColumnMap.put("TIME", "TIME");
		FaultMsgColumnMap.put("BE_READ", "BE_READ");
		FaultMsgColumnMap.put("GATE_ID", "GATE_ID");
		FaultMsgColumnMap.put("DEVICE_ID", "DEVICE_ID");
		FaultMsgColumnMap.put("NEW", "NEW");
		FaultMsgColumnMap.put("ALARM_ITEM_NAME", "ALARM_ITEM_NAME");

		GateColumnMap = new HashMap<String, String>();
		GateColumnMap.put("GATE_ID", "GATE_ID");
		GateColumnMap.put("GATE_IP", "GATE_IP");
		GateColumnMap.put("NAME", "NAME");
		GateColumnMap.put("VERSION", "VERSION");
		GateColumnMap.put("IS_REMOTE", "IS_REMOTE");
		GateColumnMap.put("IS_ONLINE", "IS_ONLINE");
		GateColumnMap.put("APP_SID", "APP_SID");

		// DeviceColumnMap and RoomColumnMap are the two maps that include _id. Multi-row device
		// and room queries can therefore return it.
		DeviceColumnMap = new HashMap<String, String>();
		DeviceColumnMap.put("_id", "_id");
		DeviceColumnMap.put("DEVICE_ID", "DEVICE_ID");
		DeviceColumnMap.put("NAME", "NAME");
		DeviceColumnMap.put("TYPE", "TYPE");
		DeviceColumnMap.put("COMM_TYPE", "COMM_TYPE");
		DeviceColumnMap.put("USE_NUM", "USE_NUM");
		DeviceColumnMap.put("ROOM_EN_NAME", "ROOM_EN_NAME");
		DeviceColumnMap.put("GATE_ID", "GATE_ID");
		DeviceColumnMap.put("MAIN_ATTRIBUTE_FOR_ROOM","MAIN_ATTRIBUTE_FOR_ROOM");
		DeviceColumnMap.put("DEVICE_LEVER", "DEVICE_LEVER");
		DeviceColumnMap.put("FORMAT","FORMAT");
		DeviceColumnMap.put("CATEGORY", "CATEGORY");
		DeviceColumnMap.put("TYPE_ID","TYPE_ID");
		DeviceColumnMap.put("TEMPERATURE", "TEMPERATURE");

		RoomColumnMap = new HashMap<String, String>();
		RoomColumnMap.put("_id", "_id");
		RoomColumnMap.put("ROOM_ID", "ROOM_ID");
		RoomColumnMap.put("EN_NAME", "EN_NAME");
		RoomColumnMap.put("NICK_NAME", "NICK_NAME");
		RoomColumnMap.put("ATTR_FOR_MAIN", "ATTR_FOR_MAIN");
		RoomColumnMap.put("GATE_ID", "GATE_ID");

		SceneColumnMap = new HashMap<String, String>();
		SceneColumnMap.put("NAME", "NAME");
		SceneColumnMap.put("NICK_NAME", "NICK_NAME");
		SceneColumnMap.put("DEFENCE_ID", "DEFENCE_ID");
		SceneColumnMap.put("ICON_ID", "ICON_ID");
		SceneColumnMap.put("GATE_ID", "GATE_ID");
	}

	/**
	 * The shared connection used by every helper and handed to the Function* helpers. Calls on
	 * different binder threads all use this same object.
	 */
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// getContext() returns the provider's context once onCreate is called, so the resolver is
		// always available to the helpers afterwards.
		this.contentResolver = this.getContext().getContentResolver();
		DBOpenHelper dbHelper = new DBOpenHelper(this.getContext());
		// On the first open of a new file this runs DBOpenHelper.onCreate to build all tables.
		// When DB_VERSION is higher than the stored version, it runs onUpgrade instead. An open
		// failure surfaces here as an exception from getWritableDatabase.
		db = dbHelper.getWritableDatabase();
		// The provider reports itself usable only when a database object was obtained.
		return (db == null) ? false : true;
	}

	@Override
	public String getType(Uri uri) {

		// No MIME type is given for any URI, so callers asking for a type always receive null.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri uriRet = null;
		// Routing looks only at the first path segment and ignores the authority. A URI with no
		// path segments makes get(0) throw IndexOutOfBoundsException, and a segment that no branch
		// names returns null.
		String data = uri.getPathSegments().get(0);
		
		if(data.equals("UHOME_ALARM_MESSAGE")){
			uriRet = insertAlarmMsgs(uri, values);
		}
		else if(data.equals("UHOME_DEFENCE")){
			uriRet = insertDefence(uri, values);
		}
		else if(data.equals("devices")){
			uriRet = insertDevice(uri, values);
		}
		else if(data.equals("UHOME_DEVICE_ATTR")){
			uriRet = insertDeviceAttr(uri, values);
		}
		else if(data.equals("faultMsgs")){
			uriRet = insertFaultMsg(uri, values);
		}
		else if(data.equals("gates")){
			uriRet = insertGate(uri, values);
		}
		else if(data.equals("rooms")){
			uriRet = insertRoom(uri, values);
		}
		else if(data.equals("scenes")){
			uriRet = insertScene(uri, values);
		}
		else if(data.equals("saveAlarmMsgs")){
			// saveAlarmMsgs writes to the same UHOME_ALARM_MESSAGE table as the
			// UHOME_ALARM_MESSAGE path. Its returned URI, however, is built on
			// saveAlarmMsg.CONTENT_URI instead of AlarmMsg.CONTENT_URI.
			uriRet = saveAlarmMsg(uri, values);
		}
		else if(data.equals("savefaultmsgs")){
			// savefaultmsgs and faultMsgs reach the same helper and produce identical rows and
			// result URIs.
			uriRet = insertFaultMsg(uri, values);
		}
		else if(data.equals("savenotifymsgs")){
			uriRet = insertNotifyMsg(uri, values);
		}
		else if(data.equals("savemonitor")){
			uriRet = saveMonitor(uri, values);
		}
		else if(data.equals("deletemonitor")){
			// Deleting a monitor is routed through insert. The values must carry the NAME to
			// remove, and the call returns null instead of a row URI.
			uriRet = deleteMonitor(uri, values);
		}
		return uriRet;
	}
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		// As in insert, only segment 0 picks the branch, and a URI without a path throws here.
		String data = uri.getPathSegments().get(0);
		
		if(data.equals("UHOME_ALARM_MESSAGE")){
			count = deleteAlarmMsgs(uri, selection, selectionArgs);
		}
		else if(data.equals("UHOME_DEFENCE")){
			count = deleteDefence(uri, selection, selectionArgs);
		}
		else if(data.equals("devices")){
			count = deleteDevice(uri, selection, selectionArgs);
		}
		else if(data.equals("UHOME_DEVICE_ATTR")){
			count = deleteDeviceAttr(uri, selection, selectionArgs);
		}
		else if(data.equals("gates")){
			count = deleteGate(uri, selection, selectionArgs);
		}
		else if(data.equals("rooms")){
			count = deleteRoom(uri, selection, selectionArgs);
		}
		else if(data.equals("scenes")){
			count = deleteScene(uri, selection, selectionArgs);
		}
		else if(data.equals("deleteallalarmmsgs")){
			count = deleteAllAlarmMsgs(uri, selection, selectionArgs);
		}
		else if(data.equals("deletealarmmsgs")){
			// deletealarmmsgs is not registered in the matcher. That does not matter, because
			// deleteAlarmMsgs takes the id straight from segment 1 without matching; the URI must
			// still carry that id.
			count = deleteAlarmMsgs(uri, selection, selectionArgs);
		}
		else if(data.equals("deleteallfaultmsg")){
			// deleteallfaultmsg passes the caller's selection through unchanged. With a null
			// selection every fault message is removed.
			count = deleteFaultMsg(uri, selection, selectionArgs);
		}
		else if(data.equals("deletefaultmsg")){
			count = deleteOneFaultMsg(uri, selection, selectionArgs);
		}
		else if(data.equals("deletenotifymsgs")){
			count = deleteOneNotifyMsg(uri, selection, selectionArgs);
		}
		else if(data.equals("deleteallnotifymsgs")){
			count = deleteAllNotifyMsgs(uri, selection, selectionArgs);
		}

		else{
			// For an unrecognised path nothing is deleted and 0 is returned. If the calling thread
			// has a transaction open on this connection, it is marked successful, so that thread's
			// later endTransaction commits instead of rolling back.
			if (db.inTransaction()) db.setTransactionSuccessful();
		}
		
		return count;
	}
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		int count = 0;
		// Update dispatches on segment 0 the same way. Branches that match no path leave count at
		// 0.
		String data = uri.getPathSegments().get(0);
		
		if(data.equals("UHOME_ALARM_MESSAGE")){
			count = updateAlarmMsgs(uri, values, selection, selectionArgs);
		}
		else if(data.equals("UHOME_DEFENCE")){
			count = updateDefence(uri, values, selection, selectionArgs);
		}
		else if(data.equals("devices")){
			count = updateDevice(uri, values, selection, selectionArgs);
		}
		else if(data.equals("UHOME_DEVICE_ATTR")){
			count = updateDeviceAttr(uri, values, selection, selectionArgs);
		}
		else if(data.equals("updatefaultmsgs")){
			count = updateFaultMsg(uri, values, selection, selectionArgs);
		}
		else if(data.equals("updatenewfaultmsgs")){
			// updatenewfaultmsgs ignores the values and selection it is given, and flips NEW on
			// every fault message whose NEW is 0.
			count = updateFaultMsgNoNEW(uri, values, selection, selectionArgs);
		}
		else if(data.equals("gates")){
			count = updateGate(uri, values, selection, selectionArgs);
		}
		else if(data.equals("rooms")){
			count = updateRoom(uri, values, selection, selectionArgs);
		}
		else if(data.equals("scenes")){
			count = updateScene(uri, values, selection, selectionArgs);
		}
		else if(data.equals("setdefencesnames")){//设备布防
			UHomeUtil.log("--updateing= updateing");
			FunctionSetDefenseNames setdefensenames = new FunctionSetDefenseNames();
			// The defence-name update is done entirely by FunctionSetDefenseNames, which gets the
			// raw values, the resolver, the URI and the shared database. Its return value becomes
			// the update count.
			count = setdefensenames.setdefensenames(values, contentResolver, uri, db);
			
		}
		else if(data.equals("updatealarmMsgs")){
			UHomeUtil.log("--updateAlarmMsg= updateAlarmMsg");
			FunctionUpdateAlarmMsg updateAlarmMsg = new FunctionUpdateAlarmMsg();
			// FunctionUpdateAlarmMsg performs the whole update and supplies the returned count.
			// The same call is also reachable from query under the same path name.
			count = updateAlarmMsg.updateAlarmMsg(values, contentResolver, uri, db);
		}
		else if(data.equals("updatenotifymsgs")){
			UHomeUtil.log("--updateNotifyMsg= in");
			UHomeUtil.log("--updateNotifyMsg >> uri = " + uri);
			// The notify-message id must be the second path segment; without it this line throws.
			// The caller's values and selection are ignored, and the row is only marked read.
			String segment = uri.getPathSegments().get(1);
			String where = "_id = ?";
			ContentValues cv = new ContentValues();
			cv.put("BE_READ", 1);
			// The id is passed as a bound argument, so updatenotifymsgs/9 updates the row whose
			// _id is 9, and any non-numeric segment simply matches nothing.
			count = db.update("UHOME_NOTIFY_MESSAGE", cv, where, new String[] { segment });
			// Observers of the request URI are notified even when no row changed.
			contentResolver.notifyChange(uri, null);
			UHomeUtil.log("--updateNotifyMsg >> count = " + count);
		}
		else if(data.equals("setrpts")){//设备上报
			// setrpts is not registered in the matcher. It is reached only through this string
			// test, and only selectionArgs are forwarded to FunctionSetRpt.
			FunctionSetRpt functinon = new FunctionSetRpt(getContext());
			count = functinon.setDeviceRpt(selectionArgs);
		}
		else if(data.equals("updatemonitor")){	
			count = updateMonitor(uri, values, selection, selectionArgs);
		}
		else if(data.equals("devAttrs")){//设备操作
			// devAttrs in update does not touch UHOME_DEVICE_ATTR. It hands selectionArgs to
			// FunctionDevice.exeDevice, while the table-backed path is UHOME_DEVICE_ATTR.
			count = new FunctionDevice(getContext()).exeDevice(selectionArgs);
		}

		return count;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Stays null for unrecognised paths and for the setdefences and updatealarmMsgs branches,
		// so callers must handle a null cursor.
		Cursor c = null;
		String data = uri.getPathSegments().get(0);
		
		if(data.equals("UHOME_ALARM_MESSAGE")){
			c = queryAlarmMsgs(uri, projection, selection, selectionArgs, sortOrder);
		}
		else if(data.equals("setdefences")){
			// queryDefence always returns null; this branch is used for its side effects on a
			// single defence id.
			c = queryDefence(uri, projection, selection, selectionArgs, sortOrder);
		}
		else if(data.equals("getdefences")){
			UHomeUtil.log("匹配");
			c = getDefence(uri, projection, selection, selectionArgs, sortOrder);
			UHomeUtil.log("匹配");
		}
		else if(data.equals("alarmMsgs")){
			UHomeUtil.log("getAlarmMsgOOOO");
			// The caller's projection, selection and sort order are discarded, and getAlarmMsg is
			// called with a null URI.
			c = getAlarmMsg(null, null, null, null, null);
		}
		else if(data.equals("updatealarmMsgs")){
			UHomeUtil.log("--updateAlarmMsg= updateAlarmMsg");
			FunctionUpdateAlarmMsg updateAlarmMsg = new FunctionUpdateAlarmMsg();
			// An update run from query. Its count is dropped and the returned cursor stays null.
			updateAlarmMsg.updateAlarmMsg(null, contentResolver, uri, db);
		}
		else if(data.equals("getfaultmsg")){
			UHomeUtil.log("getFaultMsg");
			// Returns fault messages for the current gate only; all request arguments are ignored.
			c = getFaultMsg(null, null, null, null, null);
		}
		else if(data.equals("getnotifymsgs")){
			UHomeUtil.log("getNotifyMsg");
			c = getNotifyMsg(null, null, null, null, null);
		}
		else if(data.equals("getmonitor")){
			UHomeUtil.log("getMonitor");
			c = getMonitor(null, null, null, null, null);
		}
		else if(data.equals("gates")){
			c = queryGate(uri, projection, selection, selectionArgs, sortOrder);
		}
		else if(data.equals("rooms")){
			c = queryRoom(uri, projection, selection, selectionArgs, sortOrder);
		}
		else if(data.equals("scenes")){
			c = queryScene(uri, projection, selection, selectionArgs, sortOrder);
		}
		else if(data.equals("devices")){
			c = queryDevice(uri, projection, selection, selectionArgs, sortOrder);
		}
		else if(data.equals("devAttrs")){//设备状态
			// devAttrs queries go to FunctionDevice with only the selection and its arguments. The
			// cursor it returns is passed back unchanged.
			c = new FunctionDevice(getContext()).getLevelLightStatuses(selection, selectionArgs);
		}
		return c;
	}
	
	/**
	 * Deletes defences by id or by the caller's selection. Deletes here, as in the other delete
	 * helpers, send no change notification.
	 */
	public int deleteDefence(Uri uri, String selection, String[] selectionArgs) {
		UHomeUtil.log("++deleteDefence++");
		int count = 0;
		
		// For an id URI, the where clause is built from the id with the caller's selection
		// appended. For example, UHOME_DEFENCE/5 with selection VISIBLE = 1 becomes "_id = 5 AND
		// (VISIBLE = 1)". selectionArgs are not passed in that case, so the selection must contain
		// no ? placeholders.
		switch (uriMatcher.match(uri)) {
		case SINGLE_MATCH:// 如果是SINGLE_MATCH类型的Uri,则取得id，并且在查询条件上加上id，做一个副本做查询条件
			String segment = uri.getPathSegments().get(1);
			String where = "_id = " + segment;
			where += TextUtils.isEmpty(selection) ? "" : " AND (" + selection
					+ ")";
			count = db.delete("UHOME_DEFENCE", where, null);
			break;
		case MULTIPLE_MATCH:// 如果是MULTIPLE_MATCH类型的Uri,做一个副本做查询条件
			count = db.delete("UHOME_DEFENCE", selection, selectionArgs);
			break;

		// An unmatched URI, such as one under the wrong authority, deletes nothing and returns 0.
		case UriMatcher.NO_MATCH:
			break;
		}
		return count;
	}

	/**
	 * Same id-or-selection delete on UHOME_DEVICE. Because devices is registered only under the
	 * second authority, the first authority yields 0.
	 */
	public int deleteDevice(Uri uri, String selection, String[] selectionArgs) {
		
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case SINGLE_MATCH:// 如果是SINGLE_MATCH类型的Uri,则取得id，并且在查询条件上加上id，做一个副本做查询条件
			String segment = uri.getPathSegments().get(1);
			String where = "_id = " + segment;
			where += TextUtils.isEmpty(selection) ? "" : " AND (" + selection
					+ ")";
			count = db.delete("UHOME_DEVICE", where, null);
			break;
		case MULTIPLE_MATCH:// 如果是MULTIPLE_MATCH类型的Uri,做一个副本做查询条件
			count = db.delete("UHOME_DEVICE", selection, selectionArgs);
			break;
		case UriMatcher.NO_MATCH:
			break;
		}
		return count;
	}

	/**
	 * Same pattern on UHOME_DEVICE_ATTR. Both UHOME_DEVICE_ATTR and devAttrs URIs match here; the
	 * dispatcher routes only the former.
	 */
	public int deleteDeviceAttr(Uri uri, String selection,
			String[] selectionArgs) {
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case SINGLE_MATCH:// 如果是SINGLE_MATCH类型的Uri,则取得id，并且在查询条件上加上id，做一个副本做查询条件
			String segment = uri.getPathSegments().get(1);
			String where = "_id = " + segment;
			where += TextUtils.isEmpty(selection) ? "" : " AND (" + selection
					+ ")";
			count = db.delete("UHOME_DEVICE_ATTR", where, null);
			break;
		case MULTIPLE_MATCH:// 如果是MULTIPLE_MATCH类型的Uri,做一个副本做查询条件
			count = db.delete("UHOME_DEVICE_ATTR", selection, selectionArgs);
			break;
		case UriMatcher.NO_MATCH:
			break;
		}
		return count;
	}

	/**
	 * The URI is ignored. The selection and arguments go directly to SQLite, and the number of
	 * removed rows is returned.
	 */
	public int deleteFaultMsg(Uri uri, String selection, String[] selectionArgs) {
		UHomeUtil.log("++deleteFaultMsg++");
		int c = db.delete("UHOME_FAULT_MESSAGE", selection, selectionArgs);
		UHomeUtil.log("deleteFaultMsg>>c = "+c);
		return c;
	}

	/**
	 * 删除单条故障报修
	 */
	public int deleteOneFaultMsg(Uri uri, String selection,String[] selectionArgs)
	{
		UHomeUtil.log("++deleteOneFaultMsg++");
		// Segment 1 is the row id and is bound as the only argument, so deletefaultmsg/12 deletes
		// _id 12. The caller's selectionArgs are not bound, so an appended selection must have no
		// placeholders.
		String segment = uri.getPathSegments().get(1);
		String where = "_id = ?";
		where += TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")";
		LogHelper.logMsg("where=" + where);	
		return db.delete("UHOME_FAULT_MESSAGE", where, new String[] { segment });
	}
	
	/**
	 * 删除单条通知信息
	 */
	public int deleteOneNotifyMsg(Uri uri, String selection,String[] selectionArgs)
	{
		UHomeUtil.log("++deleteOneFaultMsg++");
		// Same id-from-segment delete as deleteOneFaultMsg, applied to UHOME_NOTIFY_MESSAGE.
		String segment = uri.getPathSegments().get(1);
		String where = "_id = ?";
		where += TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")";
		return db.delete("UHOME_NOTIFY_MESSAGE", where, new String[] { segment });
	}

	/**
	 * Id-or-selection delete on UHOME_GATE, following the deleteDefence pattern.
	 */
	public int deleteGate(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case SINGLE_MATCH:// 如果是SINGLE_MATCH类型的Uri,则取得id，并且在查询条件上加上id，做一个副本做查询条件
			String segment = uri.getPathSegments().get(1);
			String where = "_id = " + segment;
			where += TextUtils.isEmpty(selection) ? "" : " AND (" + selection
					+ ")";
			count = db.delete("UHOME_GATE", where, null);
			break;
		case MULTIPLE_MATCH:// 如果是MULTIPLE_MATCH类型的Uri,做一个副本做查询条件
			count = db.delete("UHOME_GATE", selection, selectionArgs);
			break;
		case UriMatcher.NO_MATCH:
			break;
		}
		return count;
	}

	/**
	 * Id-or-selection delete on UHOME_ROOM, following the deleteDefence pattern.
	 */
	public int deleteRoom(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case SINGLE_MATCH:// 如果是SINGLE_MATCH类型的Uri,则取得id，并且在查询条件上加上id，做一个副本做查询条件
			String segment = uri.getPathSegments().get(1);
			String where = "_id = " + segment;
			where += TextUtils.isEmpty(selection) ? "" : " AND (" + selection
					+ ")";
			count = db.delete("UHOME_ROOM", where, null);
			break;
		case MULTIPLE_MATCH:// 如果是MULTIPLE_MATCH类型的Uri,做一个副本做查询条件
			count = db.delete("UHOME_ROOM", selection, selectionArgs);
			break;
		case UriMatcher.NO_MATCH:
			break;
		}
		return count;
	}

	/**
	 * Id-or-selection delete on UHOME_SCENE, following the deleteDefence pattern.
	 */
	public int deleteScene(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		switch (uriMatcher.match(uri)) {
		case SINGLE_MATCH:// 如果是SINGLE_MATCH类型的Uri,则取得id，并且在查询条件上加上id，做一个副本做查询条件
			String segment = uri.getPathSegments().get(1);
			String where = "_id = " + segment;
			where += TextUtils.isEmpty(selection) ? "" : " AND (" + selection
					+ ")";
			count = db.delete("UHOME_SCENE", where, null);
			break;
		case MULTIPLE_MATCH:// 如果是MULTIPLE_MATCH类型的Uri,做一个副本做查询条件
			count = db.delete("UHOME_SCENE", selection, selectionArgs);
			break;
		case UriMatcher.NO_MATCH:
			break;
		}
		return count;
	}

	public Uri insertAlarmMsgs(Uri uri, ContentValues cv) {
		UHomeUtil.log("++insertAlarmMsgs++");
		// The null-column hack is used only when cv is empty. AlarmMsg_hack is not a column of the
		// table, so an empty cv makes the insert return -1 and this method throw.
		long rowId = db.insert("UHOME_ALARM_MESSAGE", "AlarmMsg_hack",
				cv);
		UHomeUtil.log("--insertAlarmMsgs >> rowId = " + rowId);
		// SQLiteDatabase.insert returns -1 on failure. Autoincrement ids start at 1, so any value
		// of 0 or less is treated as failure and turned into an exception for the caller.
		if (rowId <= 0) {
			throw new SQLException("--insertAlarmMsgs >> Failed to insert AlarmMsgs, URI : " + uri);
		}

		// The result is AlarmMsg.CONTENT_URI followed by the new id; row 7, for example, yields
		// that URI with /7 appended.
		Uri uriResult = ContentUris.withAppendedId(AlarmMsg.CONTENT_URI, rowId);
		UHomeUtil.log("--insertAlarmMsgs >> uriResult = " + uriResult);
		
		// Only the new row's URI is notified. Cursors registered on its parent collection URI are
		// refreshed too, because cursor observers watch descendants.
		contentResolver.notifyChange(uriResult, null);
		return uriResult;		
	}

	public Uri insertDefence(Uri uri, ContentValues cv) {
		UHomeUtil.log("++insertDefence++");	
		// Insert into UHOME_DEFENCE with the same failure rule. Defence_hack is not a column, so
		// empty values fail.
		long rowId = db.insert("UHOME_DEFENCE", "Defence_hack", cv);
		UHomeUtil.log("--insertDefence >> rowId = " + rowId);
		if (rowId <= 0) {
			throw new SQLException("--insertDefence >> Failed to insert Defence, URI : " + uri);
		}

		Uri uriResult = ContentUris.withAppendedId(Defence.CONTENT_URI, rowId);
		UHomeUtil.log("--insertDefence >> uriResult = " + uriResult);
		
		contentResolver.notifyChange(uriResult, null);
		return uriResult;
	}

	public Uri insertDevice(Uri uri, ContentValues cv) {
		// Unlike the other inserts, the hack column here is the real _id column. Empty values
		// therefore insert a row whose _id SQLite assigns, and the insert succeeds.
		long rowId = db.insert("UHOME_DEVICE", "_id", cv);
		if (rowId <= 0) {
			throw new SQLException("--insertDevice >> Failed to insert Device, URI : " + uri);
		}
		
		Uri uriResult = ContentUris.withAppendedId(Device.CONTENT_URI, rowId);
		
		contentResolver.notifyChange(uriResult, null);
		return uriResult;
	}

	public Uri insertDeviceAttr(Uri uri, ContentValues cv) {
		UHomeUtil.log("++insertDeviceAttr++");
		// DeviceAttr_hack is not a column, so empty values throw. The result URI is built on
		// DeviceAttr.CONTENT_URI.
		long rowId = db.insert("UHOME_DEVICE_ATTR","DeviceAttr_hack", cv);
		if (rowId <= 0) {
			throw new SQLException("--insertDeviceAttr >> Failed to insert DeviceAttr, URI : " + uri);
		}
		Uri uriResult = ContentUris.withAppendedId(DeviceAttr.CONTENT_URI, rowId);
		
		contentResolver.notifyChange(uriResult, null);
		return uriResult;
	}

	public Uri insertFaultMsg(Uri uri, ContentValues cv) {
		UHomeUtil.log("++insertFaultMsg++");
		// Shared by the faultMsgs and savefaultmsgs paths. The result URI is built on
		// FaultMsg.CONTENT_URI.
		long rowId = db.insert("UHOME_FAULT_MESSAGE", "FaultMsg_hack",	cv);
		UHomeUtil.log("--insertFaultMsg >> rowId = " + rowId);
		if (rowId <= 0) {
			throw new SQLException("--insertFaultMsg >> Failed to insert FaultMsg, URI : " + uri);
		}

		Uri uriResult = ContentUris.withAppendedId(FaultMsg.CONTENT_URI, rowId);
		UHomeUtil.log("--insertFaultMsg >> uriResult = " + uriResult);
		
		contentResolver.notifyChange(uriResult, null);		
		return uriResult;
	}
	public Uri insertNotifyMsg(Uri uri, ContentValues cv) {
		UHomeUtil.log("++insertNotifyMsg++");
		// Insert into UHOME_NOTIFY_MESSAGE. The failure message reuses the insertFaultMsg prefix,
		// but the row and result URI belong to saveNotifyMsg.CONTENT_URI.
		long rowId = db.insert("UHOME_NOTIFY_MESSAGE", "NotifyMsg_hack",	cv);
		UHomeUtil.log("--insertNotifyMsg >> rowId = " + rowId);
		if (rowId <= 0) {
			throw new SQLException("--insertFaultMsg >> Failed to insert insertNotifyMsg, URI : " + uri);
		}
		Uri uriResult = ContentUris.withAppendedId(saveNotifyMsg.CONTENT_URI, rowId);
		UHomeUtil.log("--insertNotifyMsg >> uriResult = " + uriResult);
		
		contentResolver.notifyChange(uriResult, null);		
		return uriResult;
	}
	public Uri saveMonitor(Uri uri, ContentValues cv) {
		UHomeUtil.log("++saveMonitor++");
		// Adds a monitor row. Observers are notified on the row URI built from
		// saveMonitor.CONTENT_URI.
		long rowId = db.insert("UHOME_MONITOR", "saveMonitor_hack",	cv);
		UHomeUtil.log("--saveMonitor >> rowId = " + rowId);
		if (rowId <= 0) {
			throw new SQLException("--saveMonitor >> Failed to insert saveMonitor, URI : " + uri);
		}
		Uri uriResult = ContentUris.withAppendedId(saveMonitor.CONTENT_URI, rowId);
		UHomeUtil.log("--saveMonitor >> uriResult = " + uriResult);
		
		contentResolver.notifyChange(uriResult, null);		
		return uriResult;
	}
	/**
	 * An id URI updates one row, with the caller's selection ANDed in and no bound arguments. A
	 * collection URI passes selection and arguments directly. A NO_MATCH URI updates nothing, yet
	 * observers are still notified.
	 */
	public int updateMonitor(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		int code = uriMatcher.match(uri);
		if (code == SINGLE_MATCH) {
			String segment = uri.getPathSegments().get(1);
			String where = "_id = " + segment;
			where += TextUtils.isEmpty(selection) ? "" : " AND (" + selection+ ")";
			count = db.update("UHOME_MONITOR", values, where, null);

		} else if (code == MULTIPLE_MATCH) {
			count = db.update("UHOME_MONITOR", values, selection, selectionArgs);
		}
		// 通知监听器，提供URI发生变化
		contentResolver.notifyChange(uri, null);
		return count;
	}
	public Uri insertGate(Uri uri, ContentValues cv) {
		// Insert into UHOME_GATE; Gate_hack is not a column, so empty values throw.
		long rowId = db.insert("UHOME_GATE", "Gate_hack", cv);
		if (rowId <= 0) {
			throw new SQLException("--insertGate >> Failed to insert Gate, URI : " + uri);
		}
		Uri uriResult = ContentUris.withAppendedId(Gate.CONTENT_URI, rowId);
		
		contentResolver.notifyChange(uriResult, null);
		return uriResult;
	}

	public Uri insertRoom(Uri uri, ContentValues cv) {
		// Insert into UHOME_ROOM; Room_hack is not a column, so empty values throw.
		long rowId = db.insert("UHOME_ROOM", "Room_hack", cv);
		if (rowId <= 0) {
			throw new SQLException("--insertRoom >> Failed to insert Room, URI : " + uri);
		}
		Uri uriResult = ContentUris.withAppendedId(Room.CONTENT_URI, rowId);
		
		contentResolver.notifyChange(uriResult, null);
		return uriResult;		
	}

	public Uri insertScene(Uri uri, ContentValues cv) {
		// Insert into UHOME_SCENE; Scene_hack is not a column, so empty values throw.
		long rowId = db.insert("UHOME_SCENE", "Scene_hack", cv);
		if (rowId <= 0) {
			throw new SQLException("--insertScene >> Failed to insert Scene, URI : " + uri);
		}
		Uri uriResult = ContentUris.withAppendedId(Scene.CONTENT_URI, rowId);
		
		contentResolver.notifyChange(uriResult, null);
		return uriResult;		
	}

	/**
	 * Handles only the id form. It performs the defence action and then always returns null, and
	 * any other URI does nothing.
	 */
	public Cursor queryDefence(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		UHomeUtil.log("++queryDefences++");
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri))// 模式匹配（ContentUrl匹配）
		{
		case CaeProvider.SINGLE_MATCH:// 是单行纪录
			FunctionSetDefense setdefense = new FunctionSetDefense();
			// The id segment is parsed as an int and given to FunctionSetDefense along with the
			// defence projection map, resolver, database and sort order. An id beyond int range
			// makes parseInt throw NumberFormatException before the try block is reached.
			setdefense.SetDefense(Integer.parseInt(uri.getPathSegments().get(1)),DefenceColumnMap,contentResolver, uri, db,sortOrder);
			
			try{
			    // After the defence call, the id string is broadcast under the extra key
			    // SetDefense. Any receiver registered for this action gets it.
			    Intent registerIntent = new Intent(
					"com.uhome.haier.talking.ui2protocol");
			    registerIntent.putExtra("SetDefense",
					uri.getPathSegments().get(1));
			    getContext().sendBroadcast(registerIntent);
			    Log.i("发送布防成功", "SetDefense");
			}catch(NumberFormatException ex)
			{
				Log.i("发送布防失败", "unknow");
				ex.printStackTrace();
			}
			
			break;
		}

		return null; 
	}
	
	/**
	 * All arguments except the URI are ignored; FunctionGetDefense builds the cursor from the URI,
	 * database and resolver.
	 */
	public Cursor getDefence(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		UHomeUtil.log("++queryDefences++");
		FunctionGetDefense getdefense = new FunctionGetDefense();
		Cursor c = getdefense.getdefense(uri, db, contentResolver);
		return c;
	}
	/**
	 * An id URI filters by _id and sets no projection map, so any projection is accepted. A
	 * collection URI sets DeviceColumnMap, so only its columns may be requested.
	 */
	public Cursor queryDevice(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case SINGLE_MATCH:
			queryBuilder.setTables("UHOME_DEVICE");
			queryBuilder.appendWhere("_id = " + uri.getPathSegments().get(1));
			break;
		case MULTIPLE_MATCH:
			queryBuilder.setTables("UHOME_DEVICE");
			queryBuilder.setProjectionMap(DeviceColumnMap);
			break;
		}

		// With no sort order the rows come back newest-name-first, for example NAME DESC puts
		// "Lamp" before "Fan".
		String orderBy;
		if (TextUtils.isEmpty(sortOrder))
			orderBy = "NAME DESC";
		else
			orderBy = sortOrder;

		Cursor c = queryBuilder.query(db, projection, selection, selectionArgs,
				null, null, orderBy);

		// Registering the request URI means a notifyChange on it, or on any URI below it such as
		// devices/5, marks the cursor as changed.
		c.setNotificationUri(this.contentResolver, uri);
		return c;
	}

	/**
	 * Follows the queryDevice pattern for UHOME_DEVICE_ATTR, falling back to NAME DESC ordering.
	 */
	public Cursor queryDeviceAttr(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case SINGLE_MATCH:
			queryBuilder.setTables("UHOME_DEVICE_ATTR");
			queryBuilder.appendWhere("_id = " + uri.getPathSegments().get(2));
			break;
		case MULTIPLE_MATCH:
			queryBuilder.setTables("UHOME_DEVICE_ATTR");
			queryBuilder.setProjectionMap(DeviceAttrColumnMap);
			break;
		}

		String orderBy;
		if (TextUtils.isEmpty(sortOrder))
			orderBy = "NAME DESC";
		else
			orderBy = sortOrder;

		Cursor c = queryBuilder.query(db, projection, selection, selectionArgs,
				null, null, orderBy);
		c.setNotificationUri(this.contentResolver, uri);
		return c;
	}

	/**
	 * Follows the same pattern for UHOME_FAULT_MESSAGE, ordered by TIME DESC unless the caller
	 * gives an order. TIME is a text column, so ordering is by string comparison.
	 */
	public Cursor queryFaultMsg(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		UHomeUtil.log("++queryFaultMsgs++");
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case SINGLE_MATCH:
			queryBuilder.setTables("UHOME_FAULT_MESSAGE");
			queryBuilder.appendWhere("_id = " + uri.getPathSegments().get(2));
			break;
		case MULTIPLE_MATCH:
			queryBuilder.setTables("UHOME_FAULT_MESSAGE");
			queryBuilder.setProjectionMap(FaultMsgColumnMap);
			break;
		}

		String orderBy;
		if (TextUtils.isEmpty(sortOrder))
			orderBy = "TIME DESC";
		else
			orderBy = sortOrder;

		Cursor c = queryBuilder.query(db, projection, selection, selectionArgs,
				null, null, orderBy);

		c.setNotificationUri(this.contentResolver, uri);
		return c;
	}

	/**
	 * Id or collection query on UHOME_GATE. Collection queries are limited to GateColumnMap, which
	 * has no _id.
	 */
	public Cursor queryGate(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case SINGLE_MATCH:
			queryBuilder.setTables("UHOME_GATE");
			queryBuilder.appendWhere("_id = " + uri.getPathSegments().get(1));
			break;
		case MULTIPLE_MATCH:
			queryBuilder.setTables("UHOME_GATE");
			queryBuilder.setProjectionMap(GateColumnMap);
			break;
		}

		String orderBy;
		if (TextUtils.isEmpty(sortOrder))
			orderBy = "NAME DESC";
		else
			orderBy = sortOrder;
		Cursor c = queryBuilder.query(db, projection, selection, selectionArgs,
				null, null, orderBy);

		c.setNotificationUri(this.contentResolver, uri);
		return c;
	}

	/**
	 * Room query, ordered by EN_NAME DESC when no order is given.
	 */
	public Cursor queryRoom(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case SINGLE_MATCH:
			queryBuilder.setTables("UHOME_ROOM");
			queryBuilder.appendWhere("_id = " + uri.getPathSegments().get(1));
			break;
		case MULTIPLE_MATCH:
			queryBuilder.setTables("UHOME_ROOM");
			queryBuilder.setProjectionMap(RoomColumnMap);
			break;
		}

		String orderBy;
		if (TextUtils.isEmpty(sortOrder))
			orderBy = "EN_NAME DESC";
		else
			orderBy = sortOrder;

		Cursor c = queryBuilder.query(db, projection, selection, selectionArgs,
				null, null, orderBy);

		c.setNotificationUri(this.contentResolver, uri);
		return c;
	}

	/**
	 * Scene query, ordered by NAME DESC when no order is given. SceneColumnMap has no _id, so
	 * collection queries cannot project it.
	 */
	public Cursor queryScene(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		switch (uriMatcher.match(uri)) {
		case SINGLE_MATCH:
			queryBuilder.setTables("UHOME_SCENE");
			queryBuilder.appendWhere("_id = " + uri.getPathSegments().get(1));
			break;
		case MULTIPLE_MATCH:
			queryBuilder.setTables("UHOME_SCENE");
			queryBuilder.setProjectionMap(SceneColumnMap);
			break;
		}

		String orderBy;
		if (TextUtils.isEmpty(sortOrder))
			orderBy = "NAME DESC";
		else
			orderBy = sortOrder;

		Cursor c = queryBuilder.query(db, projection, selection, selectionArgs,
				null, null, orderBy);

		c.setNotificationUri(this.contentResolver, uri);
		return c;
	}

	/**
	 * An id URI is joined with the caller's selection and run without bound arguments. A
	 * collection URI passes everything through. Observers of the request URI are notified whatever
	 * the count.
	 */
	public int updateAlarmMsgs(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		
		UHomeUtil.log("--updateAlarmMsgs >> uri = " + uri);
		int count = 0;
		int code = uriMatcher.match(uri);
		if (code == SINGLE_MATCH) {
			String segment = uri.getPathSegments().get(1);
			String where = "_id = " + segment;
			where += TextUtils.isEmpty(selection) ? "" : " AND (" + selection
					+ ")";
			count = db.update("UHOME_ALARM_MESSAGE", values, where, null);

		} else if (code == MULTIPLE_MATCH) {
			count = db.update("UHOME_ALARM_MESSAGE", values, selection,
					selectionArgs);
		}

		contentResolver.notifyChange(uri, null);
		UHomeUtil.log("--updateAlarmMsgs >> count = " + count);			
		return count;
	}

	/**
	 * Same update shape for UHOME_DEFENCE, reached through the UHOME_DEFENCE path, which is
	 * registered only under the first authority.
	 */
	public int updateDefence(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		UHomeUtil.log("--updateDefence >> uri = " + uri);
		int count = 0;
		int code = uriMatcher.match(uri);
		if (code == SINGLE_MATCH) {
			String segment = uri.getPathSegments().get(1);
			String where = "_id = " + segment;
			where += TextUtils.isEmpty(selection) ? "" : " AND (" + selection
					+ ")";
			count = db.update("UHOME_DEFENCE", values, where, null);

		} else if (code == MULTIPLE_MATCH) 
		{
			count = db.update("UHOME_DEFENCE", values, selection, selectionArgs);
		}

		contentResolver.notifyChange(uri, null);
		UHomeUtil.log("--updateDefences >> count = " + count);			
		return count;		
	}

	/**
	 * Same update shape for UHOME_DEVICE; an unmatched URI changes nothing but still notifies.
	 */
	public int updateDevice(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		
		int count = 0;
		int code = uriMatcher.match(uri);
		if (code == SINGLE_MATCH) {
			String segment = uri.getPathSegments().get(1);
			String where = "_id = " + segment;
			where += TextUtils.isEmpty(selection) ? "" : " AND (" + selection
					+ ")";
			count = db.update("UHOME_DEVICE", values, where, null);

		} else if (code == MULTIPLE_MATCH) {
			count = db.update("UHOME_DEVICE", values, selection, selectionArgs);
		}

		contentResolver.notifyChange(uri, null);
		return count;
	}

	/**
	 * Same update shape for UHOME_DEVICE_ATTR, reached through the UHOME_DEVICE_ATTR path.
	 */
	public int updateDeviceAttr(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		int count = 0;
		int code = uriMatcher.match(uri);
		if (code == SINGLE_MATCH) {
			String segment = uri.getPathSegments().get(1);
			String where = "_id = " + segment;
			where += TextUtils.isEmpty(selection) ? "" : " AND (" + selection
					+ ")";
			count = db.update("UHOME_DEVICE_ATTR", values, where, null);

		} else if (code == MULTIPLE_MATCH) {
			count = db.update("UHOME_DEVICE_ATTR", values, selection,
					selectionArgs);
		}

		contentResolver.notifyChange(uri, null);
		return count;
	}

	public int updateFaultMsg(Uri uri, ContentValues values, String selection,
			String[] selectionArgs)
	{
		UHomeUtil.log("--updatefaultMsg= in");
		UHomeUtil.log("--updatefaultMsg >> uri = " + uri);
		// Only the id in segment 1 is used; updatefaultmsgs/4 sets BE_READ to 1 on row 4. The
		// given values and selection are ignored, and a URI without an id throws here.
		String segment = uri.getPathSegments().get(1);
		String where = "_id = ?";
		ContentValues cv = new ContentValues();
		cv.put("BE_READ", 1);
		int count = db.update("UHOME_FAULT_MESSAGE", cv, where, new String[] { segment });

		contentResolver.notifyChange(uri, null);
		UHomeUtil.log("--updatefaultMsg >> count = " + count);
		return count;
	}

	 public  int updateFaultMsgNoNEW(Uri uri,ContentValues values,String selection,String[] selectionArgs)
	 {
		 UHomeUtil.log("--updateFaultMsgNoNEW= in");
		 UHomeUtil.log("--updateFaultMsgNoNEW >> uri = " + uri);
		 // The bound "0" is compared against the integer NEW column, and SQLite's numeric affinity
		 // converts it to 0. Likewise the stored "1" becomes integer 1, so every row with NEW 0
		 // ends with NEW 1.
		 String where = "NEW = ?";
		 ContentValues cv = new ContentValues();
		 cv.put("NEW", "1");
		 int count = db.update("UHOME_FAULT_MESSAGE", cv, where, new String[] { "0" });
		 contentResolver.notifyChange(uri, null);
		 UHomeUtil.log("--updateFaultMsgNoNEW >> count = " + count);
		 return count;
	 }

	 /**
	  * Same update shape for UHOME_GATE.
	  */
	 public int updateGate(Uri uri, ContentValues values, String selection,
				String[] selectionArgs) {
		
		int count = 0;
		int code = uriMatcher.match(uri);
		if (code == SINGLE_MATCH) {
			String segment = uri.getPathSegments().get(1);
			String where = "_id = " + segment;
			where += TextUtils.isEmpty(selection) ? "" : " AND (" + selection
					+ ")";
			count = db.update("UHOME_GATE", values, where, null);

		} else if (code == MULTIPLE_MATCH) {
			count = db.update("UHOME_GATE", values, selection, selectionArgs);
		}

		contentResolver.notifyChange(uri, null);
		return count;
	}
	 
	 /**
	  * Same update shape for UHOME_ROOM.
	  */
	 public int updateRoom(Uri uri, ContentValues values, String selection,
				String[] selectionArgs) {
		
		int count = 0;
		int code = uriMatcher.match(uri);
		if (code == SINGLE_MATCH) {
			String segment = uri.getPathSegments().get(1);
			String where = "_id = " + segment;
			where += TextUtils.isEmpty(selection) ? "" : " AND (" + selection
					+ ")";
			count = db.update("UHOME_ROOM", values, where, null);

		} else if (code == MULTIPLE_MATCH) {
			count = db.update("UHOME_ROOM", values, selection, selectionArgs);
		}

		contentResolver.notifyChange(uri, null);
		return count;
	}
	 
	 /**
	  * Same update shape for UHOME_SCENE.
	  */
	 public int updateScene(Uri uri, ContentValues values, String selection,
				String[] selectionArgs) {
		 
		 
		int count = 0;
		int code = uriMatcher.match(uri);
		if (code == SINGLE_MATCH) {
			String segment = uri.getPathSegments().get(1);
			String where = "_id = " + segment;
			where += TextUtils.isEmpty(selection) ? "" : " AND (" + selection
					+ ")";
			count = db.update("UHOME_SCENE", values, where, null);

		} else if (code == MULTIPLE_MATCH) {
			count = db.update("UHOME_SCENE", values, selection, selectionArgs);
		}

		contentResolver.notifyChange(uri, null);
		return count;
	}

	public int deleteAllAlarmMsgs(Uri uri, String selection, String[] selectionArgs) {
		UHomeUtil.log("++deleteAllAlarmMsgs++");
		// A null where clause removes every alarm message. The selection is ignored, and the
		// returned count is the number of rows removed.
		int c = db.delete("UHOME_ALARM_MESSAGE", null, null);
		UHomeUtil.log("deleteAllAlarmMsgs>>c = "+c);
		
		return c;
	}
	
	public int deleteAllNotifyMsgs(Uri uri, String selection, String[] selectionArgs) {
		UHomeUtil.log("++deleteAllNotifyMsgs++");
		// Clears UHOME_NOTIFY_MESSAGE completely in the same way, with no change notification.
		int c = db.delete("UHOME_NOTIFY_MESSAGE", null, null);
		UHomeUtil.log("deleteAllNotifyMsgs>>c = "+c);
		
		return c;
	}

	public int deleteAlarmMsgs(Uri uri, String selection, String[] selectionArgs) {
		UHomeUtil.log("++deleteAlarmMsgs++");
		// Requires the row id as segment 1 and binds it as the only argument. An appended
		// selection must therefore use no placeholders, since selectionArgs are not passed.
		String segment = uri.getPathSegments().get(1);
		String where = "_id = ?";
		where += TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")";
		
		return db.delete("UHOME_ALARM_MESSAGE", where, new String[] { segment });

	}

	public Uri deleteMonitor(Uri uri, ContentValues cv) {
		UHomeUtil.log("--deleteMonitor >> uri = " + uri);
		// A missing NAME gives null, which String.valueOf turns into the text "null". The delete
		// then matches only rows whose NAME is that text. A null cv throws here.
		String name = cv.getAsString("NAME");
		String where = "NAME = ?";
		int count;
		count = db.delete("UHOME_MONITOR", where, new String[] { String.valueOf(name) });

		contentResolver.notifyChange(uri, null);
		UHomeUtil.log("--deleteMonitor >> count = " + count);
		// The delete count is only logged; the caller always receives null.
		return null;
	}
	public Uri saveAlarmMsg(Uri uri, ContentValues cv) {
		UHomeUtil.log("++saveAlarmMsg++");
		// Writes to the alarm-message table with Scene_hack as the hack column, which is not a
		// column there, so empty values throw.
		long rowId = db.insert("UHOME_ALARM_MESSAGE", "Scene_hack", cv);
		UHomeUtil.log("--saveAlarmMsg >> rowId = " + rowId);
		if (rowId <= 0) {
			throw new SQLException("--saveAlarmMsg >> Failed to saveAlarmMsg saveAlarmMsg, URI : " + uri);
		}
		// The row URI uses saveAlarmMsg.CONTENT_URI from the imported class, not
		// AlarmMsg.CONTENT_URI.
		Uri uriResult = ContentUris.withAppendedId(saveAlarmMsg.CONTENT_URI, rowId);
		UHomeUtil.log("--saveAlarmMsg >> uriResult = " + uriResult);
		
		contentResolver.notifyChange(uriResult, null);		
		return uriResult;
	}

	public Cursor queryAlarmMsgs(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		UHomeUtil.log("++queryAlarmMsgs++");
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		// Unlike the other query helpers, default shares the collection branch. A NO_MATCH URI
		// still queries the whole alarm table under AlarmMsgColumnMap instead of querying with no
		// table set.
		switch (uriMatcher.match(uri)) {
		case SINGLE_MATCH:
			queryBuilder.setTables("UHOME_ALARM_MESSAGE");
			queryBuilder.appendWhere("_id = " + uri.getPathSegments().get(1));
			break;
		case MULTIPLE_MATCH:
		default:
			queryBuilder.setTables("UHOME_ALARM_MESSAGE");
			queryBuilder.setProjectionMap(AlarmMsgColumnMap);
			break;
		}

		String orderBy;
		if (TextUtils.isEmpty(sortOrder))
			orderBy = "TIME DESC";
		else
			orderBy = sortOrder;

		Cursor c = queryBuilder.query(db, projection, selection, selectionArgs,
				null, null, orderBy);

		c.setNotificationUri(this.contentResolver, uri);
		return c;
	}
	/**
	 * FunctionGetAlarmMsg receives the context, the URI (null when called from query), the
	 * database, the resolver and the alarm projection map, and returns its cursor as is.
	 */
	public Cursor getAlarmMsg(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		UHomeUtil.log("++getAlarmMsg++");
		FunctionGetAlarmMsg getalarmmsg = new FunctionGetAlarmMsg();
		Cursor c = getalarmmsg.getAlarmMsg(getContext(), uri, db, contentResolver, AlarmMsgColumnMap);

		return c;
	}

	public Cursor getFaultMsg(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		UHomeUtil.log("++getFaultMsg++");
		// The fixed column list replaces any caller projection. Because no projection map is set,
		// _id can be returned here.
		String[] columns = { "_id", "TITLE", 
				"DEVICE_ID", "DETAIL", "TIME",
				"BE_READ", "GATE_ID", "NEW",
				"ALARM_ITEM_NAME" };
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("UHOME_FAULT_MESSAGE");
		// Only rows whose GATE_ID equals CaeInfo.CURRENT_GATEID are returned, in storage order. A
		// null CURRENT_GATEID cannot be bound, so the query throws IllegalArgumentException.
		Cursor c = queryBuilder.query(db, columns, "GATE_ID = ?",
				new String[] { CaeInfo.CURRENT_GATEID }, null, null, null);

		return c;
	}
	public Cursor getNotifyMsg(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		UHomeUtil.log("++getNotifyMsg++");
		String[] columns = { "_id", "TITLE", 
				"DETAIL", "TIME",
				"BE_READ", "GATE_ID", "NEW"
				 };
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables("UHOME_NOTIFY_MESSAGE");
		// Returns every notify message with no filter and no ordering. No notification URI is set,
		// so this cursor is not refreshed by notifyChange.
		Cursor c = queryBuilder.query(db, columns, null,
				null, null, null, null);

		return c;
	}
	public Cursor getMonitor(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
			UHomeUtil.log("++getMonitor++");
			String[] columns = { "_id", "MONITOR_ID", "DEVICE_ID",
					"NAME", "PASSWORD", "IS_AUTO_ALARM"
					};
			SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
			queryBuilder.setTables("UHOME_MONITOR");
			// Returns all monitor rows, including the PASSWORD column, without filter, order or
			// notification URI.
			Cursor c = queryBuilder.query(db, columns, null,
					null, null, null, null);
	
			return c;
		}

	/**
	 * Creates the schema. A new file gets ten tables, each with an autoincrement _id.
	 */
	private static class DBOpenHelper extends SQLiteOpenHelper {

		/**
		 * NEW and BE_READ are integer columns, and TIME is text. Sorting by TIME therefore
		 * compares strings.
		 */
		final String CREATE_TB_AlarmMsg = "create table UHOME_ALARM_MESSAGE ("
				+ "_id integer primary key autoincrement," + "TITLE text,"
				+ "DETAIL text," + "TIME text," + "BE_READ integer,"
				+ "GATE_ID text,NEW integer);";

		/**
		 * Same column layout as the alarm-message table, but with no projection map.
		 */
		final String CREATE_TB_NotifyMsg = "create table UHOME_NOTIFY_MESSAGE ("
				+ "_id integer primary key autoincrement," + "TITLE text,"
				+ "DETAIL text," + "TIME text," + "BE_READ integer,"
				+ "GATE_ID text,NEW integer);";

		final String CREATE_TB_DEFENCE = "create table UHOME_DEFENCE ("
				+ "_id integer primary key autoincrement,"
				+ "DEFENCE_ID integer," + "NAME text," + "VISIBLE integer,"
				+ "ACTIVATED integer" + ");";

		final String CREATE_TB_DEVICE = "create table UHOME_DEVICE ("
				+ "_id integer primary key autoincrement," + "DEVICE_ID text,"
				+ "NAME text," + "TYPE text," + "COMM_TYPE integer,"
				+ "USE_NUM integer," + "ROOM_EN_NAME text," + "GATE_ID text,"
				+ "MAIN_ATTRIBUTE_FOR_ROOM integer,"
				+ "DEVICE_LEVER integer,"
				+ "FORMAT integer,CATEGORY text,TYPE_ID text,TEMPERATURE text);";

		final String CREATE_TB_DEVICEATTR = "create table UHOME_DEVICE_ATTR ("
				+ "_id integer primary key autoincrement,DEVICE_ID text,"
				+ "NAME text," + "VALUE text);";

		final String CREATE_TB_FAULTMSG = "create table UHOME_FAULT_MESSAGE ("
				+ "_id integer primary key autoincrement," + "TITLE text,"
				+ "DETAIL text," + "TIME text," + "BE_READ integer,"
				+ "GATE_ID text,DEVICE_ID text,ALARM_ITEM_NAME text,NEW integer);";

		final String CREATE_TB_GATE = "create table UHOME_GATE ("
				+ "_id integer primary key autoincrement," + "GATE_ID text,"
				+ "GATE_IP text," + "NAME text," + "VERSION text,"
				+ "IS_REMOTE integer," + "IS_ONLINE integer,"
				+ "APP_SID text);";

		final String CREATE_TB_ROOM = "create table UHOME_ROOM ("
				+ "_id integer primary key autoincrement," + "ROOM_ID text,"
				+ "EN_NAME text," + "NICK_NAME text," + "ATTR_FOR_MAIN text,"
				+ "GATE_ID text);";

		final String CREATE_TB_SCENE = "create table UHOME_SCENE ("
				+ "_id integer primary key autoincrement," + "NAME text,"
				+ "NICK_NAME text," + "DEFENCE_ID integer,"
				+ "ICON_ID integer," + "GATE_ID text);";
		/**
		 * DEVICE_ID is an integer here, while it is text in UHOME_DEVICE and the other tables.
		 */
		final String CREATE_TB_MONITOR = "create table UHOME_MONITOR ("
				+ "_id integer primary key autoincrement," + "MONITOR_ID text,"
				+ "DEVICE_ID integer," + "NAME text," + "PASSWORD text,"
				+ "IS_AUTO_ALARM integer);";

		public DBOpenHelper(Context context) {
			// A null factory means standard cursors. The version decides whether onUpgrade runs.
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * create tb.
		 * 
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

			// Runs only when the database file is first created; an existing file keeps its
			// tables.
			db.execSQL(CREATE_TB_AlarmMsg);
			db.execSQL(CREATE_TB_DEFENCE);
			db.execSQL(CREATE_TB_DEVICE);
			db.execSQL(CREATE_TB_DEVICEATTR);
			db.execSQL(CREATE_TB_FAULTMSG);
			db.execSQL(CREATE_TB_GATE);
			db.execSQL(CREATE_TB_ROOM);
			db.execSQL(CREATE_TB_SCENE);
			db.execSQL(CREATE_TB_NotifyMsg);
			db.execSQL(CREATE_TB_MONITOR);
		}

		/**
		 * open db.
		 */
		@Override
		public void onOpen(SQLiteDatabase db) {
			// Adds nothing to the default open behaviour.
			super.onOpen(db);
		}

		/**
		 * while upgrade, drop the existing tables.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Called only when DB_VERSION exceeds the version stored in the file. Each statement
			// uses if exists, so a missing table is not an error.
			db.execSQL("drop table if exists " + "UHOME_ALARM_MESSAGE");
			db.execSQL("drop table if exists " + "UHOME_DEFENCE");
			db.execSQL("drop table if exists " + "UHOME_DEVICE");
			db.execSQL("drop table if exists " + "UHOME_DEVICE_ATTR");
			db.execSQL("drop table if exists " + "UHOME_FAULT_MESSAGE");
			db.execSQL("drop table if exists " + "UHOME_GATE");
			db.execSQL("drop table if exists " + "UHOME_ROOM");
			db.execSQL("drop table if exists " + "UHOME_SCENE");
			db.execSQL("drop table if exists " + "UHOME_MONITOR");
		}
	}
}

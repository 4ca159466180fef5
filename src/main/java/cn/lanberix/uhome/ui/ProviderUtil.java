/*
 * Static helpers that read, update and delete rows of the device, room and scene content
 * providers, each limited to the gateway held in CaeInfo.CURRENT_GATEID. Most helpers build a
 * selection by appending "= ? and GATE_ID = ?" to a caller-given column, and getConditionValue
 * appends the gateway ID as the last argument. Each argument array must therefore hold one value
 * per placeholder in the caller's fragment. Higher-level methods walk device cursors, filter rows
 * by their TYPE string, resolve each row's room English name to a nickname through
 * getRoomNickByEn, and collect DeviceInfo objects into linked lists. Methods close the cursors
 * they open internally; callers must close any cursor returned to them.
 */
package cn.lanberix.uhome.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import cn.lanberix.uhome.cae.CaeInfo;
import cn.lanberix.uhome.cae.to.DeviceInfo;
import cn.lanberix.uhome.log.LogHelper;
import cn.lanberix.uhome.provider.cae.Device;
import cn.lanberix.uhome.provider.cae.Room;
import cn.lanberix.uhome.provider.cae.Scene;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProviderUtil {
	
	/**
	 * 根据设备ID查询当前网关下的设备信息
	 * @param context
	 * @param devId
	 * @return
	 */
	public static DeviceInfo queryOne(Context context,String devId) {
		// A fresh DeviceInfo is returned even when no row matches, so callers get an object with
		// unset fields rather than null. If several rows share the ID, the last row's values win,
		// because each pass overwrites the same object.
		DeviceInfo device = new DeviceInfo();
		Cursor c = queryDeviceWithCondition(context, "DEVICE_ID", new String[] {devId});
		while (c.moveToNext()) {
			String devType = c.getString(c.getColumnIndex("TYPE"));
			// The full type string is stored as both the total and the short type here, without
			// taking characters 1 to 3 as setDeviceValue does.
			device.setDevTypeTotal(devType);
			device.setDevType(devType);
			device.setDevID(c.getString(c.getColumnIndex("DEVICE_ID")));
			device.setDevName(c.getString(c.getColumnIndex("NAME")));
			device.setFormat(c.getInt(c.getColumnIndex("FORMAT")));
			device.setTypeID(c.getString(c.getColumnIndex("TYPE_ID")));
			
			String enName =  c.getString(c.getColumnIndex("ROOM_EN_NAME"));
			String nickName = "";
			// A missing or empty room English name is stored as "" and skips the room lookup. A
			// name with no matching room makes getRoomNickByEn return null, which the next check
			// turns into "", so the room name is never null.
			if(enName != null && !"".equals(enName)){
				device.setRoomEnName(enName);
				nickName = getRoomNickByEn(context, enName);
			}else{
				device.setRoomEnName("");
			}
			if(nickName == null){
				nickName = "";
			}
			device.setRoomName(nickName);
		
			
			String tempValue = c.getString(c.getColumnIndex("TEMPERATURE"));
			// Temperature is set only when the column is non-empty; otherwise the field keeps its
			// DeviceInfo default.
			if (tempValue != null && !"".equals(tempValue)) {
				device.setTempValue(tempValue);
				LogHelper.logMsg("tempValue = " + tempValue);
				
			}
		}
		c.close();
		return device;
	}
	
	/**
	 * Builds a DeviceInfo from the current cursor row and appends it to devInfoList once for every
	 * entry of types equal to the row's TYPE, so a type listed twice adds the same object twice.
	 * For a blank type it returns an empty DeviceInfo and adds nothing.
	 */
	private static DeviceInfo setDeviceValue(Context context, Cursor c, String[] types, List<DeviceInfo> devInfoList) {
		DeviceInfo device = new DeviceInfo();
		
		String devType = c.getString(c.getColumnIndex("TYPE"));
		if (devType == null || "".equals(devType))
			return device;
		
		for (int i = 0; i < types.length; i++) {
			String toCompareDevType = devType;
			if (devType.equals(types[i])) {
				device.setDevTypeTotal(toCompareDevType);
				// Types longer than three characters that do not start with "1" are cut to
				// characters 1 to 3. For example, "9AB123" becomes "AB1", while "1AB123" and "AB1"
				// are kept whole; the total type always keeps the full string.
				if(toCompareDevType.length() > 3 && !toCompareDevType.startsWith("1")){
					toCompareDevType = toCompareDevType.substring(1, 4);
				}
				device.setDevType(toCompareDevType);
				device.setDevID(c.getString(c.getColumnIndex("DEVICE_ID")));
				device.setDevName(c.getString(c.getColumnIndex("NAME")));
				device.setFormat(c.getInt(c.getColumnIndex("FORMAT")));
				device.setTypeID(c.getString(c.getColumnIndex("TYPE_ID")));
				
				String enName =  c.getString(c.getColumnIndex("ROOM_EN_NAME"));
				String nickName = "";
				if(enName != null && !"".equals(enName)){
					device.setRoomEnName(enName);
					nickName = getRoomNickByEn(context, enName);
				}else{
					device.setRoomEnName("");
				}
				if(nickName == null){
					nickName = "";
				}
				device.setRoomName(nickName);
				
				String tempValue = c.getString(c.getColumnIndex("TEMPERATURE"));
				if (tempValue != null && !"".equals(tempValue)) {
					device.setTempValue(tempValue);
					LogHelper.logMsg("tempValue = " + tempValue);
				}
				
				devInfoList.add(device);
			}
			
		}
		return device;
		
	}
	
	/**
	 * 根据数组 获取设备视图中设备的详细信息
	 */
	public static List<DeviceInfo> queryDeviceInfo(Context context, String[] types) {
		// Walks every device of the current gateway in abs(USE_NUM) descending order and keeps
		// rows whose full TYPE equals an entry of types. The list order follows that sort.
		List<DeviceInfo> devInfoList = new LinkedList<DeviceInfo>();
		Cursor c = queryDeviceCurrentGate(context);// 此查询不按房间排序
		while (c.moveToNext()) {
			setDeviceValue(context, c, types, devInfoList);
			
			
		}
		c.close();
		return devInfoList;
	}
	
	/**
	 * 根据两个ArrayList 获取设备视图中设备的详细信息
	 */
	public static List<DeviceInfo> queryDeviceInfo(Context context, ArrayList<String> spl, ArrayList<String> types) {
		// Same walk as the array version, but a row is kept when its TYPE is in types, or when it
		// is six characters long and its characters 1 and 2 appear in spl. The type is stored
		// unshortened.
		List<DeviceInfo> devInfoList = new LinkedList<DeviceInfo>();
		Cursor c = queryDeviceCurrentGate(context);// 此查询不按房间排序
		Log.i("count before", c.getCount()+"");
		while (c.moveToNext()) {
			setDeviceValue(context, c, spl,types, devInfoList);
			
			
		}
		Log.i("count after", devInfoList.size()+"");
		c.close();
		return devInfoList;
	}
	
	
	/**
	 * 两个ArrayList 设置设备详细信息
	 * @param context
	 * @param c
	 * @param spl
	 * @param types
	 * @param devInfoList
	 * @return
	 */
	private static DeviceInfo setDeviceValue(Context context, Cursor c,
			ArrayList<String> spl, ArrayList<String> types, List<DeviceInfo> devInfoList) {
		// Adds at most one DeviceInfo per row, unlike the array overload. It returns an empty
		// DeviceInfo for rejected or blank types.
		DeviceInfo device = new DeviceInfo();
		String devType = c.getString(c.getColumnIndex("TYPE"));
		Log.i("devicelist", devInfoList.size()+"");
		Log.i("type1", devType+"");
		if (devType == null || "".equals(devType))
			return device;
		
		// Example for the second test: TYPE "x12abc" has length 6 and substring(1, 3) "12", so it
		// passes when spl holds "12" even if types lacks the full string. Types of any other
		// length can pass only through types.
		Log.i("type2", devType);
		// 类型在列表中，或为6位且第2、3位属于特殊类型
		if(!types.contains(devType)
				&& !(devType.length() == 6 && spl.contains(devType.substring(1, 3)))){
			return device;
			
		}
		Log.i("type3", devType);
		String toCompareDevType = devType;
		
		
		
			device.setDevTypeTotal(toCompareDevType);
			device.setDevType(toCompareDevType);
			device.setDevID(c.getString(c.getColumnIndex("DEVICE_ID")));
			device.setDevName(c.getString(c.getColumnIndex("NAME")));
			device.setFormat(c.getInt(c.getColumnIndex("FORMAT")));
			device.setTypeID(c.getString(c.getColumnIndex("TYPE_ID")));
			
			String enName =  c.getString(c.getColumnIndex("ROOM_EN_NAME"));
			String nickName = "";
			if(enName != null && !"".equals(enName)){
				device.setRoomEnName(enName);
				nickName = getRoomNickByEn(context, enName);
			}else{
				device.setRoomEnName("");
			}
			if(nickName == null){
				nickName = "";
			}
			device.setRoomName(nickName);
			
			String tempValue = c.getString(c.getColumnIndex("TEMPERATURE"));
			if (tempValue != null && !"".equals(tempValue)) {
				device.setTempValue(tempValue);
				LogHelper.logMsg("tempValue = " + tempValue);
			}
			
			devInfoList.add(device);
			Log.i("devicedb", device.getDevName()+"");
	
		return device;
		
	}

	/**
	 * Returns the NICK_NAME of the current-gateway room whose EN_NAME equals value. If several
	 * rows match, the last one wins; if none do, null comes back.
	 */
	public static String getRoomNickByEn(Context context, String value) {
		String nickName = null;
		Cursor cursor = queryRoomWithCondition(context, "EN_NAME", new String[] {value});
		while (cursor.moveToNext()) {
			nickName = cursor.getString(cursor.getColumnIndex("NICK_NAME"));
		}
		cursor.close();
		return nickName;
	}
	
	
	/**
	 * 取得灯设备集合
	 * @param context
	 * @param allDeviceType:要查询的类型集合
	 * @param orderBy
	 * @return
	 */
	public static List<DeviceInfo> queryLightDeviceInfo(Context context, String[] allDeviceType,String orderBy) {
		
		// Keeps current-gateway device rows whose TYPE characters 1 to 3 match an entry of
		// allDeviceType, in abs(USE_NUM) descending order.
		List<DeviceInfo> devInfoList = new LinkedList<DeviceInfo>();
	
		//查询所有设备
		Cursor c = queryDeviceCurrentGate(context);
		while (c.moveToNext()) {
			DeviceInfo device = new DeviceInfo();
			String devType = c.getString(c.getColumnIndex("TYPE"));
			int deviceLever = c.getInt(c.getColumnIndex("DEVICE_LEVER"));
			// isLightType has already rejected types of three characters or fewer, so substring(1,
			// 4) below stays in range.
			if(isLightType(devType, allDeviceType)){
				LogHelper.logMsg("id="+c.getString(c.getColumnIndex("DEVICE_ID"))+
						" type="+devType+" deviceLever="+deviceLever);
				device.setDevTypeTotal(devType);
				String shortType = devType.substring(1, 4);
				device.setDevType(shortType);
				device.setAttrName(devType);
				device.setDeviceLever(deviceLever);
				device.setDevID(c.getString(c.getColumnIndex("DEVICE_ID")));
				device.setDevName(c.getString(c.getColumnIndex("NAME")));
				device.setFormat(c.getInt(c.getColumnIndex("FORMAT")));
				String enName =  c.getString(c.getColumnIndex("ROOM_EN_NAME"));
				// For short type AA2 the level lookup through getDeviceType runs first. In either
				// branch, the room English name and nickname are filled the same way before the
				// device is added.
				if("AA2".equals(shortType)){
					getDeviceType(context, device);
					String nickName1 = "";
					if(enName != null && !"".equals(enName)){
						device.setRoomEnName(enName);
						nickName1 = getRoomNickByEn(context, enName);
					}else{
						device.setRoomEnName("");
					}
					if(nickName1 == null){
						nickName1 = "";
					}
					device.setRoomName(nickName1);
					devInfoList.add(device);
				}else{
					String nickName1 = "";
					if(enName != null && !"".equals(enName)){
						device.setRoomEnName(enName);
						nickName1 = getRoomNickByEn(context, enName);
					}else{
						device.setRoomEnName("");
					}
					if(nickName1 == null){
						nickName1 = "";
					}
					device.setRoomName(nickName1);
					devInfoList.add(device);
				}
				
				}
			
		}
		
		c.close();
		return devInfoList;
	
	}
	
	/**
	 * 取得所有空调
	 * @param context
	 * @param allDeviceType:要查询的类型集合，第一项为房间昵称
	 * @return
	 */
	public static List<DeviceInfo> queryRoomAirCon(Context context, 
			String[] allDeviceType) {
		
		// Finds rooms whose NICK_NAME equals allDeviceType[0]. For each room it writes the room's
		// EN_NAME into allDeviceType[0], which changes the caller's array, then matches that
		// room's devices against every entry of the array, index 0 included.
		List<DeviceInfo> devInfoList = new LinkedList<DeviceInfo>();
		//查询所有房间
		Cursor cr = queryRoomWithCondition(context, "NICK_NAME", new String[] {allDeviceType[0]});
		while (cr.moveToNext()) {
			String enName = cr.getString(cr.getColumnIndex("EN_NAME"));
			allDeviceType[0] = enName;
			Cursor c = queryDeviceWithCondition(context, "ROOM_EN_NAME", new String[] {allDeviceType[0]});
			while (c.moveToNext()) {
				setDeviceValue(context, c, allDeviceType, devInfoList);
				}
			
			c.close();
		}
		
		cr.close();
		return devInfoList;
	
	}
	
	/**
	 * 取得所有空调
	 * @param context
	 * @param allDeviceType:要查询的类型集合
	 * @return
	 */
	public static List<DeviceInfo> queryRoomAirCon(Context context,ArrayList<String> spl,ArrayList<String> allDeviceType, String nickName1) {
		
		// In this list variant the nickname is its own argument and the caller's lists are left
		// unchanged. Several rooms with the same nickname add their devices in room cursor order.
		List<DeviceInfo> devInfoList = new LinkedList<DeviceInfo>();
		//查询所有房间
		Cursor cr = queryRoomWithCondition(context, "NICK_NAME", new String[] {nickName1});
		while (cr.moveToNext()) {
			String enName = cr.getString(cr.getColumnIndex("EN_NAME"));
			
			Cursor c = queryDeviceWithCondition(context, "ROOM_EN_NAME", new String[] {enName});
			while (c.moveToNext()) {
				setDeviceValue(context, c,spl ,allDeviceType, devInfoList);
			}
			
			c.close();
		}
		
		cr.close();
		return devInfoList;
	
	}
	
	/**
	 * 取得房间所有灯
	 * @param context
	 * @param allDeviceType:要查询的类型集合
	 * @return
	 */
	public static List<DeviceInfo> queryRoomLight(Context context, String nickName,
			String[] allDeviceType) {
		
		// Collects light devices in rooms whose NICK_NAME equals nickName, using the same
		// three-character type test as queryLightDeviceInfo, and also records
		// MAIN_ATTRIBUTE_FOR_ROOM.
		List<DeviceInfo> devInfoList = new LinkedList<DeviceInfo>();
		//查询所有房间
		Cursor cr = queryRoomWithCondition(context, "NICK_NAME",new String[] {nickName});
		while (cr.moveToNext()) {
			String enName = cr.getString(cr.getColumnIndex("EN_NAME"));
			Cursor c = queryDeviceWithCondition(context, "ROOM_EN_NAME", new String[] { enName});
			while (c.moveToNext()) {
				DeviceInfo device = new DeviceInfo();
				String devType = c.getString(c.getColumnIndex("TYPE"));
				int deviceLever = c.getInt(c.getColumnIndex("DEVICE_LEVER"));
				LogHelper.logMsg("id="+c.getString(c.getColumnIndex("DEVICE_ID"))+
						" type="+devType+" deviceLever="+deviceLever);
				// The log line runs before this test, so every row of the room is logged,
				// including skipped ones.
				if(!isLightType(devType, allDeviceType))
					continue;
			
				device.setDevTypeTotal(devType);
				String shortType = devType.substring(1, 4);
				device.setDevType(shortType);
				device.setAttrName(devType);
				device.setIsMainAttr(c.getInt(c.getColumnIndex("MAIN_ATTRIBUTE_FOR_ROOM")));
				device.setDeviceLever(deviceLever);
				device.setDevID(c.getString(c.getColumnIndex("DEVICE_ID")));
				device.setDevName(c.getString(c.getColumnIndex("NAME")));
				device.setFormat(c.getInt(c.getColumnIndex("FORMAT")));
				String enName1 =  c.getString(c.getColumnIndex("ROOM_EN_NAME"));
				// An AA2 device is kept only when getDeviceType returns 1, that is, when its
				// level-0 row has TYPE 1h1000; a result of 0 or 2 drops it.
				if("AA2".equals(shortType)){
					int is_level = getDeviceType(context, device);
					//过滤掉非二轻设备的温控器（格式为1、类型为AA2）
		    		if(is_level != 1)
		    			continue;
					String nickName1 = "";
					if(enName1 != null && !"".equals(enName1)){
						device.setRoomEnName(enName1);
						nickName1 = getRoomNickByEn(context, enName1);
					}else{
						device.setRoomEnName("");
					}
					if(nickName1 == null){
						nickName1 = "";
					}
					device.setRoomName(nickName1);
					
					devInfoList.add(device);
					}else{
						String nickName1 = "";
						if(enName1 != null && !"".equals(enName1)){
							device.setRoomEnName(enName1);
							nickName1 = getRoomNickByEn(context, enName1);
						}else{
							device.setRoomEnName("");
						}
						if(nickName1 == null){
							nickName1 = "";
						}
						device.setRoomName(nickName1);
						devInfoList.add(device);
					}
				
			}
		
			c.close();
		}
		
		cr.close();
		return devInfoList;
	
	}
	
	/**
	 * 判断是否该灯设备
	 * @param devType
	 * @param types
	 * @return
	 */
	private static boolean isLightType(String devType, String[] types){
		// Compares characters 1 to 3 of devType with each entry; for example, "9AA2xx" gives
		// "AA2". Null, empty, or three-character-or-shorter types return false before the
		// substring is taken.
		boolean isSucceed = false;
		
		if (devType == null || "".equals(devType) || devType.length() <= 3)
			return isSucceed;	
		devType = devType.substring(1, 4);
		for (int i = 0; i < types.length; i++) {
			if (devType.equals(types[i])) {
				isSucceed = true;
			}
		}
		return isSucceed;
	}
	
	/**
	 * 取设备类型
	 * @param context
	 * @param devItem
	 * @return 1: 1h1000, 2: 10n000, 其他为0
	 */
	public static int getDeviceType(Context context, DeviceInfo devItem) {
		// Only FORMAT 1 devices with a known total type are looked up; every other case returns 0
		// without a query.
		Cursor c = null;
		int isLevel = 0;
		if (devItem.getFormat() == 1 && devItem.getDevTypeTotal() != null) {
			if (devItem.getDevTypeTotal().startsWith("9")) {
			 // The fragment expands to "DEVICE_ID = ? and DEVICE_LEVER= ? and GATE_ID = ?" with
			 // arguments {ID, "0", gateway}, which selects the device's level-0 row.
			 c = queryDeviceWithCondition(context, "DEVICE_ID = ? and DEVICE_LEVER",
					new String[] { devItem.getDevID(), "0" });
			}else if (devItem.getDevTypeTotal().startsWith("4")) {
				// For a total type starting with "4", the last three characters of the device ID
				// are dropped, so ID "ABCDEF123" looks up "ABCDEF". The ID needs at least three
				// characters for substring to succeed.
				String devID = devItem.getDevID();

				c = queryDeviceWithCondition(
						context,
						"DEVICE_ID = ? and DEVICE_LEVER",
						new String[] {
								devID.substring(0, devID.length() - 3), "0" });
						}
			// Total types starting with anything other than "9" or "4" leave c null and return 0.
			// When several rows match, the last recognised type decides the result.
			if (c != null) {
				String devType = null;
				while (c.moveToNext()) {
					devType = c
							.getString(c.getColumnIndex("TYPE"));
					if (devType != null) {
						if (devType.equals("1h1000")){
							isLevel =1;
							}
						else if (devType.equals("10n000"))
						{
							isLevel =2;
						}
					}
				}
				c.close();
			}
		}
		return isLevel;
	}
	
	
	/**
	 * 取得欲发送的主属性值
	 * @param context
	 * @return
	 */
	public static DeviceInfo setMainAttr(Context context) {
		// Returns null when no room and device match. Rooms with ATTR_FOR_MAIN = 1 are walked in
		// cursor order, and for each the first main-attribute device in that room is taken. A
		// later room overwrites an earlier match, so the last matching room decides.
		DeviceInfo devInfo = null;
		//取出page设备
		List<DeviceInfo> deviceList = queryItophomeInfo(context);
		
		if (deviceList != null) {
			LogHelper.logMsg("deviceList.size() = "+deviceList.size());
			//查询所有房间
			Cursor cr = queryRoomWithCondition(context, "ATTR_FOR_MAIN", new String[] {"1"});
			while (cr.moveToNext()) {
				String enRoom = cr.getString(cr.getColumnIndex("EN_NAME"));
				for (int i = 0; i < deviceList.size(); i++) {
					if (enRoom.equals(deviceList.get(i).getRoomEnName())) {
						devInfo = deviceList.get(i);
						LogHelper.logMsg("deviceInfo.getDevID() = "+devInfo.getDevID());
						break;
						
					}
				}
			
				}
			
			cr.close();
		}
		return devInfo;
	}
	
	/**
	 * Reads current-gateway devices whose TYPE is "19" or "103000" and whose
	 * MAIN_ATTRIBUTE_FOR_ROOM is 1. The selection expands to "(TYPE = ? or TYPE = ?) and
	 * MAIN_ATTRIBUTE_FOR_ROOM= ? and GATE_ID = ?", with the gateway appended as the fourth
	 * argument. The result is a list, possibly empty, never null.
	 */
	private static List<DeviceInfo> queryItophomeInfo(Context context) {
		List<DeviceInfo> devInfoList = new LinkedList<DeviceInfo>();
		Cursor c = queryDeviceWithCondition(context, "(TYPE = ? or TYPE = ?) and MAIN_ATTRIBUTE_FOR_ROOM",
				new String[] { "19", "103000", "1" });
		while (c.moveToNext()) {
			DeviceInfo device = new DeviceInfo();
			String devType = c.getString(c.getColumnIndex("TYPE"));
			if (devType == null || "".equals(devType))
				continue;
				
			device.setDevType(devType);
			device.setDevID(c.getString(c.getColumnIndex("DEVICE_ID")));
			device.setDevName(c.getString(c.getColumnIndex("NAME")));
			device.setFormat(c.getInt(c.getColumnIndex("FORMAT")));
			String enName =  c.getString(c.getColumnIndex("ROOM_EN_NAME"));
			LogHelper.logMsg("queryItophomeInfo enName = "+enName);
			String nickName = "";
			if(enName != null && !"".equals(enName)){
				device.setRoomEnName(enName);
				nickName = getRoomNickByEn(context, enName);
			}else{
				device.setRoomEnName("");
			}
			if(nickName == null){
				nickName = "";
			}
			device.setRoomName(nickName);
			device.setIsMainAttr(c.getInt(c.getColumnIndex("MAIN_ATTRIBUTE_FOR_ROOM")));
			devInfoList.add(device);
			
		}
		c.close();
		return devInfoList;
	}
	
	/**
	 * 查询当前网关下的所有房间
	 * @param mContext	上下文环境
	 * @return Cursor	所有房间
	 */
	public static Cursor queryRoomCurrentGate(Context mContext){
		// The result is unsorted, and the caller owns the cursor and must close it.
		Cursor query = mContext.getContentResolver().query(Room.CONTENT_URI, 
				null, "GATE_ID = ?", new String[]{CaeInfo.CURRENT_GATEID}, null);
		return query ;
	}
	

	/**
	 * 查询当前网关下的房间
	 * @param mContext		上下文环境
	 * @param condition		条件
	 * @param text			条件对应值
	 * @return
	 */
	public static Cursor queryRoomWithCondition(Context mContext,String condition, String[] text) {
		String[] value ;
		value = getConditionValue(text);
		// condition is concatenated into the SQL, so it must be a column name, or a fragment
		// ending in one, with one entry in text per placeholder. For example, "EN_NAME" with {"x"}
		// becomes "EN_NAME= ? and GATE_ID = ?" with {"x", gateway}.
		Cursor query = mContext.getContentResolver().query(Room.CONTENT_URI, null, condition+"= ? and GATE_ID = ?",
				value, null); // 根据条件查询
		return query;
	}
	

	/**
	 * 删除当前网关下的指定房间
	 * @param mContext	上下文环境
	 * @param condition	条件
	 * @param text		条件对应值
	 */
	public static void deleteRoomWithCondition(Context mContext,String condition, String[] text) {
		String[] value = getConditionValue(text);
		// Uses the same selection form as queryRoomWithCondition and deletes every matching room
		// of the current gateway.
		mContext.getContentResolver().delete(Room.CONTENT_URI, condition+"= ? and GATE_ID = ?", value);
	}
	

	/**
	 * 更新当前网关下的指定房间
	 * @param mContext	上下文环境
	 * @param values	值对
	 * @param condition	条件
	 * @param text		条件对应值
	 */
	public static void updateRoom(Context mContext,ContentValues values, String condition,
			String[] text) {
		String[] value = getConditionValue(text);
		// Applies values to every current-gateway room matching the condition, not just the first.
		mContext.getContentResolver().update(Room.CONTENT_URI, values, condition+"= ? and GATE_ID = ?", value);
	}

	/**
	 * 根据条件值获取最终条件值
	 * @param text	条件值
	 * @return	最终条件值
	 */
	public static String[] getConditionValue(String[] text) {
		// Copies text and appends CaeInfo.CURRENT_GATEID to fill the trailing GATE_ID placeholder,
		// so {"a", "b"} becomes {"a", "b", gateway}. A null text throws NullPointerException at
		// text.length, and an empty one yields just {gateway}.
		String[] value = new String[text.length+1];
		System.arraycopy(text, 0, value, 0, text.length);
		value[value.length-1] = CaeInfo.CURRENT_GATEID;
		return value;
	}
	
	
	/**
	 * 查询当前网关下的所有设备
	 * @param mContext	上下文环境
	 * @return Cursor	所有设备
	 */
	public static Cursor queryDeviceCurrentGate(Context mContext){
		// Ordered by abs(USE_NUM) descending, so the largest magnitudes come first whatever their
		// sign. queryDeviceInfo and queryLightDeviceInfo inherit this order.
		Cursor query = mContext.getContentResolver().query(Device.CONTENT_URI,
				null, "GATE_ID = ?", new String[]{CaeInfo.CURRENT_GATEID}, "abs(USE_NUM) DESC");
		return query ;
	}
	
	public static void updateDeviceByCondition(Context mContext,ContentValues values, String condition,
			String[] text) {
		String[] value = getConditionValue(text);
		mContext.getContentResolver().update(Device.CONTENT_URI, values, condition+"= ? and GATE_ID = ?", value);
	}
	
	public static Cursor queryDeviceByDevices(Context mContext,
			String[] conditions, String[] text) {
		// conditions and text must have the same length, because getWhere emits one placeholder
		// per condition plus the GATE_ID one that getConditionValue fills.
		String where = getWhere(conditions);
		String[] value = getConditionValue(text);
		Cursor query = mContext.getContentResolver().query(Device.CONTENT_URI, 
				null, where, value, null);			//根据条件查询
		return query ;
	}
	
	/**
	 * 根据条件，拼接查询语句
	 * @param conditions		条件字段
	 * @return where			拼接条件语句
	 */
	private static String getWhere(String[] conditions){
		// Builds an OR of equality tests followed by the gateway test: {"A", "B"} yields " ( A= ?
		// or  B= ? ) and GATE_ID = ?". Null or empty conditions give "GATE_ID = ?" alone.
		String where ;
		if(conditions ==null ||conditions.length == 0){
			where = "GATE_ID = ?";
			return where ;
		}
		StringBuffer tmpBuffer = new StringBuffer();
		tmpBuffer.append(" (");
		for(int i = 0;i<conditions.length;i++){
			String tmp = conditions[i];
			tmpBuffer.append(" ").append(tmp).append("= ?");
			if(i < conditions.length-1 ){
				tmpBuffer.append(" or ");
			}
		}
		tmpBuffer.append(" ) and ");
		tmpBuffer.append("GATE_ID").append(" = ?");
		where = tmpBuffer.toString();
		return where ;
	}
	
	public static void deleteDeviceWithCondition(Context mContext,String condition,
			String[] text) {
		String[] value = getConditionValue(text);
		// Deletes every current-gateway device row matching the condition, for example all rows
		// sharing one DEVICE_ID.
		mContext.getContentResolver().delete(Device.CONTENT_URI, condition+"= ? and GATE_ID = ?", value);
	}
	
	public static Cursor queryDeviceWithCondition(Context mContext,String condition,
			String[] text) {
		String[] value = getConditionValue(text);
		Cursor query = mContext.getContentResolver().query(Device.CONTENT_URI, 
				null, condition+"= ? and GATE_ID = ?", value, "abs(USE_NUM) DESC");			//根据条件查询
		return query ;
	}
	
	public static Cursor queryDeviceItemWithCondition(Context mContext,String[] columns,
			String condition,
			String[] text) {
		// Like queryDeviceWithCondition, but only the given columns are returned; null columns
		// returns all columns.
		String[] value = getConditionValue(text);
		Cursor query = mContext.getContentResolver().query(Device.CONTENT_URI, 
				columns, condition+"= ? and GATE_ID = ?", value, "abs(USE_NUM) DESC");			//根据条件查询
		return query ;
	}
	
/***************************************** Scene *************************************/
	
	/**
	 * 查询当前网关下的所有场景
	 * @param mContext	上下文环境
	 * @return Cursor	所有场景
	 */
	public static Cursor querySceneCurrentGate(Context mContext){
		// Scenes come back ordered by absolute _id ascending.
		Cursor query = mContext.getContentResolver().query(Scene.CONTENT_URI,
				null, "GATE_ID = ?", new String[]{CaeInfo.CURRENT_GATEID}, "abs(_id) ASC");
		return query ;
	}
	
	public static void deleteSceneWithCondition(Context mContext,String condition,
			String[] text) {
		String[] value = getConditionValue(text);
		mContext.getContentResolver().delete(Scene.CONTENT_URI, condition+"= ? and GATE_ID = ?", value);
	}
	
	public static void updateSceneByCondition(Context mContext,ContentValues values, String condition,
			String[] text) {
		String[] value = getConditionValue(text);
		mContext.getContentResolver().update(Scene.CONTENT_URI, values, condition+"= ? and GATE_ID = ?", value);
	}
	
/****************************************** Other ***********************************************/
	/**
	 * 根据设备当前所在级别 更新设备表中的字段值
	 * @param mContext	上下文环境
	 * @param devLevel	设备级别
	 * @param values	值对
	 * @param whereArgs 条件
	 */
	public static void updateDeviceByLevel(Context mContext, int devLevel, ContentValues values, String[] whereArgs) {
		// Level 0 matches by DEVICE_ID alone and needs one argument. Level 1 expands to
		// "DEVICE_ID= ? and  TYPE= ? and GATE_ID = ?" and needs {ID, type}. Any other level
		// updates nothing.
		switch (devLevel) {
		case 0:
			//按设备ID更新
			updateDeviceByCondition(mContext, values, "DEVICE_ID", whereArgs);
			break;
		case 1:
			//按设备ID和类型更新
			updateDeviceByCondition(mContext, values, "DEVICE_ID= ? and  TYPE", whereArgs);
			break;
		default:
			break;
		}

	}
}

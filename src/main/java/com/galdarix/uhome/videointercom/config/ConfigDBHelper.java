/*
 * Stores app settings as key/value text rows in the config table, covering the master IP, room
 * address, extension number, microphone value and speaker gain. Each operation gets a database
 * from the helper and closes it before it returns. saveOrUpdate first asks selectValue whether the
 * key already has a row, then updates that row or inserts a new one. The typed getters parse the
 * stored strings and fall back to null, 0 or an all-zero Address.
 */
package com.galdarix.uhome.videointercom.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ConfigDBHelper extends DBHelper {
	public ConfigDBHelper(Context context) {
		super(context);
	}
	
	public synchronized String getValueByKey(String key){
		String value = null;
		SQLiteDatabase db = this.getReadableDatabase();
		String selectSQL = "select " + CONFIG_FIELD_VALUE + " from " + CONFIG_TABLE_NAME + " where " + CONFIG_FIELD_KEY
				+ "=?";
				
		// Calls getReadableDatabase up to three more times while the returned handle is not open.
		if(!db.isOpen()){
			db = this.getReadableDatabase();
			if(!db.isOpen()){
				db = this.getReadableDatabase();
				if(!db.isOpen()){
					db = this.getReadableDatabase();
				}
			}
		}
		
		Cursor cur = db.rawQuery(selectSQL, new String[] { String.valueOf(key) });
		if (cur != null) {
			cur.moveToFirst();
			// Walks every matching row, so with duplicate keys the last row read wins; the result
			// is null when no row matches.
			while (!cur.isAfterLast()) {
				int valueIndex = cur.getColumnIndex(DBHelper.CONFIG_FIELD_VALUE);
				value = cur.getString(valueIndex);
				cur.moveToNext();
			}
			cur.close();
		}
		db.close();
		
		return value;
	}
	/**
	 * 插入数据
	 * @param key
	 * @param value
	 */
	private void insert(String key,String value){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.CONFIG_FIELD_KEY, key);
		cv.put(DBHelper.CONFIG_FIELD_VALUE, value);  
		db.insert(DBHelper.CONFIG_TABLE_NAME, null, cv);
		db.close();
	}
	/**
	 * 更新数据
	 * @param key
	 * @param value
	 */
	private void update(String key,String value){
		SQLiteDatabase db = this.getWritableDatabase();
		String where = DBHelper.CONFIG_FIELD_KEY+"=?";
		String[] whereValue ={key};
		ContentValues cv = new ContentValues();  
		cv.put(DBHelper.CONFIG_FIELD_VALUE, value);  
		// Rewrites the value of every row that has this key.
		db.update(DBHelper.CONFIG_TABLE_NAME, cv, where, whereValue); 
		db.close();
	}
	
	/**
	 * 根据key删除数据
	 * @param key 
	 */
	public void delete(String key) {
		SQLiteDatabase db = this.getWritableDatabase();
		String where = DBHelper.CONFIG_FIELD_KEY+"=?";
		String[] whereValue ={key};
		db.delete(DBHelper.CONFIG_TABLE_NAME, where, whereValue);
		db.close();
	}
	
	/**
	 * 插入或更新数据
	 * @param key
	 * @param value
	 */
	public void saveOrUpdate(String key,String value){
		// selectValue counts the rows for the key; any count above zero leads to update, and none
		// leads to insert.
		if(selectValue(key)){
			update(key, value);
		}else{
			insert(key, value);
		}
	}
	
	/**
	 * 判断key是否已存在
	 */
	private boolean selectValue(String key){
		SQLiteDatabase db = this.getReadableDatabase();
		String selectSQL = "select " + CONFIG_FIELD_VALUE + " from "+CONFIG_TABLE_NAME+" where " + CONFIG_FIELD_KEY + "=?";
		Cursor cur = db.rawQuery(selectSQL, new String[] { String.valueOf(key) });
		int rows = cur.getCount();
		cur.close();
		db.close();
		return rows > 0;
	}

	
	/** ip */
	public void setMasterIp(String masterIp) {
		this.saveOrUpdate(CONFIG_KEY_MASTERIP, masterIp);
	}
	public String getMasterIp() {
		String masterIp = this.getValueByKey(CONFIG_KEY_MASTERIP);
		return masterIp;
	}
	
	/**地址 */
	public void setAddress(Address address) {
		// Each address part is its own key, stored as decimal text through five separate
		// saveOrUpdate calls.
		this.saveOrUpdate(CONFIG_KEY_ADDRESS_COMMUNITY, address.getCommunity()+"");
		this.saveOrUpdate(CONFIG_KEY_ADDRESS_BUILDING, address.getBuilding()+"");
		this.saveOrUpdate(CONFIG_KEY_ADDRESS_UNIT, address.getUnit()+"");
		this.saveOrUpdate(CONFIG_KEY_ADDRESS_FLOOR, address.getFloor()+"");
		this.saveOrUpdate(CONFIG_KEY_ADDRESS_ROOM, address.getRoom()+"");
	}
	public Address getAddress() {
		Address address = null;
		String community = this.getValueByKey(CONFIG_KEY_ADDRESS_COMMUNITY);
		String building = this.getValueByKey(CONFIG_KEY_ADDRESS_BUILDING);
		String unit = this.getValueByKey(CONFIG_KEY_ADDRESS_UNIT);
		String floor = this.getValueByKey(CONFIG_KEY_ADDRESS_FLOOR);
		String room = this.getValueByKey(CONFIG_KEY_ADDRESS_ROOM);
		// Returns null if any of the five keys is missing; if a value fails to parse as an
		// integer, an Address of all zeros is returned instead.
		if(community!=null&&building!=null&&unit!=null&&floor!=null&&room!=null){
			try {
				address = new Address(Integer.parseInt(community), Integer.parseInt(building), 
						Integer.parseInt(unit), Integer.parseInt(floor),Integer.parseInt(room));
			} catch (Exception e) {
				address = new Address(0, 0, 0, 0,0);
			}
		}
		return address;
	}
	public String getCommunity() {
		String community = this.getValueByKey(CONFIG_KEY_ADDRESS_COMMUNITY);
		return community;
	}

	public String getbuilding() {
		String building = this.getValueByKey(CONFIG_KEY_ADDRESS_BUILDING);
		return building;
	}

	public String getUniting() {
		String unit = this.getValueByKey(CONFIG_KEY_ADDRESS_UNIT);
		return unit;
	}

	public String getRoom() {
		return this.getValueByKey(CONFIG_KEY_ADDRESS_ROOM);
	}
	
	/*** 保存分机号 **/
	public void setExt(String ext) {
		this.saveOrUpdate(CONFIG_KEY_EXT, ext);
	}
	
	/*** 获取分机号 **/
	public String getExt() {
		String ext = this.getValueByKey(CONFIG_KEY_EXT);
		return ext;
	}
	
	public void setMicVal(int micval) {
		this.saveOrUpdate(MIC_VAL, micval+"");
	}
	public int getMicVal() {
		int micval = 0 ;
		String val = this.getValueByKey(MIC_VAL);
		// A missing key passes null to parseInt, which throws and leaves the default 0;
		// non-numeric text also leaves 0.
		try {
			micval = Integer.parseInt(val);
		} catch (Exception e) {				
		}				
		return micval;
	}
	
	public void setSpeakerGain(int gain) {
		this.saveOrUpdate(SPK_GAIN, gain+"");
	}
	public int getSpeakerGain() {
		int speakerGain = 0 ;
		String val = this.getValueByKey(SPK_GAIN);
		try {
			// As with getMicVal, a missing or non-numeric value yields 0.
			speakerGain = Integer.parseInt(val);
		} catch (Exception e) {				
		}				
		return speakerGain;
	}
}

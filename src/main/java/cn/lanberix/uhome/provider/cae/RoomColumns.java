/*
 * Column names for the room table, including a GATE_ID column also in the gate, scene and notify
 * sets, plus BaseColumns' _ID and _COUNT.
 */
package cn.lanberix.uhome.provider.cae;

import android.provider.BaseColumns;

public class RoomColumns implements BaseColumns {
	
    public static final String ROOM_ID = "ROOM_ID";
    
    public static final String EN_NAME = "EN_NAME";
    
    public static final String GATE_ID = "GATE_ID";
    
    public static final String NICK_NAME = "NICK_NAME";
    
    public static final String ATTR_FOR_MAIN = "ATTR_FOR_MAIN";
    
}

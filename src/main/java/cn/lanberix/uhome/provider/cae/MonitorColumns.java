/*
 * Column names for the monitor table, plus _ID and _COUNT from BaseColumns; Monitor and its
 * subclasses inherit them.
 */
package cn.lanberix.uhome.provider.cae;

import android.provider.BaseColumns;

public class MonitorColumns implements BaseColumns {
	
    public static final String DEVICE_ID = "DEVICE_ID";
    
    public static final String NAME = "NAME";
    
    public static final String MONITOR_ID = "MONITOR_ID";
    
    public static final String PASSWORD = "PASSWORD";
    
    public static final String IS_AUTO_ALARM = "IS_AUTO_ALARM";
    
}

/*
 * Column names for the scene table, including DEFENCE_ID and GATE_ID, plus _ID and _COUNT from
 * BaseColumns.
 */
package cn.lanberix.uhome.provider.cae;

import android.provider.BaseColumns;

public class SceneColumns implements BaseColumns {
	
    public static final String DEFENCE_ID = "DEFENCE_ID";
    
    public static final String NICK_NAME = "NICK_NAME";
    
    public static final String NAME = "NAME";
    
    public static final String GATE_ID = "GATE_ID";
    
    public static final String ICON_ID = "ICON_ID";
    
}

/*
 * Notification column names; unlike NotifyMsgColumns these are not final, so they are not
 * compile-time constants.
 */
package cn.lanberix.uhome.provider.cae;

import android.provider.BaseColumns;

public class NotifyMesColumns implements BaseColumns {

    public static String TITLE = "TITLE";

    public static String DETAIL = "DETAIL";
    
    public static String TIME = "TIME";

    public static String BE_READ = "BE_READ";
    
    public static String NEW= "NEW";

}

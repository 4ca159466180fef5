/*
 * Final column names for notification rows, including GATE_ID, plus _ID and _COUNT from
 * BaseColumns; the notify URI classes inherit them.
 */
package cn.lanberix.uhome.provider.cae;

import android.provider.BaseColumns;

public class NotifyMsgColumns implements BaseColumns {

    public static final String TITLE = "TITLE";

    public static final String DETAIL = "DETAIL";

    public static final String TIME = "TIME";

    public static final String BE_READ = "BE_READ";

    public static final String GATE_ID = "GATE_ID";

    public static final String NEW = "NEW";
}

/*
 * Column names for alarm message rows; implementing BaseColumns also brings in the standard _ID
 * and _COUNT names.
 */
package com.galdarix.uhome.videointercom.ui;

import android.provider.BaseColumns;

public class AlarmMsgColumns implements BaseColumns {

    public static final String GATE_ID = "GATE_ID";

    public static final String TIME = "TIME";
    public static final String BE_READ = "BE_READ";
    public static final String TITLE = "TITLE";
    public static final String DETAIL = "DETAIL";
    public static final String NEW = "NEW";

}

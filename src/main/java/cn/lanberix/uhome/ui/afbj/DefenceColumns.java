/*
 * Column name constants for defence records, adding id, name, visible and activated columns to
 * BaseColumns' _ID and _COUNT.
 */
package cn.lanberix.uhome.ui.afbj;

import android.provider.BaseColumns;

public class DefenceColumns implements BaseColumns{
	public static final String DEFENCE_ID = "DEFENCE_ID";
	public static final String NAME = "NAME";
	public static final String VISIBLE = "VISIBLE";
	public static final String ACTIVATED = "ACTIVATED";
}

/*
 * Column names of the defence table; FunctionGetDefense seeds DEFENCE_ID values 0 to 3, and
 * FunctionSetDefense sets ACTIVATED to 1 for one chosen id.
 */
package cn.lanberix.uhome.provider.cae;

import android.provider.BaseColumns;

//描述防线
public class DefenceColumns implements BaseColumns
{
	public static final String DEFENCE_ID = "DEFENCE_ID";//区域id，家，外出等
	public static final String NAME = "NAME";//名称
	public static final String ACTIVATED = "ACTIVATED";//是否生效
	public static final String VISIBLE = "VISIBLE";//是否可见
}

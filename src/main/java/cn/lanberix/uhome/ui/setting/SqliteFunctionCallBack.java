/*
 * Declares one callback that takes no arguments and returns nothing.
 */
package cn.lanberix.uhome.ui.setting;

public interface SqliteFunctionCallBack {
	public void callBack();
}

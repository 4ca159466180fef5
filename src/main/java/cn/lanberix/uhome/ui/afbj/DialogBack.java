/*
 * Receives the text EditDialog returns when its OK button is pressed.
 */
package cn.lanberix.uhome.ui.afbj;

public interface DialogBack {
	
	public void callback(String str);

}

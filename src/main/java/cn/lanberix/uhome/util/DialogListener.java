package cn.lanberix.uhome.util;

/**
 * Callback invoked with a string when a dialog button is clicked.
 */
public interface DialogListener {
	 void onButtonClick(String symbol);
}

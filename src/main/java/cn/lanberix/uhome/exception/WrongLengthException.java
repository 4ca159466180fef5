/*
 * Checked exception whose fixed message reports a length error.
 */
package cn.lanberix.uhome.exception;

/**
 *长度出错
 */
public class WrongLengthException extends Exception {

	public WrongLengthException() {
		super("长度出错");
	}
}

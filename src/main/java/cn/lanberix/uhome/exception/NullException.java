/*
 * Checked exception whose fixed message says the object must not be null.
 */
package cn.lanberix.uhome.exception;

/**
 * 对象不能为空
 */
public class NullException extends Exception {

	public NullException() {
		super("对象不能为空");
	}
}

/*
 * Names the login credential columns, each constant holding its own name. They match the remote,
 * local and terminal fields of AccountColumns.
 */
package cn.lanberix.uhome.provider.system;

import android.provider.BaseColumns;

/**
 * The login credential information field
 */
public class LoginColumns implements BaseColumns {

	/**
	 * Remote domain name field
	 */
	public static final String REMOTE_DOMAIN = "REMOTE_DOMAIN";
	public static final String REMOTE_USER = "REMOTE_USER";
	public static final String REMOTE_PWD = "REMOTE_PWD";
	public static final String LOCAL_GATE_IP = "LOCAL_GATE_IP";
	public static final String LOCAL_USER = "LOCAL_USER";
	public static final String LOCAL_PWD = "LOCAL_PWD";
	/**
	 * BaseColumns adds _id alongside these.
	 */
	public static final String TERMINAL_IP = "TERMINAL_IP";

}

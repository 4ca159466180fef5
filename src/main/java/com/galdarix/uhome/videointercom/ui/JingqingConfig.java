/*
 * Holds one process-wide static warning flag, false until some code sets it.
 */
package com.galdarix.uhome.videointercom.ui;

/**
 * 记录警情状态
 */

public class JingqingConfig {

	public static Boolean isWarning = false;
}

/*
 * Lazily creates one shared CaeEngine; later calls return that instance and ignore their Handler
 * argument.
 */
package cn.lanberix.uhome.cae;

import android.os.Handler;

public class CaeEngineFactory {
	private static CaeEngine instance;
	
	/**
	 * 获取CaeEngine实例对象
	 */
	public static CaeEngine getInstance(Handler caeHandler) {
		if(instance == null)
		{
			instance = new CaeEngine(caeHandler);
		}
		return instance;
	}
}

/*
 * Forwards device status reads and operations to the CaeEngine from the factory, tagging each
 * request with CaeInfo's app id and current gateway id.
 */
package cn.lanberix.uhome.provider.system;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import cn.lanberix.uhome.cae.CaeEngine;
import cn.lanberix.uhome.cae.CaeEngineFactory;
import cn.lanberix.uhome.cae.CaeInfo;

public class FunctionDevice {
	MatrixCursor cursor;
	CaeEngine engine;
	Context mContext;
	
	public FunctionDevice(Context context) {
		mContext = context;
		engine =  CaeEngineFactory.getInstance(null);
		engine.setmContext(mContext);
	}

	public Cursor getLevelLightStatuses(String devID, String[] attrNames){
		engine.send_CMD_GET_DEVICE_STATUS(CaeInfo.APPSID, CaeInfo.CURRENT_GATEID, devID, attrNames);
		return cursor;
	}
	
	 public int  exeDevice(final String[] args) {
			 // Needs at least three entries in args and sends only the first three. The method
			 // returns 0 in every case.
			 engine.send_CMD_EXECUTE_OPERATION(CaeInfo.APPSID, CaeInfo.CURRENT_GATEID, args[0], args[1], args[2]);
		return 0;
	}
}

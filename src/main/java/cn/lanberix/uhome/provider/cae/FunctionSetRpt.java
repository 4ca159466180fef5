/*
 * Sends a report-condition request for one device through a CaeEngine from CaeEngineFactory; the
 * constructor gives the engine the Context before any setDeviceRpt call.
 */
package cn.lanberix.uhome.provider.cae;

import android.content.Context;

import cn.lanberix.uhome.cae.CaeEngine;
import cn.lanberix.uhome.cae.CaeEngineFactory;
import cn.lanberix.uhome.cae.CaeInfo;

public class FunctionSetRpt{

	Context mContext;
	CaeEngine engine;
    public FunctionSetRpt(Context context) {
        mContext=context;
        engine=CaeEngineFactory.getInstance(null);
        engine.setmContext(mContext);
        
    }

    /**
     * Reads mSelectionArgs[0] as device id and [1] as attribute, so fewer than two elements throws
     * ArrayIndexOutOfBoundsException; returns 0 without checking the send.
     */
    public int setDeviceRpt(String[] mSelectionArgs) {
        String deviceID = mSelectionArgs[0];
        String deviceAttr = mSelectionArgs[1];
        String deviceMes = "shangbao";
        engine.send_SET_REPORT_CONDITION(CaeInfo.APPSID ,1 ,CaeInfo.CURRENT_GATEID ,deviceID ,deviceMes ,deviceAttr ,2 ,"0");
        return 0;
    }
}

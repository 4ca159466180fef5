/*
 * Drives a curtain device through BaseControl.basicControl, writing its on/off state and a
 * position value.
 */
package com.galdarix.ubot.control;

import com.galdarix.uhome.usdk.api.uSDKDevice;

/**
 *智能就帘布多功能控制类
 *
 */
public class CurtainControl_60 extends BaseControl {
    private final String TAG = "CurtainControl_60";

    public CurtainControl_60(uSDKDevice currentDev) {
        super(currentDev);
    }

    public void setOnOffStatus(boolean onOffStatus){
        basicControl("onOffStatus", onOffStatus, "CurtainControl_60setOnOffStatus");
    }

    public void setCurtainPos(int position){
        // Positions outside 1 to 7 are dropped with no write and no error, so a call with 0 or 8
        // sends nothing to the device.
        if (position < 1 || position > 7) {
            return;
        }
        basicControl("position", position, "CurtainControl_60setCurtainPos");
    }

}

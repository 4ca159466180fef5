/*
 * Sends light commands through BaseControl's basicControl, passing the class tag joined directly
 * to the method name as the third argument.
 */
package com.galdarix.ubot.control;

import com.galdarix.uhome.usdk.api.uSDKDevice;

public class LightControl_60 extends BaseControl {
    private final String TAG = "LightControl_60";

    public LightControl_60(uSDKDevice device) {
        super(device);
    }

    public void setOnOffStatus(boolean status) {
        basicControl("onOffStatus", status, TAG
                + "setOnOffStatus");
    }

    /**
     * A brightness outside 1 to 7 is dropped without any call.
     */
    private void setBrightness(int value) {
        if (value >= 1 && value <= 7) {
            basicControl("brightness", value, TAG
                    + "setBrightness");
        }
    }
}

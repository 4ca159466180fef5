/*
 * Converts a device state notification into a DeviceStatus2 value. It passes that value, with the
 * module, device id and error number, to NotifyDispatcher for delivery to listeners, then logs it.
 */
package com.galdarix.uhome.control.base.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.device.DeviceStatus2;
import com.galdarix.uhome.control.base.json.notify.DeviceStateNotify;
import com.galdarix.uhome.usdk.base.json.BasicNotify;
import com.galdarix.uhome.usdk.base.notify.BaseNotifyHandler;

public class StateNotifyHandler extends BaseNotifyHandler {
    @Override
    protected void handleNotify(BasicNotify notify) {
        // A notification that is not the state subtype makes this cast throw ClassCastException.
        DeviceStateNotify stateNotify = (DeviceStateNotify) notify;
        // Listeners receive only the parsed status, not the raw state value.
        DeviceStatus2 statusConst = DeviceStatus2.parse(stateNotify.getState());
        NotifyDispatcher.getInstance().dispatchState(stateNotify.getModule(),
                stateNotify.getDevId(), statusConst, stateNotify.getErrNo());
        uSDKLogger.d("%s notify device %s state msg %s", stateNotify.getModule(),
                stateNotify.getDevId(), new Object[]{statusConst});
    }
}

/*
 * Unpacks a configuration-progress notify into its serial number, state and error code. It logs
 * the notify, then hands the three values to ConfigProcessHub, which passes them to the listeners.
 */
package com.galdarix.uhome.ble.user.notifier;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.ble.user.json.notify.BleConfigProcessNotify;
import com.galdarix.uhome.usdk.base.json.BasicNotify;
import com.galdarix.uhome.usdk.base.notify.BaseNotifyHandler;

public class ConfigProcessNotifyHandler extends BaseNotifyHandler {

    @Override
    protected void handleNotify(BasicNotify msg) {
        // The cast requires a BleConfigProcessNotify; any other BasicNotify throws
        // ClassCastException.
        BleConfigProcessNotify notify = (BleConfigProcessNotify) msg;
        int sn = notify.getSn();
        int state = notify.getState();
        int error = notify.getError();

        uSDKLogger.d("BLE", "USER", "ble notify config process msg %s", notify);

        ConfigProcessHub.getInstance().dispatchConfigProcess(sn, state, error);
    }
}

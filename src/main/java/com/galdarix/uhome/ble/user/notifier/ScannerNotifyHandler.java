/*
 * Filters scanner notifies. Only a notify whose configurable and selfBound flags both equal 1
 * reaches ScannerHub as a device-found event; every other notify is logged as a warning and
 * dropped.
 */
package com.galdarix.uhome.ble.user.notifier;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.ble.user.json.notify.BleScannerNotify;
import com.galdarix.uhome.usdk.base.json.BasicNotify;
import com.galdarix.uhome.usdk.base.notify.BaseNotifyHandler;

public class ScannerNotifyHandler extends BaseNotifyHandler {

    @Override
    protected void handleNotify(BasicNotify msg) {

        BleScannerNotify notify = (BleScannerNotify) msg;
        uSDKLogger.d("BLE", "USER", "notify Scanner device update msg %s", notify);

        // A null notify also takes the else branch. With configurable 1 and selfBound 0, the
        // method returns at the inner check without dispatching.
        if (notify != null && notify.getConfigurable() == 1) {

            if (notify.getSelfBound() != 1) {
                uSDKLogger.w("SelfBound != 1, so give up %s", notify);
                return;
            }

            ScannerHub.getInstance().dispatchDeviceFound(notify.getBleDevId(), notify.getBleName(), notify.getWifiMac(), notify.getTypeMain(), notify.getTypeMinor());
        } else {
            uSDKLogger.w("Configurable != 1, so give up %s", notify);
        }

    }
}

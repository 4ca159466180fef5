/*
 * Waits for the acked device to appear in search results and then completes a LinearActuator with
 * it. run creates the listener and registers it in a one-slot array shared with SmartLinkBindTask,
 * which removes it after the wait. When a device matches, onDeviceFound fills the shared
 * CallResult and hands it to actuator.setResult, which ends the caller's wait early.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.uhome.search.api.DeviceListener2;
import com.galdarix.uhome.search.service.SearchService;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst;
import com.galdarix.uhome.usdk.base.api.CallResult;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;

class SeedSearchTask implements Runnable {

    /**
     * A one-element array so that the listener created inside run can be read and removed by the
     * caller once the actuator returns.
     */
    final DeviceListener2[] listenerHolder;

    final SmartLinkBindTask.SeedMatcher seed;

    final CallResult result;

    final LinearActuator actuator;

    final SmartLinkBindTask outer;

    SeedSearchTask(final SmartLinkBindTask outer, final DeviceListener2[] listenerHolder, final SmartLinkBindTask.SeedMatcher seed,
                   final CallResult result, final LinearActuator actuator) {
        this.outer = outer;
        this.listenerHolder = listenerHolder;
        this.seed = seed;
        this.result = result;
        this.actuator = actuator;
    }

    @Override
    public void run() {
        // The slot is filled before the listener is registered, so the caller always finds the
        // same listener that was added.
        listenerHolder[0] = new SeedSearchListener(this);
        SearchService.getInstance().addListener(listenerHolder[0]);
    }

    final void onDeviceFound(DeviceInfo deviceInfo) {
        uSDKError systemError = ErrorConst.RET_USDK_OK.toError();

        // If enhancement yields null, the result still gets the device IDs and scm, but its error
        // code becomes ERR_INTERNAL.
        uSDKDevice device = uSDKDeviceManager.getSingleInstance().enhanceDevice(deviceInfo, uSDKDeviceNetTypeConst.NET_LOCAL);

        if (device == null) {
            systemError.setCode(ErrorConst.ERR_INTERNAL.getErrorId());
        }
        outer.setDeviceIds(deviceInfo.getDeviceId(), deviceInfo.getUplusId());
        uSDKLogger.d("onConfigSuccess smlk by device update or add device " + device);
        result.setError(systemError);
        result.setData(device);
        // Stored as a string so sendSmartLinkTrace can read it back with a String cast.
        result.putExtra("scm", "" + deviceInfo.getScm());
        //搜索到了设备，就可以结束了
        actuator.setResult(result);
    }
}

/*
 * Represents one device that is driven through the shared NoumenonControlService. Each operation
 * becomes a service call keyed by the device id, with an empty string as the public id. The public
 * constructor initialises the service and registers the device under its id; connectDevice and
 * disconnectDevice later look it up by that id to change its connected flag. destroy unregisters
 * the device only from inside the disconnect callback. Sub-devices reuse the parent's ids without
 * registering, and reads, writes and controls carry the sub-device indexes kept by the base class.
 */
package com.galdarix.uhome.control.noumenon.device;

import android.content.Context;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.device.AbsControlDevice;
import com.galdarix.uhome.control.base.device.BindInfoCallback;
import com.galdarix.uhome.control.base.device.ControlArgument;
import com.galdarix.uhome.control.base.device.NetworkQualityInfo;
import com.galdarix.uhome.control.base.service.BaseControlService;
import com.galdarix.uhome.control.noumenon.servicve.NoumenonControlService;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;

import java.util.ArrayList;

/**
 * Noumenon device entity class, with device properties and operations.
 */
public class NoumenonDevice extends AbsControlDevice {

	/**
	 * Each instance gets the same process-wide service from hasAppCredentials, so device
	 * registrations and connection state are held in one place.
	 */
	private NoumenonControlService controlService = NoumenonControlService.hasAppCredentials();

    public NoumenonDevice(Context context, String devId, String uplusId) {
        super(devId, uplusId);
        // The service loads its profile only while its context is still unset, so later devices
        // skip that work. Registering must come before connect, because connectDevice answers
        // ERR_USDK_DEVICE_NOT_FOUND for an unknown id.
        controlService.init(context);
        controlService.registerDevice(devId, this);
    }
    
    /**
     * 用于创建子设备.
     * 
     * @param parentDevice
     */
    private NoumenonDevice(NoumenonDevice parentDevice) {
        // Copies only the parent's two ids and neither initialises nor registers with the service,
        // so a sub-device is never registered under its own entry.
        super(parentDevice.getDevId(), parentDevice.getUplusId());
    }
    
	/**
	 * Sends a disconnect through disconnect(), then drops the device from the service.
	 */
	@Override
	public void destroy() {
		disconnect(new ErrorCallback() {
			@Override
			public void onError(ErrorConst errorConst) {
				if(errorConst != ErrorConst.RET_USDK_OK) {
					uSDKLogger.e("destroy device<id=%s> first call disConnect, but disConnect fail<err id=%d>!!", getDevId(), errorConst.getErrorId());
				}

				// Runs after disconnectDevice has reported, whether the result was RET_USDK_OK or
				// an error such as ERR_USDK_DEVICE_NOT_FOUND.
				controlService.unregisterDevice(getDevId());
			}
		});
	}
    
    /**
     * createSubDevice
     * 
     * @param parentDevice
     * @param subIndex
     * @return subDevice
     */
    public NoumenonDevice createSubDevice(NoumenonDevice parentDevice, int subIndex) {
        // The ids come from parentDevice rather than from this; initSubDevice then receives
        // subIndex.
        NoumenonDevice subDevice = new NoumenonDevice(parentDevice);
        subDevice.initSubDevice(subIndex);
        return subDevice;
    }
    
	@Override
	public void connect(boolean needPropertyReport, ErrorCallback callback) {
		// On this branch the call only logs and returns, and the callback is not invoked.
		if(isSubDevice()) {
			uSDKLogger.d("NoumenonDevice<%s>　sub<id:%d> device can not subscribe!", getDevId(), getDeviceInfo().getDeviceId());
		} else {
			uSDKLogger.d("NoumenonDevice<%s>　connect ...", getDevId());
			// The service sends a type 0 request for any registered id, even one already marked
			// connected, and reports back on the main-thread queue.
			controlService.connectDevice(getDevId(), needPropertyReport, callback);
		}
	}

	@Override
	public void disconnect(ErrorCallback callback) {
		uSDKLogger.d("NoumenonDevice<%s>　disConnect ...", getDevId());
		controlService.disconnectDevice(getDevId(), callback);
	}

	@Override
	public BaseControlService getControlService() {
		return controlService;
	}

	@Override
	public void queryProperty(String property, int timeout, Trace diTrace, ICallback<String> callback) {
		uSDKLogger.d("NoumenonDevice<%s>　readAttribute <%s>", getDevId(), property);
        // The base class supplies the sub-device indexes, and they travel with the request; the
        // same is done for writes below.
        ArrayList<Integer> subDeviceIds = getSubDeviceIds();
		controlService.readAttribute(getDevId(), "", property, timeout, diTrace, subDeviceIds, callback);
	}

	@Override
	public void writeProperty(String property, String value, int timeout, Trace trace, ErrorCallback callback) {
		uSDKLogger.d("NoumenonDevice<%s>　writeAttribute <%s>", getDevId(), property);
        ArrayList<Integer> subDeviceIds = getSubDeviceIds();
		controlService.writeAttribute(getDevId(), "", property, value, timeout, trace, subDeviceIds, callback);
	}

	@Override
	public void sendControl(String operation, ArrayList<ControlArgument> args, int timeout, Trace trace, ErrorCallback callback) {
		uSDKLogger.d("NoumenonDevice<%s> execDeviceOperation <%s> args <%s>", getDevId(), operation, args);
        // args passes through fillSubDeviceArgs before that same list is handed to the service.
        fillSubDeviceArgs(args);
		controlService.execOperation(getDevId(), "", operation, args, timeout, trace, callback);
	}
	
	@Override
	public void sendControlWithTraceName(String operation, ArrayList<ControlArgument> args, int timeout, Trace diTrace, String dataId, ErrorCallback callback) {
		uSDKLogger.d("NoumenonDevice<%s> execDeviceOperation <%s> args <%s>", getDevId(), operation, args);
        fillSubDeviceArgs(args);
		this.controlService.execOperationWithTrace(getDevId(), "", operation, args, timeout, diTrace, dataId, callback);
	}

	@Override
	public void queryBindInfo(String deviceInfo, boolean isNeedTrace, TraceNode node, BindInfoCallback callback) {
		// Only the device id, trace flag and node are forwarded; deviceInfo is not, and the
		// service always answers ERR_USDK_NOT_SUPPORT.
		this.controlService.getDeviceBindInfo(getDevId(), null, 0, null, 0, null, isNeedTrace, node, callback);
	}

	@Override
	public void connectGateway(String addr, int type, ErrorCallback callback) {
		// addr and type are not used; the callback later receives ERR_USDK_DEVICE_NOT_LOCAL on the
		// main-thread queue.
		this.controlService.disconnectLocal(callback);

	}

	@Override
	public void queryNetworkQuality(int timeout, Trace diTrace, ICallback<NetworkQualityInfo> callback) {
	    controlService.queryNetworkQuality(getDevId(), timeout, diTrace, callback);
	}

	@Override
	public String toString() {
		return "NoumenonDevice{" + super.toString() + "mControlService=" + controlService + "}";
	}
}

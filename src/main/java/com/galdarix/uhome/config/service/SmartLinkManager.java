/*
 * Entry point for smart-link configuration. A status flag allows one run at a time, the broadcast
 * timeout is capped at MAX_TXTIMEOUT, and the native start result from SmartConfigService is
 * converted to a uSDKError. Results return synchronously, with no wait for a device reply.
 * stopSmartConfig asks the service to stop and frees the slot only when that succeeds.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.config.json.ConfigProtocol;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.util.ListUtils;

import java.util.List;

/**
 *
 * SmartLink配置入口类
 *
 */
public class SmartLinkManager {
	/**
	 * Upper bound for txtimeout; larger values are clamped, so 90 becomes 60.
	 */
	public static final int MAX_TXTIMEOUT = 60;
	private SmartConfigService smartConfigService;

	private enum SmartLinkStatus {
		SMART_LINK_STATUS_NOT_STARTED,
		SMART_LINK_STATUS_REQUEST_SERVER
	}

	private volatile SmartLinkStatus status;

	private synchronized SmartLinkStatus getStatus() {
		return status;
	}

	private synchronized void setStatus(SmartLinkStatus mConfigStatus) {
		status = mConfigStatus;
	}

	private static class InstanceHolder {
		private static SmartLinkManager INSTANCE= new SmartLinkManager();
	}

	public static SmartLinkManager getInstance(){
		return InstanceHolder.INSTANCE;
	}

	private SmartLinkManager() {
		smartConfigService = SmartConfigService.getInstance();
		ConfigProtocol.registerSmartlink();
		setStatus(SmartLinkStatus.SMART_LINK_STATUS_NOT_STARTED);
	}

	/**
	 * isSecurity is passed as 1 or 0. A native result of 0 gives RET_USDK_OK, and any other value
	 * gives ERR_INTERNAL with the reason "ret = <n>", for example "ret = -5".
	 */
	public uSDKError configDeviceBySmartLink(String ssid,String bssid,String password,String devId, List<String> typeIdList, boolean isSecurity, int seedId,int txtimeout){
		// Check and claim happen under one lock, so only one caller can move status out of
		// NOT_STARTED.
		synchronized (this) {
			if (getStatus() != SmartLinkStatus.SMART_LINK_STATUS_NOT_STARTED) {
				uSDKLogger.e("CFG&BD","SMLK", "SmartLink error, error id is <%d>",ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.getErrorId());
				return ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.toError();
			}
			setStatus(SmartLinkStatus.SMART_LINK_STATUS_REQUEST_SERVER);
		}
		uSDKLogger.i("CFG&BD","SMLK", "configDeviceBySmartLink begin......");
		if (txtimeout > MAX_TXTIMEOUT) txtimeout = MAX_TXTIMEOUT;
		int ret = smartConfigService.startSmartConfig(ssid, bssid, password, devId, ListUtils.toArrayList(typeIdList),  isSecurity ? 1 : 0, seedId, txtimeout);
		uSDKLogger.i("CFG&BD","SMLK", "configDeviceBySmartLink end ......ret = %d", ret);
		uSDKError error=ErrorConst.RET_USDK_OK.toError();
		if(ret!=0) {
			error=ErrorConst.ERR_INTERNAL.toError();
			error.setFailureReason("ret = "+ret);
		}
		if(!error.equals(ErrorConst.RET_USDK_OK)) setStatus(SmartLinkStatus.SMART_LINK_STATUS_NOT_STARTED);
		return error;
	}

	public uSDKError stopSmartConfig() {
		uSDKError error;
		// When idle, it reports success without calling native code.
		if(getStatus() == SmartLinkStatus.SMART_LINK_STATUS_NOT_STARTED){
			error = ErrorConst.RET_USDK_OK.toError();
			return error;
		}
		int ret = smartConfigService.stopSmartConfig();
		// A nonzero stop result keeps the slot claimed, and that result is mapped through
		// getErrorConstById.
		if(ret == 0){
			setStatus(SmartLinkStatus.SMART_LINK_STATUS_NOT_STARTED);
		}
		error = ErrorConst.getErrorConstById(ret).toError();
		return error;
	}
}

/*
 * Runs named operations on one uSDKDevice fixed at construction. ExecOperation passes the name and
 * argument list to the device's execOperation along with the value 10, logs the result and relays
 * it to an optional caller callback.
 */
package com.galdarix.ubot.control;

import android.os.Message;

import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKArgument;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

import java.util.List;

/**
 *使用SDK提供的方法执行操作
 */
public class UsdkExecOperationUtil {

	private uSDKDevice currentDevice;
	
	/**
	 * The device is stored as given and used for every later ExecOperation call.
	 */
	public UsdkExecOperationUtil(uSDKDevice huSDKDevice){
		currentDevice = huSDKDevice;
	}

	public void ExecOperation(String name,List<uSDKArgument> send_Argument,
			final IuSDKCallback iuSDKCallback){
		// The result is logged and passed on to the caller's callback. Only the
		// failure branch calls ProcessUtil.closeProcessDialog.
		currentDevice.execOperation(name, send_Argument, 
				10,
				new IuSDKCallback() {
			
			@Override
			public void onCallback(uSDKErrorConst result) {
				if (result == uSDKErrorConst.RET_USDK_OK) {
					LogUtil.e("openButton", "发送ok:"+result.toString());
					Message msg = new Message();
					msg.what=1;
				} else {
					LogUtil.e("openButton","发送fail:"+result.toString());
					ProcessUtil.closeProcessDialog();
				}
				// A null callback is allowed; the result is then only logged.
				if (iuSDKCallback != null) {
					iuSDKCallback.onCallback(result);
				}
			}
		});
		
	}
}

/*
 * Passes results from the request clients to the current CmdHandleListener, choosing the callback
 * by the type code. Code 20000 goes to the all-camera list, 4 to the camera list, 5 to camera info
 * and 6 to playback. Other codes are dropped. A result of 1 passes the data cast to the type that
 * callback expects, with an empty message. Any other result passes null data and MessageCodec's
 * error text for that code.
 */
package com.valvovio.sdk;

import app.net.msg.MessageCodec;
import app.net.msg.ResultCallback;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 响应SDK返回的结果
 */
final class CmdResultDispatcher implements ResultCallback {
	/**
	 * Kept instead of the listener itself, so a listener set or replaced after a request was sent
	 * still gets its answer.
	 */
	private CmdDispose cmdDispose;
	
	CmdResultDispatcher(CmdDispose dispose){
		cmdDispose = dispose;
	}

	@Override
	public final void onResult(int type, int cmdType, int result, Object data) {
		switch (type) {
		case 20000: // 所有摄像头列表
			// When no listener is set the result is discarded and is not kept for later.
			if (cmdDispose.cmdHandleListener != null){
				if (result == 1){
					cmdDispose.cmdHandleListener.onGetAllCameraListRet(result, (HashMap)data, "");
				}else{
					cmdDispose.cmdHandleListener.onGetAllCameraListRet(result, null, MessageCodec.getErrorMessage(result));					
				}
			}
			break;
		case 4: // 摄像头列表
			if (cmdDispose.cmdHandleListener != null){
				if (result == 1){
					cmdDispose.cmdHandleListener.onGetCameraListRet(result, (LinkedList)data, "");
				}else{
					cmdDispose.cmdHandleListener.onGetCameraListRet(result, null, MessageCodec.getErrorMessage(result));					
				}
			}
			break;
		case 5: // 摄像头信息
			if (cmdDispose.cmdHandleListener != null){
				if (result == 1){
					cmdDispose.cmdHandleListener.onCameraInfoRet(result, (CameraInfo)data, "");
				}else{
					cmdDispose.cmdHandleListener.onCameraInfoRet(result, null, MessageCodec.getErrorMessage(result));					
				}
			}
			break;
		case 6: // 回放
			if (cmdDispose.cmdHandleListener != null){
				if (result == 1){
					cmdDispose.cmdHandleListener.onPlaybackRet(result, (PlaybackInfo)data, "");
				}else{
					cmdDispose.cmdHandleListener.onPlaybackRet(result, null, MessageCodec.getErrorMessage(result));					
				}
			}
			break;
		default:
			break;
		}
	}
}

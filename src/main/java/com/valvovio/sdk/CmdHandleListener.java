package com.valvovio.sdk;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * In every callback errCode 1 means success and carries data. For any other code the data argument
 * is null and infomation holds MessageCodec's error text.
 */
public interface CmdHandleListener {
	/**
	 * 获取所有摄像头的信息返回
	 * @param errCode			结果码【1：成功】
	 * @param nodeList	结果数据集合
	 * @param infomation		错误信息，成功时为空串
	 */
	public void onGetAllCameraListRet(int errCode,HashMap nodeList,String infomation);
	/**
	 * 获取摄像头列表返回
	 * @param errCode			结果码【1：成功】
	 * @param nodeList	结果数据集合
	 * @param infomation		错误信息，成功时为空串
	 */
	public void onGetCameraListRet(int errCode,LinkedList nodeList,String infomation);
	/**
	 * 获取摄像头信息返回
	 * @param errCode			结果码【1：成功】
	 * @param cameraInfo	摄像头信息
	 * @param infomation		错误信息，成功时为空串
	 */
	public void onCameraInfoRet(int errCode,CameraInfo cameraInfo,String infomation);
	/**
	 * 获取回放返回
	 * @param errCode			结果码【1：成功】
	 * @param playbackInfo	回放信息
	 * @param infomation		错误信息，成功时为空串
	 */
	public void onPlaybackRet(int errCode,PlaybackInfo playbackInfo,String infomation);
	/**
	 * 用户登录返回
	 * @param errCode			结果码【1：成功】
	 * @param nodeList	结果数据集合
	 * @param infomation		错误信息，成功时为空串
	 */
	public void onLoginRet(int errCode,LinkedList nodeList,String infomation);

}

package com.valvovio.sdk;

/**
 * 视频播放状态监听接口
 */
public interface PlayListener {
	/**
	 * 播放成功
	 */
	void OnPlaySuccess();

	/**
	 * 播放失败
	 */
	void OnPlayFailed();
}

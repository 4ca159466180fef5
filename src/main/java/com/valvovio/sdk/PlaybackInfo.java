/*
 * Carries the answer to a playback request: a playback ID, a relay IP and port, and a time-range
 * string. CmdResultDispatcher passes it to onPlaybackRet when the request succeeds. It only stores
 * and returns values.
 */
package com.valvovio.sdk;

import java.io.Serializable;

/**
 *	回放基本信息类
 *
 */
public class PlaybackInfo implements Serializable {
	private String playbackId;
	/** 中转设备IP*/
	private String transpondIP;
	private int transpondPort;
	/**
	 * Kept as the text it was given, since nothing here parses or checks the time range.
	 */
	private String timeQuantum;
	
	/**
	 * 获取回放ID
	 * @return
	 */
	public String getPlaybackId() {
		return playbackId;
	}
	/**
	 * 回放时间片段
	 * @return
	 */
	public String getTimeQuantum() {
		return timeQuantum;
	}
	
	/**
	 * 获取中转设备IP
	 * @return
	 */
	public String getTranspondIP() {
		return transpondIP;
	}
	
	/**
	 * 获取中转设备端口
	 * @return
	 */
	public int getTranspondPort() {
		return transpondPort;
	}
	
	public void setPlaybackId(String playbackId) {
		this.playbackId = playbackId;
	}
	
	public void setTimeQuantum(String timeQuantum) {
		this.timeQuantum = timeQuantum;
	}
	
	public void setTranspondIP(String ip) {
		transpondIP = ip;
	}
	
	public void setTranspondPort(int port) {
		transpondPort = port;
	}
}

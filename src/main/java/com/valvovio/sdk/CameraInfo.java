/*
 * Carries the answer to a camera-information request: an int status, a relay IP and port, and a
 * string flag. CmdResultDispatcher hands it to onCameraInfoRet when the request succeeds. Its
 * members only store and return values, with no checks.
 */
package com.valvovio.sdk;

/**
 *	设备基本信息类
 *
 */
public class CameraInfo {
	/**
	 * Starts at 0 until setStatus is called, and nothing in this class gives the value a meaning.
	 */
	private int status = 0;
	/**中转设备IP*/
	private String transpondIP;
	/**中转设备端口*/
	private int transpondPort;
	/**中转设备是否为当前设备*/
	private String transpondStatus;
	
	/**
	 * 获取状态
	 * @return
	 */
	public int getStatus() {
		return status;
	}
	
	/**
	 *  获取中转设备IP
	 * @return
	 */
	public String getTranspondIP() {
		return transpondIP;
	}
	
	/**
	 *  获取中转设备端口
	 * @return
	 */
	public int getTranspondPort() {
		return transpondPort;
	}
	
	/**
	 * 获取中转设备是否为当前设备
	 * @return
	 */
	public String getTranspondStatus() {
		return transpondStatus;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setTranspondIP(String ip) {
		transpondIP = ip;
	}
	
	public void setTranspondPort(int port) {
		transpondPort = port;
	}
	
	public void setTranspondStatus(String status) {
		transpondStatus = status;
	}
}

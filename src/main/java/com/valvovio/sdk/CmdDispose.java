/*
 * Acts as the single entry point that sends remote requests through the app.net.msg clients and
 * routes their answers to one CmdHandleListener. The list, info and playback clients share one
 * CmdResultDispatcher, which reads the listener at the moment a result arrives. Login runs
 * separately on its own ControlClient with a LoginCallback, and a non-null loginTask marks a login
 * in progress. Call setCmdHandleListener before userLogin, because without a listener the login is
 * ignored. userLogout tears down the heartbeat, connection and session and drops the instance.
 */
package com.valvovio.sdk;

import app.net.msg.CommandClient;
import app.net.msg.ControlClient;
import app.net.msg.HeartbeatClient;
import app.net.msg.MessageCodec;
import app.net.msg.NodeLoader;
import app.net.msg.RegisterClient;
import app.net.msg.ResultCallback;
import app.socket.ConnectionManager;
import app.stream.SessionManager;

/**
 *SDK入口类,用于远程配置业务分发与管理
 *
 */
public class CmdDispose {
	private static CmdDispose object = null;
	private RegisterClient playbackRequest;
	private NodeLoader allCameraListRequest ;
	private CommandClient cameraInfoRequest ;
	private ResultCallback resultListener;
	ControlClient loginTask;
	CmdHandleListener cmdHandleListener;
	
	private CmdDispose(){
		loginTask = null;
		cameraInfoRequest = new CommandClient();		//get camera 's infomation
		allCameraListRequest = new NodeLoader();		//get all camera list
		playbackRequest = new RegisterClient();			//get playback infomation;
		
		resultListener =  new CmdResultDispatcher(this);
	}
	
	/**
	 * 获取类的单例
	 * @return
	 */
	public static CmdDispose getInstance(){
		// The field is null at first and again after userLogout, so the next call builds new
		// clients and a new dispatcher. A listener set on the old instance does not carry over.
		if (object == null){
			object = new CmdDispose();
		}
		
		return object;
	}
	
	/**
	 * 获取所有摄像头列表
	 */
	public void getAllCameraList(){
		allCameraListRequest.setCallback(resultListener);
		allCameraListRequest.loadNodes();
	}
	
	/**
	 * 获取摄像头信息
	 */
	public void getCameraInfo(String cameraId){
		cameraInfoRequest.setCallback(resultListener);
		cameraInfoRequest.sendCommand(cameraId);
	}
	
	/**
	 * 获取摄像头列表
	 * @param sNodeId
	 * @return 本次请求的命令序号
	 */
	public int getCameraList(String sNodeId) {
		// Unlike the other requests, this one builds and sends the message here. A fresh sequence
		// number from SessionManager is registered with the CommandClient before sending, so the
		// callback is in place when a reply with that number comes back. The number is returned so
		// the caller can match the reply.
		cameraInfoRequest.setCallback(resultListener);
		CommandClient rq = cameraInfoRequest;
		int nCmdId = SessionManager.getInstance().nextSequence();
		ConnectionManager.getInstance().addCallback(nCmdId, rq);
		byte[] pMsg = MessageCodec.buildNodeQuery(sNodeId, nCmdId);
		ConnectionManager.getInstance().send(pMsg);
		return nCmdId;
	}
	
	/**
	 * 回放
	 * @param cameraId
	 * @param startTime
	 * @param endTime
	 */
	public void playback(String cameraId,String startTime,String endTime){
		playbackRequest.setCallback(resultListener);
		playbackRequest.register(cameraId,startTime,endTime);
	}
	
	/**
	 * 设置命令结果回调接口
	 * @param listener
	 */
	public void setCmdHandleListener(CmdHandleListener listener) {
		this.cmdHandleListener = listener;
	}
	
	/**
	 * 用户登录
	 * @param sUser
	 * @param sPwd
	 */
	public void userLogin(String sUser,String sPwd){
		// Does nothing when a login is already running or no listener is set, since LoginCallback
		// reports every outcome through the listener.
		if ((loginTask == null) && cmdHandleListener != null){
			ControlClient task = new ControlClient();
			task.setCallback(new LoginCallback(this, sUser, sPwd));
			// Stored before fetchServerList so LoginCallback can reach the task even if its first
			// result comes back during that call.
			loginTask = task;
			task.fetchServerList();
		}
	}
	
	/**
	 * 用户注销
	 */
	public void userLogout(){
		HeartbeatClient.getInstance().stop();
		ConnectionManager.getInstance().disconnect(true);
		SessionManager.getInstance().clear();
		// Clearing the singleton means the next getInstance starts with no listener and no login
		// task.
		object = null;
	}
}

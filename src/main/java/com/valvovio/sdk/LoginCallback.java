/*
 * Runs the three-step login chain begun by CmdDispose.userLogin. The server-list step stores
 * Settings and calls login. The channel step stores the channel index and calls queryDevice. The
 * device-list step stores the list, starts the heartbeat with the same credentials and reports
 * success. Failure at any step clears loginTask and reports through the listener, so another
 * userLogin can start.
 */
package com.valvovio.sdk;

import app.net.msg.HeartbeatClient;
import app.net.msg.MessageCodec;
import app.net.msg.ResultCallback;
import app.stream.IndexHolder;
import app.stream.SessionManager;
import app.stream.Settings;

import java.util.LinkedList;

/**
 * 用户登录
 */
final class LoginCallback implements ResultCallback {
	private CmdDispose cmdDispose;
	private final String userName;
	private final String password;
	
	LoginCallback(CmdDispose dispose,String userName,String password){
		cmdDispose = dispose;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public final void onResult(int type, int cmdType, int result, Object data) {
		switch (type) {
		case 100: // 服务器信息返回，继续登录
			// This step counts 0 as success, while the channel and device steps count 1. A failure
			// passes the server's own code through.
			if (result == 0) {
				Settings cfg = (Settings) data;
				SessionManager.getInstance().setInfo(cfg);
				this.cmdDispose.loginTask.login(userName, password);
			} else {
				this.cmdDispose.loginTask = null;
				this.cmdDispose.cmdHandleListener.onLoginRet(result, null, MessageCodec.getErrorMessage(result));
			}
			break;
		case 3: // 设备列表返回，登录完成
			if (result == 1) {
				SessionManager.getInstance();
				SessionManager.getInstance();
				SessionManager.getInstance().setItems((LinkedList)data);
				// Start heartbeat handshake
				HeartbeatClient.getInstance().start(userName, password);
				// Reports a fixed 1 with the same list that was just stored in the session.
				this.cmdDispose.cmdHandleListener.onLoginRet(1, (LinkedList)data, "");
			}else{
				// Any failure at this step is reported as -601, whatever result the server gave.
				this.cmdDispose.cmdHandleListener.onLoginRet(-601, null, MessageCodec.getErrorMessage(-601));		
			}
			// Cleared on both outcomes, which ends the chain.
			this.cmdDispose.loginTask = null;
			break;
		case 2: // 登录返回通道信息，继续查询设备
			// A success result with null data is treated as a failure, because the channel index
			// is needed before querying devices.
			if (result == 1 && data != null) {
				IndexHolder idx = (IndexHolder) data;
				SessionManager.getInstance().setChannel(idx.getValue());
				SessionManager.getInstance();
				this.cmdDispose.loginTask.queryDevice();
			} else {
				this.cmdDispose.loginTask = null;
				// Any failure here is reported as -600.
				this.cmdDispose.cmdHandleListener.onLoginRet(-600, null, MessageCodec.getErrorMessage(-600));
			}
			break;
		default:
			break;
		}
	}
}

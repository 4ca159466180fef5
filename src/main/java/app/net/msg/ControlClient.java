/*
 * Starts device login, device-info query and media-server lookup, each on its own thread. Login
 * and device query register this client for reply id 2 or 3 and put a fresh semaphore under that
 * id before starting the task that sends and waits. The server list comes back by HTTP as
 * onResult(100, ...).
 */
package app.net.msg;

import app.socket.ConnectionManager;

import java.util.concurrent.Semaphore;

/**
 * 用户设备登录查询
 */

public final class ControlClient extends MessageCodec {

    public ControlClient() {
    }
    

    /**
     * 设备登录
     * @param cameraID 摄像头ID
     * @param cameraKey 摄像头密钥
     */
    public final void login(String cameraID, String cameraKey) {
        
        ConnectionManager.getInstance().addCallback(2, this);
        pendingRequests.put(2,new Semaphore(0));
        new Thread(new LoginTask(this,cameraID,cameraKey )).start();
    }

    public final void fetchServerList() {
        new Thread(new ServerQueryTask(this)).start();
    }



    public final void queryDevice() {
        ConnectionManager.getInstance().addCallback(3, this);
        pendingRequests.put(3, new Semaphore(0));
        new Thread(new DeviceInfoTask(this)).start();
    }

}

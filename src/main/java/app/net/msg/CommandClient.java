/*
 * Sends a media-service command off the caller's thread: it registers itself for reply id 5, arms
 * a fresh zero-permit semaphore under that id, then starts a CommandTask.
 */
package app.net.msg;

import app.socket.ConnectionManager;

import java.util.concurrent.Semaphore;

/**
 * 控制指令客户端
 * 
 * <p>通过统一连接发送媒体服务命令，响应通过 ResultCallback 回调。
 */
public final class CommandClient extends MessageCodec {

    /**
     * 发送媒体服务命令
     * @param command 命令内容
     */
    public final void sendCommand(String command) {
        ConnectionManager.getInstance().addCallback(5, this);
        pendingRequests.put(5, new Semaphore(0));
        new Thread(new CommandTask(this, command)).start();
    }
}

/*
 * Keeps the signalling connection logged in through one shared instance. start() records the login
 * values and launches a HeartbeatThread, which reads running, host, port, lastActivity and
 * needsReconnect directly from this object. Replies that come back through onResult either refresh
 * lastActivity or release the login semaphore the thread waits on.
 */
package app.net.msg;

import java.util.concurrent.Semaphore;

/**
 * 心跳客户端 — 独立线程维护信令长连接
 *
 * <p>发送登录和心跳报文维持在线，管理断线重连。
 */
public final class HeartbeatClient extends MessageCodec {

    private static HeartbeatClient instance;

    public static HeartbeatClient getInstance() {
        if (instance == null) {
            instance = new HeartbeatClient();
        }
        return instance;
    }

    /**
     * 心跳线程 — 每15秒发心跳，断线自动登录
     */
    private HeartbeatThread thread = null;

    /** 运行标志 */
    boolean running = true;

    /** 登录凭据 */
    String host;
    String port;

    /** 上次心跳/通知时间 */
    long lastActivity;

    /** 断线重连标志 */
    boolean needsReconnect = false;

    public final void start(String host, String port) {
        this.host = host;
        this.port = port;
        this.running = true;
        // A thread is created only when none exists. stop() clears the field, so start() after
        // stop() launches a new thread, while repeated start() calls only update the values.
        if (this.thread == null) {
            this.thread = new HeartbeatThread(this);
            this.thread.start();
        }
    }

    public final void stop() {
        this.running = false;
        if (this.thread != null) {
            this.thread.interrupt();
            this.thread = null;
        }
    }

    /** 信令回调 */
    @Override
    public final void onResult(int what, int result, int ext, Object data) {
        switch (what) {
            case 0:
            case 1: // 心跳响应
                this.lastActivity = System.currentTimeMillis();
                break;
            case 2: // 登录响应
                if (ext == 1) {
                    ((Semaphore) this.pendingRequests.get(2)).release();
                }
                break;
        }
    }
}

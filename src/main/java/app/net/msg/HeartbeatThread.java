/*
 * Loops about once a second while the owner's running flag holds. Each pass reconnects if the link
 * is down, re-sends login after a reconnect, sends a heartbeat every 15 seconds, and drops the
 * link after 2 minutes without a heartbeat or login reply.
 */
package app.net.msg;

import app.socket.ConnectionManager;
import app.stream.SessionManager;
import app.stream.Settings;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * 心跳维持线程 — 15秒间隔发心跳，2分钟无活动自动断开
 */
final class HeartbeatThread extends Thread {

    private HeartbeatClient owner;

    HeartbeatThread(HeartbeatClient owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Starting at 0 makes the first connected pass send a heartbeat at once.
        long lastHeartbeat = 0L;
        this.owner.lastActivity = System.currentTimeMillis();

        while (this.owner.running) {
            try {
                // 断线自动重连并重新登录
                if (!ConnectionManager.getInstance().isConnected()) {
                    Settings settings = SessionManager.getInstance().getInfo();
                    if (!ConnectionManager.getInstance().connect(settings.getName(), settings.getValue())) {
                        Thread.sleep(1000L);
                    }
                    // Set after every connect attempt, failed or not, so the first pass that finds
                    // the link up logs in again. A link that is already up when the thread starts
                    // gets no login from here.
                    this.owner.needsReconnect = true;
                    continue;
                }

                // 重连后重新发送登录
                if (this.owner.needsReconnect) {
                    ConnectionManager.getInstance().addCallback(2, this.owner);
                    this.owner.pendingRequests.put(2, new Semaphore(0));
                    byte[] loginMsg = MessageCodec.buildLoginRequest(this.owner.host, this.owner.port);
                    ConnectionManager.getInstance().send(loginMsg);
                    // If no login reply with ext 1 arrives within 5 seconds, the pass restarts
                    // with needsReconnect still set, so login is sent again.
                    if (!((Semaphore) this.owner.pendingRequests.get(2)).tryAcquire(5L, TimeUnit.SECONDS)) {
                        continue;
                    }
                    this.owner.needsReconnect = false;
                }

                // 发送心跳报文
                if (System.currentTimeMillis() - lastHeartbeat >= 15000L) {
                    ConnectionManager.getInstance().addCallback(1, this.owner);
                    lastHeartbeat = System.currentTimeMillis();
                    byte[] heartbeat = MessageCodec.buildHeartbeat(1, 9);
                    ConnectionManager.getInstance().send(heartbeat);
                }

                // 超时断开（2分钟无活动）
                if (System.currentTimeMillis() - this.owner.lastActivity > 120000L) {
                    // Resetting the clock stops the disconnect from repeating on every pass, and
                    // the next pass reconnects. Example: with the last reply at t=0, the
                    // disconnect happens at about t=121 s.
                    this.owner.lastActivity = System.currentTimeMillis();
                    ConnectionManager.getInstance().disconnect(false);
                }

                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                // stop() interrupts: this loop ends even if a later start() sets running again
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.run();
    }
}

/*
 * Keeps a VideoStreamClient's data connection alive. It reconnects when the link is down, sends
 * the token handshake after each new connection, sends heartbeats every 15 seconds, and watches
 * two timers that onMessage refreshes.
 */
package app.net.msg;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * 流读取线程 — 维持连接和心跳
 */
final class StreamReaderThread extends Thread {

    private VideoStreamClient owner;

    StreamReaderThread(VideoStreamClient owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // All three clocks start now, so the 15, 60 and 20 second limits count from thread start.
        long lastPingTime = System.currentTimeMillis();
        this.owner.lastFrameTime =System.currentTimeMillis();
        this.owner.lastReceiveTime =System.currentTimeMillis();
        boolean needsHandshake=false;
        owner.running = true;
        while (owner.running) {
            try {
                if (!owner.connection.isConnected()) {
                    //数据链接模块
                    needsHandshake=owner.connection.connect(owner.host, owner.port);
                    if(!needsHandshake){
                        Thread.sleep(1000);
                    }
                    continue;
                }else{
                    if(needsHandshake){
                        owner.pendingRequests.put(1, new Semaphore(0));
                        byte[] msg= MessageCodec.buildCameraCommand(owner.token);
                        owner.connection.send(msg);
                        // The permit comes from onMessage when a msgType 1 reply has result 1. On
                        // timeout needsHandshake stays true, so the handshake is resent after 800
                        // ms.
                        if (!((Semaphore) this.owner.pendingRequests.get(1)).tryAcquire(5, TimeUnit.SECONDS)) {
                            Thread.sleep(800);
                            continue;
                        }
                        needsHandshake=false;
                        byte[] heartBeat = MessageCodec.buildHeartbeat(0, 2);
                        owner.connection.send(heartBeat);
                        needsHandshake=false;
                    }
                }

                if (System.currentTimeMillis() - lastPingTime >= 15 * 1000) {
                    lastPingTime = System.currentTimeMillis();
                    byte[] heartBeat = MessageCodec.buildHeartbeat(0, 2);
                    owner.connection.send(heartBeat);
                }

                // Only heartbeat replies refresh lastReceiveTime; frames do not. After 60 seconds
                // without a reply the link is dropped, and the next pass reconnects and handshakes
                // again.
                if (System.currentTimeMillis() - owner.lastReceiveTime > 60 * 1000) {
                    owner.lastReceiveTime = System.currentTimeMillis();
                    owner.connection.disconnect(false);
                }

                // 20秒未收到视频帧则通知播放失败并结束线程
                if (System.currentTimeMillis() - owner.lastFrameTime > 20 * 1000&&owner.listener2!=null) {
                    // This is reached only when a listener is set. Without one, a gap in frames
                    // never ends the loop.
                    owner.listener2.OnPlayFailed();
                    break;
                } else {
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                // An interrupt from disconnect() lands here, and the loop then sees running as
                // false and exits.
                e.printStackTrace();
            }
        }
        super.run();
    }
}

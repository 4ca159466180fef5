/*
 * Runs RegisterClient.register: it encodes the three stored strings with buildPlaybackQuery, sends
 * them, and waits on the id-6 semaphore.
 */
package app.net.msg;

import app.socket.ConnectionManager;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * 注册任务 — 发送注册请求并等待响应
 */
final class RegisterTask implements Runnable {

    private RegisterClient client;
    private final String nickname;
    private final String password;
    private final String deviceCode;

    RegisterTask(RegisterClient client, String u, String p, String e) {
        this.client = client;
        this.nickname = u;
        this.password = p;
        this.deviceCode = e;
    }

    @Override
    public final void run() {
        try {
            byte[] message = MessageCodec.buildPlaybackQuery(this.nickname, this.password, this.deviceCode);
            ConnectionManager.getInstance().send(message);
            // The wait here is 60 seconds, against 6 in the other tasks. A timeout reports -202
            // and any exception reports -200. A permit in time dispatches nothing here.
            if (!((Semaphore) this.client.pendingRequests.get(6)).tryAcquire(60L, TimeUnit.SECONDS)) {
                this.client.dispatchResult(6, 0, -202, null);
            }
        } catch (Exception e) {
            this.client.dispatchResult(6, 0, -200, null);
            e.printStackTrace();
        }
    }
}

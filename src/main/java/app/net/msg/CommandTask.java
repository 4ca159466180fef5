/*
 * Runs CommandClient.sendCommand in the background: it encodes the command, sends it on the shared
 * connection and waits up to 6 seconds on the id-5 semaphore.
 */
package app.net.msg;

import app.socket.ConnectionManager;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * 媒体服务命令发送任务
 */
final class CommandTask implements Runnable {
    private CommandClient client;
    private final String command;

    CommandTask(CommandClient client, String cmd) {
        this.client = client;
        this.command = cmd;
    }

    @Override
    public final void run() {
        try {
            byte[] message = MessageCodec.buildMediaServerRequest(this.command);
            ConnectionManager.getInstance().send(message);

            // sendCommand puts the semaphore in place before this thread starts. A timeout reports
            // -202. Any exception, including a missing entry, reports -200. When the permit
            // arrives in time, nothing is dispatched here.
            if (!((Semaphore) this.client.pendingRequests.get(5)).tryAcquire(6L, TimeUnit.SECONDS)) {
                this.client.dispatchResult(5, 0, -202, null);
            }
        } catch (Exception e) {
            this.client.dispatchResult(5, 0, -200, null);
            e.printStackTrace();
        }
    }
}

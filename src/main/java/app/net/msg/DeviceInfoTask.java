/*
 * Runs ControlClient.queryDevice: it sends the user-info request and waits up to 6 seconds on the
 * id-3 semaphore.
 */
package app.net.msg;

import app.socket.ConnectionManager;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

final class DeviceInfoTask implements Runnable {

    private ControlClient mControlClient;

    DeviceInfoTask(ControlClient controlClient) {
        this.mControlClient = controlClient;
    }

    @Override
    public final void run() {
        try {
            byte[] msg = MessageCodec.buildUserInfoRequest();
            ConnectionManager.getInstance().send(msg);
            // Only failures are dispatched: -202 on timeout and -200 on any exception. queryDevice
            // arms the semaphore before this thread starts.
            if (!((Semaphore) this.mControlClient.pendingRequests.get(3)).tryAcquire(6L, TimeUnit.SECONDS)) {
                this.mControlClient.dispatchResult(3, 0, -202, null);
            }
        } catch (Exception e) {

            this.mControlClient.dispatchResult(3, 0, -200, null);
            e.printStackTrace();
        }
    }
}

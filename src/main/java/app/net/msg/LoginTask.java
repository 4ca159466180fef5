/*
 * Runs ControlClient.login: it opens the shared connection to the name and value held in
 * SessionManager's settings, sends the login request, and waits up to 6 seconds on the id-2
 * semaphore.
 */
package app.net.msg;

import app.socket.ConnectionManager;
import app.stream.SessionManager;
import app.stream.Settings;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

final class LoginTask implements Runnable {

    private final String cameraID;
    private final String cameraKey;
    private ControlClient mControlClient;

    LoginTask(ControlClient controlClient, String cid, String ck) {
        this.mControlClient = controlClient;

        cameraID = cid;
        cameraKey = ck;
    }

    @Override
    public final void run() {
        try {

            byte[] msg = MessageCodec.buildLoginRequest(cameraID, cameraKey);
            Settings mSettings = SessionManager.getInstance().getInfo();
            // Codes match the other tasks: -201 when connect fails, -202 on timeout and -200 on
            // any exception. Nothing is dispatched here when the permit arrives in time.
            if (ConnectionManager.getInstance().connect(mSettings.getName(), mSettings.getValue())) {
                ConnectionManager.getInstance().send(msg);
                if (!((Semaphore) this.mControlClient.pendingRequests.get(2)).tryAcquire(6, TimeUnit.SECONDS)) {
                    this.mControlClient.dispatchResult(2, 0, -202, null);
                }
            } else
                this.mControlClient.dispatchResult(2, 0, -201, null);
        } catch (Exception e) {
            this.mControlClient.dispatchResult(2, 0, -200, null);
            e.printStackTrace();
        }
    }
}

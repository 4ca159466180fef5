/*
 * Runs ServerQuery.queryServer on its own thread, so the HTTP call and the ControlClient onResult
 * it triggers happen off the caller's thread.
 */
package app.net.msg;

/**
 * 查询媒体中心服务器, 并将结果返回
 **/
final class ServerQueryTask implements Runnable {
    private ControlClient mControlClient;

    ServerQueryTask(ControlClient controlClient) {
        this.mControlClient = controlClient;
    }

    @Override
    public final void run() {
        ServerQuery.queryServer(this.mControlClient);
    }
}

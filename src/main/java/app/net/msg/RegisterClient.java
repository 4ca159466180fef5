package app.net.msg;

import app.socket.ConnectionManager;

import java.util.concurrent.Semaphore;

/**
 * 普通用户注册客户端
 */
public final class RegisterClient extends MessageCodec {

    /**
     * 用户注册
     * @param username 用户名
     * @param password 密码
     * @param email 邮箱
     */
    public final void register(String username, String password, String email) {
        // Key 6 and its semaphore are registered before the sending thread can run.
        ConnectionManager.getInstance().addCallback(6, this);
        pendingRequests.put(6, new Semaphore(0));
        new Thread(new RegisterTask(this, username, password, email)).start();
    }
}

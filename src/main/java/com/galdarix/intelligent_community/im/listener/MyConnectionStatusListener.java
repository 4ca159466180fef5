/*
 * Receives connection state changes from the messaging client and switches on them; each listed
 * case breaks without changing anything, and states not listed leave the switch with no effect.
 */
package com.galdarix.intelligent_community.im.listener;

import io.rong.imlib.RongIMClient;

public class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        switch (connectionStatus) {
            case CONNECTED://连接成功。
                break;
            case DISCONNECTED://断开连接。
                break;
            case CONNECTING://连接中。
                break;
            case NETWORK_UNAVAILABLE://网络不可用。
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                break;
            // TOKEN_INCORRECT is handled the same way as the other cases.
            case TOKEN_INCORRECT:
                break;
        }
    }
}

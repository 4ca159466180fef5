/*
 * Parsed form of a ble_config_process_notify message: the sn of the config request it belongs to,
 * a state and an error. Handling is passed to a ConfigProcessNotifyHandler.
 */
package com.galdarix.uhome.ble.user.json.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.ble.user.notifier.ConfigProcessNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class BleConfigProcessNotify extends BasicNotify {

    @JsonField(name = "sn")
    private int sn;

    @JsonField(name = "state")
    private int state;

    @JsonField(name = "error")
    private int error;

    /**
     * Overridden to return the parsed sn, which ties the notify to the request that started the
     * configuration.
     */
    @Override
    public int getSn() {
        return sn;
    }

    public int getState() {
        return state;
    }

    public int getError() {
        return error;
    }

    /**
     * Creates a new handler on every call, so nothing is kept between notifies.
     */
    @Override
    protected NotifyHandler getNotifyHandler() {
        return new ConfigProcessNotifyHandler();
    }

    @Override
    public String toString() {
        return "BleConfigProcessNotify{sn=" + sn + ", state=" + state + ", error=" + error + '}';
    }
}

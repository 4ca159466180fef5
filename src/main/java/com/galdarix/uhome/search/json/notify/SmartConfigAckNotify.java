/*
 * Notify that carries a SmartLink configuration ack from the native layer. The JSON keys devId,
 * seed and uplusId fill the three fields, which callers read through the getters. Handling is
 * passed to SmartConfigAckHandler.
 */
package com.galdarix.uhome.search.json.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.search.notify.SmartConfigAckHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class SmartConfigAckNotify extends BasicNotify {

    @JsonField(name = "devId")
    private String devId;

    @JsonField(name = "seed")
    private int seed;

    @JsonField(name = "uplusId")
    private String uplusId;

    public String getDevId() {
        return devId;
    }

    public int getSeed() {
        return seed;
    }

    public String getUplusId() {
        return uplusId;
    }

    @Override
    protected NotifyHandler getNotifyHandler() {
        // A new handler object is made on each call; no handler is kept between notifies.
        return new SmartConfigAckHandler();
    }

    @Override
    public String toString() {
        return "SmartConfigAckNotify{devId=" + devId + ", seed=" + seed + ", uplusId=" + uplusId + '}';
    }
}

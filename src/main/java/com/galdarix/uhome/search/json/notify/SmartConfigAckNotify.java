package com.galdarix.uhome.search.json.notify;

import com.galdarix.library.a.a.b;
import com.galdarix.uhome.search.notify.SmartConfigAckHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class SmartConfigAckNotify extends BasicNotify {

    @b(b = "devId")
    private String devId;

    @b(b = "seed")
    private int seed;

    @b(b = "uplusId")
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
        return new SmartConfigAckHandler();
    }

    @Override
    public String toString() {
        return "SmartConfigAckNotify{devId=" + devId + ", seed=" + seed + ", uplusId=" + uplusId + '}';
    }
}

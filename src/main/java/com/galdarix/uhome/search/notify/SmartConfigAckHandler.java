/*
 * Casts a config-ack push to SmartConfigAckNotify, forwards its devId, seed and uplusId to
 * SearchEventBus.notifyConfigAck, and logs it. Any other notify type makes the cast throw.
 */
package com.galdarix.uhome.search.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.search.json.notify.SmartConfigAckNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 配网确认推送监听器
 */
public class SmartConfigAckHandler extends NotifyHandler {
    @Override
    protected void handleNotify(BasicNotify notify) 
    {
        SmartConfigAckNotify smartconfig_Ack =
                (SmartConfigAckNotify) notify;

        // The seed becomes the seedId argument of onConfigAck on every registered listener.
        SearchEventBus.getInstance().notifyConfigAck(
                smartconfig_Ack.getDevId(), smartconfig_Ack.getSeed(), smartconfig_Ack.getUplusId());
        uSDKLogger.d("SEARCH", "SCK", "notify smartconfig ack %s", smartconfig_Ack);
    }
}

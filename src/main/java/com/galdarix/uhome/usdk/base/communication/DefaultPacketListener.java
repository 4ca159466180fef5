/*
 * Default callbacks used by MessageCommunication. Parsed incoming messages are handed to
 * ProtocolProcessor.handleInComing, parse errors and finished sends are only logged, and send
 * failures get no handling here.
 */
package com.galdarix.uhome.usdk.base.communication;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.json.InComing;
import com.galdarix.uhome.usdk.base.json.ProtocolProcessor;
import com.galdarix.uhome.usdk.base.packet.PacketListener;

public class DefaultPacketListener implements PacketListener {
    @Override
    public void onReceive(InComing inComing) {
        ProtocolProcessor.handleInComing(inComing);
    }

    @Override
    public void onParseError(String packet) {
        uSDKLogger.e("onParsePacketError : %s", packet);
    }

    /**
     * Has no body, so a failed send gives no callback output here; MessageCommunication.send
     * writes its own error log.
     */
    @Override
    public void onSendFailure(BasicReq request) {
    }

    @Override
    public void onSendFinished(BasicReq request) {
        uSDKLogger.d("onSendFinished : %s", request);
    }
}

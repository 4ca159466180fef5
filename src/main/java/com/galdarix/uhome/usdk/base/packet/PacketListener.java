package com.galdarix.uhome.usdk.base.packet;

import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.json.InComing;

/**
 * Callbacks from the communication layer: parsed incoming packets, packets that fail parsing, and
 * the outcome of each send.
 */
public interface PacketListener {

    /**
     * 当接收到有效的BasicResp或者BasicEvent报文时候会回调
     *
     * @param inComing 包括BasicResp，Event
     */
    void onReceive(InComing inComing);

    /**
     * 当接收到的非法报文，不能解析成BasicResp或者BasicEvent的时候回调
     *
     * @param packet 原始报文
     */
    void onParseError(String packet);

    /**
     * 报文发送失败
     * @param request
     */
    void onSendFailure(BasicReq request);

    /**
     * 报文发送完成
     * @param request
     */
    void onSendFinished(BasicReq request);

}

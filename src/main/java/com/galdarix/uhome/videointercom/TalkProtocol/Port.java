package com.galdarix.uhome.videointercom.TalkProtocol;

/**
 * Port
 * 
 * 
 * ClassName Port Function all port's value <br>
 * <br>
 * 
 * */
public class Port {

    // 主叫和被叫连通用的TCP端口
    public static final int CALL_TCP = 46752;

    // 音频流连通用的本地UDP端口
    public static final int AUDIO_UDP = 46755;

    // 视频流通用户本地UDP端口
    public static final int VIDEO_UDP_PORT = 46761;

    // 视频组播端口
    public static final int VIDEO_MULTICAST = 46756;

    // 多方通话的组播端口
    public static final int CALL_MULTICAST = 46757;

    // 注册&连通组播端口
    public static final int REG_SYN_MULTICAST = 46758;

    // 注册&连通单播端口
    public static final int REG_SYN_TCP = 46759;
}

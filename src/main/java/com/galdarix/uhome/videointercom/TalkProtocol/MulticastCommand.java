package com.galdarix.uhome.videointercom.TalkProtocol;

/**
 * MulticastCommand
 * 
 * 
 * ClassName MulticastCommand Function the protocol command of multicast <br>
 * 
 * */
public class MulticastCommand {

    // 通话时，用于多线程控制协议动作, 停止反复发送命令
    public static final int MC_01 = 0x01; // 多点通话的主机准备申请解码

    public static final int MC_02 = 0x02; // 多点通话的被叫端准备发视频流

    /**
     * MC_03 and MC_04 are waiting states, paired with the commands they wait for: MC_02 and MC_05.
     */
    public static final int MC_03 = 0x03; // 呼叫线程等待命令02（多点通话被叫端准备发视频流）

    public static final int MC_04 = 0x04; // 被叫线程等待命令05（通话结束）

    public static final int MC_05 = 0x05; // 通话结束

    public static final int MC_06 = 0x06; // 呼叫线程等待被叫应答
}

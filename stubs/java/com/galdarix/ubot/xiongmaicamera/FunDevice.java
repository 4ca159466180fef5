/*
 * Stand-in for the Xiongmai camera SDK's device record (FunDevice of the vendor's wrapper over the
 * native FunSDK, served by no registry): the members the ubot screens read.
 */
package com.galdarix.ubot.xiongmaicamera;

import java.util.HashSet;
import java.util.Set;

public class FunDevice {

    /** The device's channels (filled by FunSupport.requestGetDevChnName). */
    public static class ChannelInfo {
        public int nChnCount;
    }

    public String devSn;
    public String devIp;
    public ChannelInfo channel;

    private final int id;
    private final boolean supportPTZ;
    private final Set<String> invalidConfigs = new HashSet<>();

    public FunDevice(int id, String devSn, String devIp, boolean supportPTZ) {
        this.id = id;
        this.devSn = devSn;
        this.devIp = devIp;
        this.supportPTZ = supportPTZ;
    }

    public int getId() {
        return id;
    }

    public String getDevSn() {
        return devSn;
    }

    public boolean isSupportPTZ() {
        return supportPTZ;
    }

    /** Marks a config the device does not support, so it is not asked for again. */
    public void invalidConfig(String configName) {
        invalidConfigs.add(configName);
    }
}

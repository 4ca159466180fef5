/*
 * Holds four smart-link version strings (software, hardware, adaptation file and platform), and
 * DeviceVersion nests it as smartlink.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

/**
 * 工联信息
 * 
 *
 */
public class SmartLinkVersion extends BaseBean {
    private static final long serialVersionUID = 5048841946503837725L;

    // 工联软件版本
    public String smartLinkSoftwareVersion;
    // 工联硬件版本
    public String smartLinkHardwareVersion;
    // 工联适配版本
    public String smartLinkDevfileVersion;
    // 工联平台
    public String smartLinkPlatform;

    public SmartLinkVersion() {
    }

    /**
     * Argument order matches field order: software, hardware, adaptation file, platform. All four
     * are strings, so swapped arguments still compile and go unnoticed.
     */
    public SmartLinkVersion(String smartLinkSoftwareVersion, String smartLinkHardwareVersion,
            String smartLinkDevfileVersion, String smartLinkPlatform) {
        this.smartLinkSoftwareVersion = smartLinkSoftwareVersion;
        this.smartLinkHardwareVersion = smartLinkHardwareVersion;
        this.smartLinkDevfileVersion = smartLinkDevfileVersion;
        this.smartLinkPlatform = smartLinkPlatform;
    }
}

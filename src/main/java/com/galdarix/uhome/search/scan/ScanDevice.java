/*
 * Holds one module found by the legacy scan, built from the strings the scan reports. The
 * constructor stores the raw fields, then derives the device type and middle type from the type
 * string. The protocol version decides how that string is read. Equality depends on deviceId
 * alone, and the class is Serializable, so instances can be written with Java serialization.
 */
package com.galdarix.uhome.search.scan;

import com.galdarix.uhome.usdk.base.api.DeviceType;

import java.io.Serializable;

/**
 * 扫描到的模组设备
 */
@Deprecated
public class ScanDevice implements Serializable {
    /**
     * 生产企业
     */
    private String    manufacturer;

    /**
     * 设备类型
     */
    private DeviceType deviceType;
    /**
     * 设备子类型
     */
    private int middleType;
    /**
     * devIdSuffix
     */
    private String    devIdSuffix;
    /**
     * ssid，即模组的标识
     */
    protected String  ssid;
    /**
     * 协议版本
     */
    private String    version;
    /**
     * 配网类型
     */
    private String    configType;

    /**
     * deviceId (String类型)
     */
    private String    deviceId;
    /**
     * 是否支持免密配网
     */
    private boolean supportNoPwdConfig;

    /**
     * 设备云id
     */
    private String devId;

    /**
     * The deviceType argument is a raw string. The DeviceType field and middleType are filled from
     * it by parseDeviceType.
     */
    public ScanDevice(String manufacturer,
                      String deviceType,
                      String devIdSuffix,
                      String version,
                      String configType,
                      String ssid,
                      String id,
                      boolean supportNoPwdConfig,
                      String devId) {
        this.manufacturer = manufacturer;
        this.devIdSuffix = devIdSuffix;
        this.version = version;
        this.configType = configType;
        this.ssid = ssid;
        this.deviceId = id;
        this.supportNoPwdConfig = supportNoPwdConfig;
        this.devId = devId;

        // Must come after version is assigned, because parseDeviceType reads it through
        // getVersion.
        parseDeviceType(deviceType);
    }

    private void parseDeviceType(String deviceType) {
        int ver = 0;
        try {
            // A null or non-numeric version fails here and leaves ver at 0, which selects the
            // legacy branch below.
            ver = Integer.parseInt(getVersion());
        } catch (Exception ignore) {
        }

        // From version 5 on, the type string is read as hex: for "0A1F" the type code is 0x0A = 10
        // and middleType is 0x1F = 31.
        if (ver >= 5) {
            this.deviceType = DeviceType.fromCode(parseHexField(deviceType, 0, 2));
            this.middleType = parseHexField(deviceType, 2, 4);
        } else {
            this.deviceType = DeviceType.fromTypeString(deviceType);
            this.middleType = 0;
        }
    }

    /**
     * Returns 0 instead of throwing when src is null, shorter than endIndex, or not valid hex in
     * that range; for example, "0G" yields 0.
     */
    private int parseHexField(String src, int startIndex, int endIndex) {
        int value = 0;
        try {
            value = Integer.valueOf(src.substring(startIndex, endIndex), 16);
        } catch (Exception ignore) {
        }

        return value;
    }

    /**
     * 获取厂家
     *
     * @return 厂家信息
     */
    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * 获取设备类型
     *
     * @return 扫描到的设备类型
     */
    public DeviceType getDeviceType() {
        return deviceType;
    }

    public int getMiddleType() {
        return middleType;
    }

    public String getDevIdSuffix() {
        return devIdSuffix;
    }

    /**
     * 获取模组ssid
     *
     * @return 模组ssid
     */
    public String getSsid() {
        return ssid;
    }

    /**
     * 获取模组版本信息
     *
     * @return 获取模组版本信息
     */
    public String getVersion() {
        return version;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    /**
     * 版本>=3
     *
     * @return true-是, false-否
     */
    public boolean isVersionAtLeastThree() {
        // Only a numeric version of 3 or more gives true. "3" and "12" pass, while "2", null or
        // "v3" give false.
        boolean result = false;
        try {
            if (Integer.parseInt(version) >= 3) {
                result = true;
            }
        } catch (Exception ignore) {
        }

        return result;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isSupportNoPwdConfig() {
        return supportNoPwdConfig;
    }

    public void setSupportNoPwdConfig(boolean supportNoPwdConfig) {
        this.supportNoPwdConfig = supportNoPwdConfig;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ScanDevice that = (ScanDevice) o;

        // Only deviceId is compared, so two devices with the same id but different ssid are equal.
        // Two devices with null ids are also equal.
        return deviceId != null ? deviceId.equals(that.getDeviceId()) : that.getDeviceId() == null;
    }

    @Override
    public String toString() {
        // The deviceId field is printed under the label id.
        return "ScanDevice{"
                + "manufacturer=" + manufacturer
                + ", deviceType=" + deviceType
                + ", middleType=" + middleType
                + ", devIdSuffix=" + devIdSuffix
                + ", ssid=" + ssid
                + ", version=" + version
                + ", configType=" + configType
                + ", id=" + deviceId
                + ", supportNoPwdConfig=" + supportNoPwdConfig
                + ", devId=" + devId
                + '}';
    }
}

/*
 * Serializable API view of a DeviceConfigInfo. Every getter and setter goes straight through to
 * the one wrapped instance, so it holds no values of its own. getType and getAplist convert
 * entries into the API's own types. The access gateway properties are fixed stubs that ignore
 * their setters.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.util.Converter;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.config.entity.ApInfo;
import com.galdarix.uhome.config.entity.DeviceConfigInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 设备配置信息
 *
 */
public class uSDKDeviceConfigInfo implements Serializable {
    /**
     * Fixed so that stored serialized instances still load; changing it makes deserializing older
     * data fail. Serialization also needs the wrapped DeviceConfigInfo to be Serializable.
     */
    private static final long serialVersionUID = 9022068141696663847L;

    public uSDKDeviceConfigInfo() {
        mDeviceConfigInfo = new DeviceConfigInfo();
    }

    /**
     * A non-null argument is shared, not copied, so setters here write into the caller's object.
     * Null is replaced with a new empty instance, so the field is never null.
     */
    public uSDKDeviceConfigInfo(DeviceConfigInfo deviceConfigInfo) {
        if (deviceConfigInfo != null) {
            mDeviceConfigInfo = deviceConfigInfo;
        } else {
            mDeviceConfigInfo = new DeviceConfigInfo();
        }
    }

    private DeviceConfigInfo mDeviceConfigInfo;

    /**
     * Returns the wrapped instance itself, so package and subclass code can change it directly.
     */
    protected DeviceConfigInfo getDeviceConfigInfo() {
        return mDeviceConfigInfo;
    }

    public String getMainGatewayDomain() {
        return mDeviceConfigInfo.getMainGatewayDomain();
    }

    public void setMainGatewayDomain(String mainGatewayDomain) {
        mDeviceConfigInfo.setMainGatewayDomain(mainGatewayDomain);
    }

    public int getMainGatewayPort() {
        return mDeviceConfigInfo.getMainGatewayPort();
    }

    public void setMainGatewayPort(int mainGatewayPort) {
        mDeviceConfigInfo.setMainGatewayPort(mainGatewayPort);
    }

    /**
     * @deprecated 已经不使用该字段
     */
    @Deprecated
    public String getAccessGatewayDomain() {
        // Always returns null whatever was passed to setAccessGatewayDomain, which stores nothing.
        return null;
    }

    /**
     * @deprecated 无用字段
     */
    @Deprecated
    public void setAccessGatewayDomain(String accessGatewayDomain) {
    }

    /**
     * @deprecated 无用字段
     */
    @Deprecated
    public int getAccessGatewayPort() {
        // Always returns 0, as setAccessGatewayPort stores nothing.
        return 0;
    }

    /**
     * @deprecated 无用字段
     */
    @Deprecated
    public void setAccessGatewayPort(int accessGatewayPort) {
    }

    public String getEProtocolVer() {
        return mDeviceConfigInfo.getEProtocolVer();
    }

    public String getTypeIdentifier() {
        return mDeviceConfigInfo.getTypeIdentifier();
    }

    public uSDKDeviceTypeConst getType() {
        // Converts through the wrapped device type's getValue(), so the result depends on how
        // uSDKDeviceTypeConst.getInstance maps that value.
        return uSDKDeviceTypeConst.getInstance(mDeviceConfigInfo.getDeviceType().getValue());
    }

    // mac地址
    public String getMac() {
        return mDeviceConfigInfo.getMac();
    }

    public void setMac(String mac) {
        mDeviceConfigInfo.setMac(mac);
    }

    /**
     * Builds a new list on each call through ListUtil.convert. Each ApInfo's ssid and signal
     * strength are copied, and its encryption type is matched by enum name into
     * uSDKApEncryptionTypeConst.
     */
    public List<uSDKDeviceConfigInfoAP> getAplist() {
        Converter<ApInfo, uSDKDeviceConfigInfoAP> converter =
                new Converter<ApInfo, uSDKDeviceConfigInfoAP>() {

                    @Override
                    public uSDKDeviceConfigInfoAP convert(ApInfo source) {
                        return new uSDKDeviceConfigInfoAP(source.getSsid(), source.getSignalStrength(),
                                uSDKApEncryptionTypeConst.getInstance(source.getEncryptionType().name()));
                    }
                };

        return ListUtil.convert(mDeviceConfigInfo.getApList(), converter);
    }

    /**
     * @deprecated 废弃该字段，请使用{@link #setApSsid(String)}
     */
    @Deprecated
    public void setApSid(String apSsid) {
        // Same effect as setApSsid; both write the same field.
        setApSsid(apSsid);
    }

    public void setApSsid(String apSsid) {
        mDeviceConfigInfo.setApSsid(apSsid);
    }

    public String getApSsid() {
        return mDeviceConfigInfo.getApSsid();
    }

    public void setApPassword(String apPassword) {
        mDeviceConfigInfo.setApPassword(apPassword);
    }

    public String getApPassword() {
        return mDeviceConfigInfo.getApPassword();
    }

    public int getServerSeconds() {
        return mDeviceConfigInfo.getServerSeconds();
    }

    public void setServerSeconds(int serverSeconds) {
        mDeviceConfigInfo.setServerSeconds(serverSeconds);
    }

    public int getSeconds() {
        return mDeviceConfigInfo.getSeconds();
    }

    public void setSeconds(int seconds) {
        mDeviceConfigInfo.setSeconds(seconds);
    }

    public String getCountry() {
        return mDeviceConfigInfo.getCountry();
    }

    public void setCountry(String country) {
        mDeviceConfigInfo.setCountry(country);
    }

    @Override
    public String toString() {
        // Delegates, so the text shows only the wrapped DeviceConfigInfo's fields.
        return mDeviceConfigInfo.toString();
    }

}

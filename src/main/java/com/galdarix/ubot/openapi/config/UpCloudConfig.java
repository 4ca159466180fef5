/*
 * Holds the cloud environment, protocol type and read and connect timeouts. The constructors chain
 * together. The environment-only form defaults the protocol to GENERAL, the
 * environment-plus-protocol form defaults both timeouts to 30000 ms, and both end in the
 * four-argument constructor. A copy constructor takes another config's values through its getters.
 * There are no setters, so values are fixed once built.
 */
package com.galdarix.ubot.openapi.config;

import com.galdarix.ubot.openapi.enums.CloudEnvType;
import com.galdarix.ubot.openapi.enums.ProtocolType;

/**
 * 云业务配置。
 */
public final class UpCloudConfig {

    /**
     * 云配置属性。
     */
    private CloudEnvType mCloudEnvType;

    /**
     * 网络请求协议（保留）。
     */
    private ProtocolType mProtocolType;

    /**
     * 获取下载流超时时间，单位毫秒。
     */
    private int mReadTimeOut;

    /**
     * 连接服务器超时时间，单位毫秒。
     */
    private int mConnectTimeOut;

    public UpCloudConfig(UpCloudConfig config) {
        super();
        // A null source is rejected before any getter is called. The other constructors accept and
        // store a null environment or protocol as given.
        if (config == null) {
            throw new IllegalArgumentException("");
        }
        mCloudEnvType = config.getCloudEnvType();
        mProtocolType = config.getProtocolType();
        mReadTimeOut = config.getReadTimeOut();
        mConnectTimeOut = config.getConnectTimeOut();
    }

    /**
     * 构造器，创建一个业务，默认是普通协议。
     *
     * @param cloudEnvType 云端环境。
     */
    public UpCloudConfig(CloudEnvType cloudEnvType) {
        this(cloudEnvType, ProtocolType.GENERAL);
    }

    /**
     * 构造器，创建一个业务，手动配置协议。
     *
     * @param cloudEnvType 云端环境。
     * @param protocolType 协议类型。
     */
    public UpCloudConfig(CloudEnvType cloudEnvType, ProtocolType protocolType) {
        // Both timeouts default to 30000 milliseconds, which is 30 seconds.
        this(cloudEnvType, protocolType, 30000, 30000);
    }

    /**
     * 构造器，创建一个业务，手动配置协议。
     *
     * @param cloudEnvType   云端环境。
     * @param protocolType   协议类型。
     * @param readTimeOut    获取下载流超时时间，单位毫秒。
     * @param connectTimeOut 连接服务器超时时间，单位毫秒。
     */
    public UpCloudConfig(CloudEnvType cloudEnvType, ProtocolType protocolType, int readTimeOut, int connectTimeOut) {
        // Values are stored without range checks, so zero or negative timeouts pass through
        // unchanged.
        super();
        mCloudEnvType = cloudEnvType;
        mProtocolType = protocolType;
        mReadTimeOut = readTimeOut;
        mConnectTimeOut = connectTimeOut;
    }

    public CloudEnvType getCloudEnvType() {
        return mCloudEnvType;
    }

    public ProtocolType getProtocolType() {
        return mProtocolType;
    }

    public int getReadTimeOut() {
        return mReadTimeOut;
    }

    public int getConnectTimeOut() {
        return mConnectTimeOut;
    }

    @Override
    public String toString() {
        return UpCloudConfig.class.getSimpleName() + " [mCloudEnvType=" + mCloudEnvType + ", mProtocolType=" +
                mProtocolType + ", mReadTimeOut=" + mReadTimeOut + ", mConnectTimeOut=" + mConnectTimeOut + "]";
    }

}

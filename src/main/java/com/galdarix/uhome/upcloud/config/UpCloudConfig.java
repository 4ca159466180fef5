/*
 * Holds the cloud environment type, protocol type and read and connect timeouts for the client,
 * set only through its constructors and read through getters.
 */
package com.galdarix.uhome.upcloud.config;

import com.galdarix.uhome.upcloud.enums.CloudEnvType;
import com.galdarix.uhome.upcloud.enums.ProtocolType;

public final class UpCloudConfig {
	/**
	 * 环境类型
	 */
	private CloudEnvType mCloudEnvType;
	
	/**
	 * 协议类型
	 */
	private ProtocolType mProtocolType;
	
	/**
	 * 读超时时间
	 */
	private int mReadTimeOut;
	
	/**
	 * 连接超时时间
	 */
	private int mConnectTimeOut;

	/**
	 * Copies all four values from another config; a null argument throws IllegalArgumentException
	 * with an empty message.
	 */
	public UpCloudConfig(UpCloudConfig upCloudConfig) {
		if (upCloudConfig == null) {
			throw new IllegalArgumentException("");
		}
		
		mCloudEnvType = upCloudConfig.getCloudEnvType();
		mProtocolType = upCloudConfig.getProtocolType();
		mReadTimeOut = upCloudConfig.getReadTimeOut();
		mConnectTimeOut = upCloudConfig.getConnectTimeOut();
	}
	
	/**
	 * Example: new UpCloudConfig(env) ends with protocol GENERAL, read timeout 30000 and connect
	 * timeout 30000 through the chained constructors.
	 */
	public UpCloudConfig(CloudEnvType cloudEnvType) {
		this(cloudEnvType, ProtocolType.GENERAL);
	}
	
	public UpCloudConfig(CloudEnvType cloudEnvType, ProtocolType protocolType) {
		// Both timeouts get the same default; pass them to the four-argument constructor to set
		// them apart.
		this(cloudEnvType, protocolType, 30000, 30000);
	}
	
	/**
	 * Stores values as given with no null or range check, so null types or zero and negative
	 * timeouts pass through unchanged.
	 */
	public UpCloudConfig(CloudEnvType cloudEnvType, ProtocolType protocolType, int readTimeOut, int connectTimeOut) {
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
		return UpCloudConfig.class.getSimpleName() + " ["
								 						 + "mCloudEnvType=" + mCloudEnvType
								 						 + ", mProtocolType=" + mProtocolType
								 						 + ", mReadTimeOut=" + mReadTimeOut
								 						 + ", mConnectTimeOut=" + mConnectTimeOut
								 						 + "]";
	}
}

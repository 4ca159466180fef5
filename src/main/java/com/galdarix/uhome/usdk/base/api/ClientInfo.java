/*
 * Holds the SDK's type code, name, version and release date, plus two volatile flags. Client id,
 * user id and login state are not stored here; they are read from the shared ServiceContext on
 * each call. The four descriptive values can only be written together through update or
 * setSdkInfo, because their setters are private. The type code alone decides the results of
 * isTypeThreeOrFour and isTypeTwoOrFour.
 */
package com.galdarix.uhome.usdk.base.api;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.service.ServiceContext;

/**
 * uSDK 版本信息类。
 */
public class ClientInfo {

    private int type;

    private String typeName;

    private String typeVersion;

    private String releaseDate;

    /**
     * Volatile, so a flag set on one thread is seen by readers on other threads without locking;
     * smartDeviceMode works the same way.
     */
    private volatile boolean autoRefreshDevices;

    private volatile boolean smartDeviceMode;

    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;
    private final int typeFour = 4;

    private static class InstanceHolder {
        /**
         * Built the first time getInstance is called, relying on the JVM's class-initialization
         * rules for one-time, thread-safe construction.
         */
        private static ClientInfo instance = new ClientInfo();
    }

    public ClientInfo() {}

    public static ClientInfo getInstance() {
        return InstanceHolder.instance;
    }

    public String getTypeName() {
        return typeName;
    }

    private void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeVersion() {
        return typeVersion;
    }

    private void setTypeVersion(String typeVersion) {
        this.typeVersion = typeVersion;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    private void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public int getType() {
        return type;
    }

    private void setType(int type) {
        this.type = type;
    }

    /**
     * Sets all four fields in one call, and null strings are stored as given.
     */
    public void update(int type, String typeName, String typeVersion, String releaseDate) {
        setType(type);
        setTypeName(typeName);
        setTypeVersion(typeVersion);
        setReleaseDate(releaseDate);
    }

    public void setSdkInfo(int type, String typeName, String typeVersion, String releaseDate) {
        update(type, typeName, typeVersion, releaseDate);
    }

    /**
     * Returns the same value as getTypeName.
     */
    public String getTagModel() {
        return typeName;
    }

    public String getClientId() {
        return ServiceContext.getInstance().getLocalClientId();
    }

    public String getUid() {
        return ServiceContext.getInstance().getUserId();
    }

    /**
     * Counts as logged in only when ServiceContext holds a token that is neither null nor the
     * empty string.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(ServiceContext.getInstance().getToken());
    }

    /**
     * True when the logger's current level is at or above its NONE level, so logging is treated as
     * switched off.
     */
    public boolean isLogSuppressed() {
        return uSDKLogger.LEVEL >= uSDKLogger.NONE;
    }

    public boolean isAutoRefreshDevices() {
        return autoRefreshDevices;
    }

    public void setAutoRefreshDevices(boolean autoRefreshDevices) {
        this.autoRefreshDevices = autoRefreshDevices;
    }

    public boolean isSmartDeviceMode() {
        return smartDeviceMode;
    }

    public void setSmartDeviceMode(boolean smartDeviceMode) {
        this.smartDeviceMode = smartDeviceMode;
    }

    // type3以上包括type3、type4
    public boolean isTypeThreeOrFour() {
        return (this.type == this.typeThree) || (this.type == this.typeFour);
    }

    // type2以上包括type2、type4
    public boolean isTypeTwoOrFour() {
        // Type 3 gives false here but true in isTypeThreeOrFour, type 4 gives true in both, and
        // type 1 gives false in both.
        return (this.type == this.typeTwo) || (this.type == this.typeFour);
    }
}

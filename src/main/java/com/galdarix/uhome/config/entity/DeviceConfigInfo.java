/*
 * Carries one soft-AP configuration in both directions. setConfigInfo stores what the device
 * reported, and the setters hold what the app sends back: router credentials, token, gateway and
 * country. Several getters are aliases of one field, so two names can read or write the same
 * value.
 */
package com.galdarix.uhome.config.entity;

import com.galdarix.uhome.usdk.base.api.DeviceType;
import com.galdarix.uhome.usdk.base.util.DeviceTypeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a soft-AP device tells about itself (devId, uplusId, AP list, bind mode) and what the app
 * sends it (the router's ssid/bssid/password, token, gateway, country).
 */
public class DeviceConfigInfo implements Serializable {

    /**
     * Set together by setConfigInfo; these fields have no single setters.
     */
    private String eProtocolVer;
    private String uplusId;
    private String devId;
    private String ip;
    private ArrayList<ApInfo> apList = new ArrayList<>();
    private int mode;

    /**
     * Set one by one by the app; each stays null or 0 until set.
     */
    private String mac;
    private String country;
    private String mainGatewayDomain;
    private int mainGatewayPort;
    private int seconds;
    private int serverSeconds;

    /**
     * Router credentials and token for the device; ssid and password are also reached through the
     * ApSsid and ApPassword names.
     */
    private String ssid;
    private String password;
    private String bssid;
    private String token;

    /**
     * Replaces all six device fields at once. The list is copied, so later changes to the caller's
     * list do not reach this object, and null gives an empty list. The wildcard lets a
     * List<ApItem> be passed.
     */
    public void setConfigInfo(String eProtocolVer, String uplusId, String devId, String ip,
                              List<? extends ApInfo> apList, int mode) {
        this.eProtocolVer = eProtocolVer;
        this.uplusId = uplusId;
        this.devId = devId;
        this.ip = ip;
        this.apList = apList == null ? new ArrayList<ApInfo>() : new ArrayList<ApInfo>(apList);
        this.mode = mode;
    }

    public String getEProtocolVer() {
        return eProtocolVer;
    }

    public String getUplusId() {
        return uplusId;
    }

    public String getDevId() {
        return devId;
    }

    /**
     * Reads the same field as getDevId.
     */
    public String getDeviceId() {
        return devId;
    }

    public String getIp() {
        return ip;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it change this object.
     */
    public ArrayList<ApInfo> getApList() {
        return apList;
    }

    /**
     * The mode the device reports: who binds it (1 the phone, 2 the device itself).
     */
    public int getBindType() {
        return mode;
    }

    /**
     * Returns the same value as getUplusId.
     */
    public String getTypeIdentifier() {
        return uplusId;
    }

    /**
     * Derived on every call by parsing uplusId; nothing is cached.
     */
    public DeviceType getDeviceType() {
        return DeviceTypeUtils.parse(uplusId).deviceType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * The router the device is to join: the same value as ssid (uSDKDeviceConfigInfo sets it by
     * this name, SoftApService sends it by the other).
     */
    public String getApSsid() {
        return ssid;
    }

    public void setApSsid(String apSsid) {
        this.ssid = apSsid;
    }

    /**
     * Reads the same field as getPassword and setPassword.
     */
    public String getApPassword() {
        return password;
    }

    public void setApPassword(String apPassword) {
        this.password = apPassword;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMainGatewayDomain() {
        return mainGatewayDomain;
    }

    public void setMainGatewayDomain(String mainGatewayDomain) {
        this.mainGatewayDomain = mainGatewayDomain;
    }

    public int getMainGatewayPort() {
        return mainGatewayPort;
    }

    public void setMainGatewayPort(int mainGatewayPort) {
        this.mainGatewayPort = mainGatewayPort;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getServerSeconds() {
        return serverSeconds;
    }

    public void setServerSeconds(int serverSeconds) {
        this.serverSeconds = serverSeconds;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Password, token, bssid, mac and the gateway fields are left out of the text.
     */
    @Override
    public String toString() {
        return "DeviceConfigInfo{devId=" + devId + ", uplusId=" + uplusId + ", ip=" + ip + ", mode=" + mode
                + ", apList=" + apList + ", ssid=" + ssid + ", country=" + country + '}';
    }
}

/*
 * Mutable holder for the settings of a softAP configuration run, filled through setters; it checks
 * nothing, so an empty ssid, negative timeout or null list is kept exactly as given.
 */
package com.galdarix.uhome.usdk.api;

import java.util.List;

/**
 * softap配置的参数: 路由器ssid和密码,超时(秒),是否安全配置,后台是否计时,主网关,国家码,允许的uplusId
 */
public class uSDKSoftApConfigInfo {

    private String ssid;
    private String password;
    /**
     * The default of 60 stands unless setTimeout is called; the class comment gives the unit as
     * seconds.
     */
    private int timeout = 60;
    private boolean security;
    private boolean timerValidInBackground;
    /**
     * Domain is null and port 0 until setMainGateway sets both together in one call.
     */
    private String mainGatewayDomain;
    private int mainGatewayPort;
    private String country;
    /**
     * Null until set; the setter keeps the caller's list itself and the getter returns that same
     * list, so later edits by the caller show through.
     */
    private List<String> uplusIDList;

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

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public boolean isSecurity() {
        return security;
    }

    public void setSecurity(boolean security) {
        this.security = security;
    }

    public boolean isTimerValidInBackground() {
        return timerValidInBackground;
    }

    public void setTimerValidInBackground(boolean timerValidInBackground) {
        this.timerValidInBackground = timerValidInBackground;
    }

    public String getMainGatewayDomain() {
        return mainGatewayDomain;
    }

    public int getMainGatewayPort() {
        return mainGatewayPort;
    }

    public void setMainGateway(String domain, int port) {
        this.mainGatewayDomain = domain;
        this.mainGatewayPort = port;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public List<String> getUplusIDList() {
        return uplusIDList;
    }

    public void setUplusIDList(List<String> uplusIDList) {
        this.uplusIDList = uplusIDList;
    }
}

/*
 * Holds what a resource subscription hands back: the device id, channel id, address, port,
 * password, handle and the resource names on it. unsubscribeResource sends the stored devId to the
 * instance from CloudControlService.getInstance() rather than to a particular CloudClient.
 */
package com.galdarix.uhome.control.cloud.device;

import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;

import java.util.ArrayList;

public class CloudDeviceSession {
    private String devId;
    private String channelId;
    private String addr;
    private int port;
    private String password;
    private ArrayList<String> resNameList;
    private long handle;

    public void unsubscribeResource(String resourceName, ErrorCallback callback) {
        CloudControlService.getInstance().unsubscribeResource(devId, resourceName, callback);
    }

    /**
     * This is synchronized on the session, and the list must already have been set through
     * setResNameList. Duplicates are kept: adding "a" twice stores it twice.
     */
    public synchronized void addResource(String resName) {
        resNameList.add(resName);
    }

    public synchronized void removeResource(String resName) {
        // ArrayList.remove(Object) drops only the first equal entry, so after adding "a" twice,
        // one remove leaves one "a".
        resNameList.remove(resName);
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public ArrayList<String> getResNameList() {
        return resNameList;
    }

    public void setResNameList(ArrayList<String> resNameList) {
        this.resNameList = resNameList;
    }

    public long getHandle() {
        return handle;
    }

    public void setHandle(long handle) {
        this.handle = handle;
    }
}

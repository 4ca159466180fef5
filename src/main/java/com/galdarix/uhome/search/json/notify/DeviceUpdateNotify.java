/*
 * Holds the description of a device as parsed from a JSON update notification: identifiers,
 * network addresses and ports, protocol and version strings, and several integer flags. Each field
 * is filled from the JsonField key on it, and several keys differ from the Java names, so a
 * renamed field keeps working only if its annotation stays the same. The object does no processing
 * itself; getNotifyHandler supplies an UpdateNotifyHandler for that, and the getters and setters
 * only read and write the fields.
 */
package com.galdarix.uhome.search.json.notify;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.search.notify.UpdateNotifyHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class DeviceUpdateNotify extends BasicNotify {

    @JsonField(name = "module")
    private String module;

    @JsonField(name = "devId")
    private String devId;

    @JsonField(name = "bleDevId")
    private String bleDevId;

    @JsonField(name = "uplusId")
    private String uplusId;

    @JsonField(name = "bleAddress")
    private String bleAddress;

    /**
     * Read from the JSON key "busying", not "busy", and kept as the int that was sent, with no
     * conversion to boolean.
     */
    @JsonField(name = "busying")
    private int busy;

    @JsonField(name = "port")
    private int port;

    @JsonField(name = "sharedPort")
    private int sharedPort;

    /**
     * The isConfigurable and isLocalkeyValid keys arrive as ints, and any decoding of their values
     * is left to the code that reads these fields.
     */
    @JsonField(name = "isConfigurable")
    private int configurable;

    @JsonField(name = "isLocalkeyValid")
    private int localkeyValid;

    /**
     * The ip4hostAddress and ip6hostAddress keys are stored as plain strings, with no address
     * parsing done here.
     */
    @JsonField(name = "ip4hostAddress")
    private String ip4;

    @JsonField(name = "ip6hostAddress")
    private String ip6;

    @JsonField(name = "protocol")
    private String protocol;

    @JsonField(name = "softwareType")
    private String softwareType;

    /**
     * The key protVers lands in protocolVers and the key mac lands in wifiMac, so trace a value by
     * its JSON key rather than by its field name.
     */
    @JsonField(name = "protVers")
    private String protocolVers;

    @JsonField(name = "mac")
    private String wifiMac;

    /**
     * safeVers, supportNetworkQuality, smartlinkSeed and configMode are plain ints copied as
     * received, and this class applies no range checks, so any int from the JSON is kept.
     */
    @JsonField(name = "safeVers")
    private int safeVers;

    @JsonField(name = "supportNetworkQuality")
    private int supportNetworkQuality;

    @JsonField(name = "smartlinkSeed")
    private int smartlinkSeed;

    @JsonField(name = "configMode")
    private int configMode;

    @JsonField(name = "hardwareVer")
    private String hardwareVer;

    @JsonField(name = "softwareVer")
    private String softwareVer;

    /**
     * Returns a new UpdateNotifyHandler on each call, so each notification gets its own handler
     * instance.
     */
    @Override protected NotifyHandler getNotifyHandler() {
        return new UpdateNotifyHandler();
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public void setBleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }

    public String getBleDevId() {
        return bleDevId;
    }

    public void setBleDevId(String bleDevId) {
        this.bleDevId = bleDevId;
    }

    public int getConfigurable() {
        return configurable;
    }

    public void setConfigurable(int configurable) {
        this.configurable = configurable;
    }

    public int getLocalkeyValid() {
        return localkeyValid;
    }

    public void setLocalkeyValid(int localkeyValid) {
        this.localkeyValid = localkeyValid;
    }

    public String getUplusId() {
        return uplusId;
    }

    /**
     * The parameter is named productId but is stored in uplusId, the field read from the uplusId
     * JSON key.
     */
    public void setUplusId(String productId) {
        this.uplusId = productId;
    }

    public String getIp4() {
        return ip4;
    }

    public void setIp4(String ip4) {
        this.ip4 = ip4;
    }

    public String getIp6() {
        return ip6;
    }

    public void setIp6(String ip6) {
        this.ip6 = ip6;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getSharedPort() {
        return sharedPort;
    }

    public void setSharedPort(int sharedPort) {
        this.sharedPort = sharedPort;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getSoftwareType() {
        return softwareType;
    }

    public void setSoftwareType(String softwareType) {
        this.softwareType = softwareType;
    }

    public String getProtocolVers() {
        return protocolVers;
    }

    public void setProtocolVers(String protocolVers) {
        this.protocolVers = protocolVers;
    }

    public int getBusy() {
        return busy;
    }

    public void setBusy(int busy) {
        this.busy = busy;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public int getSafeVers() {
        return safeVers;
    }

    public void setSafeVers(int safeVers) {
        this.safeVers = safeVers;
    }

    public int getSupportNetworkQuality() {
        return supportNetworkQuality;
    }

    public void setSupportNetworkQuality(int supportNetworkQuality) {
        this.supportNetworkQuality = supportNetworkQuality;
    }

    public int getSmartlinkSeed() {
        return smartlinkSeed;
    }

    public void setSmartlinkSeed(int smartlinkSeed) {
        this.smartlinkSeed = smartlinkSeed;
    }

    public int getConfigMode() {
        return configMode;
    }

    public void setConfigMode(int configMode) {
        this.configMode = configMode;
    }

    public String getHardwareVer() {
        return hardwareVer;
    }

    public void setHardwareVer(String hardwareVer) {
        this.hardwareVer = hardwareVer;
    }

    public String getSoftwareVer() {
        return softwareVer;
    }

    public void setSoftwareVer(String softwareVer) {
        this.softwareVer = softwareVer;
    }

    /**
     * Lists each annotated field for logging, so a field added to the class must also be added
     * here or it will be missing from the log line.
     */
    @Override public String toString() {
        return "DeviceUpdateNotify{" +
                "module=" + module +
                ", devId=" + devId +
                ", wifiMac=" + wifiMac +
                ", bleAddress=" + bleAddress +
                ", bleDevId=" + bleDevId +
                ", configurable=" + configurable +
                ", localkeyValid=" + localkeyValid +
                ", uplusId=" + uplusId +
                ", ip4=" + ip4 +
                ", ip6=" + ip6 +
                ", protocol=" + protocol +
                ", softwareType=" + softwareType +
                ", protocolVers=" + protocolVers +
                ", port=" + port +
                ", sharedPort=" + sharedPort +
                ", busy=" + busy +
                ", safeVers=" + safeVers +
                ", supportNetworkQuality=" + supportNetworkQuality +
                ", smartlinkSeed=" + smartlinkSeed +
                ", configMode=" + configMode +
                ", hardwareVer=" + hardwareVer +
                ", softwareVer=" + softwareVer +
                '}';
    }
}

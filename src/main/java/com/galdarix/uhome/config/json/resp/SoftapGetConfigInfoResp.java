/*
 * Holds the decoded reply to softap_get_config_info_req: device identifiers, an ip string, two int
 * modes, a protocol version string and the list of access points. The JSON library fills each
 * field from the key named in its annotation. The getters and setters expose the fields without
 * checks or copies. toString dumps every field plus getSn() from BasicResp for logging.
 */
package com.galdarix.uhome.config.json.resp;

import com.galdarix.library.json.annotation.JsonField;
import com.galdarix.uhome.config.json.ApInfo;
import com.galdarix.uhome.usdk.base.json.BasicResp;

/**
 * Reply of softap_get_config_info_req.
 */
public class SoftapGetConfigInfoResp extends BasicResp {

    @JsonField(name = "devId")
    private String devId;

    @JsonField(name = "uplusId")
    private String uplusId;

    @JsonField(name = "ip")
    private String ip;

    @JsonField(name = "mode")
    private int mode;

    /**
     * The getter keeps the lowercase e (geteProtocolVer) but the setter does not
     * (setEProtocolVer); callers must use these exact names.
     */
    @JsonField(name = "eProtocolVer")
    private String eProtocolVer;

    @JsonField(name = "softapConfigMode")
    private int softapConfigMode;

    /**
     * getApList returns this same list instance, so changes a caller makes to it show in this
     * reply.
     */
    @JsonField(name = "apList")
    private java.util.ArrayList<ApInfo> apList;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getUplusId() {
        return uplusId;
    }

    public void setUplusId(String uplusId) {
        this.uplusId = uplusId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String geteProtocolVer() {
        return eProtocolVer;
    }

    public void setEProtocolVer(String eProtocolVer) {
        this.eProtocolVer = eProtocolVer;
    }

    public int getSoftapConfigMode() {
        return softapConfigMode;
    }

    public void setSoftapConfigMode(int softapConfigMode) {
        this.softapConfigMode = softapConfigMode;
    }

    public java.util.ArrayList<ApInfo> getApList() {
        return apList;
    }

    public void setApList(java.util.ArrayList<ApInfo> apList) {
        this.apList = apList;
    }

    @Override
    public String toString() {
        return "SoftapGetConfigInfoResp{" + "devId=" + devId + ", " + "uplusId=" + uplusId + ", " + "ip=" + ip + ", " + "mode=" + mode + ", " + "eProtocolVer=" + eProtocolVer + ", " + "softapConfigMode=" + softapConfigMode + ", " + "apList=" + apList + ", " + "sn=" + getSn() + '}';
    }
}

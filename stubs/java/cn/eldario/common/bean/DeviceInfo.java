// Stand-in for the smart-plug cloud SDK's device bean (cn.eldario.common), which no registry
// serves: one entry of the cloud's "device" list, parsed with fastjson; called members only.
package cn.eldario.common.bean;

public class DeviceInfo {

    private String devID;
    private String devStatus;
    private String token;

    public String getDevID() {
        return devID;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public String getDevStatus() {
        return devStatus;
    }

    public void setDevStatus(String devStatus) {
        this.devStatus = devStatus;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

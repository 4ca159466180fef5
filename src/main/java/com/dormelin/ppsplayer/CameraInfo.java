/*
 * Holds one camera's identity, its device UUID and host key, together with its status flags;
 * cameraStatus is public for direct reads and writes.
 */
package com.dormelin.ppsplayer;

public class CameraInfo {
    /**
     * Bit 0 is set while the camera is online (see CameraPlayer.checkOnLine).
     */
    public int cameraStatus;
    private String deviceUUID;
    private String hostKey;

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public String getHostKey() {
        return hostKey;
    }

    public void setHostKey(String hostKey) {
        this.hostKey = hostKey;
    }
}

/*
 * Plain bean for a device's display state: an int icon for online, another for offline, an online
 * flag, and a title and description string. Setters store values as given with no checks, and
 * nothing here picks between the two icons, so a caller reads isOnline and chooses.
 */
package com.galdarix.ubot.domain;

public class DeviceStatus {
    private int onlineIcon;
    private int     offlineIcon;
    /**
     * Defaults to false until setIsOnline is called. The getter is named isOnline and the setter
     * setIsOnline.
     */
    private boolean isOnline;
    private String  statusTitle;
    private String  statusDescribe;

    public int getOfflineIcon() {
        return offlineIcon;
    }

    public void setOfflineIcon(int offlineIcon) {
        this.offlineIcon = offlineIcon;
    }

    public int getOnlineIcon() {
        return onlineIcon;
    }

    public void setOnlineIcon(int onlineIcon) {
        this.onlineIcon = onlineIcon;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }

    public String getStatusDescribe() {
        return statusDescribe;
    }

    public void setStatusDescribe(String statusDescribe) {
        this.statusDescribe = statusDescribe;
    }

}

/*
 * Holds SmartLink binding parameters: router SSID and password, a BSSID, a device ID, a list of
 * uplus IDs and a security flag, assembled with a fluent Builder. Unlike the other info types, the
 * BSSID is not supplied by the caller but read from the current Wi-Fi through ServiceContext when
 * a builder is made. The constructor is public but reads only from a Builder.
 */
package com.galdarix.uhome.usdk.bind;

import android.text.TextUtils;

import com.galdarix.library.common.util.NetworkMonitor2;
import com.galdarix.uhome.usdk.base.service.ServiceContext;

import java.util.ArrayList;

public class SmartLinkBindInfo extends BindInfo {

  private String ssid;

  private boolean isSecurity;

  private String bssid;

  private String password;

  private String deviceId;

  /**
   * Returns the stored list itself, which is null unless uplusIds was called.
   */
  public ArrayList<String> getUplusIdList() {
    return uplusIdList;
  }

  private ArrayList<String> uplusIdList;

  public SmartLinkBindInfo(Builder builder) {
    super(builder.mCsNode, builder.mTimeout);
    this.ssid = builder.ssid;
    this.password = builder.password;
    this.deviceId = builder.deviceId;
    this.bssid = builder.bssid;
    this.uplusIdList = builder.uplusIdList;
    this.isSecurity = builder.isSecurity;
  }

  public String getSsid() {
    return ssid;
  }

  public String getPassword() {
    return password;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getBssid() {
    return bssid;
  }

  public boolean isSecurity() {
    return isSecurity;
  }

  public static final class Builder extends BindInfo.Builder<Builder> {

    private String ssid;

    private String password;

    private String bssid;

    private boolean isSecurity;

    private String deviceId;

    private ArrayList<String> uplusIdList;

    public Builder() {
      ssid = null;
      // The BSSID is captured when the builder is constructed, so it reflects the Wi-Fi connection
      // at that moment, not at build time.
      bssid = NetworkMonitor2.toBssid(ServiceContext.getInstance().getWifiBssid());
      password = null;
      uplusIdList = null;
      deviceId = null;
      isSecurity = false;
    }

    public Builder(SmartLinkBindInfo smartlinkBindInfo) {
      ssid = smartlinkBindInfo.ssid;
      // A copy keeps the stored BSSID unless it is null or empty, in which case the current Wi-Fi
      // BSSID is read again.
      bssid = TextUtils.isEmpty(smartlinkBindInfo.bssid)
          ? NetworkMonitor2.toBssid(ServiceContext.getInstance().getWifiBssid())
          : smartlinkBindInfo.bssid;
      deviceId = smartlinkBindInfo.deviceId;
      password = smartlinkBindInfo.password;
      // The same list object is shared by the original info, this builder and anything built from
      // it.
      uplusIdList = smartlinkBindInfo.uplusIdList;
      isSecurity = smartlinkBindInfo.isSecurity;
    }

    public Builder routerInfo(String ssid, String password) {
      this.ssid = ssid;
      this.password = password;
      return this;
    }

    public Builder uplusIds(ArrayList<String> uplusIdList) {
      this.uplusIdList = uplusIdList;
      return this;
    }

    public Builder deviceId(String deviceId) {
      // Device IDs are upper-cased, e.g. "abc12" becomes "ABC12"; null stays null.
      this.deviceId = deviceId == null ? null : deviceId.toUpperCase();
      return this;
    }

    public Builder security(boolean security) {
      this.isSecurity = security;
      return this;
    }

    public SmartLinkBindInfo build() {
      return new SmartLinkBindInfo(this);
    }
  }
}

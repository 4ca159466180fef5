package com.galdarix.uhome.search.scan;

/**
 * 可配置设备扫描结果异步回调接口, 用于应用层进行回调接收处理。
 */
public interface ScanListener {
  /**
   * 发现相关可配置设备的结果回调信息。
   *
   * @param device 发现的设备信息
   */
    void onDeviceFound(SearchDeviceInfo device);

  /**
   * 设备属性更新的回调信息。
   *
   * @param device 设备信息
   * @param type   变更信息
   */
    void onDeviceChanged(SearchDeviceInfo device, int type);

}

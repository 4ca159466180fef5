/*
 * Public entry point that starts one binding task per call using BLE, SoftAP, SmartLink or QR
 * code, and adapts the task's callback to the caller's result interface. Each method creates a
 * fresh task, calls bindDevice with an anonymous callback, and forwards success and failure
 * through CallbackUtils. Progress and network-switch notifications are forwarded only when the
 * caller's interface declares them and the callback is not null. The single instance lives in a
 * nested holder class.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.base.annotation.PublicApi;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.util.CallbackUtils;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;

/**
 * <p>提供绑定不同绑定方式的单例对象。
 */
@PublicApi
public class Binding {

  /**
   * 获取 {@link Binding} 唯一实例。
   *
   * @return {@link Binding} 实例对象。
   */
  @PublicApi
  public static Binding getSingleInstance() {
    // Holder idiom: class initialisation creates the instance once, on the first call, with the
    // JVM guaranteeing thread-safe initialisation.
    return Binding.InstanceHolder.instance;
  }

  /**
   * 通过蓝牙绑定设备。
   *
   * @param device   可配置设备对象。
   * @param bindInfo 输入的绑定信息。
   * @param cb       绑定结果回调接口。
   */
  @PublicApi
  public void bindDeviceByBLE(ConfigurableDevice device, final BLEBindInfo bindInfo,
      final IBindResultCallback<uSDKDevice> cb) {
    // The device is attached here because the BLE builder has no device field; with null info the
    // device is dropped and the task's validation rejects the missing info.
    if (bindInfo != null) {
      bindInfo.setConfigurableDevice(device);
    }

    AbstractBindTask bindImpl = new BLEBindTask(bindInfo);
    // switchNetworkNotify is not overridden here, so it keeps the adapter's logging default;
    // results are cast to uSDKDevice.
    bindImpl.bindDevice(new BindCallbackAdapter() {

      @Override
      public void onSuccess(Object o) {
        deliverDevice((uSDKDevice) o);
      }

      @Override
      public void notifyProgress(BindProgress bindProgress, String devId, String uplusId) {
        if (cb != null) {
          cb.notifyProgress(bindProgress, devId, uplusId);
        } else {
          uSDKLogger.d("callback is null");
        }
      }

      private void deliverDevice(final uSDKDevice device) {
        CallbackUtils.successCallback(cb, device);
      }

      @Override
      public void onFailure(uSDKError error) {
        CallbackUtils.failureCallback(cb, error);
      }
    });
  }

  /**
   * 通过Soft AP连接绑定设备。
   *
   * @param bindInfo 输入的绑定信息。
   * @param cb       绑定结果回调接口。
   */
  @PublicApi
  public void bindDeviceBySoftAp(SoftApBindInfo bindInfo, final ISoftApResultCallback<uSDKDevice> cb) {
    AbstractBindTask bindImpl = new SoftApBindTask(bindInfo);
    // Implements the full IBindCallback so the caller also receives switchNetworkNotify, which
    // ISoftApResultCallback declares.
    bindImpl.bindDevice(new IBindCallback() {
      @Override
      public void onSuccess(Object o) {
        deliverDevice((uSDKDevice) o);
      }

      @Override
      public void switchNetworkNotify() {
        if (cb != null) {
          cb.switchNetworkNotify();
        } else {
          uSDKLogger.d("callback is null");
        }
      }

      @Override
      public void notifyProgress(BindProgress bindProgress, String devId, String uplusId) {
        if (cb != null) {
          cb.notifyProgress(bindProgress, devId, uplusId);
        } else {
          uSDKLogger.d("callback is null");
        }
      }

      private void deliverDevice(final uSDKDevice device) {
        CallbackUtils.successCallback(cb, device);
      }

      @Override
      public void onFailure(uSDKError error) {
        CallbackUtils.failureCallback(cb, error);
      }
    });
  }

  @PublicApi
  public void bindDeviceBySmartLink(SmartLinkBindInfo bindInfo, final IBindResultCallback<uSDKDevice> cb) {
    SmartLinkBindTask bindImpl = new SmartLinkBindTask(bindInfo);
    bindImpl.bindDevice(new BindCallbackAdapter() {
      @Override
      public void onSuccess(Object o) {
        deliverDevice((uSDKDevice) o);
      }

      @Override
      public void notifyProgress(BindProgress progress, String devId, String uplusId) {
        // Unlike the BLE and SoftAP forwarders, a null callback is skipped here without logging.
        if (cb != null) {
          cb.notifyProgress(progress, devId, uplusId);
        }
      }

      private void deliverDevice(final uSDKDevice device) {
        CallbackUtils.successCallback(cb, device);
      }

      @Override
      public void onFailure(uSDKError error) {
        CallbackUtils.failureCallback(cb, error);
      }
    });
  }

  /**
   * 通过二维码信息绑定设备。
   *
   * @param bindInfo 输入的绑定信息。
   * @param cb       绑定结果回调接口。
   */
  @PublicApi
  public void bindDeviceByQRCode(QRCodeBindInfo bindInfo, final ICallback<uSDKDevice> cb) {
    AbstractBindTask bindImpl = new QRCodeBindTask(bindInfo);
    // ICallback has no progress method, so progress and network-switch notifications stay on the
    // adapter's logging defaults.
    bindImpl.bindDevice(new BindCallbackAdapter() {
      @Override
      public void onSuccess(Object o) {
        deliverDevice((uSDKDevice) o);
      }

      private void deliverDevice(final uSDKDevice device) {
        CallbackUtils.successCallback(cb, device);
      }

      @Override
      public void onFailure(uSDKError error) {
        CallbackUtils.failureCallback(cb, error);
      }
    });
  }

  private static class InstanceHolder {
    private static Binding instance = new Binding();
  }

  /**
   * The private constructor leaves getSingleInstance as the only way to get an instance.
   */
  private Binding() {
  }
}

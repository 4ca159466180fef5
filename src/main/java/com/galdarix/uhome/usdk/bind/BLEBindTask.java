/*
 * Runs a Bluetooth provisioning and binding flow for one configurable device. startBinding reads
 * the device from the info, records its ID and calls bind, which hands the SSID, BSSID, password,
 * gateway domain and remaining seconds to the BLE config manager. Progress codes from the manager
 * are mapped to BindProgress values, and the config-done code starts a wait for the device through
 * NewDeviceFinder until the same deadline. Results pass through SafeReentryCallback, which stops
 * BLE configuration and posts to the main thread. A static flag lets only one BLE binding run at a
 * time across all instances: isAvailable takes it and onError releases it.
 */
package com.galdarix.uhome.usdk.bind;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.ble.user.config.BleConfigManager;
import com.galdarix.uhome.control.cloud.device.CloudClient;
import com.galdarix.uhome.trace.api.TraceManager;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.base.api.BleConfigCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.base.util.BluetoothHelper;
import com.galdarix.uhome.usdk.net.MainThreadCallback;
import com.galdarix.uhome.usdk.net.NewDeviceFinder;
import com.galdarix.uhome.usdk.scanner.ConfigType;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * BLEBindTask
 * <p>
 * 蓝牙绑定类。
 */

public class BLEBindTask extends AbstractBindTask {
  private final static int STATE_INIT = 1;
  private final static int STATE_WAIT_ROUTER = 2;
  private final static int BIND_DEVICE_STATE = 3;// 开始绑定设备
  private final static int STATE_REGISTER = 4;
  private final static int STATE_FINISH = 5;

  /**
   * Progress codes reported by the BLE config manager through onProgress; toBindProgress maps
   * these and BIND_DEVICE_STATE.
   */
  private final static int CONNECT_DEVICE_STATE = 1001; // 连接设备
  private final static int SEND_CONFIG_STATE = 1002; // 发送配网信息
  private final static int CONFIG_DONE_STATE = 1003; // 设备配网完成，开始等待设备

  /**
   * Shared by every instance and true while a BLE binding holds the slot; within this class it is
   * cleared only in onError.
   */
  private static AtomicBoolean bindingInProgress = new AtomicBoolean(false);

  private BLEBindInfo bleBindInfo;
  private ConfigurableDevice device;

  protected BLEBindTask(BLEBindInfo info) {
    super(info);
    this.bleBindInfo = info;
  }

  @Override
  protected void startBinding(IBindCallback<uSDKDevice> callback) {
    // Depends on the device attached to the info (a null device is one of the cases validate
    // rejects); setDeviceIds stores its ID for getDevId in bind, waitForDevice and tracing.
    device = bleBindInfo.getConfigurableDevice();
    setDeviceIds(device.getDevId(), null);
    bind(callback);
  }

  @Override
  protected boolean isAvailable() {
    super.isAvailable();
    // The base check's return value is not used; availability means winning the compare-and-set,
    // so a second concurrent BLE bind gets false.
    return bindingInProgress.compareAndSet(false, true);
  }

  @Override
  protected void onError(int errorNo) {
    super.onError(errorNo);
    // Frees the single-binding slot so that a later BLE bind can start.
    bindingInProgress.set(false);
  }

  /**
   * 校验配网参数是否合法，不合法立即返回，不继续配网。
   *
   * @return {@link uSDKError}
   */
  @Override
  protected uSDKError validate() {
    // Checks run in a fixed order and the first failure wins: Bluetooth enabled, info present,
    // gateway domain set, device attached, the BLE bit set in the device's config-type mask, SSID,
    // password, timeout, and only then the base validation.
    uSDKError e;
    if (!BluetoothHelper.isBluetoothEnabled()) {
      uSDKLogger.e("CFG&BD", "BD-INF", "bindInfo is null");
      e = ErrorConst.ERR_USDK_BLE_NOT_OPEN.toError();
      e.setFailureReason("bluetooth not Enabled or not support ble");
    } else if (bleBindInfo == null) {
      uSDKLogger.e("CFG&BD", "BD-INF", "bindInfo is null");
      e = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
      e.setFailureReason("bindInfo=null");
    } else if(TextUtils.isEmpty(ServiceContext.getInstance().getGatewayDomain())){
      // 网关域名为空，说明没有先调用connectToGateway接口
      e = ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError();
    } else if (bleBindInfo.getConfigurableDevice() == null) {
      uSDKLogger.e("CFG&BD", "BD-INF", "ConfigurableDevice is null!");
      e = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
      e.setFailureReason("ConfigurableDevice is null!");
    } else if ((bleBindInfo.getConfigurableDevice().getConfigType() & ConfigType.BLE.getMask())
        == 0) {
      uSDKLogger.e("CFG&BD", "BD-INF", "ConfigurableDevice is not BLE device!");
      e = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
      e.setFailureReason("ConfigurableDevice is not BLE device!");
    } else {
      String ssid = bleBindInfo.getSsid();
      // The SSID must be non-empty and at most 32 characters; a 33-character name fails with an
      // invalid-parameter error.
      if (TextUtils.isEmpty(ssid) || ssid.length() > 32) {
        uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter ssid : " + ssid);
        e = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
        e.setFailureReason("ssid=" + ssid);
      } else {
        String password = bleBindInfo.getPassword();
        // An empty password is accepted; otherwise its length must be within 8..64, so "1234567"
        // fails and "12345678" passes.
        if (!TextUtils.isEmpty(password) && (password.length() > 64 || password.length() < 8)) {
          uSDKLogger.e("CFG&BD", "BD-INF", "illegal parameter password length : " + password.length());
          e = ErrorConst.ERR_USDK_PASSWORD_LENGTH_INVALID.toError();
          e.setFailureReason("password=" + password);
        } else if (bleBindInfo.getTimeout() < 30 || bleBindInfo.getTimeout() > 180) {
          uSDKLogger.e("CFG&BD", "BD-INF",
              "illegal parameter timeout :" + bleBindInfo.getTimeout());
          e = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
          e.setFailureReason("timeout=" + bleBindInfo.getTimeout());
        } else {
          e = super.validate();
        }
      }
    }
    return e;
  }

  /**
   * 开始配网。
   *
   * @param callback {@link IBindCallback}
   */
  @Override
  public void bind(IBindCallback<uSDKDevice> callback) {
    // Every success or failure sent to this wrapper first stops BLE configuration and is then
    // delivered on the main thread.
    final SafeReentryCallback safeReentryCb = new SafeReentryCallback<>(
        callback);
    // The remaining time is passed in whole seconds, as deadline minus now divided by 1000 and
    // truncated; 89,600 ms left gives 89.
    BleConfigManager.getInstance().startConfig(device.getBleMac(), getDevId(),
        bleBindInfo.getSsid(),
        bleBindInfo.getBssid(),
        bleBindInfo.getPassword(),
        ServiceContext.getInstance().getGatewayDomain(), (int) ((getDeadline() - System.currentTimeMillis()) / 1000),
        getTraceNode(), new BleConfigCallback() {

          @Override
          public void onProgress(Object obj) {
            handleProgress((Integer) obj);
          }

          @Override
          public void onSuccess(Object obj) {
            handleUplusId((String) obj);
          }

          private void handleProgress(Integer configProcess) {
            // The config-done code starts the device wait; it has no BindProgress mapping, so
            // toBindProgress returns null and no progress is sent for it.
            if (CONFIG_DONE_STATE == configProcess) {
              waitForDevice(safeReentryCb);
            }
            BindProgress bindProgress = toBindProgress(configProcess);
            if (bindProgress != null) {
              notifyProgressOnMainThread(safeReentryCb, bindProgress);
            }
          }

          private void handleUplusId(String uplusId) {
            // The manager's success carries only the uplus ID, which is stored on the task before
            // the cloud user client (if any) is released; the bind's own success comes later from
            // waitForDevice.
            setUplusId(uplusId);
            CloudClient cloudClient = uSDKDeviceManager
                .getSingleInstance().getCloudUser();
            if (cloudClient != null) {
              cloudClient.release();
            }
          }

          @Override
          public void onFailure(uSDKError error) {
            // Cancels any pending remote wait for this device ID in the finder before the error is
            // reported.
            NewDeviceFinder.getInstance().cancelRemoteWait(getDevId());
            safeReentryCb.onFailure(error);
          }
        });
  }

  /**
   * 等待设备.
   *
   * @param callback {@link ICallback}
   */
  private void waitForDevice(final ICallback<uSDKDevice> callback) {
    // The finder gets the milliseconds left until the same deadline, so the BLE stage and the
    // device wait share one overall timeout; the callback here is the SafeReentryCallback from
    // bind.
    NewDeviceFinder.getInstance().findDevice(getDevId(),
        getDeadline() - System.currentTimeMillis(),
        true,
        new ICallback() {

          @Override
          public void onSuccess(Object result) {
            deliverDevice((uSDKDevice) result);
          }

          @Override
          public void onFailure(uSDKError errorConst) {
            callback.onFailure(errorConst);
          }

          private void deliverDevice(final uSDKDevice device) {
            callback.onSuccess(device);
          }
        });
  }

  /**
   * 获取当前配网进展信息。
   *
   * @param state 配网状态。
   * @return 当前配网进展信息。
   */
  private BindProgress toBindProgress(int state) {
    BindProgress progress;
    // Codes 1001, 1002 and 3 map to progress values; anything else, including 1003, gives null and
    // is only logged.
    switch (state) {
      case CONNECT_DEVICE_STATE:
        progress = BindProgress.CONNECT_DEVICE;
        break;
      case SEND_CONFIG_STATE:
        progress = BindProgress.SEND_CONFIG_INFO;
        break;
      case BIND_DEVICE_STATE:
        progress = BindProgress.BIND_DEVICE;
        break;
      default:
        progress = null;
        uSDKLogger.d("getProgressInfo error state = %d", state);
        break;
    }
    return progress;
  }

  /**
   * 上报配网结果。
   *
   * @param errNo 错误码。
   */
  @Override
  protected void finishBind(int errNo) {
    // Reports the final error code to tracing along with the device ID and this task's trace node.
    TraceManager.getInstance().reportBindError(errNo, getDevId(), getTraceNode());
  }

  /**
   * 设置配网Trace节点参数。
   */
  @Override
  protected void prepare() {
    TraceNode node;
    // Without bind info a bare trace node is created; otherwise the bind node records the device
    // ID (falling back to getDevId when no device is attached), SSID, password, BSSID, timeout and
    // service node.
    if (bleBindInfo == null) {
      node = TraceManager.getInstance().createNode(null);
    } else {
      ConfigurableDevice device = bleBindInfo.getConfigurableDevice();
      node = TraceManager.getInstance().createBindNode(
          device == null ? getDevId() : device.getDevId(), bleBindInfo.getSsid(),
          bleBindInfo.getPassword(), bleBindInfo.getBssid(), bleBindInfo.getTimeout(),
          bleBindInfo.getAppCsNode());
    }
    setTraceNode(node);
  }

  /**
   * SafeReentryCallback
   * <p>
   * 结束时停止蓝牙配网，并在主线程分发绑定回调。
   */
  public class SafeReentryCallback<uSDKDevice> extends MainThreadCallback<uSDKDevice>
      implements IBindCallback<uSDKDevice> {
    public SafeReentryCallback(IBindCallback<uSDKDevice> callback) {
      super(callback);
    }

    @Override
    public void onSuccess(uSDKDevice result) {
      // Stopping the config manager before delivery ends the BLE session for both success and
      // failure.
      BleConfigManager.getInstance().stop();
      super.onSuccess(result);
    }

    @Override
    public void onFailure(uSDKError error) {
      BleConfigManager.getInstance().stop();
      super.onFailure(error);
    }

    @Override
    public void switchNetworkNotify() {
      // The delegate is read once into a local so the queued runnable uses that same reference; a
      // null delegate means nothing is posted.
      final ICallback tempCallback = delegate;
      if (tempCallback != null) {
        MainThreadQueue.startDrain().enqueue(new Runnable() {
          @Override
          public void run() {
            ((IBindCallback) tempCallback).switchNetworkNotify();
          }
        });
      }
    }

    @Override
    public void notifyProgress(final BindProgress progress, final String devId,
                               final String uplusId) {
      // Same pattern as switchNetworkNotify: the captured delegate is cast to IBindCallback and
      // called on the main-thread queue.
      final ICallback tempCallback = delegate;
      if (tempCallback != null) {
        MainThreadQueue.startDrain().enqueue(new Runnable() {
          @Override
          public void run() {
            ((IBindCallback) tempCallback).notifyProgress(progress, devId, uplusId);
          }
        });
      }
    }
  }
}

/*
 * Runs Bluetooth LE scanning through one shared scanner, chosen by platform level, and does the
 * start and stop work on its own background handler thread. startScan notifies listeners, clears
 * pending handler work, arms ScanTimer and schedules a GATT cache release 15000 ms later. Each
 * timer tick posts a stop, a 500 ms pause and a restart, so the adapter is first asked to scan on
 * a tick and not inside startScan itself. stopScan and setConfiguring post stops. Subclasses
 * supply the adapter-level start and stop, and report results through onDeviceFound and
 * onStartFailed, which pass them to every registered listener.
 */
package com.galdarix.uhome.ble.hal.scan;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.ble.hal.gatt.GattCacheControl;
import com.galdarix.uhome.usdk.base.api.CallResult;
import com.galdarix.uhome.usdk.base.util.BluetoothHelper;
import com.galdarix.uhome.usdk.base.util.TimedTask;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseScanner {

  /**
   * Handled on the scan thread to release and then reset the GATT cache; startScan sends it
   * delayed, while stopScan and a found device in BleScanController remove it.
   */
  protected static final int MSG_RELEASE = 1;


  /**
   * LollipopScanner builds its ScanFilter from this UUID, and LegacyScanner checks parsed records
   * against it by hand.
   */
  protected static final ParcelUuid SERVICE_UUID = ParcelUuid.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

  /**
   * Expected prefix of the service data stored under {@link #SERVICE_UUID}.
   */

  protected static final byte[] SERVICE_DATA_FILTER = new byte[]{0x55, 0x2B};

  /**
   * A plain ArrayList with no locking; listeners are called in the order they were added, and one
   * added twice is called twice.
   */
  private final ArrayList<ScanListener> callbacks = new ArrayList<>();

  private Handler handler;


  private static BaseScanner instance = null;


  BaseScanner() {

    // Every stop, restart and release runs in order on this one thread, so a posted stop can never
    // overlap a restart.
    HandlerThread scanThread = new HandlerThread("scanThread");
    scanThread.start();

    handler = new Handler(scanThread.getLooper(), new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        switch (msg.what) {
          case MSG_RELEASE:

            uSDKLogger.d("BLE", "HAL", "handle the release ble msg");

            GattCacheControl.release();

            // The 100 ms pause keeps release and reset apart; it blocks the scan thread, which
            // delays any queued stop or restart.
            try {
              Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
            GattCacheControl.reset();

            break;

          default:
            break;
        }
        return true;
      }
    });

    // timer and configuring are declared later without initializers, so they are set here, after
    // the handler they post to.
    timer = new ScanTimer();
    configuring = new AtomicBoolean(false);
  }


  protected Handler getHandler() {
    return handler;
  }


  private void notifyStarted() {
    uSDKLogger.d("BLE", "HAL", "postStarted");

    for (ScanListener callback : callbacks) {
      callback.onStarted();
    }
  }

  private void notifyStopped() {
    uSDKLogger.d("BLE", "HAL", "postStopped");

    for (ScanListener callback : callbacks) {
      callback.onStopped();
    }

  }

  /**
   * Null addresses are dropped. An empty or null name becomes "Unknow" and a null record becomes
   * an empty array, so listeners never get null for either; for example "aa:bb" arrives as
   * "AA:BB".
   */
  void onDeviceFound(String address, String name, byte[] record) {
    if (null != address) {

      //address 是大写的
      address = address.toUpperCase();

      name = TextUtils.isEmpty(name) ? "Unknow" : name;
      record = null == record ? new byte[0] : record;

      uSDKLogger.d("BLE", "HAL", "address:%s,name:%s,scanRecord:%s", address, name, StringUtil.printHex(record));

      for (ScanListener callback : callbacks) {
        callback.onDeviceFound(address, name, record);
      }
    }
  }

  void onStartFailed(int errorCode) {
    uSDKLogger.d("BLE", "HAL", "postStartFail  %d", errorCode);
    for (ScanListener callback : callbacks) {
      callback.onStartFailed(errorCode);
    }
  }

  public void addCallback(ScanListener callback) {
    callbacks.add(callback);
  }

  public void removeCallback(ScanListener callback) {
    callbacks.remove(callback);
  }

  /**
   * Synchronized, so concurrent first calls still create one scanner; the Lollipop or Legacy
   * choice then stays fixed for the life of the process.
   */
  public synchronized static BaseScanner getInstance() {

    BaseScanner scanner;

    if (null != instance) {
      scanner = instance;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      scanner = new LollipopScanner();
      instance = scanner;
    } else {
      scanner = new LegacyScanner();
      instance = scanner;
    }

    return scanner;
  }


  abstract boolean startScanInternal(BluetoothAdapter adapter);

  abstract boolean stopScanInternal(BluetoothAdapter adapter);

  private ScanTimer timer;

  /**
   * The started flag guards both transitions: repeated startScan calls schedule the task once, and
   * repeated stopScan calls post one stop.
   */
  class ScanTimer extends TimedTask.SimpleTimedTask {

    AtomicBoolean started;

    public ScanTimer() {
      super(TimedTask.maxDelay(), 15000);
      this.started = new AtomicBoolean(false);

    }

    @Override
    public void onTick(long delayToNextTick) {
      // Every tick posts a stop and restart cycle, then ends the task with a timeout result if
      // scanning is still wanted, or ok if it has stopped.
      postRestartScan();

      if (started.get()) {
        failWithTimeout();
      } else {
        completeOk();
      }
    }

    @Override
    public void onComplete(CallResult result) {

    }

    void start() {
      if (started.compareAndSet(false, true)) {
        super.scheduleNext();
      }
    }

    void stop() {
      if (started.compareAndSet(true, false)) {
        postStopScan();
      }
    }

    /**
     * post the stop operation to handler.
     */
    void postStopScan() {
      handler.post(new Runnable() {
        @Override
        public void run() {
          tryStopScan();
        }
      });
    }


    /**
     * Checking started after the pause means a stopScan that lands during the 500 ms prevents the
     * restart.
     */
    void postRestartScan() {
      handler.post(new Runnable() {
        @Override
        public void run() {
          // every 15s, stop & try start scan.
          tryStopScan();

          try {
            Thread.sleep(500);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }

          if (started.get()) {
            tryStartScan();
          }
        }
      });
    }
  }

  /**
   * While true, tryStartScan refuses to start, so ticks only stop the scan.
   */
  private AtomicBoolean configuring;

  /**
   * set the scanner status.
   */
  public void setConfiguring(boolean configuring) {

    this.configuring.set(configuring);

    // Only turning it on acts at once; turning it off does not restart, and scanning resumes on a
    // later tick.
    if (configuring) {
      // stop device scan.
      if (timer.started.get()) {
        uSDKLogger.d("BLE", "HAL", "stop ble search when configuring");

        handler.post(new Runnable() {
          @Override
          public void run() {
            tryStopScan();
          }
        });
      }
    }
  }


  protected void startScan(int durationMs, int times) {
    notifyStarted();

    // Clears every pending message and posted runnable, including an earlier release and any
    // queued stop, before the timer is armed.
    handler.removeCallbacksAndMessages(null);
    timer.start();

    handler.sendEmptyMessageDelayed(MSG_RELEASE, 15000);
  }

  /**
   * Returns true only when an adapter exists, is enabled, configuration is off and the subclass
   * start succeeds; a failed subclass start is followed by a stop.
   */
  private boolean tryStartScan() {

    boolean ret = false;

    uSDKLogger.d("BLE", "HAL", "tryStartScan");
    BluetoothAdapter bluetoothAdapter = BluetoothHelper.getBluetoothAdapter();
    if (bluetoothAdapter == null) {
      uSDKLogger.e("BLE", "HAL", "mBluetoothAdapter is null");
    } else if (!bluetoothAdapter.isEnabled()) {
      uSDKLogger.e("BLE", "HAL", "mBluetoothAdapter is disable");
    } else if (configuring.get()) {
      uSDKLogger.i("BLE", "HAL", "tryStartScan configuring, so return direct");
    } else if (startScanInternal(bluetoothAdapter)) {
      ret = true;
    } else {
      this.tryStopScan();
    }


    return ret;
  }

  /**
   * Listeners hear onStopped at once, on the caller's thread, while the adapter stop is posted to
   * the scan thread only if the timer was started.
   */
  public void stopScan() {
    notifyStopped();

    handler.removeMessages(MSG_RELEASE);


    uSDKLogger.d("BLE", "HAL", "tryStopScan");
    timer.stop();
    uSDKLogger.d("BLE", "HAL", "tryStopScan, ret");

  }

  /**
   * Returns false only for a missing adapter; the subclass result is ignored, and unlike
   * tryStartScan the enabled and configuring states are not checked.
   */
  private boolean tryStopScan() {

    boolean ret = false;

    uSDKLogger.d("BLE", "HAL", "tryStopScan");

    BluetoothAdapter bluetoothAdapter = BluetoothHelper.getBluetoothAdapter();

    if (bluetoothAdapter == null) {
      uSDKLogger.e("BLE", "HAL", "mBluetoothAdapter is null");
    } else if (stopScanInternal(bluetoothAdapter)) {
      ret = true;
    } else {
      ret = true;
    }


    return ret;
  }


}

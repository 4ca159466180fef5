/*
 * Forwards each scanner event to BleHalDispatcher as a search response coded by ScanEvent, and a
 * found device cancels the scanner's pending release. Start and stop pass straight through to the
 * shared scanner.
 */
package com.galdarix.uhome.ble.hal.scan;

import android.annotation.TargetApi;

import com.galdarix.uhome.ble.hal.jni.BleHalDispatcher;

@TargetApi(18)
public class BleScanController {

  enum ScanEvent {
    STARTED,
    STOPPED,
    CANCELED,
    FOUNDED,
    START_FAIL,
    ;

    /**
     * Codes follow declaration order: STARTED 1, STOPPED 2, CANCELED 3, FOUNDED 4, START_FAIL 5,
     * so reordering the constants changes what is sent.
     */
    public int getCode() {
      return 1 + ordinal();
    }
  }

  private BaseScanner scanner;

  /**
   * Each controller adds a listener to the shared singleton and never removes it, so two
   * controllers each forward every event.
   */
  public BleScanController() {
    scanner = BaseScanner.getInstance();

    scanner.addCallback(new ScanListener() {
      @Override
      public void onStarted() {
        BleHalDispatcher.getInstance().sendSearchResp(ScanEvent.STARTED.getCode(), null, null, null);
      }

      @Override
      public void onDeviceFound(String address, String name, byte[] scanRecord) {
        BleHalDispatcher.getInstance().sendSearchResp(ScanEvent.FOUNDED.getCode(), address, name, scanRecord);
        // a device was found, so cancel the pending release message
        scanner.getHandler().removeMessages(BaseScanner.MSG_RELEASE);
      }

      @Override
      public void onStopped() {
        BleHalDispatcher.getInstance().sendSearchResp(ScanEvent.STOPPED.getCode(), null, null, null);
      }

      @Override
      public void onCanceled() {
        BleHalDispatcher.getInstance().sendSearchResp(ScanEvent.CANCELED.getCode(), null, null, null);
      }

      @Override
      public void onStartFailed(int errorCode) {
        // Only the event code is sent; errorCode goes no further.
        BleHalDispatcher.getInstance().sendSearchResp(ScanEvent.START_FAIL.getCode(), null, null, null);


      }
    });
  }

  public void startScan(int durationMs, int times) {

    scanner.startScan(durationMs, times);
  }


  public void stopScan() {
    scanner.stopScan();
  }


}

/*
 * Singleton that relays scanner events to every registered ScannerListener. Device-found events
 * come from ScannerNotifyHandler, and device-deleted events come from BleConfigService once a
 * configuration attempt ends. Each dispatch wraps its loop in a Runnable passed to post() from
 * BaseNotifier, so listeners run after the dispatch call has returned.
 */
package com.galdarix.uhome.ble.user.notifier;

import com.galdarix.uhome.usdk.base.notify.BaseNotifier;

import java.util.ArrayList;

public class ScannerHub extends BaseNotifier {

    private ArrayList<ScannerListener> notifiers = new ArrayList<>();

    private ScannerHub() {
    }

    private static class ScannerHubHolder {

        private static ScannerHub instance = new ScannerHub();
    }

    public static ScannerHub getInstance() {

        return ScannerHubHolder.instance;
    }

    public void addListener(ScannerListener notifier) {
        // Null is skipped. No removal method exists, so a listener stays registered once it has
        // been added.
        if (notifier != null) {
            this.notifiers.add(notifier);
        }
    }

    /**
     * The arguments are final so the anonymous Runnable can capture them. The listener list is
     * read when the Runnable runs, not when dispatch is called.
     */
    public void dispatchDeviceFound(final String bleDevId, final String bleName, final String wifiMac, final int typeMain, final int typeMinor) {

        post(new Runnable() {
            @Override
            public void run() {
                for (ScannerListener notifier : ScannerHub.this.notifiers) {
                    notifier.onDeviceFound(bleDevId, bleName, wifiMac, typeMain, typeMinor);
                }
            }
        });
    }

    public void dispatchDeviceDeleted(final String wifiMac) {

        post(new Runnable() {
            @Override
            public void run() {
                for (ScannerListener notifier : ScannerHub.this.notifiers) {
                    notifier.onDeviceDeleted(wifiMac);
                }
            }
        });
    }
}

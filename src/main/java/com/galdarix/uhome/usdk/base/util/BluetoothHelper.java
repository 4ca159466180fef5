/*
 * Gets the Bluetooth adapter through the shared ServiceContext and answers whether Bluetooth LE is
 * present and switched on. getBluetoothAdapter uses the static default adapter up to API 17 and
 * the BluetoothManager system service from API 18; it returns null while the context is unset.
 * isBluetoothEnabled combines adapter presence, the LE system feature and the adapter's enabled
 * flag, and restartBluetooth cycles the adapter off and on.
 */
package com.galdarix.uhome.usdk.base.util;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.service.ServiceContext;

@TargetApi(18)
public class BluetoothHelper {
    
    public static BluetoothAdapter getBluetoothAdapter() {
        BluetoothAdapter ret = null;
        
        Context context = ServiceContext.getInstance().getContext();
        if (context == null) {
            uSDKLogger.e("getBluetoothAdapter ret null, context is null");
        } else {
            // JELLY_BEAN_MR1 is API 17; BluetoothManager only exists from API 18, which is why the
            // class carries @TargetApi(18).
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ret = BluetoothAdapter.getDefaultAdapter();
            } else {
                BluetoothManager bluetoothManager = (BluetoothManager) context
                        .getSystemService(Context.BLUETOOTH_SERVICE);
                ret = bluetoothManager.getAdapter();
            }
        }
        return ret;
    }
    
    public static boolean isBluetoothEnabled() {
        // The null check short-circuits first, so isEnabled is only reached when an adapter was
        // found.
        return (getBluetoothAdapter() != null 
                && isBleSupported() && getBluetoothAdapter().isEnabled());
    }
    
    public static boolean isBleSupported() {
        boolean ret = false;
        Context context = ServiceContext.getInstance().getContext();
        if (context != null) {
            ret = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        }
        return ret;
        
    }
    
    public static void restartBluetooth() throws InterruptedException {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        if (bluetoothAdapter != null) {
            bluetoothAdapter.disable();
            // Blocks the calling thread for half a second; an interrupt here throws before enable
            // runs, leaving the adapter disabled.
            Thread.sleep(500);
            bluetoothAdapter.enable();
        }
    }
    
}

/*
 * Singleton broadcast receiver that follows Bluetooth adapter state broadcasts, caches an on/off
 * flag and forwards ON and OFF transitions to the listeners held by ListenerRegistry. The flag is
 * seeded from BluetoothHelper.isBluetoothEnabled when the holder class first loads, which happens
 * on the first getInstance call. onReceive ignores every action except ACTION_STATE_CHANGED, drops
 * some repeats using a running counter, updates the flag and then notifies. isEnabled reads only
 * the cached flag.
 */
package com.galdarix.uhome.usdk.base.util;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.api.BluetoothStateListener;
import com.galdarix.uhome.usdk.base.api.ListenerRegistry;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BluetoothStateReceiver extends BroadcastReceiver {

    /**
     * Evaluated once, at construction; if ServiceContext has no context yet this starts as false
     * until an ON broadcast arrives.
     */
    private AtomicBoolean bluetoothOn = new AtomicBoolean(BluetoothHelper.isBluetoothEnabled());
    /**
     * Running sum of every state received, not the last state.
     */
    private AtomicInteger stateCounter = new AtomicInteger(0);

    private static class InstanceHolder {
        private static BluetoothStateReceiver instance = new BluetoothStateReceiver();
    }

    public static BluetoothStateReceiver getInstance() {
        return InstanceHolder.instance;
    }

    private BluetoothStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return; // 接收不到action的数据
        }
        
        String action = intent.getAction();
        
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            uSDKLogger.d("state change to %d", blueState);
            
            // A broadcast is dropped when its state equals the sum of all earlier states; from 0,
            // a first STATE_ON (12) passes and the sum becomes 12, so an immediately repeated ON
            // is dropped (sum 24). A missing extra reads as 0 and is dropped while the sum is
            // still 0.
            if (blueState == stateCounter.getAndAdd(blueState)) {
                return;
            }
            
            if (blueState == BluetoothAdapter.STATE_ON) {
                bluetoothOn.set(true);
            } else if (blueState == BluetoothAdapter.STATE_OFF) {
                bluetoothOn.set(false);
            }
            
            uSDKLogger.d("notify to listener, new state = %s", stateName(blueState));
            // The listener list is fetched fresh on every broadcast, so listeners registered later
            // are notified on the next change.
            final ArrayList<BluetoothStateListener> listenerList = ListenerRegistry.getInstance()
                .getBluetoothStateListeners();
            
            for (final BluetoothStateListener listener : listenerList) {
                if (listener != null) {                                            
                    // TURNING_ON and TURNING_OFF reach this loop but notify no one; they only
                    // appear in the log above.
                    if (blueState == BluetoothAdapter.STATE_ON) {
                        listener.onBluetoothStateChanged(true);
                    } else if (blueState == BluetoothAdapter.STATE_OFF) {
                        bluetoothOn.set(false);
                        listener.onBluetoothStateChanged(false);
                    }
                }
            }
        }
    }

    public boolean isEnabled() {
        // Reports the cached value from the last ON/OFF broadcast, not a live adapter query.
        uSDKLogger.d("isBtAdapterOn = " + bluetoothOn.get());
        return bluetoothOn.get();
    }
    
    
    public String stateName(int state) {
        String ret;
        switch (state) {

        case BluetoothAdapter.STATE_OFF:
            ret = "OFF";
            break;
        case BluetoothAdapter.STATE_ON:
            ret = "ON";
            break;
        case BluetoothAdapter.STATE_TURNING_OFF:
            ret = "TURNING_OFF";
            break;
        case BluetoothAdapter.STATE_TURNING_ON:
            ret = "TURNING_ON";
            break;
        default:
            // Unknown values keep the raw number in the text, so a missing extra logs as "?!?!?
            // (0)".
            ret = "?!?!? (" + state + ")";
        }
        return ret;
    }
    
}

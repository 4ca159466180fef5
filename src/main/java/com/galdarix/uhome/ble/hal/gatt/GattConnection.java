/*
 * Wraps one BluetoothGatt so that each operation returns false when the gatt is null and otherwise
 * returns the platform call's own boolean result. It also holds a connection state, changed only
 * through setConnectionState, and a flag recording that disconnect() was requested.
 */
package com.galdarix.uhome.ble.hal.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;

import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class GattConnection {
    private BluetoothGatt gatt;
    /**
     * Set to true by disconnect() before the platform call; nothing in this class clears it, so
     * once set it stays set for this object.
     */
    private AtomicBoolean preDisconnected;
    /**
     * Starts at STATE_DISCONNECTED; a plain field without synchronization, so callers on different
     * threads rely on their own ordering.
     */
    private int connectionState;

    public GattConnection(BluetoothGatt gatt) {
        super();
        this.gatt = gatt;
        this.preDisconnected = new AtomicBoolean(false);
        setConnectionState(BluetoothGatt.STATE_DISCONNECTED);
    }

    public int getConnectionState() {
        return this.connectionState;
    }

    public void setConnectionState(int connState) {
        this.connectionState = connState;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    /**
     * Only releases the platform gatt; it does not call disconnect(), set the flag or change the
     * stored state.
     */
    public void close() {
        if (gatt != null) {
            gatt.close();
        }
    }

    public boolean discoverServices() {
        return gatt != null && gatt.discoverServices();
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic gattCharacteristic) {
        return gatt != null && gatt.readCharacteristic(gattCharacteristic);
    }


    public boolean writeCharacteristic(BluetoothGattCharacteristic gattCharacteristic) {
        return gatt != null && gatt.writeCharacteristic(gattCharacteristic);
    }

    public boolean setNotification(BluetoothGattCharacteristic gattCharacteristic, boolean enable) {
        return gatt != null && gatt.setCharacteristicNotification(gattCharacteristic, enable);
    }

    public boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        return gatt != null && gatt.writeDescriptor(descriptor);
    }


    /**
     * requestMtu needs API 21, above the class's API 18 target, so callers check the version
     * before using it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean requestMtu(int mtu) {
        return gatt != null && gatt.requestMtu(mtu);
    }

    /**
     * The flag is set even when gatt is null, so isPreDisconnected() can report true although no
     * platform call was made.
     */
    public void disconnect() {
        preDisconnected.set(true);
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public boolean isPreDisconnected() {
        return preDisconnected.get();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("HaierBlueGatt{");
        sb.append("mConnState=").append(connectionState);
        sb.append(", mPreDisConnected=").append(preDisconnected);
        sb.append('}');
        return sb.toString();
    }
}

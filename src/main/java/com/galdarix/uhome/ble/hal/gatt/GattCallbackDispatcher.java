/*
 * Base for GATT callbacks that moves each platform callback onto the main thread and hands it to
 * an abstract handle method, which subclasses in this package implement. Every overridden callback
 * is final and has the same shape: run the handler on the main thread, and if it returns true and
 * a NextAction was supplied, call execute() right after it, on that same thread. The boolean
 * return is how a subclass decides whether an event moves things on; false means nothing further
 * is triggered.
 */
package com.galdarix.uhome.ble.hal.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Limited to API 18 and up, where the platform GATT callback API exists.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class  GattCallbackDispatcher extends BluetoothGattCallback {


    /**
     * Used only when a callback arrives off the main looper; the runnable then runs on this
     * handler's looper thread, in posting order.
     */
    private Handler mainHandler;
    /**
     * May be null; every callback checks it before calling execute().
     */
    private NextAction nextAction;

    /**
     * Package-private, so only classes in this package can subclass; both arguments are stored as
     * given.
     */
    GattCallbackDispatcher(Handler mMainHandler, NextAction nextHandler) {
        mainHandler = mMainHandler;
        nextAction = nextHandler;
    }

    /**
     * Runs inline when already on the main looper, avoiding an extra post; otherwise the runnable
     * is queued and the platform callback returns before the handler runs.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }


    /**
     * Parameters are final because the anonymous Runnable captures them for the deferred run.
     */
    @Override
    public final void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                boolean required = handleConnectionStateChange(gatt, status, newState);
                if (required && nextAction != null) {
                    nextAction.execute();
                }
            }
        });
    }

    @Override
    public final void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                boolean required = handleServicesDiscovered(gatt, status);
                if (required && nextAction != null) {
                    nextAction.execute();
                }
            }
        });
    }

    @Override
    public final void onCharacteristicRead(final BluetoothGatt gatt,
                                           final BluetoothGattCharacteristic characteristic, final int status) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                boolean required = handleCharacteristicRead(gatt, characteristic, status);
                if (required && nextAction != null) {
                    nextAction.execute();
                }
            }
        });
    }

    @Override
    public final void onCharacteristicWrite(final BluetoothGatt gatt,
                                            final BluetoothGattCharacteristic characteristic, final int status) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                boolean required = handleCharacteristicWrite(gatt, characteristic, status);
                if (required && nextAction != null) {
                    nextAction.execute();
                }
            }
        });
    }

    /**
     * Unlike the other callbacks this carries no status, yet a true return still fires nextAction,
     * so an incoming notification can advance things too.
     */
    @Override
    public final void onCharacteristicChanged(final BluetoothGatt gatt,
                                              final BluetoothGattCharacteristic characteristic) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                boolean required = handleCharacteristicChanged(gatt, characteristic);
                if (required && nextAction != null) {
                    nextAction.execute();
                }
            }
        });
    }

    @Override
    public final void onDescriptorWrite(final BluetoothGatt gatt,
                                        final BluetoothGattDescriptor descriptor, final int status) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                boolean required = handleDescriptorWrite(gatt, descriptor, status);
                if (required && nextAction != null) {
                    nextAction.execute();
                }
            }
        });
    }

    @Override
    public final void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                boolean required = handleMtuChanged(gatt, mtu, status);
                if (required && nextAction != null) {
                    nextAction.execute();
                }
            }
        });
    }


    /**
     * Package-private abstract hooks; each receives exactly the arguments of its platform
     * callback, and its return value alone decides whether nextAction runs.
     */
    abstract boolean handleServicesDiscovered(BluetoothGatt gatt, int status);

    abstract boolean handleConnectionStateChange(BluetoothGatt gatt, int status, int newState);

    abstract boolean handleCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

    abstract boolean handleCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);

    abstract boolean handleDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);

    abstract boolean handleMtuChanged(BluetoothGatt gatt, int mtu, int status);

    abstract boolean handleCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);


    /**
     * Single hook run after a handler returns true, on the handler's thread and immediately after
     * it.
     */
    interface NextAction {
        void execute();
    }

}

/*
 * Drives the Android Bluetooth LE adapter for a BleService: it scans, connects, and runs GATT
 * reads, writes and notification setup on connections held in the gatts map, keyed by device
 * address. Methods starting with request only check that a connection exists, queue a BleRequest
 * with the service, and return true once it is queued. The other methods make the GATT call at
 * once and report whether Android accepted it. characteristicNotification reads the service's
 * current request, so it has to run while that request is the one being handled.
 */
package cn.com.milevia.rfBleService;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.os.Handler;

import cn.com.milevia.rfBleService.util.BondUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

final class BleImpl
    implements IBle, IBleRequestHandler
{

    private static String TAG = "AndroidBle18";
    BleService service;
    /**
     * Raw map from device address string to its BluetoothGatt; every GATT method looks its
     * connection up here and treats a missing entry as not connected.
     */
    Map gatts;
    /**
     * Set when the constructor had to switch the adapter on itself; getIsChangeAdapterToEnable
     * returns it.
     */
    private boolean enableRequested;
    private final android.bluetooth.BluetoothAdapter.LeScanCallback scanCallback;
    final BluetoothGattCallback gattCallback;
    /**
     * Handler on the service's main looper that runs connection tasks; it stays null when BLE is
     * unsupported, until connect creates it.
     */
    private Handler mHandler;
    private BluetoothAdapter adapter;

    public BleImpl(BleService bleservice)
    {
        scanCallback = new LeScanCallbackImpl(this);
        gattCallback = new GattCallbackImpl(this);
        enableRequested = false;
        service = bleservice;
        // Without the BLE feature the service is only told, and mHandler, adapter and gatts all
        // stay null.
        if(!service.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le"))
        {
            bleservice.bleNotSupported();
        } else
        {
            mHandler = new Handler(service.getMainLooper());
            adapter = ((BluetoothManager)service.getSystemService("bluetooth")).getAdapter();
            // A missing adapter is reported, but gatts is still created below, so map lookups keep
            // working.
            if(adapter == null)
            {
                bleservice.bleNoBtAdapter();
            } else
            if(!adapter.isEnabled())
            {
                // enable() only starts switching the adapter on; the flag records that this
                // instance asked for it.
                adapter.enable();
                enableRequested = true;
            }
            gatts = new HashMap();
        }
    }

    @Override
    public final boolean adapterEnabled()
    {
        // Only STATE_ON counts, so an adapter still turning on counts as not enabled.
        return adapter != null && adapter.getState() == BluetoothAdapter.STATE_ON;
    }

    @Override
    public final boolean characteristicNotification(String mAddress, GattCharacteristicWrapper gcw)
    {
        boolean flag = false;
        BleRequest blerequest = service.getCurrentRequest();
        BluetoothGatt bluetoothgatt = (BluetoothGatt)gatts.get(mAddress);
        if(bluetoothgatt != null && gcw != null)
        {
            // Notification and indication requests turn local delivery on; only a stop request
            // turns it off.
            boolean enable = blerequest.requestType != cn.com.milevia.rfBleService.BleRequest.RequestType.CHARACTERISTIC_STOP_NOTIFICATION;
            BluetoothGattCharacteristic bluetoothgattcharacteristic = gcw.getCharacteristic();
            if(bluetoothgatt.setCharacteristicNotification(bluetoothgattcharacteristic, enable))
            {
                // Besides the local flag, the descriptor BleService.DESC_CCC must be written with
                // the matching value; without that descriptor the method returns false.
                BluetoothGattDescriptor bluetoothgattdescriptor = bluetoothgattcharacteristic.getDescriptor(BleService.DESC_CCC);
                if(bluetoothgattdescriptor != null)
                {
                    byte descriptorValue[];
                    // Example: an indication request sets the local flag true and writes
                    // ENABLE_INDICATION_VALUE, while a stop request sets it false and writes
                    // DISABLE_NOTIFICATION_VALUE.
                    if(blerequest.requestType == cn.com.milevia.rfBleService.BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION)
                    {
                        descriptorValue = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                    } else
                    if(blerequest.requestType == cn.com.milevia.rfBleService.BleRequest.RequestType.CHARACTERISTIC_INDICATION)
                    {
                        descriptorValue = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
                    } else
                    {
                        descriptorValue = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                    }
                    if(bluetoothgattdescriptor.setValue(descriptorValue))
                    {
                        // True only means the descriptor write was started; its outcome arrives
                        // later through the GATT callback.
                        flag = bluetoothgatt.writeDescriptor(bluetoothgattdescriptor);
                    }
                }
            }
        }
        return flag;
    }

    @Override
    public final boolean connect(String mAddress)
    {
        // getRemoteDevice throws IllegalArgumentException for a malformed address before any state
        // is touched.
        BluetoothDevice device = adapter.getRemoteDevice(mAddress);

        // An already bonded device is unbonded first; any exception from BondUtils is swallowed
        // and the connection still goes ahead.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            try {
                BondUtils.removeBond(BluetoothDevice.class, device);
            } catch (Exception e) {
                // a failed unbond does not stop the connection attempt
            }
        }
        // Any earlier connection for this address is removed and closed, so the map never holds
        // two clients for one device.
        BluetoothGatt bluetoothgatt = (BluetoothGatt) gatts.remove(mAddress);
        if (bluetoothgatt != null) {
            bluetoothgatt.close();
        }

        // Created here on demand because the constructor skips it when BLE is unsupported.
        if (mHandler == null) mHandler = new Handler(service.getMainLooper());

        // The connection is made later on the main thread, so the returned true only means the
        // task was posted.
        mHandler.post(new ConnectTask(this, device, mAddress));
        return true;
    }

    @Override
    public final boolean disable()
    {
        if(adapter == null)
        {
            service.bleNoBtAdapter();
            return false;
        } else
        {
            // Returns whether shutdown started; the adapter switches off asynchronously.
            return adapter.disable();
        }
    }

    @Override
    public final void disconnect(String mACAddress)
    {
        // Unknown addresses are ignored; the entry is removed before disconnect and close, so
        // later lookups treat the device as not connected.
        if(gatts.containsKey(mACAddress))
        {
            BluetoothGatt bluetoothgatt = (BluetoothGatt)gatts.remove(mACAddress);
            if(bluetoothgatt != null)
            {
                bluetoothgatt.disconnect();
                bluetoothgatt.close();
            }
        }
    }

    @Override
    public final boolean discoverServices(String address)
    {
        BluetoothGatt bluetoothgatt = (BluetoothGatt)gatts.get(address);
        boolean flag;
        if(bluetoothgatt == null)
        {
            flag = false;
        } else
        {
            // Discovery finishes asynchronously; if it cannot even start, the connection is torn
            // down and dropped from gatts.
            flag = bluetoothgatt.discoverServices();
            if(!flag)
            {
                disconnect(address);
            }
        }
         return flag;
    }

    @Override
    public final boolean enable()
    {
        boolean flag;
        flag = false;
        // The adapter is fetched again, so this also works when the constructor found none.
        adapter = ((BluetoothManager)service.getSystemService("bluetooth")).getAdapter();
        if(adapter == null)
        {
            service.bleNoBtAdapter();
            return flag;
        }
        try
        {
            // Polls every 200 ms; if the state is still not STATE_OFF after 21 sleeps, about 4.2
            // seconds, it returns false. Both waits block the calling thread.
            int i = 0;

            // wait until the adapter reports STATE_OFF before enabling it
            while(adapter.getState() != BluetoothAdapter.STATE_OFF) {
                if (i > 20) {
                    return flag;
                }
                Thread.sleep(200L);
                i++;
            }
            {
                // The result of enable() is not checked; after a fixed one-second wait the method
                // returns true.
                adapter.enable();
                Thread.sleep(1000L);
                flag = true;
            }
        }catch(InterruptedException interruptedexception)
        {
            // An interrupt during either wait returns false, because flag is set only after the
            // final sleep.
            return flag;
        }
        return flag;
    }

    @Override
    public final boolean freeCharNotification(String mACAddress, GattCharacteristicWrapper gattcharacteristicwrapper)
    {
        BluetoothGatt bluetoothgatt;
        boolean flag;
        bluetoothgatt = (BluetoothGatt)gatts.get(mACAddress);
        flag = false;
        if(bluetoothgatt != null)
        {
            flag = false;
            if(gattcharacteristicwrapper != null)
                flag = bluetoothgatt.setCharacteristicNotification(gattcharacteristicwrapper.getCharacteristic(), false);
        }
        return flag;
    }

    @Override
    public final String getBTAdapterMacAddr()
    {
        String s;
        if(adapter == null)
        {
            // Null when no adapter was found.
            s = null;
        } else
        {
            s = adapter.getAddress();
        }
        return s;
    }

    @Override
    public final boolean getIsChangeAdapterToEnable()
    {
        return enableRequested;
    }

    @Override
    public final GattServiceWrapper getService(String mACAddress, UUID uuid)
    {
        BluetoothGatt bluetoothgatt;
        GattServiceWrapper gattservicewrapper;
        bluetoothgatt = (BluetoothGatt)gatts.get(mACAddress);
        gattservicewrapper = null;
        if(bluetoothgatt != null)
        {
            // BluetoothGatt only knows services after discovery, so before that this returns null.
            BluetoothGattService bluetoothgattservice = bluetoothgatt.getService(uuid);
            if(bluetoothgattservice != null)
                gattservicewrapper = new GattServiceWrapper(bluetoothgattservice);
        }
        return gattservicewrapper;
    }

    @Override
    public final ArrayList getServices(String mAddress)
    {
        BluetoothGatt bluetoothgatt;
        ArrayList arraylist;
        bluetoothgatt = (BluetoothGatt)gatts.get(mAddress);
        // Null means there is no connection for the address; an empty list means connected but
        // with no services known yet.
        arraylist = null;
        if(bluetoothgatt != null) {
            arraylist = new ArrayList();
            BluetoothGattService bluetoothgattservice;
            // The loop's update clause wraps each service right after next() fetches it, keeping
            // the platform's order.
            for (Iterator iterator = bluetoothgatt.getServices().iterator(); iterator.hasNext(); arraylist.add(new GattServiceWrapper(bluetoothgattservice))) {
                bluetoothgattservice = (BluetoothGattService) iterator.next();
            }
        }
        return arraylist;
    }

    /**
     * True only while the adapter is STATE_ON; getRemoteDevice returns an object for any
     * well-formed address, so this does not show that the device is nearby or has been seen.
     */
    @Override
    public final boolean isExistDevice(String mAddress)
    {
        // True only while the adapter is on.
        return adapter.getState() == BluetoothAdapter.STATE_ON && adapter.getRemoteDevice(mAddress) != null;
    }

    @Override
    public final boolean readCharacteristic(String address, GattCharacteristicWrapper gattcharacteristicwrapper)
    {
        BluetoothGatt bluetoothgatt = (BluetoothGatt)gatts.get(address);
        boolean flag;
        if(bluetoothgatt == null)
        {
            flag = false;
        } else
        {
            // True only means the read was started; the value arrives through the GATT callback.
            flag = bluetoothgatt.readCharacteristic(gattcharacteristicwrapper.getCharacteristic());
        }
        return flag;
    }

    @Override
    public final boolean requestCharacteristicNotification(String mAddress, GattCharacteristicWrapper gattcharacteristicwrapper)
    {
        BluetoothGatt bluetoothgatt;
        boolean flag;
        bluetoothgatt = (BluetoothGatt)gatts.get(mAddress);
        flag = false;
        if(bluetoothgatt != null)
        {
            flag = false;
            if(gattcharacteristicwrapper != null)
            {
                // Queued rather than performed: true means the request is in the service queue,
                // carrying the address taken from the connection itself.
                BleRequest blerequest = new BleRequest(cn.com.milevia.rfBleService.BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION, bluetoothgatt.getDevice().getAddress(), gattcharacteristicwrapper);
                service.addBleRequest(blerequest);
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public final boolean requestConnect(String mAddress)
    {
        // Queued without checking the address or the adapter, so this always returns true.
        BleRequest blerequest = new BleRequest(cn.com.milevia.rfBleService.BleRequest.RequestType.CONNECT_GATT, mAddress);
        service.addBleRequest(blerequest);
        return true;
    }

    @Override
    public final boolean requestIndication(String mac, GattCharacteristicWrapper gcw)
    {
        BluetoothGatt bluetoothgatt = (BluetoothGatt)gatts.get(mac);
        boolean re = false;
        if(bluetoothgatt != null && gcw != null)
        {
            // Same as requestCharacteristicNotification but asks for indications.
            BleRequest blerequest = new BleRequest(cn.com.milevia.rfBleService.BleRequest.RequestType.CHARACTERISTIC_INDICATION, bluetoothgatt.getDevice().getAddress(), gcw);
            service.addBleRequest(blerequest);
            re = true;
        }
        return re;
    }

    @Override
    public final boolean requestReadCharacteristic(String address, GattCharacteristicWrapper characteristic)
    {
        BluetoothGatt bluetoothgatt = (BluetoothGatt)gatts.get(address);
        boolean re = false;
        if(bluetoothgatt != null && characteristic != null)
        {
            BleRequest blerequest = new BleRequest(cn.com.milevia.rfBleService.BleRequest.RequestType.READ_CHARACTERISTIC, bluetoothgatt.getDevice().getAddress(), characteristic);
            service.addBleRequest(blerequest);
            re = true;
        }
        return re;
    }

    @Override
    public final boolean requestStopNotification(String mAddress, GattCharacteristicWrapper gattcharacteristicwrapper)
    {
        BluetoothGatt bluetoothgatt = (BluetoothGatt)gatts.get(mAddress);
        boolean re = false;

        if(bluetoothgatt != null && gattcharacteristicwrapper != null) {

            BleRequest blerequest = new BleRequest(cn.com.milevia.rfBleService.BleRequest.RequestType.CHARACTERISTIC_STOP_NOTIFICATION, bluetoothgatt.getDevice().getAddress(), gattcharacteristicwrapper);
            service.addBleRequest(blerequest);
            re = true;
        }

        return re;
    }

    @Override
    public final boolean requestWriteCharacteristic(String address, GattCharacteristicWrapper gattcharacteristicwrapper, String s)
    {
        BluetoothGatt bluetoothgatt = (BluetoothGatt)gatts.get(address);
        boolean re = false;
        if(bluetoothgatt != null && gattcharacteristicwrapper != null)
        {
            // The string s travels with the request as its payload; nothing is written to the
            // characteristic here.
            BleRequest blerequest = new BleRequest(cn.com.milevia.rfBleService.BleRequest.RequestType.WRITE_CHARACTERISTIC, bluetoothgatt.getDevice().getAddress(), gattcharacteristicwrapper, s);
            service.addBleRequest(blerequest);
            re = true;
        }
        return re;
    }

    @Override
    public final void startScan()
    {
        // stopScan must pass this same scanCallback instance, because stopLeScan uses it to find
        // the scan to end.
        adapter.startLeScan(scanCallback);
    }

    @Override
    public final void stopScan()
    {
        adapter.stopLeScan(scanCallback);
    }

    @Override
    public final boolean writeCharacteristic(String mac, GattCharacteristicWrapper gcw)
    {
        BluetoothGatt bluetoothgatt = (BluetoothGatt)gatts.get(mac);
        boolean re = false;
        // Sends the value already stored in the characteristic, since this method sets none; with
        // no connection it returns false.
        if(bluetoothgatt != null)
            re = bluetoothgatt.writeCharacteristic(gcw.getCharacteristic());
        return re;
    }

}

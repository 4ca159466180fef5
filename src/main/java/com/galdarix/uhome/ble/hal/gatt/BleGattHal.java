/*
 * Runs Android BLE GATT operations for many devices one at a time through a single request queue
 * and reports each outcome to BleHalDispatcher. The public methods only enqueue GattRequests. The
 * queue listener set in the constructor runs the matching process method. A process method that
 * returns RET_USDK_OK leaves the next request waiting until signalNext is called, either through
 * queueListener from the callback path or from a task posted on the main handler. A connect runs
 * connectGatt, then an MTU request on API 21 and later, then service discovery, and only the
 * discovery result goes upward as the connect response, carrying a JSON service profile. The
 * connections map and the single pending read/write listener are shared by the process methods,
 * the GATT callbacks and the delayed tasks.
 */
package com.galdarix.uhome.ble.hal.gatt;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.galdarix.library.json.JsonArray;
import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.ble.BleConstants;
import com.galdarix.uhome.ble.hal.cache.GattCacheControl;
import com.galdarix.uhome.ble.hal.jni.BleHalDispatcher;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.base.util.BluetoothHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * @desc: GATT操作
 * @hide
 */

@TargetApi(18)
public class BleGattHal implements GattOperations {

    /**
     * Message code whose handler enqueues a service discovery for the address in msg.obj and then
     * advances the queue. scheduleServicesNotify clears any pending message with this code before
     * sending a new one.
     */
    private static final int MSG_DELAYED_DISCOVER = 34;
    /**
     * GATT status in a disconnect callback that adds a 300 ms delay to the follow-up work and
     * briefly switches off the GATT cache.
     */
    private static final int GATT_ERROR_133 = 133;
    /**
     * Reported when a pending read or write loses its connection, when a read or write finds no
     * live connection, and as the connect response when a device drops without being flagged
     * pre-disconnected.
     */
    private static int defaultErrorCode = -99;
    private static long timeoutMillis = 5000;

    /**
     * One GattConnection per device address. processConnect adds an entry only after connectGatt
     * returns non-null and refuses an address that already has one. Callbacks for an address that
     * is not here are only logged.
     */
    private HashMap<String, GattConnection> connections = new HashMap<>();
    /**
     * Addresses whose connected/disconnected changes are forwarded through
     * sendDevConnectStatusResp. getConnectionState adds an address here and getMtu removes it.
     */
    private HashSet<String> reportingAddresses = new HashSet<>();

    /**
     * The ordinal is the number sent upward, so CONNECTED is 0 and DISCONNECTED is 1. Reordering
     * the constants changes what the receiver gets.
     */
    enum ConnectionState{
        CONNECTED,
        DISCONNECTED,
        ;
        public int getIndex(){return this.ordinal();}
    }

    /**
     * A single slot, not one per address. Each read or write that starts successfully installs its
     * own listener and replaces the previous one. notifyReadResult and notifyWriteResult clear it,
     * so a disconnect can fail at most the latest pending operation.
     */
    private volatile ConnectionListener listener;

    interface ConnectionListener{
        void onDisconnected(String address);
    }

    /**
     * Bound to the main looper. Discovery scheduling, disconnect completion and cache re-enabling
     * are all posted here, so they run one after another in time order.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what){
                case MSG_DELAYED_DISCOVER:
                    // The discovery request is enqueued before signalNext so that it is already in
                    // the queue when the next request is taken. This call is also what advances
                    // the queue after handleMtuChanged, which returns false.
                    discoverServicesDelayed((String)msg.obj);
                    requestQueue.signalNext();
                    break;
            }
            return true;
        }
    });

    /**
     * Handed to GattCallbackDispatcher so that the callback path can move the queue to its next
     * request.
     */
    private GattCallbackDispatcher.NextAction queueListener = new GattCallbackDispatcher.NextAction() {
        @Override
        public void execute() {
            requestQueue.signalNext();
        }
    };

    /** 蓝牙回调 */
    private BluetoothGattCallback gattCallback = new GattCallbackDispatcher(handler, queueListener) {

        // Records the new state, starts the MTU/discovery chain on connect, and closes the GATT on
        // disconnect, finishing in a posted task. Only the disconnect path returns false, and its
        // posted task calls signalNext itself.
        @Override
        public boolean handleConnectionStateChange(BluetoothGatt gatt, int status, int newState){
            boolean success = true;
            //监听连接，断开
            String address = gatt.getDevice().getAddress();
            uSDKLogger.d("BLE", "HAL", "onConnectionStateChangeSafe address = %s, status = %d, newState = %d",
                                new Object[]{address, status, newState});

            // Callbacks for an address without an entry are only logged; entries exist from
            // processConnect until removeConnection or an unrequested drop.
            GattConnection haierBlueGatt = connections.get(address);
            if(null == haierBlueGatt){
                uSDKLogger.d("BLE", "HAL", "cae not case this device <%s> .", new Object[]{address});
            }else{
                // Once STATE_DISCONNECTED is stored here, processReadCharacteristic and
                // processWriteCharacteristic reject new requests for this address with -99.
                haierBlueGatt.setConnectionState(newState);

                if(newState == BluetoothProfile.STATE_CONNECTED){
                    //判断是否向上层报告连接状态
                    if(reportingAddresses.contains(address)){
                        BleHalDispatcher.getInstance().sendDevConnectStatusResp(ConnectionState.CONNECTED.getIndex(), address);
                    }

                    // requestMtu exists only from API 21, so older versions skip the MTU step and
                    // schedule discovery straight away.
                    if(Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
                        discoverServices(address);
                    }else{
                        scheduleServicesNotify(address, 0);
                    }
                }else if(newState == BluetoothProfile.STATE_DISCONNECTED){

                    success = false;

                    // The GATT is closed immediately, even though the rest of the handling may
                    // wait 300 ms.
                    haierBlueGatt.close();
                    long delayMillis = 0;
                    //处理Android会遇到的133问题
                    if(status == GATT_ERROR_133){
                        // With status 133, the cache is off from 0 to 150 ms and the follow-up
                        // runs at 300 ms, so the cache is back on before the listener and
                        // responses run.
                        delayMillis = 300;
                        refreshGattCache();
                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A read or write still waiting on this address gets -99 through its
                            // listener, which also clears the listener.
                            ConnectionListener listener = getListener();
                            if(listener != null){
                                listener.onDisconnected(address);
                            }
                            if(reportingAddresses.contains(address)){
                                BleHalDispatcher.getInstance().sendDevConnectStatusResp(ConnectionState.DISCONNECTED.getIndex(), address);
                            }
                            // A drop flagged by isPreDisconnected completes as a disconnect
                            // through removeConnection. Any other drop removes the entry and
                            // reports a failed connect with -99, so a later connect to the same
                            // address is accepted again.
                            if(haierBlueGatt.isPreDisconnected()){
                                removeConnection(address);
                            }else{
                                connections.remove(address);
                                BleHalDispatcher.getInstance().sendConnectResp(defaultErrorCode, address, null);
                            }
                            // Advances the queue here because this handler returned false for the
                            // disconnect.
                            requestQueue.signalNext();
                        }
                    }, delayMillis);

                }

            }

            return success;
        }

        // The negotiated mtu and the status are only logged. For a tracked address, discovery is
        // scheduled whatever the status was, and false is returned because the discovery message
        // handler calls signalNext.
        @Override
        public boolean handleMtuChanged(BluetoothGatt gatt, int mtu, int status){
            boolean success = true;
            String address = gatt.getDevice().getAddress();
            uSDKLogger.d("BLE", "HAL", "onMtuChangedSafe address = %s,mtu = %d,status = %d",
                    new Object[]{address, mtu, status});

            if(!connections.containsKey(address)){
                uSDKLogger.d("BLE", "HAL", "cae not case this device <%d> .", new Object[]{address});
            }else{
                success = false;
                scheduleServicesNotify(address, 0);
            }

            return success;
        }

        // This is where the connect request finally gets its answer. On success the answer carries
        // the JSON profile; otherwise it carries the raw GATT status as its code and a null
        // profile.
        @Override
        public boolean handleServicesDiscovered(BluetoothGatt gatt, int status){
            String address = gatt.getDevice().getAddress();
            uSDKLogger.d("BLE", "HAL", "onServicesDiscoveredSafe address = %s,status = %d",
                    new Object[]{address, status});

            if(!connections.containsKey(address)){
                uSDKLogger.d("BLE", "HAL", "cae not case this device <%d> .", new Object[]{address});
            }else{
                if(status == BluetoothGatt.GATT_SUCCESS){
                    String serviceProfile = buildServiceProfile(gatt);
                    uSDKLogger.d("BLE", "HAL", "address = %s,serviceProfile = %s", new Object[]{address, serviceProfile});
                    BleHalDispatcher.getInstance().sendConnectResp(status, address, serviceProfile);
                }else{
                    //报告连接错误
                    BleHalDispatcher.getInstance().sendConnectResp(status, address, null);
                }
            }
            return true;
        }

        // Does not look at connections. A null value becomes an empty array. notifyReadResult
        // clears the listener, so a later disconnect cannot report a second result for this read.
        @Override
        public boolean handleCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status){
            String address = gatt.getDevice().getAddress();
            uSDKLogger.d("BLE", "HAL", "onCharacteristicReadSafe address = %s,status = %d",
                    new Object[]{address, status});

            String service = characteristic.getService().getUuid().toString();
            String character = characteristic.getUuid().toString();
            byte[] data = characteristic.getValue();
            if(null == data){
                data = new byte[0];
            }

            notifyReadResult(status, address, service, character, data);

            return true;
        }

        // Mirrors the read handler without data. Clearing the listener in notifyWriteResult stops
        // a later disconnect from reporting this write again.
        @Override
        public boolean handleCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status){
            String address = gatt.getDevice().getAddress();
            uSDKLogger.d("BLE", "HAL", "onCharacteristicWriteSafe address = %s,status = %d",
                    new Object[]{address, status});

            String service = characteristic.getService().getUuid().toString();
            String character = characteristic.getUuid().toString();

            notifyWriteResult(status, address, service, character);

            return true;
        }

        // Device-initiated notifications are forwarded with the service and characteristic UUIDs.
        // This handler is not tied to any queued request, and it returns false.
        @Override
        public boolean handleCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic){
            String address = gatt.getDevice().getAddress();
            uSDKLogger.d("BLE", "HAL", "onCharacteristicChangedSafe address = %s", new Object[]{address});

            String service = characteristic.getService().getUuid().toString();
            String character = characteristic.getUuid().toString();

            byte[] data = characteristic.getValue();
            if(null == data){
                data = new byte[0];
            }

            BleHalDispatcher.getInstance().sendNotifyCharacteristicResp(address, service, character, data);

            return false;
        }

        // Completes the CCCD write started by processCharacteristicNotification. The status is
        // only logged and no response goes upward.
        @Override
        public boolean handleDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status){
            String address = gatt.getDevice().getAddress();
            uSDKLogger.i("BLE", "HAL", "onDescriptorWriteSafe address = %s,status = %d",
                    new Object[]{address, status});
            return true;
        }
    };

    /**
     * Holds the pending GattRequests. Its listener runs one request at a time, and the next one
     * starts only when signalNext is called.
     */
    private RequestQueue requestQueue = new RequestQueue();

    public BleGattHal() {
        // Maps each request type to its process method. RET_USDK_OK means a GATT callback or
        // posted task is still due and will advance the queue. Any other result means the request
        // already finished, usually after reporting its failure.
        requestQueue.setListener(new RequestQueue.RequestListener() {
            @Override
            public void onRequest(GattRequest request) {
                uSDKLogger.d("handleRequest <%s>", request);
                ErrorConst ret = null;
                if (request != null) {
                    switch (request.getType()) {
                        case CONNECT:
                            ret = processConnect(request.getAddress());
                            break;
                        case DISCONNECT:
                            ret = processDisconnect(request.getAddress());
                            break;
                        case REQUEST_MTU:
                            ret = processRequestMtu(request.getAddress());
                            break;
                        case DISCOVERED_SERVICES:
                            ret = processDiscoverServices(request.getAddress());
                            break;
                        case READ_CHARACTERISTIC:
                            ret = processReadCharacteristic(request.getAddress(), request.getService(), request.getCharacter());
                            break;
                        case WRITE_CHARACTERISTIC:
                            ret = processWriteCharacteristic(request.getAddress(),
                                    request.getService(), request.getCharacter(), request.getData());
                            break;
                        case ENABLE_NOTIFICATION:
                            ret = processCharacteristicNotification(request.getAddress(), request.getService(), request.getCharacter(),true);
                            break;
                        case DISABLE_NOTIFICATION:
                            ret = processCharacteristicNotification(request.getAddress(), request.getService(), request.getCharacter(),false);
                            break;
                        case ENABLE_INDICATION:
                            ret = processEnableIndication(request.getAddress(), request.getService(), request.getCharacter(),true);
                            break;
                        case DISABLE_INDICATION:
                            ret = processEnableIndication(request.getAddress(), request.getService(), request.getCharacter(),false);
                            break;
                        // An unknown type leaves ret null, which is not RET_USDK_OK, so the queue
                        // moves on at once. A null request does the same.
                        default:
                            break;
                    }
                }
                //如果没有进入回调队列则直接执行下个请求
                if (ErrorConst.RET_USDK_OK != ret) {
                    requestQueue.signalNext();
                }
            }
        });
    }

    /**
     * Profile layout: an array of services, each with uuid and characters; each character has uuid
     * and descriptors; each descriptor has uuid, value and value_len. value_len is the length of
     * the raw descriptor bytes, taken before Base64 encoding, and a null value counts as 0 bytes.
     */
    private String buildServiceProfile(BluetoothGatt gatt){
        JsonArray extendJson = new JsonArray();
        List<BluetoothGattService> services = gatt.getServices();
        // Services, characteristics and descriptors appear in the order the Android GATT object
        // lists them. This runs only after a successful discovery.
        for(BluetoothGattService service : services){
            JsonObject2 serviceJson = new JsonObject2();
            serviceJson.put("uuid", service.getUuid().toString());
            JsonArray charactersJson = new JsonArray();
            List<BluetoothGattCharacteristic> characters = service.getCharacteristics();
            for(BluetoothGattCharacteristic character : characters){
                JsonObject2 characterJson = new JsonObject2();
                characterJson.put("uuid", character.getUuid().toString());
                JsonArray descriptorsJson = new JsonArray();
                List<BluetoothGattDescriptor> descriptors = character.getDescriptors();
                for(BluetoothGattDescriptor descriptor : descriptors){
                    JsonObject2 descriptorJson = new JsonObject2();
                    descriptorJson.put("uuid", descriptor.getUuid().toString());
                    byte[] value = descriptor.getValue();
                    if(null == value){
                        value = new byte[0];
                    }
                    // NO_WRAP keeps the encoded text free of line breaks. For example, the bytes
                    // 0x01 0x00 give "AQA=" with value_len 2, and a descriptor with no cached
                    // value gives "" with value_len 0.
                    descriptorJson.put("value", Base64.encodeToString(value, Base64.NO_WRAP));
                    descriptorJson.put("value_len", value.length);
                    descriptorsJson.add(descriptorJson);
                }
                characterJson.put("descriptors", descriptorsJson);
                charactersJson.add(characterJson);
            }
            serviceJson.put("characters", charactersJson);
            extendJson.add(serviceJson);
        }
        return extendJson.toString();
    }

    @Override
    public void connect(String address) {
        // The outcome arrives later through sendConnectResp, either from a failed check along the
        // chain or from handleServicesDiscovered.
        requestQueue.enqueue(GattRequest.connect(address));
    }

    @Override
    public void disconnect(String address) {
        // The outcome arrives later through sendDisconnectResp, from a failed check in
        // processDisconnect or from removeConnection.
        requestQueue.enqueue(GattRequest.disconnect(address));
    }


    /**
     * 延迟请求发现服务
     * @param address 连接地址
     */
    private void discoverServicesDelayed(String address){
        // Enqueues the actual service discovery request. It is called only from the
        // MSG_DELAYED_DISCOVER handler.
        requestQueue.enqueue(GattRequest.discoverServices(address));
    }

    /**
     * 请求MTU，之后再发现服务
     * @param address 连接地址
     */
    private void discoverServices(String address){
        // Enqueues an MTU request rather than a discovery. Discovery follows once handleMtuChanged
        // schedules it.
        requestQueue.enqueue(GattRequest.requestMtu(address));
    }

    @Override
    public void readCharacteristic(String address, String service, String character) {
        // The result comes back through sendReadResp: at once on a failed check, or from
        // handleCharacteristicRead or a disconnect.
        requestQueue.enqueue(GattRequest.readCharacteristic(address, service, character));
    }

    @Override
    public void writeCharacteristic(String address, String service, String character, byte[] datas) {
        requestQueue.enqueue(GattRequest.writeCharacteristic(address, service, character, datas));
    }

    @Override
    public void enableNotification(String address, String service, String character) {
        // Only the notification pair writes to the device. The indication pair goes to
        // processEnableIndication.
        requestQueue.enqueue(GattRequest.enableNotification(address, service, character));
    }

    @Override
    public void disableNotification(String address, String service, String character) {
        requestQueue.enqueue(GattRequest.disableNotification(address, service, character));
    }

    @Override
    public void enableIndication(String address, String service, String character) {
        requestQueue.enqueue(GattRequest.enableIndication(address, service, character));
    }

    @Override
    public void disableIndication(String address, String service, String character) {
        requestQueue.enqueue(GattRequest.disableIndication(address, service, character));
    }

    @Override
    public int getConnectionState(String address) {
        // Returns the OK id at once instead of a state. Afterwards, connected and disconnected
        // changes for this address are pushed through sendDevConnectStatusResp.
        reportingAddresses.add(address);
        return ErrorConst.RET_USDK_OK.getErrorId();
    }

    @Override
    public int getMtu(String address) {
        // Returns the OK id and no MTU value. It stops the status pushes that getConnectionState
        // turned on for this address.
        reportingAddresses.remove(address);
        return ErrorConst.RET_USDK_OK.getErrorId();
    }

    /**
     * 实际处理连接
     * @param address 连接地址
     */
    private ErrorConst processConnect(final String address){
        uSDKLogger.d("BLE", "HAL", "processConnect %s ", new Object[]{address});
        ErrorConst ec;
        // context
        final Context context = ServiceContext.getInstance().getContext();
        if( context == null ){
            uSDKLogger.e("BLE", "HAL", "processConnect context is null.", new Object[0]);
            BleHalDispatcher.getInstance().sendConnectResp(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null );
            return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        }

        // adapter
        final BluetoothAdapter adapter = BluetoothHelper.getBluetoothAdapter();
        if( adapter == null ) {
            uSDKLogger.e("BLE", "HAL", "processConnect adapter is null.", new Object[0]);
            BleHalDispatcher.getInstance().sendConnectResp(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null );
            return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        }

        BluetoothDevice device = adapter.getRemoteDevice(address);
        if( device == null ){
            uSDKLogger.e("BLE", "HAL", "processConnect BluetoothDevice is null.", new Object[0]);
            BleHalDispatcher.getInstance().sendConnectResp(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null );
            return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        }

        // Also rejects an address whose earlier connect is still in progress, since the entry
        // exists from connectGatt onward. The upper layer sees this as DEVICE_NOT_FOUND.
        if( connections.containsKey( address ) ) {
            uSDKLogger.e("BLE", "HAL", "processConnect this device is already connect.", new Object[0]);
            BleHalDispatcher.getInstance().sendConnectResp(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null );
            return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        }


        uSDKLogger.d("processConnect connect %s", address);
        BluetoothGatt mBluetoothGatt = null;
        // From API 23 the transport is forced to LE. autoConnect is false in both branches, so
        // this is a direct, one-off connection attempt.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            mBluetoothGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        }else{
            mBluetoothGatt = device.connectGatt(context, false, gattCallback);
        }

        if( mBluetoothGatt != null ) {
            // Returning OK keeps the queue waiting for the connection-state callback, which looks
            // up this entry.
            connections.put(address, new GattConnection(mBluetoothGatt));
            ec = ErrorConst.RET_USDK_OK;
        } else {
            uSDKLogger.d("processConnect connect %s failed!", address);
            BleHalDispatcher.getInstance().sendConnectResp(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null );
            ec = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        }
        return ec;
    }

    /**
     * 实际处理断开
     * @param address 断开地址
     */
    private ErrorConst processDisconnect( final String address){
        uSDKLogger.d("BLE", "HAL", "processDisconnect %s ", new Object[]{address});
        ErrorConst ec;

        /* 检测蓝牙状态 */
        if( !BluetoothHelper.isBluetoothEnabled() ){
            uSDKLogger.e("BLE", "HAL", "processDisconnect adapter not enable.", new Object[0]);
            BleHalDispatcher.getInstance().sendDisconnectResp(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address);
            return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        }

        final GattConnection gatt = connections.get( address );
        if( gatt == null ) {
            uSDKLogger.i("BLE", "HAL", "processDisconnect gatt is null.", new Object[0]);
            BleHalDispatcher.getInstance().sendDisconnectResp(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address);
            return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        } else {
            // The entry stays in connections for 2 s, so the DISCONNECTED callback still finds it.
            // Whichever of the two tasks removes the entry first sends the response;
            // removeConnection finds nothing the second time and sends no second response.
            gatt.disconnect();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    gatt.close();

                    removeConnection(address);
                    requestQueue.signalNext();
                }
            }, 2000);
            ec = ErrorConst.RET_USDK_OK;
        }

        return ec;
    }

    /**
     * 删除连接
     * @param address 蓝牙连接
     */
    private void removeConnection(String address) {
        // Sends the OK disconnect response only if an entry was actually removed, which keeps
        // duplicate calls from reporting twice.
        GattConnection gatt = connections.remove( address );
        if( gatt != null ) {
            BleHalDispatcher.getInstance().sendDisconnectResp(ErrorConst.RET_USDK_OK.getErrorId(), address);
        }
    }

    /**
     * 延迟发送服务发现命令
     * @param address 蓝牙连接
     * @param delayMillis 延迟毫秒数
     */
    private void scheduleServicesNotify(String address, long delayMillis) {
        // Removes by message code only, so a pending discovery message for any address is dropped
        // in favour of this one.
        handler.removeMessages(MSG_DELAYED_DISCOVER);
        Message msg = handler.obtainMessage(MSG_DELAYED_DISCOVER);
        msg.obj = address;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * 实际处理请求MTU
     * @param address 连接地址
     */
    private ErrorConst processRequestMtu(String address){
        uSDKLogger.d("BLE", "HAL", "processRequestMtu %s ", new Object[]{address});
        ErrorConst ec;

        /* 检测蓝牙状态 */
        if( !BluetoothHelper.isBluetoothEnabled() ){
            uSDKLogger.e("BLE", "HAL", "processRequestMtu adapter not enable.", new Object[0]);
            BleHalDispatcher.getInstance().sendConnectResp(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null );
            return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        }

        GattConnection gatt = connections.get(address);
        if (gatt == null) {
            uSDKLogger.e("BLE", "HAL", "processRequestMtu gatt is null.", new Object[0]);
            BleHalDispatcher.getInstance().sendConnectResp(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null );
            ec = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        } else {
            // Requests 512 bytes. A failure is reported as a connect response because, for the
            // upper layer, the connect is still in progress. OK waits for handleMtuChanged.
            boolean ret = gatt.requestMtu(512);
            if( !ret ){
                uSDKLogger.d("BLE", "HAL", "processRequestMtu failed.", new Object[0]);
                BleHalDispatcher.getInstance().sendConnectResp(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null );
                ec = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
            } else {
                ec = ErrorConst.RET_USDK_OK;
            }
        }

        return ec;
    }

    /**
     * 实际处理发现服务
     * @param address 连接地址
     */
    private ErrorConst processDiscoverServices(String address){
        uSDKLogger.d("BLE", "HAL", "processDiscoveredServices %s ", new Object[]{address});
        ErrorConst ec;

        /* 检测蓝牙状态 */
        if( !BluetoothHelper.isBluetoothEnabled() ){
            uSDKLogger.e("BLE", "HAL", "processDiscoveredServices adapter not enable.", new Object[0]);
            BleHalDispatcher.getInstance().sendConnectResp(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null );
            return ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        }

        GattConnection gatt = connections.get( address );
        if( gatt == null ) {
            uSDKLogger.e("BLE", "HAL", "processDiscoveredServices gatt is null.", new Object[0]);
            BleHalDispatcher.getInstance().sendConnectResp(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null );
            ec = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
        } else {

            // OK waits for handleServicesDiscovered, which sends the connect response with or
            // without a profile.
            boolean ret = gatt.discoverServices();
            if( !ret ){
                uSDKLogger.d("BLE", "HAL", "processDiscoveredServices failed", new Object[0]);
                BleHalDispatcher.getInstance().sendConnectResp(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, null );
                ec = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
            } else {
                ec = ErrorConst.RET_USDK_OK;
            }
        }

        return ec;
    }

    /**
     * 实际处理读请求
     * @param address 连接地址
     * @param service 服务
     * @param character 特征
     */
    private ErrorConst processReadCharacteristic( final String address, final String service, final String character) {
        uSDKLogger.d("BLE", "HAL", "processReadCharacteristic %s %s %s", new Object[]{address, service, character});
        ErrorConst ec;

        //先获取特征和连接
        GattConnection gatt = connections.get( address );
        // findCharacteristic returns null for a null connection, so looking it up before the
        // checks below is fine. The connection check comes first, so a dropped device reports -99
        // even if the characteristic is also missing.
        BluetoothGattCharacteristic gattCharacteristic = findCharacteristic(gatt, service, character);

        if(gatt == null || gatt.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED){
            uSDKLogger.e("BLE", "HAL", "processReadCharacteristic gatt state err", new Object[0]);
            notifyReadResult(defaultErrorCode, address, service, character, new byte[0]);
            ec = ErrorConst.getErrorConstById(defaultErrorCode);
        }else if (gattCharacteristic == null) {
            uSDKLogger.e("BLE", "HAL", "processReadCharacteristic gattCharacteristic is null.", new Object[0]);
            notifyReadResult(ErrorConst.ERR_USDK_BLE_CHARACTERISTICS_NOT_FOUND.getErrorId(), address, service, character, new byte[0]);
            ec = ErrorConst.ERR_USDK_BLE_CHARACTERISTICS_NOT_FOUND;
        } else if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
            uSDKLogger.e("BLE", "HAL", "processReadCharacteristic Characteristic not supports read.", new Object[0]);
            notifyReadResult(ErrorConst.ERR_USDK_BLE_OPERATION_NOT_SUPPORT.getErrorId(), address, service, character, new byte[0]);
            ec = ErrorConst.ERR_USDK_BLE_OPERATION_NOT_SUPPORT;
        } else {

            boolean ret = gatt.readCharacteristic(gattCharacteristic);
            if (!ret) {
                uSDKLogger.d("BLE", "HAL", "processReadCharacteristic failed.", new Object[0]);
                notifyReadResult(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, service, character, new byte[0]);
                ec = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
            } else {
                // Installed only after the read has started. It replaces any earlier listener and
                // reports -99 if this address drops before the read callback arrives.
                setListener(new ConnectionListener() {
                    @Override
                    public void onDisconnected(String add) {
                        if(TextUtils.equals(add, address)){
                            notifyReadResult(defaultErrorCode, address, service, character, new byte[0]);
                        }
                    }
                });
                ec = ErrorConst.RET_USDK_OK;
            }
        }

        return ec;
    }

    private void notifyReadResult(int code, String address, String service, String character, byte[] datas){
        // The listener is cleared before sending, so each read gets at most one result, from the
        // callback or from a disconnect, whichever comes first.
        setListener(null);
        BleHalDispatcher.getInstance().sendReadResp(code, address, service, character, datas);
    }

    /**
     * 实际处理写请求
     * @param address 连接地址
     * @param service 服务
     * @param character 特征
     */
    private ErrorConst processWriteCharacteristic(final String address, final String service,
                                         final String character, final byte[] datas){
        uSDKLogger.d("BLE", "HAL", "processWriteCharacteristic %s %s %s %s",
                new Object[]{address, service, character, StringUtil.printHex(datas)});
        ErrorConst ec;

        //先获取特征和连接
        GattConnection gatt = connections.get( address );
        BluetoothGattCharacteristic gattCharacteristic = findCharacteristic(gatt, service, character);

        if(gatt == null || gatt.getConnectionState() == BluetoothProfile.STATE_DISCONNECTED){
            uSDKLogger.e("BLE", "HAL", "processWriteCharacteristic gatt state err-"+gatt, new Object[0]);
            notifyWriteResult(defaultErrorCode, address, service, character);
            ec = ErrorConst.getErrorConstById(defaultErrorCode);
        }else if (gattCharacteristic == null) {
            uSDKLogger.e("BLE", "HAL", "processWriteCharacteristic gattCharacteristic is null.", new Object[0]);
            notifyWriteResult(ErrorConst.ERR_USDK_BLE_CHARACTERISTICS_NOT_FOUND.getErrorId(), address, service, character);
            ec = ErrorConst.ERR_USDK_BLE_CHARACTERISTICS_NOT_FOUND;
        } else if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0) {
            uSDKLogger.e("BLE", "HAL", "processWriteCharacteristic Characteristic not supports write.", new Object[0]);
            notifyWriteResult(ErrorConst.ERR_USDK_BLE_OPERATION_NOT_SUPPORT.getErrorId(), address, service, character);
            ec = ErrorConst.ERR_USDK_BLE_OPERATION_NOT_SUPPORT;
        } else {
            // The payload is placed on the shared characteristic object just before the write and
            // stays there after it.
            gattCharacteristic.setValue(datas);
            boolean ret = gatt.writeCharacteristic(gattCharacteristic);
            if (!ret) {
                uSDKLogger.d("BLE", "HAL", "processWriteCharacteristic failed.", new Object[0]);
                notifyWriteResult(ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.getErrorId(), address, service, character);
                ec = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
            } else {
                // Same single-slot listener as the read path, reporting -99 for a drop before
                // handleCharacteristicWrite arrives.
                setListener(new ConnectionListener() {
                    @Override
                    public void onDisconnected(String add) {
                        if(TextUtils.equals(add, address)){
                            notifyWriteResult(defaultErrorCode, address, service, character);
                        }
                    }
                });
                ec = ErrorConst.RET_USDK_OK;
            }
        }

        return ec;
    }

    private void notifyWriteResult(int code, String address, String service, String character){
        // The listener is cleared first, so a write reports at most one result.
        setListener(null);
        BleHalDispatcher.getInstance().sendWriteResp(code, address, service, character);
    }

    /**
     * 处理指示开关，当前不做任何操作
     * @param address 连接地址
     * @param service 服务
     * @param character 特征
     * @param enable 是否启用
     */
    private ErrorConst processEnableIndication(final String address, final String service, final String character, boolean enable){
        return ErrorConst.RET_USDK_OK;
    }

    /**
     * 实际处理通知开关
     * @param address 连接地址
     * @param service 服务
     * @param character 特征
     * @param enable 是否启用
     */
    private ErrorConst processCharacteristicNotification(final String address, final String service, final String character, boolean enable){
        uSDKLogger.d("BLE", "HAL", "processCharacteristicNotification %s %s %s",
                new Object[]{address, service, character});
        ErrorConst ec;

        GattConnection gatt = connections.get( address );
        BluetoothGattCharacteristic gattCharacteristic = findCharacteristic(gatt, service, character);

        // A missing connection also ends up here, because findCharacteristic returns null for it,
        // so gatt is non-null in the branches below. None of these failure paths sends a response
        // upward; only the return code advances the queue.
        if (gattCharacteristic == null) {
            uSDKLogger.e("BLE", "HAL", "processCharacteristicNotification gattCharacteristic is null.", new Object[0]);
            ec = ErrorConst.ERR_USDK_BLE_CHARACTERISTICS_NOT_FOUND;
        } else if ((gattCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0) {
            uSDKLogger.e("BLE", "HAL", "processCharacteristicNotification Characteristic not supports notification.",
                    new Object[0]);
            ec = ErrorConst.ERR_USDK_BLE_OPERATION_NOT_SUPPORT;
        } else {
            // Enables or disables delivery on this Android client. The device starts or stops
            // sending only after the CCCD write below.
            boolean isEnableNotification = gatt.setNotification(gattCharacteristic, enable);
            if (!isEnableNotification) {
                uSDKLogger.e("BLE", "HAL", "processCharacteristicNotification setCharacteristicNotification failed.",
                        new Object[0]);
                ec = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
            } else {
                BluetoothGattDescriptor descriptor = gattCharacteristic.
                        getDescriptor( BleConstants.CLIENT_CHARACTERISTIC_CONFIG );
                if( descriptor == null ){
                    uSDKLogger.e("BLE", "HAL", "processCharacteristicNotification descriptor for notify is null!",
                            new Object[0]);
                    ec = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
                } else {
                    // Uses the standard CCCD values: 0x01 0x00 to enable and 0x00 0x00 to disable.
                    // Completion arrives in handleDescriptorWrite.
                    descriptor.setValue( enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE );
                    boolean ret = gatt.writeDescriptor( descriptor );
                    if( !ret ){
                        uSDKLogger.e("BLE", "HAL", "processCharacteristicNotification writeDescriptor failed",
                                new Object[0]);
                        ec = ErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
                    } else {
                        ec = ErrorConst.RET_USDK_OK;
                    }
                }
            }
        }

        return ec;
    }

    /**
     * Returns null when Bluetooth is off, the connection or its GATT is missing, the service or
     * characteristic is unknown, or the characteristic UUID cannot be parsed. Only that last parse
     * is caught; a malformed service string throws IllegalArgumentException to the caller.
     */
    private BluetoothGattCharacteristic findCharacteristic(GattConnection haierBlueGatt, String service, String character){
        /* 检测蓝牙状态 */
        if( !BluetoothHelper.isBluetoothEnabled() ){
            uSDKLogger.e("BLE", "HAL", "getCharacteristic adapter not enable.", new Object[0]);
            return null;
        }
        if(null == haierBlueGatt){
            uSDKLogger.e("BLE", "HAL", "getCharacteristic haierBlueGatt is null.", new Object[0]);
            return null;
        }
        BluetoothGatt gatt = haierBlueGatt.getGatt();
        if( gatt == null ) {
            uSDKLogger.e("BLE", "HAL", "getCharacteristic gatt is null.", new Object[0]);
            return null;
        }

        BluetoothGattService gattService = gatt.getService(UUID.fromString(service));
        if( gattService == null ) {
            uSDKLogger.e("BLE", "HAL", "getCharacteristic gattService is null.", new Object[0]);
            return null;
        }

        BluetoothGattCharacteristic gattCharacteristic;
        try {
            gattCharacteristic = gattService.getCharacteristic(UUID.fromString(character));
        }catch(IllegalArgumentException e){
            uSDKLogger.e("BLE", "HAL", "getCharacteristic character is null or wrong format.", new Object[0]);
            return null;
        }

        if (gattCharacteristic == null) {
            uSDKLogger.e("BLE", "HAL", "getCharacteristic gattCharacteristic is null.", new Object[0]);
            return null;
        }

        return gattCharacteristic;
    }

    private ConnectionListener getListener(){
        // Volatile, so the main-handler disconnect task sees a listener set elsewhere.
        return listener;
    }

    public void setListener(ConnectionListener listener){
        // Public. Passing null cancels the -99 report for the pending read or write.
        this.listener = listener;
    }

    /**
     * 处理GATT 133断连问题
     */
    private void refreshGattCache(){
        // Runs on the main handler: the cache is disabled now and re-enabled 150 ms later, ahead
        // of the 300 ms disconnect follow-up.
        GattCacheControl.setEnabled(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                GattCacheControl.setEnabled(true);
            }
        }, 150);
    }

}

/*
 * Immutable description of one queued GATT operation: a RequestType, the device address, service
 * and characteristic strings for characteristic operations, and a payload for writes. Instances
 * come only from the static factories, which fill the fields each type uses and leave the rest
 * null. Each construction is logged.
 */
package com.galdarix.uhome.ble.hal.gatt;

import com.galdarix.library.common.logger.uSDKLogger;

public class GattRequest {
    private final RequestType type;
    private final String address;
    private final String service;
    private final String character;
    private final byte[] data;


    /**
     * Address-only form used by connect, disconnect, requestMtu and discoverServices; service,
     * character and data stay null.
     */
    private GattRequest(RequestType type, String address) {
        this(type, address, null, null);
    }

    /**
     * Used by the read, notification and indication factories; data stays null.
     */
    private GattRequest(RequestType type, String address, String service, String character) {
        this(type, address, service, character, null);
    }


    /**
     * Every constructor ends here, so each request logs exactly once; data keeps the caller's
     * array reference, so later changes to that array show through getData().
     */
    private GattRequest(RequestType type, String address, String service, String character, byte[] data) {
        uSDKLogger.d("Request init(%s,%s,%s,%s)", type, address, service, character);
        this.type = type;
        this.address = address;
        this.service = service;
        this.character = character;
        this.data = data;
    }

    public static GattRequest connect(String address) {
        return new GattRequest(RequestType.CONNECT, address);
    }

    public static GattRequest disconnect(String address) {
        return new GattRequest(RequestType.DISCONNECT, address);
    }


    public static GattRequest requestMtu(String address) {
        return new GattRequest(RequestType.REQUEST_MTU, address);
    }


    public static GattRequest discoverServices(String address) {
        return new GattRequest(RequestType.DISCOVERED_SERVICES, address);
    }

    public static GattRequest readCharacteristic(String address, String service, String character) {
        return new GattRequest(RequestType.READ_CHARACTERISTIC, address, service, character);
    }

    /**
     * Only write requests carry data; getData() returns null for every other type.
     */
    public static GattRequest writeCharacteristic(String address, String service, String character, byte[] data) {
        return new GattRequest(RequestType.WRITE_CHARACTERISTIC, address, service, character, data);
    }


    public static GattRequest enableNotification(String address, String service, String character) {
        return new GattRequest(RequestType.ENABLE_NOTIFICATION, address, service, character);
    }

    public static GattRequest disableNotification(String address, String service, String character) {
        return new GattRequest(RequestType.DISABLE_NOTIFICATION, address, service, character);
    }

    public static GattRequest enableIndication(String address, String service, String character) {
        return new GattRequest(RequestType.ENABLE_INDICATION, address, service, character);
    }

    public static GattRequest disableIndication(String address, String service, String character) {
        return new GattRequest(RequestType.DISABLE_INDICATION, address, service, character);
    }


    public RequestType getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getService() {
        return service;
    }

    public String getCharacter() {
        return character;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Leaves out service, character and data, so two writes to the same device print the same
     * text.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Request{");
        sb.append("type=").append(type);
        sb.append(", address=").append(address);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Package-private, so code outside this package can call getType() but cannot name or switch
     * on the type.
     */
    enum RequestType {
        CONNECT,
        DISCONNECT,
        REQUEST_MTU,
        DISCOVERED_SERVICES,
        WRITE_CHARACTERISTIC,
        READ_CHARACTERISTIC,
        ENABLE_NOTIFICATION,
        DISABLE_NOTIFICATION,
        ENABLE_INDICATION,
        DISABLE_INDICATION,
    }


}

/*
 * Address-keyed GATT operations in which services and characteristics are named by strings; most
 * calls return nothing, and only the connection state and MTU come back as ints.
 */
package com.galdarix.uhome.ble.hal.gatt;

public interface GattOperations {

    void connect(String address);

    void disconnect(String address);


    void readCharacteristic(String address, String service, String character);

    void writeCharacteristic(String address, String service, String character, byte[] data);

    int getConnectionState(String address);

    int getMtu(String address);

    void enableNotification(String address, String service, String character);

    void disableNotification(String address, String service, String character);

    void enableIndication(String address, String service, String character);

    void disableIndication(String address, String service, String character);
}

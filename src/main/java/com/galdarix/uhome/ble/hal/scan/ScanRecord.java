package com.galdarix.uhome.ble.hal.scan;

import android.os.ParcelUuid;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a scan record from Bluetooth LE scan.
 */
public final class ScanRecord {

  private final static String TAG = "ScanRecord";

  // Advertising flags.
  private final static int DATA_TYPE_FLAGS = 0x01;

  // Service uuid.
  private final static int DATA_TYPE_SERVICE_UUIDS_16_PARTIAL = 0x02;
  private final static int DATA_TYPE_SERVICE_UUIDS_16_COMPLETE = 0x03;
  private final static int DATA_TYPE_SERVICE_UUIDS_32_PARTIAL = 0x04;
  private final static int DATA_TYPE_SERVICE_UUIDS_32_COMPLETE = 0x05;
  private final static int DATA_TYPE_SERVICE_UUIDS_128_PARTIAL = 0x06;
  private final static int DATA_TYPE_SERVICE_UUIDS_128_COMPLETE = 0x07;

  // Local name.
  private final static int DATA_TYPE_LOCAL_NAME_SHORT = 0x08;
  private final static int DATA_TYPE_LOCAL_NAME_COMPLETE = 0x09;

  // Tx power level.
  private final static int DATA_TYPE_TX_POWER_LEVEL = 0x0A;

  // Service Data.
  private final static int DATA_TYPE_SERVICE_DATA_16 = 0x16;
  private final static int DATA_TYPE_SERVICE_DATA_32 = 0x20;
  private final static int DATA_TYPE_SERVICE_DATA_128 = 0x21;

  // Manufacturer specific data.
  private final static int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

  private final int advertiseFlags;

  /**
   * Null when the record advertised no service UUIDs, or when parsing failed.
   */
  private final List<ParcelUuid> serviceUuids;

  /**
   * After a parse failure this and serviceData are null, so the lookup getters throw
   * NullPointerException for that record.
   */
  private final SparseArray<byte[]> manufacturerData;

  private final Map<ParcelUuid, byte[]> serviceData;

  private final int txPowerLevel;

  private final String deviceName;

  private final byte[] scanRecordBytes;

  /**
   * Returns the advertising flags indicating the discoverable mode and capability of the device.
   * Returns -1 if the flag field is not set.
   */
  public int getAdvertiseFlags() {
    return advertiseFlags;
  }

  /**
   * Returns a list of service UUIDs within the advertisement that are used to identify the
   * bluetooth GATT services.
   */
  public List<ParcelUuid> getServiceUuids() {
    return serviceUuids;
  }

  public SparseArray<byte[]> getManufacturerDataMap() {
    return manufacturerData;
  }

  /**
   * Returns the manufacturer specific data associated with the manufacturer id. Returns
   * {@code null} if the {@code manufacturerId} is not found.
   */
  public byte[] getManufacturerData(int manufacturerId) {
    return manufacturerData.get(manufacturerId);
  }

  /**
   * Returns a map of service UUID and its corresponding service data.
   */
  public Map<ParcelUuid, byte[]> getServiceDataMap() {
    return serviceData;
  }

  /**
   * Returns the service data byte array associated with the {@code serviceUuid}. Returns
   * {@code null} if the {@code serviceDataUuid} is not found.
   */
  public byte[] getServiceData(ParcelUuid serviceDataUuid) {
    if (serviceDataUuid == null) {
      return null;
    }
    return serviceData.get(serviceDataUuid);
  }

  /**
   * Returns the transmission power level of the packet in dBm. Returns {@link Integer#MIN_VALUE}
   * if the field is not set. This value can be used to calculate the path loss of a received
   * packet using the following equation:
   * <p>
   * <code>pathloss = txPowerLevel - rssi</code>
   */
  public int getTxPowerLevel() {
    return txPowerLevel;
  }

  /**
   * Returns the local name of the BLE device. The is a UTF-8 String representation of the
   * device name.
   */
  public String getDeviceName() {
    return deviceName;
  }

  /**
   * Returns raw bytes of scan record.
   */
  public byte[] getBytes() {
    return scanRecordBytes;
  }

  private ScanRecord(List<ParcelUuid> serviceUuids,
                     SparseArray<byte[]> manufacturerData,
                     Map<ParcelUuid, byte[]> serviceData,
                     int advertiseFlags, int txPowerLevel,
                     String localName, byte[] scanRecordBytes) {
    this.serviceUuids = serviceUuids;
    this.manufacturerData = manufacturerData;
    this.serviceData = serviceData;
    this.deviceName = localName;
    this.advertiseFlags = advertiseFlags;
    this.txPowerLevel = txPowerLevel;
    this.scanRecordBytes = scanRecordBytes;
  }

  /**
   * Parse scan record bytes to {@link ScanRecord}.
   * <p>
   * All numerical multi-byte entities and values shall use little-endian <strong>byte</strong>
   * order.
   *
   * @param scanRecord The scan record of Bluetooth LE advertisement and scan response.
   */
  public static ScanRecord parse(byte[] scanRecord) {
    // A null input gives null. An empty array gives a record with every field unset.
    if (scanRecord == null) {
      return null;
    }

    int currentPos = 0;
    int advertiseFlag = -1;
    List<ParcelUuid> serviceUuids = new ArrayList<>();
    String localName = null;
    int txPowerLevel = Integer.MIN_VALUE;

    SparseArray<byte[]> manufacturerData = new SparseArray<>();
    Map<ParcelUuid, byte[]> serviceData = new HashMap<>();

    try {
      // Each AD structure is a length byte, a type byte, then length-1 data bytes. Example: 02 01
      // 06 gives flags=6, and the next structure starts at position 3.
      while (currentPos < scanRecord.length) {
        // length is unsigned int.
        int length = scanRecord[currentPos++] & 0xFF;
        // A zero length marks padding, and everything after it is ignored.
        if (length == 0) {
          break;
        }
        // Note the length includes the length of the field type itself.
        int dataLength = length - 1;
        // fieldType is unsigned int.
        int fieldType = scanRecord[currentPos++] & 0xFF;
        switch (fieldType) {
          case DATA_TYPE_FLAGS:
            // Only the first data byte is kept.
            advertiseFlag = scanRecord[currentPos] & 0xFF;
            break;
          case DATA_TYPE_SERVICE_UUIDS_16_PARTIAL:
          case DATA_TYPE_SERVICE_UUIDS_16_COMPLETE:
            // fall through to 32 and 128 multiplexed.
          case DATA_TYPE_SERVICE_UUIDS_32_PARTIAL:
          case DATA_TYPE_SERVICE_UUIDS_32_COMPLETE:
            // fall through to 128.
          case DATA_TYPE_SERVICE_UUIDS_128_PARTIAL:
          case DATA_TYPE_SERVICE_UUIDS_128_COMPLETE:
            // UUID width by type: 2, 4 or 16 bytes.
            int uuidLength =
                fieldType == DATA_TYPE_SERVICE_UUIDS_16_PARTIAL ||
                    fieldType == DATA_TYPE_SERVICE_UUIDS_16_COMPLETE ? 2 :
                    fieldType == DATA_TYPE_SERVICE_UUIDS_32_PARTIAL ||
                        fieldType == DATA_TYPE_SERVICE_UUIDS_32_COMPLETE ? 4 : 16;
            // The returned position is unused. Advancing is done below by dataLength.
            parseServiceUuids(scanRecord, currentPos,
                dataLength, uuidLength, serviceUuids);
            break;
          case DATA_TYPE_LOCAL_NAME_SHORT:
          case DATA_TYPE_LOCAL_NAME_COMPLETE:
            // Decoded with the platform default charset.
            localName = new String(
                extractBytes(scanRecord, currentPos, dataLength));
            break;
          case DATA_TYPE_TX_POWER_LEVEL:
            // The byte is read signed, so 0xF4 gives -12 dBm.
            txPowerLevel = scanRecord[currentPos];
            break;
          case DATA_TYPE_SERVICE_DATA_16:
            // fall through to 32 and 128 multiplexed.
          case DATA_TYPE_SERVICE_DATA_32:
            // fall through to 128.
          case DATA_TYPE_SERVICE_DATA_128:
            // The first serviceUuidLength bytes are the UUID and the rest is the data. Example:
            // length 5, type 0x16 gives 2 UUID bytes and 2 data bytes. A repeated UUID overwrites
            // the earlier entry.
            int serviceUuidLength = fieldType == DATA_TYPE_SERVICE_DATA_16 ? 2 :
                fieldType == DATA_TYPE_SERVICE_DATA_32 ? 4 : 16;

            byte[] serviceDataUuidBytes = extractBytes(scanRecord, currentPos, serviceUuidLength);

            ParcelUuid serviceDataUuid = UuidHelper.fromBytes(serviceDataUuidBytes);

            byte[] serviceDataArray = extractBytes(scanRecord, currentPos + serviceUuidLength, dataLength - serviceUuidLength);
            serviceData.put(serviceDataUuid, serviceDataArray);
            break;
          case DATA_TYPE_MANUFACTURER_SPECIFIC_DATA:
            // The ID is little-endian: bytes 0x4C 0x00 give 0x004C = 76. The stored data excludes
            // those 2 bytes, and a repeated ID overwrites.
            int manufacturerId = ((scanRecord[currentPos + 1] & 0xFF) << 8) + (scanRecord[currentPos] & 0xFF);

            byte[] manufacturerDataBytes = extractBytes(scanRecord, currentPos + 2, dataLength - 2);
            manufacturerData.put(manufacturerId, manufacturerDataBytes);
            break;
          default:
            // Just ignore, we don't handle such data type.
            break;
        }
        // Advances by the declared length regardless of how many bytes the case consumed.
        currentPos += dataLength;
      }

      // An empty list is reported as null rather than empty.
      if (serviceUuids.isEmpty()) {
        serviceUuids = null;
      }
      return new ScanRecord(serviceUuids, manufacturerData, serviceData,
          advertiseFlag, txPowerLevel, localName, scanRecord);
    } catch (Exception e) {
      Log.e(TAG, "unable to parse scan record: " + Arrays.toString(scanRecord));
      // As the record is invalid, ignore all the parsed results for this packet
      // and return an empty record with raw scanRecord bytes in results
      return new ScanRecord(null, null, null, -1, Integer.MIN_VALUE, null, scanRecord);
    }
  }

  @Override
  public String toString() {
    return "ScanRecord ["
        + "mAdvertiseFlags="
        + advertiseFlags
        + ", mServiceUuids="
        + serviceUuids
        + ", mTxPowerLevel="
        + txPowerLevel
        + ", mDeviceName="
        + deviceName + "]";
  }

  // Parse service UUIDs.
  private static int parseServiceUuids(byte[] scanRecord,
                                       int currentPos,
                                       int dataLength,
                                       int uuidLength,
                                       List<ParcelUuid> serviceUuids) {

    // Steps uuidLength at a time. Example: dataLength 4, uuidLength 2 gives two UUIDs.
    while (dataLength > 0) {
      byte[] uuidBytes = extractBytes(scanRecord, currentPos, uuidLength);
      serviceUuids.add(UuidHelper.fromBytes(uuidBytes));
      dataLength -= uuidLength;
      currentPos += uuidLength;
    }

    return currentPos;
  }

  // Helper method to extract bytes from byte array.
  static private byte[] extractBytes(byte[] scanRecord, int start, int length) {
    // Throws when length is negative or the range runs past the array. parse catches this.
    byte[] bytes = new byte[length];
    System.arraycopy(scanRecord, start, bytes, 0, length);
    return bytes;
  }
}

// Stand-in for the vendor's BLE cube-key SDK (cn.com.milevia.rfBleService), which no registry
// serves: called members only, written from this project's callers.
package cn.com.milevia.rfBleService;

public class BleDevContext {
    /** The cube's 9-byte serial. */
    public byte[] mac;

    public BleDevContext(byte[] mac) {
        this.mac = mac;
    }
}

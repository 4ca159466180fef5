// Stand-in for the vendor's BLE cube-key SDK (cn.com.milevia.rfBleService), which no registry
// serves: called members only, written from this project's callers.
package cn.com.milevia.rfBleService;

public interface OnCompletedListener {
    /**
     * result: 0 opened, 1 wrong password, 2 error, 3 timeout.
     */
    void OnCompleted(byte[] bytes, int result);
}

// Stand-in for FastBle (com.clj.fastble), not served by Maven Central: the members this app calls.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Result of a characteristic write.
 */
public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}

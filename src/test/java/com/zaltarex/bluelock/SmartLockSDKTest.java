/*
 * Runs SmartLockSDK's open flow with the lock played by ShadowLockPeerGatt and Robolectric's
 * Bluetooth shadows. A test starts the SDK with one hashed MAC in its list, and then
 * advertiseAndWait feeds scan results and a GATT connection until the open callback fires. The
 * listed value is md5Hex of the token followed by the lock's MAC, and a lock whose value is not
 * listed is never connected. ShadowWaitingClock makes SystemClock.sleep take real time, so the
 * SDK's timeout thread waits while the test loops.
 */
package com.zaltarex.bluelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;
import android.os.SystemClock;

import com.zaltarex.host.ShadowLockPeerGatt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowLockPeerGatt.class, SmartLockSDKTest.ShadowWaitingClock.class})
public class SmartLockSDKTest {

    /**
     * SystemClock.sleep waits as on a device, so the SDK's timeout thread does not fire at once; a test
     * ends the wait sooner by moving Robolectric's clock on by millis.
     */
    @Implements(SystemClock.class)
    public static class ShadowWaitingClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            // The wait ends when either Robolectric's uptime passes end or the real clock passes
            // realEnd. For 1000 ms, realEnd is one second of System.nanoTime ahead, so a paused
            // clock that never moves still lets the sleep finish.
            long end = uptimeMillis() + millis;
            long realEnd = System.nanoTime() + millis * 1000000;
            while (uptimeMillis() < end && System.nanoTime() < realEnd) {
                try {
                    // Polls every 5 ms, and an interrupt sets the flag again and ends the sleep at
                    // once.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    private static final String MAC = "C4:7F:51:00:12:9A";
    // Set from the SDK's callback, possibly off the test thread, and read by the wait loop, hence
    // atomic.
    private final AtomicReference<String> result = new AtomicReference<>();

    private SmartLockSDK start(String hashMac, long timeout) {
        return start(MAC, hashMac, timeout);
    }

    private SmartLockSDK start(String mac, String hashMac, long timeout) {
        // The shadow's state is static, so it is reset here to keep an earlier test's open from
        // leaking in.
        ShadowLockPeerGatt.lockMac = mac;
        ShadowLockPeerGatt.opened = false;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        SmartLockSDK sdk = new SmartLockSDK();
        // The token tok and the single listed hash must agree for this lock to be accepted.
        assertTrue(sdk.init(RuntimeEnvironment.getApplication(), "tok", Collections.singletonList(hashMac)));
        sdk.setTimeout(timeout);
        sdk.setOpenCallback(new OpenCallback() {
            @Override
            public void onSuccess() {
                result.set("success");
            }

            @Override
            public void onFail() {
                result.set("fail");
            }
        });
        sdk.start();
        return sdk;
    }

    /** The lock advertises its name; runs the main looper until the SDK answers. */
    private void advertiseAndWait() throws Exception {
        advertiseAndWait(MAC);
    }

    private void advertiseAndWait(String mac) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice lock = adapter.getRemoteDevice(mac);
        shadowOf(lock).setName("ZLOCK-01");
        boolean connected = false;
        // Runs up to 800 rounds of 10 ms, about 8 s, or until a callback sets result. Each round
        // runs posted main-looper work and answers any active LE scan with the named lock at RSSI
        // -50 and an empty record. The first GATT the SDK opens is reported as connected, and only
        // once.
        for (int i = 0; i < 800 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!shadowOf(adapter).getLeScanCallbacks().isEmpty()) {
                shadowOf(adapter).getSingleLeScanCallback().onLeScan(lock, -50, new byte[0]);
            }
            if (!connected && !shadowOf(lock).getBluetoothGatts().isEmpty()) {
                connected = true;
                shadowOf(lock).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void aListedLockAnswersTheChallengeAndOpens() throws Exception {
        SmartLockSDK sdk = start(BleLockClient.md5Hex("tok" + MAC), 5000);
        advertiseAndWait();
        assertEquals("success", result.get());
        assertTrue(ShadowLockPeerGatt.opened);
        sdk.release();
    }

    @Test
    public void aLockWhoseMacStartsWithZeroOpens() throws Exception {
        // A MAC whose first byte is 00 must hash and match the same way as any other.
        String mac = "00:7F:51:00:12:9A";
        SmartLockSDK sdk = start(mac, BleLockClient.md5Hex("tok" + mac), 5000);
        advertiseAndWait(mac);
        assertEquals("success", result.get());
        sdk.release();
    }

    @Test
    public void aLockNotInTheListIsLeftAloneAndTheTimeoutFails() throws Exception {
        // The list holds a hash built from another token, so the lock is skipped, no GATT is
        // opened, and the 1000 ms timeout reports fail.
        SmartLockSDK sdk = start(BleLockClient.md5Hex("other" + MAC), 1000);
        advertiseAndWait();
        assertEquals("fail", result.get());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts().isEmpty());
        sdk.release();
    }
}

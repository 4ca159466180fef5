// Stand-in for the vendor's BLE cube-key SDK service (cn.com.milevia.rfBleService), which no
// registry serves: called members only, written from this project's callers. No radio traffic:
// it "discovers" the cubes listed in CUBES (serial → password) and opens one when the password
// matches; an unknown serial times out.
package cn.com.milevia.rfBleService;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Simulates the key SDK without any radio. init marks the key ready, and free clears ready and the
 * listener. getDiscoveredDevices lists the CUBES serials only while the key is ready. openDoor
 * answers at once on a new thread and ignores timeoutSeconds. It looks up the serial's lower-case
 * hex and passes a copy of the serial to the listener. RESULT_ERROR is never sent.
 */
public class BleService extends Service {

    public static final int RESULT_OPENED = 0;
    public static final int RESULT_WRONG_PASSWORD = 1;
    public static final int RESULT_ERROR = 2;
    public static final int RESULT_TIMEOUT = 3;

    /** Cubes in range: hex serial (lower case) → password. */
    public static final Map<String, String> CUBES = new LinkedHashMap<>();

    private final IBinder binder = new LocalBinder();
    private final RfBleKey rfBleKey = new RfBleKey();

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public RfBleKey getRfBleKey() {
        return rfBleKey;
    }

    public class RfBleKey {
        private OnCompletedListener listener;
        private boolean ready;

        public boolean init(Context context) {
            ready = true;
            return true;
        }

        public void setOnCompletedListener(OnCompletedListener listener) {
            this.listener = listener;
        }

        public ArrayList<BleDevContext> getDiscoveredDevices() {
            ArrayList<BleDevContext> found = new ArrayList<>();
            if (!ready) {
                return found;
            }
            synchronized (CUBES) {
                for (String serial : CUBES.keySet()) {
                    found.add(new BleDevContext(toBytes(serial)));
                }
            }
            return found;
        }

        public void openDoor(final byte[] serial, int timeoutSeconds, final String password) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String expected;
                    synchronized (CUBES) {
                        expected = CUBES.get(toHex(serial));
                    }
                    int result = expected == null ? RESULT_TIMEOUT
                            : expected.equals(password) ? RESULT_OPENED : RESULT_WRONG_PASSWORD;
                    if (listener != null) {
                        listener.OnCompleted(Arrays.copyOf(serial, serial.length), result);
                    }
                }
            }).start();
        }

        public void free() {
            ready = false;
            listener = null;
        }
    }

    static byte[] toBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

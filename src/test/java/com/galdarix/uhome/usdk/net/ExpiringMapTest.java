/*
 * Checks that an entry put with a timeout leaves the map and is reported exactly once to
 * onExpired, and that a removed entry is never reported. The tests sleep in real time and then
 * idle the main looper, so reporting is expected to run there once the entry is due.
 */
package com.galdarix.uhome.usdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpiringMapTest {

    private final List<String> expired = new ArrayList<>();

    /**
     * Records each expiry as key=value, so a test can check what was reported and how often.
     */
    private final ExpiringMap<String, String> map = new ExpiringMap<String, String>() {
        @Override
        public void onExpired(String key, String value) {
            expired.add(key + "=" + value);
        }
    };

    @Test
    public void entryExpiresOnceAndIsReported() throws Exception {
        map.putWithTimeout("a", "1", 100L);
        map.putWithTimeout("b", "2", 5000L);
        // 400 ms is past a's 100 ms but well short of b's 5000 ms.
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(map.containsKey("a"));
        assertTrue(map.containsKey("b"));
        assertEquals(1, expired.size());
        assertEquals("a=1", expired.get(0));
    }

    @Test
    public void removedEntryIsNotReported() throws Exception {
        map.putWithTimeout("a", "1", 100L);
        // remove returns the stored value and must keep the 100 ms timeout from reporting a.
        assertEquals("1", map.remove("a"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(expired.isEmpty());
    }
}

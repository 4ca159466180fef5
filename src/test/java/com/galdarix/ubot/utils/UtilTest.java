/*
 * Checks Util.decodeUuid: inputs that don't end in B, the empty one included, give null, and
 * otherwise each character moves to the matching place in another range.
 */
package com.galdarix.ubot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void decodeUuidMapsEachRangeAndNeedsTheTrailingB() {
        assertNull(Util.decodeUuid("A0aq"));
        assertNull(Util.decodeUuid(""));
        // A-J -> 0-9, 0-9 -> A-J, a-p -> K-Z, q-z -> a-j, K-Z -> k-z; the B is dropped
        assertEquals("9JZjz", Util.decodeUuid("J9pzZB"));
        // A0aqKB takes the first character of every range, so each one maps to the first character
        // of its target range.
        assertEquals("0AKak", Util.decodeUuid("A0aqKB"));
    }
}

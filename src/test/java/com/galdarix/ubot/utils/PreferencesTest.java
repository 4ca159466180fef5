/*
 * Checks that SharedPreferenceUtil and PreferencesUtils share one preference store, so a string
 * written through one is read back through the other, and that a string list saved through
 * SharedPreferenceUtil comes back unchanged and in order.
 */
package com.galdarix.ubot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void bothHelpersShareTheDefaultStore() {
        Application app = RuntimeEnvironment.getApplication();
        // An unset key reads as an empty string, not null.
        assertEquals("", PreferencesUtils.getString(app, "phone_num"));
        // written on login by SharedPreferenceUtil, read by the lock screens through PreferencesUtils
        SharedPreferenceUtil.setSharedStringData(app, "phone_num", "13800000000");
        assertEquals("13800000000", PreferencesUtils.getString(app, "phone_num"));

        // An unset list key reads as an empty list; entries containing $ and . return unchanged,
        // in the order saved.
        assertTrue(SharedPreferenceUtil.getSharedArrayListData(app, "lightnamemac").isEmpty());
        SharedPreferenceUtil.setSharedArrayListData(app, "lightnamemac", Arrays.asList("客厅$灯.AA", "卧室$灯.BB"));
        assertEquals(Arrays.asList("客厅$灯.AA", "卧室$灯.BB"), SharedPreferenceUtil.getSharedArrayListData(app, "lightnamemac"));
    }
}

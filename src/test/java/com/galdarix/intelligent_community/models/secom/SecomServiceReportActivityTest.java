/*
 * Starts the report detail screen with an empty Intent, so there is no report to show, and expects
 * it to finish itself during setup.
 */
package com.galdarix.intelligent_community.models.secom;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecomServiceReportActivityTest {

    @Test
    public void reportScreenWithoutAReportCloses() {
        SecomServiceReportActivity detail = Robolectric.buildActivity(SecomServiceReportActivity.class, new Intent()).setup().get();
        assertTrue(detail.isFinishing());
    }
}

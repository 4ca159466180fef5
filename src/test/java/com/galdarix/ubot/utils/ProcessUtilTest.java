/*
 * Checks that ProcessUtil keeps a single static progress dialog, reused by a second show while it
 * is showing, and that closing it cancels a pending delayed close.
 */
package com.galdarix.ubot.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cc.cloudist.acplibrary.ACProgressFlower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProcessUtilTest {

    @Test
    public void oneDialogPerScreenAndCloseCancelsTheTimer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProcessUtil.showProcessDialog(activity, "加载中");
        // acProgressFlower is static, so the reference taken here can be compared after the next
        // show.
        ACProgressFlower first = ProcessUtil.acProgressFlower;
        assertTrue(first.isShowing());
        ProcessUtil.showProcessDialog(activity, "加载中");
        assertSame(first, ProcessUtil.acProgressFlower);

        // A close is scheduled with delayCloseDialog(5) and then closed at once; the six seconds
        // idled below run past that schedule.
        ProcessUtil.delayCloseDialog(5);
        ProcessUtil.closeProcessDialog();
        assertFalse(first.isShowing());
        ProcessUtil.showProcessDialog(activity, "再次加载");
        assertTrue(ProcessUtil.acProgressFlower.isShowing());
        // If the delayed close had not been cancelled, it would have fired within these six
        // seconds and hidden the new dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // the cancelled timer does not close the new dialog
        assertTrue(ProcessUtil.acProgressFlower.isShowing());
    }
}

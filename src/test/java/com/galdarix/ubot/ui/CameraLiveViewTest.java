/*
 * Starts the two camera control screens under Robolectric with a "uuid" and a device name, and
 * drives them through touches and clicks. The PPS screen is checked against ShadowCameraPlayer's
 * static session map: pan/tilt values, preview width, mute state and the session closing. The
 * XiongMai screen is checked against a FunSDK.Camera added to FunSDK.lan: stream, talk, pan/tilt
 * commands and a photo taken on leaving. Both tests first clear the static camera state, because
 * it outlives each test.
 */
package com.galdarix.ubot.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dormelin.host.ShadowCameraPlayer;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.xiongmaicamera.FunPath;
import com.lib.FunSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The two camera live views, started with the extras of their starters (MonitorActivity /
 * HomeFragment): PPS camera through the CameraPlayer stand-in, XiongMai camera through FunSDK's.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraLiveViewTest {

    /**
     * Up to 500 rounds of idling the main looper, checking, then sleeping 10 ms, about five
     * seconds of real time. Idling first lets callbacks posted by player threads run before each
     * check. Throws AssertionError when the condition never holds.
     */
    static void await(Callable<Boolean> until) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (until.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static void touch(View v, int action) {
        // Down time and event time are the same instant. The event is placed at (30, 30) inside
        // the view, with no meta state.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 30, 30, 0));
    }

    static Intent intent(Class<?> screen, String uuid) {
        // A "uuid" and a "curuSDKDeviceName" are the only extras these screens are started with
        // here.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("uuid", uuid).putExtra("curuSDKDeviceName", "门口");
    }

    @Test
    public void ppsCameraPreviewPtzQualityAndLeave() throws Exception {
        // The session map is static, so it is emptied before the test counts on there being
        // exactly one session.
        ShadowCameraPlayer.reset();
        ShadowCameraPlayer.addCamera("PPCS-000001-ABCDE", "admin", "SN001");
        UbotControlActivity screen = Robolectric.buildActivity(UbotControlActivity.class,
                intent(UbotControlActivity.class, "PPCS-000001-ABCDE")).setup().get();
        assertEquals("门口", ((TextView) screen.findViewById(R.id.tv_cameraname)).getText().toString());
        // The first session must exist and run at width 640 before the buttons are tested.
        await(() -> !ShadowCameraPlayer.sessions.isEmpty()
                && ShadowCameraPlayer.sessions.values().iterator().next().width == 640);
        final ShadowCameraPlayer.Session session = ShadowCameraPlayer.sessions.values().iterator().next();

        touch(screen.findViewById(R.id.bt_right), MotionEvent.ACTION_DOWN);
        await(() -> session.ptz != null);
        // Pressing right must send these three pan/tilt values to the session.
        assertArrayEquals(new int[]{20, 0, 0}, session.ptz);

        // muted once the preview runs, then HD and back to SD: each switch ends with the label
        // free and the sound off
        await(() -> !BaseApplication.getUsdkUtil().loadingDialog.isShowing());
        screen.findViewById(R.id.iv_vol_control).performClick();
        final TextView rate = screen.findViewById(R.id.tv_rate);
        // The first tap switches to 1280 and the second back to 640. Each round waits until the
        // label is clickable again, then checks width and mute.
        for (int width : new int[]{1280, 640}) {
            rate.performClick();
            await(() -> rate.isClickable());
            // the player's switch thread ends after its listener
            ((Thread) ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "mcurplayer"), "changePreviewThread")).join(5000);
            assertEquals(width, session.width);
            assertTrue(session.muted);
        }
        // After both switches the label reads "高清".
        assertEquals("高清", rate.getText().toString());

        screen.findViewById(R.id.iv_back).performClick();
        assertTrue(screen.isFinishing());
        // Leaving must close the session, emptying the static map.
        await(() -> ShadowCameraPlayer.sessions.isEmpty());
    }

    @Test
    public void xiongmaiCameraPlaysSwitchesStreamMovesAndCaptures() throws Exception {
        // Static camera list, emptied so only this camera is found on the LAN.
        FunSDK.lan.clear();
        FunSDK.Camera camera = new FunSDK.Camera("XM00112233", "192.168.1.20");
        FunSDK.lan.add(camera);
        UbotControlXiongmaiActivity screen = Robolectric.buildActivity(UbotControlXiongmaiActivity.class,
                intent(UbotControlXiongmaiActivity.class, camera.sn)).setup().get();
        // Setup alone starts the main stream.
        assertEquals("MAIN", camera.stream);
        // 2.5 s of looper time for the delayed work that shows the image layer and opens talk.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_image).getVisibility());
        assertTrue(camera.talkOpen);

        TextView rate = screen.findViewById(R.id.tv_rate_xm);
        rate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One tap moves to the secondary stream and labels it "标清".
        assertEquals("SECONDARY", camera.stream);
        assertEquals("标清", rate.getText().toString());

        touch(screen.findViewById(R.id.bt_right), MotionEvent.ACTION_DOWN);
        touch(screen.findViewById(R.id.bt_right), MotionEvent.ACTION_UP);
        // Press and release each send a command. They differ only in the second field, false on
        // press and true on release.
        assertEquals("[3,false,0,36, 3,true,0,36]", camera.ptzCommands.toString());

        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(screen.isFinishing());
        String[] photos = new File(FunPath.PATH_PHOTO).list();
        // Leaving saves exactly one photo, named from the serial, in FunPath.PATH_PHOTO. This
        // assumes the folder was empty before.
        assertTrue(photos != null && photos.length == 1 && photos[0].startsWith(camera.sn));
        // The stream is closed, leaving null.
        assertEquals(null, camera.stream);
    }
}

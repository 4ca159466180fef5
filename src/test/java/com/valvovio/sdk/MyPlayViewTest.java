package com.valvovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.galdarix.host.CctvMediaRelay;
import com.galdarix.host.CctvStandIns;
import com.galdarix.testsupport.ShadowRgb565Bitmap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Live view and recorded playback as PlayActivity drives MyPlayView, against the media-relay stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRgb565Bitmap.class)
public class MyPlayViewTest {

    private final CountDownLatch played = new CountDownLatch(1);
    private MyPlayView view;
    private CctvMediaRelay relay;

    @Before
    public void setUp() throws Exception {
        CctvStandIns.start();
        relay = CctvStandIns.relay;
        view = new MyPlayView(RuntimeEnvironment.getApplication());
        view.setPlayShowSize(320, 240);
        view.setOnPlayListener(new PlayListener() {
            public void OnPlaySuccess() {
                played.countDown();
            }

            public void OnPlayFailed() {
            }
        });
    }

    @After
    public void tearDown() {
        view.stop();
    }

    /** Waits for the first frame, then for the centre pixel of the drawn bitmap to be near rgb. */
    private void assertShows(int rgb) throws Exception {
        assertTrue(played.await(20, TimeUnit.SECONDS));
        int pixel = 0;
        for (int i = 0; i < 100; i++) {
            android.graphics.Bitmap bitmap = view.frameBitmap;
            pixel = bitmap == null ? 0 : bitmap.getPixel(CctvMediaRelay.WIDTH / 2, CctvMediaRelay.HEIGHT / 2);
            if (near(pixel, rgb)) {
                break;
            }
            Thread.sleep(50);
        }
        assertTrue(Integer.toHexString(pixel), near(pixel, rgb));
        assertEquals(CctvMediaRelay.WIDTH, view.getsrcWidth());
    }

    private static boolean near(int pixel, int rgb) {
        return Math.abs(Color.red(pixel) - ((rgb >> 16) & 0xff)) < 24
                && Math.abs(Color.green(pixel) - ((rgb >> 8) & 0xff)) < 24
                && Math.abs(Color.blue(pixel) - (rgb & 0xff)) < 24;
    }

    private JSONObject awaitCommand(int msgType) throws Exception {
        for (int i = 0; i < 100; i++) {
            synchronized (relay.received) {
                for (JSONObject request : relay.received) {
                    if (request.optInt("msgType", -1) == msgType) {
                        return request;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("relay got no msgType " + msgType);
    }

    @Test
    public void liveViewShowsTheCameraPicture() throws Exception {
        relay.addStream("live-1", 0xe02020, false);
        view.play("127.0.0.1", relay.port(), "live-1", false);
        assertShows(0xe02020);
        assertEquals("PASSWORD_PLACEHOLDER", awaitCommand(1).getJSONObject("params").getString("pwd"));
    }

    @Test
    public void recordedPlaybackAndControls() throws Exception {
        relay.addStream("pb-rec", 0x2040e0, true);
        view.play("127.0.0.1", relay.port(), "pb-rec", true);
        assertShows(0x2040e0);
        view.pbPause();
        awaitCommand(5);
        view.pbContinuePlay();
        awaitCommand(6);
        view.pbPlayJump("2026-12-01 08:30:00");
        assertEquals("2026-12-01 08:30:00", awaitCommand(4).getJSONObject("params").getString("jumptime"));
    }
}

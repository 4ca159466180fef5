/*
 * Checks MyPlayView's live and recorded playback against the CctvMediaRelay from CctvStandIns, by
 * reading the bitmap the view decodes and the commands the relay recorded. It also checks the
 * view's pinch and drag handling. The PlayListener counts down a latch on the first successful
 * play, and assertShows waits on that latch before it polls the frame's centre pixel. awaitCommand
 * polls the relay's received list for a given msgType, because the view sends commands from its
 * own threads. The touch test skips the network: it sets frameBitmap directly, draws once to fix
 * the fitting scale, and reads scale and translateX by reflection.
 */
package com.valvovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.galdarix.host.CctvMediaRelay;
import com.galdarix.host.CctvStandIns;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Live view and recorded playback as PlayActivity drives MyPlayView, against the media-relay stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyPlayViewTest {

    /**
     * A one-shot latch, made fresh with each test instance.
     */
    private final CountDownLatch played = new CountDownLatch(1);
    private MyPlayView view;
    private CctvMediaRelay relay;

    @Before
    public void setUp() throws Exception {
        CctvStandIns.start();
        relay = CctvStandIns.relay;
        view = new MyPlayView(RuntimeEnvironment.getApplication());
        // 320 by 240 is the show size for the network tests, and the touch test sets it to 0 by 0
        // and lays the view out instead.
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
        // Stops the view after each test so its playback does not carry into the next test.
        view.stop();
    }

    /** Waits for the first frame, then for the centre pixel of the drawn bitmap to be near rgb. */
    private void assertShows(int rgb) throws Exception {
        // After the first frame the bitmap may still hold an older picture, so it is polled up to
        // 100 times at 50 ms. The centre is read at the relay's frame size, which getsrcWidth must
        // also report.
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

    /**
     * Each channel must be within 23, so 0xd82a1a counts as near 0xe02020 because its red, green
     * and blue gaps are 8, 10 and 6.
     */
    private static boolean near(int pixel, int rgb) {
        return Math.abs(Color.red(pixel) - ((rgb >> 16) & 0xff)) < 24
                && Math.abs(Color.green(pixel) - ((rgb >> 8) & 0xff)) < 24
                && Math.abs(Color.blue(pixel) - (rgb & 0xff)) < 24;
    }

    private JSONObject awaitCommand(int msgType) throws Exception {
        for (int i = 0; i < 100; i++) {
            // The relay adds to received from its own thread, so the list is read under its lock.
            synchronized (relay.received) {
                for (JSONObject request : relay.received) {
                    // The default of -1 means a request without msgType never matches.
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
        // The last flag is false for a live stream here and true for the recording below, both in
        // addStream and in play.
        relay.addStream("live-1", 0xe02020, false);
        view.play("127.0.0.1", relay.port(), "live-1", false);
        assertShows(0xe02020);
        // The command with msgType 1 carries the pwd the view sent, inside params.
        assertEquals("PASSWORD_PLACEHOLDER", awaitCommand(1).getJSONObject("params").getString("pwd"));
    }

    @Test
    public void recordedPlaybackAndControls() throws Exception {
        relay.addStream("pb-rec", 0x2040e0, true);
        view.play("127.0.0.1", relay.port(), "pb-rec", true);
        assertShows(0x2040e0);
        // Each control call sends its own msgType: 5 after pbPause, 6 after pbContinuePlay, and 4
        // after pbPlayJump, with the jump time in params.
        view.pbPause();
        awaitCommand(5);
        view.pbContinuePlay();
        awaitCommand(6);
        view.pbPlayJump("2026-12-01 08:30:00");
        assertEquals("2026-12-01 08:30:00", awaitCommand(4).getJSONObject("params").getString("jumptime"));
    }

    /**
     * Builds a MotionEvent with one pointer per x,y pair, numbered from 0 upward, and an odd last
     * value is dropped. Pointer-index actions need the index shifted in, as the callers do for
     * pointer 1.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Reads a private float field of the view, since scale and translateX have no getters used
     * here.
     */
    private float field(String name) throws Exception {
        Field field = MyPlayView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(view);
    }

    @Test
    public void pinchZoomsAndDragStopsAtTheEdge() throws Exception {
        view.setPlayShowSize(0, 0);
        view.layout(0, 0, 320, 240);
        // A 160 by 112 frame sits in a 320 by 240 view, and the first draw sets scale to 2, the
        // width ratio 320/160.
        view.frameBitmap = Bitmap.createBitmap(160, 112, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        assertEquals(2f, field("scale"), 0.001f);
        // The fingers start 100 px apart (110 to 210) and move to 150 px apart (85 to 235), so
        // scale grows by 1.5 from 2 to 3. The frame is then 480 px wide, and translateX of -80
        // leaves 80 px past each side of the view.
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                110, 120, 210, 120));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 85, 120, 235, 120));
        assertEquals(3f, field("scale"), 0.001f);
        assertEquals(-80f, field("translateX"), 0.001f);
        // Both fingers are lifted before the one-finger drag starts.
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                85, 120, 235, 120));
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 85, 120));
        // A 50 px drag to the right moves translateX from -80 to -30.
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 100));
        view.draw(canvas);
        assertEquals(-30f, field("translateX"), 0.001f);
        // Another 50 px would bring it to +20 and leave a gap on the left, and translateX stays at
        // -30 rather than being cut to 0.
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 100));
        view.draw(canvas);
        assertEquals(-30f, field("translateX"), 0.001f);
    }
}

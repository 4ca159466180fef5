/*
 * Drives CameraPlayer against ShadowCameraPlayer, which keeps cameras, sessions, LAN search
 * results and wifi setups in static fields that setUp resets before each test. Every player call
 * answers asynchronously through CameraPlayerListener. Answers turns those answers into "ok:" or
 * "err:" strings in a queue, and next() blocks until one arrives. The tests cover connecting,
 * preview and snapshots, LAN search and wifi setup, device parameters, online checks, SD playback,
 * PTZ, talk and mute, and the refusal of a second call while one of the same kind runs.
 */
package com.dormelin.ppsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.dormelin.host.ShadowCameraPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CameraPlayerTest {

    /**
     * Gives each test its own directory for snapshot files, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit creates a new test instance for each method, so every test gets a fresh player and
     * answer queue.
     */
    private final CameraPlayer player = new CameraPlayer();
    private final Answers answers = new Answers();
    private ShadowCameraPlayer.Camera camera;

    /**
     * Collects the answers as "ok:msg" / "err:msg". next() also waits for the answering worker
     * thread to end, since CameraPlayer clears its busy flag after the callback.
     */
    static class Answers implements CameraPlayerListener {
        /**
         * Each entry pairs the message with the thread that delivered it.
         */
        final BlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();

        @Override
        public void PPSuccessHandler(String msg) {
            queue.add(new Object[]{"ok:" + msg, Thread.currentThread()});
        }

        @Override
        public void PPFailureError(String msg) {
            queue.add(new Object[]{"err:" + msg, Thread.currentThread()});
        }

        String next() throws InterruptedException {
            // Waits at most five seconds. A call that never answers is reported as an assertion
            // error instead of hanging the run.
            Object[] answer = queue.poll(5, TimeUnit.SECONDS);
            if (answer == null) {
                throw new AssertionError("no answer");
            }
            // An answer delivered on the test thread itself is not joined, because joining the
            // current thread would only sit out the timeout.
            if (answer[1] != Thread.currentThread()) {
                ((Thread) answer[1]).join(5000);
            }
            return (String) answer[0];
        }
    }

    @Before
    public void setUp() {
        ShadowCameraPlayer.reset();
        // Registers the camera that connect calls reach by its uid, with its password and serial.
        camera = ShadowCameraPlayer.addCamera("PPCS-000001-ABCDE", "secret", "SN001");
    }

    private void connect() throws Exception {
        player.connectIPC(camera.uid, "admin", "secret", answers);
        assertEquals("ok:connectIPC success", answers.next());
    }

    @Test
    public void connectPreviewSnapshotAndDisconnect() throws Exception {
        // A wrong password returns the shadow's password error code. A connect while already
        // connected is refused instead of opening a second session.
        player.connectIPC(camera.uid, "admin", "wrong", answers);
        assertEquals("err:connectIPC failed,errorcode:" + ShadowCameraPlayer.ERROR_PASSWORD, answers.next());
        connect();
        player.connectIPC(camera.uid, "admin", "secret", answers);
        assertEquals("err:connectIPC failed,you are already connect IPC!", answers.next());

        // Before any preview a snapshot fails, even for a writable path.
        player.snapshot(tmp.getRoot() + "/none.jpg", answers);
        assertEquals("err:snapshot failed", answers.next());

        // Preview is given a GLES20 renderer surface. Once it runs, the player reports the stream
        // width, and the snapshot decodes to 1280 by 720.
        ViEAndroidGLES20 surface = (ViEAndroidGLES20) ViERenderer.CreateRenderer(RuntimeEnvironment.getApplication(), true);
        player.startPreview(surface, true, answers, null);
        assertEquals("ok:startPreview success", answers.next());
        assertEquals(1280, player.getVideoWidth());

        File jpg = new File(tmp.getRoot(), "shot.jpg");
        player.snapshot(jpg.getPath(), answers);
        assertEquals("ok:snapShot success", answers.next());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Decodes only the image bounds, so the size is checked without loading the bitmap.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpg.getPath(), size);
        assertEquals(1280, size.outWidth);
        assertEquals(720, size.outHeight);

        player.stopPeview(answers);
        assertEquals("ok:stop Preview success", answers.next());
        player.disconnectIPC(answers);
        assertEquals("ok:disconnectIPC success", answers.next());
        // Disconnecting must also remove the session from the shadow's map.
        assertTrue(ShadowCameraPlayer.sessions.isEmpty());
    }

    @Test
    public void searchDeliversSixteenBatchesAndMonitorSendsWifiOnce() throws Exception {
        // With two cameras on the LAN, the search answers 16 times. Each answer is an "ok:"
        // followed by entries joined by "&&", and the second entry is the camera added second.
        ShadowCameraPlayer.lan.add(camera);
        ShadowCameraPlayer.lan.add(new ShadowCameraPlayer.Camera("PPCS-000002-FGHIJ", "x", "SN002"));
        player.searchIPC(answers);
        for (int i = 0; i < 16; i++) {
            String[] found = answers.next().substring(3).split("&&");
            assertEquals(2, found.length);
            assertEquals("SN002", new JSONObject(found[1]).getString("sn"));
        }
        // Nothing more arrives within 200 ms after the 16 batches, so the search ends by itself;
        // stopsearchIPC is still called to leave the player idle.
        assertEquals(null, answers.queue.poll(200, TimeUnit.MILLISECONDS));
        player.stopsearchIPC();

        // monitor is called twice with the same settings, but only one wifi setup may be recorded.
        // The 200 ms sleep gives the sending side time to record it, and stopmonitor must clear
        // wifiSending.
        player.monitor("home", "pw", 3);
        player.monitor("home", "pw", 3);
        Thread.sleep(200);
        assertEquals(1, ShadowCameraPlayer.wifiSetups.size());
        player.stopmonitor();
        assertFalse(ShadowCameraPlayer.wifiSending);
    }

    @Test
    public void deviceParametersNeedAConnectionAndRoundTrip() throws Exception {
        // Before a connection, both setdeviceparams and startPreview answer with an error, each
        // with its own message, rather than throwing.
        player.setdeviceparams(player.SET_PPS_DEVICE_MIRROR, "{\"mirror\":1}", answers);
        assertEquals("err:please connect ipc first", answers.next());
        player.startPreview(null, false, answers, null);
        assertEquals("err:you need connectIPC first!", answers.next());

        connect();
        player.setdeviceparams(player.SET_PPS_DEVICE_MIRROR, "{\"mirror\":1}", answers);
        assertEquals("ok:setdeviceparams SET_PPS_DEVICE_MIRROR success", answers.next());
        player.getdeviceparams(player.GET_PPS_DEVICE_MIRROR, answers);
        // The mirror value reads back as the same JSON that was set.
        assertEquals("ok:{\"mirror\":1}", answers.next());

        player.setdeviceparams(player.SET_PPS_DEVICE_ALARM, "{\"enable\":1,\"alarmtype\":2,\"sensitivity\":4}", answers);
        assertTrue(answers.next().startsWith("ok:"));
        player.getdeviceparams(player.GET_PPS_DEVICE_ALARM, answers);
        // The alarm settings are compared field by field, because a JSON object's key order is not
        // fixed.
        JSONObject alarm = new JSONObject(answers.next().substring(3));
        assertEquals(1, alarm.getInt("enable"));
        assertEquals(2, alarm.getInt("alarmtype"));
        assertEquals(4, alarm.getInt("sensitivity"));
    }

    @Test
    public void disconnectWithoutAConnectionAnswersAndCanBeRepeated() throws Exception {
        // A disconnect with no session still answers success, and repeating it answers success
        // again.
        player.disconnectIPC(answers);
        assertEquals("ok:disconnectIPC success", answers.next());
        player.disconnectIPC(answers);
        assertEquals("ok:disconnectIPC success", answers.next());
    }

    @Test
    public void alarmSettingsNeedAConnectionAndAnEnableValue() throws Exception {
        player.getdeviceparams(player.GET_PPS_DEVICE_ALARM, answers);
        assertTrue(answers.next().startsWith("err:"));
        connect();
        // A set without "enable" is refused with a single answer. The empty poll and alarmtype
        // still being 0 show that nothing reached the camera.
        player.setdeviceparams(player.SET_PPS_DEVICE_ALARM, "{\"alarmtype\":2}", answers);
        assertEquals("err:no enable,please input enable", answers.next());
        assertEquals(null, answers.queue.poll(200, TimeUnit.MILLISECONDS));
        assertEquals(0, camera.alarm.alarmtype);
    }

    @Test
    public void onlineCheckTellsTimeoutFromOffline() throws Exception {
        // Three outcomes must be told apart: a known online camera answers "ok:" (prefix length
        // 3), an offline one answers "err:" (prefix length 4), and an unknown uid answers "err:"
        // with the message "check timeout" and the status the shadow reports for it.
        player.checkDevOnlineStatus(camera.uid, answers);
        assertEquals("online", new JSONObject(answers.next().substring(3)).getString("msg"));
        camera.online = false;
        player.checkDevOnlineStatus(camera.uid, answers);
        assertEquals("offline", new JSONObject(answers.next().substring(4)).getString("msg"));
        player.checkDevOnlineStatus("PPCS-UNKNOWN", answers);
        JSONObject timeout = new JSONObject(answers.next().substring(4));
        assertEquals("check timeout", timeout.getString("msg"));
        assertEquals(-27, timeout.getInt("status"));
    }

    @Test
    public void sdCardPlayback() throws Exception {
        // Recording names carry a timestamp. The month search answers the days that have
        // recordings as a JSON array, and the day search answers the names recorded on that day.
        camera.recordings.add("20240105081500");
        camera.recordings.add("20240117203000");
        connect();
        player.searchPlaybackListOnMonth(2024, 1, answers, 0);
        assertEquals("ok:[5,17]", answers.next());
        player.searchPlaybackListOnday(2024, 1, 17, answers, 0);
        assertEquals("ok:[\"20240117203000\"]", answers.next());

        player.startPlaybackSd(null, "20240117203000", answers, null, 0);
        assertEquals("ok:startPlaybackSd success", answers.next());
        final boolean[] seeked = new boolean[1];
        // By the time the seek answer is taken and its thread joined, the seek listener must
        // already have run.
        player.sendPlaybackCmd(player.SD_PLAYBACK_SEEK, "20240117204000", answers, new CameraPlayerVideoSeekListener() {
            @Override
            public void onCameraPlayerVideoSeek() {
                seeked[0] = true;
            }
        }, true);
        assertEquals("ok:sendPlaybackCmd seek success", answers.next());
        assertTrue(seeked[0]);
        player.sendPlaybackCmd(player.SD_PLAYBACK_PASUE, null, answers, null, true);
        assertEquals("ok:sendPlaybackCmd pause success", answers.next());
        // Pause must flag the only session as paused.
        assertTrue(ShadowCameraPlayer.sessions.values().iterator().next().paused);
        player.sendPlaybackCmd(player.SD_PLAYBACK_RESUME, null, answers, null, true);
        assertEquals("ok:sendPlaybackCmd resume success", answers.next());
        player.stopPlaybackSd(answers);
        assertEquals("ok:stopPlaybackSd success", answers.next());
        // A second stop is refused because nothing is playing any more.
        player.stopPlaybackSd(answers);
        assertEquals("err:no need to stop Playback", answers.next());
    }

    @Test
    public void ptzTalkAndMuteReachTheCamera() throws Exception {
        connect();
        // connect() opened exactly one session, so the first value is the one under test.
        ShadowCameraPlayer.Session session = ShadowCameraPlayer.sessions.values().iterator().next();
        player.startptz(1, 0, 0, answers);
        assertEquals("ok:startptz success", answers.next());
        // startptz stores its three arguments on the session, and stopptz must clear them back to
        // null.
        assertEquals("[1, 0, 0]", java.util.Arrays.toString(session.ptz));
        player.stopptz(answers);
        assertEquals("ok:stopptzThread success", answers.next());
        assertEquals(null, session.ptz);

        player.startvoicetalk(answers, new CameraPlayerRecordVolumeListener() {
            @Override
            public void onCameraPlayerRecordvolume(int volume) {
            }
        });
        assertEquals("ok:startvoicetalk success", answers.next());
        // Polls up to 100 times at 10 ms each, because voice samples reach the session some time
        // after the start answer.
        for (int i = 0; i < 100 && session.voiceSamples == 0; i++) {
            Thread.sleep(10);
        }
        assertTrue(session.voiceSamples > 0);
        player.stopvoicetalk(answers);
        assertEquals("ok:stopvoicetalk success", answers.next());
        assertFalse(session.voice);

        player.startPreview(null, false, answers, null);
        assertEquals("ok:startPreview success", answers.next());
        // enableMute takes no listener and is asserted straight away, so it has to reach the
        // session before returning.
        player.enableMute(true);
        assertTrue(session.muted);
    }

    @Test
    public void aSecondCallWhileOneRunsIsRefused() throws Exception {
        connect();
        // the first call is still running while it answers: ask again from its answer
        player.setdeviceparams(player.SET_PPS_DEVICE_MIRROR, "{\"mirror\":1}", new CameraPlayerListener() {
            @Override
            public void PPSuccessHandler(String msg) {
                // The outer listener forwards only failures, so the first call's success is not
                // queued. The refused nested call supplies the only answer.
                player.setdeviceparams(player.SET_PPS_DEVICE_MIRROR, "{\"mirror\":0}", answers);
            }

            @Override
            public void PPFailureError(String msg) {
                answers.PPFailureError(msg);
            }
        });
        assertEquals("err:set mirror already called", answers.next());
        // The refused second call must not have changed the mirror set by the first one.
        assertEquals(1, camera.mirror);
    }
}

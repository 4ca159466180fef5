/*
 * Exercises CmdDispose, the singleton that logs in to the CCTV control server and fetches camera
 * nodes, camera info and playback, against the local servers that CctvStandIns starts. Every
 * CmdDispose job answers asynchronously through CmdHandleListener, so Results queues each callback
 * and the test thread blocks in next(name) until the expected one arrives. The control server is
 * seeded once with one user, two nodes and three cameras. Tests read what the servers recorded
 * (master.requests, control.received) to check what was sent. Each test logs in first, and
 * tearDown logs out so the singleton starts each test signed off.
 */
package com.valvovio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.net.msg.HeartbeatClient;

import com.galdarix.host.CctvControlServer;
import com.galdarix.host.CctvStandIns;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The SDK jobs as MonitorActivity calls them, against the CCTV stand-ins on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class CmdDisposeTest {

    /** Each callback as {name, errCode, data, text}. */
    static final class Results implements CmdHandleListener {
        /**
         * Callbacks arrive on SDK threads, and the blocking queue hands them to the test thread in
         * the order they were made.
         */
        final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<Object[]>();

        public void onGetAllCameraListRet(int errCode, HashMap nodeList, String infomation) {
            queue.add(new Object[] {"all", errCode, nodeList, infomation});
        }

        public void onGetCameraListRet(int errCode, LinkedList nodeList, String infomation) {
            queue.add(new Object[] {"list", errCode, nodeList, infomation});
        }

        public void onCameraInfoRet(int errCode, CameraInfo cameraInfo, String infomation) {
            queue.add(new Object[] {"info", errCode, cameraInfo, infomation});
        }

        public void onPlaybackRet(int errCode, PlaybackInfo playbackInfo, String infomation) {
            queue.add(new Object[] {"playback", errCode, playbackInfo, infomation});
        }

        public void onLoginRet(int errCode, LinkedList nodeList, String infomation) {
            queue.add(new Object[] {"login", errCode, nodeList, infomation});
        }

        Object[] next(String name) throws InterruptedException {
            // Waits up to 20 s, and if nothing comes poll returns null and result[0] throws. A
            // callback with another name fails the assertion, so tests must take callbacks in the
            // order the SDK sends them.
            Object[] result = queue.poll(20, TimeUnit.SECONDS);
            assertEquals(name, result[0]);
            return result;
        }
    }

    /**
     * Static, so the control server is seeded once and later tests reuse that data, while
     * CctvStandIns.start still runs before every test.
     */
    private static boolean seeded;
    private final Results results = new Results();

    @Before
    public void setUp() throws Exception {
        CctvStandIns.start();
        CctvControlServer control = CctvStandIns.control;
        if (!seeded) {
            seeded = true;
            control.addUser("alice", "secret", 7);
            control.addNode("n1", "Gate");
            control.addNode("n2", "Garage");
            control.addCamera("n1", "c1", "Door", 0xff0000).paid = true;
            control.addCamera("n1", "c2", "Hall", 0x00ff00).recorded = true;
            control.addCamera("n2", "c3", "Ramp", 0x0000ff);
        }
        // Reset before every test because loginErrors leaves the master status at BUSY.
        CctvStandIns.master.status = "IDEL";
        // The listener is set again each time because CmdDispose is a singleton.
        CmdDispose.getInstance().setCmdHandleListener(results);
    }

    @After
    public void tearDown() {
        CmdDispose.getInstance().userLogout();
    }

    private LinkedList login(String password) throws Exception {
        CmdDispose.getInstance().userLogin("alice", password);
        Object[] login = results.next("login");
        // errCode 1 means success, and the callback's text becomes the assertion message when it
        // is not.
        assertEquals((String) login[3], (Object) 1, login[1]);
        return (LinkedList) login[2];
    }

    @Test
    public void loginThenCameraTree() throws Exception {
        LinkedList nodes = login("secret");
        // Two nodes come back in the order they were added, and n1 counts its two cameras.
        assertEquals(2, nodes.size());
        assertEquals("n1", ((NodeInfo) nodes.get(0)).getsNodeId());
        assertEquals("Garage", ((NodeInfo) nodes.get(1)).getsNodeName());
        assertEquals(2, ((NodeInfo) nodes.get(0)).getnSxtCount());
        assertEquals("application/json; charset=utf-8", CctvStandIns.master.requests.get(0));
        boolean hashSent = false;
        // Looks through every request the control server got for a password param equal to this
        // 32-digit uppercase hex string, which is not the text passed to userLogin.
        for (JSONObject request : CctvStandIns.control.received.toArray(new JSONObject[0])) {
            JSONObject params = request.optJSONObject("params");
            hashSent |= params != null && "5EF50BDFAEBA5BE9DABDC9804099A663".equals(params.optString("password"));
        }
        assertTrue(hashSent);

        // The tree maps each node id to a LinkedList of camera NodeInfo, in the order the cameras
        // were added.
        CmdDispose.getInstance().getAllCameraList();
        HashMap tree = (HashMap) results.next("all")[2];
        assertEquals(2, tree.size());
        LinkedList gate = (LinkedList) tree.get("n1");
        NodeInfo door = (NodeInfo) gate.get(0);
        NodeInfo hall = (NodeInfo) gate.get(1);
        assertEquals("c1", door.getsNodeId());
        assertEquals("Door", door.getsNodeName());
        assertEquals("127.0.0.1", door.getsMediaIP());
        assertEquals(CctvStandIns.relay.port(), door.getnMediaPort());
        // Door was added as paid and is not expired, while Hall was only marked recorded and is
        // expired.
        assertFalse(door.getbExpired());
        assertTrue(hall.getbExpired());
        assertEquals("c3", ((NodeInfo) ((LinkedList) tree.get("n2")).get(0)).getsNodeId());
    }

    @Test
    public void cameraListInfoAndPlaybackQuery() throws Exception {
        login("secret");
        CmdDispose.getInstance().getCameraList("n2");
        Object[] list = results.next("list");
        assertEquals("Ramp", ((NodeInfo) ((LinkedList) list[2]).get(0)).getsNodeName());

        CmdDispose.getInstance().getCameraInfo("c1");
        CameraInfo info = (CameraInfo) results.next("info")[2];
        assertEquals("127.0.0.1", info.getTranspondIP());
        assertEquals(CctvStandIns.relay.port(), info.getTranspondPort());

        // c2 is the recorded camera, so playback gives errCode 1, an id starting with pb, and a
        // time quantum made of start and end joined by a dash.
        CmdDispose.getInstance().playback("c2", "2026-12-01 08:00:00", "2026-12-01 09:00:00");
        Object[] playback = results.next("playback");
        assertEquals(1, playback[1]);
        PlaybackInfo pb = (PlaybackInfo) playback[2];
        assertTrue(pb.getPlaybackId().startsWith("pb"));
        assertEquals("2026-12-01 08:00:00-2026-12-01 09:00:00", pb.getTimeQuantum());
        assertEquals(CctvStandIns.relay.port(), pb.getTranspondPort());

        // c3 has no recording, so it gets errCode -302, no PlaybackInfo and the text checked
        // below.
        CmdDispose.getInstance().playback("c3", "2026-12-01 08:00:00", "2026-12-01 09:00:00");
        playback = results.next("playback");
        assertEquals(-302, playback[1]);
        assertNull(playback[2]);
        assertEquals("无录像数据", playback[3]);
    }

    @Test
    public void aSessionPrintsNoException() throws Exception {
        // System.err is captured so anything the SDK prints during the whole session can be
        // searched, and clearing received means the wait loop sees only this session's requests.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        CctvStandIns.control.received.clear();
        try {
            // A wrong password comes first and then the right one, so both login paths run in one
            // session.
            CmdDispose.getInstance().userLogin("alice", "wrong");
            assertEquals(-600, results.next("login")[1]);
            login("secret");
            CmdDispose.getInstance().getAllCameraList();
            results.next("all");
            // the heartbeat that follows the login, then a request answered after its reply
            for (int i = 0; i < 200 && !CctvStandIns.control.received.toString().contains("\"msgType \""); i++) {
                Thread.sleep(50);
            }
            CmdDispose.getInstance().getCameraInfo("c1");
            results.next("info");
        } finally {
            // Restored in finally so a failing step does not leave System.err captured for later
            // tests.
            System.setErr(err);
        }
        assertFalse(printed.toString(), printed.toString().contains("Exception"));
    }

    @Test
    public void heartbeatRestartLeavesOneLoop() throws Exception {
        login("secret");
        // Stopping and restarting the heartbeat must leave exactly one loop, and the 300 ms sleep
        // gives a lingering old thread time to show up.
        HeartbeatClient.getInstance().stop();
        HeartbeatClient.getInstance().start("alice", "secret");
        Thread.sleep(300);
        int loops = 0;
        // Counts live threads of app.net.msg.HeartbeatThread, and the class loader check skips
        // same-named classes loaded by other class loaders.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            loops += thread.isAlive() && thread.getClass().getName().equals("app.net.msg.HeartbeatThread")
                    && thread.getClass().getClassLoader() == HeartbeatClient.class.getClassLoader() ? 1 : 0;
        }
        assertEquals(1, loops);
    }

    @Test
    public void loginErrors() throws Exception {
        CmdDispose.getInstance().userLogin("alice", "wrong");
        Object[] login = results.next("login");
        assertEquals(-600, login[1]);
        assertEquals("用户名或密码错误", login[3]);

        // With the master status BUSY, even the right password fails with -101.
        CctvStandIns.master.status = "BUSY";
        CmdDispose.getInstance().userLogin("alice", "secret");
        login = results.next("login");
        assertEquals(-101, login[1]);
        assertEquals("服务器忙,稍后再试", login[3]);
    }
}

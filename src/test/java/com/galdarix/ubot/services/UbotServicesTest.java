/*
 * Runs the ubot services under Robolectric against local HTTP servers: a WifilockFileStandIn that
 * serves named files and a PlugCloudStandIn that holds accounts and device lists. Their addresses
 * reach the code through the host.wifilock and host.chakong system properties, which are set
 * before each test. UsdkConnectService is created and then steered by "connect.usdk.service"
 * broadcasts, whose int "action" extra picks a step. The tests then read back UsdkUtil's static
 * fields and the broadcasts the shadow application recorded. DownloadService gets an Intent
 * carrying a FileInfo and is served by an in-process HttpServer that honours Range headers, and
 * BackgroundMusicService runs its handler on a plain thread against a YodarHostStandIn.
 */
package com.galdarix.ubot.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.host.PlugCloudStandIn;
import com.galdarix.host.WifilockFileStandIn;
import com.galdarix.host.YodarHostStandIn;
import com.galdarix.ubot.bean.FileInfo;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.UsdkUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The ubot services as their starters run them: the device link and download chain of
 * UsdkConnectService, the APK updater and the Yodar heartbeat.
 */
@RunWith(RobolectricTestRunner.class)
public class UbotServicesTest {

    /**
     * The one Robolectric application behind every test; preferences, broadcasts, started
     * activities and the files dir are all read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private WifilockFileStandIn files;
    private PlugCloudStandIn plugs;

    @Before
    public void setUp() throws Exception {
        // Each server is started before its property is set, because the property value is that
        // server's own live address.
        files = new WifilockFileStandIn();
        System.setProperty("host.wifilock", files.hostAndPort());
        plugs = new PlugCloudStandIn();
        System.setProperty("host.chakong", plugs.baseUrl());
        // The plug-cloud account and the lock and message file names are keyed by this number,
        // e.g. ConfigFile/SmartLockInfo_13800000000.json.
        PreferencesUtils.putString(app, "phone_num", "13800000000");
        // UsdkUtil keeps these as static fields, so they are reset here; without that, an await on
        // them could pass on a previous test's state.
        UsdkUtil.bl_chakonglogin = false;
        UsdkUtil.bl_chakongresiger = false;
        UsdkUtil.deviceList = new ArrayList<>();
    }

    @After
    public void tearDown() {
        // Both servers are stopped and the properties cleared, so the next test starts new servers
        // on new ports.
        files.stop();
        plugs.stop();
        System.clearProperty("host.wifilock");
        System.clearProperty("host.chakong");
        // the downloaded rules would reach the next class's shell screens
        UsdkUtil.Iftttbean = new com.galdarix.ubot.bean.IftttBean();
        UsdkUtil.Iftttbean_scene = new com.galdarix.ubot.bean.IftttBean();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds or 10 s pass. */
    static <T> T await(Callable<T> condition) throws Exception {
        // Each round advances the paused main looper by 100 ms, so delayed tasks posted by the
        // services run, then sleeps 20 ms of real time so background threads doing HTTP can
        // progress; 500 rounds sleep 10 s of real time in all.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = condition.call();
            // A result counts as met when it is non-null and not Boolean.FALSE, so a condition may
            // return a boolean, or an object to hand back (an Intent, a bean) with null meaning
            // not yet.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private List<String> broadcasts(String action) {
        List<String> out = new ArrayList<>();
        // The shadow records every broadcast sent during the test, in send order, so repeated
        // calls see a growing list.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                // The "action" extra is kept as text, e.g. an int 1 becomes "1"; an intent with no
                // extras gives "null".
                out.add(String.valueOf(intent.getExtras() == null ? null : intent.getExtras().get("action")));
            }
        }
        return out;
    }

    @Test
    public void plugCloudLoginFetchesTheDeviceListAndARejectedLoginRegisters() throws Exception {
        // The cloud stores the MD5 of the password; the same hash must later appear under the
        // newly registered number.
        String md5 = cn.eldario.common.util.CrcUtil.MD5("PASSWORD_PLACEHOLDER");
        plugs.accounts.put("13800000000", md5);
        plugs.devices.put("13800000000", JSONArray.parseArray("[{\"devID\":\"P1\",\"devStatus\":\"1\"}]"));
        // create() runs only onCreate, and the login and device-list fetch start from there
        // without any start command.
        Robolectric.buildService(UsdkConnectService.class).create();
        await(() -> UsdkUtil.deviceList != null && !UsdkUtil.deviceList.isEmpty());
        assertEquals("P1", UsdkUtil.deviceList.get(0).getDevID());
        assertTrue(UsdkUtil.bl_chakonglogin);

        // The stored number now has no account in the cloud, so action 6 ends in a registration:
        // the account appears with the same hash, /web/regist is requested, bl_chakongresiger
        // becomes true and bl_chakonglogin stays false.
        PreferencesUtils.putString(app, "phone_num", "13900000000");
        app.sendBroadcast(new Intent("connect.usdk.service").putExtra("action", 6));
        await(() -> UsdkUtil.bl_chakongresiger);
        assertEquals(md5, plugs.accounts.get("13900000000"));
        assertFalse(UsdkUtil.bl_chakonglogin);
        assertTrue(plugs.paths.contains("/web/regist"));
    }

    @Test
    public void serviceStartedBeforeSignInStillAsksThePlugCloud() throws Exception {
        // the splash screen starts the service on a first run, before any phone is stored
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("phone_num").commit();
        Robolectric.buildService(UsdkConnectService.class).create();
        // Passes once the cloud has seen a login request, even though no phone number is stored.
        await(() -> plugs.paths.contains("/web/login"));
    }

    @Test
    public void actionOneDownloadsEveryFileInTurn() throws Exception {
        // The gateway MAC names the per-gateway files: IFTTT/GW01, Scene/GW01 and switchFile/GW01.
        UsdkUtil.netgate_mac = "GW01";
        UsdkUtil.dounload_ifttt = true;
        files.files.put("IFTTT/GW01", "{\"ifttts\":[{\"name\":\"回家\",\"id\":\"1\"}]}");
        files.files.put("Scene/GW01", "{\"ifttts\":[{\"name\":\"离家\",\"id\":\"2\"}]}");
        files.files.put("ConfigFile/SmartLockInfo_13800000000.json", "{\"UserId\":\"u1\"}");
        files.files.put("Message/13800000000", "{\"msgList\":[{\"name\":\"门锁\"}]}");
        files.files.put("securityLockFile/SecurityLock_13800000000.json", "{}");
        files.files.put("switchFile/GW01", "{\"links\":[]}");
        // These beans are nulled so that the await and the asserts below can only pass on values
        // from this download.
        UsdkUtil.SmartLockInfoBean = null;
        UsdkUtil.securityBean = null;
        UsdkUtil.twentyMultiControlBean = null;
        Robolectric.buildService(UsdkConnectService.class).create();
        app.sendBroadcast(new Intent("connect.usdk.service").putExtra("action", 1));
        // Returns once twentyMultiControlBean is non-null; every other field is checked after
        // that.
        await(() -> UsdkUtil.twentyMultiControlBean);
        assertEquals("回家", UsdkUtil.Iftttbean.getIfttts().get(0).getName());
        assertEquals("离家", UsdkUtil.Iftttbean_scene.getIfttts().get(0).getName());
        assertNotNull(UsdkUtil.SmartLockInfoBean);
        assertEquals("门锁", UsdkUtil.MsgList.get(0).getTitlename());
        assertTrue(UsdkUtil.bl_isdownlodmessage);
        assertNotNull(UsdkUtil.securityBean);
        // The first "1" is the test's own broadcast; the rest are sent while the chain runs, so
        // each step starts from the broadcast that follows the previous one, in this order.
        assertEquals(java.util.Arrays.asList("1", "4", "2", "3", "7", "8"), broadcasts("connect.usdk.service"));
        // The switch file is also saved to the app's files dir under "Switch20$" plus the gateway
        // MAC.
        assertTrue(new File(app.getFilesDir(), "Switch20$GW01.txt").exists());
        // netgate_mac is static, so it is cleared for the tests that follow.
        UsdkUtil.netgate_mac = "";
    }

    @Test
    public void aBrokenLockConfigStillLetsTheMessagesLoad() throws Exception {
        // Unparseable lock config: action 2 must still reach the messages and go on to step 8.
        files.files.put("ConfigFile/SmartLockInfo_13800000000.json", "not json");
        files.files.put("Message/13800000000", "{\"msgList\":[{\"name\":\"门锁\"}]}");
        UsdkUtil.bl_isdownlodmessage = false;
        Robolectric.buildService(UsdkConnectService.class).create();
        app.sendBroadcast(new Intent("connect.usdk.service").putExtra("action", 2));
        await(() -> UsdkUtil.bl_isdownlodmessage);
        assertEquals("门锁", UsdkUtil.MsgList.get(0).getTitlename());
        // Waiting for step 8 lets the chain finish inside this test.
        await(() -> broadcasts("connect.usdk.service").contains("8"));
    }

    @Test
    public void lockConfigRefreshReportsMissingFileAndSuccess() throws Exception {
        // The server holds no lock config file at this point.
        Robolectric.buildService(UsdkConnectService.class).create();
        app.sendBroadcast(new Intent("connect.usdk.service").putExtra("action", 5));
        // The first refresh reports the missing file with "0" in the action extra, yet still
        // leaves a SmartLockInfoBean set.
        await(() -> broadcasts("reveiver.update.smartinfo").size() == 1);
        assertEquals("0", broadcasts("reveiver.update.smartinfo").get(0));
        assertNotNull(UsdkUtil.SmartLockInfoBean);

        // Once the file exists, the second refresh reports "1".
        files.files.put("ConfigFile/SmartLockInfo_13800000000.json", "{\"UserId\":\"u2\"}");
        app.sendBroadcast(new Intent("connect.usdk.service").putExtra("action", 5));
        await(() -> broadcasts("reveiver.update.smartinfo").size() == 2);
        assertEquals("1", broadcasts("reveiver.update.smartinfo").get(1));
    }

    @Test
    public void lockConfigFallsBackToTheLocalCopyWhenTheServerIsDown() throws Exception {
        String json = "{\"UserId\":\"local\"}";
        // The local copy is written under the same name the server file would have.
        com.galdarix.ubot.BaseApplication.getUsdkUtil().writeFileData("SmartLockInfo_13800000000.json", json, app);
        // With the file server down, action 2 can only get the bean from the local copy.
        files.stop();
        UsdkUtil.SmartLockInfoBean = null;
        Robolectric.buildService(UsdkConnectService.class).create();
        app.sendBroadcast(new Intent("connect.usdk.service").putExtra("action", 2));
        await(() -> UsdkUtil.SmartLockInfoBean);
        // the chain goes on to the messages and the security locks; it ends here, not in the next test
        await(() -> broadcasts("connect.usdk.service").contains("8"));
        // tearDown calls files.stop(), so a new server takes the place of the stopped one.
        files = new WifilockFileStandIn();
    }

    /**
     * Binds port 0 on loopback so the system picks a free port. A request with "Range: bytes=a-b"
     * gets bytes a to min(b, length-1) inclusive with status 206, and the header is recorded; e.g.
     * "bytes=0-20000" on 20000 bytes returns all 20000. A request with no Range gets the whole
     * body with 200. Paths other than /app.apk have no context, so HttpServer answers 404.
     */
    private static HttpServer apkServer(final byte[] apk, final List<String> ranges) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            byte[] body = apk;
            int code = 200;
            if (range != null) {
                ranges.add(range);
                String[] ab = range.substring("bytes=".length()).split("-");
                int from = Integer.parseInt(ab[0]);
                int to = Math.min(Integer.parseInt(ab[1]), apk.length - 1);
                body = java.util.Arrays.copyOfRange(apk, from, to + 1);
                code = 206;
            }
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        return server;
    }

    /** DownloadService and DownloadTask reuse one Intent: each action gets its own receiver. */
    private List<String> listen(String... actions) {
        // The copy-on-write list accepts additions from receivers while the test is iterating it
        // in await.
        final List<String> got = new java.util.concurrent.CopyOnWriteArrayList<>();
        for (final String action : actions) {
            // Each receiver records the action of its own filter instead of intent.getAction(), so
            // a reused Intent is still counted under the action it was sent for.
            app.registerReceiver(new android.content.BroadcastReceiver() {
                @Override
                public void onReceive(android.content.Context context, Intent intent) {
                    got.add(action);
                }
            }, new android.content.IntentFilter(action));
        }
        return got;
    }

    @Test
    public void downloadServiceFetchesTheApkAndOpensIt() throws Exception {
        List<String> got = listen(DownloadService.ACTION_APPSIZE, DownloadService.ACTION_NOSPACE,
                DownloadService.ACTION_UPDATE, DownloadService.ACTION_COMPLETE, DownloadService.ACTION_FAILED);
        byte[] apk = new byte[20000];
        // Byte values cycle 0 to 255, so a copy that is off by any offset fails the array compare.
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        List<String> ranges = new ArrayList<>();
        HttpServer server = apkServer(apk, ranges);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        String storage = android.os.Environment.getExternalStorageDirectory().getAbsolutePath();
        // ShadowStatFs counts 4096-byte blocks, so 1 available block is 4096 bytes, less than the
        // 20000-byte file; this start must end in ACTION_NOSPACE. The next registration gives
        // 10000 blocks, which is about 41 MB.
        ShadowStatFs.registerStats(storage, 100, 1, 1);
        Intent tooBig = new Intent(app, DownloadService.class).setAction(DownloadService.ACTION_START)
                .putExtra("fileInfo", new FileInfo(0, url, "app.apk", 0, 0));
        // flags 0, startId 1.
        Robolectric.buildService(DownloadService.class, tooBig).create().startCommand(0, 1);
        await(() -> got.contains(DownloadService.ACTION_NOSPACE));
        ShadowStatFs.registerStats(storage, 100000, 10000, 10000);
        Intent intent = new Intent(app, DownloadService.class).setAction(DownloadService.ACTION_START)
                .putExtra("fileInfo", new FileInfo(0, url, "app.apk", 0, 0));
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        await(() -> got.contains(DownloadService.ACTION_COMPLETE));
        // ACTION_APPSIZE comes first, and the last progress update comes just before
        // ACTION_COMPLETE.
        assertEquals(DownloadService.ACTION_APPSIZE, got.get(0));
        assertEquals(DownloadService.ACTION_UPDATE, got.get(got.size() - 2));
        // The first range asks from 0 up to the reported length, one past the last index; the
        // server clamps it.
        assertEquals("bytes=0-20000", ranges.get(0));
        assertArrayEquals(apk, Files.readAllBytes(new File(DownloadService.DOWNLOAD_PATH, "app.apk").toPath()));
        // After completion the service starts a VIEW activity with the package-archive MIME type
        // for the saved file.
        Intent view = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());

        // none.apk has no context on the server, so the 404 must end in ACTION_FAILED.
        Intent missing = new Intent(app, DownloadService.class).setAction(DownloadService.ACTION_START)
                .putExtra("fileInfo", new FileInfo(0, url.replace("app.apk", "none.apk"), "none.apk", 0, 0));
        Robolectric.buildService(DownloadService.class, missing).create().startCommand(0, 2);
        await(() -> got.contains(DownloadService.ACTION_FAILED));
        server.stop(0);
    }

    @Test
    public void heartbeatReachesTheMusicHostAndItsReplySetsTheState() throws Exception {
        YodarHostStandIn host = new YodarHostStandIn();
        try {
            final Intent intent = new Intent(app, BackgroundMusicService.class)
                    .putExtra("ipAddr", "127.0.0.1").putExtra("address", (byte) 0x05);
            final BackgroundMusicService music = Robolectric.buildIntentService(BackgroundMusicService.class, intent)
                    .create().get();
            // onHandleIntent loops until BackgroundMusicService.stop(), so it runs on its own
            // thread while the test polls the static state.
            Thread service = new Thread(() -> music.onHandleIntent(intent));
            service.start();
            // getState turns true once the host answers a heartbeat.
            await(() -> BackgroundMusicService.getState());
            // Closing the host leaves the next heartbeat unanswered.
            host.close();
            // the next heartbeat (10 s on) waits 5 s for an answer
            for (long end = System.currentTimeMillis() + 30000; BackgroundMusicService.getState()
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
            }
            // 30 s allows for the 10 s interval plus the 5 s reply wait.
            assertFalse(BackgroundMusicService.getState());
            BackgroundMusicService.stop();
            // once stopped, the failed heartbeat is not sent again: a host that comes back gets none
            host = new YodarHostStandIn();
            // After stop the loop must exit, so the thread ends within the join timeout.
            service.join(15000);
            assertFalse(service.isAlive());
            // 7 s is longer than the 5 s reply wait, so an answered heartbeat would have set the
            // state true again within that time.
            Thread.sleep(7000);
            assertFalse(BackgroundMusicService.getState());
        } finally {
            // Closes whichever host is current, the first one or its replacement.
            host.close();
        }
    }
}

/*
 * Drives the system-settings screen and the MainActivity shell under Robolectric against servers
 * reached through system properties, and checks what each tap starts, sends, shows and clears.
 * Each test builds its screens, clicks views, then polls with await, which idles the main looper
 * between short sleeps so that background work posting back to the main thread can finish. State
 * crosses test boundaries through static fields and system properties. tearDown therefore destroys
 * every controller recorded in screens, stops the account server and clears
 * UsdkUtil.myDevice_global, and the version tests clear host.wifilock in their own finally blocks.
 */
package com.galdarix.ubot.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.galdarix.host.AccountServer;
import com.galdarix.host.CommunityServer;
import com.galdarix.host.ExitTrap;
import com.galdarix.host.UbotUpdateStandIn;
import com.galdarix.intelligent_community.ui.SplashActivity;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;
import com.galdarix.ubot.login.PreferenceService;
import com.galdarix.ubot.services.DownloadService;
import com.galdarix.ubot.services.UsdkConnectService;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.user.center.openapi.UserCenterApi;
import com.galdarix.user.center.openapi.UserCenterApiTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * System settings (opened from the shell's me tab): the version check against the update
 * stand-in, the rows, logout at the account stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSetActivityTest {

    /**
     * Set only by the logout test; tearDown checks it for null so the other tests skip stopping a
     * server and clearing host.community.
     */
    private CommunityServer account;
    /**
     * Controllers that tearDown must take through pause, stop and destroy; tests add theirs here
     * so a failing assertion still tears the activities down.
     */
    private final java.util.List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            // Pause, stop, destroy follows the Android lifecycle order from the resumed state that
            // setup() leaves a controller in.
            screen.pause().stop().destroy();
        }
        if (account != null) {
            account.stop();
            System.clearProperty("host.community");
        }
        // Cleared because myDevice_global is static and the logout and back tests seed it with an
        // empty list.
        UsdkUtil.myDevice_global = null;
    }

    /**
     * Runs every task already due on the paused main looper; Robolectric does not run posted work
     * until the looper is idled.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times with a 10 ms sleep after each idle, about five seconds in all, and
     * returns quietly on timeout so the caller's next assertion reports the failure; the sleep
     * lets background threads such as HTTP calls make progress between idles.
     */
    static void await(java.util.concurrent.Callable<Boolean> until) throws Exception {
        // The condition is checked before each idle, so a condition that is already true costs no
        // looper run.
        for (int i = 0; i < 500 && !until.call(); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void versionCheckOpensTheUpdateScreenOnlyForANewerCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UbotUpdateStandIn server = new UbotUpdateStandIn();
        // The update server address is given through host.wifilock, so it must be set before the
        // settings screen issues its check.
        System.setProperty("host.wifilock", server.hostAndPort());
        try {
            String now = ((BaseApplication) app).getAppVersionCode();
            // codes compare as strings: now + "1" sorts after now
            server.setRelease(now + "1", "2.0", new byte[] {1}, true, "修复问题");
            final SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
            settings.findViewById(R.id.rl_aboutself_syst).performClick();
            // peek leaves the intent in the queue for the getNextStartedActivity call below to
            // consume.
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent update = shadowOf(app).getNextStartedActivity();
            assertEquals("com.galdarix.ubot.ACTION.update_version", update.getAction());
            // force mirrors the last boolean passed to setRelease, true here.
            assertEquals(true, update.getBooleanExtra("force", false));
            assertEquals(now + "1", update.getStringExtra("new_version_code"));
            // The intent carries only an action, so resolving it through the package manager
            // confirms that the manifest maps that action to UpdateVersionActivity.
            assertEquals(UpdateVersionActivity.class.getName(),
                    app.getPackageManager().resolveActivity(update, 0).activityInfo.name);
            // The request body holds flag 1 and memo1 set to the installed code; for an installed
            // code of 5 it would read {"flag":"1","memo1":"5"}.
            assertEquals("{\"flag\":\"1\",\"memo1\":\"" + now + "\"}", server.received.get(0));

            // With the release code equal to the installed code, the same click must show the
            // up-to-date toast and open nothing.
            server.setRelease(now, "1.0", new byte[] {1}, false, "");
            settings.findViewById(R.id.rl_aboutself_syst).performClick();
            await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
            // Null proves no second start was queued, since the first intent was already consumed
            // above.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Done in finally so that a failed assertion does not leave the server running or the
            // property set for later tests.
            server.stop();
            System.clearProperty("host.wifilock");
        }
    }

    @Test
    public void updateScreenDownloadsTheReleasesApkFromTheUpdateService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UbotUpdateStandIn server = new UbotUpdateStandIn();
        System.setProperty("host.wifilock", server.hostAndPort());
        try {
            // 20000 bytes, each holding i mod 256, so a truncated or reordered download fails the
            // byte comparison.
            byte[] apk = new byte[20000];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) i;
            }
            server.setRelease(((BaseApplication) app).getAppVersionCode() + "1", "2.0", apk, false, "修复问题");
            SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
            settings.findViewById(R.id.rl_aboutself_syst).performClick();
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
            // setClass gives the intent an explicit component so buildActivity launches
            // UpdateVersionActivity with the extras the check produced.
            Intent update = shadowOf(app).getNextStartedActivity().setClass(app, UpdateVersionActivity.class);
            // Storage write permission and free space are prepared before the download click;
            // registerStats reports 100000 blocks, 10000 of them free and available, for the
            // external storage path.
            shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getAbsolutePath(), 100000, 10000, 10000);
            // APK_DOWNLOADING is static; resetting it keeps a flag left by an earlier download
            // from carrying into this one.
            DownloadService.APK_DOWNLOADING = false;
            // Clearing the queue makes getNextStartedService return exactly the service this click
            // starts.
            shadowOf(app).clearStartedServices();
            Robolectric.buildActivity(UpdateVersionActivity.class, update).setup().get()
                    .findViewById(R.id.feature_update).performClick();
            // the service the screen started, run as Android would run it
            Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            // Completion is detected by the next started activity, which must be the ACTION_VIEW
            // intent checked below.
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
            // The file name is built from the release's version name, app-<versionName>.apk, here
            // app-2.0.apk.
            assertArrayEquals(apk, Files.readAllBytes(new File(DownloadService.DOWNLOAD_PATH, "app-2.0.apk").toPath()));
            assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        } finally {
            server.stop();
            System.clearProperty("host.wifilock");
        }
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        // Each row pairs a clickable view id with the activity its click must start.
        Object[][] rows = {
                {R.id.rl_message, MessageRemindActivity.class},
                {R.id.rl_advice, com.galdarix.intelligent_community.models.set.activity.FeedBackActivity.class},
                {R.id.rl_help_syst, HelpListActivity.class}};
        for (Object[] row : rows) {
            settings.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity consumes the intent, so each iteration checks only the start
            // its own click produced.
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        MessageRemindActivity remind = Robolectric.buildActivity(MessageRemindActivity.class).setup().get();
        android.widget.CheckBox box = (android.widget.CheckBox) remind.findViewById(R.id.cb_message_remind);
        // The box starts checked while message_remind_off is unset, and one click must store
        // message_remind_off as true.
        assertEquals(true, box.isChecked());
        box.performClick();
        assertEquals(true, com.galdarix.ubot.utils.SharedPreferenceUtil.getSharedBooleanData(remind, "message_remind_off"));
    }

    @Test
    public void logoutFromTheShellSignsOutClearsTheAccountAndRestartsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Kept in the field so tearDown stops it and clears host.community even if an assertion
        // fails.
        account = new CommunityServer(null, null);
        // setUpSdk returns the account side of the server, whose authCodes map an auth code to a
        // phone number for the exchange below.
        AccountServer accounts = UserCenterApiTest.setUpSdk(account);
        accounts.authCodes.put("code-1", "13912345678");
        // the sign-in's code exchanged for the login token
        UserCenterApi.getAccessToken("code-1", new com.galdarix.user.center.openapi.handler.ClientTokenCallHandler() {
            @Override
            public void onSuccess(com.galdarix.user.center.model.AccessToken token) {
            }

            @Override
            public void onFailed(com.galdarix.user.center.model.BaseError error) {
            }
        });
        // The exchange completes asynchronously; the callbacks do nothing, so the test polls
        // isLogin until the token is stored.
        await(UserCenterApi::isLogin);
        // Saved credentials and a device list give logout something to clear, and each one is
        // checked after the click.
        new PreferenceService(app).save("13912345678", "secret1");
        UsdkUtil.myDevice_global = new ArrayList<>(); // the account's devices, already downloaded
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(shell);
        // The me tab is opened and the looper idled before its system_set view is clicked.
        shell.get().findViewById(R.id.me_bt_mainactivity).performClick();
        idle();
        shell.get().findViewById(R.id.system_set).performClick();
        // Built from the intent the shell started, so the settings screen receives whatever that
        // launch carried.
        ActivityController<SystemSetActivity> settings =
                Robolectric.buildActivity(SystemSetActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screens.add(settings);

        settings.get().findViewById(R.id.tv_back_login).performClick();
        // Logout waits on a server round trip, so the test polls isFinishing rather than checking
        // at once.
        await(() -> settings.get().isFinishing());
        // The last request the server received must be the signout call.
        assertEquals("/uhome/signout", account.received.get(account.received.size() - 1).path);
        assertNull(UserCenterApi.getLoginToken());
        assertTrue(app.getSharedPreferences("accessToken", 0).getAll().isEmpty());
        assertEquals("", new PreferenceService(app).getAccount());
        assertNull(UsdkUtil.myDevice_global);
        assertEquals("退出登录成功!", ShadowToast.getTextOfLatestToast());
        // Logout must also stop UsdkConnectService, finish both screens and start SplashActivity,
        // checked in turn below.
        assertEquals(UsdkConnectService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(settings.get().isFinishing() && shell.get().isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shellBackOnceWarnsTwiceStopsTheSdkAndExits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UsdkUtil.myDevice_global = new ArrayList<>();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(shell);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5)); // uptime of a running phone
        shell.get().onBackPressed();
        // The first press only warns; the second press below stops the SDK and exits.
        assertEquals("再次点击退出 安住·家庭", ShadowToast.getTextOfLatestToast());
        // an SDK left started by another test class was started against that class's
        // application and can't stop against this one: the back starts from a stopped SDK
        java.lang.reflect.Field state = com.galdarix.uhome.usdk.api.uSDKManager.class.getDeclaredField("state");
        state.setAccessible(true);
        // The current state is saved so finally can restore it for later test classes that share
        // the singleton.
        Object sdkState = state.get(com.galdarix.uhome.usdk.api.uSDKManager.getSingleInstance());
        state.set(com.galdarix.uhome.usdk.api.uSDKManager.getSingleInstance(), com.galdarix.uhome.usdk.api.uSDKState.STATE_UNSTART);
        com.galdarix.testsupport.SdkPool.awaitIdle(); // the stop waits for any start in progress
        // ExitTrap records the System.exit status; while it is open, the exit surfaces as a
        // SecurityException out of idle.
        ExitTrap exit = new ExitTrap();
        RuntimeException failure = null;
        try {
            shell.get().onBackPressed();
            // the trap stays open until the stop callback has run: a failure in the same idle
            // is kept for after it, so the exit can't reach a later test's idle
            for (int i = 0; i < 3000 && exit.status != 0; i++) {
                try {
                    idle();
                } catch (SecurityException e) {
                    // System.exit from the SDK's stop callback
                } catch (RuntimeException e) {
                    // Only the first failure is kept, and it is rethrown after the trap is closed
                    // and the SDK state restored.
                    failure = failure == null ? e : failure;
                }
                Thread.sleep(10);
            }
        } finally {
            exit.close();
            state.set(com.galdarix.uhome.usdk.api.uSDKManager.getSingleInstance(), sdkState);
        }
        if (failure != null) {
            throw failure;
        }
        // Status 0 shows the stop callback ran and exited normally.
        assertEquals(0, exit.status);
    }
}

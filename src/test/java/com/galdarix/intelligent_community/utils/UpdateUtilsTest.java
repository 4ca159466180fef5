/*
 * Drives UpdateUtils.checkforUpdate against a local CommunityServer. The server's appVersions
 * table decides whether an update dialog appears and whether it can be dismissed, and the dialog's
 * upgrade button downloads from the apk table. Each test clears the UpdateUtils singleton by
 * reflection so no dialog or download state carries over from the one before. The server answers
 * on its own thread, so the tests wait with await and idle the main looper before asserting.
 */
package com.galdarix.intelligent_community.utils;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {

    private CommunityServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        // getInstance keeps its instance in the static updateUtils field; setting it to null means
        // each test starts without an instance left by an earlier test.
        Field instance = UpdateUtils.class.getDeclaredField("updateUtils");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Every test starts its own server in setUp, so every test must stop it.
        server.stop();
    }

    /** Storage permission, Wi-Fi and free space, as a download needs them. */
    private void allowDownload() {
        // Grants storage permission, reports an active Wi-Fi connection, and registers 1000 blocks
        // (all free and all available) for the external storage root.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
    }

    private void announce(int type) {
        // type selects the case: the tests below use 0 for no update, 1 for one the user may close
        // and 2 for a forced one.
        JsonObject version = obj("appType", "YOUR_UPDATE_APP_KEY", "type", type, "updateVersion", "2.0.0", "description", "修复问题");
        server.table("appVersions").add(version);
    }

    @Test
    public void noUpdateShowsNoDialog() throws Exception {
        announce(0);
        UpdateUtils.getInstance(activity).checkforUpdate("YOUR_UPDATE_APP_KEY");
        // The request arriving does not mean its answer has been handled; the sleep and the idle
        // give the response time to reach the main thread before the test checks that no dialog
        // appeared.
        await(() -> server.received.size() == 1);
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        // The check sends the installed version as appVersion, 1.0 under this test build, for the
        // server to compare.
        assertEquals("1.0", server.received.get(0).param("appVersion"));
    }

    @Test
    public void forcedUpdateDownloadsAndRefusesAnApkNotSignedAsThisApp() throws Exception {
        announce(2);
        server.table("apk").add(obj("base64", Base64.getEncoder().encodeToString("not an apk".getBytes())));
        UpdateUtils.getInstance(activity).checkforUpdate("YOUR_UPDATE_APP_KEY");
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A forced update is not cancelable and hides its close icon, so neither back nor that
        // icon can dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_upgrade_close).getVisibility());

        // Granted before the click so the download is allowed to start.
        allowDownload();
        dialog.findViewById(R.id.btn_upgrade_now).performClick();

        // The file the download writes. The wait is for the second request, which fetches the
        // package, and for that file to be gone, because a package not signed as this app is not
        // kept.
        final File apk = new File(Environment.getExternalStorageDirectory(), "anzhu/anzhu.apk");
        await(() -> server.received.size() == 2 && !apk.exists());
        assertEquals(CommunityServer.BUSINESS + "forceUpdate/androidUpdateInfo.json",
                server.received.get(0).path);
        // No installer activity is started, and the forced dialog stays up.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aDownloadThatFailedBeforeItsSizeWasKnownIsOfferedForRetry() throws Exception {
        announce(1);
        UpdateUtils.getInstance(activity).checkforUpdate("YOUR_UPDATE_APP_KEY");
        await(() -> ShadowDialog.getLatestDialog() != null);
        final Dialog first = ShadowDialog.getLatestDialog();
        allowDownload();
        // the server has no package yet, so the download fails before its size is known
        first.findViewById(R.id.btn_upgrade_now).performClick();
        // The error panel on the same dialog is the retry offer.
        await(() -> first.findViewById(R.id.rl_upgrade_error_status).getVisibility() == View.VISIBLE);
        first.dismiss();

        // Checking again after dismissal opens a new dialog that already shows the error panel, so
        // the failed download is remembered by the singleton across dialogs.
        UpdateUtils.getInstance(activity).checkforUpdate("YOUR_UPDATE_APP_KEY");
        await(() -> ShadowDialog.getLatestDialog() != first);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.rl_upgrade_error_status).getVisibility());
    }
}

/*
 * Drives SplashActivity through its startup branches against a CommunityServer built with a chosen
 * app id and key, so token issue can be made to succeed or fail. serve replaces any running server
 * and points HttpConstant.HTTPSURI at it. next pumps the main looper until the splash starts a
 * screen or asks for permissions. Each outcome depends on state set before launch: the setIsFrist
 * flag, granted permissions, and a stored user and cloud token.
 */
package com.galdarix.intelligent_community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.choosecommunity.activity.NUCommunityChooseActivity;
import com.galdarix.intelligent_community.utils.ShequSPUtil;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.services.UsdkConnectService;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ConstantUtil;
import community.haier.com.base.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CommunityServer server;

    /**
     * Stopping the old server first lets a test switch credentials mid-run, as the retry test
     * does. HTTPSURI is static, so it must be set before the splash makes its gateway calls.
     */
    private void serve(String appKey, String appSecret) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new CommunityServer(appKey, appSecret);
        HttpConstant.HTTPSURI = server.start() + CommunityServer.GATEWAY;
    }

    @Before
    public void fresh() throws Exception {
        ChoiceFixture.freshContext();
    }

    @After
    public void stop() {
        // Every test calls serve, so this stops whichever server serve started last.
        server.stop();
    }

    private SplashActivity launch() {
        // A launcher MAIN intent, the way the system starts the splash.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, main).setup().get();
    }

    /** Runs the main looper until the splash starts a screen or asks for permissions. */
    private Intent next(SplashActivity splash) throws Exception {
        // Runs up to 300 rounds. Each round advances the looper clock by 100 ms so delayed
        // messages fire, then sleeps 20 ms for background threads. It returns null if nothing
        // happens in that time, and also returns null when the wait ended on a permission request
        // rather than on a start.
        ShadowActivity shadow = shadowOf(splash);
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next = shadow.getNextStartedActivity();
            if (next != null || shadow.getLastRequestedPermission() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void withNoUserTheTokenIsStoredAndTheCommunityChoiceOpens() throws Exception {
        // The server accepts the app's own id and key, so the token request succeeds.
        serve(ConstantUtil.APP_ID, ConstantUtil.APP_KEY);
        // With this flag at 1 and both permissions granted, the splash neither asks for
        // permissions nor shows the guide; the first-run test sets neither.
        UserInfoUtil.setIsFrist("1");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = launch();
        Intent next = next(splash);
        assertEquals(NUCommunityChooseActivity.class.getName(), next.getComponent().getClassName());
        // The token saved under NET_TOKEN in NET_FILE must be one that this server issued.
        assertTrue(server.issued(PreferencesUtils.getStringFile(app, ConstantUtil.NET_FILE, ConstantUtil.NET_TOKEN)));
        // the App started its own services before the splash's
        boolean usdk = false;
        for (Intent service : shadowOf(app).getAllStartedServices()) {
            // Any started service may match, so other services can be present too.
            usdk |= UsdkConnectService.class.getName().equals(service.getComponent().getClassName());
        }
        assertTrue(usdk);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunAsksForPermissionsThenOpensTheGuide() throws Exception {
        serve(ConstantUtil.APP_ID, ConstantUtil.APP_KEY);
        // Without the flag or grants the splash asks for two permissions. next returns null here,
        // and the request is read from the shadow instead.
        SplashActivity splash = launch();
        next(splash);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        // Even with both permissions denied, the splash goes on to the guide.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusedTokenShowsTheRetryRowAndRetryContinues() throws Exception {
        // The server does not recognise these credentials, so the token is refused and no screen
        // starts.
        serve("another-app", "another-secret");
        UserInfoUtil.setIsFrist("1");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = launch();
        View retryRow = splash.findViewById(R.id.retry_ll);
        // Waits up to 200 rounds of 20 ms for the retry row to become visible.
        for (int i = 0; i < 200 && retryRow.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, retryRow.getVisibility());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // A server with the right credentials replaces the refusing one and HTTPSURI moves to it,
        // so the retry's request succeeds.
        serve(ConstantUtil.APP_ID, ConstantUtil.APP_KEY);
        splash.findViewById(R.id.retry_btn).performClick();
        assertEquals(NUCommunityChooseActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserGoesToTheMainScreenWithTheStoredCloudToken() throws Exception {
        serve(ConstantUtil.APP_ID, ConstantUtil.APP_KEY);
        UserInfoUtil.setIsFrist("1");
        // A user id plus a stored home user id and access token send the splash to the main
        // screen.
        UserInfoUtil.setUser_id("u7");
        PreferencesUtils.putString(app, ConstantUtil.UHOME_USER_ID, "home7");
        PreferencesUtils.putString(app, ConstantUtil.UHOME_ACCESS_TOKEN, "tok7");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent next = next(launch());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored access token has reached the SDK's header builder.
        assertEquals("tok7", BaseApplication.getUsdkUtil().mOpenApiManager.buildheader_iftt("").get("accessToken"));
    }

    @Test
    public void aLocationFixSavesTheDistrict() throws Exception {
        serve(ConstantUtil.APP_ID, ConstantUtil.APP_KEY);
        SplashActivity splash = launch();
        AMapLocation fix = new AMapLocation("gps");
        fix.setProvince("山东省");
        fix.setCity("青岛市");
        fix.setDistrict("崂山区");
        fix.setAdCode("370212");
        // The listener is called directly, with no location client. The saved district joins
        // province, city and district into one string, and the ad code is saved as districtId.
        splash.mLocationListener.onLocationChanged(fix);
        assertEquals("山东省青岛市崂山区", ShequSPUtil.getString(app, "currentDistrict"));
        assertEquals("370212", ShequSPUtil.getString(app, "districtId"));
    }
}

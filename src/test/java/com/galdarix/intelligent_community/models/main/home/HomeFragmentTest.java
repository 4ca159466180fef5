/*
 * Exercises HomeFragment hosted in a plain FragmentActivity against the fixture server. The server
 * also answers the DEPOT base URL. setUp seeds one bound owner in community 7 with four channel
 * tiles, 120 unread messages, one ad, a property phone and one car, and sets the login state in
 * UserInfoUtil. show attaches the fragment and polls until the server's tiles and the unread badge
 * are displayed. Every test starts from that state. tap clicks a tile by position, from 0 (open
 * door) to 3 (monitor). The shake tests feed accelerometer events and count door-list requests in
 * server.received.
 */
package com.galdarix.intelligent_community.models.main.home;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.bindhouse.activity.BindHouseActivity;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.opendoor.activity.OpenDoorWayChooseActivity;
import com.galdarix.intelligent_community.ui.MonitorActivity;
import com.galdarix.intelligent_community.ui.WebDetailsActivity;
import com.galdarix.intelligent_community.utils.ShequSPUtil;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.lorverex.nct.services.INctConfigurationService;
import com.lorverex.nct.utils.NctConfigurationEntry;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.lorverex.sip.Engine;
import com.wqd.app.dialog.ShowAlertDialog;

import community.haier.com.base.basenet.HttpConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.List;

/** Home tab: tiles, badge and banner from the community server; tile actions. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private CommunityServer server;
    private FragmentActivity host;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        // ANZHULONGCONNECTION is a second static base URL; pointing it at the same server lets one
        // fixture answer both services.
        HttpConstant.ANZHULONGCONNECTION = server.base() + CommunityServer.DEPOT;
        server.table("rooms").add(obj("id", 100101, "communityId", "7"));
        server.table("bindings").add(obj("userId", "5", "roomId", "100101", "userType", "1", "status", "8"));
        // The four channels are listed in the order the tiles appear, so positions 0 to 3 are open
        // door, lock car, property phone and monitor.
        server.table("channels").add(obj("communityId", "7", "itemname", "开门", "innerName", "kaimen", "userSelected", "1", "type", "0"));
        server.table("channels").add(obj("communityId", "7", "itemname", "一键锁车", "innerName", "yijiansuoche", "userSelected", "1", "type", "0"));
        server.table("channels").add(obj("communityId", "7", "itemname", "物业电话", "innerName", "wuyedianhua", "userSelected", "1", "type", "0"));
        server.table("channels").add(obj("communityId", "7", "itemname", "监控", "innerName", "jiankong", "userSelected", "1", "type", "0"));
        // A count of 120 is above 99, so the badge is expected to read "99+".
        server.table("unread").add(obj("roomId", "100101", "userId", "5", "count", 120));
        // The ad's image URL is empty. Only its adId "31" is checked later.
        server.table("homeAds").add(obj("communityId", "7", "adId", "31", "imgUrl", ""));
        server.table("propertyTels").add(obj("communityId", "7", "telephone", "96000"));
        // The car starts with status 0, and a successful lock changes it to "1".
        server.table("cars").add(obj("userId", "5", "communityId", "7", "roomId", "100101", "carcode", "鲁B1", "status", 0));
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setToken("t");
        UserInfoUtil.setCommunity_id("7");
        UserInfoUtil.setCommunityName("阳光花园");
        UserInfoUtil.setRoom_id("100101");
        // Status "1" and userType 1 describe a bound owner. Some tests change these to reach the
        // unbound and family paths.
        UserInfoUtil.setStatus("1");
        UserInfoUtil.setUserType(1);
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "secret5", "y");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView show() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home = new HomeFragment();
        // commitNow attaches the fragment synchronously, so getView is already non-null on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        final RecyclerView tiles = (RecyclerView) home.getView().findViewById(R.id.rv_gaopin);
        // the tiles start from the database (another test's channels) until the server's list arrives
        await(() -> {
            // Measuring and laying out again on every poll keeps the children in step with the
            // adapter's latest data.
            tiles.measure(0, 0);
            tiles.layout(0, 0, 1000, 1000);
            // Five children are expected with four channels in the table. The first must be the
            // open-door tile, and the badge must show the capped "99+".
            return tiles.getChildCount() == 5
                    && "开门".equals(((TextView) tiles.getChildAt(0).findViewById(R.id.tv_item_gaopin)).getText().toString())
                    && "99+".equals(((TextView) home.getView().findViewById(R.id.tv_home_message_unread_count)).getText().toString());
        });
        return tiles;
    }

    private void tap(RecyclerView tiles, int position) {
        tiles.getChildAt(position).performClick();
        // Idling the main looper after the click runs whatever the tile's handler posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsTheCommunityTilesAndUnreadBadge() throws Exception {
        show();
        assertEquals("阳光花园", ((TextView) home.getView().findViewById(R.id.tv_dingwei_content)).getText().toString());
    }

    @Test
    public void openDoorWithRemoteDoorsOpensTheChooser() throws Exception {
        // Two doors in community 7 give the open-door tile remote doors to choose from.
        server.table("doors").add(obj("id", 1, "name", "北门", "devtype", 0, "communityId", "7", "doorID", "D1", "contNO", "C1", "ip", "10.0.0.9"));
        server.table("doors").add(obj("id", 2, "name", "南门", "devtype", 0, "communityId", "7", "doorID", "D2", "contNO", "C2", "ip", "10.0.0.9"));
        RecyclerView tiles = show();
        tap(tiles, 0);
        // The door list comes over the network, so the test waits until an activity has actually
        // been started.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OpenDoorWayChooseActivity.class.getName(), next.getComponent().getClassName());
        // The chooser gets the door list as JSON in the minJinListJson extra, which must include
        // the second door.
        assertTrue(next.getStringExtra("minJinListJson").contains("南门"));
    }

    @Test
    public void ownerLocksTheCarFamilyIsRefused() throws Exception {
        RecyclerView tiles = show();
        // ChoiceFixture.inFront is given the host's class before the lock-car tile is tapped.
        ChoiceFixture.inFront(FragmentActivity.class);
        tap(tiles, 1);
        // A lock succeeds when the server's car status becomes "1" and the toast starts with the
        // plate, followed by the success text.
        await(() -> "1".equals(server.table("cars").get(0).getAsJsonObject().get("status").getAsString())
                && "鲁B1锁车成功".equals(ShadowToast.getTextOfLatestToast()));
        // With userType 2 (family), the second tap must be refused locally: the toast changes and
        // no new request is recorded.
        UserInfoUtil.setUserType(2);
        int calls = server.received.size();
        tap(tiles, 1);
        assertEquals("家人暂未开放锁车权限", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.received.size());
    }

    @Test
    public void monitorsTileOpensTheMonitorScreen() throws Exception {
        RecyclerView tiles = show();
        tap(tiles, 3);
        assertEquals(MonitorActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sipRegistrationSendsTheGuardMessage() throws Exception {
        show();
        INctConfigurationService config = Engine.getInstance().getConfigurationService();
        // The SIP identity, password and community realm are written into the engine's
        // configuration before the stack starts.
        config.putString(NctConfigurationEntry.IDENTITY_IMPI, "01c001b01u0101", true);
        config.putString(NctConfigurationEntry.IDENTITY_PASSWORD, "pw", true);
        config.putString(NctConfigurationEntry.NETWORK_REALM_COMMUNITY, "10.0.0.1", true);
        // The stack runs in the "lan" scenario, and exactly one message must go to the identity's
        // SIP URI, carrying a <cmd>1038</cmd> element.
        Engine.getInstance().getSipService().switchScenario("lan");
        Engine.getInstance().startSipStack(host);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sent = Engine.getInstance().getSipService().getSipStack().getMessages("sip:01c001b01u0101@203.0.113.10");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).contains("<cmd>1038</cmd>"));
    }

    private int doorFetches() {
        // Counts the recorded requests whose path ends with the door-list endpoint, which is how
        // the shake tests tell whether a door open was attempted.
        int n = 0;
        for (CommunityServer.Call call : server.received) {
            n += call.path.endsWith("minjApi/getMinNewDoor.json") ? 1 : 0;
        }
        return n;
    }

    /** Accelerometer samples 100 ms apart (the listener reads the wall clock), rest and (80, 60, 0) in turn. */
    private void shake(int samples) throws InterruptedException {
        // The odd samples have magnitude sqrt(80² + 60² + 0²) = 100, while the even ones are 0. So
        // four samples give two rest–shake transitions.
        SensorManager sensors = (SensorManager) host.getSystemService(Context.SENSOR_SERVICE);
        for (int i = 0; i < samples; i++) {
            SensorEvent event = SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER),
                    new float[]{i % 2 == 0 ? 0 : 80, i % 2 == 0 ? 0 : 60, 0}).build();
            shadowOf(sensors).sendSensorEventToListeners(event);
            // The wait is 105 ms, slightly more than the 100 ms spacing, so each pair of samples
            // is at least that far apart on the wall clock.
            Thread.sleep(105);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void shakeOpensTheDoorOncePerTenSeconds() throws Exception {
        // Location permission is granted and GPS is enabled, so a shake can go straight to opening
        // the door.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        show();
        shake(4);
        // The first four samples lead to exactly one door-list request.
        await(() -> doorFetches() == 1);
        shake(4);
        // A second shake within the ten-second window is ignored. idleFor lets any posted work run
        // before the count is checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, doorFetches());
        // The third round runs with the blueOpen preference set to "no", and the count must still
        // be 1.
        ShequSPUtil.setString(host, "blueOpen", "no");
        shake(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, doorFetches());
    }

    @Test
    public void shakeAsksForLocationAndOpensTheDoorOnceGranted() throws Exception {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        show();
        // Without the permission, the shake asks for ACCESS_FINE_LOCATION instead of fetching
        // doors.
        shake(4);
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Delivering the granted result to the host makes the fragment go on to the door request.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> doorFetches() == 1);
    }

    @Test
    public void unboundUserIsSentToBinding() throws Exception {
        RecyclerView tiles = show();
        // Clearing the status and calling onResume makes the fragment treat the user as unbound.
        // The lock-car tile then leads to BindHouseActivity.
        UserInfoUtil.setStatus("");
        home.onResume();
        tap(tiles, 1);
        assertEquals(BindHouseActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The property phone's answer reaches the fragment after the tiles. */
    private void phoneAnswered() throws Exception {
        await(() -> {
            // Waits until the property-phone request has been received. That alone does not mean
            // its answer has been handled yet.
            for (CommunityServer.Call call : server.received) {
                if (call.path.endsWith("contact/getPropertyTel.json")) {
                    return true;
                }
            }
            return false;
        });
        // The sleep gives the answer time to arrive, and the idle delivers it to the fragment
        // before the phone tile is tapped.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void propertyPhoneDialsOnlyANumber() throws Exception {
        RecyclerView tiles = show();
        phoneAnswered();
        tap(tiles, 2);
        ((ShowAlertDialog) ShadowDialog.getLatestDialog()).rightButton.performClick();
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:96000", dial.getDataString());

        // The phone value becomes text that is not a number. received is cleared so phoneAnswered
        // waits for the new fragment's own request.
        server.table("propertyTels").get(0).getAsJsonObject().addProperty("telephone", "物业值班室");
        server.received.clear();
        // show builds a new host and fragment, so the new phone value is fetched fresh.
        tiles = show();
        phoneAnswered();
        ChoiceFixture.inFront(FragmentActivity.class);
        tap(tiles, 2);
        // When the value is not a number, the tile shows it as a toast and starts no activity.
        assertEquals("物业值班室", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void badgeShowsUpTo99AndHidesAtZero() throws Exception {
        show();
        final TextView badge = (TextView) home.getView().findViewById(R.id.tv_home_message_unread_count);
        // an answer to a request show() started may still come in with the old count: the
        // screen is resumed (and asks again) until the new count shows
        server.table("unread").get(0).getAsJsonObject().addProperty("count", 99);
        await(() -> {
            if ("99".equals(badge.getText().toString())) {
                return true;
            }
            home.onResume();
            return false;
        });
        // At 0 the badge must become INVISIBLE, not just show "0".
        server.table("unread").get(0).getAsJsonObject().addProperty("count", 0);
        await(() -> {
            if (badge.getVisibility() == android.view.View.INVISIBLE) {
                return true;
            }
            home.onResume();
            return false;
        });
    }

    @Test
    public void bannerShowsTheCommunityAdsAndATapOpensTheAd() throws Exception {
        show();
        final RollPagerView banner = (RollPagerView) home.getView().findViewById(R.id.vp_adv);
        // getRealCount is the ad count without the loop's extra pages, so one table entry gives 1.
        await(() -> ((LoopPagerAdapter) banner.getViewPager().getAdapter()).getRealCount() == 1);
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart is a tap on the current page.
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent ad = shadowOf(host).getNextStartedActivity();
        assertEquals(WebDetailsActivity.class.getName(), ad.getComponent().getClassName());
        // The tapped ad opens WebDetailsActivity with the ad's adId as webId.
        assertEquals("31", ad.getStringExtra("webId"));
    }
}

/*
 * Robolectric tests for opening doors over Bluetooth LE from the door-way chooser. setUp seeds the
 * fake server with a room in community 7, binds user 5 to it and lists one door unit by MAC,
 * stores the SIP account in shared preferences and turns the shadow adapter on before building the
 * chooser activity. openWithDoorAt taps the unit-door entry and makes the door advertise at a
 * chosen signal strength; after that the tests drive the GATT shadows (ShadowUnitDoorGatt, or
 * ShadowLockPeerGatt for the owner's lock) and check what was written, the toast shown and whether
 * the chooser finishes. The static signal threshold OpenDoorModule.bleDb is saved per test and
 * restored afterwards.
 */
package com.galdarix.intelligent_community.models.opendoor;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;
import android.widget.SeekBar;

import com.galdarix.host.CommunityServer;
import com.galdarix.host.ShadowUnitDoorGatt;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.opendoor.activity.OpenDoorWayChooseActivity;
import com.galdarix.intelligent_community.utils.ShequSPUtil;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.zaltarex.bluelock.SmartLockSDKTest;
import com.zaltarex.host.ShadowLockPeerGatt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** BLE door opening from the door-way chooser: door units from the server, FastBle scan, unit-door frame. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUnitDoorGatt.class)
public class OpenDoorModuleTest {
    /**
     * Upper-case here, while the server stores it in lower case, so the match between scan result
     * and listed door must ignore case.
     */
    private static final String MAC = "C4:7F:51:00:AB:01";
    /**
     * SIP account that ShadowUnitDoorGatt is reset to expect in the frame the app writes.
     */
    private static final String ACCOUNT = "01c001b01u0101";

    private CommunityServer server;
    private BluetoothAdapter adapter;
    private OpenDoorWayChooseActivity host;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        // Room 100101 lies in community 7, where the door unit below is listed, and the binding
        // makes user 5 an active member of it.
        server.table("rooms").add(obj("id", 100101, "communityId", "7"));
        server.table("bindings").add(obj("userId", "5", "roomId", "100101", "userType", "1", "status", "1"));
        server.table("doorUnits").add(obj("communityId", "7", "mac", MAC.toLowerCase(), "type", "单元门口机", "name", "1单元"));
        UserInfoUtil.setUser_id("5");
        // commit() writes at once, so the account is in place before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("uhome_sipInfo", Context.MODE_PRIVATE).edit()
                .putString("sipaccount", ACCOUNT).commit();
        ShadowUnitDoorGatt.reset(ACCOUNT);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The activity is built only after the adapter is enabled and the data is seeded, since
        // the tests tap it right away.
        host = Robolectric.buildActivity(OpenDoorWayChooseActivity.class).setup().get();
    }

    private final int bleDb = OpenDoorModule.bleDb;

    @After
    public void tearDown() {
        server.stop();
        // Puts the saved threshold back so a change made in one test does not carry into the next.
        OpenDoorModule.bleDb = bleDb; // the range screen sets the static threshold
    }

    /** Taps "unit door", then the door advertises at rssi until the 1 s scan ends. */
    private BluetoothDevice openWithDoorAt(int rssi) throws Exception {
        host.findViewById(R.id.ll_open_unitDoor).performClick();
        // Waits until the app has registered at least one LE scan callback before feeding it
        // results.
        await(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        BluetoothDevice door = adapter.getRemoteDevice(MAC);
        // Iterates a copy of the callback list because a callback may stop the scan and change the
        // list while results are delivered.
        for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(ScanSettingsCallbackType.ALL, new ScanResult(door, null, rssi, 0));
        }
        // Advancing the main looper 1100 ms runs past the 1 s scan window, so the app decides on
        // the results it has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return door;
    }

    /**
     * Holder for the scan callback type constant passed to onScanResult.
     */
    private static final class ScanSettingsCallbackType {
        static final int ALL = android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES;
    }

    @Test
    public void unitDoorInRangeGetsTheAccountFrameAndOpens() throws Exception {
        // -60 is within range under the default threshold, so the app connects to the door.
        BluetoothDevice door = openWithDoorAt(-60);
        await(() -> !shadowOf(door).getBluetoothGatts().isEmpty());
        // Reporting a successful connection lets the app write its frame to the door.
        shadowOf(door).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        await(() -> ShadowUnitDoorGatt.opened && host.isFinishing());
        // Exactly one frame is written for one opening.
        assertEquals(1, ShadowUnitDoorGatt.frames.size());
    }

    @Test
    public void doorBelowTheRangeIsNotConnected() throws Exception {
        // -95 is below the default threshold, so no GATT connection is made and the nothing-found
        // toast is shown.
        BluetoothDevice door = openWithDoorAt(-95);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(door).getBluetoothGatts().isEmpty());
        assertEquals("周围没有发现蓝牙门锁，请靠近门口机重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bluetoothOffOffersSettingsAndTheShakeSwitch() throws Exception {
        // With Bluetooth off, tapping the unit door must show the enable-Bluetooth dialog instead
        // of scanning.
        shadowOf(adapter).setEnabled(false);
        host.findViewById(R.id.ll_open_unitDoor).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof com.galdarix.intelligent_community.models.opendoor.widget.OpenBlueToothDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The shake-to-open choice in that dialog stores "no" under "blueOpen".
        dialog.findViewById(R.id.ll_open_rockToOpen).performClick();
        assertEquals("no", ShequSPUtil.getString(host, "blueOpen", ""));
    }

    @Test
    public void rangeScreenSetsTheThreshold() {
        DbActivity db = Robolectric.buildActivity(DbActivity.class).setup().get();
        ((SeekBar) db.findViewById(R.id.SeekBar_ble)).setProgress(60);
        // The screen negates the seek bar progress: progress 60 gives a threshold of -60.
        assertEquals(-60, OpenDoorModule.bleDb);
    }

    @Test
    @Config(shadows = {ShadowLockPeerGatt.class, SmartLockSDKTest.ShadowWaitingClock.class})
    public void ownersLockInRangeOpensEachTimeThroughTheLockSdk() throws Exception {
        // Changing the door type sends the opening through the lock SDK path instead of the
        // unit-door frame.
        server.table("doorUnits").get(0).getAsJsonObject().addProperty("type", "业主宝");
        ShadowLockPeerGatt.lockMac = MAC;
        // Two rounds check that the lock opens again on a second try; opened is reset before each.
        for (int n = 0; n < 2; n++) {
            ShadowLockPeerGatt.opened = false;
            assertEquals("开门成功", openOwnersLock(MAC, Duration.ZERO));
            assertTrue(ShadowLockPeerGatt.opened);
        }
        // a lock that is not the listed door: the SDK leaves it alone until its 10 s time-out
        assertEquals("开门超时", openOwnersLock("C4:7F:51:00:AB:02", Duration.ofSeconds(1)));
    }

    /** Opens by the listed door; the lock at lockMac advertises and connects until a toast shows, the clock moving by step a round. */
    private String openOwnersLock(String lockMac, Duration step) throws Exception {
        // Clears earlier toasts so the loop below can stop on the first new one.
        ShadowToast.reset();
        openWithDoorAt(-50);
        BluetoothDevice lock = adapter.getRemoteDevice(lockMac);
        shadowOf(lock).setName("ZLOCK-01");
        // Counts the GATT connections already made, so only ones made during this call are
        // answered.
        int connected = shadowOf(lock).getBluetoothGatts().size();
        // Runs at most 800 rounds; each advances the clock by step, makes the lock advertise to
        // legacy LE scan callbacks and answers one new connection, stopping as soon as a toast
        // shows. With a 1 s step the SDK's 10 s time-out is reached after about ten rounds.
        for (int i = 0; i < 800 && ShadowToast.shownToastCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                callback.onLeScan(lock, -50, new byte[0]);
            }
            // When the app opens a new connection, the shadow for that GATT is told it reached
            // lockMac, and connected moves past it.
            if (shadowOf(lock).getBluetoothGatts().size() > connected) {
                shadowOf(shadowOf(lock).getBluetoothGatts().get(connected++)).notifyConnection(lockMac);
            }
            // Lets work on other threads move forward between rounds.
            Thread.sleep(10);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}

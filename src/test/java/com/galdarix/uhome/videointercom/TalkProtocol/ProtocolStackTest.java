package com.galdarix.uhome.videointercom.TalkProtocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.galdarix.host.IntercomMasterStandIn;
import com.galdarix.uhome.videointercom.config.Address;
import com.galdarix.uhome.videointercom.config.ConfigDBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The call protocol against the door station / master stand-in: TCP 46752, multicast 46757. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolStackTest {

    /**
     * The receiver appends here while await polls read it, so a CopyOnWriteArrayList lets both go
     * on without locking.
     */
    private final List<Intent> events = new CopyOnWriteArrayList<Intent>();
    private IntercomMasterStandIn master;
    private ServiceController<ProtocolStack> service;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Address address = new Address(5, 12, 2, 5, 3);
        ConfigDBHelper config = new ConfigDBHelper(app);
        config.setAddress(address);
        config.setExt("1");
        config.setMasterIp(IntercomMasterStandIn.HOST);
        master = IntercomMasterStandIn.start(address);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent);
            }
        }, new IntentFilter("com.uhome.haier.talking.protocol2ui"));
        service = Robolectric.buildService(ProtocolStack.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() throws Exception {
        service.destroy();
        master.stop();
        await(new Callable<Boolean>() {
            public Boolean call() {
                try (ServerSocket s = new ServerSocket(46752)) {
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    /**
     * Tries up to 100 times, 50 ms apart, about 5 s in all, then asserts once more so that a
     * timeout fails the test.
     */
    private void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * Returns the first collected event that carries the extra, or null; later events with the
     * same key are never looked at.
     */
    private Intent event(String key) {
        for (Intent intent : events) {
            if (intent.hasExtra(key)) {
                return intent;
            }
        }
        return null;
    }

    private Callable<Boolean> eventArrived(final String key) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return event(key) != null;
            }
        };
    }

    /**
     * True only once the master holds exactly as many frames as commands are given; then each
     * command must match in order, and a mismatch fails at once through assertEquals instead of
     * waiting.
     */
    private Callable<Boolean> masterReceived(final int... commands) {
        return new Callable<Boolean>() {
            public Boolean call() {
                if (master.received.size() != commands.length) {
                    return false;
                }
                for (int i = 0; i < commands.length; i++) {
                    assertEquals(commands[i], master.received.get(i).getCommand());
                }
                return true;
            }
        };
    }

    /**
     * Idling delivers the broadcast to the registered receivers before this returns.
     */
    private void ui2protocol(String key, byte[] value) {
        app.sendBroadcast(new Intent("com.uhome.haier.talking.ui2protocol").putExtra(key, value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doorStationCallIsAnsweredAndHungUpByTheOtherSide() throws Exception {
        // caller type 12, then 4 bytes, then the caller's address
        byte[] call = {12, 0, 0, 0, 0, 0, 5, 0, 1, 1, 0, 0};
        // the service joins the group on its own thread: call until it has heard one
        for (int i = 0; i < 20 && event("call_coming") == null; i++) {
            master.callApp(1, call);
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
        }
        await(eventArrived("call_coming"));
        assertArrayEquals(new byte[] {12, 0, 5, 0, 1, 1, 0, 0, 1, 0}, event("call_coming").getByteArrayExtra("call_coming"));
        await(masterReceived(7));   // allow call

        ui2protocol("Answer", null);
        // The second frame follows the allow-call frame and goes out on Answer.
        await(masterReceived(7, 112));
        assertEquals(1, master.received.get(1).getDatas()[0]);   // the extension

        master.sendToApp(46752, 6, null);   // the other side hangs up
        await(eventArrived("Hang"));
    }

    @Test
    public void applyMonitorGetsMonitorAvailable() throws Exception {
        ui2protocol("Apply_Monitor", new byte[] {12, 0});
        await(eventArrived("Monitor_available"));
        // The frame's data is a leading 1 followed by the two bytes the UI sent, so {12, 0}
        // becomes {1, 12, 0}.
        assertArrayEquals(new byte[] {1, 12, 0}, master.received.get(0).getDatas());
        assertEquals(117, master.received.get(0).getCommand());
        assertEquals(1, event("Monitor_available").getByteArrayExtra("Monitor_available")[0]);

        ui2protocol("Monitor_timeout", null);
        await(masterReceived(117, 120));
    }

    @Test
    public void hangIsIgnoredWhileIdle() throws Exception {
        ui2protocol("Hang", null);
        ui2protocol("Apply_Monitor", new byte[] {3, 1});
        // masterReceived needs exactly one frame, so a hang-up frame sent earlier would raise the
        // count to 2 and the wait would time out.
        await(masterReceived(117));   // no hang-up frame went out before the request
    }

    @Test
    public void anotherAppsCommandDoesNotReachTheStack() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        // The other package's broadcast goes out first; the single frame with data {1, 3, 1} shows
        // that only the local command reached the master.
        app.createPackageContext(other.packageName, 0).sendBroadcast(
                new Intent("com.uhome.haier.talking.ui2protocol").putExtra("Apply_Monitor", new byte[] {12, 0}));
        ui2protocol("Apply_Monitor", new byte[] {3, 1});
        await(masterReceived(117));
        assertArrayEquals(new byte[] {1, 3, 1}, master.received.get(0).getDatas());
    }

    @Test
    public void unreachableMasterIsReportedAsNetworkAnomaly() throws Exception {
        // Stopping the master before any command leaves nothing listening for the service to
        // reach.
        master.stop();
        ui2protocol("Apply_Monitor", new byte[] {12, 0});
        await(eventArrived("Network_anomaly"));
    }
}

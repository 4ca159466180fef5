/*
 * Runs the SyncProtocolStack service under Robolectric against a local intercom master, which
 * records the frames the app sends and can push sync messages back. The UI is played on both
 * sides: requests go out as ui2protocol broadcasts, and answers are caught from protocol2ui
 * broadcasts into the events list, where tests wait for a given extra key. setUp writes a room
 * address, extension and master IP into ConfigDBHelper before the service starts. tearDown waits
 * until port 46759 can be bound again, so the next test's service can listen on it. Frames the
 * master received are decoded as command 114 sync frames, and the frame's type shows which request
 * was sent.
 */
package com.galdarix.uhome.videointercom.SyncProtocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import cn.lanberix.uhome.provider.cae.getNotifyMsg;
import cn.lanberix.uhome.provider.contact.Contact;

import com.galdarix.host.IntercomMasterStandIn;
import com.galdarix.uhome.videointercom.common.PacketData;
import com.galdarix.uhome.videointercom.config.Address;
import com.galdarix.uhome.videointercom.config.ConfigDBHelper;
import com.galdarix.uhome.videointercom.ui.HaierAddContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** Registration and sync with the indoor master stand-in over TCP 46759 and multicast 46758. */
@RunWith(RobolectricTestRunner.class)
public class SyncProtocolStackTest {

    /**
     * Every protocol2ui broadcast delivered since setUp, in arrival order; delivery happens when
     * the main looper is idled.
     */
    private final List<Intent> events = new CopyOnWriteArrayList<Intent>();
    private IntercomMasterStandIn master;
    private ServiceController<SyncProtocolStack> service;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(new DhcpInfo());
        // The 12 here is the building that the registration test reads back at byte 54 of the
        // registration message.
        Address address = new Address(5, 12, 2, 5, 3);
        ConfigDBHelper config = new ConfigDBHelper(app);
        config.setAddress(address);
        config.setExt("1");
        config.setMasterIp(IntercomMasterStandIn.HOST);
        // The master is started with the same address that was written to the config, so both
        // sides agree on the room.
        master = IntercomMasterStandIn.start(address);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent);
            }
        }, new IntentFilter("com.uhome.haier.talking.protocol2ui"));
        // Calling startCommand after create brings the service fully up before any broadcast is
        // sent.
        service = Robolectric.buildService(SyncProtocolStack.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() throws Exception {
        // The service is destroyed and the master stopped first, so that the port check below can
        // succeed.
        service.destroy();
        master.stop();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Binding works only once the previous listener on 46759 has closed, and
                // try-with-resources releases the port again at once.
                try (ServerSocket s = new ServerSocket(46759)) {
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    private void await(Callable<Boolean> condition) throws Exception {
        // Makes up to 100 tries 50 ms apart, about five seconds, idling the main looper each time
        // so queued broadcasts are delivered; the final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    private Callable<Boolean> event(final String key) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (Intent intent : events) {
                    if (intent.hasExtra(key)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private void ui2protocol(String key, String value) {
        app.sendBroadcast(new Intent("com.uhome.haier.talking.ui2protocol").putExtra(key, value));
        // Idling runs the app's ui2protocol receiver on the main looper before the helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every frame checked must be command 114; its SynchronizedData type then names the request,
     * for example 51 for registration and 54 for the online report.
     */
    private int syncType(int index) {
        PacketData frame = master.received.get(index);
        assertEquals(114, frame.getCommand());
        return new SynchronizedData(frame.getDatas()).getType();
    }

    @Test
    public void regMasterRegistersAndReportsSuccess() throws Exception {
        ui2protocol("Reg_master", "");
        await(event("Reg_master_succ"));
        assertEquals(51, syncType(0));
        byte[] message = new SynchronizedData(master.received.get(0).getDatas()).getMessages().get(0);
        // The registration message must be 58 bytes long, with 14 and 1 as its first two bytes.
        assertEquals(58, message.length);
        assertEquals(14, message[0]);
        assertEquals(1, message[1]);
        assertEquals(12, message[54]);   // the room address: building low byte
        // the success answer makes the app report itself online (54)
        await(new Callable<Boolean>() {
            public Boolean call() {
                return master.received.size() == 2;
            }
        });
        assertEquals(54, syncType(1));
    }

    @Test
    public void anotherAppsRequestDoesNotReachTheStack() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        app.createPackageContext(other.packageName, 0).sendBroadcast(
                new Intent("com.uhome.haier.talking.ui2protocol").putExtra("GetAlarmMsg", ""));
        ui2protocol("QueryDefenseState", "");
        await(event("DefenseState"));
        // The other package's GetAlarmMsg would produce a type 63 frame; only the stack's own type
        // 115 query arrives, so that broadcast never got through.
        assertEquals(1, master.received.size());
        assertEquals(115, syncType(0));
    }

    @Test
    public void queryDefenseStateAnswersTheMastersState() throws Exception {
        // The master's state is set to 2 so its answer can be told apart from the 3 that the
        // set-defense test reports.
        master.defenseState = 2;
        ui2protocol("QueryDefenseState", "");
        // the set-defense test's stack may still report its own state (3) late: wait for the master's
        await(new Callable<Boolean>() {
            public Boolean call() {
                for (Intent intent : events) {
                    if (intent.getByteExtra("DefenseState", (byte) 0) == 2) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertEquals(115, syncType(0));
    }

    @Test
    public void getAlarmMsgAsksTheMaster() throws Exception {
        ui2protocol("GetAlarmMsg", "");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return master.received.size() == 1;
            }
        });
        assertEquals(63, syncType(0));
    }

    @Test
    public void announcementIsStoredAndReported() throws Exception {
        // The message is 8 zero bytes, then each field as a two-byte length, high byte 0, followed
        // by its GB2312 bytes. Four characters take 8 bytes in GB2312, so each length pair here is
        // 0, 8.
        byte[] title = "停水通知".getBytes("GB2312");
        byte[] content = "明日停水".getBytes("GB2312");
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        message.write(new byte[8]);
        message.write(new byte[] {0, (byte) title.length});
        message.write(title);
        message.write(new byte[] {0, (byte) content.length});
        message.write(content);
        // the service joins the group on its own thread: push until it has heard one
        for (int i = 0; i < 20 && !event("NewAnnouncement").call(); i++) {
            // Type 48 is pushed again on each try, because a push sent before the service has
            // joined the group is not heard.
            master.pushSync(48, message.toByteArray());
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idle();
        }
        await(event("NewAnnouncement"));
        // The announcement must also be stored through the content provider, with its GB2312 title
        // and detail decoded back to the original text.
        Cursor c = app.getContentResolver().query(getNotifyMsg.CONTENT_URI, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("停水通知", c.getString(c.getColumnIndex("TITLE")));
        assertEquals("明日停水", c.getString(c.getColumnIndex("DETAIL")));
        c.close();
    }

    @Test
    public void missingAddressReportsNetworkAnomaly() throws Exception {
        // Clearing the extension leaves no full address, so registration must report a network
        // anomaly without sending anything to the master.
        new ConfigDBHelper(app).setExt("");
        ui2protocol("Reg_master", "");
        await(event("Network_anomaly"));
        assertTrue(master.received.isEmpty());
    }

    @Test
    public void setDefenseGoesToTheGroupAndItsStateIsReported() throws Exception {
        ui2protocol("SetDefense", "0");
        await(event("DefenseState"));
        // Every DefenseState event seen, not just the first, must carry 3 after a SetDefense of 0.
        for (Intent intent : events) {
            if (intent.hasExtra("DefenseState")) {
                assertEquals(3, intent.getByteExtra("DefenseState", (byte) 0));
            }
        }
    }

    @Test
    public void shortMonitorListKeepsTheMonitorsAndTheServer() throws Exception {
        ContentValues monitor = new ContentValues();
        monitor.put("NAME", "单元门口机");
        // SYNC 0 marks this row; it is the one monitor in place when the master's type 91 list
        // arrives.
        monitor.put("SYNC", 0);
        app.getContentResolver().insert(HaierAddContact.CONTENT_URI, monitor);
        // the app's server thread may not listen yet: send until it takes the frame
        final boolean[] sent = {false};
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                try {
                    if (!sent[0]) {
                        // One type 91 list with 10 zero bytes is sent to the app's port as command
                        // 114. The sent flag stops further sends after the first connect succeeds,
                        // and a refused connection just retries on the next poll.
                        master.sendToApp(46759, 114, IntercomMasterStandIn.sync(91, new byte[10]));
                        sent[0] = true;
                    }
                } catch (java.net.ConnectException e) {
                    // not listening yet
                }
                return sent[0];
            }
        });

        // the server still takes the master's answers
        ui2protocol("Reg_master", "");
        await(event("Reg_master_succ"));
        Cursor c = app.getContentResolver().query(Contact.CONTENT_URI, null, null, null, null);
        // Exactly one row must be left in the contact provider after the short list and the
        // registration have both been handled.
        assertEquals(1, c.getCount());
        c.close();
    }
}

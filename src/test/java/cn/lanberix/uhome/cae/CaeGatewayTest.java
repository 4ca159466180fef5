/*
 * Drives gateway work end to end. The tests call CaeProvider through the ContentResolver or call
 * CaeEngine directly, the engine talks to the CAE agent, and results come back as broadcasts or as
 * Messages on a handler. setUp resets dev1 to a disarmed security attribute and registers one
 * receiver, whose intents await picks off by action. request reads the agent's log of raw request
 * bodies, so each command's byte layout can be checked field by field with its Reader. The engine
 * tests use a HandlerThread whose handler copies every Message into a queue, which is polled with
 * a 5 s limit per step.
 */
package cn.lanberix.uhome.cae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.lanberix.uhome.GConst;
import cn.lanberix.uhome.cae.to.DeviceAttribute2;
import cn.lanberix.uhome.cae.to.DeviceCond;
import cn.lanberix.uhome.cae.to.DeviceInfo;
import cn.lanberix.uhome.cae.to.GateWay;
import cn.lanberix.uhome.provider.cae.DeviceAttr;
import cn.lanberix.uhome.provider.cae.SetRptCon;

import com.galdarix.host.CaeAgentStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Gateway jobs through CaeProvider and CaeEngine against the CAE agent stand-in on 127.0.0.1:7080. */
@RunWith(RobolectricTestRunner.class)
public class CaeGatewayTest {

    private CaeAgentStandIn agent;
    private Application app;
    /**
     * Broadcasts collected by the receiver. await removes each one it returns, so two waits for
     * one action need two broadcasts.
     */
    private final List<Intent> broadcasts = new CopyOnWriteArrayList<Intent>();

    @Before
    public void setUp() throws Exception {
        agent = CaeAgentStandIn.start();
        Map<String, String> attrs = new LinkedHashMap<String, String>();
        attrs.put("security", "disarm");
        // Replacing dev1's map on each run resets any value an earlier test wrote through the
        // agent.
        agent.devices.put("dev1", attrs);
        // Drops requests logged by earlier tests, so request sees only this test's traffic.
        agent.received.clear();
        app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter(GConst.ACTION_DEVICEEXE);
        filter.addAction(GConst.ACTION_DEVICESTATUS);
        filter.addAction(GConst.ACTION_PUSH_DEVICESTATUS);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    /**
     * Runs up to 500 rounds of 10 ms, about 5 s. Each round idles the main looper so that
     * broadcasts queued there reach the receiver before the list is searched.
     */
    private Intent await(String action) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : broadcasts) {
                if (intent.getAction().equals(action)) {
                    broadcasts.remove(intent);
                    return intent;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no broadcast " + action);
    }

    /**
     * Each log entry is {command, body}. Entries for other commands are discarded until cmd
     * arrives, and a 5 s gap with nothing logged fails the test.
     */
    private byte[] request(int cmd) throws InterruptedException {
        Object[] req;
        do {
            req = agent.received.poll(5, TimeUnit.SECONDS);
            assertTrue("no request " + cmd, req != null);
        } while ((Integer) req[0] != cmd);
        return (byte[]) req[1];
    }

    @Test
    public void reportConditionIsSentAndChangePushed() throws Exception {
        ContentResolver cr = app.getContentResolver();
        // The selection args name the device and the attribute whose report condition is set.
        cr.update(SetRptCon.CONTENT_URI, null, null, new String[] {"dev1", "security"});
        // The 200-byte body is read as: a skipped 32-byte field, int 1, another skipped 32-byte
        // field, then "dev1", "shangbao" and "security" as 32-byte strings, int 2 and "0". That
        // makes 6 x 32 + 2 x 4 = 200.
        byte[] body = request(24017);
        assertEquals(200, body.length);
        CaeAgentStandIn.Reader r = new CaeAgentStandIn.Reader(body);
        r.s(32);
        assertEquals(1, r.i());
        r.s(32);
        assertEquals("dev1", r.s(32));
        assertEquals("shangbao", r.s(32));
        assertEquals("security", r.s(32));
        assertEquals(2, r.i());
        assertEquals("0", r.s(32));

        // Changing the attribute afterwards makes the agent push the change, which arrives as a
        // DeviceCond list under deviceList.
        cr.update(DeviceAttr.CONTENT_URI, null, null, new String[] {"dev1", "security", "leave"});
        ArrayList<DeviceCond> pushed = await(GConst.ACTION_PUSH_DEVICESTATUS).getParcelableArrayListExtra("deviceList");
        assertEquals("dev1", pushed.get(0).getID());
        assertEquals("security", pushed.get(0).getCondList().get(0).getAttrName());
        assertEquals("leave", pushed.get(0).getCondList().get(0).getAttrValue());
    }

    @Test
    public void deviceOperationThenStatusReadsItBack() throws Exception {
        ContentResolver cr = app.getContentResolver();
        // An attribute write is answered by an ACTION_DEVICEEXE broadcast carrying errno and the
        // written attribute, and it sends a 384-byte 24011 request.
        cr.update(DeviceAttr.CONTENT_URI, null, null, new String[] {"dev1", "security", "home"});
        Intent exe = await(GConst.ACTION_DEVICEEXE);
        assertEquals(0, exe.getIntExtra("errno", -1));
        assertEquals("home", ((DeviceAttribute2) exe.getParcelableExtra("devAttr")).getAttrValue());
        assertEquals(384, request(24011).length);

        // The status query returns no cursor. Its result arrives instead as an ACTION_DEVICESTATUS
        // broadcast holding the value written above.
        assertNull(cr.query(DeviceAttr.CONTENT_URI, null, "dev1", new String[] {"security"}, null));
        Intent status = await(GConst.ACTION_DEVICESTATUS);
        ArrayList<DeviceAttribute2> list = status.getParcelableArrayListExtra("deviceList");
        assertEquals("dev1", list.get(0).getDevid());
        assertEquals("home", list.get(0).getAttrValue());

        // A device unknown to the agent gives a nonzero errno and no devAttr extra.
        cr.update(DeviceAttr.CONTENT_URI, null, null, new String[] {"nodev", "security", "home"});
        exe = await(GConst.ACTION_DEVICEEXE);
        assertTrue(exe.getIntExtra("errno", 0) != 0);
        assertFalse(exe.hasExtra("devAttr"));
    }

    /** The engine reporting to a handler on thread (started here), each Message copied into msgs. */
    private static CaeEngine engine(HandlerThread thread, final LinkedBlockingQueue<Message> msgs) {
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain takes a copy because the looper recycles the original once
                // handleMessage returns.
                msgs.add(Message.obtain(msg));
            }
        };
        // The same handler serves as both the engine's handler and its login handler, so replies
        // from both paths land in msgs.
        CaeEngine engine = CaeEngineFactory.getInstance(handler);
        engine.setLoginHandler(handler);
        return engine;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void loginSequenceReportsToHandler() throws Exception {
        LinkedBlockingQueue<Message> msgs = new LinkedBlockingQueue<Message>();
        HandlerThread thread = new HandlerThread("login");
        CaeEngine engine = engine(thread, msgs);
        // Gate entries are string arrays. The third and fourth values come back as the gateway's
        // IP and name, and the fifth is flipped from "0" to "1" below so the gate reports online.
        agent.gates.clear();
        agent.gates.add(new String[] {"gate1", "1.0", "127.0.0.10", "客厅网关", "0"});
        agent.users.put("admin", "secret");
        // Cleared first, so the later assertion shows that this search set it.
        GConst.pushGateSucceed = false;

        // With the fifth value still "0", the list search answers what 4.
        engine.sendCmd_CMD_SEARCH_GATE_LIST(0, null);
        assertEquals(4, msgs.poll(5, TimeUnit.SECONDS).what);
        agent.gates.get(0)[4] = "1";
        // Clearing the log makes sure the 24001 request found next comes from the IP search. That
        // request must carry a 36-byte body and be answered with what 3.
        agent.received.clear();
        engine.searchGateWayWithIP("127.0.0.10");
        assertEquals(36, request(24001).length);
        Message m = msgs.poll(5, TimeUnit.SECONDS);
        assertEquals(3, m.what);
        assertTrue(((List<GateWay>) m.obj).get(0).isOnline());
        assertTrue(GConst.pushGateSucceed);

        // A wrong password answers what 6 with 3 as obj; the right one answers what 5 with the
        // registered GateWay.
        engine.registerGateWay("gate1", "admin", "wrong", null);
        m = msgs.poll(5, TimeUnit.SECONDS);
        assertEquals(6, m.what);
        assertEquals(3, m.obj);
        engine.registerGateWay("gate1", "admin", "secret", null);
        m = msgs.poll(5, TimeUnit.SECONDS);
        assertEquals(5, m.what);
        assertEquals("127.0.0.10", ((GateWay) m.obj).getGateIP());
        assertEquals("客厅网关", ((GateWay) m.obj).getGateName());

        // The app sid request answers what 7 carrying CaeInfo.APPSID, which the later list
        // commands pass back.
        engine.getAppSid("gate1");
        m = msgs.poll(5, TimeUnit.SECONDS);
        assertEquals(7, m.what);
        assertEquals(CaeInfo.APPSID, m.obj);

        agent.rooms.clear();
        // Rooms come back as what 9, in the order they were put, with names and ids as JSON.
        agent.rooms.put("厨房", 2);
        agent.rooms.put("主卧", 3);
        engine.getRoomList(0, "gate1");
        m = msgs.poll(5, TimeUnit.SECONDS);
        assertEquals(9, m.what);
        assertEquals("[{\"roomName\":\"厨房\",\"roomID\":2}, {\"roomName\":\"主卧\",\"roomID\":3}]", m.obj.toString());

        // a device list over 8 KB is read whole, and the next message stays intact
        agent.devices.clear();
        // Builds 30 devices, two of them named. The check needs names from deviceNames matched to
        // the right ids, and the last device's value must survive the long read.
        for (int i = 0; i < 30; i++) {
            Map<String, String> attrs = new LinkedHashMap<String, String>();
            attrs.put("power", "on" + i);
            agent.devices.put("lamp" + i, attrs);
        }
        agent.deviceNames.put("lamp0", "客厅吊灯");
        agent.deviceNames.put("lamp1", "主卧台灯");
        engine.send_CMD_GET_DEVICE_LIST(CaeInfo.APPSID, "gate1", 0, 0, null);
        m = msgs.poll(5, TimeUnit.SECONDS);
        assertEquals(11, m.what);
        List<DeviceInfo> devices = (List<DeviceInfo>) m.obj;
        assertEquals(agent.devices.size(), devices.size());
        assertEquals("客厅吊灯", devices.get(0).getDevName());
        assertEquals("主卧台灯", devices.get(1).getDevName());
        DeviceInfo last = devices.get(devices.size() - 1);
        assertEquals("lamp29", last.getDevID());
        assertEquals("on29", last.getAttrList().get(0).getAttrItemNameList().get(0));

        // An empty scene list answers what 14; a filled one answers what 13 with the names in
        // order.
        agent.scenes.clear();
        engine.send_CMD_GET_SLIST(CaeInfo.APPSID, 0, "gate1");
        assertEquals(14, msgs.poll(5, TimeUnit.SECONDS).what);
        agent.scenes.add("回家");
        agent.scenes.add("离家模式");
        engine.send_CMD_GET_SLIST(CaeInfo.APPSID, 0, "gate1");
        m = msgs.poll(5, TimeUnit.SECONDS);
        assertEquals(13, m.what);
        assertEquals("[回家, 离家模式]", m.obj.toString());
        // a scene name read from the gateway goes back to it as it was read
        engine.send_CMD_EXE_SCENE(CaeInfo.APPSID, 0, "gate1", ((List<String>) m.obj).get(1));
        // The fourth field of the 24029 body must hold the second scene name exactly as it came
        // back in m.obj.
        CaeAgentStandIn.Reader r = new CaeAgentStandIn.Reader(request(24029));
        r.s(32);
        r.i();
        r.s(32);
        assertEquals("离家模式", r.s(32));
        // Quitting stops this handler thread; each test starts its own.
        thread.quit();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void idListsComeBackAsTheirMessages() throws Exception {
        LinkedBlockingQueue<Message> msgs = new LinkedBlockingQueue<Message>();
        HandlerThread thread = new HandlerThread("lists");
        CaeEngine engine = engine(thread, msgs);

        // The full list answers what 17. Its ids are compared with the agent's own key order
        // rather than a fixed list, so the check follows whatever the agent currently holds.
        engine.send_CMD_GET_ALL_DLIST(CaeInfo.APPSID, "gate1", 0, 0, null);
        Message m = msgs.poll(5, TimeUnit.SECONDS);
        assertEquals(17, m.what);
        List<String> ids = new ArrayList<String>();
        for (DeviceInfo d : (List<DeviceInfo>) m.obj) {
            ids.add(d.getDevID());
        }
        assertEquals(new ArrayList<String>(agent.devices.keySet()), ids);

        // The id list answers what 15 in the same order, so dev1's index from the full list finds
        // it here with the attribute seeded in setUp.
        engine.send_CMD_GET_ID_DLIST(CaeInfo.APPSID, "gate1", 0);
        m = msgs.poll(5, TimeUnit.SECONDS);
        assertEquals(15, m.what);
        DeviceInfo dev1 = ((List<DeviceInfo>) m.obj).get(ids.indexOf("dev1"));
        assertEquals("dev1", dev1.getDevID());
        assertEquals("security", dev1.getAttrList().get(0).getAttrName());
        assertEquals("disarm", dev1.getAttrList().get(0).getAttrValue());
        thread.quit();
    }
}

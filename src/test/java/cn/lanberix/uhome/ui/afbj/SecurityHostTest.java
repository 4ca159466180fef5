package cn.lanberix.uhome.ui.afbj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanberix.uhome.GConst;
import cn.lanberix.uhome.cae.CaeConstants;
import cn.lanberix.uhome.cae.CaeInfo;
import cn.lanberix.uhome.cae.to.DeviceAttribute2;
import cn.lanberix.uhome.cae.to.DeviceCond;
import cn.lanberix.uhome.provider.cae.Device;

import com.galdarix.host.CaeAgentStandIn;
import com.galdarix.uhome.sip.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Wireless security host ("10m000") screens against the CAE agent stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SecurityHostTest {

    private CaeAgentStandIn agent;
    private ContentResolver cr;

    /**
     * Clears requests kept from earlier tests so request counts only see this test. It then sets
     * host1's first security attribute and inserts the matching device row for the current gate.
     */
    @Before
    public void setUp() throws Exception {
        agent = CaeAgentStandIn.start();
        agent.received.clear();
        Map<String, String> attrs = new LinkedHashMap<String, String>();
        // The agent stores the value that the screen shows as "撤防".
        attrs.put(CaeConstants.WIRELESS_SECURITY_ATTR[0][1], CaeConstants.WIRELESS_SECURITY_CTRL[2][0]);
        agent.devices.put("host1", attrs);
        cr = RuntimeEnvironment.getApplication().getContentResolver();
        CaeInfo.CURRENT_GATEID = "gate1";
        ContentValues v = new ContentValues();
        v.put("DEVICE_ID", "host1");
        v.put("NAME", "安防主机");
        v.put("TYPE", "10m000");
        v.put("GATE_ID", "gate1");
        v.put("USE_NUM", 0);
        cr.insert(Device.CONTENT_URI, v);
    }

    /**
     * Polls up to 500 × 10 ms = 5 s. Each round idles the main looper so UI updates posted from
     * other threads can run. The final assert shows the actual text if it never matched.
     */
    private void awaitText(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 500 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, view.getText().toString());
    }

    /**
     * Drains the agent's queue and counts requests whose first element is the given command. Each
     * poll waits up to 500 ms, so the loop ends only after half a second with no request. The
     * counted requests are consumed.
     */
    private int requests(int cmd) throws InterruptedException {
        int n = 0;
        Object[] req;
        while ((req = agent.received.poll(500, TimeUnit.MILLISECONDS)) != null) {
            if ((Integer) req[0] == cmd) {
                n++;
            }
        }
        return n;
    }

    /**
     * Checks that opening the screen sends one 24017 request per security attribute and shows
     * "撤防". The leave button writes the CTRL[0][1] value to host1 and shows "外出布防", and the home
     * button shows "在家布防".
     */
    @Test
    public void hostReportsStateAndSwitchesModes() throws Exception {
        ActivitySecurityHost screen = Robolectric.buildActivity(ActivitySecurityHost.class).setup().get();
        TextView state = (TextView) screen.findViewById(R.id.current_state);
        awaitText(state, "撤防");
        assertEquals(CaeConstants.WIRELESS_SECURITY_ATTR.length, requests(24017));

        screen.findViewById(R.id.leave_btn).performClick();
        awaitText(state, "外出布防");
        assertEquals(CaeConstants.WIRELESS_SECURITY_CTRL[0][1], agent.devices.get("host1").get(CaeConstants.WIRELESS_SECURITY_ATTR[0][1]));
        screen.findViewById(R.id.home_btn).performClick();
        awaitText(state, "在家布防");
    }

    /**
     * Checks that a device status push naming host1 updates the shown state without any button
     * press.
     */
    @Test
    public void aStatusPushFromTheGatewayUpdatesTheState() throws Exception {
        ActivitySecurityHost screen = Robolectric.buildActivity(ActivitySecurityHost.class).setup().get();
        TextView state = (TextView) screen.findViewById(R.id.current_state);
        awaitText(state, "撤防");
        // what CaeEngine broadcasts for a 24025 push: the host armed from elsewhere
        DeviceCond host = new DeviceCond("host1", 1);
        host.setCondList(new ArrayList<DeviceAttribute2>(Arrays.asList(new DeviceAttribute2("host1",
                CaeConstants.WIRELESS_SECURITY_ATTR[0][1], CaeConstants.WIRELESS_SECURITY_CTRL[1][0]))));
        screen.sendBroadcast(new Intent(GConst.ACTION_PUSH_DEVICESTATUS)
                .putParcelableArrayListExtra("deviceList", new ArrayList<DeviceCond>(Arrays.asList(host))));
        awaitText(state, "在家布防");
    }

    /**
     * Checks that after the screen is destroyed, a status push no longer changes its state text.
     * The view object is kept from before destroy and read directly.
     */
    @Test
    public void aClosedHostScreenTakesNoMoreBroadcasts() throws Exception {
        ActivityController<ActivitySecurityHost> controller = Robolectric.buildActivity(ActivitySecurityHost.class).setup();
        TextView state = (TextView) controller.get().findViewById(R.id.current_state);
        awaitText(state, "撤防");
        controller.pause().stop().destroy();
        DeviceCond host = new DeviceCond("host1", 1);
        host.setCondList(new ArrayList<DeviceAttribute2>(Arrays.asList(new DeviceAttribute2("host1",
                CaeConstants.WIRELESS_SECURITY_ATTR[0][1], CaeConstants.WIRELESS_SECURITY_CTRL[1][0]))));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(GConst.ACTION_PUSH_DEVICESTATUS)
                .putParcelableArrayListExtra("deviceList", new ArrayList<DeviceCond>(Arrays.asList(host))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("撤防", state.getText().toString());
    }

    /**
     * Inserts one unread, new lowPower fault for the given device on gate1, the gate set in setUp.
     */
    private void fault(String device) {
        ContentValues v = new ContentValues();
        v.put("GATE_ID", "gate1");
        v.put("DEVICE_ID", device);
        v.put("ALARM_ITEM_NAME", "lowPower");
        v.put("TIME", "2026-01-01 10:00");
        v.put("BE_READ", 0);
        v.put("NEW", 1);
        cr.insert(cn.lanberix.uhome.provider.cae.saveFaultMsg.CONTENT_URI, v);
    }

    /**
     * Counts the listed faults for one device. The provider already limits the list to the current
     * gate.
     */
    private int faults(String device) {
        Cursor c = cr.query(Uri.parse("content://com.uhome.haier.caefunction/getfaultmsg"), null, null, null, null);
        int n = 0;
        while (c.moveToNext()) {
            n += device.equals(c.getString(c.getColumnIndex("DEVICE_ID"))) ? 1 : 0;
        }
        c.close();
        return n;
    }

    /**
     * Deletes the first of three faults in edit mode, then taps the second remaining row. Of the
     * two rows left, only the second must be read ("01"). The tap must act on the row shown at
     * that position after the delete.
     */
    @Test
    public void aRowTappedAfterADeleteMarksItsOwnMessageRead() {
        fault("host1");
        fault("host1");
        fault("host1");
        ActivitySecurityHostAlarm screen = Robolectric.buildActivity(ActivitySecurityHostAlarm.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.alarm_list);
        screen.findViewById(R.id.edit_btn).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.alarm_delete_btn).performClick();
        screen.findViewById(R.id.finish_btn).performClick();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Cursor c = cr.query(Uri.parse("content://com.uhome.haier.caefunction/getfaultmsg"), null, null, null, null);
        StringBuilder read = new StringBuilder();
        while (c.moveToNext()) {
            read.append(c.getInt(c.getColumnIndex("BE_READ")));
        }
        c.close();
        assertEquals("01", read.toString());
    }

    /**
     * Checks that the host alarm screen lists only host1's faults, titled with the device name.
     * Clearing after confirmation deletes only those faults, keeps lamp1's, and shows the empty
     * layout.
     */
    @Test
    public void hostFaultsListedAndClearedForTheHostOnly() {
        fault("host1");
        fault("host1");
        fault("lamp1");
        ActivitySecurityHostAlarm screen = Robolectric.buildActivity(ActivitySecurityHostAlarm.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.alarm_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("安防主机", ((Map<?, ?>) list.getAdapter().getItem(0)).get("title"));

        screen.findViewById(R.id.edit_btn).performClick();
        screen.findViewById(R.id.rubbish_btn).performClick();
        // The clear only runs after the positive button of the confirm dialog; the idle lets its
        // UI update finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, faults("host1"));
        assertEquals(1, faults("lamp1"));
        assertTrue(screen.findViewById(R.id.no_alarm_layout).isShown());
    }

    /**
     * Checks that with no host row in the provider, a status broadcast for another device leaves
     * the state text empty.
     */
    @Test
    public void anotherDevicesStatusIsIgnoredWithoutAHost() {
        cr.delete(Device.CONTENT_URI, "DEVICE_ID = ?", new String[] {"host1"});
        ActivitySecurityHost screen = Robolectric.buildActivity(ActivitySecurityHost.class).setup().get();
        screen.sendBroadcast(new Intent(GConst.ACTION_DEVICESTATUS).putExtra("errno", 0)
                .putParcelableArrayListExtra("deviceList", new ArrayList<DeviceAttribute2>(Arrays.asList(new DeviceAttribute2("lamp1",
                        CaeConstants.WIRELESS_SECURITY_ATTR[0][1], CaeConstants.WIRELESS_SECURITY_CTRL[1][0])))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) screen.findViewById(R.id.current_state)).getText().toString());
    }
}

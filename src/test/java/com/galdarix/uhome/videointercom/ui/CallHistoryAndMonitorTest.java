/*
 * The first test fills the history service with three events and opens the incoming-call screen.
 * It then follows a row to the detail screen and clears the list through the confirm dialog. The
 * second test starts the door monitor screen with a master running and checks the monitor request
 * the screen broadcasts. It then broadcasts the protocol side's answers itself and checks that the
 * video view joins the room's group and receives packets. Both tests idle the main looper after
 * each broadcast or click, so the UI work runs.
 */
package com.galdarix.uhome.videointercom.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.host.IntercomMasterStandIn;
import com.galdarix.uhome.sip.R;
import com.galdarix.uhome.videointercom.config.Address;
import com.galdarix.uhome.videointercom.config.ConfigDBHelper;
import com.lorverex.nct.model.NctHistoryEvent;
import com.lorverex.nct.model.NctHistoryEvent.DirectionType;
import com.lorverex.nct.model.NctHistoryEvent.StatusType;
import com.lorverex.nct.services.impl.NctHistoryService;
import com.lorverex.sip.Engine;
import com.uhome.hr91xx.video.VideoGLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Call history over the Nct stand-in, and the door-station monitor over the master stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryAndMonitorTest {

    @Test
    public void incomingHistoryIsListedAndCleared() {
        NctHistoryService history = NctHistoryService.getInstance();
        // Removes earlier events, so the counts below see only these three.
        history.deleteEvents(history.getEvents());
        history.addEvent(new NctHistoryEvent("sip:05c012b03u0402@10.1.2.5", DirectionType.In, StatusType.Incoming, 1000L, 61000L));
        history.addEvent(new NctHistoryEvent("sip:05c012b03u0501@10.1.2.5", DirectionType.Out, StatusType.Outgoing, 2000L, 3000L));
        history.addEvent(new NctHistoryEvent("sip:05c012b03u0603@10.1.2.5", DirectionType.In, StatusType.Missed, 4000L, 4000L));

        Activity screen = Robolectric.buildActivity(HaierCallRecordInActivity.class).setup().get();
        ListView calls = (ListView) screen.findViewById(R.id.callrecordlist);
        // Only the two In events are listed; the Out call is left out.
        assertEquals(2, calls.getAdapter().getCount());
        // Row 1 must open the event whose address holds 0402, as the detil extra's room value
        // shows.
        shadowOf(calls).performItemClick(1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(HaierContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("402", ((java.util.HashMap<?, ?>) detail.getSerializableExtra("detil")).get("room"));

        screen.findViewById(R.id.deleteall).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Confirming the dialog removes the listed events, and idling lets that work finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<NctHistoryEvent> left = Engine.getInstance().getHistoryService().getEvents();
        // Only the Out event remains when read back through the engine's history service, and the
        // list now shows nothing.
        assertEquals(1, left.size());
        assertEquals(DirectionType.Out, left.get(0).getDirection());
        assertEquals(0, calls.getAdapter().getCount());
    }

    @Test
    public void monitorAsksForTheDoorStationAndPlaysItsVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Address address = new Address(5, 12, 2, 5, 3);
        new ConfigDBHelper(app).setAddress(address);
        // Started before the activity so it can receive the monitor request. The finally block
        // stops it even when an assert fails.
        IntercomMasterStandIn master = IntercomMasterStandIn.start(address);
        try {
            Intent start = new Intent(app, HaierDoorMonitorActivity.class)
                    .putExtra("deviceid", "1").putExtra("name", "单元门口机");
            Activity screen = Robolectric.buildActivity(HaierDoorMonitorActivity.class, start).setup().get();
            assertEquals("单元门口机", ((TextView) screen.findViewById(R.id.callfrom)).getText().toString());
            // The first broadcast the screen sends must be the monitor request carrying {3, 1}.
            Intent apply = shadowOf(app).getBroadcastIntents().get(0);
            assertEquals("com.uhome.haier.talking.ui2protocol", apply.getAction());
            assertArrayEquals(new byte[] {3, 1}, apply.getByteArrayExtra("Apply_Monitor"));

            // The test broadcasts the answer itself, so no protocol service runs here.
            app.sendBroadcast(new Intent("com.uhome.haier.talking.protocol2ui")
                    .putExtra("Monitor_available", new byte[] {1, 0}));
            shadowOf(Looper.getMainLooper()).idle();
            VideoGLView video = (VideoGLView) screen.findViewById(R.id.vv);
            assertEquals("230.12.35.5", video.getIP());
            assertEquals(46756, video.getPort());
            // Video is resent every 50 ms, up to 40 times, until the view counts a packet.
            for (int i = 0; i < 40 && video.getReceivedPackets() == 0; i++) {
                master.sendVideo();
                Thread.sleep(50);
            }
            assertTrue(video.getReceivedPackets() > 0);

            // A reject from the protocol side must make the screen finish.
            app.sendBroadcast(new Intent("com.uhome.haier.talking.protocol2ui").putExtra("Monitor_Reject", new byte[0]));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.isFinishing());
        } finally {
            master.stop();
        }
    }
}

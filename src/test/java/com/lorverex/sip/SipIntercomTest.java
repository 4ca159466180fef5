/*
 * Drives the intercom app's SIP layer end to end under Robolectric. configure() writes an identity
 * and two realm hosts into the configuration service, starts the SIP stack and drains the main
 * looper, and each test then acts through CallSessionManager, CallSessionActivity or
 * ContactManager. The far side of a call is played by calls on the stack object itself
 * (receiveCall, remoteAnswer, remoteReject), and the main looper is idled again so posted state
 * changes reach the activity before anything is asserted. Engine is a singleton shared by every
 * test, so setUp stops and restarts it and tearDown stops it. Outgoing sessions are found by
 * lastSession(), because showOutgoingCall hands no session back.
 */
package com.lorverex.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import cn.lanberix.uhome.provider.contact.AddContact;
import cn.lanberix.uhome.provider.contact.ContactColumns;
import cn.lanberix.uhome.ui.afbj.ActivityBFCF_TabHost;

import com.galdarix.uhome.sip.R;
import com.lorverex.nct.media.NctMediaType;
import com.lorverex.nct.model.NctHistoryEvent;
import com.lorverex.nct.services.INctConfigurationService;
import com.lorverex.nct.sip.NctAVSession;
import com.lorverex.nct.sip.NctInviteSession;
import com.lorverex.nct.sip.NctSipStack;
import com.lorverex.nct.utils.NctConfigurationEntry;
import com.lorverex.sip.ui.CallSessionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** SIP intercom jobs over the Nct stand-in: registration, outgoing and incoming calls, open gate. */
@RunWith(RobolectricTestRunner.class)
public class SipIntercomTest {

    /**
     * Shares its 01c001b01 prefix with the ids the assertions expect, such as 01c001b01u0001 from
     * getMyBuzzer.
     */
    private static final String IMPI = "01c001b01u0402";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Stopping first clears whatever an earlier test left running in the singleton before
        // start builds fresh state.
        Engine.getInstance().stop();
        Engine.getInstance().start();
        // Only create() is driven on the controller, so just the service's onCreate runs and no
        // start command is sent.
        Robolectric.buildService(NativeService.class).create();
    }

    @After
    public void tearDown() {
        Engine.getInstance().stop();
    }

    /**
     * An empty impi leaves the identity blank, which the failure tests use to get an engine that
     * never registers.
     */
    private void configure(String impi) {
        INctConfigurationService config = Engine.getInstance().getConfigurationService();
        config.putString(NctConfigurationEntry.IDENTITY_IMPI, impi, true);
        config.putString(NctConfigurationEntry.IDENTITY_PASSWORD, "pw", true);
        config.putString(NctConfigurationEntry.NETWORK_REALM_UNIT, "10.0.0.2", true);
        config.putString(NctConfigurationEntry.NETWORK_REALM_COMMUNITY, "10.0.0.1", true);
        // The lan scenario is chosen before the stack starts, and the idle after startSipStack
        // lets queued registration callbacks run, so isConnected and the notification list are
        // settled when configure returns.
        Engine.getInstance().getSipService().switchScenario("lan");
        Engine.getInstance().startSipStack(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void registrationPostsAppNotificationOpeningSecurityTabs() {
        configure(IMPI);
        assertTrue(Engine.getInstance().isConnected());
        // The first posted notification is the registration one, and its content PendingIntent is
        // unwrapped to the Intent it would send.
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ActivityBFCF_TabHost.class.getName(), open.getComponent().getClassName());
        assertEquals("reg", open.getStringExtra("notif-type"));

        // Unregistering flips isConnected back to false with no looper idle in between.
        Engine.getInstance().getSipService().unRegister();
        assertFalse(Engine.getInstance().isConnected());
    }

    @Test
    public void registrationWithoutIdentityFails() {
        configure("");
        assertFalse(Engine.getInstance().isConnected());
        // An empty IMPI gives neither a connection nor any notification.
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void outgoingCallToDoorStation() {
        configure(IMPI);
        // With type 1 getMyBuzzer yields 01c001b01u0001, the id that later shows up in the
        // session's remote party URI.
        String buzzer = ContactManager.getMyBuzzer("0001", "01", "0402", "1");
        // showOutgoingCall only starts CallSessionActivity, and the session is looked up once the
        // activity has been set up.
        CallSessionManager.showOutgoingCall(app, NctMediaType.AudioVideo, buzzer, "单元门口机");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CallSessionActivity.ACTION_OUTGOING, started.getStringExtra(CallSessionActivity.INTENT_EXTRA_ACTION));

        ActivityController<CallSessionActivity> controller = Robolectric.buildActivity(CallSessionActivity.class, started).setup();
        NctAVSession session = lastSession();
        assertEquals("sip:01c001b01u0001@10.0.0.2", session.getRemotePartyUri());
        // The microphone stays muted while the call is only ringing out, and it opens once the
        // answer has been processed.
        assertTrue(session.isMicrophoneMute());

        Engine.getInstance().getSipService().getSipStack().remoteAnswer(session);
        // Idling delivers the answer event the stack posted, and only then are mute and speaker
        // state checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session.isMicrophoneMute());
        assertFalse(session.isOutputMute());
        assertTrue(session.isSpeakerOn());

        // Rejecting from the activity ends the call, finishes the activity and logs one history
        // event, whose direction and status the next lines check.
        controller.get().findViewById(R.id.activity_call_session_new_reject).performClick();
        assertTrue(controller.get().isFinishing());
        NctHistoryEvent event = Engine.getInstance().getHistoryService().getEvents().get(0);
        assertEquals(NctHistoryEvent.DirectionType.Out, event.getDirection());
        assertEquals(NctHistoryEvent.StatusType.Outgoing, event.getStatus());
    }

    @Test
    public void outgoingCallWhileUnregisteredShowsDialog() {
        configure("");
        CallSessionManager.showOutgoingCall(app, NctMediaType.AudioVideo, "01c001b01u0001", "单元门口机");
        // When unregistered, the activity puts up the dialog rather than showOutgoingCall, so the
        // dialog exists only after setup.
        Robolectric.buildActivity(CallSessionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("服务器暂时无法连接", shadowOf(dialog).getMessage().toString());
    }

    /**
     * Highest session id seen so far. JUnit makes a new test instance for each test, so it starts
     * at 0 every time.
     */
    private long lastId;

    /**
     * Scans ids lastId+1 through lastId+999 and keeps the highest one with a live session, so with
     * sessions 1 and 2 alive and lastId 0 it ends with lastId 2. If none is found it returns the
     * session for the old lastId again, which may be null.
     */
    private NctAVSession lastSession() {
        for (long id = lastId + 1; id < lastId + 1000; id++) {
            if (NctAVSession.getSession(id) != null) {
                lastId = id;
            }
        }
        return NctAVSession.getSession(lastId);
    }

    @Test
    public void incomingCallAnsweredAndGateOpened() {
        configure(IMPI);
        NctSipStack stack = Engine.getInstance().getSipService().getSipStack();
        // receiveCall makes the stack report an incoming call from the unit's door station, and
        // the idle lets the app react by starting CallSessionActivity.
        NctAVSession call = stack.receiveCall("sip:01c001b01u0001@10.0.0.2", NctMediaType.AudioVideo);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The default of -1 makes a missing session-id extra fail the comparison.
        assertEquals(call.getId(), started.getLongExtra(CallSessionActivity.INTENT_EXTRA_CALL_SESSION_ID, -1));

        CallSessionActivity activity = Robolectric.buildActivity(CallSessionActivity.class, started).setup().get();
        activity.findViewById(R.id.activity_call_session_new_answer).performClick();
        assertEquals(NctInviteSession.InviteState.INCALL, call.getState());

        // Opening the door sends OPEN_GATE_MESSAGE as a SIP message to the caller's URI and then
        // hangs up: the call is TERMINATED, the activity finishes and the id no longer resolves to
        // a session.
        activity.findViewById(R.id.activity_call_session_new_open_door).performClick();
        assertEquals(CallSessionManager.OPEN_GATE_MESSAGE, stack.getMessages("sip:01c001b01u0001@10.0.0.2").get(0));
        assertEquals(NctInviteSession.InviteState.TERMINATED, call.getState());
        assertTrue(activity.isFinishing());
        assertNull(NctAVSession.getSession(call.getId()));
    }

    @Test
    public void refusedCallsShowTheirReason() {
        configure(IMPI);
        // expected[i] is the dialog text for codes[i], so 404, 486 and 403 each have their own
        // message.
        String[] expected = {"您呼叫的用户目前不在线", "您呼叫的用户目前正忙", "网络繁忙，监控失败"};
        short[] codes = {404, 486, 403};
        // Each round starts a new outgoing call, and lastSession advances past the previous
        // round's id, so every rejection reaches the newest session.
        for (int i = 0; i < codes.length; i++) {
            CallSessionManager.showOutgoingCall(app, NctMediaType.AudioVideo, "01c001b01u0001", "单元门口机");
            Robolectric.buildActivity(CallSessionActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            Engine.getInstance().getSipService().getSipStack().remoteReject(lastSession(), codes[i]);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals(expected[i], shadowOf(dialog).getMessage().toString());
        }
    }

    @Test
    public void contactManagerRules() {
        configure(IMPI);
        // The fourth argument picks the form: 1 gives the door-station id ending u0001, and 2
        // gives an id built on u0402 followed by r12t01n0000.
        assertEquals("01c001b01u0001", ContactManager.getMyBuzzer("0001", "01", "0402", "1"));
        assertEquals("01c001b01u0402r12t01n0000", ContactManager.getMyBuzzer("0001", "01", "0402", "2"));
        // The host depends on the id: 01c001b01u0001 resolves to the unit realm host and
        // 02c001b01u0001 to the community realm host, both of which configure wrote.
        assertEquals("sip:01c001b01u0001@10.0.0.2", ContactManager.resolveUriFromUsername("01c001b01u0001"));
        assertEquals("sip:02c001b01u0001@10.0.0.1", ContactManager.resolveUriFromUsername("02c001b01u0001"));
        // getIdDetailInfo splits a URI and getStringIdByDetailInfo rebuilds the bare id from the
        // parts, so the pair round-trips 05c012b03u0402.
        String[] detail = ContactManager.getIdDetailInfo("sip:05c012b03u0402@10.0.0.1");
        assertEquals("05c012b03u0402", ContactManager.getStringIdByDetailInfo(detail));
        // isMyBuzzer accepts the full URI of the unit's door station.
        assertTrue(ContactManager.isMyBuzzer("sip:01c001b01u0001@10.0.0.2"));
    }

    @Test
    public void openDoorRefusedKeepsTheCallAndTellsIt() {
        configure(IMPI);
        NctAVSession call = Engine.getInstance().getSipService().getSipStack()
                .receiveCall("sip:01c001b01u0001@10.0.0.2", NctMediaType.AudioVideo);
        shadowOf(Looper.getMainLooper()).idle();
        CallSessionActivity activity = Robolectric.buildActivity(CallSessionActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.activity_call_session_new_answer).performClick();
        // registration lost: the open command cannot be sent
        Engine.getInstance().getSipService().unRegister();
        // Idling lets the unregister take effect before the open-door click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.activity_call_session_new_open_door).performClick();
        // A failed open command is reported by a toast, and unlike the successful case the call
        // stays INCALL and the activity stays open.
        assertEquals(app.getString(R.string.toast_call_session_activity_open_door_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(NctInviteSession.InviteState.INCALL, call.getState());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void callerNamesComeFromTheContactsOrTheDoorStationNumber() {
        // Needs no registration, since names come only from the contacts provider and the shape of
        // the id.
        ContentValues v = new ContentValues();
        v.put(ContactColumns.STRINGID, "05c012b03u0402");
        v.put(ContactColumns.NAME, "王先生");
        // The row is inserted through AddContact's content URI, keyed by STRINGID, and
        // getNameFromContactDb then maps each string id to a map for that contact.
        app.getContentResolver().insert(AddContact.CONTENT_URI, v);
        HashMap<String, HashMap<String, Object>> contacts = ContactManager.getNameFromContactDb(app);
        // When a contact map is given, its stored name is returned.
        assertEquals("王先生", ContactManager.transformUriToName("sip:05c012b03u0402@10.0.0.1", contacts.get("05c012b03u0402")));
        // With no contact the name is built from the id's digits 05, 012, 03 and 0501, with the
        // place words placed between them.
        assertEquals("05区012栋03单元0501", ContactManager.transformUriToName("sip:05c012b03u0501@10.0.0.1", contacts.get("05c012b03u0501")));
        // Door-station ids get fixed labels even with a null contact map, and u0001 and u0005 give
        // different ones.
        assertEquals("单元门口机", ContactManager.transformUriToName("sip:05c012b03u0001@10.0.0.1", null));
        assertEquals("门口机", ContactManager.transformUriToName("sip:05c012b03u0005@10.0.0.1", null));
    }
}

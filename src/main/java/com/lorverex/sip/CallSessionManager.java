/*
 * Static entry points for SIP calling through the Engine singleton's SIP service. One opens the
 * call screen for an outgoing call, one creates and dials an NctAVSession, and openGate sends a
 * single messaging request to a given SIP URI.
 */
package com.lorverex.sip;

import android.content.Context;
import android.content.Intent;

import com.lorverex.nct.media.NctMediaType;
import com.lorverex.nct.services.INctSipService;
import com.lorverex.nct.sip.NctAVSession;
import com.lorverex.nct.sip.NctMessagingSession;
import com.lorverex.sip.ui.CallSessionActivity;

/**
 * Starts outgoing calls and opens the gate of a door station.
 */
public class CallSessionManager {

	/**
	 * SIP MESSAGE body that asks a door station to open its gate, in the XML form of the other
	 * commands sent to the intercom server.
	 */
	public static final String OPEN_GATE_MESSAGE = "<?xml version=\"1.0\" encoding=\"utf-8\"?><data><head><ver>1.0.0</ver><dev_type>DEV_TYPE_HOME</dev_type><dev_sub_type></dev_sub_type><dev_sn>0</dev_sn><cmd>1039</cmd><id></id><rid></rid></head><body></body></data>";

	public static void showOutgoingCall(Context context, NctMediaType mediaType,
			String number, String displayName) {
		Intent intent = new Intent(context, CallSessionActivity.class);
		// NEW_TASK is set because the context may not be an Activity, and Android requires this
		// flag when such a context starts an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(CallSessionActivity.INTENT_EXTRA_ACTION, CallSessionActivity.ACTION_OUTGOING);
		intent.putExtra(CallSessionActivity.INTENT_EXTRA_CALL_NUMBER, number);
		intent.putExtra(CallSessionActivity.INTENT_EXTRA_DISPLAY_NAME, displayName);
		intent.putExtra(CallSessionActivity.INTENT_EXTRA_MEDIA_TYPE, mediaType);
		context.startActivity(intent);
	}

	public static boolean canMakeCall(String number) {
		return Engine.getInstance().getSipService().isRegistered();
	}

	public static NctAVSession makeCall(String number, NctMediaType mediaType) {
		INctSipService sipService = Engine.getInstance().getSipService();
		NctAVSession session = NctAVSession.createOutgoingSession(sipService.getSipStack(), mediaType);
		// ContactManager turns the dialled username into a SIP URI before the call is placed.
		if (session.makeCall(ContactManager.resolveUriFromUsername(number))) {
			return session;
		}
		// When dialing fails the session is hung up so it is not left open. Callers then get null
		// and must check for it.
		session.hangUpCall();
		return null;
	}

	public static boolean openGate(String sipUri) {
		INctSipService sipService = Engine.getInstance().getSipService();
		if (!sipService.isRegistered()) {
			return false;
		}
		NctMessagingSession session = NctMessagingSession.createOutgoingSession(
				sipService.getSipStack(), sipUri);
		boolean sent = session.sendTextMessage(OPEN_GATE_MESSAGE);
		// The messaging session is deleted right after the send, whatever the result, so every
		// call creates and discards its own session.
		session.delete();
		return sent;
	}
}

package com.lorverex.nct.sip;

import android.content.Intent;

import com.lorverex.nct.NctApplication;
import com.lorverex.nct.events.NctEventArgs;
import com.lorverex.nct.events.NctMessagingEventArgs;
import com.lorverex.nct.media.NctMediaType;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Nct SIP SDK (vendor SDK, not served): the SIP stack. It plays the server and
 * the far ends in-process: MESSAGEs are kept per target URI, and the "remote" methods are what a
 * door station or the server does to a call (raise an incoming call, answer, refuse, hang up).
 */
public class NctSipStack {

    public enum STACK_STATE {
        NONE, STARTED, STOPPED
    }

    private STACK_STATE mState = STACK_STATE.NONE;
    private final Map<String, List<String>> mMessages = new HashMap<String, List<String>>();

    public STACK_STATE getState() {
        return mState;
    }

    public boolean start() {
        mState = STACK_STATE.STARTED;
        return true;
    }

    public boolean stop() {
        mState = STACK_STATE.STOPPED;
        return true;
    }

    synchronized boolean deliver(String toUri, String text) {
        if (mState != STACK_STATE.STARTED) {
            return false;
        }
        List<String> list = mMessages.get(toUri);
        if (list == null) {
            list = new ArrayList<String>();
            mMessages.put(toUri, list);
        }
        list.add(text);
        return true;
    }

    /** The MESSAGE bodies the party at toUri has received. */
    public synchronized List<String> getMessages(String toUri) {
        List<String> list = mMessages.get(toUri);
        return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
    }

    /** Remote side: a MESSAGE from fromUri arrives. */
    public void receiveMessage(String fromUri, String text) {
        Intent intent = new Intent(NctMessagingEventArgs.ACTION_MESSAGING_EVENT);
        intent.putExtra(NctEventArgs.EXTRA_EMBEDDED,
                new NctMessagingEventArgs(fromUri, text.getBytes(Charset.forName("UTF-8"))));
        NctApplication.getContext().sendBroadcast(intent);
    }

    /** Remote side: fromUri calls in. */
    public NctAVSession receiveCall(String fromUri, NctMediaType mediaType) {
        return NctAVSession.incoming(this, fromUri, mediaType);
    }

    /** Remote side: the called party answers. */
    public void remoteAnswer(NctAVSession session) {
        session.connect();
    }

    /** Remote side: the called party or the server refuses with a SIP code (404, 486, ...). */
    public void remoteReject(NctAVSession session, short sipCode) {
        session.refuse(sipCode);
    }

    /** Remote side: the other party hangs up. */
    public void remoteHangUp(NctAVSession session) {
        session.hangUpCall();
    }
}

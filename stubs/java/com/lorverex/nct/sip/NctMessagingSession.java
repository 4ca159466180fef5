package com.lorverex.nct.sip;

/** Stand-in for the Nct SIP SDK (vendor SDK, not served): pager-mode SIP MESSAGE to one URI. */
public class NctMessagingSession {

    private NctSipStack mSipStack;
    private final String mToUri;

    private NctMessagingSession(NctSipStack sipStack, String toUri) {
        mSipStack = sipStack;
        mToUri = toUri;
    }

    public static NctMessagingSession createOutgoingSession(NctSipStack sipStack, String toUri) {
        return new NctMessagingSession(sipStack, toUri);
    }

    public boolean sendTextMessage(String text) {
        return mSipStack != null && mSipStack.deliver(mToUri, text);
    }

    public void delete() {
        mSipStack = null;
    }
}

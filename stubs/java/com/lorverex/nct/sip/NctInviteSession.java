package com.lorverex.nct.sip;

/** Stand-in for the Nct SIP SDK (vendor SDK, not served): a session set up by INVITE. */
public abstract class NctInviteSession {

    public enum InviteState {
        NONE, INCOMING, INPROGRESS, INCALL, TERMINATING, TERMINATED
    }

    private static long sLastId;

    private final long mId;
    protected InviteState mState = InviteState.NONE;
    protected String mRemotePartyUri;

    protected NctInviteSession() {
        synchronized (NctInviteSession.class) {
            mId = ++sLastId;
        }
    }

    public long getId() {
        return mId;
    }

    public InviteState getState() {
        return mState;
    }

    public String getRemotePartyUri() {
        return mRemotePartyUri;
    }
}

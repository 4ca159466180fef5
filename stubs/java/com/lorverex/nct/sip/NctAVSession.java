package com.lorverex.nct.sip;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorverex.nct.NctApplication;
import com.lorverex.nct.events.NctEventArgs;
import com.lorverex.nct.events.NctInviteEventArgs;
import com.lorverex.nct.events.NctInviteEventTypes;
import com.lorverex.nct.media.NctMediaType;
import com.lorverex.nct.model.NctHistoryEvent;
import com.lorverex.nct.services.impl.NctHistoryService;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Nct SIP SDK (vendor SDK, not served): an audio/video call. State changes go
 * out as ACTION_INVITE_EVENT broadcasts; an ended call goes into the history. No media flows:
 * the remote video view is a plain View.
 */
public class NctAVSession extends NctInviteSession {

    private static final Map<Long, NctAVSession> sSessions = new HashMap<Long, NctAVSession>();

    private final NctSipStack mSipStack;
    private final NctMediaType mMediaType;
    private final boolean mOutgoing;
    private long mStartTime = System.currentTimeMillis();
    private boolean mConnected;
    private Context mContext;
    private boolean mSpeakerphoneOn;
    private boolean mMicrophoneMute;
    private boolean mOnMute;
    private boolean mOutputMute;

    private NctAVSession(NctSipStack sipStack, NctMediaType mediaType, boolean outgoing) {
        mSipStack = sipStack;
        mMediaType = mediaType;
        mOutgoing = outgoing;
        synchronized (sSessions) {
            sSessions.put(getId(), this);
        }
    }

    public static NctAVSession createOutgoingSession(NctSipStack sipStack, NctMediaType mediaType) {
        return new NctAVSession(sipStack, mediaType, true);
    }

    static NctAVSession incoming(NctSipStack sipStack, String fromUri, NctMediaType mediaType) {
        NctAVSession session = new NctAVSession(sipStack, mediaType, false);
        session.mRemotePartyUri = fromUri;
        session.mState = InviteState.INCOMING;
        session.raise(NctInviteEventTypes.INCOMING, null);
        return session;
    }

    public static NctAVSession getSession(long id) {
        synchronized (sSessions) {
            return sSessions.get(id);
        }
    }

    public static boolean hasActiveSession() {
        synchronized (sSessions) {
            for (NctAVSession session : sSessions.values()) {
                if (session.mState != InviteState.TERMINATED) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean makeCall(String remoteUri) {
        if (mSipStack == null || mSipStack.getState() != NctSipStack.STACK_STATE.STARTED) {
            return false;
        }
        mRemotePartyUri = remoteUri;
        mState = InviteState.INPROGRESS;
        raise(NctInviteEventTypes.INPROGRESS, null);
        return true;
    }

    public boolean acceptCall() {
        if (mState != InviteState.INCOMING) {
            return false;
        }
        connect();
        return true;
    }

    void connect() {
        mState = InviteState.INCALL;
        mConnected = true;
        mStartTime = System.currentTimeMillis();
        raise(NctInviteEventTypes.CONNECTED, null);
    }

    void refuse(short sipCode) {
        raise(NctInviteEventTypes.SIP_RESPONSE, sipCode);
        end();
    }

    public boolean hangUpCall() {
        if (mState == InviteState.TERMINATED) {
            return false;
        }
        mState = InviteState.TERMINATING;
        end();
        return true;
    }

    private void end() {
        mState = InviteState.TERMINATED;
        synchronized (sSessions) {
            sSessions.remove(getId());
        }
        NctHistoryEvent.StatusType status = mConnected
                ? (mOutgoing ? NctHistoryEvent.StatusType.Outgoing : NctHistoryEvent.StatusType.Incoming)
                : (mOutgoing ? NctHistoryEvent.StatusType.Failed : NctHistoryEvent.StatusType.Missed);
        NctHistoryService.getInstance().addEvent(new NctHistoryEvent(mRemotePartyUri,
                mOutgoing ? NctHistoryEvent.DirectionType.Out : NctHistoryEvent.DirectionType.In,
                status, mStartTime, System.currentTimeMillis()));
        raise(NctInviteEventTypes.TERMINATED, null);
    }

    private void raise(NctInviteEventTypes type, Short sipCode) {
        Intent intent = new Intent(NctInviteEventArgs.ACTION_INVITE_EVENT);
        intent.putExtra(NctEventArgs.EXTRA_EMBEDDED, new NctInviteEventArgs(getId(), type, mMediaType));
        if (sipCode != null) {
            intent.putExtra("sipCode", sipCode.shortValue());
        }
        NctApplication.getContext().sendBroadcast(intent);
    }

    public long getStartTime() {
        return mStartTime;
    }

    public NctMediaType getMediaType() {
        return mMediaType;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public boolean setSpeakerphoneOn(boolean speakerOn) {
        mSpeakerphoneOn = speakerOn;
        return true;
    }

    public boolean isSpeakerOn() {
        return mSpeakerphoneOn;
    }

    public boolean setMicrophoneMute(boolean mute) {
        mMicrophoneMute = mute;
        return true;
    }

    public boolean isMicrophoneMute() {
        return mMicrophoneMute;
    }

    public boolean setOnMute(boolean mute) {
        mOnMute = mute;
        return true;
    }

    public boolean setOutputOnMute(boolean mute) {
        mOutputMute = mute;
        return true;
    }

    public boolean isOutputMute() {
        return mOutputMute;
    }

    /** The remote video view of a video call; null for audio calls. */
    public View startVideoConsumerPreview() {
        if (!NctMediaType.isVideoType(mMediaType)) {
            return null;
        }
        return new View(mContext != null ? mContext : NctApplication.getContext());
    }
}

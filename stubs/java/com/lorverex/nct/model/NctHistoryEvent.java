/*
 * Holds one ended call's party, direction, status, and start and end times, all fixed at
 * construction; only the read flag can change.
 */
package com.lorverex.nct.model;

/** Stand-in for the Nct SIP SDK (vendor SDK, not served): one ended call in the history. */
public class NctHistoryEvent {

    public enum StatusType {
        Outgoing, Incoming, Missed, Failed
    }

    public enum DirectionType {
        In, Out
    }

    private final String mRemoteParty;
    private final DirectionType mDirection;
    private final StatusType mStatus;
    private final long mStartTime;
    private final long mEndTime;
    private boolean mRead;

    public NctHistoryEvent(String remoteParty, DirectionType direction, StatusType status,
            long startTime, long endTime) {
        mRemoteParty = remoteParty;
        mDirection = direction;
        mStatus = status;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public String getRemoteParty() {
        return mRemoteParty;
    }

    public DirectionType getDirection() {
        return mDirection;
    }

    public StatusType getStatus() {
        return mStatus;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public boolean getRead() {
        return mRead;
    }

    public void setRead(boolean read) {
        mRead = read;
    }
}

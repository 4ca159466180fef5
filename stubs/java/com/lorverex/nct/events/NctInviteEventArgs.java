/*
 * Carries a session id, a call event type and a media type; writeToParcel writes them in that
 * order, the enums by name, and CREATOR reads them back the same way.
 */
package com.lorverex.nct.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorverex.nct.media.NctMediaType;

/** Stand-in for the Nct SIP SDK (vendor SDK, not served): a call event of one session. */
public class NctInviteEventArgs extends NctEventArgs {
    public static final String ACTION_INVITE_EVENT = "com.lorverex.nct.events.NctInviteEventArgs.ACTION_INVITE_EVENT";

    private final long mSessionId;
    private final NctInviteEventTypes mType;
    private final NctMediaType mMediaType;

    public NctInviteEventArgs(long sessionId, NctInviteEventTypes type, NctMediaType mediaType) {
        mSessionId = sessionId;
        mType = type;
        mMediaType = mediaType;
    }

    public long getSessionId() {
        return mSessionId;
    }

    public NctInviteEventTypes getEventType() {
        return mType;
    }

    public NctMediaType getMediaType() {
        return mMediaType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mSessionId);
        dest.writeString(mType.name());
        dest.writeString(mMediaType.name());
    }

    public static final Parcelable.Creator<NctInviteEventArgs> CREATOR = new Parcelable.Creator<NctInviteEventArgs>() {
        public NctInviteEventArgs createFromParcel(Parcel in) {
            return new NctInviteEventArgs(in.readLong(), NctInviteEventTypes.valueOf(in.readString()),
                    NctMediaType.valueOf(in.readString()));
        }

        public NctInviteEventArgs[] newArray(int size) {
            return new NctInviteEventArgs[size];
        }
    };
}

/*
 * Carries the remote party and raw payload of one message; CREATOR reads them back in the order
 * writeToParcel writes them.
 */
package com.lorverex.nct.events;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the Nct SIP SDK (vendor SDK, not served): an incoming SIP MESSAGE. */
public class NctMessagingEventArgs extends NctEventArgs {
    public static final String ACTION_MESSAGING_EVENT = "com.lorverex.nct.events.NctMessagingEventArgs.ACTION_MESSAGING_EVENT";

    private final String mRemoteParty;
    private final byte[] mPayload;

    public NctMessagingEventArgs(String remoteParty, byte[] payload) {
        mRemoteParty = remoteParty;
        mPayload = payload;
    }

    public String getRemoteParty() {
        return mRemoteParty;
    }

    public byte[] getPayload() {
        return mPayload;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRemoteParty);
        dest.writeByteArray(mPayload);
    }

    public static final Parcelable.Creator<NctMessagingEventArgs> CREATOR = new Parcelable.Creator<NctMessagingEventArgs>() {
        public NctMessagingEventArgs createFromParcel(Parcel in) {
            return new NctMessagingEventArgs(in.readString(), in.createByteArray());
        }

        public NctMessagingEventArgs[] newArray(int size) {
            return new NctMessagingEventArgs[size];
        }
    };
}

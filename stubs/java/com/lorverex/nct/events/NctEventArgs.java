package com.lorverex.nct.events;

import android.os.Parcelable;

/** Stand-in for the Nct SIP SDK (vendor SDK, not served): base of the event args put in broadcasts. */
public abstract class NctEventArgs implements Parcelable {
    public static final String EXTRA_EMBEDDED = "EXTRA_EMBEDDED";

    @Override
    public int describeContents() {
        return 0;
    }
}

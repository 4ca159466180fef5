/*
 * Carries one registration outcome; writeToParcel stores its enum name, and CREATOR rebuilds it
 * with valueOf.
 */
package com.lorverex.nct.events;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the Nct SIP SDK (vendor SDK, not served): a registration event. */
public class NctRegistrationEventArgs extends NctEventArgs {
    public static final String ACTION_REGISTRATION_EVENT = "com.lorverex.nct.events.NctRegistrationEventArgs.ACTION_REGISTRATION_EVENT";

    private final NctRegistrationEventTypes mType;

    public NctRegistrationEventArgs(NctRegistrationEventTypes type) {
        mType = type;
    }

    public NctRegistrationEventTypes getEventType() {
        return mType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType.name());
    }

    public static final Parcelable.Creator<NctRegistrationEventArgs> CREATOR = new Parcelable.Creator<NctRegistrationEventArgs>() {
        public NctRegistrationEventArgs createFromParcel(Parcel in) {
            return new NctRegistrationEventArgs(NctRegistrationEventTypes.valueOf(in.readString()));
        }

        public NctRegistrationEventArgs[] newArray(int size) {
            return new NctRegistrationEventArgs[size];
        }
    };
}

package com.lorverex.nct.sip;

import com.lorverex.nct.media.NctMediaType;
import com.lorverex.nct.utils.NctPredicate;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Nct SIP SDK (vendor SDK, not served): chat and file-transfer (MSRP) sessions.
 * The app opens none, so the list stays empty.
 */
public class NctMsrpSession {

    private static final List<NctMsrpSession> sSessions = new ArrayList<NctMsrpSession>();

    private NctMediaType mMediaType;

    public NctMediaType getMediaType() {
        return mMediaType;
    }

    public static int getSize(NctPredicate<NctMsrpSession> predicate) {
        int count = 0;
        synchronized (sSessions) {
            for (NctMsrpSession session : sSessions) {
                if (predicate.apply(session)) {
                    count++;
                }
            }
        }
        return count;
    }

    public static boolean hasActiveSession(NctPredicate<NctMsrpSession> predicate) {
        return getSize(predicate) > 0;
    }
}

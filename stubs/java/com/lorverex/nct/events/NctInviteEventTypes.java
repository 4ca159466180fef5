package com.lorverex.nct.events;

/** Stand-in for the Nct SIP SDK (vendor SDK, not served): call (INVITE) events. */
public enum NctInviteEventTypes {
    INCOMING, INPROGRESS, CONNECTED, SIP_RESPONSE, TERMINATED
}

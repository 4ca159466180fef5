package com.lorverex.nct.events;

/** Stand-in for the Nct SIP SDK (vendor SDK, not served): registration outcomes. */
public enum NctRegistrationEventTypes {
    REGISTRATION_OK, REGISTRATION_NOK, UNREGISTRATION_OK, REGISTRATION_TRANSPORTERROR
}

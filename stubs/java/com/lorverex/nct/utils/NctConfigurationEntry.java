package com.lorverex.nct.utils;

/** Stand-in for the Nct SIP SDK (vendor SDK, not served): configuration keys. */
public class NctConfigurationEntry {
    public static final String IDENTITY_IMPI = "IDENTITY_IMPI";
    public static final String IDENTITY_PASSWORD = "IDENTITY_PASSWORD";
    public static final String NETWORK_REALM_UNIT = "NETWORK_REALM_UNIT";
    public static final String NETWORK_REALM_COMMUNITY = "NETWORK_REALM_COMMUNITY";
    public static final String NETWORK_REALM_INTERNET = "NETWORK_REALM_INTERNET";
    public static final String NETWORK_PCSCF_HOST = "NETWORK_PCSCF_HOST";
}

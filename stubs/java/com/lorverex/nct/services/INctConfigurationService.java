package com.lorverex.nct.services;

/** Stand-in for the Nct SIP SDK (vendor SDK, not served): persisted settings. */
public interface INctConfigurationService {
    String getString(String entry, String defaultValue);

    boolean putString(String entry, String value, boolean commit);
}

/*
 * Reads and writes strings in one private preferences file; putString without commit applies the
 * change in the background and reports true.
 */
package com.lorverex.nct.services.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorverex.nct.NctApplication;
import com.lorverex.nct.services.INctConfigurationService;

/** Stand-in for the Nct SIP SDK (vendor SDK, not served): settings kept in SharedPreferences. */
public class NctConfigurationService implements INctConfigurationService {

    private static final String PREFS = "nct_configuration";

    private SharedPreferences prefs() {
        return NctApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String entry, String defaultValue) {
        return prefs().getString(entry, defaultValue);
    }

    @Override
    public boolean putString(String entry, String value, boolean commit) {
        SharedPreferences.Editor editor = prefs().edit().putString(entry, value);
        if (commit) {
            return editor.commit();
        }
        editor.apply();
        return true;
    }
}

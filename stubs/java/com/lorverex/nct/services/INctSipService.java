package com.lorverex.nct.services;

import android.content.Context;

import com.lorverex.nct.sip.NctSipStack;

/** Stand-in for the Nct SIP SDK (vendor SDK, not served): registration and the SIP stack. */
public interface INctSipService {
    boolean register(Context context);

    boolean unRegister();

    boolean isRegistered();

    NctSipStack getSipStack();

    boolean stop();

    void switchScenario(String scenario);

    String getScenario();
}

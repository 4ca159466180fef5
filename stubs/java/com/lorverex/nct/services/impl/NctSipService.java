package com.lorverex.nct.services.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorverex.nct.NctApplication;
import com.lorverex.nct.events.NctEventArgs;
import com.lorverex.nct.events.NctRegistrationEventArgs;
import com.lorverex.nct.events.NctRegistrationEventTypes;
import com.lorverex.nct.services.INctConfigurationService;
import com.lorverex.nct.services.INctSipService;
import com.lorverex.nct.sip.NctSipStack;
import com.lorverex.nct.utils.NctConfigurationEntry;

/**
 * Stand-in for the Nct SIP SDK (vendor SDK, not served): registration against an in-process
 * registrar. It accepts the account when the identity (IMPI), its password and the realm of the
 * current scenario ("internet": the internet realm, else the community realm) are configured,
 * and answers with a registration broadcast. No socket is opened.
 */
public class NctSipService implements INctSipService {

    private final INctConfigurationService mConfigurationService;
    private NctSipStack mSipStack;
    private boolean mRegistered;
    private String mScenario;

    public NctSipService(INctConfigurationService configurationService) {
        mConfigurationService = configurationService;
    }

    @Override
    public synchronized boolean register(Context context) {
        if (mSipStack == null) {
            mSipStack = new NctSipStack();
        }
        if (mSipStack.getState() != NctSipStack.STACK_STATE.STARTED) {
            mSipStack.start();
        }
        String realmEntry = "internet".equals(mScenario) ? NctConfigurationEntry.NETWORK_REALM_INTERNET
                : NctConfigurationEntry.NETWORK_REALM_COMMUNITY;
        mRegistered = !TextUtils.isEmpty(mConfigurationService.getString(NctConfigurationEntry.IDENTITY_IMPI, null))
                && !TextUtils.isEmpty(mConfigurationService.getString(NctConfigurationEntry.IDENTITY_PASSWORD, null))
                && !TextUtils.isEmpty(mConfigurationService.getString(realmEntry, null));
        broadcast(mRegistered ? NctRegistrationEventTypes.REGISTRATION_OK : NctRegistrationEventTypes.REGISTRATION_NOK);
        return mRegistered;
    }

    @Override
    public synchronized boolean unRegister() {
        if (mRegistered) {
            mRegistered = false;
            broadcast(NctRegistrationEventTypes.UNREGISTRATION_OK);
        }
        return true;
    }

    @Override
    public boolean isRegistered() {
        return mRegistered && mSipStack != null && mSipStack.getState() == NctSipStack.STACK_STATE.STARTED;
    }

    @Override
    public NctSipStack getSipStack() {
        return mSipStack;
    }

    @Override
    public synchronized boolean stop() {
        if (mSipStack != null) {
            mSipStack.stop();
        }
        mRegistered = false;
        return true;
    }

    @Override
    public void switchScenario(String scenario) {
        mScenario = scenario;
    }

    @Override
    public String getScenario() {
        return mScenario;
    }

    private void broadcast(NctRegistrationEventTypes type) {
        Intent intent = new Intent(NctRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
        intent.putExtra(NctEventArgs.EXTRA_EMBEDDED, new NctRegistrationEventArgs(type));
        NctApplication.getContext().sendBroadcast(intent);
    }
}

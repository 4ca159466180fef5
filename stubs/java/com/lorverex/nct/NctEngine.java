package com.lorverex.nct;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorverex.nct.services.INctConfigurationService;
import com.lorverex.nct.services.INctHistoryService;
import com.lorverex.nct.services.INctSipService;
import com.lorverex.nct.services.impl.NctConfigurationService;
import com.lorverex.nct.services.impl.NctHistoryService;
import com.lorverex.nct.services.impl.NctSipService;

/**
 * Stand-in for the Nct SIP SDK (vendor SDK, not served): the engine holding the SIP,
 * configuration and history services. start() starts the app's native service. The SIP side
 * plays the server in-process and opens no socket.
 */
public abstract class NctEngine {

    protected static NctEngine sInstance;

    protected boolean mStarted;
    protected NotificationManager mNotificationManager;

    private INctSipService mSipService;
    private INctConfigurationService mConfigurationService;
    private INctHistoryService mHistoryService;

    protected NctEngine() {
        bindContext();
    }

    private void bindContext() {
        Context context = NctApplication.getContext();
        if (context != null) {
            mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    public synchronized boolean start() {
        // The application may have been created again since the engine was: bind to the current one.
        bindContext();
        if (!mStarted) {
            Context context = NctApplication.getContext();
            context.startService(new Intent(context, getNativeServiceClass()));
            mStarted = true;
        }
        return true;
    }

    public synchronized boolean stop() {
        if (mStarted) {
            getSipService().stop();
            Context context = NctApplication.getContext();
            context.stopService(new Intent(context, getNativeServiceClass()));
            mStarted = false;
        }
        return true;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public synchronized INctSipService getSipService() {
        if (mSipService == null) {
            mSipService = new NctSipService(getConfigurationService());
        }
        return mSipService;
    }

    public synchronized INctConfigurationService getConfigurationService() {
        if (mConfigurationService == null) {
            mConfigurationService = new NctConfigurationService();
        }
        return mConfigurationService;
    }

    public synchronized INctHistoryService getHistoryService() {
        if (mHistoryService == null) {
            mHistoryService = NctHistoryService.getInstance();
        }
        return mHistoryService;
    }

    public abstract Class<? extends NctNativeService> getNativeServiceClass();
}

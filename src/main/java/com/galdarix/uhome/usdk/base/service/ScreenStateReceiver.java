/*
 * Broadcast receiver that records the last screen-on or screen-off broadcast, so other code can
 * ask isScreenOn.
 */
package com.galdarix.uhome.usdk.base.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdarix.library.common.logger.uSDKLogger;

/**
 * Keeps whether the screen is on (ACTION_SCREEN_ON / ACTION_SCREEN_OFF).
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    private static final ScreenStateReceiver INSTANCE = new ScreenStateReceiver();

    /**
     * Volatile because onReceive writes it while readers may be on other threads; it stays true
     * until the first screen-off broadcast arrives.
     */
    private volatile boolean screenOn = true;

    public static ScreenStateReceiver getInstance() {
        return INSTANCE;
    }

    public boolean isScreenOn() {
        return screenOn;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            screenOn = true;
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            screenOn = false;
        }
        // Other actions leave the value unchanged but are still logged.
        uSDKLogger.d("screen on: %s", screenOn);
    }
}

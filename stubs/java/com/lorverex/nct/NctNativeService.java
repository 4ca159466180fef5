package com.lorverex.nct;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Nct SIP SDK (vendor SDK, not served): the service NctEngine.start() starts.
 * The app's subclass listens for the stack's broadcasts.
 */
public class NctNativeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Keeps a SIP client registered by polling on a background thread, and pauses registration while
 * no network is connected. onCreate starts the RegistrationThread and registers a connectivity
 * receiver. The receiver sets the volatile enableRegistration flag and stops the SIP stack when
 * neither mobile nor Wi-Fi is connected. Every REGISTRATION_INTERVAL seconds the thread checks
 * that flag and a global one, registers through the engine's SIP service if it is not registered,
 * and starts a stopped stack. onDestroy unregisters the receiver and calls finish, which clears
 * mRegisterStart and interrupts the thread so its loop ends.
 */
package com.lorverex.sip;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import cn.lanberix.uhome.ui.bulbcurtain.GlobalData;

import com.lorverex.nct.services.INctSipService;
import com.lorverex.nct.sip.NctSipStack;

public class RegistrationService extends Service
{
    private static final String TAG = RegistrationService.class.getCanonicalName();
    private RegistrationThread mRegistrationThread;
    /**
     * Loop condition of the registration thread; volatile because finish clears it from another
     * thread while the loop reads it.
     */
    private volatile boolean mRegisterStart = true;
    private boolean requireScenarioDetection = true; 
    /**
     * Written by the connectivity receiver and read by the registration thread, hence volatile.
     */
    private volatile boolean enableRegistration = true; // enabled by default
    private BroadcastReceiver networkStateReceiver;

    @Override
    public void onCreate()
    {
        super.onCreate();
        
        mRegistrationThread = new RegistrationThread();
        mRegistrationThread.start();
        
        networkStateReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();
                NetworkInfo.State wifiState, mobileState;
                ConnectivityManager connectivityManager;

                if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
                {
                    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // devices without a given radio report no network info for it
                    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    wifiState = wifiInfo != null ? wifiInfo.getState() : null;
                    mobileState = mobileInfo != null ? mobileInfo.getState() : null;
                    // Either radio being CONNECTED enables registration. A null state means the
                    // device has no such radio and counts as not connected. Registration is
                    // disabled only when neither radio is connected.
                    if (mobileState != null && NetworkInfo.State.CONNECTED == mobileState)
                    {
                        setEnabled(true);
                    }
                    else if (wifiState != null && NetworkInfo.State.CONNECTED == wifiState)
                    {
                        setEnabled(true);
                    }
                    else
                    {
                        setEnabled(false);
                        // The registration thread starts a stopped stack again on a later pass,
                        // once a network returns and the service is not registered.
                        if (sipService.getSipStack() != null)
                        {
                            sipService.getSipStack().stop();
                        }
                    }
                }
            }
        };
        // Until the first connectivity broadcast arrives, the thread runs with registration
        // enabled by default.
        registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(networkStateReceiver);
        // Without this the registration thread would keep polling after the service is destroyed.
        finish();
    }

    @Override
    public IBinder onBind(Intent arg0)
    {
        // Binding is not supported, so the service is only started.
        return null;
    }
    
    public void setEnabled(boolean isEnabled)
    {
        this.enableRegistration = isEnabled;
    }
    
    public void requireScenarioDetection()
    {
        this.requireScenarioDetection = true;
    }

    public void finish()
    {
        mRegisterStart = false;
        mRegistrationThread.interrupt();
    }
    
    private class RegistrationThread extends Thread
    {
        @Override
        public void run()
        {
            // Registration polling runs at the lowest thread priority.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);

            while (mRegisterStart)
            {
            	 Log.d(TAG, "===== mRegisterStart run=====");
                try
                {
                    // Both the app-wide switch and this service's network flag must be true before
                    // a registration is attempted.
                    if(GlobalData.enableRegistration && enableRegistration)
                    {
                    	Log.d(TAG, "===== enableRegistration=true!=====");
                        if (sipService != null && !sipService.isRegistered())
                        {
                            Log.i(TAG, "Next Registration in " + REGISTRATION_INTERVAL + "s");
                            sipService.register(RegistrationService.this);
                            //make sure SIP stack is available
                            if(sipService.getSipStack() != null 
                                && NctSipStack.STACK_STATE.STOPPED == sipService.getSipStack().getState())
                            {
                                sipService.getSipStack().start();
                            }
                        }
                    }
                    else
                    {
                        Log.d(TAG, "Registration disabled");
                        Intent i = new Intent("NO_AVAILABLE_NETWORK");
                        sendBroadcast(i);
                    }
                    
                    // 60 seconds becomes 60,000 ms. An interrupt during the sleep is caught below
                    // and the loop checks mRegisterStart again. After finish, the loop ends at
                    // once; otherwise the next pass runs early.
                    Thread.sleep(REGISTRATION_INTERVAL * 1000);
                }
                catch (InterruptedException e)
                {
                    Log.d(TAG, "Registration thread is waken before schedule");
                }
            }

            Log.d(TAG, "===== Auto Registration Thread (END) =====");
        }
    }

    /**
     * Field initializers run in declaration order when the service object is built, before
     * onCreate, so mEngine is set before sipService reads it on the next line.
     */
    private Engine mEngine = Engine.getInstance();
    private final INctSipService sipService = mEngine.getSipService();
    public static final String REGISTRATION_ACTION = "com.lorverex.sip.RegistrationService";
    public static final int REGISTRATION_INTERVAL = 60; // seconds

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d(TAG, "===== Auto Registration Service (START) =====");
        // Keeps the superclass's default restart behaviour.
        return super.onStartCommand(intent, flags, startId);
    }
}

/*
 * Shows and hides one shared ACProgressFlower progress dialog that is kept in static state.
 * showProcessDialog remembers the Context it last built a dialog for. closeProcessDialog cancels
 * the dialog and any timer still pending from delayCloseDialog. DelaycloseDialog posts its own
 * three-second close, which is not tracked. The shared Handler is created when the class
 * initializes, so it binds to the Looper of whichever thread first touches ProcessUtil.
 */
package com.galdarix.ubot.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

import cc.cloudist.acplibrary.ACProgressFlower;

public class ProcessUtil
{
    private static Context             context;
    public static  ACProgressFlower acProgressFlower;
    public static  Handler          handler  = new Handler();
    private static Runnable         runnable;

    public static void showProcessDialog( Context context, String str ) {
        // When the context class matches the previous call, a new dialog is built only if the
        // current one is not showing. Example: a second call from the same Activity class while
        // the dialog is visible changes nothing, including its text.
        if (ProcessUtil.context != null && ProcessUtil.context.getClass().equals( context.getClass() )) {
            if (!acProgressFlower.isShowing()) {
                acProgressFlower = new ACProgressFlower.Builder( context )
                        .direction( 100 )
                        .text( str )
                        .themeColor( Color.WHITE )
                        .fadeColor( Color.DKGRAY ).build();
                acProgressFlower.show();

            }
        }
        else {
            // The first call, or a call from a different context class, always builds and shows a
            // new dialog, without cancelling the previous one.
            ProcessUtil.context = context;
            acProgressFlower = new ACProgressFlower.Builder( context )
                    .direction( 100 )
                    .text( str )
                    .themeColor( Color.WHITE )
                    .fadeColor( Color.DKGRAY ).build();
            acProgressFlower.show();
        }
    }

    public static void closeProcessDialog() {
        if (acProgressFlower != null) {
            acProgressFlower.cancel();
        }

        if (runnable != null) {
            // Removing the stored runnable stops a pending delayCloseDialog timer from later
            // cancelling a dialog that was shown after this close.
            handler.removeCallbacks( runnable );
        }
    }

    public static void DelaycloseDialog() {
        // This uses a local Handler rather than the shared one, so closeProcessDialog cannot
        // remove this callback.
        Handler handler = new Handler();
        handler.postDelayed( new Runnable() {
            @Override
            public void run() {
                if (ProcessUtil.acProgressFlower != null && ProcessUtil.acProgressFlower.isShowing()) {
                    ProcessUtil.acProgressFlower.cancel();
                }
            }
        }, 3000 );
    }

    public static void delayCloseDialog( int t ) {
        // Only the latest runnable is stored. An earlier one that is still pending gets
        // overwritten and can no longer be removed.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (ProcessUtil.acProgressFlower != null && ProcessUtil.acProgressFlower.isShowing()) {
                    ProcessUtil.acProgressFlower.cancel();
                }
            }
        };
        // t is in seconds; for example, t = 5 posts the close 5000 ms later.
        handler.postDelayed( runnable, t * 1000 );
    }
}

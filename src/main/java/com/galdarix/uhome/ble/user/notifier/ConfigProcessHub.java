/*
 * Process-wide singleton that passes configuration-progress events to every registered
 * ConfigProcessListener. dispatchConfigProcess wraps the loop in a Runnable handed to post() from
 * BaseNotifier, so listeners do not run on the caller's stack. Listeners can be added but not
 * removed.
 */
package com.galdarix.uhome.ble.user.notifier;

import com.galdarix.uhome.usdk.base.notify.BaseNotifier;

import java.util.ArrayList;

public class ConfigProcessHub extends BaseNotifier {

    private ArrayList<ConfigProcessListener> notifiers = new ArrayList<>();

    private ConfigProcessHub() {
    }

    private static class ConfigProcessHubHolder {

        /**
         * Holder idiom: the hub is created on the first getInstance call, and JVM class
         * initialization makes that creation happen only once.
         */
        private static ConfigProcessHub instance = new ConfigProcessHub();
    }

    public static ConfigProcessHub getInstance() {
        return ConfigProcessHubHolder.instance;
    }

    public void addNotifier(ConfigProcessListener notifier) {
        // Null is ignored. Adding the same listener twice gets it called twice for each event.
        if (notifier != null) {
            this.notifiers.add(notifier);
        }
    }

    public void dispatchConfigProcess(final int sn, final int state, final int error) {

        post(new Runnable() {
            @Override
            public void run() {
                for (ConfigProcessListener notifier : ConfigProcessHub.this.notifiers) {
                    notifier.onConfigProcess(sn, state, error);
                }
            }
        });
    }

}

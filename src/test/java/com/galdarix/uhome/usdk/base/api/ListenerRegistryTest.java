/*
 * Checks that ListenerRegistry.setLogLevel sets the logger level and registers the screen and
 * Bluetooth receivers and the lifecycle observer on the context held by ServiceContext. The
 * context must be set first; a Bluetooth state broadcast then has to reach a listener added with
 * addSystemListener. Shared singletons and the static log level are reset after the test.
 */
package com.galdarix.uhome.usdk.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.service.AppLifecycleObserver;
import com.galdarix.uhome.usdk.base.service.ScreenStateReceiver;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.base.util.BluetoothStateReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * uSDKManager.init pushes the log level through ListenerRegistry.setLogLevel, which registers
 * the lifecycle observer and the screen and Bluetooth receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenerRegistryTest {

    /**
     * Bluetooth states the listener receives, in order.
     */
    private final List<Boolean> states = new ArrayList<>();
    private final BluetoothStateListener listener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean enable) {
            states.add(enable);
        }
    };

    /**
     * Removes the listener and the context from the singletons so later tests start without them.
     */
    @After
    public void tearDown() {
        ListenerRegistry.getInstance().removeSystemListener(listener);
        ServiceContext.getInstance().setContext(null);
    }

    @Test
    public void setLogLevelRegistersReceiversAndBluetoothStateReachesListeners() {
        Application app = RuntimeEnvironment.getApplication();
        // Registration uses this context, so it must be set before setLogLevel.
        ServiceContext.getInstance().setContext(app);
        ListenerRegistry.getInstance().setLogLevel(uSDKLogger.WARNING);
        ListenerRegistry.getInstance().addSystemListener(listener);

        assertEquals(uSDKLogger.WARNING, uSDKLogger.LEVEL);
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver == ScreenStateReceiver.getInstance()));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver == BluetoothStateReceiver.getInstance()));
        // Starting an Activity must flip the lifecycle observer to foreground.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AppLifecycleObserver.getInstance().isForeground());

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // Delivers the broadcast queued on the main looper before checking.
        shadowOf(Looper.getMainLooper()).idle();

        // STATE_OFF arrives as a single false.
        assertEquals("[false]", states.toString());
        ListenerRegistry.getInstance().release();
        // LEVEL is static, so it is set back to DEBUG for other tests.
        uSDKLogger.LEVEL = uSDKLogger.DEBUG;
    }
}

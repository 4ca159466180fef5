/*
 * Starts the sign-in screen with the user centre's static token holder emptied and the
 * scene-server property pointed at a local port where nothing listens. After two seconds of
 * main-looper time, it checks that the screen has started AuthActivity with a data URL carrying
 * the client id and the redirect. The property is set inside the test and cleared in tearDown, so
 * it never outlives the test.
 */
package com.galdarix.ubot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galdarix.user.center.OAuth.AuthActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The ubot user-centre sign-in screen: with no login token it sends the user to the OAuth screen
 * with its client and redirect.
 */
@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest {

    /**
     * Runs after each test so the host.wifilock property set inside the test does not reach other
     * test classes sharing the JVM.
     */
    @After
    public void tearDown() {
        System.clearProperty("host.wifilock");
    }

    @Test
    public void withoutALoginTheUserCentreSignInOpens() throws Exception {
        // the user centre's token holder outlives each test's Application: start signed out
        java.lang.reflect.Field manager = com.galdarix.user.center.service.AccessTokenManager.class.getDeclaredField("manager");
        // The field is not public, so it must be made accessible. Calling set with a null target
        // works only because the field is static, and it signs out every user of the holder.
        manager.setAccessible(true);
        manager.set(null, null);
        // the scene server whose address the screen looks up (nothing listens there)
        System.setProperty("host.wifilock", "127.0.0.1:9");
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // Idling two seconds of fake time lets delayed main-thread work run, so the start of the
        // OAuth screen is recorded before getNextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent auth = shadowOf(login).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
        String url = auth.getDataString();
        // Only the start and end of the URL are checked, so parameters between client_id and
        // redirect_uri can change without failing the test.
        assertTrue(url, url.startsWith("HaierUserCenterSDK://com.galdarix.usercenter.sdk?client_id=YOUR_APP_ID"));
        assertTrue(url, url.endsWith("redirect_uri=haieranzhu://oauth"));
    }
}

/*
 * Checks GetHttpsToken.getAccess against a CommunityServer that only issues tokens for the app key
 * and secret given to serve. serve also points HttpConstant.HTTPSURI at that server's gateway.
 * fetch calls getAccess with a main-looper Handler, as SplashActivity does, and pumps the looper
 * until a message arrives. stored reads the token back from preferences. The tests cover three
 * cases: matching credentials are stored, a refusal or unreachable server stores nothing, and an
 * empty token counts as a failure.
 */
package com.galdarix.intelligent_community.models.getHttpsToken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galdarix.host.CommunityServer;
import com.google.gson.JsonObject;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ConstantUtil;
import community.haier.com.base.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetHttpsTokenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CommunityServer server;

    private void serve(String appKey, String appSecret) throws Exception {
        // The server is built with the only key and secret pair it will accept.
        server = new CommunityServer(appKey, appSecret);
        // HTTPSURI is a static base URL, so every request getAccess makes goes to this server for
        // the rest of the test.
        HttpConstant.HTTPSURI = server.start() + CommunityServer.GATEWAY;
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Calls getAccess as SplashActivity does, with a main-thread Handler; returns what it got. */
    private int fetch() throws Exception {
        // A one-element array lets the anonymous Handler write the result. The value 0 means no
        // message has arrived yet.
        final int[] what = {0};
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                what[0] = msg.what;
            }
        };
        GetHttpsToken.getAccess(app, handler);
        // Waits up to 250 × 20 ms (about 5 s of real time). The looper is idled after each sleep
        // so a message posted from the request's thread is handled.
        for (int i = 0; i < 250 && what[0] == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return what[0];
    }

    private String stored() {
        return PreferencesUtils.getStringFile(app, ConstantUtil.NET_FILE, ConstantUtil.NET_TOKEN);
    }

    @Test
    public void tokenForTheAppKeyIsStored() throws Exception {
        serve(ConstantUtil.APP_ID, ConstantUtil.APP_KEY);
        assertEquals(GetHttpsToken.SUCCESS, fetch());
        // issued confirms that the stored string is one of the tokens this server handed out, not
        // just any non-empty value.
        assertTrue(server.issued(stored()));
        // The first recorded call is the token request. Its JSON body must carry the configured ID
        // as app_key and the configured key as app_secret.
        JsonObject sent = server.received.get(0).json();
        assertEquals(ConstantUtil.APP_ID, sent.get("app_key").getAsString());
        assertEquals(ConstantUtil.APP_KEY, sent.get("app_secret").getAsString());
    }

    @Test
    public void refusedOrUnreachableStoresNothing() throws Exception {
        serve("another-app", "another-secret");
        assertEquals(GetHttpsToken.FAIL, fetch());
        // When nothing is stored, getStringFile returns "".
        assertEquals("", stored());
        // With the server stopped, the request cannot connect, which covers the unreachable case.
        server.stop();
        assertEquals(GetHttpsToken.FAIL, fetch());
        assertEquals("", stored());
        // The server is started again so the @After stop acts on a running server.
        server.start();
    }

    @Test
    public void emptyTokenIsAFailure() throws Exception {
        serve(ConstantUtil.APP_ID, ConstantUtil.APP_KEY);
        // Replaces the token route's handler with one whose data holds an empty token.
        server.on(CommunityServer.GATEWAY + "app/token.json", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("token", "");
            return CommunityServer.data(data);
        });
        assertEquals(GetHttpsToken.FAIL, fetch());
        assertEquals("", stored());
    }
}

/*
 * Tests the user-center SDK end to end. setUpSdk points the SDK at a local CommunityServer through
 * the host.community system property, resets the AccessTokenManager singleton by reflection,
 * initialises the SDK and attaches an AccountServer whose maps the tests seed. signIn drives
 * authorize through the WebView in AuthActivity, and handle turns the resulting redirect intent
 * into a SendAuth.Resp. The tests then exchange codes for tokens, refresh them, fetch user info,
 * log out and restore tokens from shared preferences. Callbacks store into AtomicReferences that
 * await polls, and the server's received list records each request's path and parameters.
 */
package com.galdarix.user.center.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.galdarix.host.AccountServer;
import com.galdarix.host.CommunityServer;
import com.galdarix.user.center.OAuth.AuthActivity;
import com.galdarix.user.center.UserCenterConfig;
import com.galdarix.user.center.model.AccessToken;
import com.galdarix.user.center.model.BaseError;
import com.galdarix.user.center.model.modelbase.SendAuth;
import com.galdarix.user.center.openapi.handler.BaseCallHandler;
import com.galdarix.user.center.openapi.handler.ClientTokenCallHandler;
import com.galdarix.user.center.openapi.handler.UserInfoCallHandler;
import com.galdarix.user.center.service.AccessTokenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UserCenterApiTest {

    private CommunityServer server;
    private AccountServer account;

    /** Stand-in servers, and the SDK set up as the ubot login screen does. */
    public static AccountServer setUpSdk(CommunityServer server) throws Exception {
        // Starting the server yields its base address, which the host.community property carries
        // for the whole test; tearDown clears it.
        System.setProperty("host.community", server.start());
        // Setting the private static field manager to null discards any instance an earlier test
        // left, so tokens stored by one test cannot make another start out logged in.
        Field manager = AccessTokenManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        UserCenterApi.initUserCenter(RuntimeEnvironment.getApplication(), "uc-client", "uc-secret", "usdk-client", "app-1", "sign-1");
        // These domains are set on the config, yet signIn asserts that the sign-in page loads from
        // server.base().
        UserCenterConfig.getInstance().setOauthDomain("https://account.example");
        UserCenterConfig.getInstance().setDomain("https://account-api.example");
        UserCenterConfig.getInstance().setMasterScheme("HaierUserCenterSDK://com.galdarix.usercenter.sdk");
        UserCenterConfig.getInstance().setRediredct_url("haieranzhu://oauth");
        // The AccountServer gets the same client id and secret passed to initUserCenter, and it is
        // returned so tests can seed and inspect its maps.
        return new AccountServer("uc-client", "uc-secret").serveOn(server);
    }

    /**
     * Polls up to 250 times at 20 ms, about five seconds, idling the main looper each round so
     * callbacks posted there run. The final assertion makes a timeout fail the test instead of
     * returning quietly. It is public and static so AccountScreensTest can reuse it.
     */
    public static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void setUp() throws Exception {
        server = new CommunityServer(null, null);
        account = setUpSdk(server);
        account.accounts.put("13912345678", "secret1");
    }

    @After
    public void tearDown() {
        System.clearProperty("host.community");
        server.stop();
    }

    /** The sign-in screen of authorize, as the page redirects or the user backs out. */
    private Intent signIn(String redirect) {
        // A plain activity acts as the caller, so the intent that authorize starts can be read
        // back from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UserCenterApi.authorize(caller);
        Intent open = shadowOf(caller).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), open.getComponent().getClassName());
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, open).setup().get();
        WebView page = (WebView) ((android.view.ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.base() + "/oauth/authorize?"));
        // A null redirect backs out of the screen; otherwise the URL goes to the WebViewClient,
        // which must report it as handled. In both cases the auth screen must finish, and the
        // intent it starts carries the outcome to the caller.
        if (redirect == null) {
            auth.onBackPressed();
        } else {
            assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect));
        }
        assertTrue(auth.isFinishing());
        return shadowOf(auth).getNextStartedActivity();
    }

    private static SendAuth.Resp handle(Intent redirect) {
        AtomicReference<SendAuth.Resp> resp = new AtomicReference<>();
        // The response is read right after the call, so this relies on handlerIntent invoking the
        // callback before it returns; otherwise handle would return null.
        UserCenterApi.handlerIntent(redirect, resp::set);
        return resp.get();
    }

    @Test
    public void signInWithCodeGivesLoginTokenUserInfoAndLogout() throws Exception {
        // authCodes maps a code to the phone whose account it signs in. code-7 reaches the SDK
        // through the redirect URL below.
        account.authCodes.put("code-7", "13912345678");
        Intent redirect = signIn("haieranzhu://oauth?code=code-7");
        assertEquals(Intent.ACTION_VIEW, redirect.getAction());
        SendAuth.Resp resp = handle(redirect);
        // An error code of 0 marks success, and the response's code is then exchanged for tokens.
        assertEquals(0, resp.getErrorCode());

        AtomicReference<AccessToken> token = new AtomicReference<>();
        UserCenterApi.getAccessToken(resp.getCode(), new ClientTokenCallHandler() {
            @Override
            public void onSuccess(AccessToken t) {
                token.set(t);
            }

            @Override
            public void onFailed(BaseError error) {
            }
        });
        await(() -> token.get() != null);
        assertTrue(UserCenterApi.isLogin());
        assertEquals(token.get().getRefresh_token(), UserCenterApi.getLoginToken().getRefresh_token());
        // Index 0 is the first request the server received, so the token exchange must be this
        // test's first server call. It must carry the uhome client id given to initUserCenter.
        assertEquals("/oauth/token", server.received.get(0).path);
        assertEquals("usdk-client", server.received.get(0).param("uhome_client_id"));

        AtomicReference<String> info = new AtomicReference<>();
        UserCenterApi.getUserInfo(new UserInfoCallHandler() {
            @Override
            public void onSuccess(String userInfo) {
                info.set(userInfo);
            }

            @Override
            public void onFailed(BaseError error) {
            }
        });
        await(() -> info.get() != null);
        // The user info is the JSON of the account that code-7 maps to.
        assertTrue(info.get().contains("\"phone_number\":\"13912345678\""));

        AtomicReference<Object> out = new AtomicReference<>();
        UserCenterApi.logout(RuntimeEnvironment.getApplication(), new BaseCallHandler() {
            @Override
            public void complete(Boolean success, Object data, BaseError error) {
                // Success stores the data and failure stores the error string, so the await below
                // ends either way, and the assertion tells the two apart.
                out.set(success ? data : error.getError());
            }
        });
        await(() -> out.get() != null);
        assertEquals(Boolean.TRUE, out.get());
        // The last recorded request is the logout, which must carry the uhome access token of the
        // login.
        assertEquals(token.get().getUhome_access_token(),
                server.received.get(server.received.size() - 1).param("uhome_token"));
    }

    @Test
    public void refreshReplacesTheLoginTokenAndAUsedCodeFails() throws Exception {
        account.authCodes.put("code-8", "13912345678");
        AtomicReference<Object> first = new AtomicReference<>();
        AtomicReference<Object> again = new AtomicReference<>();
        UserCenterApi.getAccessToken("code-8", handler(first));
        await(() -> first.get() != null);
        // Reusing code-8 makes the server reject it, so the shared handler stores the error string
        // invalid_grant instead of a token.
        UserCenterApi.getAccessToken("code-8", handler(again));
        await(() -> again.get() != null);
        assertEquals("invalid_grant", again.get());
        assertTrue(UserCenterApi.isLogin()); // a failed exchange keeps the login token

        AtomicReference<Object> refreshed = new AtomicReference<>();
        // The refresh uses the current login token's refresh token. The new access token must
        // differ from the first one and become the login token.
        UserCenterApi.refreshAccessToken(UserCenterApi.getLoginToken().getRefresh_token(), handler(refreshed));
        await(() -> refreshed.get() != null);
        AccessToken now = (AccessToken) refreshed.get();
        assertNotEquals(((AccessToken) first.get()).getAccess_token(), now.getAccess_token());
        assertEquals(now.getRefresh_token(), UserCenterApi.getLoginToken().getRefresh_token());
    }

    /**
     * Success puts the token and failure puts the error string into the same reference, so await
     * can wait on either outcome and callers tell them apart by type.
     */
    private static ClientTokenCallHandler handler(AtomicReference<Object> into) {
        return new ClientTokenCallHandler() {
            @Override
            public void onSuccess(AccessToken token) {
                into.set(token);
            }

            @Override
            public void onFailed(BaseError error) {
                into.set(error.getError());
            }
        };
    }

    @Test
    public void backOnTheSignInScreenReportsCancelled() {
        // Passing null takes the back-press path, so no redirect code is ever produced.
        SendAuth.Resp resp = handle(signIn(null));
        assertNotEquals(0, resp.getErrorCode());
        assertEquals("User authorization failed (user_cancelled)", resp.getErrorMsg());
    }

    @Test
    public void loginAndClientTokensAreKeptApartAndExpire() throws Exception {
        account.authCodes.put("code-9", "13912345678");
        AtomicReference<Object> login = new AtomicReference<>();
        UserCenterApi.getAccessToken("code-9", handler(login));
        await(() -> login.get() != null);
        AtomicReference<Object> client = new AtomicReference<>();
        // The client token is fetched separately after the login token, so the checks below can
        // see whether one overwrote the other.
        AccessTokenManager.getInstance().clientAccessToken(handler(client));
        await(() -> client.get() != null);

        // restored from the prefs file: each token under its own key
        AccessTokenManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Each token is restored under its own key, and each authorization header is "Bearer "
        // followed by that token's access token.
        assertEquals("Bearer " + ((AccessToken) login.get()).getAccess_token(), AccessTokenManager.getInstance().LoginAuthorization());
        assertEquals("Bearer " + ((AccessToken) client.get()).getAccess_token(), AccessTokenManager.getInstance().ClientAuthorization());
        assertEquals(((AccessToken) login.get()).getRefresh_token(), UserCenterApi.getLoginToken().getRefresh_token());

        // Writing expires_in 0 under the login key makes the restored login token expired, so
        // isLogin turns false and LoginAuthorization returns null. commit writes synchronously, so
        // the init that follows reads the new value.
        RuntimeEnvironment.getApplication().getSharedPreferences("accessToken", Context.MODE_PRIVATE).edit()
                .putString("login", "{\"access_token\":\"a\",\"token_type\":\"Bearer\",\"expires_in\":0}").commit();
        AccessTokenManager.getInstance().init(RuntimeEnvironment.getApplication());
        assertFalse(UserCenterApi.isLogin());
        assertEquals(null, AccessTokenManager.getInstance().LoginAuthorization());

        // After logout, no login token is left to return.
        AccessTokenManager.getInstance().logout();
        assertEquals(null, UserCenterApi.getLoginToken());
    }
}

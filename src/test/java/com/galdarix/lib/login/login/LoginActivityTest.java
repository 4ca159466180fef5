/*
 * Drives the login screen under Robolectric against a CommunityServer and AccountServer that setUp
 * starts afresh for each test, and checks what a password or SMS login stores in UserInfoUtil and
 * the used-phone preference, what a wrong password leaves untouched, and how used phones are
 * listed. setUp points the static HttpConstant URLs at the started server before any activity is
 * built, so every request the screens make is recorded in server.received, and tests inspect those
 * requests by index or by path. Answers arrive off the main thread, so tests wait through await,
 * which polls a condition while draining the main looper; open, type and click share the one
 * activity field.
 */
package com.galdarix.lib.login.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.host.AccountServer;
import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.models.choosecommunity.activity.HouseChangeActivity;
import com.galdarix.lib.login.R;
import com.galdarix.lib.login.login.presenter.UserPresenterImpl;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.google.gson.JsonObject;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ConstantUtil;
import community.haier.com.base.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CommunityServer server;
    private AccountServer account;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        LoginRoutes.start(app);
        // The flag is static and outlives a test, so it is cleared here; otherwise an earlier
        // successful login would satisfy the assertion in passwordLoginStoresTheUserAndCloses on
        // its own.
        com.galdarix.intelligent_community.utils.LoginUtil.isLoginSuccess = false;
        server = new CommunityServer(ConstantUtil.APP_ID, ConstantUtil.APP_KEY);
        String base = server.start();
        account = new AccountServer(HttpConstant.CLIENTID, HttpConstant.CLIENTSECRET).serveOn(server);
        // Both URLs are static and are set before open() builds the activity, so the screen's
        // requests reach this test's server and not one from an earlier test.
        HttpConstant.PRODUCTURL = base + "/";
        HttpConstant.ANZHUSERVER = base + CommunityServer.BUSINESS;
        // The only registered account; the tests type this phone with "secret1" to succeed and
        // with "wrong" to be refused.
        account.accounts.put("13912345678", "secret1");
    }

    @After
    public void stop() {
        // Stopping after each test means the next setUp starts a new server, whose received list
        // begins empty.
        server.stop();
    }

    /**
     * Polls up to 250 times, sleeping 20 ms and then running posted main-thread work each time, so
     * about 5 seconds at most; the final assertTrue fails the test if the condition never held.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void open() {
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked at once.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = c.get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs whatever the click posted to the main thread before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passwordLoginStoresTheUserAndCloses() throws Exception {
        // Two phones are already stored and the login uses the second; the assertion further down
        // shows the list comes back unchanged, so a known phone is not added again.
        PreferencesUtils.putString(app, ConstantUtil.USEDPHONE_FILE, ConstantUtil.USED_PHONE, "13900000001,13912345678");
        JsonObject stored = new JsonObject();
        stored.addProperty("mobile", "13912345678");
        stored.addProperty("user_id", "77");
        // With an empty community id from the server, the id set just below is expected to survive
        // the login.
        stored.addProperty("community_id", "");
        stored.addProperty("nick_name", "Li");
        server.table("users").add(stored);
        UserInfoUtil.setCommunity_id("c9");
        open();
        type(R.id.login_phone, "13912345678");
        type(R.id.password, "secret1");
        click(R.id.login_btn);
        await(() -> activity.isFinishing());

        assertEquals("77", UserInfoUtil.getUser_id());
        assertEquals("Li", UserInfoUtil.getNick_name());
        assertEquals("c9", UserInfoUtil.getCommunity_id()); // empty community keeps the stored one
        assertTrue(UserInfoUtil.isLogin());
        assertTrue(com.galdarix.intelligent_community.utils.LoginUtil.isLoginSuccess);
        assertEquals("13900000001,13912345678",
                PreferencesUtils.getStringFile(app, ConstantUtil.USEDPHONE_FILE, ConstantUtil.USED_PHONE));
        // Index 1 is expected to be the token request, so the order of the first requests the
        // login sends is part of what this test fixes.
        CommunityServer.Call token = server.received.get(1);
        assertEquals("/oauth/token", token.path);
        assertEquals("basic_password", token.param("connection"));
        assertEquals(com.galdarix.ubot.BaseApplication.getUsdkUtil().mOpenApiManager.getClientId(), token.param("uhome_client_id"));
    }

    @Test
    public void aNewUsersHousesAreAskedForWithItsCommunityId() throws Exception {
        open();
        type(R.id.login_phone, "13912345678");
        type(R.id.password, "secret1");
        click(R.id.login_btn);
        await(() -> activity.isFinishing());
        // the community server's first login gave the user an id, which the house screens read as a number
        Robolectric.buildActivity(HouseChangeActivity.class).setup();
        // A one-element array lets the lambda below record the call it finds.
        final CommunityServer.Call[] houses = new CommunityServer.Call[1];
        await(() -> {
            // The loop walks an array copy of the list and keeps the last matching call it sees.
            for (CommunityServer.Call call : server.received.toArray(new CommunityServer.Call[0])) {
                if (call.path.endsWith("userInfo/myAddress.json")) {
                    houses[0] = call;
                }
            }
            return houses[0] != null;
        });
        assertEquals(UserInfoUtil.getUser_id(), houses[0].param("userId"));
    }

    @Test
    public void wrongPasswordShowsTheDialogAndStoresNothing() throws Exception {
        open();
        type(R.id.login_phone, "13912345678");
        type(R.id.password, "wrong");
        click(R.id.login_btn);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(activity.isFinishing());
        assertFalse(UserInfoUtil.isLogin());
        // An empty string back from the preference means no phone was recorded after the refused
        // login.
        assertEquals("", PreferencesUtils.getStringFile(app, ConstantUtil.USEDPHONE_FILE, ConstantUtil.USED_PHONE));

        // empty fields: a toast and no request
        int calls = server.received.size();
        // Only the password is cleared, leaving the phone typed, and the unchanged request count
        // shows the button sends nothing.
        type(R.id.password, "");
        click(R.id.login_btn);
        assertEquals(calls, server.received.size());
    }

    @Test
    public void smsLoginWithTheIssuedCode() throws Exception {
        open();
        // Switches the screen to the SMS-code form before its phone field and code button are
        // used.
        click(R.id.login_quick_login);
        type(R.id.login_quick_phone, "13912345678");
        click(R.id.login_quick_getcode);
        // The account server keeps each code it issues keyed by phone, which is how the test
        // learns the code to type.
        await(() -> account.smsCodes.containsKey("13912345678"));
        assertEquals("login", server.received.get(1).param("scenario"));
        TextView getCode = activity.findViewById(R.id.login_quick_getcode);
        // Right after sending, the button shows a countdown beginning with 59 and cannot be
        // pressed again.
        assertTrue(getCode.getText().toString().startsWith("59"));
        assertFalse(getCode.isClickable());

        type(R.id.code, account.smsCodes.get("13912345678"));
        click(R.id.login_btn);
        await(() -> activity.isFinishing());
        assertEquals("13912345678", UserInfoUtil.getMobile());
        // No used phones were stored before, so the list holds just this phone.
        assertEquals("13912345678",
                PreferencesUtils.getStringFile(app, ConstantUtil.USEDPHONE_FILE, ConstantUtil.USED_PHONE));
    }

    @Test
    public void thirdRefreshThatReachesNoServerIsReportedAsFailed() throws Exception {
        final String[] failed = new String[1];
        // Nothing listens on port 1 of the loopback address, so the refresh request fails and the
        // view callback records the key it reports.
        new UserPresenterImpl(app, (key, msg) -> failed[0] = key).refreshThirdLogin("http://127.0.0.1:1/",
                HttpConstant.CLIENTID, HttpConstant.CLIENTSECRET, "refresh_token", "r1", "wechat", "o1", "a1", "",
                "type_uhome_common_token", "c1", ConstantUtil.APP_ID, "s1");
        await(() -> failed[0] != null);
        assertEquals("thirdRefresh", failed[0]);
    }

    @Test
    public void usedPhonesAreListedNewestFirst() {
        // Phones are stored oldest first; the screen fills the phone field with the last one and
        // lists them newest first.
        PreferencesUtils.putString(app, ConstantUtil.USEDPHONE_FILE, ConstantUtil.USED_PHONE, "13900000001,13900000002");
        open();
        assertEquals("13900000002", ((EditText) activity.findViewById(R.id.login_phone)).getText().toString());
        click(R.id.login_used_phone);
        // The list is read from the popup window the used-phone button opened.
        android.widget.ListView list = (android.widget.ListView) shadowOf(app).getLatestPopupWindow()
                .getContentView().findViewById(R.id.phone_popwind_listView);
        assertNotNull(list);
        assertEquals("13900000002", list.getAdapter().getItem(0));
        assertEquals("13900000001", list.getAdapter().getItem(1));
    }
}

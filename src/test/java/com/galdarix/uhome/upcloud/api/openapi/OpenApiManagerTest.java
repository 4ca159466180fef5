/*
 * Drives OpenApiManager against a local OpenApiCloudServer started fresh for every test, then
 * checks both what the manager sent (method, body, headers, query string, as recorded by the
 * server) and what came back through the callback, either a response bean or an UpCloudException
 * carrying the cloud's code. Every call is asynchronous, so each one gets its own Result, which
 * pumps the Robolectric main looper until an outcome arrives. Tests that need a signed-in user go
 * through login, which leaves the access token inside the manager for the calls that follow. The
 * host.openapi system property points a newly built manager at another host, and tearDown clears
 * it so it never reaches the next test.
 */
package com.galdarix.uhome.upcloud.api.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdarix.host.OpenApiCloudServer;
import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.userinterface.UserProfile;
import com.galdarix.uhome.upcloud.api.openapi.bean.origin.deviceinterface.Device;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface.QueryInstantWeatherBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface.BindDevicesBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface.DownloadUserDevicesBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface.QueryDeviceInfoBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface.RenameDeviceBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.deviceinterface.UnbindDevicesBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.ifttt.ActiveSceneBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.ifttt.ChangeHomeSceneRecipeBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.ifttt.QueryHomeSceneBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.ifttt.QueryHomeSceneListBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.ChangeUserProfileBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.QueryUserInfoBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.RegisterBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UVCSBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UserLoginBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UserLogoutBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.abilityinterface.QueryInstantWeatherBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface.DownloadUserDevicesBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface.QueryDeviceInfoBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface.RenameDeviceBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface.UnbindDevicesBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.ifttt.ActiveSceneBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.ifttt.QueryHomeSceneBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.ifttt.QueryHomeSceneListBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.QueryUserInfoBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UVCSBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UserLoginBeanResp;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UserNewLoginToTokenBeanResp;
import com.galdarix.uhome.upcloud.callback.UpCloudResponseCallback;
import com.galdarix.uhome.upcloud.config.UpCloudConfig;
import com.galdarix.uhome.upcloud.enums.CloudEnvType;
import com.galdarix.uhome.upcloud.exception.UpCloudException;
import com.galdarix.uhome.upcloud.exception.UpCloudParameterException;
import com.galdarix.uhome.upcloud.protocol.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OpenApiManagerTest {

    /**
     * Started in setUp and stopped in tearDown, so every test begins with no recorded requests and
     * no registered users.
     */
    private OpenApiCloudServer cloud;
    /**
     * Built with client id "client01" and given the same id again through setClientId; the
     * clientId header and the sign are both checked against that value.
     */
    private OpenApiManager api;

    /** Records the callback's outcome; get() lets the main looper run until it arrives. */
    static class Result<T extends BaseResponse> implements UpCloudResponseCallback<T> {
        /**
         * The callback writes these fields and get() polls them, possibly from different threads,
         * so volatile makes each write visible to the next check of the loop.
         */
        volatile T ok;
        volatile Throwable error;

        public void onSuccess(T resp) {
            ok = resp;
        }

        public void onFailure(Throwable t) {
            error = t;
        }

        Result<T> get() throws InterruptedException {
            // The wait is bounded at 1000 rounds of 5 ms plus looper work, roughly five seconds;
            // after that get() returns with both fields still null instead of hanging. Idling the
            // main looper on each round lets callbacks posted to it run.
            for (int i = 0; i < 1000 && ok == null && error == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            return this;
        }

        /**
         * Turns an onFailure into an AssertionError with the cloud's exception as its cause, and
         * turns a timeout into the "no answer" failure, so a test can use the bean directly.
         */
        T success() throws InterruptedException {
            get();
            if (error != null) {
                throw new AssertionError(error);
            }
            assertNotNull("no answer", ok);
            return ok;
        }
    }

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps the users, tokens, devices and recorded requests of one test
        // out of the others.
        cloud = OpenApiCloudServer.start();
        api = new OpenApiManager(RuntimeEnvironment.getApplication(), new UpCloudConfig(CloudEnvType.PRODUCTION), "client01");
        api.setClientId("client01");
    }

    @After
    public void tearDown() {
        cloud.stop();
        // Some tests set host.openapi; clearing it here means the next setUp builds its manager
        // with the default host again.
        System.clearProperty("host.openapi");
    }

    /**
     * The register result is awaited but never checked, so a user who is already registered can
     * still log in; only the login itself must succeed.
     */
    private UserLoginBeanResp login(String user, String password) throws Exception {
        Result<com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.RegisterBeanResp> reg = new Result<>();
        api.register(new RegisterBeanReq(user, password), reg);
        reg.get();
        Result<UserLoginBeanResp> login = new Result<>();
        api.userLogin(new UserLoginBeanReq(user, password, "dt"), login);
        return login.success();
    }

    @Test
    public void loginSignsTheRequestStoresTheTokenAndSendsItNext() throws Exception {
        UserLoginBeanResp resp = login("13800000000", "pw1");

        // last returns the most recent request the server recorded for that path.
        OpenApiCloudServer.Request r = cloud.last("/openapi/v2/user/login");
        assertEquals("POST", r.method);
        assertTrue(r.body.contains("\"loginId\":\"13800000000\""));
        assertEquals("client01", r.headers.get("clientId"));
        // The sign is SHA-256 over body + app id + app key + the timestamp header, recomputed from
        // what the server actually received, so changing the concatenation order or the timestamp
        // header breaks it.
        assertEquals(OpenApiCloudServer.digest("SHA-256", r.body + "APP_ID_PLACEHOLDER" + "APP_KEY_PLACEHOLDER"
                + r.headers.get("timestamp")), r.headers.get("sign"));
        assertEquals("U-13800000000", resp.openId);
        assertTrue(resp.accessToken.startsWith("AT-"));

        Result<DownloadUserDevicesBeanResp> list = new Result<>();
        api.downloadUserDevices(new DownloadUserDevicesBeanReq(), list);
        list.success();
        // The token from the login response goes out as the accessToken header on the next call.
        assertEquals(resp.accessToken, cloud.last("/device/queryList").headers.get("accessToken"));

        Result<com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UserLogoutBeanResp> out = new Result<>();
        api.userLogoutNew(new UserLogoutBeanReq(), out);
        out.success();
        Result<DownloadUserDevicesBeanResp> after = new Result<>();
        api.downloadUserDevices(new DownloadUserDevicesBeanReq(), after);
        // After logout the manager sends no accessToken header at all, and the cloud answers
        // 22004; the assertion below checks the missing header directly.
        assertEquals("22004", ((UpCloudException) after.get().error).getCode());
        assertNull(cloud.last("/device/queryList").headers.get("accessToken"));
    }

    @Test
    public void wrongPasswordAndSecondRegisterFailWithTheCloudCode() throws Exception {
        login("alice", "right");
        Result<UserLoginBeanResp> bad = new Result<>();
        api.userLogin(new UserLoginBeanReq("alice", "wrong", "dt"), bad);
        // A wrong password reaches onFailure as an UpCloudException that keeps the cloud's code
        // and message unchanged.
        UpCloudException e = (UpCloudException) bad.get().error;
        assertEquals("22101", e.getCode());
        assertEquals("wrong login id or password", e.getMessage());

        Result<com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.RegisterBeanResp> again = new Result<>();
        api.register(new RegisterBeanReq("alice", "x"), again);
        // Registering an existing login id a second time fails with 22102.
        assertEquals("22102", ((UpCloudException) again.get().error).getCode());
    }

    @Test
    public void uvcsSendsTheCodeAndGetsATransaction() throws Exception {
        Result<UVCSBeanResp> res = new Result<>();
        api.uvcs(new UVCSBeanReq("123456", "13800000000"), res);
        assertTrue(res.success().transactionId.startsWith("TX-"));
        OpenApiCloudServer.Request r = cloud.last("/user/activate");
        assertTrue(r.body.contains("\"uvc\":\"123456\""));
        // sequenceId must be exactly 20 decimal digits.
        assertTrue(r.headers.get("sequenceId").matches("\\d{20}"));
    }

    @Test
    public void tokenExchangeEncryptsTheTokenAndStoresTheCertificate() throws Exception {
        Result<UserNewLoginToTokenBeanResp> res = new Result<>();
        api.userNewLogintogetToken("oauth-token-42", res);
        UserNewLoginToTokenBeanResp resp = res.success();
        assertEquals("T-oauth-token-42", resp.openId);
        // The raw OAuth token must not appear in the request body. The openId "T-oauth-token-42"
        // shows the server still recovered it.
        assertTrue(!cloud.last("/user/token").body.contains("oauth-token-42"));

        Result<DownloadUserDevicesBeanResp> list = new Result<>();
        api.downloadUserDevices(new DownloadUserDevicesBeanReq(), list);
        list.success();
        // The token obtained through the exchange is then sent on device calls exactly as a login
        // token is.
        assertEquals(resp.accessToken, cloud.last("/device/queryList").headers.get("accessToken"));
    }

    @Test
    public void signClientIdentityAndIftttHeaders() throws Exception {
        // getSign with no request involved hashes app id + app key + client id, with no timestamp.
        assertEquals(OpenApiCloudServer.digest("SHA-256", "APP_ID_PLACEHOLDER" + "APP_KEY_PLACEHOLDER" + "client01"), api.getSign());
        assertEquals("client01", api.getClientId());
        assertEquals("APP_ID_PLACEHOLDER", api.getClientAppId());

        // settokenanduserid sets the token directly without any network call, and buildheader_iftt
        // picks it up.
        api.settokenanduserid("user9", "tok9");
        Map<String, String> h = api.buildheader_iftt("download");
        assertEquals("tok9", h.get("accessToken"));
        assertEquals("APP_KEY_PLACEHOLDER", h.get("appKey"));
        assertEquals("client01", h.get("clientId"));
        assertTrue(h.get("sequenceId").matches("\\d{20}"));
    }

    @Test
    public void userProfileIsChangedAndReadBack() throws Exception {
        String openId = login("bob", "pw").openId;
        UserProfile profile = new UserProfile();
        profile.nickName = "Bobby";
        Result<com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.ChangeUserProfileBeanResp> change = new Result<>();
        ChangeUserProfileBeanReq req = new ChangeUserProfileBeanReq(profile);
        // The request constructor takes only the profile, so userId is set afterwards; it becomes
        // the path segment in /serviceAgent/rest/users/{openId}/profile.
        req.userId = openId;
        api.changeUserProfile(req, change);
        change.success();
        assertEquals("PUT", cloud.last("/serviceAgent/rest/users/" + openId + "/profile").method);

        Result<QueryUserInfoBeanResp> info = new Result<>();
        api.queryUserInfo(new QueryUserInfoBeanReq(openId, 0, 0), info);
        assertEquals("Bobby", info.success().user.userProfile.nickName);
        // Query parameters may arrive in any order, so they are sorted before the comparison.
        assertEquals("accType=0&idType=0", sorted(cloud.last("/serviceAgent/rest/users/" + openId).query));
    }

    @Test
    public void boundDevicesAreRenamedUnboundAndListed() throws Exception {
        String openId = login("carol", "pw").openId;
        Device device = new Device();
        device.id = "0007A8123456";
        device.name = "Aircon";
        Device lamp = new Device();
        lamp.id = "0007A8123457";
        lamp.name = "Lamp";
        Result<com.galdarix.uhome.upcloud.api.openapi.bean.response.deviceinterface.BindDevicesBeanResp> bind = new Result<>();
        api.bindDevices(new BindDevicesBeanReq(openId, Arrays.asList(device, lamp)), bind);
        bind.success();
        Result<RenameDeviceBeanResp> rename = new Result<>();
        // Renames the aircon to a non-ASCII name; the device list further down shows it came back
        // intact.
        api.renameDevice(new RenameDeviceBeanReq("0007A8123456", "客厅空调"), rename);
        rename.success();
        Result<UnbindDevicesBeanResp> unbind = new Result<>();
        api.unbindDevices(new UnbindDevicesBeanReq("0007A8123457"), unbind);
        // An empty failedIds means the lamp was unbound.
        assertTrue(unbind.success().failedIds.isEmpty());

        Result<DownloadUserDevicesBeanResp> list = new Result<>();
        api.downloadUserDevices(new DownloadUserDevicesBeanReq(), list);
        DownloadUserDevicesBeanResp resp = list.success();
        // Only the aircon is left after the unbind, and asking for the lamp's info now fails with
        // 22201.
        assertEquals(1, resp.devices.size());
        assertEquals("客厅空调", resp.devices.get(0).name);
        Result<QueryDeviceInfoBeanResp> info = new Result<>();
        api.queryDeviceInfo(new QueryDeviceInfoBeanReq("0007A8123457"), info);
        assertEquals("22201", ((UpCloudException) info.get().error).getCode());
    }

    @Test
    public void scenesAreSavedListedAndOneIsActivated() throws Exception {
        login("dave", "pw");
        // Two recipes are saved for the same user so the list below should hold two.
        for (String id : new String[] {"r1", "r2"}) {
            Result<com.galdarix.uhome.upcloud.api.openapi.bean.response.ifttt.ChangeHomeSceneRecipeBeanResp> save = new Result<>();
            api.changeHomeSceneRecipe(new ChangeHomeSceneRecipeBeanReq("dave", id, "AA", "BB"), save);
            save.success();
        }

        Result<QueryHomeSceneListBeanResp> list = new Result<>();
        api.queryHomeSceneList(new QueryHomeSceneListBeanReq("dave"), list);
        QueryHomeSceneListBeanResp resp = list.success();
        assertEquals(2, resp.userRecipes.size());
        assertEquals("POST", cloud.last("/rest/ifttt/myList").method);

        Result<ActiveSceneBeanResp> active = new Result<>();
        // Activating r2 marks it active, and the queries below show r1 stays inactive.
        api.activeScene(new ActiveSceneBeanReq("dave", "r2", true), active);
        assertEquals("r2", active.success().active.id);
        Result<QueryHomeSceneBeanResp> r2 = new Result<>();
        api.queryHomeScene(new QueryHomeSceneBeanReq("dave", "r2"), r2);
        assertEquals("r2", r2.success().recipe.id);
        assertTrue(r2.ok.recipe.active);
        Result<QueryHomeSceneBeanResp> r1 = new Result<>();
        api.queryHomeScene(new QueryHomeSceneBeanReq("dave", "r1"), r1);
        assertFalse(r1.success().recipe.active);

        // a call the cloud does not serve is refused
        Result<QueryInstantWeatherBeanResp> weather = new Result<>();
        api.queryInstantWeather(new QueryInstantWeatherBeanReq("101010100"), weather);
        // The server answers 22404 for a path it does not serve, and that code reaches onFailure.
        assertEquals("22404", ((UpCloudException) weather.get().error).getCode());
    }

    @Test
    public void nullCallbackIsRefusedBeforeSending() throws Exception {
        try {
            // A null callback is rejected synchronously with code "CALLBACK", and the empty
            // request log shows nothing was sent.
            api.uvcs(new UVCSBeanReq("1", "2"), null);
            fail();
        } catch (UpCloudParameterException e) {
            assertEquals("CALLBACK", e.getCode());
        }
        assertTrue(cloud.requests.isEmpty());

        // A non-http scheme in host.openapi makes the constructor throw IllegalArgumentException;
        // tearDown clears the property.
        System.setProperty("host.openapi", "ftp://127.0.0.1:21");
        try {
            new OpenApiManager(RuntimeEnvironment.getApplication(), new UpCloudConfig(CloudEnvType.PRODUCTION), "client01");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void serverErrorAndBadJsonEndInOnFailure() throws Exception {
        // Replaces the recording cloud with a server that answers "not json" on every path: status
        // 500 for paths ending in /activate and 200 for everything else. Port 0 lets the system
        // pick a free port.
        cloud.stop();
        com.sun.net.httpserver.HttpServer bad = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", ex -> {
            byte[] out = "not json".getBytes("UTF-8");
            ex.sendResponseHeaders(ex.getRequestURI().getPath().endsWith("/activate") ? 500 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        bad.start();
        try {
            System.setProperty("host.openapi", "http://127.0.0.1:" + bad.getAddress().getPort());
            // A new manager is built after setting host.openapi, since the ftp case shows the
            // constructor is what reads the property.
            api = new OpenApiManager(RuntimeEnvironment.getApplication(), new UpCloudConfig(CloudEnvType.PRODUCTION), "client01");
            Result<UVCSBeanResp> err500 = new Result<>();
            api.uvcs(new UVCSBeanReq("1", "2"), err500);
            // A 500 must end in onFailure; the exception type is not checked here.
            assertNotNull(err500.get().error);
            Result<UserLoginBeanResp> badJson = new Result<>();
            api.userLogin(new UserLoginBeanReq("a", "b", "c"), badJson);
            // A 200 whose body cannot be parsed reaches onFailure as Gson's JsonSyntaxException,
            // not as an UpCloudException.
            assertTrue(badJson.get().error instanceof com.google.gson.JsonSyntaxException);
        } finally {
            bad.stop(0);
            // Restarting the cloud gives tearDown's cloud.stop() a running server to stop.
            cloud = OpenApiCloudServer.start();
        }
    }

    /**
     * Splits the query on "&", sorts the pieces and joins them again, so "idType=0&accType=0"
     * becomes "accType=0&idType=0".
     */
    private static String sorted(String query) {
        String[] parts = query.split("&");
        java.util.Arrays.sort(parts);
        return String.join("&", parts);
    }
}

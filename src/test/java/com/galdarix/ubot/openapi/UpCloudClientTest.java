/*
 * Tests the open-API device calls end to end against a local UbotCloudStandIn server. Each test
 * builds its requests through the shared helper, which signs the URL and body, builds the open
 * headers and passes them to UpCloudClient.httpMethod. It then waits on a Result callback while
 * idling the Robolectric main looper. Setup installs the user1/token1 certificate, so devices
 * registered under token1 are the ones the calls see. Each test stops the server afterwards.
 */
package com.galdarix.ubot.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdarix.host.UbotCloudStandIn;
import com.galdarix.ubot.openapi.api.openapi.bean.DeviceListReturnBean;
import com.galdarix.ubot.openapi.api.openapi.bean.RenameDeviceBeanReq;
import com.galdarix.ubot.openapi.callback.UpCloudResponseCallback;
import com.galdarix.ubot.openapi.config.ArgumentConfig;
import com.galdarix.ubot.openapi.config.UpCloudConfig;
import com.galdarix.ubot.openapi.enums.CloudEnvType;
import com.galdarix.ubot.openapi.enums.ErrorCode;
import com.galdarix.ubot.openapi.enums.HttpMethod;
import com.galdarix.ubot.openapi.enums.ReqType;
import com.galdarix.ubot.openapi.enums.RespType;
import com.galdarix.ubot.openapi.enums.WhichAPI;
import com.galdarix.ubot.openapi.exception.UpCloudException;
import com.galdarix.ubot.openapi.exception.UpCloudParameterException;
import com.galdarix.ubot.openapi.protocol.BaseResponse;

import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The cloud device calls as ubot OpenApiManager makes them (formatSign, buildOpenHeaders,
 * UpCloudClient.httpMethod), against the cloud stand-in, which checks the sign.
 * OpenApiManager itself waits for the uSDK API.
 */
@RunWith(RobolectricTestRunner.class)
public class UpCloudClientTest {
    private UbotCloudStandIn cloud;
    private UpCloudClientManager manager;
    private UpCloudClient client;

    @Before
    public void setUp() throws Exception {
        // The server is given the app id and key, which it needs in order to check the sign the
        // client computes.
        cloud = new UbotCloudStandIn("APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER");
        manager = UpCloudClientManager.getInstance(RuntimeEnvironment.getApplication(), "client1");
        client = manager.getUpCloudClient(new UpCloudConfig(CloudEnvType.PRODUCTION));
        // token1 must match the token passed to cloud.addDevice in the tests, or the device list
        // comes back empty or rejected.
        manager.setCertificate(WhichAPI.OPEN, new UpCloudClientManager.Certificate("user1", "token1"));
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /**
     * Sends one signed request and blocks until the callback fires, failing with "no answer" if it
     * never does.
     */
    private <T extends BaseResponse> Result<T> call(HttpMethod method, String path, String json, Class<T> clazz)
            throws Exception {
        String url = cloud.baseUrl() + path;
        // formatSign runs before buildOpenHeaders for the same url and body, so the headers are
        // read after the sign is formed.
        manager.formatSign(url, json);
        ArgumentConfig config = new ArgumentConfig(method, url, manager.buildOpenHeaders(), ReqType.ENTITY,
                RespType.TEXT, new StringEntity(json, "UTF-8"));
        Result<T> result = new Result<T>();
        client.httpMethod(config, clazz, result);
        // The loop runs at most 500 rounds of 10 ms, about 5 seconds. Idling the main looper each
        // round lets callbacks posted to the main thread run.
        for (int i = 0; i < 500 && !result.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", result.done);
        return result;
    }

    @Test
    public void deviceListRenameAndUnbind() throws Exception {
        cloud.addDevice("token1", "AC01", "空调", "type-ac");
        cloud.addDevice("token1", "LT01", "灯", "type-light");

        Result<DeviceListReturnBean> list = call(HttpMethod.GET, "/uds/v1/protected/deviceinfos", "",
                DeviceListReturnBean.class);
        // Devices come back in the order addDevice registered them: AC01 at index 0 and LT01 at
        // index 1.
        assertEquals(2, list.value.getDeviceinfos().size());
        assertEquals("AC01", list.value.getDeviceinfos().get(0).getDeviceId());
        assertEquals("空调", list.value.getDeviceinfos().get(0).getDeviceName());
        assertEquals("type-light", list.value.getDeviceinfos().get(1).getTypeInfo().getTypeId());

        String json = new RenameDeviceBeanReq("客厅空调").toJson(client.gson());
        assertTrue(call(HttpMethod.PUT, "/uds/v1/protected/AC01/aliasName", json, BaseResponse.class).value.isSuccess());
        assertTrue(call(HttpMethod.POST, "/uds/v1/protected/LT01/unbindDevice", "", BaseResponse.class).value.isSuccess());

        // After AC01 is renamed and LT01 is unbound, only AC01 is left, and it carries its new
        // alias.
        list = call(HttpMethod.GET, "/uds/v1/protected/deviceinfos", "", DeviceListReturnBean.class);
        assertEquals(1, list.value.getDeviceinfos().size());
        assertEquals("客厅空调", list.value.getDeviceinfos().get(0).getDeviceName());
    }

    @Test
    public void errorCodeHttpErrorAndMissingCallback() throws Exception {
        // token2 is unknown to the stand-in: retCode 30001 comes back as UpCloudException
        manager.setCertificate(WhichAPI.OPEN, new UpCloudClientManager.Certificate("user2", "token2"));
        Result<DeviceListReturnBean> r = call(HttpMethod.GET, "/uds/v1/protected/deviceinfos", "",
                DeviceListReturnBean.class);
        // The cast holds only when the failure is an UpCloudException, which is how a non-success
        // retCode is delivered.
        assertEquals("30001", ((UpCloudException) r.error).getCode());

        // no such path on the stand-in: HTTP 404 reaches onFailure
        r = call(HttpMethod.GET, "/other", "", DeviceListReturnBean.class);
        // For a transport failure, only error is set and value stays null.
        assertTrue(r.error != null && r.value == null);

        try {
            // A null callback is rejected synchronously with an UpCloudParameterException, before
            // any request completes.
            client.httpMethod(new ArgumentConfig(HttpMethod.GET, cloud.baseUrl(), null, ReqType.ENTITY,
                    RespType.TEXT, new StringEntity("")), BaseResponse.class, null);
            fail();
        } catch (UpCloudParameterException e) {
            assertEquals(ErrorCode.CALLBACK.name(), e.getCode());
        }
    }

    @Test
    public void aClientIdWithAHyphenIsSentAsGiven() throws Exception {
        // The static mInstance field is cleared by reflection, so getInstance builds a new manager
        // with the "phone-01" id.
        Field instance = UpCloudClientManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        try {
            // a client id set through uSDKManager.setClientId reaches a new manager as given
            UpCloudClientManager given = UpCloudClientManager.getInstance(RuntimeEnvironment.getApplication(), "phone-01");
            assertEquals("phone-01", given.buildOpenHeaders().get("clientId"));
        } finally {
            // The manager from setUp is put back so that the singleton state is the same for later
            // tests.
            instance.set(null, manager);
        }
    }

    /**
     * Collects the single outcome of one call; exactly one of value or error is set.
     */
    static class Result<T extends BaseResponse> implements UpCloudResponseCallback<T> {
        /**
         * done is volatile and is written after value or error. A polling thread that sees done as
         * true therefore also sees the field written before it.
         */
        volatile boolean done;
        T value;
        Throwable error;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onFailure(Throwable t) {
            error = t;
            done = true;
        }
    }
}

/*
 * Runs BindInfoRepository, ConfigNative, SearchService and NoPasswordConfigManager against the lan
 * object, whose address the host.usdk_lan system property carries. Each test sets up device
 * replies, calls the config API, and waits with await on a reference or list that the callbacks
 * fill. Tests that change host.usdk_lan put the previous value back in finally, and the class
 * clears the property afterwards.
 */
package com.galdarix.uhome.config.service;

import static com.galdarix.uhome.search.service.SearchServiceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galdarix.host.HiWifiRouterStandIn;
import com.galdarix.host.ShadowConfigNative;
import com.galdarix.uhome.config.exception.ConfigException;
import com.galdarix.host.UsdkLanStandIn;
import com.galdarix.uhome.config.entity.DeviceConfigInfo;
import com.galdarix.uhome.search.api.SmartConfigReceiver;
import com.galdarix.uhome.search.service.SearchService;
import com.galdarix.uhome.usdk.base.api.CallResult;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.base.service.UserPackageReceiver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ConfigServicesTest {

    /** The LAN setting is process-wide: a later class's Application must not find this stand-in. */
    @org.junit.AfterClass
    public static void noLan() {
        System.clearProperty("host.usdk_lan");
    }

    /**
     * Started and reset before every test, so each test reads only its own apList entries and
     * credentials.
     */
    private UsdkLanStandIn lan;

    @Before
    public void setUp() throws Exception {
        lan = UsdkLanStandIn.start();
        lan.reset();
        ServiceContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void softApReadsTheDeviceThenSendsItTheRouter() throws Exception {
        // encryptionType 3 is reported back below as WPA2_PSK.
        lan.apList.add(new JSONObject().put("ssid", "home").put("power", 80).put("encryptionType", 3));
        final AtomicReference<Object> result = new AtomicReference<>();
        // start must report RET_USDK_OK before the SoftAP calls that follow.
        BindInfoRepository.getInstance().start(new ErrorCallback() {
            @Override
            public void onResult(ErrorConst error) {
                result.set(error);
            }
        });
        assertEquals(ErrorConst.RET_USDK_OK, await(result::get));
        // result is reused, so it is cleared before each step; otherwise await would see the
        // previous value.
        result.set(null);
        BindInfoRepository.getInstance().fetchSoftApDeviceConfigInfo(false, null, new ICallback<CallResult<DeviceConfigInfo>>() {
            @Override
            public void onSuccess(CallResult<DeviceConfigInfo> r) {
                result.set(r.getData());
            }

            @Override
            public void onFailure(uSDKError error) {
                result.set(error);
            }
        });
        DeviceConfigInfo info = (DeviceConfigInfo) await(result::get);
        assertEquals(lan.unconfiguredDevId, info.getDevId());
        // The device read from the LAN side comes back with its id, bindType 2 and the single
        // listed access point.
        assertEquals(2, info.getBindType());
        assertEquals("home", info.getApList().get(0).getSsid());
        assertEquals("WPA2_PSK", info.getApList().get(0).getEncryptionType().name());

        info.setSsid("home");
        info.setPassword("secret");
        info.setMainGatewayDomain("gw.local");
        info.setMainGatewayPort(56811);
        result.set(null);
        // The filled-in info goes back with a true second flag. The callback reports 1, and the
        // LAN side records the password, security 1 and the chosen gateway port.
        BindInfoRepository.getInstance().sendSoftApConfigInfo(info, true, false, null, new ICallback<Integer>() {
            @Override
            public void onSuccess(Integer scm) {
                result.set(scm);
            }

            @Override
            public void onFailure(uSDKError error) {
                result.set(error);
            }
        });
        assertEquals(1, await(result::get));
        JSONObject sent = lan.credentials.get(0);
        assertEquals("secret", sent.getString("password"));
        assertEquals(1, sent.getInt("security"));
        assertEquals(56811, sent.getInt("mainGatewayPort"));
    }

    @Test
    public void aSoftApConfigTheDeviceRefusesFailsWithItsCode() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        String lanWas = System.getProperty("host.usdk_lan");
        // a device on its own AP: it gets the request here, and its refusal comes back as the native layer hands it on
        try (DatagramSocket device = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            device.setSoTimeout(5000);
            System.setProperty("host.usdk_lan", "127.0.0.1:" + device.getLocalPort());
            BindInfoRepository.getInstance().start(new ErrorCallback() {
                @Override
                public void onResult(ErrorConst error) {
                    result.set(error);
                }
            });
            assertEquals(ErrorConst.RET_USDK_OK, await(result::get));
            result.set(null);
            DeviceConfigInfo info = new DeviceConfigInfo();
            info.setSsid("home");
            info.setPassword("secret12");
            BindInfoRepository.getInstance().sendSoftApConfigInfo(info, false, false, null, new ICallback<Integer>() {
                @Override
                public void onSuccess(Integer scm) {
                    result.set(scm);
                }

                @Override
                public void onFailure(uSDKError error) {
                    result.set(error.getCode());
                }
            });
            DatagramPacket p = new DatagramPacket(new byte[8192], 8192);
            device.receive(p);
            // The sn of the request is read back so that the reply below can be matched to it.
            int sn = new JSONObject(new String(p.getData(), 0, p.getLength(), "UTF-8"))
                    .getJSONObject("softap_config_req").getInt("sn");
            int refused = ErrorConst.ERR_USDK_CURRENT_SSID_IS_NOT_IOT.getErrorId();
            // The reply goes in through UserPackageReceiver with the request's sn and the refusal
            // code, and the failure callback hands back that same code.
            UserPackageReceiver.getInstance().receive("{\"softap_config_resp\":{\"sn\":" + sn + ",\"errNo\":" + refused + "}}");
            assertEquals(refused, await(result::get));
        } finally {
            System.setProperty("host.usdk_lan", lanWas);
        }
    }

    @Test
    public void smartLinkSendsCredentialsAndTheAckReachesTheReceiver() throws Exception {
        final AtomicReference<String> ack = new AtomicReference<>();
        SearchService.getInstance().setSmartConfigReceiver(new SmartConfigReceiver() {
            @Override
            public void onSmartConfigAck(String devId, int seedId, String uplusId) {
                ack.set(devId + " " + seedId);
            }
        });
        uSDKError first = BindInfoRepository.getInstance().sendSmartConfig("home", "aa:bb", "secret", "",
                Arrays.asList("t1"), false, 4711, 90);
        // A second start while the first is still running is refused with
        // ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.
        uSDKError second = BindInfoRepository.getInstance().sendSmartConfig("home", "aa:bb", "secret", "",
                Arrays.asList("t1"), false, 4711, 90);
        assertTrue(first.equals(ErrorConst.RET_USDK_OK));
        assertTrue(second.equals(ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS));
        // The ack names the lan object's device and echoes seed 4711 from the call.
        assertEquals(lan.unconfiguredDevId + " 4711", await(ack::get));
        JSONObject sent = lan.credentials.get(0);
        // The LAN side records txTimeout 60, not the 90 passed in.
        assertEquals(60, sent.getInt("txTimeout"));
        assertEquals("", ShadowConfigNative.lastLocalIp);
        // Stopping ends the running smart link and must return RET_USDK_OK.
        assertTrue(BindInfoRepository.getInstance().stopSmartConfig().equals(ErrorConst.RET_USDK_OK));
    }

    @Test
    public void bindInfoComesFromTheDevice() throws Exception {
        // The returned JSON echoes the bind key passed in.
        String info = BindInfoRepository.getInstance().queryBindInfo("tok", "key-1");
        assertEquals("key-1", new JSONObject(info).getString("bindKey"));
    }

    @Test
    public void nativeFailuresComeBackAsErrors() throws Exception {
        // clearProperty returns the old value, which finally restores; without the property, the
        // native calls fail.
        String link = System.clearProperty("host.usdk_lan");
        try {
            uSDKError smartLink = BindInfoRepository.getInstance().sendSmartConfig("home", "aa:bb", "secret", "",
                    Arrays.asList("t1"), false, 4712, 30);
            assertTrue(smartLink.equals(ErrorConst.ERR_INTERNAL));
            // sendSmartConfig reports its failure as ERR_INTERNAL, whereas softAPConfig throws
            // ConfigException with code 3. fail() throws AssertionError, which this catch doesn't
            // take, so a missing exception fails the test.
            new ConfigNative().softAPConfig("{}");
            fail();
        } catch (ConfigException e) {
            assertEquals(3, e.getErrorCode());
        } finally {
            System.setProperty("host.usdk_lan", link);
        }
    }

    @Test
    public void noPasswordGivesTheScmAndRefusesASecondRunMeanwhile() throws Exception {
        // A router is started with one device id on the home network before the no-password config
        // runs.
        HiWifiRouterStandIn.start().addDevice("0007A8000031", "home");
        final List<Object> results = new CopyOnWriteArrayList<>();
        ICallback<CallResult<String>> callback = new ICallback<CallResult<String>>() {
            @Override
            public void onSuccess(CallResult<String> r) {
                results.add(r.getData() + " scm " + r.getExtra("scm"));
            }

            @Override
            public void onFailure(uSDKError error) {
                results.add(error.getCode());
            }
        };
        // The two calls go out back to back with no password and a timeout of 30. The second is
        // refused with the in-progress code, which the assertion expects first, ahead of the first
        // call's success carrying the id and scm 1.
        NoPasswordConfigManager.getInstance().configDeviceByNoPassword("0007A8000031", "", 30, callback);
        NoPasswordConfigManager.getInstance().configDeviceByNoPassword("0007A8000031", "", 30, callback);
        // results is a thread-safe list, and waiting for two entries covers both callbacks,
        // whichever thread delivers them.
        await(() -> results.size() == 2);
        assertEquals(Arrays.asList(ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.getErrorId(), "0007A8000031 scm 1"), results);
    }
}

/*
 * Drives MessageFragment inside a bare FragmentActivity under Robolectric, with two local servers
 * started and their addresses published as system properties. setUp starts both servers, stores
 * the phone number the message file is keyed by, and clears the static UsdkUtil message state;
 * tearDown stops the servers and clears the properties. The await helper polls a condition while
 * draining the main looper, and host attaches a fragment synchronously. The single test follows
 * the list from empty, through the download, to opening a row's detail screen.
 */
package com.galdarix.ubot.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.galdarix.host.PlugCloudStandIn;
import com.galdarix.host.WifilockFileStandIn;
import com.galdarix.ubot.R;
import com.galdarix.ubot.messagedownload.MessagedetailActivity;
import com.galdarix.ubot.services.UsdkConnectService;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.UsdkUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The tabs of the ubot shell, each in the activity that pages it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellTabsTest {

    /**
     * Robolectric's application, used as the context for the stored preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private WifilockFileStandIn files;
    private PlugCloudStandIn plugs;

    @Before
    public void setUp() throws Exception {
        files = new WifilockFileStandIn();
        // Set before any screen or service is built, so anything reading the property during the
        // test gets this server's address.
        System.setProperty("host.wifilock", files.hostAndPort());
        plugs = new PlugCloudStandIn();
        System.setProperty("host.chakong", plugs.baseUrl());
        // The test's message file is stored under "Message/" plus this same number, so the two
        // have to match.
        PreferencesUtils.putString(app, "phone_num", "13800000000");
        // UsdkUtil fields are static and outlive a test; a download flag left true would make the
        // first await return before this test's download happened.
        UsdkUtil.MsgList = new ArrayList<>();
        UsdkUtil.bl_isdownlodmessage = false;
    }

    @After
    public void tearDown() {
        // Both servers are stopped even if a test failed, and the properties are cleared so no
        // other test class inherits these addresses.
        files.stop();
        plugs.stop();
        System.clearProperty("host.wifilock");
        System.clearProperty("host.chakong");
    }

    /**
     * Runs up to 500 rounds, each idling the main looper so posted work runs, checking the
     * condition, then sleeping 10 ms, which gives roughly five seconds. Any value that is neither
     * null nor Boolean.FALSE ends the wait, so a Boolean condition acts as a wait and a lookup
     * that may be null hands back the found object; otherwise AssertionError is thrown.
     */
    static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static FragmentActivity host(Fragment tab) {
        // setup() takes the activity to resumed, and commitNow attaches the fragment before
        // returning, so getView() works straight after this call.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return activity;
    }

    @Test
    public void messageTabListsTheDownloadedMessagesAndARowOpensItsDetail() throws Exception {
        // Two entries under the phone number's key, so a complete download gives a list of exactly
        // two rows.
        files.files.put("Message/13800000000",
                "{\"msgList\":[{\"name\":\"门锁开门\",\"timestamp\":\"2026-12-15 08:00\"},{\"name\":\"低电量\",\"timestamp\":\"2026-12-15 09:00\"}]}");
        // the service that answers the tab's action-3 request
        Robolectric.buildService(UsdkConnectService.class).create();
        MessageFragment tab = new MessageFragment();
        FragmentActivity activity = host(tab);
        ListView list = (ListView) tab.getView().findViewById(R.id.list_view_message);
        // Nothing is listed until the service has answered.
        assertEquals(0, list.getAdapter().getCount());
        await(() -> UsdkUtil.bl_isdownlodmessage);
        // Moves the main looper's clock forward three seconds so callbacks posted with a delay of
        // up to that long run before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("低电量", ((TextView) row.findViewById(R.id.tv_message_define)).getText().toString());
        // Row numbers are shown as position plus one, followed by a dot: position 1 shows "2.".
        assertEquals("2.", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());

        // Position 1 and id 1; the detail screen is expected to receive the position as
        // "localnum".
        list.performItemClick(row, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessagedetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("localnum", -1));
        // the service's plug-cloud sign-up (no account there) ends before the next test
        await(() -> UsdkUtil.bl_chakongresiger);
        // The flag is static, so it is put back to false for the next test's waits.
        UsdkUtil.bl_chakongresiger = false;
    }
}

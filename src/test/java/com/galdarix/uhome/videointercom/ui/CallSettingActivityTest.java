/*
 * Drives the intercom settings screen under Robolectric. Helpers type values into its EditText
 * fields, then each test clicks the register button and checks what was stored. The success case
 * polls the main looper until the activity finishes, because registration completes after the
 * click returns. It then reads back ConfigDBHelper, the configuration service of the SIP Engine
 * singleton and the broadcasts the application sent. The refused case leaves the room empty and
 * expects a toast with nothing saved.
 */
package com.galdarix.uhome.videointercom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galdarix.uhome.sip.R;
import com.galdarix.uhome.videointercom.config.ConfigDBHelper;
import com.lorverex.nct.services.INctConfigurationService;
import com.lorverex.nct.utils.NctConfigurationEntry;
import com.lorverex.sip.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Intercom settings: the room address, the master IP and the SIP account. */
@RunWith(RobolectricTestRunner.class)
public class CallSettingActivityTest {

    private void type(CallSettingActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Every field gets a fixed value and only the room comes from the caller, so a test can vary
     * that one field. The community, building, unit and room values feed the identity checked
     * later.
     */
    private void fill(CallSettingActivity activity, String room) {
        type(activity, R.id.community, "5");
        type(activity, R.id.building, "12");
        type(activity, R.id.unit, "3");
        type(activity, R.id.room, room);
        type(activity, R.id.gatenum, "2");
        type(activity, R.id.internetIPEdt, "10.1.2.3");
        type(activity, R.id.unitIPEdt, "10.1.2.4");
        type(activity, R.id.communityIPEdt, "10.1.2.5");
        type(activity, R.id.passwd, "secret");
    }

    @Test
    public void registerSavesTheAddressAndRegistersTheSipAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CallSettingActivity activity = Robolectric.buildActivity(CallSettingActivity.class).setup().get();
        fill(activity, "402");
        activity.findViewById(R.id.registerBtn).performClick();
        // Polls up to 100 times at 20 ms, about two seconds. It sleeps so background work can
        // progress and idles the main looper so posted callbacks run. If the activity never
        // finishes, the assertion below fails.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        ConfigDBHelper config = new ConfigDBHelper(app);
        assertEquals("10.1.2.3", config.getMasterIp());
        assertEquals("230.12.50.4", config.getAddress().toMulticastIP());
        INctConfigurationService nct = Engine.getInstance().getConfigurationService();
        // The identity is built from the typed address: community 5 becomes 05c, building 12
        // becomes 012b, unit 3 becomes 03u and room 402 becomes 0402.
        assertEquals("05c012b03u0402", nct.getString(NctConfigurationEntry.IDENTITY_IMPI, null));
        assertEquals("10.1.2.3", nct.getString(NctConfigurationEntry.NETWORK_PCSCF_HOST, null));
        assertEquals("10.1.2.5", nct.getString(NctConfigurationEntry.NETWORK_REALM_COMMUNITY, null));
        assertEquals("secret", nct.getString(NctConfigurationEntry.IDENTITY_PASSWORD, null));
        assertTrue(Engine.getInstance().getSipService().isRegistered());
        // the extension is registered with the indoor master too
        boolean regMaster = false;
        // The flag is ORed over every recorded broadcast, so one matching intent is enough and the
        // other broadcasts, or their order, do not matter.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            regMaster |= "com.uhome.haier.talking.ui2protocol".equals(intent.getAction())
                    && intent.hasExtra("Reg_master");
        }
        assertTrue(regMaster);
    }

    @Test
    public void incompleteAddressIsRefused() {
        CallSettingActivity activity = Robolectric.buildActivity(CallSettingActivity.class).setup().get();
        fill(activity, "");
        activity.findViewById(R.id.registerBtn).performClick();
        // Only one idle runs with no wait, so the refusal must happen on the main thread during
        // the click, before any background work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的地址信息", ShadowToast.getTextOfLatestToast());
        // A null master IP shows the refused click stored nothing.
        assertNull(new ConfigDBHelper(activity).getMasterIp());
    }
}

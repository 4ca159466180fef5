package com.galdarix.ubot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galdarix.host.UbotUpdateStandIn;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * System settings (opened from the shell's me tab): the version check against the update
 * stand-in, the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSetActivityTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(java.util.concurrent.Callable<Boolean> until) throws Exception {
        for (int i = 0; i < 500 && !until.call(); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void versionCheckOpensTheUpdateScreenOnlyForANewerCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UbotUpdateStandIn server = new UbotUpdateStandIn();
        System.setProperty("host.wifilock", server.hostAndPort());
        try {
            String now = ((BaseApplication) app).getAppVersionCode();
            // codes compare as strings: now + "1" sorts after now
            server.setRelease(now + "1", "2.0", "http://127.0.0.1/app.apk", true, "修复问题");
            final SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
            settings.findViewById(R.id.rl_aboutself_syst).performClick();
            await(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent update = shadowOf(app).getNextStartedActivity();
            assertEquals("com.galdarix.ubot.ACTION.update_version", update.getAction());
            assertEquals(true, update.getBooleanExtra("force", false));
            assertEquals(now + "1", update.getStringExtra("new_version_code"));
            assertEquals(UpdateVersionActivity.class.getName(),
                    app.getPackageManager().resolveActivity(update, 0).activityInfo.name);
            assertEquals("{\"flag\":\"1\",\"memo1\":\"" + now + "\"}", server.received.get(0));

            server.setRelease(now, "1.0", "http://127.0.0.1/app.apk", false, "");
            settings.findViewById(R.id.rl_aboutself_syst).performClick();
            await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            server.stop();
            System.clearProperty("host.wifilock");
        }
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        Object[][] rows = {
                {R.id.rl_message, MessageRemindActivity.class},
                {R.id.rl_advice, com.galdarix.intelligent_community.models.set.activity.FeedBackActivity.class},
                {R.id.rl_help_syst, HelpListActivity.class}};
        for (Object[] row : rows) {
            settings.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        MessageRemindActivity remind = Robolectric.buildActivity(MessageRemindActivity.class).setup().get();
        android.widget.CheckBox box = (android.widget.CheckBox) remind.findViewById(R.id.cb_message_remind);
        assertEquals(true, box.isChecked());
        box.performClick();
        assertEquals(true, com.galdarix.ubot.utils.SharedPreferenceUtil.getSharedBooleanData(remind, "message_remind_off"));
    }
}

/*
 * Robolectric tests for MainActivity, the tabbed main screen, run against a local CommunityServer.
 * setUp logs user 5 in with a nickname and mobile and grants phone-state access with a fixed
 * device id, so the startup visit report can be checked. The tests cover tab switching by fragment
 * tag, the me-tab rows and unread badge, routing of push intents by message type, double-back exit
 * and recreation. tearDown stops the server and clears the IM messages one test delivers, so
 * unread counts don't carry into other tests.
 */
package com.galdarix.intelligent_community.ui;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.family.FamilyActivity;
import com.galdarix.intelligent_community.models.main.MyHouseActivity;
import com.galdarix.intelligent_community.models.main.UserFragmentNew;
import com.galdarix.intelligent_community.models.main.activity.UserInfoActivity;
import com.galdarix.intelligent_community.models.main.home.HomeFragment;
import com.galdarix.intelligent_community.models.message.activity.BillDetailActivity;
import com.galdarix.intelligent_community.models.message.activity.MessageActivity;
import com.galdarix.intelligent_community.models.message.activity.MessageDetailActivity;
import com.galdarix.intelligent_community.models.message.activity.PayDetailActivity;
import com.galdarix.intelligent_community.models.opendoor.activity.BlueOpenActivity;
import com.galdarix.intelligent_community.models.set.activity.SetActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.ui.DevicesManageActivity;
import com.galdarix.uhome.videointercom.ui.CallSettingActivity;
import com.google.gson.JsonObject;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setNick_name("小明");
        UserInfoUtil.setMobile("13812345678");
        // The permission grant and the fake device id together let the visit report carry an imei.
        // The no-permission test turns off only the TelephonyManager side.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
    }

    @After
    public void tearDown() {
        server.stop();
        // The unread test delivers messages to the private conversation "friend". Clearing them
        // here keeps the count from growing across tests.
        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, "friend", null);
    }

    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Every push intent carries message id 12, payment id "p9" and the given type and title, so
     * route tests can tell which extras are passed on.
     */
    private static Intent push(String type, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.INTENT_DATA_MSG_TYPE, type).putExtra(MainActivity.INTENT_DATA_MSG_ID, 12)
                .putExtra(MainActivity.INTENT_DATA_PAYMENT_ID, "p9").putExtra(MainActivity.INTENT_DATA_MSG_TITLE, title);
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int color(MainActivity activity, int textId) {
        // The tab label's current text colour is compared against the tab_select and tab_normal
        // resources to tell which tab is selected.
        return ((TextView) activity.findViewById(textId)).getCurrentTextColor();
    }

    @Test
    public void opensOnHomeAndTheMeTabSwitchesTabsAndColours() throws Exception {
        MainActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Tabs are found by their tag, "首页" for home and "我" for me. The recreation test relies on
        // the same tags.
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("首页");
        assertTrue(home instanceof HomeFragment);
        int select = activity.getResources().getColor(R.color.tab_select);
        int normal = activity.getResources().getColor(R.color.tab_normal);
        assertEquals(select, color(activity, R.id.tv_home_text));

        click(activity, R.id.ll_mine);
        Fragment me = activity.getSupportFragmentManager().findFragmentByTag("我");
        assertTrue(me instanceof UserFragmentNew);
        // Switching tabs hides the old fragment and shows the new one rather than replacing it, so
        // both stay in the fragment manager.
        assertFalse(me.isHidden());
        assertTrue(home.isHidden());
        assertEquals(select, color(activity, R.id.tv_me_text));
        assertEquals(normal, color(activity, R.id.tv_home_text));
        // The selected me icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.icon_homepage_tab_me_select,
                shadowOf(((ImageView) activity.findViewById(R.id.iv_me_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("小明", ((TextView) activity.findViewById(R.id.user_info_name)).getText().toString());

        // the app visit report
        await(() -> server.table("appVisits").size() == 1);
        JsonObject visit = server.table("appVisits").get(0).getAsJsonObject();
        // The report is sent asynchronously after start. Its content is the fixed text "App访问" and
        // its imei is the device id set in setUp.
        assertEquals("App访问", visit.get("content").getAsString());
        assertEquals("860000000000001", visit.get("imei").getAsString());
    }

    @Test
    public void withoutPhoneStateTheVisitIsReportedWithNoDeviceId() throws Exception {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        await(() -> server.table("appVisits").size() == 1);
        // Without phone-state permission the visit is still reported, with an empty imei.
        assertEquals("", server.table("appVisits").get(0).getAsJsonObject().get("imei").getAsString());
    }

    @Test
    public void meTabRowsOpenTheirScreensAndShowTheUnreadCount() {
        // the count is the IM's: MainActivity stores what its unread observer reports
        for (int i = 0; i < 3; i++) {
            // Three messages delivered before the activity starts give an unread count of 3, which
            // the me tab shows as "3".
            RongIMClient.deliver(Conversation.ConversationType.PRIVATE, "friend");
        }
        MainActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(activity, R.id.ll_mine);
        assertEquals("3", ((Button) activity.findViewById(R.id.fragment_me_count)).getText().toString());
        int[] rows = {R.id.fragment_me_my_house_setting, R.id.fragment_me_my_family_setting, R.id.fragment_me_my_setting,
                R.id.fragment_me_blue_setting, R.id.fragment_me_msg, R.id.fragment_me_user_info,
                R.id.fragment_me_my_devices_setting, R.id.fragment_me_my_talkback_setting};
        // rows and screens are parallel arrays: row i must open screens[i], so both need the same
        // length and order.
        Class<?>[] screens = {MyHouseActivity.class, FamilyActivity.class, SetActivity.class, BlueOpenActivity.class,
                MessageActivity.class, UserInfoActivity.class, DevicesManageActivity.class, CallSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Each click's started activity is taken from the queue right away, so the next row's
            // check sees only its own start.
            click(activity, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pushLaunchesRouteByMessageType() {
        Intent pay = shadowOf(start(push("17", "5月物业费"))).getNextStartedActivity();
        assertEquals(PayDetailActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(12, pay.getIntExtra("msg_pay_id", 0));
        assertEquals("p9", pay.getStringExtra("order_id"));
        assertEquals("缴费", pay.getStringExtra("msg_pay_type"));
        // A type "17" push opens the payment detail with id 12 and order "p9". The title picks the
        // fee type: the property-fee title gives 6, the parking-fee title gives 7, and any other
        // title adds no type extra.
        assertEquals(6, pay.getIntExtra("type", 0));
        assertEquals(7, shadowOf(start(push("17", "车位费"))).getNextStartedActivity().getIntExtra("type", 0));
        assertFalse(shadowOf(start(push("17", "其他"))).getNextStartedActivity().hasExtra("type"));
        assertEquals(FamilyActivity.class.getName(),
                shadowOf(start(push("24", null))).getNextStartedActivity().getComponent().getClassName());
        // Type "24" opens the family screen, and type "23" opens the bill detail with message id
        // 12 passed as msg_id.
        Intent bill = shadowOf(start(push("23", null))).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals(12, bill.getIntExtra("msg_id", 0));
        assertEquals(MessageDetailActivity.class.getName(),
                shadowOf(start(push("3", null))).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnceWarnsTwiceLeaves() {
        MainActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        activity.onBackPressed();
        // The first back press only shows the toast, and the second press soon after finishes the
        // activity.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreationFindsTheTabsByTagWithoutDuplicates() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        click(controller.get(), R.id.ll_mine);
        // Recreation restores the five tab fragments. Counting those with a tab tag must give 5,
        // which shows none were added a second time.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity activity = controller.get();
        int tabs = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (java.util.Arrays.asList("首页", "设备", "邻里", "商圈", "我").contains(f.getTag())) {
                tabs++;
            }
        }
        assertEquals(5, tabs);
        // After recreation the home tab is shown and the me tab is hidden, even though the me tab
        // was selected before.
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("首页").isHidden());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("我").isHidden());
    }
}

/*
 * Tests the member-managed lock screens against the appliance two and the lock file server, using
 * LockScreensTest's static helpers to wait, click, answer dialogs, read uploaded files and check
 * what the lock received. reset rebuilds the devices and empties the UsdkUtil statics before each
 * test, selecting lock 1 of two and a member valid for ever. Most tests start a screen, act on it,
 * wait until two has received a command with the expected arguments, then set
 * haier_lock1_set_sucess on two to "1" and back to "0" to let the screen move through its date and
 * time steps. Uploaded configuration is read back as JSON and, through uploaded, as the Groupbean
 * of one lock.
 */
package com.galdarix.ubot.hr_smartlock;

import static com.galdarix.ubot.ui.LockScreensTest.await;
import static com.galdarix.ubot.ui.LockScreensTest.click;
import static com.galdarix.ubot.ui.LockScreensTest.dialog;
import static com.galdarix.ubot.ui.LockScreensTest.file;
import static com.galdarix.ubot.ui.LockScreensTest.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galdarix.host.UsdkAppliance;
import com.galdarix.ubot.R;
import com.galdarix.ubot.hr_smartlock.contacts.ContactsListActivity;
import com.galdarix.ubot.bean.LogBean;
import com.galdarix.ubot.bean.SmartLockInfoBean;
import com.galdarix.ubot.hr_lock.bean.Card;
import com.galdarix.ubot.hr_lock.bean.Figure;
import com.galdarix.ubot.hr_lock.bean.Groupbean;
import com.galdarix.ubot.hr_lock.bean.Member;
import com.galdarix.ubot.hr_lock.bean.Password;
import com.galdarix.ubot.ui.DeviceScreens;
import com.galdarix.ubot.ui.FloorHeatingControlActivity;
import com.galdarix.ubot.ui.LockScreensTest;
import com.galdarix.ubot.utils.UsdkUtil;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The member-managed lock (HomeFragment sets UsdkUtil.SelectedDeviceMac/SmartLocation) against
 * the device stand-in and the lock file server stand-in.
 */
@Config(instrumentedPackages = "com.galdarix.ubot.sandbox.hrlock")
@RunWith(RobolectricTestRunner.class)
public class HrSmartLockTest {
    /**
     * Set from LockScreensTest in reset, since devices() builds the appliances anew for each test.
     */
    static UsdkAppliance two;

    @AfterClass
    public static void stop() {
        LockScreensTest.stop();
    }

    @Before
    public void reset() throws Exception {
        // Without this, getLatestDialog could return a dialog left by an earlier test.
        ShadowDialog.reset();
        LockScreensTest.resetState();
        LockScreensTest.devices();
        two = LockScreensTest.two;
        // The success flag starts at "0", so a test setting it to "1" and back to "0" moves a
        // screen through its steps.
        two.setAttribute("haier_lock1_set_sucess", "0");
        LockScreensTest.files.messages.clear();
        // The selection a lock row of HomeFragment would leave: this device, lock number 1.
        UsdkUtil.SelectedDeviceMac = two.devId;
        UsdkUtil.SelectedDeviceName = "二代锁";
        UsdkUtil.SmartLocation = "1";
        // Group and member statics are emptied so no earlier test's selection is seen here.
        UsdkUtil.groupbean = null;
        UsdkUtil.groupbeans = null;
        UsdkUtil.groupean_in_groupbeans_loction = -1;
        UsdkUtil.groups_global = new ArrayList<>();
        UsdkUtil.members_global = new ArrayList<>();
        // a new member as AuthDetailActivity makes it: valid for ever
        UsdkUtil.member_global = new Member();
        // These begin and end values are the same ones AuthDateTimeActivity's permanent switch
        // writes back.
        UsdkUtil.member_global.setDatebegin("15:01:01");
        UsdkUtil.member_global.setDateend("99:01:01");
        UsdkUtil.member_global.setTimebegin("00:00:00");
        UsdkUtil.member_global.setTimeend("23:59:59");
    }

    static <A extends Activity> A start(Class<A> screen) {
        // Each screen gets an explicit Intent naming itself and no extras.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Adds one lock message to the file server; the mac decides which lock lists it, aos "1" lands
     * in the unlock tab and "0" in the warning tab, and the timestamp's date and time parts are
     * shown apart.
     */
    static void message(String name, String mac, String aos) {
        Map<String, String> msg = new HashMap<>();
        msg.put("name", name);
        msg.put("timestamp", "2026-12-15 08:00:00");
        msg.put("type", "2");
        msg.put("mac", mac);
        msg.put("tel", "13800000001");
        msg.put("aos", aos);
        LockScreensTest.files.messages.add(msg);
    }

    /** Swipes the row to the left and presses the delete button it shows. */
    static void swipeAndDelete(ListView list, int row) {
        // The touch goes 5 pixels below the row's top, moving from x 200 to x 20 over 10 ms, a
        // leftward swipe that opens the row's delete button.
        int y = list.getChildAt(row).getTop() + 5;
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, y, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, y, 0));
        // The delete button is the second child of the row view, checked by its text before it is
        // clicked.
        TextView delete = (TextView) ((ViewGroup) list.getAdapter().getView(row, null, list)).getChildAt(1);
        assertEquals("删除", delete.getText().toString());
        click(delete);
    }

    static PopupWindow popup(Activity a) {
        click(a.findViewById(R.id.iv_add));
        // The popup opened by the add button is taken as the application's latest popup window.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A member of the lock with password 3 and card 5, as the lock config server keeps it. */
    static void memberConfig() {
        // One lock entry, lock number 1, with one group and one member who holds password 3 and
        // card 5.
        UsdkUtil.SmartLockInfoBean = new Gson().fromJson("{\"haierlocktwo\":[{\"Mac\":\"0007A8140104\",\"locknum\":\"1\","
                + "\"groups\":[\"我的家人\"],\"members\":[{\"name\":\"张三\",\"membergroup\":\"我的家人\","
                + "\"key\":\"0\",\"passwords\":[{\"passwordnum\":\"3\",\"password\":\"大门\"}],\"cards\":[{\"cardnum\":\"5\",\"card\":\"工卡\"}]}]}]}",
                SmartLockInfoBean.class);
    }

    @Test
    public void lockHomeListsMessagesSendsOpenDoorPasswordAndCountsCredentials() throws Exception {
        UsdkUtil.SmartLocation = null;
        message("指纹开锁", two.devId, "1");
        // A message for another mac is left off the list, so the count waits for 1.
        message("别的锁", "0007A8149999", "1");
        lock_main_activity a = start(lock_main_activity.class);
        final ListView list = (ListView) a.findViewById(R.id.lv_message);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("指纹开锁", list.getAdapter().getItem(0));
        click(a.findViewById(R.id.iv_icon));
        dialog("确定", "654321");
        // The six digits entered are expected as "6543" and "2100": the first four digits, then
        // the last two followed by "00".
        await(() -> received(two, "set_opendoor_pwd", "\"set_lock_sn\"", "\"1\"", "\"6543\"", "\"2100\"", "\"0000\""));

        SetStorageActivity storage = start(SetStorageActivity.class);
        assertEquals("已设置2个门卡", ((TextView) storage.findViewById(R.id.tv_card)).getText().toString());
        assertEquals("已设置1个密码", ((TextView) storage.findViewById(R.id.tv_pwd)).getText().toString());
    }

    @Test
    public void lockLogFillsTheUnlockAndWarningTabs() throws Exception {
        message("密码开锁", two.devId, "1");
        message("电量低", two.devId, "0");
        LockLogActivity a = Robolectric.buildActivity(LockLogActivity.class).setup().get();
        await(() -> UsdkUtil.MsgList_opendoor.size() == 1 && UsdkUtil.MsgList_warning.size() == 1);
        // Each log line is time, "&", the message name, "%" and the message type.
        String[] expect = {"08:00:00&密码开锁%2", "08:00:00&电量低%2"};
        for (int i = 0; i < 2; i++) {
            // Fragment 0 is the unlock tab and fragment 1 the warning tab, paired with expect by
            // index.
            Fragment f = a.getSupportFragmentManager().getFragments().get(i);
            final ExpandableListAdapter logs = ((ExpandableListView) f.getView().findViewById(R.id.elv_log)).getExpandableListAdapter();
            await(() -> logs.getGroupCount() == 1);
            assertEquals("2026-12-15", ((com.galdarix.ubot.bean.LogBean) logs.getGroup(0)).getDate());
            assertEquals(expect[i], logs.getChild(0, 0));
        }
    }

    @Test
    public void oneTimePasswordTakesTheFirstFreeNumber() throws Exception {
        AuthActivity a = start(AuthActivity.class);
        click(popup(a).getContentView().findViewById(R.id.tv_one_time_pwd));
        // The lock is expected to take slot "2" for the one-time password.
        await(() -> received(two, "set_lock_pwd", "\"set_lock_pwd_sn\"", "\"2\"", "\"set_lock_pwd_type\""));
        // the password the lock took is shown to be handed on
        TextView shown = await(() -> ShadowDialog.getLatestDialog() == null ? null
                : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_onepassword));
        String pwd = shown.getText().toString();
        // Six digits with no leading zero; the first four, parsed as a number, must also appear in
        // a set_lock_pwd request, as "1234" would for "123456".
        assertTrue(pwd, pwd.matches("[1-9][0-9]{5}"));
        assertTrue(received(two, "set_lock_pwd", "\"" + Integer.parseInt(pwd.substring(0, 4)) + "\""));
    }

    @Test
    public void deletingAMemberDeletesTheirCredentialsAndUploadsTheConfig() throws Exception {
        memberConfig();
        AuthActivity a = start(AuthActivity.class);
        ExpandableListView groups = (ExpandableListView) a.findViewById(R.id.elv_group);
        View row = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        // Deleting the member sends a delete for each credential it holds and uploads a config
        // that keeps the group but drops the member.
        click(row.findViewById(R.id.delete_btn));
        await(() -> received(two, "delete_lock_pwd", "\"set_lock_pwd_sn\"", "\"3\""));
        await(() -> received(two, "delete_lock_card", "\"set_lock_card_sn\"", "\"5\""));
        String json = file("ConfigFile/SmartLockInfo_13800000001.json");
        assertFalse(json, json.contains("张三"));
        assertTrue(json, json.contains("我的家人"));
    }

    @Test
    public void deletingAMemberFromItsDetailDropsEachOfItsPasswords() throws Exception {
        UsdkUtil.SmartLockInfoBean = new Gson().fromJson("{\"haierlocktwo\":[{\"Mac\":\"0007A8140104\",\"locknum\":\"1\","
                + "\"groups\":[\"我的家人\"],\"members\":[{\"name\":\"张三\",\"membergroup\":\"我的家人\",\"key\":\"0\","
                + "\"passwords\":[{\"passwordnum\":\"3\",\"password\":\"大门\"},{\"passwordnum\":\"4\",\"password\":\"后门\"}]}]}]}",
                SmartLockInfoBean.class);
        AuthActivity auth = start(AuthActivity.class);
        ExpandableListView list = (ExpandableListView) auth.findViewById(R.id.elv_group);
        click(list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.ll_itemauth));
        AuthDetailActivity a = Robolectric.buildActivity(AuthDetailActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
        final Member member = UsdkUtil.member_global;
        assertEquals(2, member.getPasswords().size());
        int before = two.received.size();
        click(a.findViewById(R.id.ll_delete_auth));
        // Password 4 is the member's last, so seeing its delete means both were sent.
        await(() -> received(two, "delete_lock_pwd", "\"set_lock_pwd_sn\"", "\"4\""));
        await(() -> member.getPasswords().isEmpty());
        // the password tests wait for these same requests
        two.received.subList(before, two.received.size()).clear();
    }

    @Test
    public void newGroupFromTheMembersScreenIsUploaded() throws Exception {
        memberConfig();
        AuthActivity a = start(AuthActivity.class);
        click(popup(a).getContentView().findViewById(R.id.tv_group));
        Intent next = shadowOf(a).getNextStartedActivity();
        // "from" is 0 when the group screen is opened from the members screen, and 1 when a member
        // detail is opened to add a member.
        assertEquals(0, next.getIntExtra("from", -1));
        GroupActivity g = Robolectric.buildActivity(GroupActivity.class, next).setup().get();
        click(g.findViewById(R.id.ib_add_devices));
        dialog("确定", "邻居");
        String json = file("ConfigFile/SmartLockInfo_13800000001.json");
        assertTrue(json, json.contains("邻居") && json.contains("张三"));
    }

    /** The groups and members the uploaded lock config holds for one lock of the gateway. */
    static Groupbean uploaded(String locknum) throws Exception {
        Groupbean found = null;
        // Only entries for two's mac and the given lock number count; assertNull fails if more
        // than one entry matches, and the method returns null if none does.
        for (Groupbean g : new Gson().fromJson(file("ConfigFile/SmartLockInfo_13800000001.json"), SmartLockInfoBean.class).getGroupbean()) {
            if (two.devId.equals(g.getlockMac()) && locknum.equals(g.getLocknum())) {
                assertNull(found);
                found = g;
            }
        }
        return found;
    }

    static GroupActivity groups(AuthActivity auth) {
        click(popup(auth).getContentView().findViewById(R.id.tv_group));
        return Robolectric.buildActivity(GroupActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
    }

    static void addGroup(GroupActivity g, String name) {
        // Files are cleared before each addition so the next read sees what this addition uploads.
        LockScreensTest.files.files.clear();
        click(g.findViewById(R.id.ib_add_devices));
        dialog("确定", name);
    }

    @Test
    public void newLockTakesGroupsOneAfterAnotherAndARenamedMember() throws Exception {
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class).setup();
        GroupActivity g = groups(auth.get());
        addGroup(g, "邻居");
        // A new lock starts with three default groups, and each added group is appended after
        // them.
        assertEquals(Arrays.asList("我的家人", "我的朋友", "其他", "邻居"), uploaded("1").getGroups());
        addGroup(g, "同事");
        assertEquals(Arrays.asList("我的家人", "我的朋友", "其他", "邻居", "同事"), uploaded("1").getGroups());
        LockScreensTest.files.files.clear();
        // Row 3 is "邻居" in the five groups listed, so it is the one dropped.
        swipeAndDelete((ListView) g.findViewById(R.id.list), 3);
        assertEquals(Arrays.asList("我的家人", "我的朋友", "其他", "同事"), uploaded("1").getGroups());

        // Pausing and resuming the members screen makes it pick up the new groups before the popup
        // is used.
        auth.pause().resume();
        click(popup(auth.get()).getContentView().findViewById(R.id.tv_choose_auth));
        AuthDetailActivity added = Robolectric.buildActivity(AuthDetailActivity.class, shadowOf(auth.get()).getNextStartedActivity()).setup().get();
        ((TextView) added.findViewById(R.id.tv_info_name)).setText("李四");
        LockScreensTest.files.files.clear();
        click(added.findViewById(R.id.tv_save));
        // the screen closes (and lets go of member_global_temp) once the upload's answer comes back
        await(added::isFinishing);
        assertEquals("李四", uploaded("1").getMembers().get(0).getMemberName());
        auth.pause().resume();
        ExpandableListView list = (ExpandableListView) auth.get().findViewById(R.id.elv_group);
        // Opening the first member row and saving a new name replaces that member, so the lock
        // still holds one member afterwards.
        click(list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.ll_itemauth));
        AuthDetailActivity edit = Robolectric.buildActivity(AuthDetailActivity.class, shadowOf(auth.get()).getNextStartedActivity()).setup().get();
        ((TextView) edit.findViewById(R.id.tv_info_name)).setText("王五");
        LockScreensTest.files.files.clear();
        click(edit.findViewById(R.id.tv_save));
        await(edit::isFinishing);
        Groupbean lock = uploaded("1");
        assertEquals(1, lock.getMembers().size());
        assertEquals("王五", lock.getMembers().get(0).getMemberName());
        assertEquals(Arrays.asList("我的家人", "我的朋友", "其他", "同事"), lock.getGroups());
    }

    @Test
    public void secondLockOfTheGatewayStartsWithItsOwnDefaultGroups() throws Exception {
        memberConfig();
        AuthActivity first = start(AuthActivity.class);
        ExpandableListAdapter shown = ((ExpandableListView) first.findViewById(R.id.elv_group)).getExpandableListAdapter();
        assertEquals("张三", ((Member) shown.getChild(0, 0)).getMemberName());
        // Switching to lock 2 shows its own three empty default groups, and groups added there
        // leave lock 1's entry as memberConfig set it.
        UsdkUtil.SmartLocation = "2";
        AuthActivity second = start(AuthActivity.class);
        shown = ((ExpandableListView) second.findViewById(R.id.elv_group)).getExpandableListAdapter();
        assertEquals(3, shown.getGroupCount());
        for (int i = 0; i < 3; i++) {
            // In this adapter a group's getDate holds the group name.
            assertEquals(new String[]{"我的家人", "我的朋友", "其他"}[i], ((LogBean) shown.getGroup(i)).getDate());
            assertEquals(0, shown.getChildrenCount(i));
        }
        addGroup(groups(second), "邻居");
        assertEquals(Arrays.asList("我的家人", "我的朋友", "其他", "邻居"), uploaded("2").getGroups());
        assertTrue(uploaded("2").getMembers().isEmpty());
        assertEquals(Arrays.asList("我的家人"), uploaded("1").getGroups());
        assertEquals("张三", uploaded("1").getMembers().get(0).getMemberName());
    }

    @Test
    public void newMemberPickedFromContactsIsSavedAndUploaded() throws Exception {
        AuthActivity auth = start(AuthActivity.class);
        click(popup(auth).getContentView().findViewById(R.id.tv_choose_auth));
        Intent next = shadowOf(auth).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("from", -1));
        AuthDetailActivity a = Robolectric.buildActivity(AuthDetailActivity.class, next).setup().get();
        click(a.findViewById(R.id.iv_user));
        Intent contacts = shadowOf(a).getNextStartedActivity();
        assertEquals(ContactsListActivity.class.getName(), contacts.getComponent().getClassName());
        // The contacts result hands back a name and phone, and saving uploads both with two's mac.
        shadowOf(a).receiveResult(contacts, Activity.RESULT_OK,
                new Intent().putExtra("username", "李四").putExtra("userphone", "13900000002"));
        click(a.findViewById(R.id.tv_save));
        String json = file("ConfigFile/SmartLockInfo_13800000001.json");
        assertTrue(json, json.contains("\"name\":\"李四\"") && json.contains("13900000002") && json.contains(two.devId));
    }

    /** The shown texts and hints of the screen that are the name of a view id. */
    static List<String> idNames(Activity a) {
        // Collects visible texts and hints that look like identifiers and resolve to an id
        // resource, so a view showing an id name instead of a label is caught; a null hint becomes
        // "null" and counts only if an id of that name exists.
        List<String> names = new ArrayList<>();
        for (TextView v : LockScreensTest.views(a.getWindow().getDecorView(), TextView.class, new ArrayList<TextView>())) {
            for (String text : new String[] {v.getText().toString(), String.valueOf(v.getHint())}) {
                if (v.isShown() && text.matches("[A-Za-z]\\w*") && a.getResources().getIdentifier(text, "id", a.getPackageName()) != 0) {
                    names.add(text);
                }
            }
        }
        return names;
    }

    @Test
    public void floorHeatingAndMemberDetailShowLabelsNotViewIds() {
        Activity floor = DeviceScreens.start(FloorHeatingControlActivity.class, "0007A81400FF",
                "201c120024000810250100000000000000000000000000000000000000000040");
        assertEquals("[]", idNames(floor).toString());
        assertEquals("保存", ((TextView) floor.findViewById(R.id.tv_control_save)).getText().toString());
        AuthActivity auth = start(AuthActivity.class);
        click(popup(auth).getContentView().findViewById(R.id.tv_choose_auth));
        AuthDetailActivity a = Robolectric.buildActivity(AuthDetailActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
        assertEquals("[]", idNames(a).toString());
        assertEquals("保存", ((TextView) a.findViewById(R.id.tv_save)).getText().toString());
        // each switch of the detail sits in its row beside the row's words
        List<String> rows = new ArrayList<>();
        for (ToggleButton t : LockScreensTest.views(a.getWindow().getDecorView(), ToggleButton.class, new ArrayList<ToggleButton>())) {
            // The first TextView in a switch's parent is taken as that row's label.
            rows.add(LockScreensTest.views((View) t.getParent(), TextView.class, new ArrayList<TextView>()).get(0).getText().toString());
        }
        assertEquals("[有钥匙, 开锁上报]", rows.toString());
        assertEquals("[]", idNames(start(lock_setnewpassword_activity.class)).toString());
    }

    /** The phone's contacts: one person with one number. */
    public static class PhoneContacts extends android.content.ContentProvider {
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            c.addRow(new Object[]{"王五", "139 0000-0003"});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsListReturnsThePickedNameAndNumber() {
        // Registered under the contacts authority, so ContactsListActivity's query reaches it.
        Robolectric.buildContentProvider(PhoneContacts.class).create("com.android.contacts");
        ContactsListActivity a = start(ContactsListActivity.class);
        ListView list = (ListView) a.findViewById(R.id.lv_contacts);
        shadowOf(list).performItemClick(0);
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("王五", result.getStringExtra("username"));
        // The number comes back with its space and dash removed: "139 0000-0003" becomes
        // "13900000003".
        assertEquals("13900000003", result.getStringExtra("userphone"));
    }

    @Test
    public void deletedCardLeavesTheListOnlyAfterTheLockReports() throws Exception {
        Card card = new Card();
        card.setCardnum("5");
        card.setCard("工卡");
        UsdkUtil.member_global.getCardpwd().add(card);
        CardListActivity a = start(CardListActivity.class);
        swipeAndDelete((ListView) a.findViewById(R.id.lv_content), 0);
        await(() -> received(two, "delete_lock_card", "\"set_lock_card_sn\"", "\"5\""));
        // After the delete request the card is still listed, and it goes only when the lock
        // reports success.
        assertEquals(1, UsdkUtil.member_global.getCardpwd().size());
        two.setAttribute("haier_lock1_set_sucess", "1");
        await(() -> UsdkUtil.member_global.getCardpwd().isEmpty());
    }

    @Test
    public void deletedPasswordLeavesTheListOnlyAfterTheLockReports() throws Exception {
        Password password = new Password();
        password.setPasswordnum("3");
        password.setpassword("大门");
        UsdkUtil.member_global.getPasswords().add(password);
        lock_password_manager_activity a = start(lock_password_manager_activity.class);
        swipeAndDelete((ListView) a.findViewById(R.id.content_lv), 0);
        await(() -> received(two, "delete_lock_pwd", "\"set_lock_pwd_sn\"", "\"3\""));
        assertEquals(1, UsdkUtil.member_global.getPasswords().size());
        two.setAttribute("haier_lock1_set_sucess", "1");
        await(() -> UsdkUtil.member_global.getPasswords().isEmpty());
    }

    @Test
    public void validityWindowIsShownAndCanBeMadePermanent() {
        // Dates are kept as yy:MM:dd and times as HH:mm:ss, and the screen shows them as
        // yyyy-MM-dd HH:mm.
        UsdkUtil.member_global.setDatebegin("26:12:20");
        UsdkUtil.member_global.setTimebegin("08:00:00");
        UsdkUtil.member_global.setDateend("27:01:20");
        UsdkUtil.member_global.setTimeend("18:00:00");
        AuthDateTimeActivity a = start(AuthDateTimeActivity.class);
        assertEquals("2026-12-20 08:00", ((TextView) a.findViewById(R.id.tv_start_time)).getText().toString());
        assertEquals("2027-01-20 18:00", ((TextView) a.findViewById(R.id.tv_end_time)).getText().toString());
        // Making the window permanent and saving writes the same for-ever values reset uses and
        // closes the screen.
        click(a.findViewById(R.id.tb_permanent));
        click(a.findViewById(R.id.tv_save));
        assertEquals("15:01:01", UsdkUtil.member_global.getDatebegin());
        assertEquals("99:01:01", UsdkUtil.member_global.getDateend());
        assertEquals("23:59:59", UsdkUtil.member_global.getTimeend());
        assertTrue(a.isFinishing());
    }

    @Test
    public void addedCardGetsDateAndTimeOnceTheLockReportsSuccess() throws Exception {
        CardAddResultActivity a = start(CardAddResultActivity.class);
        await(() -> received(two, "set_lock_card", "\"set_lock_card_sn\"", "\"3\""));
        // The date step is not sent until the lock reports success, and the time step waits for
        // the flag to go back to "0".
        assertFalse(received(two, "set_lock_card_date"));
        two.setAttribute("haier_lock1_set_sucess", "1");
        await(() -> received(two, "set_lock_card_date", "\"3\"", "\"99:01:01\""));
        two.setAttribute("haier_lock1_set_sucess", "0");
        await(() -> received(two, "set_lock_card_time", "\"3\"", "\"23:59:59\""));
        ((EditText) a.findViewById(R.id.et_cardname)).setText("工卡");
        // The retry button here saves the enrolled card under the name typed, with slot 3.
        click(a.findViewById(R.id.tv_retry));
        assertEquals("3", UsdkUtil.member_global.getCardpwd().get(0).getCardnum());
        assertEquals("工卡", UsdkUtil.member_global.getCardpwd().get(0).getCard());
    }

    @Test
    public void warningFingerprintIsEnrolledAndListedAfterTheNormalOnes() throws Exception {
        Figure figure = new Figure();
        figure.setFigurenum("1");
        figure.setFigure("右手");
        UsdkUtil.member_global.getFigures().add(figure);
        ActivityController<FigureListManagerActivity> list = Robolectric.buildActivity(FigureListManagerActivity.class).setup();
        click(popup(list.get()).getContentView().findViewById(R.id.warning_tv));
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        // The warning entry of the popup opens the enrolment with the "warning" extra set.
        assertTrue(next.getBooleanExtra("warning", false));
        FigureAddResultActivity a = Robolectric.buildActivity(FigureAddResultActivity.class, next).setup().get();
        await(() -> received(two, "set_lock_fingerprint", "\"set_lock_fingerprint_sn\"", "\"1\""));
        two.setAttribute("haier_lock1_set_sucess", "1");
        await(() -> received(two, "set_lock_fingerprint_date", "\"99:01:01\""));
        two.setAttribute("haier_lock1_set_sucess", "0");
        await(() -> received(two, "set_lock_fingerprint_time", "\"23:59:59\""));
        ((EditText) a.findViewById(R.id.et_figurename)).setText("胁迫指纹");
        click(a.findViewById(R.id.tv_retry));
        list.pause().resume();
        ListView rows = (ListView) list.get().findViewById(R.id.content_lv);
        // The warning fingerprint is listed after the normal one, and only its row shows the
        // warning label.
        assertEquals(2, rows.getAdapter().getCount());
        View warning = rows.getAdapter().getView(1, null, rows);
        assertEquals("胁迫指纹", ((TextView) warning.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, warning.findViewById(R.id.tv_warning).getVisibility());
        assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_warning).getVisibility());
    }

    /** The requests the lock got after its first {@code from} ones, as one text. */
    static String sentSince(int from) {
        return two.received.subList(from, two.received.size()).toString();
    }

    @Test
    public void enrolledFingerprintIsNotEnrolledAgainWhenTheScreenComesBack() throws Exception {
        final int before = two.received.size();
        ActivityController<FigureAddResultActivity> a = Robolectric.buildActivity(FigureAddResultActivity.class).setup();
        await(() -> sentSince(before).contains("\"set_lock_fingerprint_type\""));
        two.setAttribute("haier_lock1_set_sucess", "1");
        await(() -> sentSince(before).contains("set_lock_fingerprint_date"));
        a.pause().resume();
        two.setAttribute("haier_lock1_set_sucess", "0");
        await(() -> sentSince(before).contains("set_lock_fingerprint_time"));
        // Splitting with limit -1 keeps trailing pieces, so n requests give n + 1 pieces: one
        // enrolment gives 2 pieces and a count of 1.
        int enrolments = sentSince(before).split("\"set_lock_fingerprint_type\"", -1).length - 1;
        // the other fingerprint tests wait for these same requests
        two.received.subList(before, two.received.size()).clear();
        assertEquals(1, enrolments);
    }

    @Test
    public void enrolledCardIsNotEnrolledAgainWhenTheScreenComesBack() throws Exception {
        final int before = two.received.size();
        ActivityController<CardAddResultActivity> a = Robolectric.buildActivity(CardAddResultActivity.class).setup();
        await(() -> sentSince(before).contains("\"set_lock_card_type\""));
        two.setAttribute("haier_lock1_set_sucess", "1");
        await(() -> sentSince(before).contains("set_lock_card_date"));
        a.pause().resume();
        two.setAttribute("haier_lock1_set_sucess", "0");
        await(() -> sentSince(before).contains("set_lock_card_time"));
        int enrolments = sentSince(before).split("\"set_lock_card_type\"", -1).length - 1;
        // the other card tests wait for these same requests
        two.received.subList(before, two.received.size()).clear();
        assertEquals(1, enrolments);
    }

    @Test
    public void newPasswordGetsDateAndTimeOnceTheLockReportsSuccess() throws Exception {
        lock_setnewpassword_activity a = start(lock_setnewpassword_activity.class);
        ((EditText) a.findViewById(R.id.et_password)).setText("135790");
        ((EditText) a.findViewById(R.id.et_pwdname)).setText("大门");
        click(a.findViewById(R.id.bt_confirm));
        // Slot "2" is expected, and of "135790" the first four digits, "1357", are sent.
        await(() -> received(two, "set_lock_pwd", "\"set_lock_pwd_sn\"", "\"2\"", "\"1357\""));
        two.setAttribute("haier_lock1_set_sucess", "1");
        await(() -> received(two, "set_lock_pwd_date", "\"2\"", "\"99:01:01\""));
        two.setAttribute("haier_lock1_set_sucess", "0");
        await(() -> received(two, "set_lock_pwd_time", "\"2\"", "\"23:59:59\""));
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        LockSetActivity set = start(LockSetActivity.class);
        // Rows and screens are paired by index; each started screen is built to show it opens from
        // that Intent.
        int[] rows = {R.id.ll_lock_date, R.id.ll_lock_storage_space, R.id.ll_lock_guide, R.id.ll_lock_question, R.id.ll_lock_share};
        Class<?>[] screens = {SetDateTimeActivity.class, SetStorageActivity.class, SetGuideActivity.class, SetQuestionActivity.class, SetShareActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(set.findViewById(rows[i]));
            Intent next = shadowOf(set).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
    }

    @Test
    public void phoneClockIsSentToTheLock() throws Exception {
        SetDateTimeActivity a = start(SetDateTimeActivity.class);
        click(a.findViewById(R.id.switch_time));
        // Today in the yy:MM:dd form is expected in the begin-date request once the clock switch
        // is pressed.
        final String today = new SimpleDateFormat("yy:MM:dd").format(new Date());
        await(() -> received(two, "set_lock_daytime", "\"set_lock_begindate\"", today));
    }
}

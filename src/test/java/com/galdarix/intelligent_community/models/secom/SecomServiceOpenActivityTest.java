/*
 * Covers opening the security service and then editing its contacts, against a local server whose
 * secomServices row for user 5 starts at status 1 and is passed to SecomServices.approve. type
 * fills a field, click also idles the main looper, and sent scans the server's received calls for
 * the save request, so a test can prove that nothing was sent. One test submits valid contacts and
 * a security question. One collects every failed check into a single dialog. One loads saved
 * contacts and a family member, edits them and stores them.
 */
package com.galdarix.intelligent_community.models.secom;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.host.SecomServices;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wqd.app.dialog.ShowAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecomServiceOpenActivityTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setRoom_id("100101");
        server.table("secomServices").add(obj("roomId", "100101", "userId", "5", "status", 1));
        SecomServices.approve(server, "5");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean sent() {
        for (CommunityServer.Call call : server.received) {
            // Calls are matched by path suffix, so only the save request counts and every other
            // request is ignored.
            if (call.path.endsWith("secomapp/saveServiceBasicInfor.json")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void serviceIsOpenedWithContactsAndQuestion() throws Exception {
        SecomServiceOpenActivity open = Robolectric.buildActivity(SecomServiceOpenActivity.class, new Intent()).setup().get();
        type(open, R.id.communication_1_name_et, "李四");
        type(open, R.id.communication_1_phone_et, "13800000001");
        type(open, R.id.communication_2_name_et, "王五");
        type(open, R.id.communication_2_phone_et, "13800000002");
        type(open, R.id.communication_2_phone_standby_et, "13900000002");
        click(open, R.id.user_question_tv);
        // The question list is a popup window, not a dialog, so it is reached through the
        // application's latest popup.
        TextView question = (TextView) shadowOf(open.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.question_2_tv);
        question.performClick();
        type(open, R.id.user_answer_et, "张大山");
        click(open, R.id.send_btn);
        // The screen finishes only after the server replies, so waiting on isFinishing keeps the
        // toast and table checks after that reply.
        await(open::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Opening the service moves the row from status 1 to 4.
        assertEquals(4, server.table("secomServices").get(0).getAsJsonObject().get("status").getAsInt());
        JsonObject info = server.table("secomServiceInfos").get(0).getAsJsonObject();
        assertEquals("1", info.get("servicePlan").getAsString());
        assertEquals(question.getText().toString(), info.get("userQuestion").getAsString());
        assertEquals("张大山", info.get("userAnswer").getAsString());
        JsonArray contacts = info.getAsJsonArray("communications");
        assertEquals(2, contacts.size());
        // The second contact's standby phone is stored as communicationTel2; only two contact
        // slots were filled, and with has_families_cb unticked the families list is empty.
        assertEquals("13900000002", contacts.get(1).getAsJsonObject().get("communicationTel2").getAsString());
        assertEquals(0, info.getAsJsonArray("families").size());
    }

    @Test
    public void everyFailedCheckGoesIntoOneErrorDialogAndNothingIsSent() throws Exception {
        SecomServiceOpenActivity open = Robolectric.buildActivity(SecomServiceOpenActivity.class, new Intent()).setup().get();
        // Contact 1 gets a malformed phone and no name, and family 1 an ID with a wrong check
        // digit, giving three separate failures.
        type(open, R.id.communication_1_phone_et, "12345");
        type(open, R.id.communication_2_name_et, "王五");
        type(open, R.id.communication_2_phone_et, "13800000002");
        type(open, R.id.user_answer_et, "张大山");
        click(open, R.id.has_families_cb);
        type(open, R.id.family_1_name_et, "赵六");
        type(open, R.id.family_1_relation_et, "父子");
        type(open, R.id.family_1_phone_et, "13800000003");
        type(open, R.id.family_1_national_id_et, "110101199003071234");
        click(open, R.id.send_btn);
        ShowAlertDialog dialog = (ShowAlertDialog) ShadowDialog.getLatestDialog();
        // The messages come in form order, one per line, in a single dialog, instead of stopping
        // at the first failure.
        assertEquals("紧急联系人1姓名不能为空\n紧急联系人1联系电话不合法\n同住人1身份证号不合法", dialog.contentView.getText().toString());
        // The pause gives any wrongly sent request time to reach the server before sent() is
        // checked.
        Thread.sleep(100);
        assertFalse(sent());
        assertFalse(open.isFinishing());
    }

    @Test
    public void savedContactsAreLoadedEditedAndStored() throws Exception {
        JsonObject info = obj("roomId", "100101", "userId", "5", "servicePlan", "1", "serviceTerm", "1",
                "openedOn", "2024-01-01", "userQuestion", "您母亲的名字是？", "userAnswer", "张大山");
        // Gson's JsonParser reads leniently, so the unquoted keys and single-quoted strings parse;
        // the three contacts fill the third slot as well.
        info.add("communications", new JsonParser().parse("[{communicationName:'李四',communicationTel1:'13800000001'},"
                + "{communicationName:'王五',communicationTel1:'13800000002'},{communicationName:'孙七',communicationTel1:'13800000007'}]"));
        info.add("families", new JsonParser().parse("[{familyName:'赵六',familyRelationship:'父子',familyTel:'13800000003',familyBirth:'1960-05-01'}]"));
        server.table("secomServiceInfos").add(info);
        SecomCommunicationFamilyInfoEditActivity edit = Robolectric.buildActivity(SecomCommunicationFamilyInfoEditActivity.class, new Intent()).setup().get();
        // The edit screen fills its fields from the server asynchronously, and the answer field
        // showing up tells the test that loading is done.
        await(() -> "张大山".equals(((EditText) edit.findViewById(R.id.user_answer_et)).getText().toString()));
        assertEquals("孙七", ((EditText) edit.findViewById(R.id.communication_3_name_et)).getText().toString());
        assertEquals("1960-05-01", ((TextView) edit.findViewById(R.id.family_1_birth_tv)).getText().toString());
        // A saved family member makes the first family block visible without ticking anything.
        assertTrue(edit.findViewById(R.id.family_1_ll).isShown());
        type(edit, R.id.communication_2_phone_et, "13600000002");
        click(edit, R.id.save_btn);
        await(edit::isFinishing);
        assertEquals("资料更新成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.table("secomServiceInfos").get(0).getAsJsonObject();
        assertEquals("13600000002", stored.getAsJsonArray("communications").get(1).getAsJsonObject().get("communicationTel1").getAsString());
        // Saving sends everything back: the edited phone changes, while the untouched third
        // contact, the family member and the service plan stay as they were.
        assertEquals(3, stored.getAsJsonArray("communications").size());
        assertEquals("赵六", stored.getAsJsonArray("families").get(0).getAsJsonObject().get("familyName").getAsString());
        assertEquals("1", stored.get("servicePlan").getAsString());
    }
}

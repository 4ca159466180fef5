/*
 * Walks the owner certification flow through its four screens under Robolectric, against a local
 * CommunityServer seeded with one secomServices row at status 0 for user 5 and room 100101. The
 * main test goes from protocol to name and ID entry, then ID photos with expiry, then the finish
 * screen, and checks the stored owner row and the new service status. The other tests cover input
 * checks, a refusal from the server and when the submit button becomes clickable. click idles the
 * main looper so posted work runs before each assertion, and next turns the last started intent
 * into a live activity.
 */
package com.galdarix.intelligent_community.models.secom;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SecomCertificationTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server is started for each test and stopped in tearDown, so each test starts
        // with only the rows seeded here.
        server = ChoiceFixture.start();
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setRoom_id("100101");
        server.table("secomServices").add(obj("roomId", "100101", "userId", "5", "status", 0));
        ChoiceFixture.inFront(SecomMsgActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted, such as dialogs, text updates or queued activity
        // starts, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // If nothing was started, intent is null and the test fails here; otherwise the activity
        // is built from that same intent, so its extras carry over.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Picks "相册" in the chooser and answers the gallery with a picture. */
    private static void takePhoto(Activity activity, int id) throws Exception {
        click(activity, id);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Robolectric records a startActivityForResult call in the plain started-activity queue as
        // well, so it is drained here; otherwise a later next() would find the gallery intent
        // instead of the following screen.
        shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A real 4x4 PNG is written to the cache dir, one file per view id, so the returned Uri
        // points at a decodable image.
        File picture = new File(activity.getCacheDir(), id + ".png");
        try (FileOutputStream stream = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownerIsCertifiedWithIdDataPhotosAndLongTermExpiry() throws Exception {
        SecomProtocolActivity protocol = Robolectric.buildActivity(SecomProtocolActivity.class, new Intent()).setup().get();
        assertFalse(protocol.findViewById(R.id.secom_protocol_agree_btn).isClickable());
        click(protocol, R.id.secom_protocol_check);
        click(protocol, R.id.secom_protocol_agree_btn);

        SecomMsgActivity msg = next(protocol, SecomMsgActivity.class);
        ((EditText) msg.findViewById(R.id.secom_name)).setText("张三");
        ((EditText) msg.findViewById(R.id.secom_idcard)).setText("110101199003071233");
        // The birth date and sex fill in as soon as a valid number is typed: characters 7 to 14
        // give 1990-03-07, and the odd 17th digit 3 gives 男.
        assertEquals("1990-03-07", ((TextView) msg.findViewById(R.id.secom_birth)).getText().toString());
        assertEquals("男", ((TextView) msg.findViewById(R.id.secom_sex)).getText().toString());
        click(msg, R.id.secom_protocol_msg_btn);

        SecomPicActivity pic = next(msg, SecomPicActivity.class);
        Button submit = (Button) pic.findViewById(R.id.secom_protocol_img_btn);
        takePhoto(pic, R.id.secom_identity_front);
        // The date button opens a picker; ticking the long-term box and pressing tv_finish sets
        // the label to the long-term text.
        click(pic, R.id.secom_identity_date);
        ((CheckBox) pic.findViewById(R.id.secom_date_check)).setChecked(true);
        click(pic, R.id.tv_finish);
        assertEquals("有效期至：长期", ((Button) pic.findViewById(R.id.secom_identity_date)).getText().toString());
        assertFalse(submit.isClickable());   // the back photo is missing
        takePhoto(pic, R.id.secom_identity_back);
        assertTrue(submit.isClickable());
        click(pic, R.id.secom_protocol_img_btn);

        // Submitting is asynchronous, so the test waits until the next screen is requested before
        // it reads what the server stored.
        await(() -> shadowOf(pic).peekNextStartedActivity() != null);
        JsonObject owner = server.table("secomOwners").get(0).getAsJsonObject();
        assertEquals("张三", owner.get("userName").getAsString());
        assertEquals("110101199003071233", owner.get("cardNumber").getAsString());
        assertEquals("1990-03-07", owner.get("userBirth").getAsString());
        assertEquals("0", owner.get("userSex").getAsString());
        assertEquals("0", owner.get("documentType").getAsString());
        assertEquals("长期", owner.get("cardExpirydate").getAsString());
        assertEquals(2, owner.getAsJsonArray("cardPictures").size());
        // Both ID pictures are stored, and the second entry is non-empty, so the back photo
        // reached the server too.
        assertFalse(owner.getAsJsonArray("cardPictures").get(1).getAsString().isEmpty());
        // A successful certification moves the seeded service row from status 0 to 1.
        assertEquals(1, server.table("secomServices").get(0).getAsJsonObject().get("status").getAsInt());

        SecomFinishActivity finish = next(pic, SecomFinishActivity.class);
        click(finish, R.id.secom_title_right);
        // The finish screen's right title button closes the whole chain of four activities, not
        // only itself.
        assertTrue(protocol.isFinishing() && msg.isFinishing() && pic.isFinishing() && finish.isFinishing());
    }

    @Test
    public void nameAndIdAreCheckedBeforeMovingOn() {
        SecomMsgActivity msg = Robolectric.buildActivity(SecomMsgActivity.class, new Intent()).setup().get();
        EditText name = (EditText) msg.findViewById(R.id.secom_name);
        EditText card = (EditText) msg.findViewById(R.id.secom_idcard);
        name.setText("Zhang");
        assertFalse(msg.findViewById(R.id.secom_protocol_msg_btn).isClickable());
        card.setText("110101199003071234");   // 18 characters, wrong check digit
        // A bad number is reported while it is typed, before any click: a toast, an error
        // background on the field and no birth date.
        assertEquals("身份证号码输入有误", ShadowToast.getTextOfLatestToast());
        assertTrue(card.getBackground() != null);
        assertEquals("", ((TextView) msg.findViewById(R.id.secom_birth)).getText().toString());
        // performClick calls the click listener even when the view isn't clickable, so these
        // clicks exercise the activity's own name and number checks.
        click(msg, R.id.secom_protocol_msg_btn);
        // The name is checked first, so the Latin name is reported even though the number is also
        // wrong.
        assertEquals("真实姓名只能输入汉字", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        click(msg, R.id.secom_protocol_msg_btn);
        assertEquals("身份证号码输入有误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(msg).getNextStartedActivity());
        // X is accepted as the check character, and the even 17th digit 2 gives 女; the error
        // background is removed.
        card.setText("11010519491231002X");
        assertNull(card.getBackground());
        assertEquals("女", ((TextView) msg.findViewById(R.id.secom_sex)).getText().toString());
        assertTrue(SecomMsgActivity.isChineseWord("张三"));
        assertFalse(SecomMsgActivity.isChineseWord("张 三"));
        assertFalse(SecomMsgActivity.isChineseWord(""));
    }

    @Test
    public void refusedCertificationShowsTheServerText() throws Exception {
        ChoiceFixture.inFront(SecomPicActivity.class);
        SecomPicActivity pic = Robolectric.buildActivity(SecomPicActivity.class, new Intent()).setup().get();
        takePhoto(pic, R.id.secom_identity_front);
        takePhoto(pic, R.id.secom_identity_back);
        click(pic, R.id.secom_identity_date);
        click(pic, R.id.tv_finish);
        click(pic, R.id.secom_protocol_img_btn);   // no name or card number saved
        // The refusal text comes from the server reply and is shown as a toast; no owner row is
        // written and no screen follows.
        await(() -> "证件信息不完整".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pic).getNextStartedActivity());
        assertEquals(0, server.table("secomOwners").size());
    }

    @Test
    public void submitWaitsForTheExpiryDateToo() throws Exception {
        SecomPicActivity pic = Robolectric.buildActivity(SecomPicActivity.class, new Intent()).setup().get();
        takePhoto(pic, R.id.secom_identity_front);
        takePhoto(pic, R.id.secom_identity_back);
        assertFalse(pic.findViewById(R.id.secom_protocol_img_btn).isClickable());
        // Both photos alone leave submit disabled, and picking a date is the last requirement,
        // even without the long-term box.
        click(pic, R.id.secom_identity_date);
        click(pic, R.id.tv_finish);
        assertTrue(pic.findViewById(R.id.secom_protocol_img_btn).isClickable());
    }
}

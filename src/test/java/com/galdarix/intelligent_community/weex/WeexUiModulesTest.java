/*
 * Drives the Weex page host's native modules the way a page script would: it calls registered
 * module and method names on the page's instance, then checks what reaches the callback, the
 * screen or the next activity. Each test starts a fresh fixture server and opens a WeexActivity on
 * the shop URL, and that activity's WXSDKInstance is the page. Results are read from a
 * KeptJSCallback, whose last() is the latest value passed back and whose values list holds all of
 * them in order. Dialogs, toasts and popups are found through Robolectric's shadows, so teardown
 * has to close whatever each test left open.
 */
package com.galdarix.intelligent_community.weex;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static com.galdarix.intelligent_community.ui.WeexPagesTest.pageOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.constants.WeexJsInterface;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.opendoor.activity.OpenDoorWayChooseActivity;
import com.galdarix.intelligent_community.ui.WeexActivity;
import com.galdarix.intelligent_community.widget.wheelview.WheelView;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.KeptJSCallback;
import com.wqd.app.dialog.ShowAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The dialog, user-info, photo and door modules as a page's script calls them (registered names,
 * stand-in bridge) on the Weex page host.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexUiModulesTest {

    /**
     * Fixture server that the modules' network calls reach; the open-door test seeds its tables.
     */
    private CommunityServer server;
    private WeexActivity host;
    private WXSDKInstance page;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        // The url extra selects the page the host loads, and setup() takes the activity through
        // create, start and resume so the page instance exists before pageOf reads it.
        host = Robolectric.buildActivity(WeexActivity.class, new Intent(RuntimeEnvironment.getApplication(), WeexActivity.class)
                .putExtra("url", WeexJsInterface.SHOP_URL)).setup().get();
        page = pageOf(host);
    }

    @After
    public void tearDown() {
        // Closes every dialog still shown, so a later test's getLatestDialog cannot pick up a
        // dialog left from this one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        host.finish();
        server.stop();
    }

    @Test
    public void confirmAnswersThePressedButtonAndToastShows() {
        page.callModule("WXUIModule", "toast", "{\"message\":\"已保存\"}");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        KeptJSCallback callback = new KeptJSCallback();
        // The same callback serves both confirms below, so last() always holds the answer to the
        // most recent one.
        page.callModule("WXUIModule", "confirm", "{\"message\":\"删除吗\",\"okTitle\":\"删除\",\"cancelTitle\":\"留着\"}", callback);
        ShowAlertDialog confirm = (ShowAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除吗", confirm.contentView.getText().toString());
        // The right button carries okTitle, so pressing it answers with that title.
        confirm.rightButton.performClick();
        assertEquals("删除", callback.last());
        // No cancelTitle is given this time, so the left button answers with its default label
        // "Cancel" rather than a custom one.
        page.callModule("WXUIModule", "confirm", "{\"message\":\"删除吗\"}", callback);
        ((ShowAlertDialog) ShadowDialog.getLatestDialog()).leftButton.performClick();
        assertEquals("Cancel", callback.last());
    }

    @Test
    public void confirmWithoutButtonTitlesShowsTheDefaultLabels() {
        // Only a message is given, so both buttons fall back to their default labels.
        page.callModule("WXUIModule", "confirm", "{\"message\":\"删除吗\"}", new KeptJSCallback());
        ShowAlertDialog confirm = (ShowAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cancel", confirm.leftButton.getText().toString());
        assertEquals("OK", confirm.rightButton.getText().toString());
    }

    @Test
    public void serviceTimeOfALaterDayIsTheSlotItsWheelShows() {
        KeptJSCallback callback = new KeptJSCallback();
        // selectTime opens a popup window rather than a dialog, so it is found as the
        // application's latest popup.
        page.callModule("ServiceTimeModule", "selectTime", callback);
        // Moving the day wheel to item 1 picks a day after the first, and the confirm view then
        // reports the slot the time wheel shows for that day.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) pop.findViewById(R.id.wv_service_year)).setCurrentItem(1);
        pop.findViewById(R.id.card_pop_tv).performClick();
        // The callback value is also the failure message, so a wrong slot shows the whole string.
        assertTrue((String) callback.last(), ((String) callback.last()).endsWith(" 8:00~8:30"));
    }

    @Test
    public void userInfoSetByThePageReadsBackTheSame() {
        // Each pair is a setter/getter suffix and a value; the setter gets the bare value, and the
        // getter must return exactly that value.
        String[][] fields = {{"Mobile", "13800000001"}, {"Avater", "http://img.example/a.png"}, {"Address", "1号楼101"},
                {"NickName", "小王"}, {"CommunityId", "42"}, {"CommunityName", "阳光花园"}, {"RoomId", "100101"},
                {"IsRememberUser", "1"}};
        for (String[] field : fields) {
            KeptJSCallback callback = new KeptJSCallback();
            page.callModule("WXUserInfoModule", "set" + field[0], field[1]);
            page.callModule("WXUserInfoModule", "get" + field[0], callback);
            // The field name is the assertion message, so a failure tells which pair did not
            // round-trip.
            assertEquals(field[0], field[1], callback.last());
        }
        KeptJSCallback callback = new KeptJSCallback();
        // saveUserInfo takes the snake_case JSON keys user_id and nick_name, and it must fill the
        // same store the getters read.
        page.callModule("WXUserInfoModule", "saveUserInfo", "{\"user_id\":\"5\",\"nick_name\":\"老王\"}");
        page.callModule("WXUserInfoModule", "getUserId", callback);
        page.callModule("WXUserInfoModule", "getNickName", callback);
        // Both getters answer into one callback, so values lists their results in call order: the
        // id, then the nick name.
        assertEquals("[5, 老王]", callback.values.toString());
    }

    @Test
    public void buildTimeIsTheDateOfTheVersionCode() {
        KeptJSCallback callback = new KeptJSCallback();
        // Although it is named as a setter, this method answers with a date in year.month.day
        // form; the expected date is tied to the build's version code.
        page.callModule("WXUserInfoModule", "setBuildTime", callback);
        assertEquals("2017.08.15", callback.last());
    }

    @Test
    public void photoFromTheGalleryReachesThePageAsBase64() throws Exception {
        KeptJSCallback callback = new KeptJSCallback();
        page.callModule("PhotoModule", "getImageWithCallback", callback);
        // The chooser dialog's content root holds rows of views; this test presses the second
        // child of the second row, which is the gallery entry.
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) dialog.getChildAt(1)).getChildAt(1).performClick(); // 相册
        // Pressing the gallery entry must start an ACTION_PICK activity for a result, and the test
        // answers that request below with a file URI.
        ShadowActivity.IntentForResult pick = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(host.getCacheDir(), "gallery.png");
        try (FileOutputStream file = new FileOutputStream(picture)) {
            // A 40×20 PNG in the host's cache dir is the picked image.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        // Delivering RESULT_OK with the file's URI runs the module's result handling. Nothing is
        // awaited, so the callback must already have its value when this returns.
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The callback value is Base64 without line breaks. Decoding it, then decoding the image,
        // gives the size the page received: 40/2 by 20/2.
        byte[] jpeg = Base64.decode((String) callback.last(), Base64.NO_WRAP);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(20, sent.getWidth()); // read at half size
        assertEquals(10, sent.getHeight());
    }

    @Test
    public void openDoorOffersTheUsersRemoteDoorsToChooseFrom() throws Exception {
        // Room 100101 is in community 7 and user 5 is bound to it. Both doors share that community
        // and ip but differ in devtype, so which door appears shows the module's filter.
        server.table("rooms").add(obj("id", 100101, "communityId", "7"));
        server.table("bindings").add(obj("userId", "5", "roomId", "100101", "userType", "1", "status", "1"));
        server.table("doors").add(obj("id", 1, "name", "北门", "devtype", 0, "communityId", "7", "doorID", "D1", "contNO", "C1", "ip", "10.0.0.9"));
        server.table("doors").add(obj("id", 2, "name", "车库", "devtype", 1, "communityId", "7", "doorID", "D2", "contNO", "C2", "ip", "10.0.0.9"));
        // The module looks up the current user's rooms by this id, which matches the binding's
        // userId.
        UserInfoUtil.setUser_id("5");
        page.callModule("WxOpenDoor", "openDoor");
        // The door list comes back from the server asynchronously, so the test waits until an
        // activity has been started.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OpenDoorWayChooseActivity.class.getName(), next.getComponent().getClassName());
        // The chooser receives the doors as a JSON string extra; only the devtype 0 door may be in
        // it.
        String doors = next.getStringExtra("minJinListJson");
        assertTrue(doors.contains("北门") && !doors.contains("车库"));
        // The dialog last shown while the request ran must be closed once the chooser has started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

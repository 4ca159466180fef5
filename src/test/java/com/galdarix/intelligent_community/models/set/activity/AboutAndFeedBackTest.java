/*
 * Checks two settings screens: the about screen, and the feedback form that uploads text and a
 * picked photo to the local server. Each test starts a server in setUp, with a user id and token
 * already set, so the feedback form can submit. The feedback test follows the whole flow in order:
 * an empty submit is refused, a photo is picked through the chooser dialog and an activity result,
 * the text is filled in, and the stored suggestion row is read back.
 */
package com.galdarix.intelligent_community.models.set.activity;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AboutAndFeedBackTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setToken("t");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aboutShowsTheVersionAndReopensThePrivacyConsent() {
        // The key is set to 1 beforehand so the later empty value shows the click cleared it.
        SharedPreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "secret5", "1");
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tv_about_versionCode)).getText().toString());
        assertEquals("2017.08.15", ((TextView) activity.findViewById(R.id.tv_about_versionTime)).getText().toString());

        // Reopening the consent must clear the stored value and show the consent dialog again.
        activity.findViewById(R.id.about_secret).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", SharedPreferenceUtil.getSharedStringData(activity, "secret5"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackWithTextAndAPhotoIsStoredOnTheServer() throws Exception {
        // This is called before the activity is built.
        ChoiceFixture.inFront(FeedBackActivity.class);
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Submitting with no text gives only this toast.
        activity.findViewById(R.id.tv_feedBack_commit).performClick();
        assertEquals("亲，要提一点建议哦。", ShadowToast.getTextOfLatestToast());

        File picked = new File(activity.getCacheDir(), "p.jpg");
        FileOutputStream out = new FileOutputStream(picked);
        // A real 8x8 JPEG is written so that the picked file can be decoded as an image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        GridView grid = (GridView) activity.findViewById(R.id.grid_feedBack_image);
        // Item 0 of the grid opens a chooser dialog, and list item 1 in that dialog starts an
        // activity for a result.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The result returns the file's URI as its data, the way a picker would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        // The grid goes from 1 to 2 items once the picked photo is added.
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.edt_feedBack_content)).setText("电梯太慢");
        activity.findViewById(R.id.tv_feedBack_commit).performClick();
        // The screen finishing signals that the upload answer arrived, so the server table can be
        // read.
        await(activity::isFinishing);
        JsonObject sent = server.table("suggestions").get(0).getAsJsonObject();
        assertEquals("电梯太慢", sent.get("content").getAsString());
        assertEquals("5", sent.get("user_id").getAsString());
        assertEquals("android", sent.get("device").getAsString());
        assertEquals("1.0", sent.get("app_version").getAsString());
        // One picked photo gives one entry in photoList.
        assertEquals(1, sent.getAsJsonArray("photoList").size());
    }
}

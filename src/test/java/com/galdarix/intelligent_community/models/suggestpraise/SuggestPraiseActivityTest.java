/*
 * Checks the suggest-and-praise form against a local server: a praise with text and one photo is
 * stored as an order row, and an empty text sends nothing. setUp sets the user, community and room
 * ids before the activity is built, so the submitted row can carry them. The photo goes straight
 * into takeSuccess with a TResult, so no picker screen is involved.
 */
package com.galdarix.intelligent_community.models.suggestpraise;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;
import android.widget.EditText;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.suggestpraise.activity.SuggestPraiseActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.google.gson.JsonObject;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SuggestPraiseActivityTest {

    private CommunityServer server;
    private SuggestPraiseActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setCommunity_id("7");
        UserInfoUtil.setRoom_id("100101");
        activity = Robolectric.buildActivity(SuggestPraiseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void praiseWithTextIsStored() throws Exception {
        // This picks the praise type; the stored row's cp_type of 2 depends on this click.
        activity.findViewById(R.id.tv_suggest_praiseBtn).performClick();
        File photo = new File(activity.getCacheDir(), "p.png");
        // The 4x4 PNG is a real file, so the photo path given below can be read when the form
        // uploads it.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TImage image = new TImage(photo.getPath());
        // The compress path is set to the original file, so the form has a readable path in both
        // fields.
        image.setCompressPath(photo.getPath());
        activity.takeSuccess(new TResult(new ArrayList<>(Collections.singletonList(image))));
        shadowOf(Looper.getMainLooper()).idle();
        // After one photo, the grid shows 2 items.
        assertEquals(2, ((GridView) activity.findViewById(R.id.grid_suggest_image)).getAdapter().getCount());
        ((EditText) activity.findViewById(R.id.edt_suggest_content)).setText("保安很负责");
        activity.findViewById(R.id.tv_suggest_commit).performClick();
        // Finishing marks the end of the submit, so orders row 0 is the stored praise.
        await(activity::isFinishing);
        JsonObject stored = server.table("orders").get(0).getAsJsonObject();
        assertEquals(2, stored.get("cp_type").getAsInt());
        assertEquals("保安很负责", stored.get("description").getAsString());
        assertEquals("5", stored.get("userid").getAsString());
        assertEquals("100101", stored.get("room_id").getAsString());
        assertEquals(1, stored.getAsJsonArray("photos").size());
        // The photo entry must be a non-empty string; its exact form is not checked.
        assertTrue(stored.getAsJsonArray("photos").get(0).getAsString().length() > 0);
    }

    @Test
    public void emptyTextSendsNothing() throws Exception {
        // The commit is clicked while the text is still empty.
        activity.findViewById(R.id.tv_suggest_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The idle plus a 100 ms sleep gives any request a chance to reach the server before the
        // counts are checked.
        Thread.sleep(100);
        assertEquals(0, server.received.size());
        assertFalse(activity.isFinishing());
    }
}

/*
 * Drives group creation, starting from friend selection. chooseFriendAndCreate opens
 * ChooseGroupUserActivity, checks the only friend (8), presses the title button and launches
 * CreateGroupActivity with the intent that was started. The main test names the group, picks a
 * portrait through the dialog's "相册" button with a generated PNG as the gallery result, and
 * presses create. It then checks the chat intent, the new server group (members 7 and 8, portrait
 * URL on the local server) and a second stored group. The other two tests show that a missing
 * portrait or a one-character name stops creation with a toast, and the server keeps only g1.
 */
package com.galdarix.intelligent_community.im.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.intelligent_community.im.ImTestBase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest extends ImTestBase {

    /**
     * Depth-first search of the view tree for the first Button whose text equals text. It returns
     * null when there is none, so a missing button fails as a NullPointerException at the caller's
     * performClick.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The friends chosen in ChooseGroupUserActivity (started as ConversionGroupActivity starts it) open CreateGroupActivity. */
    private static CreateGroupActivity chooseFriendAndCreate() throws Exception {
        ChooseGroupUserActivity choose = Robolectric.buildActivity(ChooseGroupUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseGroupUserActivity.class)).setup().get();
        final RecyclerView users = choose.findViewById(R.id.rv_choose_user);
        // Friend 8 is user 7's only contact, so exactly one row is listed.
        await(() -> users.getChildCount() == 1);
        ((CompoundButton) users.getChildAt(0).findViewById(R.id.cb_add_group_user)).setChecked(true);
        choose.findViewById(R.id.title_bar_right).performClick();
        Intent create = shadowOf(choose).getNextStartedActivity();
        // Only the chosen friend is passed on, yet the created group must later list both 7 and 8
        // as members.
        assertEquals("8", create.getStringExtra("userIds"));
        return Robolectric.buildActivity(CreateGroupActivity.class, create).setup().get();
    }

    @Test
    public void chosenFriendsBecomeANewGroupAndItsChatOpens() throws Exception {
        final CreateGroupActivity activity = chooseFriendAndCreate();
        ((EditText) activity.findViewById(R.id.et_group_name)).setText("花园");
        // portrait: "相册", and the gallery answers with a picture
        activity.findViewById(R.id.iv_group_portrait).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The "相册" option sits in the dialog's own window, so that window's decor view is searched
        // instead of the activity's views.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();
        // The recorded gallery request is handed to receiveResult below, so the picture reaches
        // the handler for that request.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The same start is also recorded in the plain started-activity queue. Draining it here
        // keeps the polling below from mistaking the gallery intent for the chat intent.
        shadowOf(activity).getNextStartedActivity();
        // A real 8×8 PNG is written to the cache directory, so the returned file URI points at an
        // image that can be read and uploaded.
        File picture = new File(activity.getCacheDir(), "portrait.png");
        try (FileOutputStream stream = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.bt_create_ok).performClick();
        final Intent[] chat = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so chat[0] keeps the first one
        // found; polling again would get null.
        await(() -> (chat[0] = chat[0] != null ? chat[0] : shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("group", chat[0].getData().getLastPathSegment());
        assertEquals("花园", chat[0].getData().getQueryParameter("title"));
        // Index 0 is g1, seeded in ImTestBase, so index 1 is the group just created.
        JsonObject group = server.table("groups").get(1).getAsJsonObject();
        assertEquals(chat[0].getData().getQueryParameter("targetId"), group.get("groupId").getAsString());
        assertEquals("[\"7\",\"8\"]", group.get("members").toString());
        // The portrait path begins with the local server's address, which shows the picture was
        // uploaded there.
        assertTrue(group.get("path").getAsString().startsWith("http://127.0.0.1:"));
        // The new group is stored locally alongside g1, giving a count of 2.
        await(() -> DbManager.getDaoSession().getGroupInfoDao().count() == 2);
    }

    @Test
    public void noGroupWithoutAPortrait() throws Exception {
        CreateGroupActivity activity = chooseFriendAndCreate();
        ((EditText) activity.findViewById(R.id.et_group_name)).setText("花园");
        activity.findViewById(R.id.bt_create_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择群头像", ShadowToast.getTextOfLatestToast());
        // A size of 1 means only g1 exists, so no create request reached the server.
        assertEquals(1, server.table("groups").size());
    }

    @Test
    public void noGroupWithAOneCharacterName() throws Exception {
        CreateGroupActivity activity = chooseFriendAndCreate();
        ((EditText) activity.findViewById(R.id.et_group_name)).setText("花");
        activity.findViewById(R.id.bt_create_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast gives the 2 to 10 character range, and a single character such as "花" falls
        // below it.
        assertEquals("请输入群名称(2-10字符)", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.table("groups").size());
    }
}

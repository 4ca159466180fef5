/*
 * Starts a group chat and a private chat through RongIM and takes the intent each call sends. It
 * checks that the manifest resolves that intent to ConversationActivity, then launches the
 * activity with it. The group case waits for g1's stored name as the title and for the members
 * provider to return both members, then checks that the right title button opens GroupInfoActivity
 * for g1. The private case reads the title passed in the chat URI and checks that the button opens
 * ChatSettingActivity for user 8.
 */
package com.galdarix.intelligent_community.im.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.im.ImTestBase;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest extends ImTestBase {

    /** The Intent RongIM.startGroupChat/startPrivateChat sent, resolved through the manifest. */
    private static Intent started(Application app) {
        // Takes the next started intent off the application's queue. Resolving it through the
        // package manager shows that it matches ConversationActivity's manifest entry.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    @Test
    public void groupChatShowsTheGroupNameAndItsMembersAndOpensGroupInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The title argument is "ignored" because the test expects the stored group name "三号楼" as
        // the title instead.
        RongIM.getInstance().startGroupChat(app, "g1", "ignored");
        final ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, started(app)).setup().get();
        await(() -> "三号楼".equals(title(activity)));
        // @-mentions: the group's members, once they are stored
        final List<?>[] members = new List<?>[1];
        // The provider is asked again on every poll, because the member list is short until the
        // members are stored. Only a list of exactly 2 ends the wait.
        await(() -> {
            RongIM.getInstance().groupMembersProvider.getGroupMembers("g1", new RongIM.IGroupMemberCallback() {
                @Override
                public void onGetGroupMembersResult(List<UserInfo> list) {
                    members[0] = list;
                }
            });
            return members[0] != null && members[0].size() == 2;
        });
        activity.findViewById(R.id.title_bar_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g1", next.getStringExtra("groupId"));
    }

    @Test
    public void privateChatTakesItsTitleFromTheUriAndOpensChatSettings() {
        Application app = RuntimeEnvironment.getApplication();
        RongIM.getInstance().startPrivateChat(app, "8", "邻居");
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, started(app)).setup().get();
        // No wait is needed here, because the private title comes straight from the intent during
        // setup.
        assertEquals("邻居", title(activity));
        activity.findViewById(R.id.title_bar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("userId"));
    }
}

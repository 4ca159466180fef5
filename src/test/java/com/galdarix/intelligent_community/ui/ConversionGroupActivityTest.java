package com.galdarix.intelligent_community.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.im.ImTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversionGroupActivityTest extends ImTestBase {

    @Test
    public void myGroupsOpenTheirGroupChat() throws Exception {
        // GroupInfoActivity after quitting, or the contacts' "群组" row
        ConversionGroupActivity activity = Robolectric.buildActivity(ConversionGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConversionGroupActivity.class)).setup().get();
        // Rows fill in asynchronously, so the test waits for exactly one child before reading its
        // name.
        final RecyclerView groups = activity.findViewById(R.id.rv_chat_group);
        await(() -> groups.getChildCount() == 1);
        assertEquals("三号楼", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_group_name)).getText().toString());
        groups.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The conversation start is read from the application's shadow rather than the activity's.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The URI puts the group id in targetId and the group name, percent-encoded as UTF-8, in
        // title.
        assertEquals("rong://com.galdarix.intelligent_community/conversation/group?targetId=g1&title=%E4%B8%89%E5%8F%B7%E6%A5%BC",
                chat.getData().toString());
    }
}

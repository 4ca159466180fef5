package com.galdarix.intelligent_community.im.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubConversationListActivityTest {

    @Test
    public void theImKitsSystemMessageListIsTitled() {
        // the IM kit opens its lists through the manifest's rong:// filters
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.galdarix.intelligent_community/subconversationlist?type=system"));
        // resolveActivity reads the app's manifest, so this fails if the intent filter's scheme,
        // host or path stops matching the URI above.
        assertEquals(SubConversationListActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        SubConversationListActivity activity = Robolectric.buildActivity(SubConversationListActivity.class, intent).setup().get();
        // No server is involved here, so the class does not extend ImTestBase.
        assertEquals("系统消息", ((TextView) activity.findViewById(R.id.title_bar_text)).getText().toString());
    }
}

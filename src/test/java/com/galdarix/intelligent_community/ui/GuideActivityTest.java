/*
 * Robolectric test for the first-run guide. The start button stays hidden until the last page.
 * Tapping it marks the guide as seen, opens the community chooser and finishes the guide. setUp
 * calls ChoiceFixture.freshContext before each run.
 */
package com.galdarix.intelligent_community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.choosecommunity.activity.NUCommunityChooseActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Before
    public void setUp() throws Exception {
        ChoiceFixture.freshContext();
    }

    @Test
    public void theLastPageEndsTheGuideAndContinuesTheRoute() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.guide_vp);
        View start = guide.findViewById(R.id.guide_start_btn);
        assertEquals(View.GONE, start.getVisibility());
        // Jumping straight to the last page, with smooth scrolling off, must be enough to make the
        // start button visible.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // UserInfoUtil.getIsFrist() returns "1" after the tap. This is the stored marker that the
        // guide has been shown.
        assertEquals("1", UserInfoUtil.getIsFrist());
        assertEquals(NUCommunityChooseActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}

package com.galdarix.intelligent_community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.activity.NUCommunityChooseActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;

import community.haier.com.base.BaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /** BaseManager keeps the first test's context, and with it that test's stored user: start afresh. */
    @Before
    public void setUp() throws Exception {
        Field kept = BaseManager.class.getDeclaredField("sdkManager");
        kept.setAccessible(true);
        kept.set(null, null);
        BaseManager.getInstance().init((Application) RuntimeEnvironment.getApplication(), "c", "1");
    }

    @Test
    public void theLastPageEndsTheGuideAndContinuesTheRoute() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.guide_vp);
        View start = guide.findViewById(R.id.guide_start_btn);
        assertEquals(View.GONE, start.getVisibility());
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", UserInfoUtil.getIsFrist());
        assertEquals(NUCommunityChooseActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}

/*
 * Starts a Weex-hosting screen by Intent and checks the page it renders and what its back button
 * does. The test object subscribes itself to the default EventBus only around the back click and
 * collects each HomeMessageEvent message in homeMessages. It unregisters in finally, so no later
 * test receives events. pageOf is shared with WeexActivityTest for reaching the Weex instance.
 */
package com.galdarix.intelligent_community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.IWXTitleBarActivity;
import com.galdarix.intelligent_community.constants.WeexJsInterface;
import com.galdarix.intelligent_community.event.HomeMessageEvent;

import com.taobao.weex.WXSDKInstance;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Screens hosting a Weex page, started by Intent as their starters do.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexPagesTest {

    /**
     * Filled by onHomeMessage while registered; JUnit makes a new instance for each test, so the
     * list starts empty.
     */
    private final List<String> homeMessages = new ArrayList<>();

    @Subscribe
    public void onHomeMessage(HomeMessageEvent event) {
        homeMessages.add(event.getMessage());
    }

    /** The page instance the screen renders (its base class's field). */
    public static WXSDKInstance pageOf(Object screen) {
        // Reads the private mWXSDKInstance by reflection. getDeclaredField has to name
        // IWXTitleBarActivity, because it only sees fields declared on that exact class. A missing
        // field or refused access becomes an AssertionError, so the test fails at that point.
        try {
            Field f = IWXTitleBarActivity.class.getDeclaredField("mWXSDKInstance");
            f.setAccessible(true);
            return (WXSDKInstance) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void messagePageRendersTheMessagesAndItsBackRefreshesHome() {
        MessageActivity page = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        assertEquals(WeexJsInterface.MESSAGE_URL, pageOf(page).getBundleUrl());
        assertEquals("消息", page.getTitleBarName());
        // Registered only after the page is built, so only events caused by the back click are
        // collected.
        EventBus.getDefault().register(this);
        try {
            page.findViewById(R.id.title_bar_left).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Exactly one message, updateMsg, is posted, and the page is finishing.
        assertEquals("[updateMsg]", homeMessages.toString());
        assertTrue(page.isFinishing());
    }
}

/*
 * Drives BackgroundMusicBoShengPopupWindow over a bare Robolectric activity with two songs and
 * records each OnEventListener callback as a string. The single assertion at the end checks the
 * whole sequence, so it pins both the values passed and their order: a load on show, two play-mode
 * steps, an item click, then a second load from an upward drag.
 */
package com.galdarix.ubot.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galdarix.ubot.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bottom song list of the BoSheng/Yodar music screens. */
@RunWith(RobolectricTestRunner.class)
public class BoShengPopupWindowTest {

    /**
     * Passed as the fourth constructor argument; nothing here asserts on it.
     */
    private static final String YODAR = "201c80c70c50031c0f0533a0bdc02e0000000b145b9544a1db17a571b45c4e40";

    @Test
    public void showLoadsThePlayModeCyclesAndPullUpAsksForTheNextPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        BackgroundMusicBoShengPopupWindow popup = new BackgroundMusicBoShengPopupWindow(activity,
                new ArrayList<>(Arrays.asList("歌1", "歌2")), 3, YODAR,
                new BackgroundMusicBoShengPopupWindow.OnEventListener() {
                    @Override
                    public void onListItemClick(int position) {
                        events.add("item " + position);
                    }

                    @Override
                    public void onLoadData(int refreshDir) {
                        events.add("load " + refreshDir);
                    }

                    @Override
                    public void onPlayModeClick(int playMode) {
                        events.add("mode " + playMode);
                    }
                });
        popup.show();
        // Lets anything show posted to the main looper run before the clicks; the expected list
        // has load 0 ahead of every user action.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        View content = popup.view;
        ImageView mode = content.findViewById(R.id.pop_bottom_play_mode_lv);
        mode.performClick();
        // Each click advances the play mode and reports the new value, so two clicks give mode 1
        // and then mode 2.
        mode.performClick();

        PullToRefreshListView list = content.findViewById(R.id.pop_bottom_content_pulllv);
        ListView songs = list.getRefreshableView();
        songs.performItemClick(songs, 1, 1);
        long t = SystemClock.uptimeMillis();
        // A press at y 300 and a release at y 100 make a 200-pixel upward drag, which the list
        // reports as load 1.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("load 0", "mode 1", "mode 2", "item 1", "load 1"), events);
    }
}

/*
 * Robolectric tests of WebActivity and of the static activity list BaseActivity keeps in
 * mActivityManager. The page loads its url extra and shows its title extra. The bar's left icon
 * and the back key both finish it. finishOtherActivity finishes activities by class. The list
 * outlives every activity and every test, so start() clears it before building a new activity.
 */
package community.haier.com.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import community.haier.com.base.common.WebActivity;
import community.haier.com.base.widget.DetailWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private ActivityController<WebActivity> start(String title) {
        BaseActivity.mActivityManager.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "http://127.0.0.1:1/page.html").putExtra("title", title);
        // setup() drives the activity through create, start and resume, so it is already
        // registered in the list when the test reads it.
        return Robolectric.buildActivity(WebActivity.class, intent).setup();
    }

    @Test
    public void loadsUrlShowsTitleAndBarButtonCloses() {
        WebActivity activity = start("协议").get();
        DetailWebView web = (DetailWebView) activity.findViewById(R.id.protocol_web);
        // Robolectric's WebView shadow records the last URL passed to loadUrl; nothing is fetched.
        assertEquals("http://127.0.0.1:1/page.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("协议", ((TextView) activity.findViewById(R.id.action_title)).getText().toString());
        assertEquals(1, BaseActivity.mActivityManager.getCount());

        activity.findViewById(R.id.left_icon).performClick();
        assertTrue(activity.isFinishing());
        // Closing from the bar sets tran_pre_in as the entering animation of the transition.
        assertEquals(R.anim.tran_pre_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void emptyTitleKeepsBarTitleAndBackFinishes() {
        ActivityController<WebActivity> controller = start("");
        WebActivity activity = controller.get();
        assertEquals("", ((TextView) activity.findViewById(R.id.action_title)).getText().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Finishing alone does not empty the list; the count drops to 0 only after the controller
        // destroys the activity.
        controller.destroy();
        assertEquals(0, BaseActivity.mActivityManager.getCount());
    }

    @Test
    public void finishOtherActivityFinishesOnlyThatClass() {
        WebActivity web = start("a").get();
        BaseActivity other = Robolectric.buildActivity(BaseActivity.class).setup().get();
        BaseActivity.mActivityManager.finishOtherActivity(web);
        // The overload that takes an instance leaves both activities in the list, so the count
        // stays 2.
        assertEquals(2, BaseActivity.mActivityManager.getCount());

        BaseActivity.mActivityManager.finishOtherActivity(WebActivity.class);
        assertTrue(web.isFinishing());
        assertEquals(false, other.isFinishing());
        // After the class overload, only the WebActivity is finishing, and other (the BaseActivity
        // built second) is the entry at index 0.
        assertEquals(other, BaseActivity.mActivityManager.getActivity(0));
    }
}

/*
 * Opens WebDetailsActivity for a home ad seeded on a CommunityServer. It checks that the ad's HTML
 * reaches the web view and that the goods button starts the product page. The webId and webType
 * extras select which ad is loaded. The button only becomes visible after the ad arrives, which is
 * what await waits for.
 */
package com.galdarix.intelligent_community.ui;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;

import community.haier.com.base.widget.DetailWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ad page: the banner's ad from the server, its goods button opens the product page. */
@RunWith(RobolectricTestRunner.class)
public class WebDetailsActivityTest {

    @Test
    public void homeAdShowsItsTextAndGoods() throws Exception {
        CommunityServer server = ChoiceFixture.start();
        // adId 31 matches the webId extra, and goodsId 88 must come back as proId=88 on the
        // product page URL.
        server.table("homeAds").add(obj("communityId", "7", "adId", "31", "imgUrl", "", "innerText", "<p>夏日特惠</p>", "goodsId", "88"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebDetailsActivity.class)
                .putExtra("webId", "31").putExtra("webType", "HomeAds");
        WebDetailsActivity activity = Robolectric.buildActivity(WebDetailsActivity.class, intent).setup().get();
        final View goods = activity.findViewById(R.id.fb_web_detail);
        await(() -> goods.getVisibility() == View.VISIBLE);
        DetailWebView web = (DetailWebView) activity.findViewById(R.id.dw_ad_detail);
        // Either load method counts, so the test does not depend on which one the view uses.
        assertEquals(true, shadowOf(web).getLastLoadDataWithBaseURL() != null || shadowOf(web).getLastLoadData() != null);
        goods.performClick();
        // Idled so that work posted by the click runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, next.getStringExtra("url").endsWith("?proId=88"));
        server.stop();
    }
}

/*
 * Checks the order detail screens against a local server: RepairDetailActivity for a repair order
 * and a parcel order, and SuggestPraiseDetailActivity for a suggestion. order() stores a row with
 * a fixed address, description and company and returns it, so a test can add photos or ratings
 * before the screen loads. open() passes the order number and module in the servicenum and from
 * extras. Each test waits for a field filled by the server reply before asserting.
 */
package com.galdarix.intelligent_community.models.serviceorder;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.serviceorder.detailActivity.ImageShowActivity;
import com.galdarix.intelligent_community.models.serviceorder.detailActivity.RepairDetailActivity;
import com.galdarix.intelligent_community.models.suggestpraise.activity.SuggestPraiseDetailActivity;
import com.galdarix.intelligent_community.widget.RatingBarView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RepairDetailActivityTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject order(long number, String module, int status) {
        JsonObject order = obj("dispatch_number", number, "userid", "5", "moduleid", module, "order_status", status,
                "address", "1区2栋1单元01", "description", "水管漏水", "company", "顺丰");
        server.table("orders").add(order);
        return order;
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RepairDetailActivity open(long number, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RepairDetailActivity.class)
                .putExtra("servicenum", number).putExtra("from", from);
        return Robolectric.buildActivity(RepairDetailActivity.class, intent).setup().get();
    }

    @Test
    public void repairShowsTheServersFieldsAndToBeTaken() throws Exception {
        JsonArray photos = new JsonArray();
        photos.add("p1.jpg");
        photos.add("p2.jpg");
        order(1001L, "BX", 5).add("photos", photos);
        final RepairDetailActivity activity = open(1001L, "BX");
        await(() -> text(activity, R.id.tv_suggest_detail_des).length() > 0);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Robolectric doesn't lay views out by itself, and measuring and laying out the grid
        // creates its photo cells.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        // Clicking the second photo opens the viewer with every name joined by semicolons and the
        // clicked position, 1.
        grid.getChildAt(1).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("p1.jpg;p2.jpg", show.getStringExtra("photolist"));
        assertEquals(1, show.getIntExtra("photoPos", 0));
        assertEquals("1区2栋1单元01", text(activity, R.id.tv_suggest_detail_address));
        // Status 5 shows the to-be-taken text, and an order without an evaluation hides the
        // evaluation block.
        assertEquals(activity.getString(R.string.service_order_to_be_taken), text(activity, R.id.tv_suggest_detail_orderStatus));
        assertEquals(View.GONE, activity.findViewById(R.id.detail_evaluate).getVisibility());
    }

    @Test
    public void ratedParcelShowsCompanyAndFixedStars() throws Exception {
        JsonObject o = order(1002L, "KD", 4);
        o.addProperty("eva", "很快");
        o.addProperty("evalutionNumber", 3);
        o.addProperty("responseTime", 5);
        final RepairDetailActivity activity = open(1002L, "KD");
        await(() -> text(activity, R.id.tv_service_contect).length() > 0);
        // For a KD order, the company name fills tv_service_time.
        assertEquals("顺丰", text(activity, R.id.tv_service_time));
        assertEquals(activity.getString(R.string.service_order_evaluated), text(activity, R.id.tv_suggest_detail_orderStatus));
        RatingBarView level = (RatingBarView) activity.findViewById(R.id.rating_level);
        // The stored 3 stars are fixed: a click on the first star leaves the count at 3, and the
        // bar isn't clickable.
        level.getChildAt(0).performClick();
        assertEquals(3, level.getStarCount());
        assertFalse(level.isClickable());
    }

    @Test
    public void unansweredSuggestionShowsNoReply() throws Exception {
        // Status 0, with no reply and no photos.
        order(1003L, "CP", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuggestPraiseDetailActivity.class)
                .putExtra("servicenum", 1003L);
        final SuggestPraiseDetailActivity activity = Robolectric.buildActivity(SuggestPraiseDetailActivity.class, intent).setup().get();
        await(() -> text(activity, R.id.tv_suggest_detail_orderStatus).length() > 0);
        assertEquals("未回复", text(activity, R.id.tv_suggest_detail_orderStatus));
        assertEquals("暂无", text(activity, R.id.tv_suggest_reply_content));
        // With no photos, the image list is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rc_suggest_detail).getVisibility());
    }
}

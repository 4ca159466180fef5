/*
 * Checks the evaluation screen for order 1001 of module BX, seeded at order_status 3 on a local
 * server. rate() clicks a star by its 1-based position among a rating bar's child views. submit()
 * types the text, presses the button and idles the main looper. A valid submission stores the
 * stars and text, advances the order and returns RESULT_OK, while invalid input sends no request.
 */
package com.galdarix.intelligent_community.models.serviceorder;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.serviceorder.evaluate.EvaluateActivity;
import com.galdarix.intelligent_community.widget.RatingBarView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {

    private CommunityServer server;
    private EvaluateActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        server.table("orders").add(obj("dispatch_number", 1001L, "userid", "5", "moduleid", "BX", "order_status", 3));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class)
                .putExtra("orderNum", 1001L).putExtra("modelId", "BX");
        activity = Robolectric.buildActivity(EvaluateActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void rate(int id, int stars) {
        ((LinearLayout) activity.findViewById(id)).getChildAt(stars - 1).performClick();
    }

    private void submit(String text) {
        ((EditText) activity.findViewById(R.id.evaluate_content)).setText(text);
        activity.findViewById(R.id.evaluate_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void starsAndTextAreSentAndTheScreenReturnsOk() throws Exception {
        rate(R.id.rating_service, 4);
        rate(R.id.rating_time, 2);
        submit("师傅 很专业");
        await(activity::isFinishing);
        JsonObject order = server.table("orders").get(0).getAsJsonObject();
        // Status moves from 3 to 4; the service stars go to evalutionNumber and the time stars to
        // responseTime.
        assertEquals(4, order.get("order_status").getAsInt());
        // The space inside the text is kept as typed.
        assertEquals("师傅 很专业", order.get("eva").getAsString());
        assertEquals(4, order.get("evalutionNumber").getAsInt());
        assertEquals(2, order.get("responseTime").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void zeroStarsBlankOrLongTextSendNothing() throws Exception {
        submit("   ");
        // 201 NUL characters replaced by 'a' give a 201-character text.
        submit(new String(new char[201]).replace('\0', 'a'));
        ((RatingBarView) activity.findViewById(R.id.rating_time)).setStar(0, false);
        submit("好");
        Thread.sleep(100);
        // After the pause, an empty received list shows that none of the three submits reached the
        // server.
        assertEquals(0, server.received.size());
        assertFalse(activity.isFinishing());
    }
}

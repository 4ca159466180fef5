/*
 * Calls KJTPayModule from a page hosted in a WeexActivity subclass. pay opens CommonWebActivity
 * for a result. confirm asks the server about the order. The result delivered back to the activity
 * is what pay's callback reports. The order is created on the local server against the
 * lifePayments row seeded in setUp, and it stays unpaid throughout.
 */
package com.galdarix.intelligent_community.weex;

import static com.galdarix.intelligent_community.ui.PaymentsTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galdarix.host.CommunityMessages;
import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.ui.CommonWebActivity;
import com.galdarix.intelligent_community.ui.WeexActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.KeptJSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** KJT payment from a Weex page: the cashier page, its result, the confirmation. */
@RunWith(RobolectricTestRunner.class)
public class KJTPayModuleTest {

    public static class Host extends WeexActivity {
        /**
         * Hands out the protected mWXSDKInstance so the test can call modules on the page.
         */
        WXSDKInstance page() {
            return mWXSDKInstance;
        }
    }

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        // Modules must be registered before a page can call them by name.
        WeexRegister.init(RuntimeEnvironment.getApplication());
        server.table("lifePayments").add(ChoiceFixture.obj("lifepayment_id", "601", "price", "80.00", "status", "1"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void payOpensTheCashierAndConfirmFailsUntilPaid() throws Exception {
        // A new order for life payment 601; its order_id is what both pay and confirm are given.
        String orderId = CommunityMessages.newOrder(server, "5", "42", "301", "6", "601").get("order_id").getAsString();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final KeptJSCallback paid = new KeptJSCallback();
        host.page().callModule("KJTPayModule", "pay", "物业费", orderId, paid);
        final ShadowActivity shadow = shadowOf(host);
        // pay reaches the cashier asynchronously, so the test waits for the intent started for a
        // result.
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult web = shadow.getNextStartedActivityForResult();
        assertEquals(CommonWebActivity.class.getName(), web.intent.getComponent().getClassName());
        // receiveResult below reuses this intent, so the result comes back under the same request
        // code, 1001.
        assertEquals(1001, web.requestCode);

        final KeptJSCallback confirm = new KeptJSCallback();
        host.page().callModule("KJTPayModule", "confirm", orderId, confirm);
        await(() -> confirm.values.size() == 1);
        // The server still holds the order as unpaid, so confirm answers with the unpaid message.
        assertEquals("订单未支付", confirm.last());

        // A cancelled cashier page makes pay's kept callback report failure.
        shadow.receiveResult(web.intent, Activity.RESULT_CANCELED, null);
        assertEquals("支付失败", paid.last());
    }
}

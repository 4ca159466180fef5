/*
 * Calls AlipayModule's pay from a page in WeexModulesTest.Host for a new unpaid order. The module
 * registry, community 42 and a lifePayments row are set up first. The test waits for a single
 * callback value and checks that it gives the user-cancelled reason.
 */
package com.galdarix.intelligent_community.weex;

import static com.galdarix.intelligent_community.ui.PaymentsTest.await;
import static org.junit.Assert.assertEquals;

import com.galdarix.host.CommunityMessages;
import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.taobao.weex.bridge.KeptJSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The payment modules as a page's script calls them. */
@RunWith(RobolectricTestRunner.class)
public class PayModulesTest {

    private CommunityServer server;
    private WeexModulesTest.Host host;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        WeexRegister.init(RuntimeEnvironment.getApplication());
        // The order made in the test belongs to community 42, so the logged-in community is set to
        // match it.
        UserInfoUtil.setCommunity_id("42");
        server.table("lifePayments").add(ChoiceFixture.obj("lifepayment_id", "601", "price", "120.00", "status", "1"));
        // The host is built last, after registration and the user's community are in place.
        host = Robolectric.buildActivity(WeexModulesTest.Host.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void alipayPayAnswersTheReasonWhileUnpaid() throws Exception {
        String orderId = CommunityMessages.newOrder(server, "5", "42", "301", "6", "601").get("order_id").getAsString();
        final KeptJSCallback callback = new KeptJSCallback();
        host.page().callModule("AlipayModule", "pay", orderId, callback);
        // The answer arrives asynchronously, so the test waits until the callback holds one value.
        await(() -> callback.values.size() == 1);
        assertEquals("用户中途取消", callback.last());
    }
}

/*
 * Tests that the Retrofit Api, built by RetrofitFactory against a local CommunityServer, sends
 * request bodies the server understands and decodes its replies into the app's beans. Each test
 * seeds a server table, makes one blocking call and checks the decoded fields. This covers both a
 * successful reply and a refusal.
 */
package com.galdarix.intelligent_community.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.bean.CommunityListBean;
import com.galdarix.intelligent_community.models.choosecommunity.body.CommunityBody;
import com.galdarix.intelligent_community.models.secom.bean.ServiceStatusResult;
import com.galdarix.intelligent_community.models.secom.body.SecomServiceStatusBody;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiShapesTest {

    private final CommunityServer server = new CommunityServer("k", "s");
    private Api api;

    @Before
    public void start() throws Exception {
        // server.start() returns the base address, and CommunityServer.BUSINESS is appended to it
        // so the Api points at the business endpoints.
        api = RetrofitFactory.getInstance().getCustomHaierAPi(server.start() + CommunityServer.BUSINESS);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Builds one community row with the field names the community list reply is decoded from.
     * community_type is always true here.
     */
    private static JsonObject community(int id, String name, long areaCode) {
        JsonObject c = new JsonObject();
        c.addProperty("community_id", id);
        c.addProperty("community_name", name);
        c.addProperty("community_type", true);
        c.addProperty("areaCode", areaCode);
        return c;
    }

    @Test
    public void communityListDecodesItsItems() {
        server.table("communities").add(community(7, "阳光花园", 110105L));
        server.table("communities").add(community(8, "海景苑", 370202L));
        // The body carries area code 110105, so only the first of the two seeded communities comes
        // back; 370202 is filtered out. toBlocking().single() waits for the one emitted result.
        CommunityListBean bean = api.getCommunityList(new CommunityBody(110105L)).toBlocking().single();
        assertTrue(bean.isSuccess());
        assertEquals(1, bean.getData().size());
        assertEquals(7, bean.getData().get(0).getCommunity_id());
        assertEquals("阳光花园", bean.getData().get(0).getCommunity_name());
        assertTrue(bean.getData().get(0).isCommunity_type());
    }

    @Test
    public void serviceStatusOrItsRefusal() {
        JsonObject service = new JsonObject();
        service.addProperty("roomId", "3");
        service.addProperty("userId", "9");
        service.addProperty("status", 2);
        server.table("secomServices").add(service);
        // Room 3 with user 9 matches the seeded service, so the reply succeeds with status 2.
        ServiceStatusResult known = api.getServiceStatus(new SecomServiceStatusBody("3", "9")).toBlocking().single();
        assertTrue(known.isSuccess());
        assertEquals(2, known.getStatus());
        // Room 4 has no seeded service. The reply is decoded as a failure whose retInfo carries
        // the server's refusal text.
        ServiceStatusResult unknown = api.getServiceStatus(new SecomServiceStatusBody("4", "9")).toBlocking().single();
        assertFalse(unknown.isSuccess());
        assertEquals("no security service for this room", unknown.getRetInfo());
    }
}

/*
 * Starts the CctvStandIns host and registers a stream for node-7 on its media relay. It opens
 * PlayActivity with a NodeInfo that points at the relay's address and port, then gives the window
 * focus. It then polls the requests the relay received until one has msgType 1 and params.sxtId
 * equal to node-7. That polling lasts at most 200 rounds of 25 ms, about five seconds.
 */
package com.galdarix.intelligent_community.ddys;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galdarix.host.CctvMediaRelay;
import com.galdarix.host.CctvStandIns;
import com.valvovio.sdk.NodeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Camera video: the node handed over by MonitorActivity is played from its media relay. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    @Test
    public void focusPlaysTheNodeOfTheIntent() throws Exception {
        CctvStandIns.start();
        CctvMediaRelay relay = CctvStandIns.relay;
        relay.addStream("node-7", 0x20e020, false);
        NodeInfo node = new NodeInfo();
        node.setsMediaIP("127.0.0.1");
        node.setnMediaPort(relay.port());
        // The node id set here is what the relay request must carry back as sxtId.
        node.setsNodeId("node-7");
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("node", node)).setup();
        controller.windowFocusChanged(true);
        boolean asked = false;
        for (int i = 0; i < 200 && !asked; i++) {
            // relay.received is filled from another thread, so it is read only while holding its
            // lock.
            synchronized (relay.received) {
                for (JSONObject request : relay.received) {
                    JSONObject params = request.optJSONObject("params");
                    // With |=, asked stays true once any request has matched. A request without
                    // params, or with no msgType (read as -1), never matches.
                    asked |= request.optInt("msgType", -1) == 1 && params != null
                            && "node-7".equals(params.optString("sxtId"));
                }
            }
            Thread.sleep(25);
        }
        // The activity is destroyed before the assertion, so it is torn down even when no matching
        // request arrived.
        controller.destroy();
        assertTrue(asked);
    }
}

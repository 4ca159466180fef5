/*
 * Robolectric tests for opening a door remotely from MobileOpenDoorActivity, which receives the
 * door list as JSON and opens its first door through the depot endpoint of the fake server. setUp
 * clears the static instance fields of the screens that could take the success result, points
 * HttpConstant.ANZHULONGCONNECTION at the fake server and signs user 5 into community 7. Each test
 * then seeds a server door matching the listed one, either inside or outside that community, taps
 * open and checks whether the screen finishes with a broadcast or stays open with a failure toast.
 */
package com.galdarix.intelligent_community.models.opendoor.activity;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.channel.ChannelActivity;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.communityservice.CommunityServiceActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;

import community.haier.com.base.basenet.HttpConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Remote door: the first door of the chooser's list is opened on the depot server. */
@RunWith(RobolectricTestRunner.class)
public class MobileOpenDoorActivityTest {
    /**
     * A single door whose doorID, contNO and ip match the server rows seeded by the tests.
     */
    private static final String DOORS = "[{\"id\":1,\"name\":\"北门\",\"ip\":\"10.0.0.9\",\"doorID\":\"D1\",\"contNO\":\"C1\",\"devtype\":0}]";

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        // screens an earlier test left open would take the success dialog instead of the broadcast
        ChannelActivity.mInstance = null;
        CommunityServiceActivity.mInstance = null;
        OpenDoorWayChooseActivity.mInstance = null;
        // Remote door requests go to the fake server's depot path instead of a real host.
        HttpConstant.ANZHULONGCONNECTION = server.base() + CommunityServer.DEPOT;
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setCommunity_id("7");
        UserInfoUtil.setUserType(1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts the screen with the door list and taps open once; the result arrives later, so
     * callers wait for it.
     */
    private MobileOpenDoorActivity tapOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileOpenDoorActivity.class)
                .putExtra("minJinListJson", DOORS);
        MobileOpenDoorActivity activity = Robolectric.buildActivity(MobileOpenDoorActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_mobile_openDoor).performClick();
        return activity;
    }

    @Test
    public void openedDoorClosesAndTellsTheHomePage() throws Exception {
        // The door belongs to community 7, the user's community, so opening it succeeds.
        server.table("doors").add(obj("doorID", "D1", "contNO", "C1", "ip", "10.0.0.9", "communityId", "7"));
        final List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter("com.galdarix.openDoorSuccess"));
        MobileOpenDoorActivity activity = tapOpen();
        // Finishing the screen marks the end of the success path, after which the broadcast and
        // server row are checked.
        await(activity::isFinishing);
        assertEquals(1, got.size());
        // The server records one opened door, so the open request was sent once.
        assertEquals(1, server.table("openedDoors").size());
    }

    @Test
    public void doorOfAnotherCommunityStaysShut() throws Exception {
        // The same door listed under community 8 does not match the user's community 7, so opening
        // must fail.
        server.table("doors").add(obj("doorID", "D1", "contNO", "C1", "ip", "10.0.0.9", "communityId", "8"));
        ChoiceFixture.inFront(MobileOpenDoorActivity.class);
        MobileOpenDoorActivity activity = tapOpen();
        // The failure toast shows while the screen stays open.
        await(() -> "开门失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
    }
}

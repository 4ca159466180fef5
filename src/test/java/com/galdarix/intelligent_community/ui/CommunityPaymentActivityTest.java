/*
 * Robolectric tests for the fee tiles on CommunityPaymentActivity, run against a local
 * CommunityServer. setUp logs the user in with a token and a bound-house status of "1". The tap
 * helper builds the activity, lays out its grid of 8 tiles, clicks one and returns the activity it
 * starts. Tests then clear the token or status to check that login and house binding are asked for
 * before any payment opens.
 */
package com.galdarix.intelligent_community.ui;

import static com.galdarix.intelligent_community.ui.PaymentsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.bindhouse.activity.BindHouseActivity;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.lib.login.login.LoginActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The fee tiles: each checks login and house, then opens its payment. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPaymentActivityTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        UserInfoUtil.setToken("tok");
        // Status "1" counts as having a house. tilesAskForLoginAndHouseFirst clears it to reach
        // the bind-house screen.
        UserInfoUtil.setStatus("1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent tap(int tile) throws Exception {
        CommunityPaymentActivity activity = Robolectric.buildActivity(CommunityPaymentActivity.class).setup().get();
        ChoiceFixture.inFront(CommunityPaymentActivity.class);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rv_community_payment);
        // Exact 480x800 specs and a layout pass are needed so the RecyclerView creates view
        // holders. Without them findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        assertEquals(8, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(tile).itemView.performClick();
        // The click's follow-up work is posted to the main looper, so it is idled before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void propertyTileOpensThePropertyFees() throws Exception {
        Intent next = tap(6);
        assertEquals(PaymentListActivity.class.getName(), next.getComponent().getClassName());
        // Tile 6 opens the property fees, and the tile index is passed on as the string type "6".
        assertEquals("6", next.getStringExtra("type"));
    }

    @Test
    public void tilesAskForLoginAndHouseFirst() throws Exception {
        UserInfoUtil.setStatus("");
        // With a token but an empty status, the bind-house screen opens with its close button
        // shown.
        Intent next = tap(7);
        assertEquals(BindHouseActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isShowClose", false));
        UserInfoUtil.setToken("");
        // Token and status are both empty now, yet the login screen opens, so login is checked
        // before the house.
        assertEquals(LoginActivity.class.getName(), tap(6).getComponent().getClassName());
    }

    @Test
    public void waterTileWithoutAlipayAsksToInstallIt() throws Exception {
        tap(0);
        // Tile 0 is water. The toast shows up asynchronously, so the test polls for its text
        // instead of reading it right away.
        await(() -> "请先安装支付宝".equals(ShadowToast.getTextOfLatestToast()));
    }
}

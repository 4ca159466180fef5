/*
 * Checks the security report list against a local server. Rows come newest first by updateTime, a
 * pull to refresh reloads them, and unread rows show a marker. Opening a row marks it read on the
 * server and hands the report to the detail screen. report() adds a row for user 5 and room
 * 100101, with a title and content built from its id. The list's result code tells its caller
 * whether any report was opened.
 */
package com.galdarix.intelligent_community.models.secom;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecomServiceReportListActivityTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setRoom_id("100101");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void report(String id, String time, String readFlag) {
        server.table("secomReports").add(obj("reportId", id, "roomId", "100101", "userId", "5", "sendTitle", "报告" + id,
                "sendMsg", "内容" + id, "updateTime", time, "readFlag", readFlag));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void reportsNewestFirstPullReloadsAndAnOpenedReportIsMarkedRead() throws Exception {
        report("a", "2024-01-01 10:00:00", "0");
        report("b", "2024-03-01 10:00:00", "1");
        SecomServiceReportListActivity list = Robolectric.buildActivity(SecomServiceReportListActivity.class, new Intent()).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter().getItemCount() == 2);
        // Report c is added after the first load, so it can only appear through the refresh
        // triggered below.
        report("c", "2024-04-01 10:00:00", "0");
        ((SmartRefreshLayout) list.findViewById(R.id.refresh_layout)).autoRefresh();
        await(() -> rows.getAdapter().getItemCount() == 3);
        // Robolectric doesn't lay views out by itself, and measuring and laying out the
        // RecyclerView creates the row views that getChildAt returns.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // The order is c, b, a by updateTime; b is read, so its marker is invisible rather than
        // gone, and a is unread.
        assertEquals("报告c", text(rows.getChildAt(0), R.id.report_title_tv));
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.report_unread_iv).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.report_unread_iv).getVisibility());

        list.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());   // nothing opened yet
        // Row 2 is report a, stored at table index 0.
        rows.getChildAt(2).performClick();
        await(() -> "1".equals(server.table("secomReports").get(0).getAsJsonObject().get("readFlag").getAsString()));
        SecomServiceReportActivity detail = Robolectric.buildActivity(SecomServiceReportActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("报告a", text(detail.getWindow().getDecorView(), R.id.title_tv));
        assertEquals("内容a", text(detail.getWindow().getDecorView(), R.id.content_tv));
        assertEquals("2024-01-01 10:00:00", text(detail.getWindow().getDecorView(), R.id.time_tv));
        list.onBackPressed();
        // Once a report has been opened, backing out returns 101 instead of RESULT_CANCELED, which
        // is what the overview uses to reload its badge.
        assertEquals(101, shadowOf(list).getResultCode());
    }
}

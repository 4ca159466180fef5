package com.galdarix.intelligent_community.models.secom;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.host.SecomServices;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.wqd.app.dialog.ShowAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class SecomServiceActivityTest {

    private CommunityServer server;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        UserInfoUtil.setUser_id("5");
        UserInfoUtil.setRoom_id("100101");
        server.table("communities").add(obj("community_id", 7, "community_name", "阳光花园"));
        server.table("rooms").add(obj("id", 100101, "communityId", "7", "area", "1", "building", "2", "unit", "1", "room", "3层2户"));
        server.table("bindings").add(obj("userId", "5", "roomId", "100101", "userType", "1", "status", "8"));
        server.table("secomServiceInfos").add(obj("roomId", "100101", "userId", "5", "servicePlan", "尊享",
                "serviceTerm", "1", "openedOn", LocalDate.now().minusDays(65).toString()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void report(String id, String time, String readFlag) {
        server.table("secomReports").add(obj("reportId", id, "roomId", "100101", "userId", "5", "sendTitle", "报告" + id,
                "sendMsg", "内容" + id, "updateTime", time, "readFlag", readFlag));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SecomServiceActivity open() throws Exception {
        SecomServiceActivity service = Robolectric.buildActivity(SecomServiceActivity.class, new Intent()).setup().get();
        await(() -> text(service, R.id.remain_time_tv).length() > 0 && text(service, R.id.name_tv).length() > 0);
        return service;
    }

    @Test
    public void showsHouseDaysLeftAndUnreadReports() throws Exception {
        for (int i = 0; i < 150; i++) {
            report("r" + i, "2024-01-01 10:00:00", "0");
        }
        SecomServiceActivity service = open();
        assertEquals("阳光花园", text(service, R.id.name_tv));
        assertEquals("1区2栋1单元302室", text(service, R.id.address_tv));
        assertTrue(Integer.parseInt(text(service, R.id.remain_time_tv)) >= 299);
        assertEquals("尊享安防服务进行中", text(service, R.id.status_tv));
        assertEquals("99+", text(service, R.id.new_msg_tv));
    }

    @Test
    public void expiredServiceAndAddressWithoutFloor() throws Exception {
        server.table("secomServiceInfos").get(0).getAsJsonObject().addProperty("openedOn", LocalDate.now().minusYears(2).toString());
        server.table("rooms").get(0).getAsJsonObject().addProperty("room", "01");
        SecomServiceActivity service = open();
        assertEquals("0", text(service, R.id.remain_time_tv));
        assertEquals("您的安防服务已过期失效", text(service, R.id.status_tv));
        assertEquals("1区2栋1单元01", text(service, R.id.address_tv));
        assertEquals(View.GONE, service.findViewById(R.id.new_msg_tv).getVisibility());
    }

    @Test
    public void openingAReportReloadsTheBadge() throws Exception {
        report("a", "2024-01-01 10:00:00", "0");
        report("b", "2024-03-01 10:00:00", "0");
        SecomServiceActivity service = open();
        assertEquals("2", text(service, R.id.new_msg_tv));
        service.findViewById(R.id.new_msg_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toList = shadowOf(service).getNextStartedActivityForResult().intent;
        SecomServiceReportListActivity list = Robolectric.buildActivity(SecomServiceReportListActivity.class, toList).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(0).performClick();
        await(() -> "1".equals(server.table("secomReports").get(1).getAsJsonObject().get("readFlag").getAsString()));
        list.onBackPressed();
        shadowOf(service).receiveResult(toList, shadowOf(list).getResultCode(), null);
        await(() -> "1".equals(text(service, R.id.new_msg_tv)));
    }

    @Test
    public void customerServiceIsCalledOnceThePermissionIsGranted() throws Exception {
        SecomServiceActivity service = open();
        service.findViewById(R.id.title_bar_right).performClick();
        ShowAlertDialog confirm = (ShowAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SecomServices.SERVICE_TEL, confirm.contentView.getText().toString());
        confirm.rightButton.performClick();
        String[] asked = shadowOf(service).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CALL_PHONE, asked[0]);
        service.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请赋予打电话的权限", ShadowToast.getTextOfLatestToast());
        shadowOf(service.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        service.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + SecomServices.SERVICE_TEL, call.getDataString());
    }
}

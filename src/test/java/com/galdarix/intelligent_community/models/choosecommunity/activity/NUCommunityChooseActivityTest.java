/*
 * Tests NUCommunityChooseActivity, which lists communities by area code. The code comes from a
 * district cached in ShequSPUtil, a location fix passed straight to mLocationListener, or the
 * province, city and district wheels of a popup. setUp seeds three communities under two area
 * codes and grants location permission. In normal mode a pick fills UserInfoUtil and preferences
 * and starts MainActivity; in bind mode the pick goes back as the activity result. Server errors
 * and failed fixes show toasts, and denied permission leads to a settings dialog.
 */
package com.galdarix.intelligent_community.models.choosecommunity.activity;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.ui.MainActivity;
import com.galdarix.intelligent_community.utils.ShequSPUtil;
import com.galdarix.intelligent_community.widget.wheelview.WheelView;
import com.galdarix.lib.login.utils.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NUCommunityChooseActivityTest {

    private CommunityServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        app = RuntimeEnvironment.getApplication();
        server.table("communities").add(obj("community_id", 7, "community_name", "阳光花园", "community_type", false, "areaCode", 370212));
        server.table("communities").add(obj("community_id", 8, "community_name", "海景苑", "community_type", false, "areaCode", 370212));
        server.table("communities").add(obj("community_id", 9, "community_name", "泉城小区", "community_type", false, "areaCode", 370102));
        // Granting both location permissions by default lets onCreate go straight to locating. The
        // dialog test denies them again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The list is measured and laid out on every call, so a row exists for the requested index
     * after each new result.
     */
    private static TextView row(Activity activity, int index) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rc_choose_community);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return (TextView) list.getChildAt(index).findViewById(R.id.tv_communityName);
    }

    private static int count(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.rc_choose_community)).getAdapter().getItemCount();
    }

    @Test
    public void cachedDistrictListsItsCommunitiesAndAPickOpensTheMainFrame() throws Exception {
        // The cached district text and id are read on start, and the id is sent as the areaCode of
        // the first request.
        ShequSPUtil.setString(app, "currentDistrict", "山东省青岛市崂山区");
        ShequSPUtil.setString(app, "districtId", "370212");
        final NUCommunityChooseActivity activity = Robolectric.buildActivity(NUCommunityChooseActivity.class).setup().get();
        await(() -> count(activity) == 2);
        // Only communities 7 and 8 share areaCode 370212, which matches the cached id; that gives
        // the two rows awaited above.
        assertEquals("370212", server.received.get(0).json().get("areaCode").getAsString());

        row(activity, 1).performClick();
        assertEquals("海景苑", UserInfoUtil.getCommunityName());
        assertEquals("8", UserInfoUtil.getCommunity_id());
        // The pick copies the cached district into currentAddress and its id into lastDistrictId.
        assertEquals("山东省青岛市崂山区", ShequSPUtil.getString(app, "currentAddress"));
        assertEquals("370212", ShequSPUtil.getString(app, "lastDistrictId"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bindModeLocatesAndReturnsThePickToTheCaller() throws Exception {
        ActivityController<NUCommunityChooseActivity> controller = Robolectric.buildActivity(NUCommunityChooseActivity.class,
                new Intent().putExtra("isOpenFromBindHouse", true)).setup();
        final NUCommunityChooseActivity activity = controller.get();
        // Until a fix arrives, the relocate button shows the locating text.
        assertEquals("定位中...", ((TextView) activity.findViewById(R.id.tv_choose_reLocation)).getText().toString());
        // A fix with error code 0 and ad code 370102 is delivered directly to the listener, as the
        // location client would deliver it.
        AMapLocation fix = new AMapLocation("");
        fix.setErrorCode(0);
        fix.setProvince("山东省");
        fix.setCity("济南市");
        fix.setDistrict("历下区");
        fix.setAdCode("370102");
        activity.mLocationListener.onLocationChanged(fix);
        // The province, city and district are joined without separators.
        assertEquals("山东省济南市历下区", ((TextView) activity.findViewById(R.id.edt_choose_currentLocation)).getText().toString());
        await(() -> count(activity) == 1);

        row(activity, 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("泉城小区", result.getStringExtra("communityName"));
        // The result carries the id as an int. In bind mode UserInfoUtil's community id stays
        // empty, so the current community is not changed.
        assertEquals(9, result.getIntExtra("communityId", 0));
        assertTrue(TextUtils.isEmpty(UserInfoUtil.getCommunity_id()));
    }

    @Test
    public void failedFixAsksForTheRegionAndAnErrorCodeShowsItsText() throws Exception {
        // The handler throws Refused with a code and message. The screen must show that message as
        // a toast.
        server.on(CommunityServer.BUSINESS + "location/getCommunityListByAreaCode.json", call -> {
            throw new CommunityServer.Refused("30001", "区域编码错误");
        });
        ShequSPUtil.setString(app, "currentDistrict", "山东省青岛市崂山区");
        ShequSPUtil.setString(app, "districtId", "370212");
        // ToastAlone shows toasts only when this activity is the top task, so the task list is
        // faked first.
        ChoiceFixture.inFront(NUCommunityChooseActivity.class);
        NUCommunityChooseActivity activity = Robolectric.buildActivity(NUCommunityChooseActivity.class).setup().get();
        await(() -> "区域编码错误".equals(ShadowToast.getTextOfLatestToast()));

        AMapLocation failed = new AMapLocation("");
        // A fix with error code 12 is handled as a failure: a toast asks for the region, and the
        // button changes to its relocate text.
        failed.setErrorCode(12);
        activity.mLocationListener.onLocationChanged(failed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位失败，请选择小区所在地", ShadowToast.getTextOfLatestToast());
        assertEquals("重新定位", ((TextView) activity.findViewById(R.id.tv_choose_reLocation)).getText().toString());
    }

    @Test
    public void withoutLocationPermissionTheDialogLeadsToTheAppSettings() {
        // With both permissions denied, onCreate shows an AlertDialog. Its positive button must
        // open this package's app details settings.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        NUCommunityChooseActivity activity = Robolectric.buildActivity(NUCommunityChooseActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
    }

    @Test
    public void regionPickedByHandListsThatDistrictsCommunities() throws Exception {
        ShequSPUtil.setString(app, "currentDistrict", "山东省青岛市崂山区");
        ShequSPUtil.setString(app, "districtId", "370212");
        final NUCommunityChooseActivity activity = Robolectric.buildActivity(NUCommunityChooseActivity.class).setup().get();
        await(() -> count(activity) == 2);
        activity.findViewById(R.id.edt_choose_currentLocation).performClick();
        // Clicking the location field opens a popup whose three WheelViews pick the region.
        // Confirming it requests that district's communities.
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        ((WheelView) pop.findViewById(R.id.wv_province)).setCurrentItem(2); // 山东省
        ((WheelView) pop.findViewById(R.id.wv_city)).setCurrentItem(0);     // 济南市
        ((WheelView) pop.findViewById(R.id.wv_district)).setCurrentItem(0); // 历下区
        pop.findViewById(R.id.pop_province_confirm).performClick();
        await(() -> count(activity) == 1);
        // The last request carries the area code of the region picked on the wheels, which only
        // community 9 has.
        assertEquals("370102", server.received.get(server.received.size() - 1).json().get("areaCode").getAsString());
        assertEquals("泉城小区", row(activity, 0).getText().toString());
    }
}

/*
 * Checks the invitation form's checks and its hand-off to the entrance screen. The check() helper
 * fills phone, date and plate, clicks the choose-entrance button, and returns the newest toast. A
 * passing form starts ChooseVisitorEntranceActivity, and a failing one shows a toast. The static
 * isMobileNum and isCarNo checks are called directly as well.
 */
package com.galdarix.intelligent_community.models.visitorinvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.models.visitorinvite.activity.ChooseVisitorEntranceActivity;
import com.galdarix.intelligent_community.models.visitorinvite.activity.VisitorInviteActivity;
import com.galdarix.intelligent_community.utils.TimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class VisitorInviteActivityTest {

    private CommunityServer server;
    private VisitorInviteActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        activity = Robolectric.buildActivity(VisitorInviteActivity.class).setup().get();
        // This is called after the activity is built.
        ChoiceFixture.inFront(VisitorInviteActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String check(String phone, String date, String plate) {
        ((EditText) activity.findViewById(R.id.edt_visitor_num)).setText(phone);
        ((TextView) activity.findViewById(R.id.edt_visitor_date)).setText(date);
        ((EditText) activity.findViewById(R.id.edt_visitor_license)).setText(plate);
        activity.findViewById(R.id.tv_visitor_chooseEntrance).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is read from ShadowToast's latest toast, so a call that shows no toast returns
        // the text of an earlier one.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aValidInvitationOpensTheEntranceChoiceWithItsExtras() {
        String today = TimeUtil.dateToStr(new Date());
        check("13800000000", today, "京A12345");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseVisitorEntranceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000000", next.getStringExtra("visitantTelephone"));
        assertEquals(today, next.getStringExtra("visitantDate"));
        assertEquals("京A12345", next.getStringExtra("carNumber"));
        // No name was chosen, so the name extra is filled with 朋友.
        assertEquals("朋友", next.getStringExtra("phoneName"));
        // With a valid plate given, the status extra is 2.
        assertEquals("2", next.getStringExtra("visitantStatus"));
    }

    @Test
    public void checksRunInOrder() {
        String today = TimeUtil.dateToStr(new Date());
        // The phone is checked first: an empty number gives this toast even though the plate is
        // bad.
        assertEquals("请输入访客手机号", check("", "", "x"));
        assertEquals("访客手机号格式错误", check("12800000000", "", "x"));
        // A date equal to the hint text counts as unset. No toast is shown; a fragment tagged all
        // is added instead, before the short plate A1 is checked.
        check("13800000000", "请选择访客来访日期", "A1");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("all"));
        // The phone and date are valid, so the six-character plate without a leading province
        // character is the one rejected.
        assertEquals("请输入正确车牌号", check("13800000000", today, "A12345"));
        // An empty plate passes, so the past date is what fails.
        assertEquals("选择时间不能在今天之前", check("13800000000", "2000-01-01", ""));
        // None of the failed checks started the next screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(VisitorInviteActivity.isMobileNum("19912345678"));
        // Ten digits is one short of a mobile number.
        assertFalse(VisitorInviteActivity.isMobileNum("1380000000"));
        assertTrue(VisitorInviteActivity.isCarNo("粤B1234学"));
        // A lowercase letter after the province character is rejected.
        assertFalse(VisitorInviteActivity.isCarNo("京a12345"));
    }
}

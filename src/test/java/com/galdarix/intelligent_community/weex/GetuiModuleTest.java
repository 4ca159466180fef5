package com.galdarix.intelligent_community.weex;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static com.galdarix.intelligent_community.ui.WeexPagesTest.pageOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.constants.WeexJsInterface;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.intelligent_community.im.UserInfoManger;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.ui.MainActivity;
import com.galdarix.intelligent_community.ui.WeexActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.igexin.sdk.PushManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The push alias and the IM login a Weex page asks of GetuiModule once the user is in. */
@RunWith(RobolectricTestRunner.class)
public class GetuiModuleTest {

    private CommunityServer server;
    private WeexActivity page;

    @Before
    public void setUp() throws Exception {
        server = ChoiceFixture.start();
        server.table("users").add(obj("userId", "41", "nickName", "小林", "mobile", "13900000041", "photo", "http://p/41.jpg"));
        UserInfoUtil.setUser_id("41");
        UserInfoUtil.setNick_name("小林");
        UserInfoUtil.setPhoto("http://p/41.jpg");
        UserInfoUtil.setMobile("13900000041");
        // the IM sync keeps the context of the test that made it
        Field instance = UserInfoManger.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        page = Robolectric.buildActivity(WeexActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WeexActivity.class).putExtra("url", WeexJsInterface.LOGIN_URL)).setup().get();
    }

    @After
    public void tearDown() {
        page.finish();
        server.stop();
        UserInfoUtil.clear(); // UserInfoUtil keeps this test's context for the next test
        DbManager.getDaoSession().getContactsDao().deleteAll();
        DbManager.getDaoSession().getGroupInfoDao().deleteAll();
        DbManager.getDaoSession().getGroupMemberDao().deleteAll();
    }

    @Test
    public void bindAliasAndImLoginFromAPage() throws Exception {
        pageOf(page).callModule("GetuiModule", "bindAlias");
        assertEquals("13900000041", PushManager.getInstance().getAlias());

        pageOf(page).callModule("GetuiModule", "loginRongIM");
        await(() -> "41".equals(RongIMClient.getCurrentUserId()));
        assertEquals(CommunityServer.BUSINESS + "user/getToken", server.received.get(0).path);
        assertTrue(!UserInfoUtil.getRongToken().isEmpty());
        assertEquals("小林", RongIM.getInstance().userInfoCache.get("41").getName());
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Runs GetuiModule's bindAlias and loginRongIM from a WeexActivity page opened on the login URL. A
 * logged-in resident is seeded both in UserInfoUtil and in the server's users table. loginRongIM
 * fetches an IM token from the server, connects the IM client and caches the user's name, then
 * leaves the page for MainActivity. The second test also checks that friends and groups reach the
 * local database and are what the IM kit's providers answer with. Much of setUp and tearDown
 * undoes state that outlives one test: the DAO session, the IM kit's caches, the UserInfoManger
 * singleton and UserInfoUtil.
 */
package com.galdarix.intelligent_community.weex;

import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.await;
import static com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture.obj;
import static com.galdarix.intelligent_community.ui.WeexPagesTest.pageOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.constants.WeexJsInterface;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.intelligent_community.im.UserInfoManger;
import com.galdarix.intelligent_community.im.ui.ConversationActivity;
import com.galdarix.intelligent_community.models.choosecommunity.ChoiceFixture;
import com.galdarix.intelligent_community.ui.MainActivity;
import com.galdarix.intelligent_community.ui.WeexActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
        DbManager.getDaoSession().getContactsDao().deleteAll(); // the session outlives other test classes
        // The server row and the UserInfoUtil fields describe the same resident, 41, so the name
        // the IM login caches can be checked against what the app already holds.
        server.table("users").add(obj("user_id", "41", "nickName", "小林", "mobile", "13900000041", "photo", "http://p/41.jpg"));
        UserInfoUtil.setUser_id("41");
        UserInfoUtil.setNick_name("小林");
        UserInfoUtil.setPhoto("http://p/41.jpg");
        UserInfoUtil.setMobile("13900000041");
        // the IM kit's caches outlive each test's Application
        RongIM.getInstance().userInfoCache.clear();
        RongIM.getInstance().groupInfoCache.clear();
        RongIM.getInstance().groupUserInfoCache.clear();
        // the IM sync keeps the context of the test that made it
        Field instance = UserInfoManger.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The page is opened on LOGIN_URL; the first test expects this page to finish and
        // MainActivity to start once the IM login is through.
        page = Robolectric.buildActivity(WeexActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WeexActivity.class).putExtra("url", WeexJsInterface.LOGIN_URL)).setup().get();
    }

    @After
    public void tearDown() {
        page.finish();
        server.stop();
        UserInfoUtil.clear(); // UserInfoUtil keeps this test's context for the next test
        // The IM login writes contacts, groups and members, and the DAO session is shared across
        // test classes, so all three tables are emptied.
        DbManager.getDaoSession().getContactsDao().deleteAll();
        DbManager.getDaoSession().getGroupInfoDao().deleteAll();
        DbManager.getDaoSession().getGroupMemberDao().deleteAll();
    }

    @Test
    public void bindAliasAndImLoginFromAPage() throws Exception {
        pageOf(page).callModule("GetuiModule", "bindAlias");
        // The alias set on the push client is the resident's mobile number from UserInfoUtil.
        assertEquals("13900000041", PushManager.getInstance().getAlias());

        pageOf(page).callModule("GetuiModule", "loginRongIM");
        // The connection completes on another thread, so the test waits until the IM client
        // reports resident 41 as the current user.
        await(() -> "41".equals(RongIMClient.getCurrentUserId()));
        // The first request made is the token fetch; the token is then kept in UserInfoUtil and
        // the resident's name is put in the IM kit's user cache.
        assertEquals(CommunityServer.BUSINESS + "user/getToken", server.received.get(0).path);
        assertTrue(!UserInfoUtil.getRongToken().isEmpty());
        assertEquals("小林", RongIM.getInstance().userInfoCache.get("41").getName());
        // Once logged in, the page closes itself and opens MainActivity.
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imLoginFromAPageStoresTheFriendsAndGroups() throws Exception {
        // another resident than the other test's, so that test still waits for its own connection
        server.table("users").add(obj("user_id", "43", "nickName", "小周", "mobile", "13900000043", "photo", "http://p/43.jpg"));
        server.table("friends").add(obj("userId", "43", "friendId", "41"));
        JsonObject group = obj("groupId", "g1", "groupName", "三号楼", "createUserId", "41", "path", "http://p/g1.jpg");
        JsonArray members = new JsonArray();
        members.add("41");
        members.add("43");
        group.add("members", members);
        server.table("groups").add(group);
        // The login runs as resident 43, whose friends row names 41 and whose group lists both 41
        // and 43.
        UserInfoUtil.setUser_id("43");
        pageOf(page).callModule("GetuiModule", "loginRongIM");
        // Polls up to 750 times every 20 ms, about 15 seconds, idling the main looper each round,
        // until two members, one contact and one group are stored; these writes can finish at
        // different times, so all three counts are checked.
        for (int i = 0; i < 750 && (DbManager.getDaoSession().getGroupMemberDao().count() < 2
                || DbManager.getDaoSession().getContactsDao().count() < 1 || DbManager.getDaoSession().getGroupInfoDao().count() < 1); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("43", RongIMClient.getCurrentUserId());
        // The only stored contact is resident 41, with the name taken from 41's users row.
        assertEquals("小林", DbManager.getDaoSession().getContactsDao().loadAll().get(0).getNickName());
        assertEquals("三号楼", DbManager.getDaoSession().getGroupInfoDao().loadAll().get(0).getGroupName());
        assertEquals(2, DbManager.getDaoSession().getGroupMemberDao().count());

        // the chats then show the friend's, the group's and a member's names, which the kit asks of
        // the app's providers (a member's name as the @-mention list asks for it)
        Application app = RuntimeEnvironment.getApplication();
        RongIM.getInstance().startPrivateChat(app, "41", "小林");
        // Building ConversationActivity from the intent that startPrivateChat queued is what
        // triggers the name lookup; the provider answers later, so the test waits on the cache.
        Robolectric.buildActivity(ConversationActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        await(() -> RongIM.getInstance().userInfoCache.containsKey("41"));
        assertEquals("小林", RongIM.getInstance().userInfoCache.get("41").getName());
        RongIM.getInstance().startGroupChat(app, "g1", "三号楼");
        Robolectric.buildActivity(ConversationActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The members provider is called directly and its answer ignored; the check is on the
        // cache it fills, keyed group/user as in g1/41.
        RongIM.getInstance().groupMembersProvider.getGroupMembers("g1", list -> { });
        await(() -> RongIM.getInstance().groupInfoCache.containsKey("g1") && RongIM.getInstance().groupUserInfoCache.containsKey("g1/41"));
        assertEquals("三号楼", RongIM.getInstance().groupInfoCache.get("g1").getName());
        assertEquals("小林", RongIM.getInstance().groupUserInfoCache.get("g1/41").getNickname());
    }
}

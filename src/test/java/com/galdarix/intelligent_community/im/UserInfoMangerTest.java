/*
 * Runs IM login and sync against a local CommunityServer whose tables hold two users, one
 * friendship (7 to 8) and one group g1 with both users as members. setUp points
 * HttpConstant.ANZHUSERVER at this server, and tearDown restores the old value, so the app's
 * requests in between reach this server. Answers come back on other threads. The tests therefore
 * poll with await, which idles the main looper between checks, until the greenDAO tables reach the
 * expected counts.
 */
package com.galdarix.intelligent_community.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.bean.Contacts;
import com.galdarix.intelligent_community.bean.GroupMember;
import com.galdarix.intelligent_community.dao.GroupMemberDao;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import community.haier.com.base.basenet.HttpConstant;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * IM login and sync as GetuiModule.loginRongIM/connect run it: the token from the community
 * server, the IM connection, then friends, groups and members into greenDAO and the IM caches.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoMangerTest {

    private CommunityServer server;
    /**
     * Holds the previous HttpConstant.ANZHUSERVER so tearDown can put it back for later tests.
     */
    private String anzhu;

    /**
     * Builds a JSON object from alternating keys and values; row("a", "1", "b", "2") gives
     * {"a":"1","b":"2"}. An odd count throws on the missing value.
     */
    private static JsonObject row(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    @Before
    public void setUp() throws Exception {
        server = new CommunityServer(null, null);
        anzhu = HttpConstant.ANZHUSERVER;
        // server.start() gives the base address, and BUSINESS is appended to form the business API
        // root.
        HttpConstant.ANZHUSERVER = server.start() + CommunityServer.BUSINESS;
        server.table("users").add(row("user_id", "7", "nickName", "我", "mobile", "13900000007", "photo", "http://p/7.jpg"));
        server.table("users").add(row("user_id", "8", "nickName", "邻居", "mobile", "13900000008", "photo", "http://p/8.jpg"));
        // User 7 has exactly one friend, so the contacts table should hold one row after sync.
        server.table("friends").add(row("userId", "7", "friendId", "8"));
        JsonObject group = row("groupId", "g1", "groupName", "三号楼", "createUserId", "8", "path", "http://p/g1.jpg");
        JsonArray members = new JsonArray();
        members.add("7");
        members.add("8");
        // Members are a JSON array of user ids, giving two member rows for g1.
        group.add("members", members);
        server.table("groups").add(group);
        // The logged-in user is 7, matching the friendship's owner and the token request.
        UserInfoUtil.setUser_id("7");
    }

    @After
    public void tearDown() {
        HttpConstant.ANZHUSERVER = anzhu;
        server.stop();
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Runs up to 750 rounds of 20 ms, about 15 s. Each round sleeps, then idles the main
        // looper so posted callbacks run. The final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void imLoginFillsContactsGroupsAndMembers() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        Map<String, String> map = new HashMap<>();
        map.put("userId", "7");
        map.put("name", "我");
        map.put("portraitUri", "http://p/7.jpg");
        // Fetches the IM token synchronously by blocking on the first emitted answer.
        String token = RxhttpUtils.getInstance(context).create(ApiService.class).getToken(map)
                .toBlocking().first().getTokenContent().getToken();
        final String[] connected = new String[1];
        // The sync calls run only inside onSuccess, after the IM connection is up.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
                // A one-element array lets the anonymous callback hand the user id back to the
                // test.
                connected[0] = userId;
                UserInfoManger.init(context);
                UserInfoManger.getInstance().getAllUserInfo();
                UserInfoManger.getInstance().getAllChatGroup();
                UserInfoManger.getInstance().getGroupMembers();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        await(() -> "7".equals(connected[0]));
        // Waits for all three tables together, since the three downloads finish independently.
        await(() -> DbManager.getDaoSession().getGroupMemberDao().loadAll().size() == 2
                && DbManager.getDaoSession().getContactsDao().loadAll().size() == 1
                && DbManager.getDaoSession().getGroupInfoDao().loadAll().size() == 1);
        List<Contacts> contacts = DbManager.getDaoSession().getContactsDao().loadAll();
        // The single contact is the friend 8, not the logged-in user.
        assertEquals("邻居", contacts.get(0).getNickName());
        assertEquals("三号楼", DbManager.getDaoSession().getGroupInfoDao().loadAll().get(0).getGroupName());
    }

    @Test
    public void downloadingOneGroupKeepsTheOtherGroupsMembers() throws Exception {
        UserInfoManger.init(RuntimeEnvironment.getApplication());
        GroupMemberDao dao = DbManager.getDaoSession().getGroupMemberDao();
        dao.deleteAll(); // the session outlives earlier tests
        // A member of another group, g2, stored before g1 is downloaded.
        UserInfoManger.getInstance().insertGroupMembers(Collections.singletonList(new GroupMember("m1", "g2", "邻居", "8", "", "", "")));
        UserInfoManger.getInstance().getGroupMembers("g1");
        // Waits until both g1 members are stored. The next line checks that the g2 row survived
        // the download.
        await(() -> dao.queryBuilder().where(GroupMemberDao.Properties.GroupId.eq("g1")).count() == 2);
        assertEquals(1, dao.queryBuilder().where(GroupMemberDao.Properties.GroupId.eq("g2")).count());
    }
}

package com.galdarix.intelligent_community.im;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdarix.host.CommunityServer;
import com.galdarix.intelligent_community.db.DbManager;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import community.haier.com.base.basenet.HttpConstant;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The community server stand-in with three users — 7 (me), 8 (my friend, creator of group "三号楼"
 * whose members are 7 and 8) and 9 (a stranger) — and the IM sync of UserInfoManger.init done.
 */
public abstract class ImTestBase {

    protected CommunityServer server;
    private String anzhu;

    protected static JsonObject row(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    @Before
    public void startServer() throws Exception {
        server = new CommunityServer(null, null);
        anzhu = HttpConstant.ANZHUSERVER;
        HttpConstant.ANZHUSERVER = server.start() + CommunityServer.BUSINESS;
        server.table("users").add(row("userId", "7", "nickName", "我", "mobile", "13900000007", "photo", "http://p/7.jpg"));
        server.table("users").add(row("userId", "8", "nickName", "邻居", "mobile", "13900000008", "photo", "http://p/8.jpg"));
        server.table("users").add(row("userId", "9", "nickName", "新人", "mobile", "13900000009", "photo", "http://p/9.jpg"));
        server.table("friends").add(row("userId", "7", "friendId", "8"));
        server.table("friends").add(row("userId", "8", "friendId", "7"));
        JsonObject group = row("groupId", "g1", "groupName", "三号楼", "createUserId", "8", "path", "http://p/g1.jpg");
        JsonArray members = new JsonArray();
        members.add("7");
        members.add("8");
        group.add("members", members);
        server.table("groups").add(group);
        UserInfoUtil.setUser_id("7");
        UserInfoUtil.setNick_name("我");
        DbManager.init(RuntimeEnvironment.getApplication());
        DbManager.getDaoSession().getContactsDao().deleteAll();
        DbManager.getDaoSession().getGroupInfoDao().deleteAll();
        DbManager.getDaoSession().getGroupMemberDao().deleteAll();
        Field instance = UserInfoManger.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        UserInfoManger.init(RuntimeEnvironment.getApplication());
        await(() -> DbManager.getDaoSession().getContactsDao().count() == 1
                && DbManager.getDaoSession().getGroupInfoDao().count() == 1);
    }

    @After
    public void stopServer() {
        HttpConstant.ANZHUSERVER = anzhu;
        server.stop();
    }

    /** Runs the main looper until done holds (server answers arrive on other threads). */
    protected static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!done.getAsBoolean()) {
                Thread.sleep(20);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}

/*
 * Checks that rows written through the greenDAO session from DbManager come back from its queries.
 * Channels are filtered by community id, loaded and deleted by key, and read through the Rx query.
 * Home banner rows are inserted with null ids, filtered, and deleted in one transaction. A
 * community is written through the Rx DAO and reloaded after the session cache is cleared.
 * DbManager.init must run before getDaoSession hands out the session.
 */
package com.galdarix.intelligent_community.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galdarix.intelligent_community.bean.Channel;
import com.galdarix.intelligent_community.bean.Community;
import com.galdarix.intelligent_community.bean.HomeAdv;
import com.galdarix.intelligent_community.dao.ChannelDao;
import com.galdarix.intelligent_community.dao.DaoSession;
import com.galdarix.intelligent_community.dao.HomeAdvDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    @Test
    public void rowsWrittenAreTheRowsTheQueriesReturn() {
        DbManager.init(RuntimeEnvironment.getApplication());
        DaoSession session = DbManager.getDaoSession();
        // the session outlives a test: start from empty tables
        session.getChannelDao().deleteAll();
        session.getHomeAdvDao().deleteAll();

        // channels of two communities (models.channel.ChannelActivity, weex ChannelModule)
        ChannelDao channelDao = session.getChannelDao();
        // insertOrReplaceInTx writes all three rows in one transaction. The third constructor
        // argument acts as the key: load("c2") finds the repair row, and deleteByKey("c1") removes
        // the opendoor row.
        channelDao.insertOrReplaceInTx(Arrays.asList(
                new Channel("开门", "1", "c1", "u1", "10", "1", "opendoor", "0"),
                new Channel("报修", "2", "c2", "u2", "10", "0", "repair", "0"),
                new Channel("访客", "3", "c3", "u3", "20", "1", "visitor", "1")));
        // Two of the three channels carry community "10", so the list holds 2.
        List<Channel> ten = channelDao.queryBuilder().where(ChannelDao.Properties.CommunityId.eq("10")).list();
        assertEquals(2, ten.size());
        assertEquals("repair", channelDao.load("c2").getInnerName());
        channelDao.deleteByKey("c1");
        // After c1 is deleted, only the repair row is left in community 10.
        assertEquals(1, channelDao.queryBuilder().where(ChannelDao.Properties.CommunityId.eq("10")).list().size());
        // The Rx query emits a single list, and toBlocking().single() waits for it. The only
        // community 20 row is the visitor channel.
        assertEquals("visitor", channelDao.queryBuilder().where(ChannelDao.Properties.CommunityId.eq("20"))
                .rx().list().toBlocking().single().get(0).getInnerName());

        // home banner cache (HomeFragment): replace, then delete one community's rows
        HomeAdvDao advDao = session.getHomeAdvDao();
        // The ids are null, so the DAO assigns keys on insert; assertNotNull below checks that one
        // was set.
        advDao.insertOrReplaceInTx(Arrays.asList(new HomeAdv(null, "10", "a.png", "1"),
                new HomeAdv(null, "10", "b.png", "2"), new HomeAdv(null, "20", "c.png", "3")));
        List<HomeAdv> ads = advDao.queryBuilder().where(HomeAdvDao.Properties.Community_id.eq("10")).list();
        assertEquals(2, ads.size());
        assertNotNull(ads.get(0).getId());
        // deleteInTx removes exactly the two loaded rows by their assigned ids. The community 20
        // row stays, so the unfiltered query's first row is c.png.
        advDao.deleteInTx(ads);
        assertEquals(0, advDao.queryBuilder().where(HomeAdvDao.Properties.Community_id.eq("10")).list().size());
        assertEquals("c.png", advDao.queryBuilder().list().get(0).getImage_url());

        // communities (ChannelModule)
        session.getCommunityDao().rx().insertOrReplace(new Community("10")).toBlocking().single();
        // clear() empties the session's identity cache. The load below must therefore read the row
        // from the table rather than return the object already in memory.
        session.clear();
        assertEquals("10", session.getCommunityDao().load("10").getCommunityId());
    }
}

/*
 * Builds one greenDAO session over a database, with a DAO for each of seven entity types. For each
 * type, the constructor copies the DAO's configuration from the map and gives the copy an identity
 * scope of the requested type. It then builds the DAO on that copy with this session and registers
 * the DAO under its entity class. Getters hand out the DAOs, and clear() empties every identity
 * scope.
 */
package com.galdarix.intelligent_community.dao;

import com.galdarix.intelligent_community.bean.Advertisement;
import com.galdarix.intelligent_community.bean.Channel;
import com.galdarix.intelligent_community.bean.Community;
import com.galdarix.intelligent_community.bean.Contacts;
import com.galdarix.intelligent_community.bean.GroupInfo;
import com.galdarix.intelligent_community.bean.GroupMember;
import com.galdarix.intelligent_community.bean.HomeAdv;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's config; each holds this session's identity scope, which
     * clear() empties.
     */
    private final DaoConfig contactsDaoConfig;
    private final DaoConfig communityDaoConfig;
    private final DaoConfig homeAdvDaoConfig;
    private final DaoConfig channelDaoConfig;
    private final DaoConfig groupInfoDaoConfig;
    private final DaoConfig advertisementDaoConfig;
    private final DaoConfig groupMemberDaoConfig;

    /**
     * One DAO per entity, created once in the constructor and returned by its getter on every
     * call.
     */
    private final ContactsDao contactsDao;
    private final CommunityDao communityDao;
    private final HomeAdvDao homeAdvDao;
    private final ChannelDao channelDao;
    private final GroupInfoDao groupInfoDao;
    private final AdvertisementDao advertisementDao;
    private final GroupMemberDao groupMemberDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Working on a clone means initIdentityScope changes this session's copy, not the map's
        // entry; a DAO class missing from the map makes get return null and clone throw
        // NullPointerException.
        contactsDaoConfig = daoConfigMap.get(ContactsDao.class).clone();
        // The scope is set before the DAO is built below, since each DAO takes its identity scope
        // from the config it is given.
        contactsDaoConfig.initIdentityScope(type);

        communityDaoConfig = daoConfigMap.get(CommunityDao.class).clone();
        communityDaoConfig.initIdentityScope(type);

        homeAdvDaoConfig = daoConfigMap.get(HomeAdvDao.class).clone();
        homeAdvDaoConfig.initIdentityScope(type);

        channelDaoConfig = daoConfigMap.get(ChannelDao.class).clone();
        channelDaoConfig.initIdentityScope(type);

        groupInfoDaoConfig = daoConfigMap.get(GroupInfoDao.class).clone();
        groupInfoDaoConfig.initIdentityScope(type);

        advertisementDaoConfig = daoConfigMap.get(AdvertisementDao.class).clone();
        advertisementDaoConfig.initIdentityScope(type);

        groupMemberDaoConfig = daoConfigMap.get(GroupMemberDao.class).clone();
        groupMemberDaoConfig.initIdentityScope(type);

        // Built only after every config has its scope; each DAO also receives this session.
        contactsDao = new ContactsDao(contactsDaoConfig, this);
        communityDao = new CommunityDao(communityDaoConfig, this);
        homeAdvDao = new HomeAdvDao(homeAdvDaoConfig, this);
        channelDao = new ChannelDao(channelDaoConfig, this);
        groupInfoDao = new GroupInfoDao(groupInfoDaoConfig, this);
        advertisementDao = new AdvertisementDao(advertisementDaoConfig, this);
        groupMemberDao = new GroupMemberDao(groupMemberDaoConfig, this);

        // Maps each entity class to its DAO so the session's generic methods, given an entity or
        // its class, find the DAO to use.
        registerDao(Contacts.class, contactsDao);
        registerDao(Community.class, communityDao);
        registerDao(HomeAdv.class, homeAdvDao);
        registerDao(Channel.class, channelDao);
        registerDao(GroupInfo.class, groupInfoDao);
        registerDao(Advertisement.class, advertisementDao);
        registerDao(GroupMember.class, groupMemberDao);
    }
    
    public void clear() {
        // Drops only cached entity instances; no rows are deleted, and later loads read from the
        // database again.
        contactsDaoConfig.clearIdentityScope();
        communityDaoConfig.clearIdentityScope();
        homeAdvDaoConfig.clearIdentityScope();
        channelDaoConfig.clearIdentityScope();
        groupInfoDaoConfig.clearIdentityScope();
        advertisementDaoConfig.clearIdentityScope();
        groupMemberDaoConfig.clearIdentityScope();
    }

    public ContactsDao getContactsDao() {
        return contactsDao;
    }

    public CommunityDao getCommunityDao() {
        return communityDao;
    }

    public HomeAdvDao getHomeAdvDao() {
        return homeAdvDao;
    }

    public ChannelDao getChannelDao() {
        return channelDao;
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public AdvertisementDao getAdvertisementDao() {
        return advertisementDao;
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

}

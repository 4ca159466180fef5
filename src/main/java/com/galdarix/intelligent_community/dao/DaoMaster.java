/*
 * Ties the DAOs to one database at schema version 1: the static helpers create or drop all seven
 * tables, the constructor registers each DAO class so its config exists, and newSession hands
 * those configs to a DaoSession. OpenHelper opens the database file and builds every table when
 * the database is first created.
 */
package com.galdarix.intelligent_community.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A DAO added to the schema needs a line here, one in dropAllTables and one in the
        // constructor's registerDaoClass list.
        ContactsDao.createTable(db, ifNotExists);
        CommunityDao.createTable(db, ifNotExists);
        HomeAdvDao.createTable(db, ifNotExists);
        ChannelDao.createTable(db, ifNotExists);
        GroupInfoDao.createTable(db, ifNotExists);
        AdvertisementDao.createTable(db, ifNotExists);
        GroupMemberDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ContactsDao.dropTable(db, ifExists);
        CommunityDao.dropTable(db, ifExists);
        HomeAdvDao.dropTable(db, ifExists);
        ChannelDao.dropTable(db, ifExists);
        GroupInfoDao.dropTable(db, ifExists);
        AdvertisementDao.dropTable(db, ifExists);
        GroupMemberDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase and continues in the Database
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ContactsDao.class);
        registerDaoClass(CommunityDao.class);
        registerDaoClass(HomeAdvDao.class);
        registerDaoClass(ChannelDao.class);
        registerDaoClass(GroupInfoDao.class);
        registerDaoClass(AdvertisementDao.class);
        registerDaoClass(GroupMemberDao.class);
    }

    public DaoSession newSession() {
        // Uses the Session identity scope, so within one session loading the same key twice gives
        // back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * SCHEMA_VERSION is passed on so the helper can tell when a stored database has another
         * version and take its upgrade path.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate only runs for a new database, where none of
            // the tables exist yet.
            createAllTables(db, false);
        }
    }
}

/*
 * Maps Contacts entities to the CONTACTS table: createTable and dropTable manage the table,
 * bindValues writes an entity's four strings into a statement, and readKey and readEntity rebuild
 * entities from cursor rows. The string userId is both the first column and the primary key, so
 * key reads use the entity's first column and inserts keep the userId the caller set. Column
 * ordinals, statement indexes and cursor offsets must follow the same order.
 */
package com.galdarix.intelligent_community.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdarix.intelligent_community.bean.Contacts;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACTS".
*/
public class ContactsDao extends AbstractDao<Contacts, String> {

    public static final String TABLENAME = "CONTACTS";

    /**
     * Properties of entity Contacts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * UserId at ordinal 0 is the key; the other three columns hold nickName, path and mobile
         * as plain TEXT.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property NickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
    }


    public ContactsDao(DaoConfig config) {
        super(config);
    }

    public ContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is TEXT PRIMARY KEY NOT NULL, so a contact without a userId cannot be inserted,
        // and a second insert of the same userId conflicts with the stored row.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTS\" (" + //
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: userId
                "\"NICK_NAME\" TEXT,"  + // 1: nickName
                "\"PATH\" TEXT,"  + // 2: path
                "\"MOBILE\" TEXT );"); // 3: mobile
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Contacts entity) {
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Contacts entity) {
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(2, nickName);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Contacts readEntity(Cursor cursor, int offset) {
        Contacts entity = new Contacts( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // mobile
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Contacts entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final String updateKeyAfterInsert(Contacts entity, long rowId) {
        return entity.getUserId();
    }

    @Override
    public String getKey(Contacts entity) {
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Contacts entity) {
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

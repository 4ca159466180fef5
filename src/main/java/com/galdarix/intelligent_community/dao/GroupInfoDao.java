/*
 * Maps GroupInfo entities to the GROUP_INFO table: createTable and dropTable manage it, bindValues
 * copies an entity's four strings into a statement, and readKey and readEntity rebuild entities
 * from cursor rows. The string groupId is the primary key and first column, so the key always
 * comes from the caller and the SQLite row id is never used. Ordinals, statement indexes and
 * cursor offsets must keep the same column order.
 */
package com.galdarix.intelligent_community.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdarix.intelligent_community.bean.GroupInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_INFO".
*/
public class GroupInfoDao extends AbstractDao<GroupInfo, String> {

    public static final String TABLENAME = "GROUP_INFO";

    /**
     * Properties of entity GroupInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * GroupId at ordinal 0 is the key; the group name, the creator's user id and the portrait
         * are plain strings.
         */
        public final static Property GroupId = new Property(0, String.class, "groupId", true, "GROUP_ID");
        public final static Property GroupName = new Property(1, String.class, "groupName", false, "GROUP_NAME");
        public final static Property CreateUserId = new Property(2, String.class, "createUserId", false, "CREATE_USER_ID");
        public final static Property GroupPortrait = new Property(3, String.class, "groupPortrait", false, "GROUP_PORTRAIT");
    }


    public GroupInfoDao(DaoConfig config) {
        super(config);
    }

    public GroupInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked, so a second call with false fails on the existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GROUP_ID is TEXT PRIMARY KEY NOT NULL: a group with a null groupId is rejected, and a
        // second insert of the same groupId conflicts with the stored row.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO\" (" + //
                "\"GROUP_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 0: groupId
                "\"GROUP_NAME\" TEXT,"  + // 1: groupName
                "\"CREATE_USER_ID\" TEXT,"  + // 2: createUserId
                "\"GROUP_PORTRAIT\" TEXT );"); // 3: groupPortrait
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupInfo entity) {
        stmt.clearBindings();

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }

        String createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindString(3, createUserId);
        }

        String groupPortrait = entity.getGroupPortrait();
        if (groupPortrait != null) {
            stmt.bindString(4, groupPortrait);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupInfo entity) {
        stmt.clearBindings();

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(1, groupId);
        }

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(2, groupName);
        }

        String createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindString(3, createUserId);
        }

        String groupPortrait = entity.getGroupPortrait();
        if (groupPortrait != null) {
            stmt.bindString(4, groupPortrait);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns start, so the key is the column at offset plus
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public GroupInfo readEntity(Cursor cursor, int offset) {
        GroupInfo entity = new GroupInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // groupId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // groupPortrait
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupInfo entity, int offset) {
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroupName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupPortrait(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final String updateKeyAfterInsert(GroupInfo entity, long rowId) {
        return entity.getGroupId();
    }

    @Override
    public String getKey(GroupInfo entity) {
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupInfo entity) {
        return entity.getGroupId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Maps GroupMember objects to rows of the GROUP_MEMBER table for greenDAO. Properties fixes each
 * field's column position, createTable and dropTable manage the schema, and bindValues writes an
 * entity into an insert or update statement. readKey and the two readEntity methods turn a cursor
 * row back into a key or an object. Column order is the shared contract: property ordinal n is
 * cursor offset + n and statement slot n + 1, so all seven places must change together. The key is
 * a string id the caller supplies; the database never generates it.
 */
package com.galdarix.intelligent_community.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdarix.intelligent_community.bean.GroupMember;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_MEMBER".
*/
public class GroupMemberDao extends AbstractDao<GroupMember, String> {

    /**
     * Table name kept as a constant; the SQL strings below spell it out again, so a rename must
     * change both.
     */
    public static final String TABLENAME = "GROUP_MEMBER";

    /**
     * Properties of entity GroupMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key. The true flag marks it as primary key and it maps to the _id
         * column, so cursor offset + 0 and statement slot 1 always hold it.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, String.class, "groupId", false, "GROUP_ID");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property DisplayName = new Property(5, String.class, "displayName", false, "DISPLAY_NAME");
        /**
         * Ordinal 6 is the last column and readEntity reads offsets 0 to 6. A new property must
         * take ordinal 7 and be appended to the DDL, both bindValues methods and both readEntity
         * methods.
         */
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
    }


    public GroupMemberDao(DaoConfig config) {
        super(config);
    }

    public GroupMemberDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, so it can run
        // on every open; without it a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is TEXT PRIMARY KEY NOT NULL, so a row with a null id is rejected and a second row
        // with the same id conflicts with the existing one.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MEMBER\" (" + //
                "\"_id\" TEXT PRIMARY KEY NOT NULL,"  + // 0: id
                "\"GROUP_ID\" TEXT,"  + // 1: groupId
                "\"NICK_NAME\" TEXT,"  + // 2: nickName
                "\"USER_ID\" TEXT,"  + // 3: userId
                "\"PATH\" TEXT,"  + // 4: path
                "\"DISPLAY_NAME\" TEXT,"  + // 5: displayName
                "\"REMARK\" TEXT );"); // 6: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a missing table does nothing instead of raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupMember entity) {
        // Statements are reused, so clearing first makes every field left unbound below go in as
        // NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Bind slots are 1-based, so property ordinal n goes to slot n + 1. A null id stays
            // unbound, i.e. NULL, which the NOT NULL key column rejects.
            stmt.bindString(1, id);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(6, displayName);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupMember entity) {
        // Same binding as the DatabaseStatement overload, applied to the raw Android
        // SQLiteStatement; the two must bind the same slots in the same way.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(2, groupId);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }

        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(6, displayName);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public GroupMember readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a SQL NULL becomes a null field; the offsets
        // follow the property ordinals 0 to 6.
        GroupMember entity = new GroupMember( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // displayName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // remark
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupMember entity, int offset) {
        // Fills an existing object instead of creating one, using the same offsets as the
        // constructor call above, so the refreshed entity keeps its identity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDisplayName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    protected final String updateKeyAfterInsert(GroupMember entity, long rowId) {
        // The key is the string id the caller set, so the SQLite rowId is ignored and the entity
        // is not changed.
        return entity.getId();
    }

    @Override
    public String getKey(GroupMember entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupMember entity) {
        // Unlike getKey, this reads the id straight from entity, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

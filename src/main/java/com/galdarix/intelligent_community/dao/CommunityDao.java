/*
 * Maps Community entities for greenDAO to the one-column COMMUNITY table, whose text column
 * COMMUNITY_ID is the primary key. The bind methods copy an entity's ID into statement parameter 1
 * for writes. The read methods build or refill entities from a cursor, starting at a given column
 * offset. Because the key is the ID itself, no generated row ID is written back after insert.
 */
package com.galdarix.intelligent_community.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdarix.intelligent_community.bean.Community;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COMMUNITY".
*/
public class CommunityDao extends AbstractDao<Community, String> {

    public static final String TABLENAME = "COMMUNITY";

    /**
     * Properties of entity Community.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 matches the offset + 0 cursor reads and bind index 1 below; true marks this
         * column as the primary key.
         */
        public final static Property CommunityId = new Property(0, String.class, "communityId", true, "COMMUNITY_ID");
    }


    public CommunityDao(DaoConfig config) {
        super(config);
    }
    
    public CommunityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true makes creation a no-op when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMMUNITY\" (" + //
                "\"COMMUNITY_ID\" TEXT PRIMARY KEY NOT NULL );"); // 0: communityId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMUNITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Community entity) {
        // Clearing first stops a reused statement from keeping the previous entity's ID; a null ID
        // leaves parameter 1 as NULL, which the NOT NULL key rejects.
        stmt.clearBindings();
 
        String communityId = entity.getCommunityId();
        if (communityId != null) {
            stmt.bindString(1, communityId);
        }
    }

    /**
     * Same binding as above, for the platform SQLiteStatement path.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Community entity) {
        stmt.clearBindings();
 
        String communityId = entity.getCommunityId();
        if (communityId != null) {
            stmt.bindString(1, communityId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column at offset; a SQL NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Community readEntity(Cursor cursor, int offset) {
        Community entity = new Community( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // communityId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Community entity, int offset) {
        entity.setCommunityId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Community entity, long rowId) {
        // The SQLite row ID is ignored because the text ID is the key and is already set on the
        // entity.
        return entity.getCommunityId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Community entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getCommunityId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Community entity) {
        return entity.getCommunityId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps Channel entities to the CHANNEL table: createTable and dropTable manage the table, the two
 * bindValues overloads fill a statement from an entity, and readKey and readEntity rebuild
 * entities from a cursor. The key is the string channelId, which sits third in column order at
 * ordinal 2, so every key read and write uses that position rather than the first. All eight
 * columns are TEXT, and the ID column is an ordinary value, not the key.
 */
package com.galdarix.intelligent_community.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdarix.intelligent_community.bean.Channel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHANNEL".
*/
public class ChannelDao extends AbstractDao<Channel, String> {

    public static final String TABLENAME = "CHANNEL";

    /**
     * Properties of entity Channel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 7 give the column order shared by createTable, bindValues and readEntity;
         * only ChannelId is flagged as the primary key.
         */
        public final static Property Itemname = new Property(0, String.class, "itemname", false, "ITEMNAME");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property ChannelId = new Property(2, String.class, "channelId", true, "CHANNEL_ID");
        public final static Property ImgURL = new Property(3, String.class, "imgURL", false, "IMG_URL");
        public final static Property CommunityId = new Property(4, String.class, "communityId", false, "COMMUNITY_ID");
        public final static Property UserSelected = new Property(5, String.class, "userSelected", false, "USER_SELECTED");
        public final static Property InnerName = new Property(6, String.class, "innerName", false, "INNER_NAME");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
    }


    public ChannelDao(DaoConfig config) {
        super(config);
    }

    public ChannelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is empty when ifNotExists is false, so creating the table a second time then
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CHANNEL_ID is TEXT PRIMARY KEY NOT NULL, so SQLite rejects an insert whose channelId is
        // null, and an insert with an existing channelId conflicts with the stored row.
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL\" (" + //
                "\"ITEMNAME\" TEXT,"  + // 0: itemname
                "\"ID\" TEXT,"  + // 1: id
                "\"CHANNEL_ID\" TEXT PRIMARY KEY NOT NULL,"  + // 2: channelId
                "\"IMG_URL\" TEXT,"  + // 3: imgURL
                "\"COMMUNITY_ID\" TEXT,"  + // 4: communityId
                "\"USER_SELECTED\" TEXT,"  + // 5: userSelected
                "\"INNER_NAME\" TEXT,"  + // 6: innerName
                "\"TYPE\" TEXT );"); // 7: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHANNEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Channel entity) {
        stmt.clearBindings();

        String itemname = entity.getItemname();
        if (itemname != null) {
            stmt.bindString(1, itemname);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(3, channelId);
        }

        String imgURL = entity.getImgURL();
        if (imgURL != null) {
            stmt.bindString(4, imgURL);
        }

        String communityId = entity.getCommunityId();
        if (communityId != null) {
            stmt.bindString(5, communityId);
        }

        String userSelected = entity.getUserSelected();
        if (userSelected != null) {
            stmt.bindString(6, userSelected);
        }

        String innerName = entity.getInnerName();
        if (innerName != null) {
            stmt.bindString(7, innerName);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Channel entity) {
        stmt.clearBindings();

        String itemname = entity.getItemname();
        if (itemname != null) {
            stmt.bindString(1, itemname);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }

        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(3, channelId);
        }

        String imgURL = entity.getImgURL();
        if (imgURL != null) {
            stmt.bindString(4, imgURL);
        }

        String communityId = entity.getCommunityId();
        if (communityId != null) {
            stmt.bindString(5, communityId);
        }

        String userSelected = entity.getUserSelected();
        if (userSelected != null) {
            stmt.bindString(6, userSelected);
        }

        String innerName = entity.getInnerName();
        if (innerName != null) {
            stmt.bindString(7, innerName);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read at offset plus 2, the channelId column, not at the first column.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    public Channel readEntity(Cursor cursor, int offset) {
        Channel entity = new Channel( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // itemname
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgURL
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // communityId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userSelected
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // innerName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Channel entity, int offset) {
        entity.setItemname(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannelId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImgURL(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCommunityId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserSelected(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInnerName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final String updateKeyAfterInsert(Channel entity, long rowId) {
        return entity.getChannelId();
    }

    @Override
    public String getKey(Channel entity) {
        if(entity != null) {
            return entity.getChannelId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Channel entity) {
        return entity.getChannelId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

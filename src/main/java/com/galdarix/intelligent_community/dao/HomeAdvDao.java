/*
 * Maps HomeAdv objects to rows of the HOME_ADV table for greenDAO. Properties fixes the column
 * order, createTable and dropTable manage the schema, bindValues writes an entity into a
 * statement, and readKey and readEntity rebuild it from a cursor row. The key is a Long that
 * SQLite can assign: an entity inserted with a null id gets the new row id written back by
 * updateKeyAfterInsert. Throughout, property ordinal n is cursor offset + n and bind slot n + 1.
 */
package com.galdarix.intelligent_community.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galdarix.intelligent_community.bean.HomeAdv;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOME_ADV".
*/
public class HomeAdvDao extends AbstractDao<HomeAdv, Long> {

    public static final String TABLENAME = "HOME_ADV";

    /**
     * Properties of entity HomeAdv.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the Long primary key on _id; the other three columns are plain strings.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Community_id = new Property(1, String.class, "community_id", false, "COMMUNITY_ID");
        public final static Property Image_url = new Property(2, String.class, "image_url", false, "IMAGE_URL");
        public final static Property Adv_id = new Property(3, String.class, "adv_id", false, "ADV_ID");
    }


    public HomeAdvDao(DaoConfig config) {
        super(config);
    }

    public HomeAdvDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY aliases the rowid. Inserting it as NULL makes SQLite
        // pick the id itself, e.g. 1 for the first row of an empty table.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_ADV\" (" + //
                "\"_id\" INTEGER PRIMARY KEY,"  + // 0: id
                "\"COMMUNITY_ID\" TEXT,"  + // 1: community_id
                "\"IMAGE_URL\" TEXT,"  + // 2: image_url
                "\"ADV_ID\" TEXT );"); // 3: adv_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_ADV\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeAdv entity) {
        // Clearing first makes the fields left unbound below go in as NULL instead of values from
        // the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String community_id = entity.getCommunity_id();
        if (community_id != null) {
            stmt.bindString(2, community_id);
        }

        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(3, image_url);
        }

        String adv_id = entity.getAdv_id();
        if (adv_id != null) {
            stmt.bindString(4, adv_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeAdv entity) {
        // Mirrors the DatabaseStatement overload for the raw SQLiteStatement; keep both binding
        // the same slots.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String community_id = entity.getCommunity_id();
        if (community_id != null) {
            stmt.bindString(2, community_id);
        }

        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(3, image_url);
        }

        String adv_id = entity.getAdv_id();
        if (adv_id != null) {
            stmt.bindString(4, adv_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // getLong cannot return null, so isNull is checked first to keep a missing key as null
        // rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomeAdv readEntity(Cursor cursor, int offset) {
        HomeAdv entity = new HomeAdv( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // community_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image_url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // adv_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomeAdv entity, int offset) {
        // Refills an existing entity in place, with the same offsets as the constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCommunity_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAdv_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(HomeAdv entity, long rowId) {
        // Writes the row id SQLite chose back into the entity, so after an insert hasKey is true
        // and getKey returns that id; if the id was already set, rowId equals it.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HomeAdv entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HomeAdv entity) {
        // Reads from entity directly, so unlike getKey it needs a non-null argument. A false
        // result means the id is still unset and will be assigned by SQLite on insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

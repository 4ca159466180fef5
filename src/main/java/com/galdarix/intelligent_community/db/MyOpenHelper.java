/*
 * Adds nothing to DaoMaster.OpenHelper: its one constructor only forwards the context and the
 * database name.
 */
package com.galdarix.intelligent_community.db;

import android.content.Context;

import com.galdarix.intelligent_community.dao.DaoMaster;

/**
 * Open helper of the community database (DbManager); DaoMaster.OpenHelper creates the tables.
 */
public class MyOpenHelper extends DaoMaster.OpenHelper {

    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }
}

/*
 * Lazily opens one app-wide greenDAO database and session, held in statics. init must run first,
 * since the getters use the stored context and name. The first getDaoMaster call opens a writable
 * database through MyOpenHelper, and later calls reuse it. getDaoSession creates one session on
 * that master and returns it on every call.
 */
package com.galdarix.intelligent_community.db;

import android.content.Context;

import com.galdarix.intelligent_community.dao.DaoMaster;
import com.galdarix.intelligent_community.dao.DaoSession;

public class DbManager {
    private static final String DEFAULT_DB_NAME ="intelligent-community-db";
    private static String DB_NAME = null;//数据库名字
    private static DaoMaster mDaoMaster = null;
    private static DaoSession mDaoSession = null;//部分表的对象，可以让他进行一系列的CRUD，创建，读取（查询），更新和删除实体的对象
    private static Context mContext = null;//上下文context，又名应用程序上下文（非Activity.this）
    
    public static void init(Context pContext) {
        init(pContext, DEFAULT_DB_NAME);
    }

    public static void init(Context pContext, String dbName) {
        if (pContext == null) {
            throw new IllegalArgumentException("context can`t be null");
        }
        // Storing the application context rather than the caller's keeps an Activity out of a
        // static field.
        mContext = pContext.getApplicationContext();//一般都是用applicationContext
        DB_NAME = dbName;
    }

    public static DaoMaster getDaoMaster() {
        if (mDaoMaster == null) {
            //使用自定义的OpenHelper
            DaoMaster.OpenHelper helper = new MyOpenHelper(mContext, DB_NAME);
            mDaoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return mDaoMaster;
    }

    public static DaoSession getDaoSession() {
        if (mDaoSession == null) {
            if (mDaoMaster == null) {
                mDaoMaster = getDaoMaster();
            }
            mDaoSession = mDaoMaster.newSession();
        }
        return mDaoSession;
    }

}

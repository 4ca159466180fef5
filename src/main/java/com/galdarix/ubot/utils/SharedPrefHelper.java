/*
 * Keeps the cloud account's session ID, user name and password in a private preferences file named
 * "chakong", kept apart from the default preferences used by the other helpers. A lazily created
 * singleton opens the file through the application context on each call. Writes use apply(), so
 * they are queued asynchronously and report no result.
 */
package com.galdarix.ubot.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdarix.ubot.BaseApplication;

/**
 * 插座云账号：会话、用户名、密码
 */
public class SharedPrefHelper {
    private static final String NAME = "chakong";
    private static SharedPrefHelper helper;

    private SharedPrefHelper() {
    }

    public static synchronized SharedPrefHelper getInstance() {
        if (helper == null) {
            helper = new SharedPrefHelper();
        }
        return helper;
    }

    private SharedPreferences sp() {
        return BaseApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void saveSessionID(String sessionID) {
        sp().edit().putString("sessionID", sessionID).apply();
    }

    public String getSessionID() {
        // Empty string until a session ID has been saved.
        return sp().getString("sessionID", "");
    }

    public void saveUserName(String userName) {
        sp().edit().putString("userName", userName).apply();
    }

    public void savePwd(String pwd) {
        sp().edit().putString("pwd", pwd).apply();
    }
}

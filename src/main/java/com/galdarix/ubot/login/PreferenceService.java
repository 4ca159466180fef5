/*
 * Keeps an account, a password and a token as strings in the private preferences file named UKS.
 * Each getter returns an empty string for a key that was never saved.
 */
package com.galdarix.ubot.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * android轻量级本地化存储
 */
public class PreferenceService {
    private SharedPreferences sharedPreferences;
    private Context context;

    public PreferenceService(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("UKS", Context.MODE_PRIVATE);
    }

    /**
     * 保存用户账号密码
     */
    public void save(String account, String pwd) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("account", account);
        editor.putString("pwd", pwd);
        // commit writes synchronously and blocks until done; its boolean success result is
        // ignored.
        editor.commit();
    }

    public String getAccount() {
        return sharedPreferences.getString("account", "");
    }

    public String getPWD() {
        return sharedPreferences.getString("pwd", "");
    }
    
    
    /**
     * The key is spelled asseccToken both here and in the getter, and the two must match or the
     * saved token will not be found.
     */
    public void saveAsseccToken(String asseccToken) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("asseccToken", asseccToken);
        editor.commit();
    }

    public String getAsseccToken() {
        return sharedPreferences.getString("asseccToken", "");
    }
}

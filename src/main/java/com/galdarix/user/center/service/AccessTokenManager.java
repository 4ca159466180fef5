/*
 * Keeps a client token and a login token in memory, each paired with the time it was received, and
 * mirrors them in the "accessToken" shared preferences. init must run first, because it stores the
 * Context and restores both tokens. The fetch and refresh methods call UserCenterService, then
 * cache and persist a successful result before forwarding the call to the caller's handler.
 * Validity and Authorization values come from the in-memory tokens, while getToken reads the
 * stored login token.
 */
package com.galdarix.user.center.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.galdarix.user.center.model.AccessTokenResultDO;
import com.galdarix.user.center.model.BaseError;
import com.galdarix.user.center.openapi.handler.BaseCallHandler;
import com.galdarix.user.center.openapi.handler.ClientTokenCallHandler;

/**
 * 用于管理client token及session token
 */
public class AccessTokenManager {

    /**
     * Set by init. Until then every preferences access throws inside its try block and is caught
     * and printed, so nothing is read or saved.
     */
    private Context mContext;

    private static AccessTokenManager manager;

    public static AccessTokenManager getInstance() {
        if (manager == null) {
            synchronized (AccessTokenManager.class) {
                manager = new AccessTokenManager();
            }
        }
        return manager;
    }

    public void init(Context context) {
        mContext = context;
        loading();
    }

    private void loading() {
        try {
            SharedPreferences pref = mContext.getSharedPreferences("accessToken", Context.MODE_PRIVATE);

            String loginTokenStr = pref.getString(loginKey, "");
            String clientTokenStr = pref.getString(clientKey, "");
            if (!Strings.isNullOrEmpty(loginTokenStr)) {
                // Restoring keeps the stored receive time, so a token that expired while the app
                // was closed stays invalid; an entry saved without a time starts its clock now.
                this.loginToken.initAccessToken(new Gson().fromJson(loginTokenStr, AccessTokenResultDO.class));
                this.loginToken.createTime = pref.getLong(loginKey + "Time", this.loginToken.createTime);
            }
            if (!Strings.isNullOrEmpty(clientTokenStr)) {
                // The client token goes through setClientAccessToken, which stamps the current
                // time. Its stored "clientTime" is not read, so its lifetime restarts at load.
                setClientAccessToken(new Gson().fromJson(clientTokenStr, AccessTokenResultDO.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setLoginAccessToken(null) makes isLoginTokenValid false and writes a "null" entry. The clear
     * that follows wipes every stored entry, including the client token, which stays valid in
     * memory.
     */
    public void logout() {
        setLoginAccessToken(null);


        try {
            SharedPreferences pref = mContext.getSharedPreferences("accessToken", Context.MODE_PRIVATE);
            pref.edit().clear().commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one token result together with its receive time in milliseconds; a null result leaves
     * it invalid.
     */
    class AccessToken {
        private AccessTokenResultDO token;
        private long createTime;

        public void initAccessToken(AccessTokenResultDO result) {
            this.createTime = System.currentTimeMillis();
            this.token = result;
        }

        public boolean isValid() {
            // Valid while now is before the receive time plus expires_in seconds. For example,
            // receipt at t with expires_in 7200 is valid until t + 7,200,000 ms. The 1000L keeps
            // the sum in long arithmetic.
            return this.token != null && (this.createTime + this.token.getExpires_in() * 1000L > System.currentTimeMillis());
        }

        public String Authorization() {
            // Joins token type and access token, so type "bearer" and token "abc" give "bearer
            // abc". Returns null once the token is expired or unset.
            return !this.isValid() ? null : this.token.getToken_type() + " " + this.token.getAccess_token();
        }
    }

    /**
     * Preference keys; each token's receive time is stored under the key plus "Time", e.g.
     * "loginTime".
     */
    private String clientKey = "client";
    private String loginKey = "login";
    private AccessToken clientToken = new AccessToken();
    private AccessToken loginToken = new AccessToken();

    private AccessTokenManager() {
    }

    /**
     * 获取client token
     *
     * @param handler
     */
    public void clientAccessToken(final ClientTokenCallHandler handler) {
        UserCenterService.clientAccessToken(new BaseCallHandler() {
            @Override
            public void complete(Boolean success, Object responseData, BaseError error) {
                if (success && responseData != null) {
                    // Cached and saved before the handler runs, so ClientAuthorization already
                    // works inside the callback.
                    initClientAccessToken((AccessTokenResultDO) responseData);
                }
                handler.complete(success, responseData, error);
            }
        });
    }

    /**
     * 获取用户token
     *
     * @param code
     * @param handler
     */
    public void getAccessToken(String code, final ClientTokenCallHandler handler) {
        // Passes the code to the code-taking overload of UserCenterService.clientAccessToken; a
        // successful result becomes the login token.
        UserCenterService.clientAccessToken(code, new BaseCallHandler() {
            @Override
            public void complete(Boolean success, Object responseData, BaseError error) {
                if (success && responseData != null) {
                    setLoginAccessToken((AccessTokenResultDO) responseData);
                }
                handler.complete(success, responseData, error);
            }
        });
    }

    /**
     * 刷新token
     *
     * @param refresh_token
     * @param handler
     */
    public void refrshAccessToken(String refresh_token, final ClientTokenCallHandler handler) {
        UserCenterService.refreshAccessToken(refresh_token, new BaseCallHandler() {
            @Override
            public void complete(Boolean success, Object responseData, BaseError error) {
                if (success && responseData != null) {
                    // A successful refresh replaces the login token and restarts its clock.
                    setLoginAccessToken((AccessTokenResultDO) responseData);
                }
                handler.complete(success, responseData, error);
            }
        });
    }

    /**
     * Unlike setClientAccessToken, this also persists the token and its receive time.
     */
    private void initClientAccessToken(AccessTokenResultDO result) {
        this.clientToken.initAccessToken(result);
        saveToken(clientKey, result);
    }

    /**
     * Accepts null, which invalidates the login token and stores a "null" entry.
     */
    public void setLoginAccessToken(AccessTokenResultDO result) {
        this.loginToken.initAccessToken(result);
        saveToken(loginKey, result);
    }

    /**
     * Works in memory only and ignores null, so a null result keeps the previous client token.
     */
    public void setClientAccessToken(AccessTokenResultDO result) {
        if (result != null) {
            this.clientToken.initAccessToken(result);
        }
    }

    public boolean isLoginTokenValid() {
        return this.loginToken.isValid();
    }

    public boolean isClientTokenValid() {
        return this.clientToken.isValid();
    }

    public String LoginAuthorization() {
        return this.loginToken.Authorization();
    }

    public String ClientAuthorization() {
        return this.clientToken.Authorization();
    }

    private void saveToken(String key, AccessTokenResultDO token) {
        try {


            SharedPreferences pref = mContext.getSharedPreferences("accessToken", Context.MODE_PRIVATE);
            // The token JSON and its receive time go into one synchronous commit, so loading finds
            // them together.
            pref.edit().putString(key, new Gson().toJson(token)).putLong(key + "Time", System.currentTimeMillis()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the persisted login token, not the in-memory one. Returns null when nothing is stored,
     * after logout, or when reading or parsing fails.
     */
    public AccessTokenResultDO getToken() {
        AccessTokenResultDO atrdo = null;
        try {
            SharedPreferences pref = mContext.getSharedPreferences("accessToken", Context.MODE_PRIVATE);
            String tokenString = pref.getString(loginKey, null);
            atrdo = new Gson().fromJson(tokenString, AccessTokenResultDO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return atrdo;
    }
}

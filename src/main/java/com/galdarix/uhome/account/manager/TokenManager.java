/*
 * Holds one process-wide token, which uAccount reads when a request brings none of its own.
 */
package com.galdarix.uhome.account.manager;

/**
 * The account token, renewed from the accessToken header of the cloud's answers.
 */
public class TokenManager {

    private static final TokenManager INSTANCE = new TokenManager();

    /**
     * Volatile so that a token set on one thread is seen at once by other threads.
     */
    private volatile String token;

    public static TokenManager getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

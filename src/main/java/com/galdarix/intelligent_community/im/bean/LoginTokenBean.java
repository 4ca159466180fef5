/*
 * The token sits one level down, inside TokenContent. The outer tokenContent can itself be null
 * when not filled, so callers must check it before calling getToken on it.
 */
package com.galdarix.intelligent_community.im.bean;

import com.galdarix.intelligent_community.bean.BaseBean;

/**
 * Answer of user/getToken: the IM token of the user in tokenContent.
 */
public class LoginTokenBean extends BaseBean {
    private TokenContent tokenContent;

    public TokenContent getTokenContent() {
        return tokenContent;
    }

    public static class TokenContent {
        private String token;

        public String getToken() {
            return token;
        }
    }
}

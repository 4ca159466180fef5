/*
 * Serializable access token and its expires_in value, set only by the constructor, with no
 * accessors.
 */
package community.haier.com.base.body;

import java.io.Serializable;

public class TokenInfoBody implements Serializable {

    private String access_token;
    private int expires_in;

    public TokenInfoBody(String access_token, int expires_in) {
        this.access_token = access_token;
        this.expires_in = expires_in;
    }

}

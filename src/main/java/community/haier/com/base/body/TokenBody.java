/*
 * Serializable key and secret pair, set only by the constructor, with no accessors.
 */
package community.haier.com.base.body;

import java.io.Serializable;

public class TokenBody implements Serializable {

    private String app_key;
    private String app_secret;

    public TokenBody(String app_key, String app_secret) {
        this.app_key = app_key;
        this.app_secret = app_secret;
    }


}

/*
 * id is read back from the server's copy; source is written before sending.
 */
package com.galdarix.user.center.model;

/**
 * An address of the user; source is the client id that created it.
 */
public class OpenAddressDto {
    private long id;
    private String source;

    public long getId() {
        return id;
    }

    public void setSource(String source) {
        this.source = source;
    }
}

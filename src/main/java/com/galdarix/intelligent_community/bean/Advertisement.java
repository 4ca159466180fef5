/*
 * A plain entity for one stored advertisement. It holds a row key, the community it belongs to,
 * the picture URL and the server's advertisement id.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Entity of the greenDAO table "ADVERTISEMENT" (see dao/AdvertisementDao).
 */
public class Advertisement {

    /**
     * A boxed Long, so the key can be null before the row has one.
     */
    private Long id;
    private String community_id;
    private String image_url;
    private String adv_id;

    /**
     * Sets every field at once. The empty constructor leaves all four fields null until the
     * setters run.
     */
    public Advertisement(Long id, String community_id, String image_url, String adv_id) {
        this.id = id;
        this.community_id = community_id;
        this.image_url = image_url;
        this.adv_id = adv_id;
    }

    public Advertisement() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(String community_id) {
        this.community_id = community_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }
}

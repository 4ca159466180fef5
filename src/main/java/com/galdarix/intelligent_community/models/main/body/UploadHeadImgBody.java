/*
 * Request body with two strings; Gson writes them under their exact field names, user_id and
 * imageBase64, so renaming either field changes the JSON key sent.
 */
package com.galdarix.intelligent_community.models.main.body;

/**
 * Request body of the community server (JSON via Gson): keys are the field names.
 */
public class UploadHeadImgBody {
    private String user_id;
    private String imageBase64;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }
}

/*
 * Holds the fields sent as the body of the suggestion-save request passed to
 * SaveSuggestModel.savePraise, with a no-argument constructor plus getters and setters for each
 * field.
 */
package com.galdarix.intelligent_community.models.suggestpraise.body;

import java.util.List;

public class SuggestCommitBody {

    private Long user_id;//用户id
    private Long community_id;
    /**
     * The id fields are boxed Long, so they stay null until set; cp_type is a primitive int and
     * defaults to 0.
     */
    private Long room_id;
    private String description;//描述
    private int cp_type;
    /**
     * The list reference is stored as given, so later changes the caller makes to it show up in
     * the body.
     */
    private List<String> photo_list;

    public SuggestCommitBody() {
    }

    public SuggestCommitBody(Long user_id, Long community_id, Long room_id, String description, int cp_type, List<String> photo_list) {
        this.user_id = user_id;
        this.community_id = community_id;
        this.room_id = room_id;
        this.description = description;
        this.cp_type = cp_type;
        this.photo_list = photo_list;
    }

    public Long getUser_id() {

        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCp_type() {
        return cp_type;
    }

    public void setCp_type(int cp_type) {
        this.cp_type = cp_type;
    }

    public List<String> getPhoto_list() {
        return photo_list;
    }

    public void setPhoto_list(List<String> photo_list) {
        this.photo_list = photo_list;
    }

    public Long getCommunity_id() {
        return community_id;
    }

    public void setCommunity_id(Long community_id) {
        this.community_id = community_id;
    }

    public Long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(Long room_id) {
        this.room_id = room_id;
    }
}

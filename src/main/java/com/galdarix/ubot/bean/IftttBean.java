/*
 * Models one JSON record of automation rules for Gson. It holds a list of Ifttt rules, a Location,
 * and creator, edit and execution metadata. @SerializedName binds each field to its JSON key, and
 * @Expose marks it for Gsons that only handle exposed fields. Gson reads and writes the fields
 * directly, so the accessors matter only to Java callers.
 */
package com.galdarix.ubot.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class IftttBean {

    /**
     * The list starts empty, so a new instance, or a Gson result whose JSON lacks "ifttts",
     * returns a non-null list; an explicit JSON null or setIfttts(null) still makes it null.
     */
    @SerializedName("ifttts")
    @Expose
    private List<Ifttt> ifttts = new ArrayList<>();
    @SerializedName("location")
    @Expose
    private Location location;
    @SerializedName("creator")
    @Expose
    private String creator;
    /**
     * The dates and executeTimes are kept as raw strings and never parsed here; comparing or
     * sorting them by time needs parsing by the caller.
     */
    @SerializedName("createDate")
    @Expose
    private String createDate;
    @SerializedName("lastEditor")
    @Expose
    private String lastEditor;
    @SerializedName("lastModifyDate")
    @Expose
    private String lastModifyDate;
    @SerializedName("iftttDescription")
    @Expose
    private String iftttDescription;
    @SerializedName("executeTimes")
    @Expose
    private String executeTimes;
    /**
     * Typed as Object, so Gson fills it with whatever JSON shape arrives: a String, a Double for a
     * number, a map for an object, or null. Callers must check the type before using it.
     */
    @SerializedName("lastExecuteDate")
    @Expose
    private Object lastExecuteDate;

    /**
     * 
     * @return
     *     The ifttts
     */
    public List<Ifttt> getIfttts() {
        return ifttts;
    }

    /**
     * 
     * @param ifttts
     *     The ifttts
     */
    public void setIfttts(List<Ifttt> ifttts) {
        this.ifttts = ifttts;
    }

    /**
     * 
     * @return
     *     The location
     */
    public Location getLocation() {
        return location;
    }

    /**
     * 
     * @param location
     *     The location
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * 
     * @return
     *     The creator
     */
    public String getCreator() {
        return creator;
    }

    /**
     * 
     * @param creator
     *     The creator
     */
    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * 
     * @return
     *     The createDate
     */
    public String getCreateDate() {
        return createDate;
    }

    /**
     * 
     * @param createDate
     *     The createDate
     */
    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * 
     * @return
     *     The lastEditor
     */
    public String getLastEditor() {
        return lastEditor;
    }

    /**
     * 
     * @param lastEditor
     *     The lastEditor
     */
    public void setLastEditor(String lastEditor) {
        this.lastEditor = lastEditor;
    }

    /**
     * 
     * @return
     *     The lastModifyDate
     */
    public String getLastModifyDate() {
        return lastModifyDate;
    }

    /**
     * 
     * @param lastModifyDate
     *     The lastModifyDate
     */
    public void setLastModifyDate(String lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }

    /**
     * 
     * @return
     *     The iftttDescription
     */
    public String getDescription() {
        // The accessor names drop the "ifttt" prefix of the field; Gson binds by the field and its
        // @SerializedName key, so renaming these methods does not change the JSON.
        return iftttDescription;
    }

    /**
     * 
     * @param iftttDescription
     *     The iftttDescription
     */
    public void setDescription(String iftttDescription) {
        this.iftttDescription = iftttDescription;
    }

    /**
     * 
     * @return
     *     The executeTimes
     */
    public String getExecuteTimes() {
        return executeTimes;
    }

    /**
     * 
     * @param executeTimes
     *     The executeTimes
     */
    public void setExecuteTimes(String executeTimes) {
        this.executeTimes = executeTimes;
    }

    /**
     * 
     * @return
     *     The lastExecuteDate
     */
    public Object getLastExecuteDate() {
        return lastExecuteDate;
    }

    /**
     * 
     * @param lastExecuteDate
     *     The lastExecuteDate
     */
    public void setLastExecuteDate(Object lastExecuteDate) {
        this.lastExecuteDate = lastExecuteDate;
    }

}

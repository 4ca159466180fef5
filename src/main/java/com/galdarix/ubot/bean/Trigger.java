/*
 * One condition of a rule. It names the device by devName, mac and devTypeId, gives the kind of
 * trigger in triggerType and holds the property values it depends on. devName and triggerName are
 * display text.
 */
package com.galdarix.ubot.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson maps these fields by the annotated keys. mac and devTypeId are kept as the text received,
 * with no format check.
 */
public class Trigger {

    @SerializedName("devName")
    @Expose
    private String devName;// 设备名
    @SerializedName("triggerName")
    @Expose
    private String triggerName;//触发条件名称，用于展示
    /**
     * Kept as text. This class does not limit it to any set of values.
     */
    @SerializedName("triggerType")
    @Expose
    private String triggerType;
    @SerializedName("devTypeId")
    @Expose
    private String devTypeId;
    @SerializedName("mac")
    @Expose
    private String mac;
    /**
     * A JSON null or setProperties(null) replaces this empty default, after which getProperties
     * returns null.
     */
    @SerializedName("properties")
    @Expose
    private List<Property> properties = new ArrayList<Property>();

    /**
     * 
     * @return
     *     The triggerType
     */
    public String getTriggerType() {
        return triggerType;
    }

    /**
     * 
     * @param triggerType
     *     The triggerType
     */
    public void setTriggerType(String triggerType) {
        this.triggerType = triggerType;
    }

    /**
     * 
     * @return
     *     The devTypeId
     */
    public String getDevTypeId() {
        return devTypeId;
    }

    /**
     * 
     * @param devTypeId
     *     The devTypeId
     */
    public void setDevTypeId(String devTypeId) {
        this.devTypeId = devTypeId;
    }

    /**
     * 
     * @return
     *     The mac
     */
    public String getMac() {
        return mac;
    }

    /**
     * 
     * @param mac
     *     The mac
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * 
     * @return
     *     The properties
     */
    public List<Property> getProperties() {
        // Returns the list itself, so additions made through it change this trigger directly.
        return properties;
    }

    /**
     * 
     * @param properties
     *     The properties
     */
    public void setProperties(List<Property> properties) {
        // Stores the caller's list itself, not a copy.
        this.properties = properties;
    }


    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }

}

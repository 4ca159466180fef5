package com.galdarix.ubot.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Property {
    @SerializedName("property")
    @Expose
    private String property;
    @SerializedName("lop")
    @Expose
    private String lop;
    /**
     * A String field, so Gson reads a JSON number or boolean as its text; 25 arrives as "25".
     * Callers must parse it before comparing it as a number. property and lop are kept as
     * received, with no check.
     */
    @SerializedName("value")
    @Expose
    private String value;

    /**
     * 
     * @return
     *     The property
     */
    public String getProperty() {
        return property;
    }

    /**
     * 
     * @param property
     *     The property
     */
    public void setProperty(String property) {
        this.property = property;
    }

    /**
     * 
     * @return
     *     The lop
     */
    public String getLop() {
        return lop;
    }

    /**
     * 
     * @param lop
     *     The lop
     */
    public void setLop(String lop) {
        this.lop = lop;
    }

    /**
     * 
     * @return
     *     The value
     */
    public String getValue() {
        return value;
    }

    /**
     * 
     * @param value
     *     The value
     */
    public void setValue(String value) {
        this.value = value;
    }

}

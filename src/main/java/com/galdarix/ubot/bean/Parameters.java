/*
 * Carries two string parameters, an on/off state and an operation, which Gson maps to and from the
 * JSON keys "onoffstate" and "operation".
 */
package com.galdarix.ubot.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Parameters {
    /**
     * Both values stay as raw strings; this class checks no allowed set, so any text in the JSON
     * is kept as it was.
     */
    @SerializedName("onoffstate")
    @Expose
    private String onoffstate;
    @SerializedName("operation")
    @Expose
    private String operation;

    /**
     *
     * @return
     *     The onoffstate
     */
    public String getOnoffstate() {
        return onoffstate;
    }

    /**
     *
     * @param onoffstate
     *     The onoffstate
     */
    public void setOnoffstate(String onoffstate) {
        this.onoffstate = onoffstate;
    }

    /**
     *
     * @return
     *     The operation
     */
    public String getOperation() {
        return operation;
    }

    /**
     *
     * @param operation
     *     The operation
     */
    public void setOperation(String operation) {
        this.operation = operation;
    }

}

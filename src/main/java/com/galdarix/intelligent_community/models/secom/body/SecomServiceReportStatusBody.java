/*
 * Request payload carrying a single report id, assigned in the constructor and not readable
 * through any accessor.
 */
package com.galdarix.intelligent_community.models.secom.body;

import java.io.Serializable;

public class SecomServiceReportStatusBody implements Serializable {
    private static final long serialVersionUID = 8645114860824736681L;
    private String reportId;

    public SecomServiceReportStatusBody(String reportId) {
        this.reportId = reportId;
    }
}

/*
 * Screen contract with one callback that receives the service reports to show, as report beans
 * from the result type.
 */
package com.galdarix.intelligent_community.models.secom.view;

import com.galdarix.intelligent_community.models.secom.bean.ServiceReportResult;

import community.haier.com.base.basenet.IBaseView;

import java.util.List;

public interface SecomReportListView extends IBaseView {
    void setReportList(List<ServiceReportResult.ReportBean> reportList);
}

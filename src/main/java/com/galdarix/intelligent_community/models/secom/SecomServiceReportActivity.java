/*
 * Shows the title, message and update time of one security service report, which the list screen
 * passes in through the "report" intent extra. The report is read in loadData, and the page closes
 * itself when the report is absent.
 */
package com.galdarix.intelligent_community.models.secom;

import android.widget.TextView;

import butterknife.BindView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.models.secom.bean.ServiceReportResult;

/**
 * 安防服务报告页面
 */

public class SecomServiceReportActivity extends TitleBarActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.content_tv)
    TextView contentTv;

    @Override
    public void initWidget() {
        setTitleBarText("安防服务报告");
        setTitleBarColor(R.color.black2);

    }

    @Override
    public void loadData() {

        // The extra must hold a ServiceReportResult.ReportBean; any other Serializable type makes
        // this cast throw. When there is no extra, the page finishes instead of showing empty
        // text.
        ServiceReportResult.ReportBean report = (ServiceReportResult.ReportBean) getIntent().getSerializableExtra("report");
        if (report != null){
            titleTv.setText(report.getSendTitle());
            contentTv.setText(report.getSendMsg());
            timeTv.setText(report.getUpdateTime());
        }else{
            finish();
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_secom_service_report;
    }
}

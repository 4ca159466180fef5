/*
 * Lists security service reports and opens the detail page for a tapped report. initWidget sets up
 * a vertical RecyclerView with the adapter, and loadData creates the SecomPresenter. onResume and
 * pull-to-refresh both ask that presenter for the list, and the presenter replies through
 * setReportList or onFailure. Opening any report marks it read through the presenter and makes
 * leaving this screen return result code 101.
 */
package com.galdarix.intelligent_community.models.secom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.adapter.SecomServiceReportListAdapter;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.models.secom.bean.ServiceReportResult;
import com.galdarix.intelligent_community.models.secom.presenter.SecomPresenter;
import com.galdarix.intelligent_community.models.secom.view.SecomReportListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 安防服务报告列表
 */

public class SecomServiceReportListActivity extends TitleBarActivity implements SecomReportListView ,SecomServiceReportListAdapter.OnReportClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private SecomServiceReportListAdapter adapter;
    private SecomPresenter presenter;

    /**
     * Set to true once any report has been opened, and never set back to false. onBackPressed
     * reads it to decide whether to report 101 to the caller.
     */
    private boolean hasRead = false;

    @Override
    public void initWidget() {
        setTitleBarText("安防服务报告");
        setTitleBarColor(R.color.black2);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager sceneLayoutManage = new LinearLayoutManager(this);
        sceneLayoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(sceneLayoutManage);
        adapter = new SecomServiceReportListAdapter(this, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        presenter = new SecomPresenter(this);
        presenter.attachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoadingDialog("",true);
        presenter.getReportList();
    }

    @Override
    public void setListener() {
        // The title bar's back arrow goes through onBackPressed, so it returns the same result as
        // the hardware back key.
        setTitleBarLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.getReportList();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The caller gets 101 only when at least one report was opened. Otherwise the activity
        // keeps its default result.
        if (hasRead){
            setResult(101);
        }
        finish();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_secom_service_report_list;
    }

    @Override
    public void onFailure(String from, String msg) {
        dissmissLoadingDialog();
        refreshLayout.finishRefresh();
    }

    @Override
    public void setReportList(List<ServiceReportResult.ReportBean> reportList) {
        dissmissLoadingDialog();
        refreshLayout.finishRefresh();
        adapter.setItemList(reportList);
    }

    @Override
    public void onReportClick(int position, ServiceReportResult.ReportBean report) {
        // changeReportStatus is fired without waiting for its reply, so the detail page opens
        // whether or not that request succeeds. The list itself updates on the next onResume
        // fetch.
        hasRead = true;
        presenter.changeReportStatus(report.getReportId());
        Intent intent = new Intent(this,SecomServiceReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("report",report);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}

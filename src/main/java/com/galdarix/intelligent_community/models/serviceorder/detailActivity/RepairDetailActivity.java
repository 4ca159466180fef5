/*
 * Shows one service order's details. It reads the order number and a "from" module id from the
 * intent, asks SaveSuggestPresenterImpl for the detail, and shows a progress dialog until the
 * presenter calls back. On success it fills the text fields and maps the status code to a string.
 * It also adds a three-column photo grid when photos exist and shows the rating section only when
 * evaluation content exists. The "from" value picks the extra row: for "KD" the row is shown at
 * once and filled with the company; otherwise it appears only when a service time exists.
 */
package com.galdarix.intelligent_community.models.serviceorder.detailActivity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.SaveSuggestBean;
import com.galdarix.intelligent_community.bean.SuggestDetailBean;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.suggestpraise.presenter.SaveSuggestPresenterImpl;
import com.galdarix.intelligent_community.models.suggestpraise.view.SaveSuggestView;
import com.galdarix.intelligent_community.widget.RatingBarView;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.util.ArrayList;

public class RepairDetailActivity extends BaseActivity implements SaveSuggestView {

    public static final String INTENT_DATA_SERVICENUM = "servicenum";

    private TextView mTv_type;
    private TextView mTv_addTime;
    private TextView mTv_orderTaker;
    private TextView mTv_applyName;
    private TextView mTv_orderStatus;
    private TextView mTv_address;
    private TextView mTv_des;
    private TextView evaluateTv;
    private RatingBarView levelRb;
    private RatingBarView spaceRb;
    private TextView contentTv;
    RecyclerView recyclerView;
    private ProgressHUD mProgressDialog;
    private Long dispatch_number;
    private LinearLayout detailServiceLayout;
    private FrameLayout serviceLayout;
    private TextView kuaiTv;
    private TextView kuaiContenTv;
    private ArrayList<String> photoList = new ArrayList<>();
    /**
     * Replaced in onCreate by the intent extra, which may be null, so every comparison either puts
     * the literal first or checks for null.
     */
    private String from = "";


    private SaveSuggestPresenterImpl mSaveSuggestPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_repair_detail_layout);
        // Must be read before findViewById(), which already checks it for "KD".
        from = getIntent().getStringExtra("from");
        findViewById();
        mSaveSuggestPresenter = new SaveSuggestPresenterImpl(this);
        // The view is attached before the request is sent, so the result callbacks can reach this
        // activity.
        mSaveSuggestPresenter.attachView(this);
        mTitleTv.setText("服务订单详情");
        initIntentData();
        // Uses dispatch_number, so initIntentData() must run first; a missing extra gives 0.
        mSaveSuggestPresenter.getSuggestDetail(HttpConstant.ANZHUSERVER, from, dispatch_number);
        // Closed by dismissDialog() from either presenter callback.
        mProgressDialog = ProgressHUD.show(this, "", true, false, null);
    }

    private void findViewById() {
        mTv_type = (TextView) findViewById(R.id.tv_suggest_detail_type);
        mTv_addTime = (TextView) findViewById(R.id.tv_suggest_detail_addTime);
        mTv_orderTaker = (TextView) findViewById(R.id.tv_suggest_detail_orderTaker);
        mTv_applyName = (TextView) findViewById(R.id.tv_suggest_detail_applyName);
        mTv_orderStatus = (TextView) findViewById(R.id.tv_suggest_detail_orderStatus);
        mTv_address = (TextView) findViewById(R.id.tv_suggest_detail_address);
        mTv_des = (TextView) findViewById(R.id.tv_suggest_detail_des);
        evaluateTv = (TextView) findViewById(R.id.detail_evaluate);
        detailServiceLayout = (LinearLayout) findViewById(R.id.detail_foot_service);
        levelRb = (RatingBarView) findViewById(R.id.rating_level);
        spaceRb = (RatingBarView) findViewById(R.id.rating_time);
        contentTv = (TextView) findViewById(R.id.tv_service_contect);
        serviceLayout = (FrameLayout) findViewById(R.id.service_layout);
        kuaiTv = (TextView) findViewById(R.id.kuaidi);
        kuaiContenTv = (TextView) findViewById(R.id.tv_service_time);
        // For "KD", the row is shown and labelled before any data arrives; the success callback
        // later fills in the company.
        if ("KD".equals(from)) {
            serviceLayout.setVisibility(View.VISIBLE);
            kuaiTv.setText("快递公司");
        }
    }

    private void initIntentData() {
        dispatch_number = getIntent().getLongExtra(INTENT_DATA_SERVICENUM, 0);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // toArray copies the current photos into a new array, so photos added to photoList later
        // are not seen by this adapter.
        recyclerView.setAdapter(new ImageAdapter(this, photoList.toArray(new String[photoList.size()])));
        // Three columns, matching the third-of-the-screen width that ImageAdapter gives each
        // image.
        GridLayoutManager mgr = new GridLayoutManager(getBaseContext(), 3);
        recyclerView.setLayoutManager(mgr);
    }

    @Override
    public void actionbarLeft(View view) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(String from, String msg) {

    }

    @Override
    public void saveSuggestSuccess(SaveSuggestBean saveSuggestBean) {

    }

    @Override
    public void saveSuggestFailed() {

    }

    @Override
    public void getSuggestDetailSuccess(SuggestDetailBean suggestDetailBean) {
        dismissDialog();
        // A null response, or a code other than HttpConstant.SucCode, stops here; the server
        // message is toasted only when a response object exists.
        if (suggestDetailBean == null || !suggestDetailBean.getRetCode().equals(HttpConstant.SucCode)) {
            if (suggestDetailBean != null) {
                ToastAlone.showToast(this, suggestDetailBean.getRetInfo());
            }
            return;
        }
        SuggestDetailBean.DetailBean detailBean = suggestDetailBean.getData();
        mTv_type.setText(detailBean.getType());
        mTv_addTime.setText(detailBean.getAdd_time());
        mTv_orderTaker.setText(detailBean.getWorker());
        mTv_applyName.setText(detailBean.getApplyName());
        // The status arrives as a string. "4", "2" and "3" have their own texts, and any other
        // value falls back to the waiting text.
        if (detailBean.getOrder_status().equals("4")) {
            mTv_orderStatus.setText(R.string.service_order_evaluated);
        } else if (detailBean.getOrder_status().equals("2")) {
            mTv_orderStatus.setText(R.string.service_order_process);
        } else if (detailBean.getOrder_status().equals("3")) {
            mTv_orderStatus.setText(R.string.service_order_finish);
        } else {
            mTv_orderStatus.setText(R.string.service_order_wait);
        }
        // For "BX" orders, codes "5", "6" and "7" then override that fallback. Example: status "6"
        // shows the timeout text when from is "BX", but the waiting text for any other from.
        if (from != null && from.equals("BX")) {
            if (detailBean.getOrder_status().equals("5")) {
                mTv_orderStatus.setText(R.string.service_order_to_be_taken);
            } else if (detailBean.getOrder_status().equals("6")) {
                mTv_orderStatus.setText(R.string.service_order_timeout);
            } else if (detailBean.getOrder_status().equals("7")) {
                mTv_orderStatus.setText(R.string.service_order_rejected);
            }
        }
        mTv_address.setText(detailBean.getAddress());
        mTv_des.setText(detailBean.getDescription());
        // Appends to a list kept on the activity, and the grid is built only when at least one
        // photo is present.
        photoList.addAll(detailBean.getPhoto_path());
        if (photoList.size() > 0) {
            initView();
        }
        if ("KD".equals(from)) {
            kuaiContenTv.setText(detailBean.getCompany());
        } else {
            if (!TextUtils.isEmpty(detailBean.getService_time())) {
                serviceLayout.setVisibility(View.VISIBLE);
                kuaiContenTv.setText(detailBean.getService_time());
            }
        }
        // Non-empty content means an evaluation exists, so both rating bars are made non-clickable
        // and filled with the stored values; otherwise the evaluation label is hidden.
        if (!TextUtils.isEmpty(detailBean.getContent())) {
            detailServiceLayout.setVisibility(View.VISIBLE);
            levelRb.setClickable(false);
            levelRb.setStar(detailBean.getEvalutionNumber(), false);
            spaceRb.setClickable(false);
            spaceRb.setStar(detailBean.getResponseTime(), false);
            contentTv.setText(detailBean.getContent());
        } else {
            evaluateTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void getSuggestDetailFailed() {
        dismissDialog();
    }

    /**
     * Skips a dialog that is null or no longer showing, so either callback can call this.
     */
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

/*
 * Read-only screen that loads one suggestion or praise record by its number and fills text views
 * and a photo grid from it. onCreate reads the number from the intent, asks
 * SaveSuggestPresenterImpl for the record with type "CP", and shows a progress dialog, which
 * getSuggestDetailSuccess or getSuggestDetailFailed closes. The RecyclerView is set up only after
 * the data arrives: it becomes a three-column grid when there are photos and is hidden otherwise.
 * The save callbacks of the shared SaveSuggestView interface are empty here.
 */
package com.galdarix.intelligent_community.models.suggestpraise.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.SaveSuggestBean;
import com.galdarix.intelligent_community.bean.SuggestDetailBean;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.serviceorder.detailActivity.ImageAdapter;
import com.galdarix.intelligent_community.models.suggestpraise.presenter.SaveSuggestPresenterImpl;
import com.galdarix.intelligent_community.models.suggestpraise.view.SaveSuggestView;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class SuggestPraiseDetailActivity extends BaseActivity implements SaveSuggestView {

    /**
     * Intent extra key for the record number, which is read as a long.
     */
    public final static String INTENT_DATA_SERVICENUM = "servicenum";      //订单号
    /**
     * Record number taken from the intent; it is 0 when the extra is missing.
     */
    private Long dispatch_number;
    private ProgressHUD mProgressDialog;
    private SaveSuggestPresenterImpl mSaveSuggestPresenter;

    private RecyclerView recyclerView;
    /**
     * Photo entries from the detail response, appended on each success callback.
     */
    private ArrayList<String> photoList = new ArrayList<>();
    private TextView mTv_type;
    private TextView mTv_addTime;
    private TextView mTv_orderTaker;
    private TextView mTv_applyName;
    private TextView mTv_orderStatus;
    private TextView mTv_address;
    private TextView mTv_des;
    private TextView mTv_replyContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //全局动画
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_suggest_detail_layout);
        // Calls the no-argument helper below, which overloads Activity.findViewById(int) and
        // caches the eight text views the success callback fills.
        findViewById();

        mSaveSuggestPresenter = new SaveSuggestPresenterImpl(this);
        mSaveSuggestPresenter.attachView(this);

        mTitleTv.setText("服务订单详情");
        // The number must be read before the detail request below uses it.
        initIntentData();
        initListener();
        // Sends the literal "CP" together with dispatch_number; a missing extra sends 0 as it is.
        mSaveSuggestPresenter.getSuggestDetail(HttpConstant.ANZHUSERVER, "CP", dispatch_number);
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
        mTv_replyContent = (TextView) findViewById(R.id.tv_suggest_reply_content);
    }

    private void initIntentData() {
        dispatch_number = getIntent().getLongExtra(INTENT_DATA_SERVICENUM, 0);
    }


    /**
     * Builds the photo grid, three columns wide, from an array copy of photoList; it is called
     * only when that list is non-empty.
     */
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rc_suggest_detail);
        recyclerView.setAdapter(new ImageAdapter(this, photoList.toArray(new String[photoList.size()])));
        GridLayoutManager mgr = new GridLayoutManager(getBaseContext(), 3);
        recyclerView.setLayoutManager(mgr);
    }

    private void initListener() {

    }

    /**
     * Joins photos with ';' and no trailing separator. For example, [a, b, c] gives "a;b;c" and an
     * empty list gives "".
     */
    private String getPhotoString(List<String> photoList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < photoList.size(); i++) {
            if (i == 0) {
                stringBuilder.append(photoList.get(0));
            } else {
                stringBuilder.append(";").append(photoList.get(i));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 标题栏返回按钮
     */
    @Override
    public void actionbarLeft(View v) {
        // super.actionbarLeft runs first, and then finish plays the exit transition.
        super.actionbarLeft(v);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        //全局动画
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(String from, String msg) {

    }

    @Override
    public void saveSuggestSuccess(SaveSuggestBean bean) {

    }

    @Override
    public void saveSuggestFailed() {

    }

    @Override
    public void getSuggestDetailSuccess(SuggestDetailBean bean) {
        // The dialog is closed first, so it closes on every outcome, including a null bean.
        dismissDialog();
        if (bean != null) {
            if (bean.getRetCode().equals(HttpConstant.SucCode)) {
                SuggestDetailBean.DetailBean data = bean.getData();
                mTv_type.setText(data.getType());
                mTv_addTime.setText(data.getAdd_time());
                mTv_orderTaker.setText(data.getOrder_taker());
                mTv_applyName.setText(data.getApplyName());
                mTv_orderStatus.setText(data.getOrder_status());
                mTv_address.setText(data.getAddress());
                mTv_des.setText(data.getDescription());
                mTv_replyContent.setText(data.getReply_content());
                // When the status equals "未回复", the order-taker is blanked and the reply shows
                // "暂无". A null status skips this and keeps the server values.
                boolean isNoReply = (data.getOrder_status() != null) && (data.getOrder_status().equals("未回复"));
                if (isNoReply) {
                    mTv_orderTaker.setText("");
                    mTv_replyContent.setText("暂无");
                }

                // Appends the response's photos. addAll throws NullPointerException if
                // getPhoto_path returns null.
                photoList.addAll(data.getPhoto_path());
                // With photos, the grid is built; without them, the RecyclerView is looked up only
                // to hide it.
                if (photoList.size() > 0) {
                    initView();
                } else {
                    recyclerView = (RecyclerView) findViewById(R.id.rc_suggest_detail);
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                // A non-success code shows the server's retInfo, and the views keep their layout
                // defaults.
                ToastAlone.showToast(this, bean.getRetInfo());
            }
        }
    }

    @Override
    public void getSuggestDetailFailed() {
        // A failure only closes the dialog and leaves the views unfilled.
        dismissDialog();
    }

    /**
     * Does nothing if no dialog was created or it is already closed.
     */
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

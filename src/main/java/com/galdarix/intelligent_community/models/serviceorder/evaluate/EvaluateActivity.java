/*
 * Collects a service-quality and a response-speed star rating plus a text review for one service
 * order, checks them, and submits them through EvaluatePresenter, which calls back success or
 * failed on this activity. The order number and module id are read from the launching intent under
 * "orderNum" and "modelId". A progress dialog is shown just before the request and is dismissed in
 * either callback. On success the activity returns RESULT_OK and closes, so the screen that
 * started it can update its list.
 */
package com.galdarix.intelligent_community.models.serviceorder.evaluate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.serviceorder.evaluate.presenter.EvaluatePresenter;
import com.galdarix.intelligent_community.widget.RatingBarView;

import community.haier.com.base.basenet.BaseResult;
import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.basenet.MPInterface;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

public class EvaluateActivity extends BaseActivity implements MPInterface<BaseResult> {

    @BindView(R.id.rating_service)
    RatingBarView ratingService;
    @BindView(R.id.rating_time)
    RatingBarView ratingTime;
    @BindView(R.id.evaluate_content)
    EditText evaluateContent;
    /**
     * Both ratings start at 5 and are overwritten from the rating bars on each submit click.
     */
    private int servequality = 5;  // 服务质量
    private int response = 5;   // 响应速度
    private EvaluatePresenter presenter;
    /**
     * Filled at click time from the intent; getLongExtra gives 0 when "orderNum" is absent.
     */
    private Long ordersnum;
    private String module, eva;
    private ProgressHUD mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_evaluate);
        ButterKnife.bind(this);
        mTitleTv.setText(R.string.service_evaluate_title);


        presenter = new EvaluatePresenter(this);

        // The bars start at five stars, so submitting without touching them sends 5 for both
        // ratings.
        ratingService.setStar(5, false);    // 默认五星
        ratingTime.setStar(5, false);

    }

    @Override
    public void actionbarLeft(View v) {
        finish();
    }

    @OnClick(R.id.evaluate_btn)
    public void onViewClicked() {

        // Ratings are read on each click, so a rating changed after a failed submit is picked up
        // on the next try.
        servequality = ratingService.getStarCount();
        response = ratingTime.getStarCount();

        ordersnum = getIntent().getLongExtra("orderNum", 0);
        module = getIntent().getStringExtra("modelId");
        // 服务评价
        if (servequality == 0) {
            ToastAlone.showToast(EvaluateActivity.this, "请评价服务质量");
        } else if (response == 0) {
            ToastAlone.showToast(EvaluateActivity.this, "请评价响应速度");
        } else {

            // Spaces are removed before the checks, so a review of only spaces counts as empty and
            // the 200 limit counts non-space characters; for example "a b c" becomes "abc", length
            // 3.
            eva = evaluateContent.getText().toString().replaceAll(" ", "");

            if (TextUtils.isEmpty(eva)) {
                ToastAlone.showToast(EvaluateActivity.this, "请输入服务评价");
            } else if (eva.length() > 200) {
                ToastAlone.showToast(EvaluateActivity.this, "评论字数不能超过200字");
            } else {
                // success or failed dismisses this dialog when the request ends.
                mProgressDialog = ProgressHUD.show(EvaluateActivity.this, "", true, false, null);

                // The request carries the review text exactly as typed, with its spaces.
                presenter.evaluate(EvaluateActivity.this, HttpConstant.ANZHUSERVER, ordersnum, module, evaluateContent.getText().toString(), servequality, response);
            }
        }


    }

    @Override
    public void failed(String from, String msg) {
        dismissProgressDialog();
        ToastAlone.showToast(EvaluateActivity.this, msg);
    }

    @Override
    public void success(String from, BaseResult data) {

        dismissProgressDialog();
        ToastAlone.showToast(EvaluateActivity.this, "评价成功");
        // RESULT_OK lets the caller tell a submitted evaluation apart from the user backing out
        // with the left action-bar button.
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Guards against a dialog that was never created or is already closed.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

/*
 * Shows one payment voucher. It reads an order or message id from the launching Intent, asks
 * BillDetailPresenterImpl for the bill detail from the ANZHUSERVER host, and fills the card's text
 * fields when the answer arrives. The presenter answers through getBillDetailSuccess or
 * getBillDetailFailed. Opening and closing both override the transition animations, so the screen
 * slides in and slides back out.
 */
package com.galdarix.intelligent_community.models.message.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.BillDetailBean;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.message.presenter.BillDetailPresenterImpl;
import com.galdarix.intelligent_community.models.message.view.BillDetailView;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;

/*缴费凭证*/
public class BillDetailActivity extends BaseActivity implements BillDetailView {

    /**
     * Intent keys: callers put either ORDER_ID as a String or MSG_ID as an int, and a non-empty
     * ORDER_ID wins when both are present.
     */
    public static final String INTENT_DATA_MSG_ID = "msg_id";
    public static final String INTENT_DATA_ORDER_ID = "order_id";

    private LinearLayout ll_billDetail;
    private TextView mTv_orderId;
    private TextView mTv_type;
    private TextView mTv_community;
    private TextView mTv_price;
    private TextView mTv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        setContentView(R.layout.activity_bill_detail);
        ll_billDetail = (LinearLayout) findViewById(R.id.ll_billDetail);
        mTv_orderId = (TextView) findViewById(R.id.tv_bill_order_id);
        mTv_type = (TextView) findViewById(R.id.tv_bill_type);
        mTv_community = (TextView) findViewById(R.id.tv_bill_community);
        mTv_price = (TextView) findViewById(R.id.tv_bill_price);
        mTv_time = (TextView) findViewById(R.id.tv_bill_time);
        findViewById(R.id.iv_bill_detail_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 缴费记录传 order_id（String），消息和推送传 msg_id（int）
        String orderId = getIntent().getStringExtra(INTENT_DATA_ORDER_ID);
        if (TextUtils.isEmpty(orderId)) {
            // Without an order id the message id is sent as text, so msg_id 42 becomes "42"; when
            // neither extra is present, getIntExtra returns its default and the request goes out
            // with "0".
            orderId = String.valueOf(getIntent().getIntExtra(INTENT_DATA_MSG_ID, 0));
        }
        BillDetailPresenterImpl presenter = new BillDetailPresenterImpl(this);
        presenter.attachView(this);
        presenter.getBillDetail(HttpConstant.ANZHUSERVER, orderId);
    }

    @Override
    public void onFailure(String requestType, String errorMessage) {

    }

    @Override
    public void getBillDetailSuccess(BillDetailBean bean) {
        // Data is shown only when the bean exists, its retCode equals HttpConstant.SucCode and
        // data is non-null; a bean that fails either of the last two checks shows its retInfo as a
        // toast, and a null bean changes nothing.
        if (bean != null && HttpConstant.SucCode.equals(bean.getRetCode()) && bean.getData() != null) {
            BillDetailBean.DataBean data = bean.getData();
            ll_billDetail.setVisibility(View.VISIBLE);
            mTv_orderId.setText(data.getOrder_id());
            // paymentType "6" 物业费，"7" 车位费
            if ("6".equals(data.getPaymentType())) {
                mTv_type.setText(R.string.wuyefei);
            } else if ("7".equals(data.getPaymentType())) {
                mTv_type.setText(R.string.cheweifei);
            } else {
                // Any payment type code other than the two known ones is shown raw instead of as a
                // label.
                mTv_type.setText(data.getPaymentType());
            }
            mTv_community.setText(data.getCommunity_name());
            // The price string is prefixed as it is, with no number formatting, so "120.00"
            // displays as ¥120.00.
            mTv_price.setText("¥" + data.getPaymentPrice());
            mTv_time.setText(data.getAddTime());
        } else if (bean != null) {
            ToastAlone.showToast(this, bean.getRetInfo());
        }
    }

    @Override
    public void getBillDetailFailed() {
        // A failed request hides the whole card and shows no message.
        ll_billDetail.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish() so that it replaces the default close
        // transition, including when the close button calls finish().
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }
}

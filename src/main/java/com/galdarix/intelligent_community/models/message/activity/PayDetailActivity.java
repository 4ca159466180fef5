/*
 * Shows a fee-payment message and lets the user pay it. onCreate reads the ids from the intent and
 * requests the detail through PayDetailPresenterImpl. When item ids were passed, it also queries
 * the payment status directly over Retrofit and RxJava. A status response that shows the pay
 * button starts an order-id lookup that uses the user, community and room ids held by
 * UserInfoUtil. The detail callback fills the views and stores the address. A tap on pay checks
 * that address against the current community name and then runs payment. address and order_id stay
 * null until their asynchronous responses arrive.
 */
package com.galdarix.intelligent_community.models.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.alipay.AlipayUtils;
import com.galdarix.intelligent_community.bean.PayDetailBean;
import com.galdarix.intelligent_community.bean.PayStatusBean;
import com.galdarix.intelligent_community.bean.PaymentDateBean;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.message.presenter.PayDetailPresenterImpl;
import com.galdarix.intelligent_community.models.message.view.PayDetailView;
import com.galdarix.intelligent_community.models.payUtil.PayUtil;
import com.galdarix.intelligent_community.net.RetrofitFactory;
import com.galdarix.lib.login.utils.UserInfoUtil;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*交费详情*/
public class PayDetailActivity extends BaseActivity implements View.OnClickListener, PayDetailView {

    @BindView(R.id.iv_payDetail_close)
    ImageView mIv_back;
    @BindView(R.id.tv_pay_msgType)
    TextView mTv_msgType;
    @BindView(R.id.tv_payDetail_company)
    TextView mTv_company;
    @BindView(R.id.tv_payDetail_much)
    TextView mTv_payMuch;
    @BindView(R.id.tv_payDetail_address)
    TextView mTv_address;
    @BindView(R.id.tv_payDetail_time)
    TextView mTv_time;
    @BindView(R.id.tv_payDetail_msgTime)
    TextView mTv_msgTime;
    @BindView(R.id.tv_payDetail_gotoPay)
    Button mTv_goToPay;


    /**
     * Assigned at the end of onCreate; the PayUtil handler in payment uses it for its error toast.
     */
    private static Context context;
    private PayDetailPresenterImpl mPayDetailPresenter;

    public static final String INTENT_DATA_PAY_MSG_ID = "msg_pay_id";
    public static final String INTENT_DATA_PAY_MSG_TYPE = "msg_pay_type";
    public static final String INTENT_DATA_TYPE = "type";
    /**
     * The value under this key is stored in ids and sent as item ids, not as an order id.
     */
    public static final String INTENT_DATA_PAY_ORDER_ID = "order_id";

    private int msgId;
    private String msgType = null;
    private ProgressHUD mProgressDialog;
    private String address;
    /**
     * Comes from the intent (default 0) and is passed as the aijia_type argument of the order
     * lookup.
     */
    private int type;
    private String ids = null;    //当前消息对应的 itemids

    /**
     * Set only by a successful getOrderByIds response; the pay button passes whatever it holds at
     * tap time.
     */
    private String order_id = null; //当前订单对应的orderid

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Here the enter animation is set before super.onCreate.
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_detail_layout);
        ButterKnife.bind(this);

        initIntentData();
        mPayDetailPresenter = new PayDetailPresenterImpl(this);
        mPayDetailPresenter.attachView(this);

        //赋值
        mTv_msgType.setText(msgType);

        //设置监听
        initListener();

        //从服务器获取数据
        mPayDetailPresenter.getPayDetail(HttpConstant.ANZHUSERVER, msgId);

        //请求交费状态
        if (!TextUtils.isEmpty(ids)) {
            // Without ids, no status request is made, so the pay button keeps its layout
            // visibility and no order id is ever fetched.
            getPayStatus(HttpConstant.ANZHUSERVER, ids);
        }


        //加载进度条
        mProgressDialog = ProgressHUD.show(this, "", true, false, null);
        Log.i("xxxx", "userId  " + UserInfoUtil.getUser_id());
        Log.i("xxxx", "Community_id  " + UserInfoUtil.getCommunity_id());
        Log.i("xxxx", "Room_id  " + UserInfoUtil.getRoom_id());

        context = this;
    }


    /*利用lifepayment_id向服务器请求交费状态*/
    private void getPayStatus(String server, String ids) {
        // Long.valueOf runs at call time, so a non-numeric ids string throws NumberFormatException
        // here, before any request is made.
        RetrofitFactory.getInstance()
                .getCustomHaierAPi(server)
                .getPayStatus(Long.valueOf(ids))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PayStatusBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(PayStatusBean payStatusBean) {
                        if (payStatusBean != null && payStatusBean.getRetCode().equals(HttpConstant.SucCode)) {
                            // A status equal to the string "2" hides the button; any other value,
                            // null included, shows it.
                            if ("2".equals(payStatusBean.getData())) {
                                mTv_goToPay.setVisibility(View.GONE);
                            } else {
                                mTv_goToPay.setVisibility(View.VISIBLE);
                            }

                            //如果有交费按钮显示有值，则去请求orderid
                            if (mTv_goToPay.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(UserInfoUtil.getUser_id()) && !TextUtils.isEmpty(UserInfoUtil.getCommunity_id()) && !TextUtils.isEmpty(UserInfoUtil.getRoom_id())) {
                                // Runs only when the button ended up visible and the user,
                                // community and room ids are all non-empty. Each id is parsed with
                                // Long.valueOf, type is widened to long, and the field ids is the
                                // same value getPayStatus received.
                                getOrderByIds(HttpConstant.ANZHUSERVER, Long.valueOf(UserInfoUtil.getUser_id()), Long.valueOf(UserInfoUtil.getCommunity_id()), Long.valueOf(UserInfoUtil.getRoom_id()), (long) type, PayDetailActivity.this.ids);
                            }

                        }
                    }
                });
    }

    private void getOrderByIds(String url, Long user_id, Long community_id, Long room_id, Long aijia_type, String ids) {
        RetrofitFactory.getInstance()
                .getCustomHaierAPi(url)
                .getOrderidByIds(user_id, community_id, room_id, aijia_type, ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PaymentDateBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(PaymentDateBean paymentDateBean) {
                        if (paymentDateBean != null && paymentDateBean.getRetCode().equals(HttpConstant.SucCode)) {
                            // Overwritten on every success response; a non-success code leaves the
                            // previous value in place.
                            order_id = paymentDateBean.getData();
                        }
                    }
                });
    }

    /*设置监听事件*/
    private void initListener() {
        // The activity is the single listener for both views, and onClick tells them apart by view
        // id.
        mIv_back.setOnClickListener(this);
        mTv_goToPay.setOnClickListener(this);
    }


    //获取传递过来的数据
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            msgId = intent.getIntExtra(INTENT_DATA_PAY_MSG_ID, 0);
            msgType = intent.getStringExtra(INTENT_DATA_PAY_MSG_TYPE);
            type = intent.getIntExtra(INTENT_DATA_TYPE, 0);
            // This key fills ids, which decides whether onCreate requests the payment status.
            ids = intent.getStringExtra(INTENT_DATA_PAY_ORDER_ID);
        }
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*点击事件*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_payDetail_close:
                finish();
                break;
            // Payment proceeds only if address contains the community name from UserInfoUtil. For
            // example, address "Green Court Bldg 3" with community "Green Court" passes. A null
            // address, meaning the detail has not arrived, always gives the toast.
            case R.id.tv_payDetail_gotoPay:
                //确认房屋地址是否在当前小区，如果是进行支付，否则提示 请去房屋所在小区缴费
                if (address != null && address.contains(UserInfoUtil.getCommunityName())) {
                    //需要获取orderid
                    payment(order_id);

                } else {
                    // The toast reads "please pay in the community where the house is".
                    ToastAlone.showToast(this, "请去房屋所在小区缴费");
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String requestType, String errorMessage) {

    }

    @Override
    public void getPayDetailSuccess(PayDetailBean payDetailBean) {
        dismissLoading();
        // A null bean or a non-success code leaves the views and address untouched, although the
        // overlay was already dismissed above.
        if (payDetailBean != null && payDetailBean.getRetCode().equals(HttpConstant.SucCode)) {
            PayDetailBean.PayDetailInfo payDetailInfo = payDetailBean.getData();
            //赋值
            mTv_company.setText(payDetailInfo.getCompany());
            // The price is shown with a "¥" prefix.
            mTv_payMuch.setText("¥" + payDetailInfo.getPrice());
            mTv_address.setText(payDetailInfo.getContent());
            // Kept for the community check made when the pay button is tapped.
            address = payDetailInfo.getContent();

            // Each time is parsed and reformatted with yyyy-MM-dd. Parsing reads only the leading
            // date, so "yyyy-MM-dd HH:mm" input comes out as the date alone. If either parse
            // fails, neither date view is set.
            try {
                Date date_msg = new SimpleDateFormat("yyyy-MM-dd").parse(payDetailInfo.getMessage_time());
                String message_time = new SimpleDateFormat("yyyy-MM-dd").format(date_msg);

                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(payDetailInfo.getTime());
                String time = new SimpleDateFormat("yyyy-MM-dd").format(date);

                mTv_time.setText(message_time);
                mTv_msgTime.setText(time);

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void getPayDetailFailed() {
        dismissLoading();
    }


    /*调用支付的方法*/
    public void payment(String order_id) {
        // A new helper and callback are created on every tap of the pay button.
        final AlipayUtils alipayUtils = new AlipayUtils(PayDetailActivity.this);
        alipayUtils.setPayCallback(new AlipayUtils.PayCallback() {
            @Override
            public void onSuccess(String result) {
                // Sent through LocalBroadcastManager, so only receivers registered in this app for
                // this action get it.
                Intent intent = new Intent("com.galdarix.paySuccess");
                LocalBroadcastManager.getInstance(PayDetailActivity.this).sendBroadcast(intent);

                //弹框提示
                ToastAlone.showToast(PayDetailActivity.this, getString(R.string.pay_success));
                //支付成功后，将去交费按钮隐藏
                mTv_goToPay.setVisibility(View.GONE);

                // The raw result string is passed on to PayUtil.updateTrade; the Handler given has
                // no handleMessage override, so nothing here reacts to its messages.
                PayUtil.updateTrade(result, new Handler());
            }

            @Override
            public void onFailure(String result) {
                ToastAlone.showToast(PayDetailActivity.this, getString(R.string.pay_failed));
                mTv_goToPay.setVisibility(View.VISIBLE);
            }
        });
        // Replaces mProgressDialog with a new overlay, which the handler below dismisses whatever
        // the outcome.
        mProgressDialog = ProgressHUD.show(PayDetailActivity.this, "", true, false, null);
        PayUtil.pay(order_id, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mProgressDialog.dismiss();
                // msg.what 200 is taken to mean obj holds the string to hand to alipayUtils.pay;
                // any other code shows obj's text as a toast.
                if (msg.what == 200) {
                    alipayUtils.pay(msg.obj.toString());
                } else {
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same guard as elsewhere: safe to call when the overlay is null or already dismissed.
     */
    private void dismissLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

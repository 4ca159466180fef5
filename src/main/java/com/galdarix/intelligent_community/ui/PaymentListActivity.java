/*
 * Lists payable items of one type for the current room, lets the user pick one and starts a
 * payment for it. initWidget reads the type from the "type" extra and sets up the RecyclerView and
 * pull frame. loadData fetches the list for owners only and preselects the first row. The pay
 * button passes the selected id to kjtPay, which asks the server for payment data, turns it
 * through PayUtil.getKJTPayInfo into a page opened in CommonWebActivity for a result. A RESULT_OK
 * return triggers a pull refresh and so a new loadData; every request stores its dialog in the one
 * shared field.
 */
package com.galdarix.intelligent_community.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.adapter.PayMentListAdapter;
import com.galdarix.intelligent_community.alipay.AlipayUtils;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.bean.DataStringBean;
import com.galdarix.intelligent_community.bean.PayMentListBean;
import com.galdarix.intelligent_community.bean.Payment;
import com.galdarix.intelligent_community.models.payUtil.PayUtil;
import com.galdarix.intelligent_community.models.ptr.PtrClassicFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrDefaultHandler;
import com.galdarix.intelligent_community.models.ptr.PtrFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrHandler;
import com.galdarix.intelligent_community.service.Api;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.utils.UserTypeUtil;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.orhanobut.logger.Logger;

import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 缴费
 */

public class PaymentListActivity extends TitleBarActivity {
    @BindView(R.id.rv_payment_list)
    RecyclerView recyclerView;
    @BindView(R.id.rl_payment_nocontent)
    RelativeLayout noContent;
    @BindView(R.id.rl_payment_list)
    RelativeLayout content;
    @BindView(R.id.tv_payment_paybtn)
    TextView payBtn;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.ll_paymentBtn)
    LinearLayout paymentLayout;
    /**
     * Sent unchanged with the list request and with both payment requests; kjtPay also compares it
     * with "6" to choose the label it passes to PayUtil.getKJTPayInfo.
     */
    private String type;
    PayMentListAdapter mPayMentAdapter;
    /**
     * Each request stores a new ProgressHUD here, so dismissProgressDialog only reaches the most
     * recent one.
     */
    private ProgressHUD mProgressDialog;
    private ApiService apiService;

    @Override
    public int bindLayout() {
        return R.layout.activity_payment_list;
    }

    @Override
    public void initWidget() {
        // Binds the @BindView fields before any of them is used below.
        ButterKnife.bind(this);
        apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        // Null when the launching intent has no "type" extra; it is passed on as is.
        type = getIntent().getStringExtra("type");
        setTitleBarText(getString(R.string.pay));
        setTitleBarColor(R.color.tuangoumiaosha_more);
        setTitleBarLeft(R.drawable.btn_navigation_bar_return);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mPayMentAdapter = new PayMentListAdapter(this);
        recyclerView.setAdapter(mPayMentAdapter);
        mPayMentAdapter.setOnItemClickListener(new PayMentListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter keeps the selection itself; the pay button later reads it back
                // through getSelectId.
                mPayMentAdapter.setSelectPosition(position);
            }
        });


        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.disableWhenHorizontalMove(true);
    }


    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void setListener() {
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty covers both a null and an empty id, so the pay button does
                // nothing until a row with an id is selected.
                String mSelectId = mPayMentAdapter.getSelectId();
                if (!TextUtils.isEmpty(mSelectId)) {
                    kjtPay(mSelectId);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Only owners get a request; other user types see the no-content view at once, and a pull
        // refresh takes the same branch again.
        if (UserTypeUtil.isOwner(UserInfoUtil.getUserType())) {
            // The list views are shown before each request, so a reload starts from the list
            // state.
            noContent.setVisibility(View.GONE);//没有数据隐藏
            recyclerView.setVisibility(View.VISIBLE);//有数据展示
            // Opened on every load, pull refreshes included, and closed in onNext or onError.
            mProgressDialog = ProgressHUD.show(this, "", true, false, null);
            RxhttpUtils.getInstance(mContext).call(apiService.getPaymentList(UserInfoUtil.getCommunity_id(), UserInfoUtil.getRoom_id(), type, UserInfoUtil.getUser_id()), new BaseSubscriber<PayMentListBean>(mContext) {
                @Override
                public void onStart() {

                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Failures show nothing here; the previously loaded rows stay in the adapter.
                    dismissProgressDialog();
                    finishTopRefreshComplete();
                }

                @Override
                public void onNext(PayMentListBean mBean) {
                    dismissProgressDialog();
                    finishTopRefreshComplete();

                    ArrayList<Payment> mData = mBean.getData();
                    if (mData != null && mData.size() > 0) {
                        // Selecting position 0 before the data is set makes the first item the
                        // default choice, so the pay button works without a tap; the pay bar is
                        // shown only when there are rows.
                        mPayMentAdapter.setSelectPosition(0);//设置第1个选中
                        mPayMentAdapter.setAdapterData(mData);
                        paymentLayout.setVisibility(View.VISIBLE);//有数据展示
                    } else {
                        noContent.setVisibility(View.VISIBLE);//没有数据展示
                        content.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // Non-owners get the empty view and the list hidden, with no network call.
            noContent.setVisibility(View.VISIBLE);//没有数据展示
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void finishTopRefreshComplete() {
        mPtrFrame.refreshComplete();
    }


    /**
     * 支付
     */
    public void payment(String orderId) {
        // Pays through AlipayUtils instead of the web page: the server answers with data,
        // PayUtil.pay converts it, and the handler hands the resulting text to alipayUtils.pay.
        final AlipayUtils alipayUtils = new AlipayUtils(this);
        alipayUtils.setPayCallback(new AlipayUtils.PayCallback() {
            @Override
            public void onSuccess(String result) {
                // On success the list is reloaded and the result text goes to PayUtil.updateTrade;
                // on failure only the message is shown.
                loadData();
                PayUtil.updateTrade(result, new Handler());
                ToastAlone.showToast(PaymentListActivity.this, getString(R.string.pay_success));
            }

            @Override
            public void onFailure(String msg) {
                ToastAlone.showToast(PaymentListActivity.this, msg);
            }
        });
        mProgressDialog = ProgressHUD.show(PaymentListActivity.this, "", true, false, null);
        // Same server call as kjtPay, with the same community, room, type and user; only the
        // handling of the returned data differs.
        Observable<DataStringBean> observable = Api.getDefault()
                .payment(UserInfoUtil.getCommunity_id(),
                        UserInfoUtil.getRoom_id(),
                        type,
                        orderId,
                        UserInfoUtil.getUser_id());
        // The request runs on the io scheduler, and observeOn brings the callbacks back to the
        // main thread, which the dialog and toasts need.
        observable
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataStringBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        ToastAlone.showToast(PaymentListActivity.this, getString(R.string.pay_failed));
                        Logger.d(e.getMessage());
                    }

                    @Override
                    public void onNext(DataStringBean mBean) {
                        dismissProgressDialog();
                        // Created inside onNext, which runs on the main thread, so the Handler
                        // attaches to the main looper and handleMessage runs there too.
                        PayUtil.pay(mBean.getData(), new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                // A what of 200 means obj holds the text passed to
                                // alipayUtils.pay; any other what means obj is shown as a toast.
                                if (msg.what == 200) {
                                    alipayUtils.pay(msg.obj.toString());
                                } else {
                                    Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                });
    }

    /**
     * 快捷通支付
     *
     * @param orderId
     */
    public void kjtPay(String orderId) {
        // Shown here and dismissed only when the first request fails or the second step's handler
        // answers, so one dialog covers both round trips.
        mProgressDialog = ProgressHUD.show(PaymentListActivity.this, "", true, false, null);
        Observable<DataStringBean> observable = Api.getDefault()
                .payment(UserInfoUtil.getCommunity_id(),
                        UserInfoUtil.getRoom_id(),
                        type,
                        orderId,
                        UserInfoUtil.getUser_id());
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataStringBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        ToastAlone.showToast(PaymentListActivity.this, getString(R.string.pay_failed));
                        Logger.d(e.getMessage());
                    }

                    @Override
                    public void onNext(DataStringBean mBean) {
                        // Type "6" selects the first label; every other type gets the second.
                        String paytype;
                        if (type.equals("6")) {
                            paytype = "物业费";
                        } else {
                            paytype = "车位费";
                        }
                        // The server's data goes to PayUtil.getKJTPayInfo together with the fixed
                        // "H5" and "jishidaozhang" arguments, the user id and the chosen label;
                        // the answer arrives in the handler below.
                        PayUtil.getKJTPayInfo(mBean.getData(), "H5", "jishidaozhang", UserInfoUtil.getUser_id(), paytype, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                dismissProgressDialog();
                                // A what of 200 means obj is passed as the "webId" extra to
                                // CommonWebActivity; otherwise obj is error text for a toast.
                                if (msg.what == 200) {
                                    Intent intent = new Intent(mContext, CommonWebActivity.class);
                                    intent.putExtra("webId", msg.obj.toString());
                                    intent.putExtra("titleText", "快捷通支付");
                                    intent.putExtra("webType", "commonWeb");
                                    // Started for a result so that onActivityResult can refresh
                                    // the list once the web payment screen closes with RESULT_OK.
                                    startActivityForResult(intent, REQUEST_KJT_PAY);
                                } else {
                                    ToastAlone.show(PaymentListActivity.this, msg.obj.toString());
                                }
                            }
                        });

                    }
                });

    }

    /**
     * Request code matched in onActivityResult; it only has to differ from any other request code
     * this activity uses.
     */
    public static final int REQUEST_KJT_PAY = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(getLocalClassName() + " onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Cancelled or other results only reach the log, and the list is left unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_KJT_PAY) {
            // autoRefresh puts the pull frame into refreshing; the handler from initWidget answers
            // with loadData, which also opens a new progress dialog.
            mPtrFrame.autoRefresh();
        }

    }
}

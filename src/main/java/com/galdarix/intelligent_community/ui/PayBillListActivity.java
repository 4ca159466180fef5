/*
 * Shows the user's payment records for the current community and room as an always-expanded list
 * with pull-to-refresh. initWidget creates the API service, shows a progress dialog and wires the
 * pull frame so that a refresh calls loadData. loadData requests the bill list; onNext either
 * builds a new PayBillListAdapter and expands every group, or swaps in the no-content view. The
 * success and error paths both end the refresh and dismiss the dialog, so neither is left running
 * after a request. Tapping a child row opens BillDetailActivity with that row's order id.
 */
package com.galdarix.intelligent_community.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.adapter.PayBillListAdapter;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.bean.PayBillBean;
import com.galdarix.intelligent_community.models.message.activity.BillDetailActivity;
import com.galdarix.intelligent_community.models.ptr.PtrClassicFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrDefaultHandler;
import com.galdarix.intelligent_community.models.ptr.PtrFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrHandler;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.lib.login.utils.UserInfoUtil;

import community.haier.com.base.widget.ProgressHUD;

public class PayBillListActivity extends TitleBarActivity {
    @BindView(R.id.rv_pay_bill_list)
    ExpandableListView elvPaybillList;
    /**
     * Replaced with a new instance on every non-empty load rather than updated in place; the child
     * click listener reads rows back from whichever instance is current.
     */
    PayBillListAdapter mAdapter;
    /**
     * Shown once in initWidget rather than on every load; dismissProgressDialog checks isShowing
     * first, so the second and later dismiss calls from repeated loads do nothing.
     */
    private ProgressHUD mProgressDialog;
    private ApiService apiService;
    @BindView(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.rl_payment_nocontent)
    RelativeLayout noContent;


    @Override
    public int bindLayout() {
        return R.layout.activity_pay_bill_list;
    }

    @Override
    public void initWidget() {
        // Must be set before loadData runs, because loadData builds its request from apiService.
        apiService = RxhttpUtils.getInstance(mContext).create(ApiService.class);
        setTitleBarText(getString(R.string.pay_record));
        setTitleBarColor(R.color.tuangoumiaosha_more);
        setTitleBarLeft(R.drawable.btn_navigation_bar_return);

        // Returning true marks every group click as handled, so ExpandableListView never collapses
        // a group; together with the expandGroup loop in onNext, all groups stay open.
        elvPaybillList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Only dismissProgressDialog, reached from onNext or onError, closes this dialog.
        mProgressDialog = ProgressHUD.show(this, "", true, false, null);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when PtrDefaultHandler reports that the content can
                // be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        mPtrFrame.disableWhenHorizontalMove(true);

        elvPaybillList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The child is cast to PayBillBean.DataBean; a null child opens nothing, but the
                // click is still consumed by returning true.
                PayBillBean.DataBean child = (PayBillBean.DataBean) mAdapter.getChild(groupPosition, childPosition);
                if (child != null) {
                    Intent intent = new Intent(PayBillListActivity.this, BillDetailActivity.class);
                    // BillDetailActivity receives the order under the extra key "order_id".
                    intent.putExtra("order_id", child.getOrder_id());
                    startActivity(intent);
                }

                return true;
            }
        });
    }


    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void loadData() {
        // Queries by the logged-in user's community id and room id taken from UserInfoUtil.
        RxhttpUtils.getInstance(mContext)
                .call(apiService.getPayBillList(UserInfoUtil.getCommunity_id(), UserInfoUtil.getRoom_id()),
                        new BaseSubscriber<PayBillBean>(mContext) {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors show no message; the refresh header and dialog are closed
                                // and any list already shown stays as it was.
                                finishTopRefreshComplete();
                                dismissProgressDialog();
                            }

                            @Override
                            public void onNext(PayBillBean payBillBeanResult) {
                                finishTopRefreshComplete();
                                dismissProgressDialog();
                                // A null data list and an empty one are treated alike: both lead
                                // to the no-content branch.
                                if (payBillBeanResult.getData() != null && payBillBeanResult.getData().size() > 0) {
                                    noContent.setVisibility(View.GONE);//没有数据隐藏
                                    elvPaybillList.setVisibility(View.VISIBLE);//有数据展示
                                    // A fresh adapter is set each time, so a refresh replaces the
                                    // whole list, and every group is then expanded again, from 0
                                    // to getGroupCount() - 1.
                                    mAdapter = new PayBillListAdapter(PayBillListActivity.this, payBillBeanResult);
                                    elvPaybillList.setAdapter(mAdapter);
                                    for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                                        elvPaybillList.expandGroup(i);
                                    }
                                } else {
                                    noContent.setVisibility(View.VISIBLE);//没有数据展示
                                    // In the empty case the whole pull frame is hidden, not just
                                    // the list inside it.
                                    mPtrFrame.setVisibility(View.GONE);
                                }
                            }
                        });
    }

    /**
     * Ends the pull header's refreshing state; it is called on both outcomes so a pull does not
     * stay in the refreshing state.
     */
    private void finishTopRefreshComplete() {
        mPtrFrame.refreshComplete();
    }

}

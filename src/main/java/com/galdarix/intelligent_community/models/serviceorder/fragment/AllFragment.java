/*
 * Shows the user's service orders in a pull-to-refresh list, loaded ten at a time through
 * ServicePresenterImpl and paged by offset. Tapping an item's layout opens a detail screen chosen
 * by module. Tapping its button either confirms service, for status 2, or opens EvaluateActivity;
 * any other tap offers to call the order's phone number. pos remembers the tapped row, so
 * serviceSure and activityResult can set its status in place: 3 after confirmation, 4 after
 * evaluation. The item and refresh listeners are installed in lazyLoad, and only once the view is
 * bound and visible.
 */
package com.galdarix.intelligent_community.models.serviceorder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.constants.ActivityResult;
import com.galdarix.intelligent_community.models.serviceorder.adapter.OrderAdapter;
import com.galdarix.intelligent_community.models.serviceorder.detailActivity.RepairDetailActivity;
import com.galdarix.intelligent_community.models.serviceorder.evaluate.EvaluateActivity;
import com.galdarix.intelligent_community.models.serviceorder.presenter.ServicePresenterImpl;
import com.galdarix.intelligent_community.models.serviceorder.result.ServiceResult;
import com.galdarix.intelligent_community.models.serviceorder.view.ServiceView;
import com.galdarix.intelligent_community.models.suggestpraise.activity.SuggestPraiseDetailActivity;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.intelligent_community.utils.TimeUtil;
import com.galdarix.intelligent_community.widget.RecycleViewDivider;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.wqd.app.listener.OnDialogConfirmClickListener;

import community.haier.com.base.basenet.BaseResult;
import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.util.ArrayList;
import java.util.Date;

import kr.co.namee.permissiongen.PermissionSuccess;

public class AllFragment extends LazyFragment implements ServiceView {
    @BindView(R.id.all_order_recycleview)
    RecyclerView allOrderRecycleview;
    @BindView(R.id.pull_refresh)
    PullToRefreshScrollView pullRefresh;

    Unbinder unbinder;

    /**
     * The same list object is held by OrderAdapter; it is changed here and then announced with
     * notifyDataSetChanged.
     */
    private ArrayList<ServiceResult.DataBean> list = new ArrayList<>();

    private OrderAdapter orderAdapter;
    /**
     * Set once the views are bound, so lazyLoad never touches an unbound view.
     */
    private boolean isPrepared;

    private ServicePresenterImpl servicePresenter;
    private ProgressHUD mProgressDialog;
    /**
     * Carries the number from the call dialog to onCallPhoneSuc, which takes no arguments.
     */
    private String phone = "";

    /**
     * Count of orders already loaded, sent as the paging offset; 0 makes the next response replace
     * the list instead of extending it.
     */
    private int offset = 0;

    /**
     * Passed unchanged with every list request.
     */
    private String serviceNum = "";

    /**
     * Row of the last button tap, read later by serviceSure and activityResult.
     */
    private int pos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_serviceorder, container, false);

        unbinder = ButterKnife.bind(this, view);

        isPrepared = true;

        servicePresenter = new ServicePresenterImpl(getActivity(), this);
        // detachView in onDestroyView undoes this.
        servicePresenter.attachView(this);

        orderAdapter = new OrderAdapter(getActivity(), list);
        allOrderRecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        allOrderRecycleview.setAdapter(orderAdapter);
        allOrderRecycleview.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, 0xfff1f1f1));


        // If the fragment is not yet visible, the first page is requested at once. Otherwise the
        // refresh started by lazyLoad requests it. getServiceList or onFailure dismisses this dialog.
        if (!isVisible) {
            mProgressDialog = ProgressHUD.show(getActivity(), "", true, false, null);
            loadData();
        }


        // Also called here so a fragment that is already visible when its view is created gets its
        // listeners and first refresh.
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {

            pullRefresh.setRefreshing();

            orderAdapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(String from, final int position) {
                    // dataBean is final, so the dialog callbacks below act on the row that was
                    // tapped.
                    final ServiceResult.DataBean dataBean = list.get(position);

                    // from tells which part of the item was tapped: "layout", "btn", or anything
                    // else for the phone number.
                    if (from.equals("layout")) {

                        String module = dataBean.getModuleid();
                        Long servicenum = dataBean.getDispatch_number();

                        // Items with an empty module id open nothing.
                        if (!TextUtils.isEmpty(module)) {

                            // Module "CP" opens the suggestion/praise detail; every other module
                            // opens the repair detail, which also receives the module as "from".
                            if ("CP".equals(module)) {
                                Intent intent = new Intent(getActivity(), SuggestPraiseDetailActivity.class);
                                intent.putExtra("servicenum", servicenum);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), RepairDetailActivity.class);

                                intent.putExtra("servicenum", servicenum);
                                intent.putExtra("from", module);
                                startActivity(intent);
                            }
                        }


                    } else if (from.equals("btn")) {

                        // Status 2 leads to a confirmation dialog; any other status opens the
                        // evaluation screen.
                        if (dataBean.getOrder_status() == 2) {

                            // 确定服务
                            ShowDialog.confirmDialog("确认服务订单完成？", getActivity(), new OnDialogConfirmClickListener() {
                                @Override
                                public void clickLeft() {

                                }

                                @Override
                                public void clickRight() {

                                    // serviceSure or onFailure dismisses this dialog.
                                    mProgressDialog = ProgressHUD.show(getActivity(), "", true, false, null);
                                    pos = position;
                                    // The dispatch number is sent as text by concatenating it with
                                    // "".
                                    servicePresenter.serviceSure(HttpConstant.ANZHUSERVER, "" + dataBean.getDispatch_number(), dataBean.getModuleid());
                                }
                            });


                        } else {

                            // 跳转评价页面
                            pos = position;
                            Intent intent = new Intent(getActivity(), EvaluateActivity.class);
                            intent.putExtra("orderNum", dataBean.getDispatch_number());
                            intent.putExtra("modelId", dataBean.getModuleid());
                            // The EVALUATE_ALL request code lets the result be routed back here
                            // and handled in activityResult.
                            startActivityForResult(intent, ActivityResult.EVALUATE_ALL);
                        }

                    } else {

                        // 拨打电话
                        ShowDialog.confirmDialog("拨打" + dataBean.getMobile(), getActivity(), new OnDialogConfirmClickListener() {
                            @Override
                            public void clickLeft() {

                            }

                            @Override
                            public void clickRight() {

                                // Stored in the field because onCallPhoneSuc dials from there once
                                // the permission is granted.
                                phone = dataBean.getMobile();
                                checkPhone(phone);
                            }
                        });


                    }


                }
            });


            // 下拉刷新
            pullRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(TimeUtil.date2String(new Date()));
            pullRefresh.getLoadingLayoutProxy().setPullLabel("下拉刷新");
            pullRefresh.getLoadingLayoutProxy().setReleaseLabel("释放刷新");

            // BOTH enables pull-down, which reloads from the start, and pull-up, which fetches the
            // next page.
            pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    // Resetting the offset makes getServiceList replace the list rather than
                    // append to it.
                    offset = 0;

                    loadData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                    // offset already equals the number of loaded rows, so the next page starts
                    // after the last one; for example, after 10 rows it sends offset 10.
                    loadData();
                }
            });

        }
    }

    private void loadData() {
        // Requests a page of 10 orders for the logged-in user, starting at offset.
        servicePresenter.getServiceList(HttpConstant.ANZHUSERVER, 10, offset, UserInfoUtil.getUser_id(), serviceNum);
    }

    /**
     * Runs when the permission request with code 200 is granted.
     */
    @PermissionSuccess(requestCode = 200)
    public void onCallPhoneSuc() {
        CallPhone(phone);
    }


    @Override
    public void onFailure(String from, String msg) {
        // The refresh indicator is stopped on failure too; otherwise it would keep spinning.
        pullRefresh.onRefreshComplete();
        dismissProgressDialog();
        ToastAlone.showToast(getActivity(), msg);
    }

    @Override
    public void getServiceList(ServiceResult serviceResult) {
        dismissProgressDialog();
        pullRefresh.onRefreshComplete();

        // With offset 0 the page replaces the list; otherwise it is appended. Both branches set
        // offset to the list size: a first page of 10 gives 10, then a page of 7 gives 17, and an
        // empty page leaves it unchanged.
        if (offset == 0) {
            list.clear();
            list.addAll(serviceResult.getData());
            orderAdapter.notifyDataSetChanged();
            offset = list.size();
        } else {
            list.addAll(serviceResult.getData());
            orderAdapter.notifyDataSetChanged();
            offset = list.size();
        }


    }


    @Override
    public void activityResult(Intent data) {
        // Only results whose "from" extra is "allFragment" change the list; the row at pos is
        // marked evaluated (status 4) without a reload.
        if (data.getStringExtra("from").equals("allFragment")) {

            list.get(pos).setOrder_status(4);

            orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void serviceSure(BaseResult baseResult) {
        dismissProgressDialog();

        // The confirmed row is marked status 3 locally instead of reloading the page.
        list.get(pos).setOrder_status(3);
        orderAdapter.notifyDataSetChanged();
    }


    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding clears the bound view fields; detaching releases this fragment from the
        // presenter so no late response reaches the destroyed views.
        unbinder.unbind();
        servicePresenter.detachView();
    }

}

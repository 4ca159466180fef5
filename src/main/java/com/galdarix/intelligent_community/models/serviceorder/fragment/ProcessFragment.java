/*
 * Shows the user's service orders fetched with filter value "2" in a pull-to-refresh list, paged
 * by offset the same way as the other order fragments. A row tap opens a detail screen chosen by
 * module, the row button asks for confirmation and then sends serviceSure through the presenter,
 * and the remaining control offers to call the order's mobile number. When the presenter answers
 * through serviceSure, the row saved in pos is removed and offset drops by one, so it stays equal
 * to the number of rows shown.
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
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.serviceorder.adapter.OrderAdapter;
import com.galdarix.intelligent_community.models.serviceorder.detailActivity.RepairDetailActivity;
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

import java.util.ArrayList;
import java.util.Date;

import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * @remark 进行中页面
 */

public class ProcessFragment extends LazyFragment implements ServiceView {
    Unbinder unbinder;
    @BindView(R.id.all_order_recycleview)
    RecyclerView allOrderRecycleview;

    @BindView(R.id.pull_refresh)
    PullToRefreshScrollView pullRefresh;
    /**
     * The adapter reads this list directly, so each change here is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ServiceResult.DataBean> list = new ArrayList<>();
    private boolean isPrepared;//控件是否加载
    /**
     * Count of orders already loaded, sent as the paging start; 0 means the next response replaces
     * the list.
     */
    private int offset = 0;
    /**
     * Filter value sent as the last argument of every list request.
     */
    private String serviceNum = "2";
    private OrderAdapter orderAdapter;
    private ServicePresenterImpl servicePresenter;
    /**
     * Number picked in the call dialog, kept because onCallPhoneSuc takes no arguments.
     */
    private String phone;
    /**
     * Index saved only when the completion dialog is confirmed; serviceSure removes that row.
     */
    private int pos;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_serviceorder, container, false);
        isPrepared = true;
        unbinder = ButterKnife.bind(this, view);
        servicePresenter = new ServicePresenterImpl(getActivity(), this);
        // The presenter answers through this fragment's ServiceView callbacks and is detached in
        // onDestroyView.
        servicePresenter.attachView(this);
        orderAdapter = new OrderAdapter(getActivity(), list);
        allOrderRecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        allOrderRecycleview.setAdapter(orderAdapter);
        allOrderRecycleview.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 20, -921103));
        // Runs the setup now if the fragment is already visible; otherwise lazyLoad stops at its
        // guard.
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Skips setup until the views and adapter exist and the inherited isVisible flag is true.
        if (!isPrepared || !isVisible) {
            return;
        }
        // Shows the refresh indicator; orders are fetched only by loadData, reached through the
        // refresh listener below.
        pullRefresh.setRefreshing();
        orderAdapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {

            @Override
            public void onItemClickListener(String from, final int position) {
                // The row is read once at tap time, and both dialogs use this captured item rather
                // than looking up position again when confirmed.
                final ServiceResult.DataBean item = list.get(position);
                if (from.equals("layout")) {
                    String module = item.getModuleid();
                    Long dispatch_number = item.getDispatch_number();

                    // A row without a module id opens nothing.
                    if (TextUtils.isEmpty(module)) {
                        return;
                    }

                    // Module "CP" opens SuggestPraiseDetailActivity; any other module opens
                    // RepairDetailActivity with the module id as "from".
                    if ("CP".equals(module)) {
                        Intent intent = new Intent(getActivity(), SuggestPraiseDetailActivity.class);
                        intent.putExtra("servicenum", dispatch_number);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), RepairDetailActivity.class);
                        intent.putExtra("servicenum", dispatch_number);
                        intent.putExtra("from", module);
                        startActivity(intent);
                    }

                } else if (from.equals("btn")) {
                    // Nothing is sent unless the right button is pressed; the left button does
                    // nothing here.
                    ShowDialog.confirmDialog("确认服务订单完成？", getActivity(), new OnDialogConfirmClickListener() {
                        @Override
                        public void clickLeft() {
                        }

                        @Override
                        public void clickRight() {
                            // pos is set only on confirmation; the order number goes as a string
                            // together with its module id.
                            pos = position;
                            servicePresenter.serviceSure(HttpConstant.ANZHUSERVER, item.getDispatch_number() + "", item.getModuleid());
                        }
                    });

                } else {
                    ShowDialog.confirmDialog("拨打" + item.getMobile(), getActivity(), new OnDialogConfirmClickListener() {
                        @Override
                        public void clickLeft() {
                        }

                        @Override
                        public void clickRight() {
                            // Stores the number for onCallPhoneSuc before handing it to the
                            // inherited checkPhone.
                            phone = item.getMobile();
                            checkPhone(phone);
                        }
                    });
                }
            }
        });
        // 设置下拉刷新文本
        pullRefresh.getLoadingLayoutProxy().setLastUpdatedLabel(TimeUtil.date2String(new Date()));
        pullRefresh.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        pullRefresh.getLoadingLayoutProxy().setReleaseLabel("释放刷新");
        // BOTH enables pull-down (reload from 0) and pull-up (next page from offset).
        pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // With offset at 0, getServiceList replaces the list with the first page.
                offset = 0;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Offset is kept, so with 10 rows loaded the next request starts at 10.
                loadData();
            }
        });

    }

    //分类请求接口数据
    private void loadData() {
        // Requests up to 10 orders from offset for the logged-in user, filtered by serviceNum.
        servicePresenter.getServiceList(HttpConstant.ANZHUSERVER, 10, offset, UserInfoUtil.getUser_id(), serviceNum);
    }

    /**
     * Runs when the permission request with code 200 succeeds and dials the saved number.
     */
    @PermissionSuccess(requestCode = 200)
    public void onCallPhoneSuc() {
        CallPhone(phone);
    }

    @Override
    public void onFailure(String from, String msg) {
        // Ends the refresh gesture on failure too; list and offset stay unchanged.
        pullRefresh.onRefreshComplete();
        ToastAlone.showToast(getActivity(), msg);
    }

    @Override
    public void getServiceList(ServiceResult result) {
        pullRefresh.onRefreshComplete();
        //下拉刷新
        if (offset == 0) {
            // Offset 0 means a pull-down, so old rows go first. Example: 10 rows returned set
            // offset to 10; 7 more from a pull-up set it to 17.
            list.clear();
            list.addAll(result.getData());
            orderAdapter.notifyDataSetChanged();
            offset = list.size();
        } else {
            list.addAll(result.getData());
            orderAdapter.notifyDataSetChanged();
            offset = list.size();
        }
    }

    @Override
    public void serviceSure(BaseResult result) {
        // Removes the row at the index saved on confirmation and shrinks offset to match the server list.
        list.remove(pos);
        // Example: with 17 rows and offset 17, one confirmation leaves 16 rows and offset 16; the
        // guard keeps offset at or above 0.
        if (offset > 0) {
            offset--;
        }
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views; the presenter attached in onCreateView is detached with
        // it.
        unbinder.unbind();
        servicePresenter.detachView();
    }
}

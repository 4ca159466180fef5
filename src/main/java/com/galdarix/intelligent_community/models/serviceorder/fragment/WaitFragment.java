/*
 * Shows the user's service orders fetched with filter value "1" in a pull-to-refresh list, with
 * the same offset paging as the other order fragments. A row tap opens a detail screen chosen by
 * module, and the "phone" control calls the order's mobile number at once, with no confirmation
 * dialog. serviceSure does nothing here, so rows change only through refresh responses.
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
import com.galdarix.intelligent_community.utils.TimeUtil;
import com.galdarix.intelligent_community.widget.RecycleViewDivider;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import community.haier.com.base.basenet.BaseResult;
import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;

import java.util.ArrayList;
import java.util.Date;

import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * @remark 待响应
 */

public class WaitFragment extends LazyFragment implements ServiceView {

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
    private String serviceNum = "1";
    private OrderAdapter orderAdapter;
    private ServicePresenterImpl servicePresenter;
    /**
     * Number of the tapped row, kept because onCallPhoneSuc takes no arguments.
     */
    private String phone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_serviceorder, container, false);
        unbinder = ButterKnife.bind(this, view);
        isPrepared = true;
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
            public void onItemClickListener(String from, int position) {
                if (from.equals("layout")) {
                    String module = list.get(position).getModuleid();
                    Long dispatch_number = list.get(position).getDispatch_number();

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

                } else if (from.equals("phone")) {
                    // Only the "phone" tag dials; any other tag besides "layout" is ignored. The
                    // number is stored before checkPhone so onCallPhoneSuc can use it.
                    phone = list.get(position).getMobile();
                    checkPhone(phone);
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

    /**
     * Left empty: this fragment never sends a confirmation request.
     */
    @Override
    public void serviceSure(BaseResult result) {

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

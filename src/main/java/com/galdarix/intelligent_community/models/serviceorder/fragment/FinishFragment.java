/*
 * Shows the user's service orders fetched with filter value "3" in a pull-to-refresh list and
 * reacts to taps on each row. onCreateView binds the views, creates the presenter and an adapter
 * over the shared list, then calls lazyLoad, which does its setup only when the views exist and
 * the inherited isVisible flag is set. Pulling down resets offset to 0 and pulling up keeps it, so
 * getServiceList either replaces or extends the list and then sets offset to the list size. The
 * row button opens EvaluateActivity for a result, and activityResult then drops the row whose
 * index was saved in pos.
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

import java.util.ArrayList;
import java.util.Date;

import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * @remark 已完成
 */

public class FinishFragment extends LazyFragment implements ServiceView {

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it, after which
     * the bound view fields are null.
     */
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
     * the list instead of extending it.
     */
    private int offset = 0;
    /**
     * Filter value sent as the last argument of every list request; the sibling order fragments
     * send other values.
     */
    private String serviceNum = "3";
    private OrderAdapter orderAdapter;
    private ServicePresenterImpl servicePresenter;
    /**
     * Number picked in the call dialog, kept here because onCallPhoneSuc takes no arguments and
     * dials from this field.
     */
    private String phone;
    private View view;
    /**
     * Index of the row whose evaluate button was tapped, so activityResult can remove that row
     * when the evaluation screen returns.
     */
    private int pos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_serviceorder, container, false);
        unbinder = ButterKnife.bind(this, view);
        isPrepared = true;
        // The presenter answers through this fragment's ServiceView callbacks and is detached
        // again in onDestroyView.
        servicePresenter = new ServicePresenterImpl(getActivity(), this);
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
        // Skips all setup until the views and adapter exist (isPrepared) and the inherited
        // isVisible flag is true.
        if (!isPrepared || !isVisible) {
            return;
        }

        // Shows the refresh indicator; orders are fetched only by loadData, which only the refresh
        // listener set below calls.
        pullRefresh.setRefreshing();
        orderAdapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {

            @Override
            public void onItemClickListener(String from, int position) {
                // The adapter names the tapped part: "layout" for the row body, "btn" for the
                // action button, and any other value leads to the call dialog.
                if (from.equals("layout")) {
                    String module = list.get(position).getModuleid();
                    Long dispatch_number = list.get(position).getDispatch_number();

                    // A row without a module id opens nothing.
                    if (TextUtils.isEmpty(module)) {
                        return;
                    }

                    // Module "CP" opens SuggestPraiseDetailActivity; any other module opens
                    // RepairDetailActivity, which also gets the module id as "from".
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
                    // Saved before launching so activityResult knows which row was evaluated;
                    // ActivityResult.EVALUATE tags the returning result.
                    pos = position;
                    Intent intent = new Intent(getActivity(), EvaluateActivity.class);
                    intent.putExtra("modelId", list.get(position).getModuleid());
                    intent.putExtra("orderNum", list.get(position).getDispatch_number());
                    startActivityForResult(intent, ActivityResult.EVALUATE);
                } else {
                    ShowDialog.confirmDialog("拨打" + list.get(position).getMobile(), getActivity(), new OnDialogConfirmClickListener() {
                        @Override
                        public void clickLeft() {
                        }

                        @Override
                        public void clickRight() {
                            // Reads the number again on confirmation and stores it for
                            // onCallPhoneSuc before handing it to the inherited checkPhone.
                            phone = list.get(position).getMobile();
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
        // BOTH enables pull-down (reload from offset 0) and pull-up (next page from the current
        // offset).
        pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                // With offset at 0, getServiceList clears the list and fills it with the first
                // page.
                offset = 0;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Offset is kept, so with 10 rows loaded the request asks for up to 10 more
                // starting at 10.
                loadData();
            }
        });
    }

    //接收评价反馈
    @Override
    public void activityResult(Intent data) {
        // Acts only on results whose "from" extra is "finishFragment"; any other result leaves the
        // list untouched.
        if (data.getStringExtra("from").equals("finishFragment")) {
            list.remove(pos);
            // The evaluated order leaves the server's list too, so offset shrinks to match.
            if (offset > 0) {
                // The guard keeps offset from going below 0.
                offset--;
            }
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs when the permission request with code 200 succeeds and dials the number saved in phone.
     */
    @PermissionSuccess(requestCode = 200)
    public void onCallPhoneSuc() {
        CallPhone(phone);
    }


    //分类请求接口数据
    private void loadData() {
        // Requests up to 10 orders from offset for the logged-in user, filtered by serviceNum; the
        // answer arrives in getServiceList or onFailure.
        servicePresenter.getServiceList(HttpConstant.ANZHUSERVER, 10, offset, UserInfoUtil.getUser_id(), serviceNum);
    }

    @Override
    public void onFailure(String from, String msg) {
        // Ends the refresh gesture on failure as well; list and offset stay unchanged.
        pullRefresh.onRefreshComplete();
        ToastAlone.showToast(getActivity(), msg);
    }

    @Override
    public void getServiceList(ServiceResult result) {
        pullRefresh.onRefreshComplete();
        //下拉刷新
        if (offset == 0) {
            // Offset 0 means a pull-down, so old rows go first. Example: 10 rows returned set
            // offset to 10; a pull-up adding 7 sets it to 17.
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

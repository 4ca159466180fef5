/*
 * Lists the houses returned by MyHousePresenterImpl in a pull-to-refresh RecyclerView, sorted by
 * status, with an empty view when the list has no items. onCreate binds the views, builds a
 * FlexibleAdapter over myHouseItemList, attaches the presenter and installs the refresh handler,
 * and onResume then asks for a refresh each time the screen is shown. A refresh hides the empty
 * view and asks the presenter for data, which comes back through updateMyHouseData or onFailure;
 * both of these end the refresh. The adapter's EmptyViewHelper reports item counts through the two
 * onUpdateEmpty callbacks, which show or hide the empty view. The title bar's left button closes
 * the screen and its right button opens BindHouseActivity.
 */
package com.galdarix.intelligent_community.models.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.bindhouse.activity.BindHouseActivity;
import com.galdarix.intelligent_community.models.main.adapter.MyHouseItem;
import com.galdarix.intelligent_community.models.main.bean.MyHouseRspBean;
import com.galdarix.intelligent_community.models.main.presenter.MyHousePresenterImpl;
import com.galdarix.intelligent_community.models.main.view.MyHouseView;
import com.galdarix.intelligent_community.models.ptr.PtrClassicFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrDefaultHandler;
import com.galdarix.intelligent_community.models.ptr.PtrFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrHandler;
import com.galdarix.intelligent_community.widget.TitleBar;

import community.haier.com.base.utils.ToastAlone;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;
import eu.davidea.flexibleadapter.common.SmoothScrollLinearLayoutManager;
import eu.davidea.flexibleadapter.helpers.EmptyViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyHouseActivity extends BaseActivity implements View.OnClickListener,
MyHouseView, EmptyViewHelper.OnEmptyViewListener {

    private static final String TAG = "MyHouseActivity";

    @BindView(R.id.title_bar)
    TitleBar myHouseTitleBar;
    @BindView(R.id.activity_my_house_ptr_framelayout)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @BindView(R.id.activity_my_house_empty)
    View emptyView;

    @BindView(R.id.my_house_list)
    RecyclerView myHouseListView;
    FlexibleAdapter<MyHouseItem> mAdapter;
    /**
     * The same list object is handed to the adapter in onCreate, so updateMyHouseData must refill
     * this instance rather than assign a new one.
     */
    List<MyHouseItem> myHouseItemList;

    MyHousePresenterImpl myHousePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_house);
        // Must follow setContentView, because the binding looks the views up by id in the inflated
        // layout; every @BindView field is null until this line.
        ButterKnife.bind(this);

        myHouseTitleBar.setLeftDrawable(R.drawable.btn_navigation_bar_return);
        myHouseTitleBar.setRightDrawable(R.drawable.btn_navigation_bar_add);
        myHouseTitleBar.setTitleBarText(getString(R.string.my_house_title));
        myHouseTitleBar.setTitleBarLeftClick(this);
        myHouseTitleBar.setTitleBarRightClick(this);
        myHouseTitleBar.setTitleBarColor(getResources().getColor(R.color.default_text_color));
        myHouseTitleBar.setTitleBarTextTypeStyle(Typeface.DEFAULT_BOLD, 1);
        myHouseTitleBar.setTitleBarTextSize(getResources().getDimension(R.dimen.my_house_title_text_size));

        /** Initialize with an ArrayList*/
        myHouseItemList = new ArrayList<MyHouseItem>();
        /** Initialize FlexibleAdapter passing the item list*/
        mAdapter = new FlexibleAdapter<MyHouseItem>(myHouseItemList, this);

        myHouseListView.setAdapter(mAdapter);
        myHouseListView.setLayoutManager(new SmoothScrollLinearLayoutManager(this));

        /** Add item offset decoration */
        FlexibleItemDecoration flexibleItemDecoration = new FlexibleItemDecoration(this).withOffset(1);
        myHouseListView.addItemDecoration(flexibleItemDecoration);

        /** Add EmptyView */
        mAdapter.addListener(new EmptyViewHelper(mAdapter, emptyView,
                emptyView, this));

        myHousePresenter = new MyHousePresenterImpl();
        // Attaching the view lets the presenter report results back through updateMyHouseData and
        // onFailure on this activity.
        myHousePresenter.attachView(this);

        mPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrClassicFrameLayout.setOffsetToRefresh(200);
        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        content,
                        header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Log.d(TAG, "onRefreshBegin frame=" + frame);
                // Hides the empty view while loading. The empty-view callbacks show it again if
                // the adapter ends up with no items.
                emptyView.setVisibility(View.GONE);
                myHousePresenter.updateMyHouseData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and the return from
        // BindHouseActivity, so the list is reloaded each time.
        mPtrClassicFrameLayout.autoRefresh(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left: {
                finish();
                break;
            }
            case R.id.title_bar_right: {
                startActivity(new Intent(MyHouseActivity.this, BindHouseActivity.class));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onFailure(String method, String error) {
        // Ends the refresh started in onRefreshBegin. The list keeps its previous items, and only
        // a network-error toast is shown.
        mPtrClassicFrameLayout.refreshComplete();
        ToastAlone.showToast(this, R.string.common_error_toast_net_error);
    }

    @Override
    public void updateMyHouseData(MyHouseRspBean myHouseRspBean) {
        mPtrClassicFrameLayout.refreshComplete();
        if (myHouseRspBean != null && (myHouseRspBean.getData() != null)
                && (myHouseRspBean.getData().size() > 0)) {
            // The list is cleared when a reply with a house list arrives. It is the same list the
            // adapter was built with, so it is refilled in place.
            myHouseItemList.clear();

            for (MyHouseRspBean.MyHouseRspData myHouseRspData : myHouseRspBean.getData()) {
                MyHouseItem myHouseItem = new MyHouseItem();
                myHouseItem.setIconUrl(myHouseRspData.getLogo());
                myHouseItem.setTitleText(myHouseRspData.getCommunityName());
                myHouseItem.setDetailText(myHouseRspData.getAddress());
                myHouseItem.setUserType(myHouseRspData.getUserType());

                // Map the server status to the display order used for sorting
                if (myHouseRspData.getStatus() == 0) {
                    myHouseItem.setStatus(2);
                } else if (myHouseRspData.getStatus() == 1) {
                    myHouseItem.setStatus(1);
                } else if (myHouseRspData.getStatus() == 2) {
                    myHouseItem.setStatus(3);
                } else if (myHouseRspData.getStatus() == 3) {
                    myHouseItem.setStatus(4);
                } else if (myHouseRspData.getStatus() == 8) {
                    myHouseItem.setStatus(0);
                }

                myHouseItemList.add(myHouseItem);
            }
            // Orders by the mapped status, smallest first, so server status 8 comes before 1, then
            // 0, 2 and 3. For example, server statuses [0, 8, 3] map to [2, 0, 4] and end up in
            // the order [8, 0, 3]. A status outside these five leaves the item's status as
            // MyHouseItem sets it.
            Collections.sort(myHouseItemList, new SortByStatus());
            // Hands the sorted list to the adapter so the rows are redrawn in the new order.
            mAdapter.updateDataSet(myHouseItemList);
        } else {
            // An empty house list clears the items; a null reply leaves the previous items in
            // place. The adapter is told again either way.
            if (myHouseRspBean != null && myHouseRspBean.getData() != null) {
                myHouseItemList.clear();
            }
            mAdapter.updateDataSet(myHouseItemList);
            Log.d(TAG, "updateMyHouseData but myHouseRspBean is empty:" + myHouseRspBean);
        }
    }

    @Override
    public void onUpdateEmptyDataView(int i) {
        Log.d(TAG, "onUpdateEmptyDataView i=" + i);
        // i is the adapter's item count. Zero shows the empty view, and any item hides it.
        showEmptyView(i <= 0);
    }

    @Override
    public void onUpdateEmptyFilterView(int i) {
        Log.d(TAG, "onUpdateEmptyFilterView i=" + i);
        // Applies the same rule when the count comes from a filtered result.
        showEmptyView(i <= 0);
    }

    private void showEmptyView(boolean b) {
        Log.d(TAG, "showEmptyView show=" + b + ", emptyview=" + emptyView);
        // The field is null once the binding has been cleared, so a callback that arrives after
        // unbind leaves the view alone.
        if (emptyView != null) {
            if (b) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Compares only the mapped status, with the lower value placed first. Each argument is cast to
     * MyHouseItem, so the comparator suits only lists of those items.
     */
    class SortByStatus implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            MyHouseItem s1 = (MyHouseItem) o1;
            MyHouseItem s2 = (MyHouseItem) o2;
            return s1.getStatus() > s2.getStatus() ? 1 : -1;
        }
    }
}

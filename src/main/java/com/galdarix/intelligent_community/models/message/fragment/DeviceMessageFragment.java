package com.galdarix.intelligent_community.models.message.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.DeviceMessageBean;
import com.galdarix.intelligent_community.bean.DeviceMessageBean.DeviceMessageItem;
import com.galdarix.intelligent_community.models.message.adapter.MyDeviceMsgAdapter;
import com.galdarix.intelligent_community.models.message.presenter.DeviceMsgPresenterImpl;
import com.galdarix.intelligent_community.models.message.view.DeviceMsgView;
import com.galdarix.intelligent_community.models.ptr.PtrClassicFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrDefaultHandler;
import com.galdarix.intelligent_community.models.ptr.PtrFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrHandler;
import com.galdarix.lib.login.utils.UserInfoUtil;

import community.haier.com.base.basenet.HttpConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备消息
 */
public class DeviceMessageFragment extends Fragment implements DeviceMsgView {

    private PtrClassicFrameLayout mPtrFrameLayout;
    private TextView mEmptyView;
    private RecyclerView mRc_deviceMsg;

    private DeviceMsgPresenterImpl mDeviceMsgPresenter;
    private MyDeviceMsgAdapter mAdapter;
    private List<DeviceMessageItem> mDeviceMsgList = new ArrayList<>();
    private static final int limit = 20;
    private int offset = 0;
    private static final int type_id = 2;   //设备消息

    private boolean isCanLoadMore;
    private boolean isVisBottom = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_message, container, false);
        mDeviceMsgPresenter = new DeviceMsgPresenterImpl(this);
        mDeviceMsgPresenter.attachView(this);

        mPtrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.device_msg_refreshView);
        mRc_deviceMsg = (RecyclerView) view.findViewById(R.id.rc_message_device);
        mEmptyView = (TextView) view.findViewById(R.id.deviceMsg_emptyView);
        initView();
        initListener();
        // initView must run first, because initData uses mAdapter when no room id is set.
        initData();

        return view;
    }

    private void initEmptyView() {
        if (mDeviceMsgList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mPtrFrameLayout.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mPtrFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mRc_deviceMsg.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MyDeviceMsgAdapter(getActivity(), mDeviceMsgList);
        mRc_deviceMsg.setAdapter(mAdapter);
    }

    private void initData() {
        offset = 0;
        // Only the room id is checked here, unlike community messages, which check the user id and
        // community id. Without a room id no request is sent and the empty view is shown.
        if(!TextUtils.isEmpty(UserInfoUtil.getRoom_id())){
            mDeviceMsgPresenter.getDeviceMsgList(HttpConstant.ANZHUSERVER, UserInfoUtil.getUser_id(),
                    UserInfoUtil.getCommunity_id(), limit + "", offset + "", type_id + "",UserInfoUtil.getRoom_id());
        }else{
            mDeviceMsgList.clear();
            mAdapter.notifyDataSetChanged();
            initEmptyView();
            mPtrFrameLayout.refreshComplete();
        }
    }

    private void initListener() {
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh always restarts from offset 0.
                initData();
            }
        });

        mRc_deviceMsg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                /**
                 * RecyclerView.SCROLL_STATE_IDLE:当前没有滑动。
                 RecyclerView.SCROLL_STATE_DRAGGING:当前正在被外部拖拽,一般为用户正在用手指触摸屏幕。
                 RecyclerView.SCROLL_STATE_SETTLING:自动滚动，一般为用户松开手后，RecyclerView 在屏幕内继续滚动。
                 */
                if (isVisBottom && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isCanLoadMore) {
                        // Each load-more request moves offset on by one page: 0 becomes 20, then 40.
                        offset += limit;
                        mDeviceMsgPresenter.getDeviceMsgList(HttpConstant.ANZHUSERVER, UserInfoUtil.getUser_id(),
                                UserInfoUtil.getCommunity_id(), limit + "", offset + "", type_id + "",UserInfoUtil.getRoom_id());
                        mAdapter.changeState(1);
                    } else {
                        mAdapter.changeState(2);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //判断是否滚动到底部
                /**
                 * RecyclerView.canScrollVertically(1)的值表示是否能向下滚动，false表示已经滚动到底部
                 RecyclerView.canScrollVertically(-1)的值表示是否能向上滚动，false表示已经滚动到顶部
                 */

                boolean isBottom = !recyclerView.canScrollVertically(1);
                if (isBottom && dy > 0) {
                    isVisBottom = true;
                } else {
                    isVisBottom = false;
                }
            }
        });
    }


    @Override
    public void onFailure(String from, String msg) {
        // Only the refresh indicator needs closing, because this fragment shows no progress
        // dialog.
        mPtrFrameLayout.refreshComplete();
        rollbackLoadMore();
    }

    private void rollbackLoadMore() {
        if (offset > 0) {
            offset -= limit;
            mAdapter.changeState(2);
        }
    }

    @Override
    public void getDeviceMsgSuccess(DeviceMessageBean messageBean) {
        //取得数据成功
        mPtrFrameLayout.refreshComplete();
        if (messageBean != null) {
            // A reply whose code is not SucCode leaves the list unchanged.
            if (messageBean.getRetCode().equals(HttpConstant.SucCode)) {
                List<DeviceMessageItem> messageList = messageBean.getData().getMsgData();
                // Any non-empty page allows another load-more. An empty or null page stops it.
                if (messageList != null && messageList.size() > 0) {
                    isCanLoadMore = true;
                } else {
                    isCanLoadMore = false;
                }
                // A first page replaces the list, and later pages append to it.
                if (offset == 0) {
                    mDeviceMsgList.clear();
                }
                if (messageList != null) {
                    mDeviceMsgList.addAll(messageList);
                }

                // The footer state depends only on the total size, unlike community messages.
                // Fewer than 20 items gives state 2, otherwise state 1, even when the last page
                // came back empty.
                if (mDeviceMsgList.size() < limit) {
                    mAdapter.changeState(2);
                } else {
                    mAdapter.changeState(1);
                }
                mAdapter.notifyDataSetChanged();
                initEmptyView();
            }
        }
    }

    @Override
    public void getDeviceMsgFailed() {
        // Only the refresh indicator needs closing, because this fragment shows no progress
        // dialog.
        mPtrFrameLayout.refreshComplete();
        rollbackLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //重置偏移量
        offset = 0;
        mDeviceMsgList.clear();

    }
}

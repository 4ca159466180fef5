package com.galdarix.intelligent_community.models.message.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.CommunityMessageBean;
import com.galdarix.intelligent_community.bean.CommunityMessageBean.MessageItem;
import com.galdarix.intelligent_community.models.message.activity.BillDetailActivity;
import com.galdarix.intelligent_community.models.message.activity.MessageDetailActivity;
import com.galdarix.intelligent_community.models.message.activity.PayDetailActivity;
import com.galdarix.intelligent_community.models.message.adapter.MyCommunityMsgAdapter;
import com.galdarix.intelligent_community.models.message.presenter.CommunityMsgPresenterImpl;
import com.galdarix.intelligent_community.models.message.view.CommunityMsgView;
import com.galdarix.intelligent_community.models.ptr.PtrClassicFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrDefaultHandler;
import com.galdarix.intelligent_community.models.ptr.PtrFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrHandler;
import com.galdarix.lib.login.utils.UserInfoUtil;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.widget.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区消息
 */
public class CommunityMessageFragment extends Fragment implements CommunityMsgView {

    private RecyclerView mRc_communityMes;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private TextView mEmptyView;
    private ProgressHUD mProgressDialog;


    private MyCommunityMsgAdapter mAdapter;
    private CommunityMsgPresenterImpl mCommunityMsgPresenter;

    private int mCommunityNotReadCount;  //取得未读消息条数
    private List<MessageItem> mCommunityMsgList = new ArrayList<>();
    /**
     * Page size and start index sent with each request. Offset 0 means a fresh first page, which
     * replaces the list instead of appending to it.
     */
    private static final int limit = 20;
    private int offset = 0;
    private static final int type_id = 4;   //消息类型

    private boolean isCanLoadMore = false;   //是否有更多数据
    /**
     * Set by onScrolled when a downward scroll reaches the bottom. onScrollStateChanged reads it
     * so that load-more runs only once scrolling has stopped there.
     */
    private boolean isVisBottom = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_message, container, false);
        mCommunityMsgPresenter = new CommunityMsgPresenterImpl(this);
        mCommunityMsgPresenter.attachView(this);

        mRc_communityMes = (RecyclerView) view.findViewById(R.id.rc_message_community);
        mPtrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.community_msg_refreshView);
        mEmptyView = (TextView) view.findViewById(R.id.communityMsg_emptyView);

        // initView must run before initData, because initData calls mAdapter.notifyDataSetChanged
        // when there is no user or community id.
        initView();
        initListener();
        // Shown before initData, which closes it at once when there is no user or community id;
        // otherwise closed by the success and failure callbacks through dismissDialog.
        mProgressDialog = ProgressHUD.show(getActivity(), "", true, false, null);
        initData();
        // Unregistered in onDestroy. It reloads the list when a payment succeeds.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.mLocalBroadCast, getIntentFilter());
        return view;
    }

    private void initEmptyView() {
        if (mCommunityMsgList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mPtrFrameLayout.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mPtrFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        offset = 0;
        // Without a user id or community id no request is sent. The list is emptied, and the
        // refresh indicator and dialog are closed here.
        if (TextUtils.isEmpty(UserInfoUtil.getUser_id()) || TextUtils.isEmpty(UserInfoUtil.getCommunity_id())) {
            mCommunityMsgList.clear();
            mAdapter.notifyDataSetChanged();
            initEmptyView();
            mPtrFrameLayout.refreshComplete();
            dismissDialog();
        } else {
            mCommunityMsgPresenter.getCommunityMsgList(HttpConstant.ANZHUSERVER, UserInfoUtil.getUser_id(),
                    UserInfoUtil.getCommunity_id(), limit + "", offset + "", type_id + "",UserInfoUtil.getRoom_id());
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

        //滚动处理
        mRc_communityMes.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
                        mCommunityMsgPresenter.getCommunityMsgList(HttpConstant.ANZHUSERVER, UserInfoUtil.getUser_id(),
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

        mAdapter.setOnCommunityMsgItemClickListener(new MyCommunityMsgAdapter.OnCommunityMsgItemClickListener() {
            @Override
            public void onItemClickListener(int msgId, String msgType, int position) {
                // Status 0 counts as unread. Only then is it set to 1, the unread count lowered by
                // one and the new count broadcast, so clicking the same item again leaves the
                // count unchanged.
                if (mCommunityMsgList.get(position).getStatus() == 0) {
                    mCommunityNotReadCount -= 1;
                    mCommunityMsgList.get(position).setStatus(1);
                    mAdapter.notifyDataSetChanged();
                    //更新消息未读消息条数
                    Intent intentReceiver = new Intent("com.galdarix.getCommunityNotReadMsgCount");
                    intentReceiver.putExtra("communityNotReadMsg", mCommunityNotReadCount);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentReceiver);
                }
                if ("缴费".equals(msgType)) {
                    String title = mCommunityMsgList.get(position).getTitle();
                    Intent intent = new Intent(getActivity(), PayDetailActivity.class);
                    intent.putExtra("msg_pay_id", msgId);
                    intent.putExtra("msg_pay_type", msgType);
                    // The type extra is put only when the title contains one of these two
                    // keywords. Other payment titles are sent without it.
                    if (mCommunityMsgList.get(position).getTitle().contains("物业费")) {
                        intent.putExtra("type", 6);
                    } else if (mCommunityMsgList.get(position).getTitle().contains("车位费")) {
                        intent.putExtra("type", 7);
                    }
                    // The order id is the text after the first slash: a title "fee/1001" gives
                    // "1001".
                    if (title.contains("/")) {
                        String ids[] = title.split("/");
                        String order_id = ids[1];
                        intent.putExtra("order_id", order_id);
                    }
                    startActivity(intent);
                } else if ("缴费凭证".equals(msgType)) {
                    Intent intent = new Intent(getActivity(), BillDetailActivity.class);
                    intent.putExtra("msg_id", msgId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                    intent.putExtra("msg_id", msgId);
                    intent.putExtra("msg_type", msgType);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    private void initView() {
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mRc_communityMes.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MyCommunityMsgAdapter(getActivity(), mCommunityMsgList);
        mRc_communityMes.setAdapter(mAdapter);
    }

    @Override
    public void onFailure(String from, String msg) {
        mPtrFrameLayout.refreshComplete();
        dismissDialog();
    }

    @Override
    public void getCommunityMsgSuccess(CommunityMessageBean messageBean) {
        //取得数据成功
        dismissDialog();
        mPtrFrameLayout.refreshComplete();
        if (messageBean != null) {
            // A reply whose code is not SucCode leaves the list and unread count unchanged. The
            // dialog and refresh indicator are already closed above.
            if (messageBean.getRetCode().equals(HttpConstant.SucCode)) {
                List<MessageItem> messageList = messageBean.getData().getMsgData();
                if (messageList != null && messageList.size() > 0) {
                    // Any non-empty page allows another load-more. An empty or null page stops it.
                    isCanLoadMore = true;
                } else {
                    isCanLoadMore = false;
                }
                // A first page replaces the list, and later pages append to it.
                if (offset == 0) {
                    mCommunityMsgList.clear();
                }

                if (messageList != null) {
                    mCommunityMsgList.addAll(messageList);
                }
                if (isCanLoadMore) {
                    // If the whole list is shorter than one page, for example 12 items, it gets
                    // state 2, the same as when nothing more can be loaded. Otherwise it gets
                    // state 1.
                    if (mCommunityMsgList.size() < limit) {
                        mAdapter.changeState(2);
                    } else {
                        mAdapter.changeState(1);
                    }
                } else {
                    mAdapter.changeState(2);
                }
                mAdapter.notifyDataSetChanged();

                // The unread count is taken from getSystemNum on every successful reply and
                // broadcast, so receivers of that action can update.
                mCommunityNotReadCount = messageBean.getData().getSystemNum();
                //更新消息未读消息条数
                Intent intent = new Intent("com.galdarix.getCommunityNotReadMsgCount");
                intent.putExtra("communityNotReadMsg", mCommunityNotReadCount);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                initEmptyView();
            }
        }
    }

    @Override
    public void getCommunityMsgFailed() {
        dismissDialog();
        mPtrFrameLayout.refreshComplete();
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (offset > 0) {
            offset -= limit;
            mAdapter.changeState(2);
        }
    }

    //取消等待
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    private BroadcastReceiver mLocalBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            //获取意图的Action
            String action = intent.getAction();
            // Only the pay-success action is registered with this receiver.
            if (action.equals("com.galdarix.paySuccess")) {
                mPtrFrameLayout.autoRefresh();
            }
        }
    };

    private IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galdarix.paySuccess");
        return filter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //重置偏移量
        offset = 0;
        mCommunityMsgList.clear();
        //注销此广播
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mLocalBroadCast);

    }
}

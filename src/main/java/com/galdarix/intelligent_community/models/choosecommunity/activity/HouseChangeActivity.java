/*
 * Lists the user's bound houses and switches the current house when one is tapped. On creation it
 * asks HouseChangePresenterImpl for the user's houses, keeps only those whose status is "1" or
 * "8", and shows either the list or an empty view. A tap caches the house's details in fields and
 * asks SaveHouseInfoPresenterImpl to save the choice. Only when that save returns the success code
 * are the cached values written to UserInfoUtil, a local broadcast sent with the community name,
 * and the screen finished. Each request is covered by a progress dialog that every result callback
 * dismisses.
 */
package com.galdarix.intelligent_community.models.choosecommunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.HouseChangeBean;
import com.galdarix.intelligent_community.bean.HouseInfoBean;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.choosecommunity.adapter.HouseChangeAdapter;
import com.galdarix.intelligent_community.models.choosecommunity.presenter.HouseChangePresenterImpl;
import com.galdarix.intelligent_community.models.choosecommunity.presenter.SaveHouseInfoPresenterImpl;
import com.galdarix.intelligent_community.models.choosecommunity.view.HouseChangeView;
import com.galdarix.intelligent_community.models.choosecommunity.view.SaveHouseInfoView;
import com.galdarix.lib.login.utils.UserInfoUtil;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.widget.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定房屋切换游览房屋
 */
public class HouseChangeActivity extends BaseActivity implements HouseChangeView, View.OnClickListener, SaveHouseInfoView {
    /**
     * These views are filled by ButterKnife.bind in onCreate through
     * HouseChangeActivity_ViewBinding, and they are null before that call.
     */
    @BindView(R.id.iv_house_change_back)
    ImageView mIv_back;
    @BindView(R.id.rc_house_change)
    RecyclerView mRc_house;
    @BindView(R.id.ll_house_change_emptyView)
    LinearLayout mEmptyView;
    private HouseChangePresenterImpl mHouseChangePresenter;
    private SaveHouseInfoPresenterImpl mSaveHouseInfoPresenter;
    private List<HouseInfoBean.HouseInfoItem> mHouseList = new ArrayList<>();
    private HouseChangeAdapter mAdapter;
    private ProgressHUD mProgressDialog;
    /**
     * Details of the tapped house are held between the save request and its reply, because
     * saveHouseSuccess stores these fields rather than anything from the reply.
     */
    private String mRoomId = null;
    private String mCommunityId = null;
    private String mCommunityName = null;
    private String mAddress = null;
    private String communitySn = null;
    /**
     * Defaults to 1 until a tap copies the house's own user type.
     */
    private int userType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_change_layout);
        // Binding must come before initView and initListener, which use the bound views.
        ButterKnife.bind(this);
        mHouseChangePresenter = new HouseChangePresenterImpl(this);
        mHouseChangePresenter.attachView(this);
        mSaveHouseInfoPresenter = new SaveHouseInfoPresenterImpl(this);
        mSaveHouseInfoPresenter.attachView(this);
        initView();
        initListener();
        // No list is requested without a stored user id.
        if (!TextUtils.isEmpty(UserInfoUtil.getUser_id())) {
            mHouseChangePresenter.getHouseList(HttpConstant.ANZHUSERVER, Integer.valueOf(UserInfoUtil.getUser_id()));
        }
        mProgressDialog = ProgressHUD.show(this, "", true, false, null);
    }

    private void initView() {
        mRc_house.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HouseChangeAdapter(this, mHouseList);
        mRc_house.setAdapter(mAdapter);
    }

    private void initListener() {
        mIv_back.setOnClickListener(this);
        mAdapter.setOnHouseItemClickListener(new HouseChangeAdapter.OnHouseItemClickListener() {
            @Override
            public void onHouseItemClickListener(int position, HouseInfoBean.HouseInfoItem houseInfoItem) {
                //单击切换房屋
                int roomId = houseInfoItem.getRoomId();
                String communityName = houseInfoItem.getCommunityName();
                String communityId = houseInfoItem.getCommunityId();
                // A house with room id 0 or an empty community id, or a missing user id, makes the
                // tap do nothing.
                if (roomId != 0 && !TextUtils.isEmpty(communityId) && !TextUtils.isEmpty(UserInfoUtil.getUser_id())) {
                    mRoomId = String.valueOf(roomId);
                    mCommunityId = communityId;
                    mCommunityName = communityName;
                    mAddress = houseInfoItem.getAddress();
                    communitySn = houseInfoItem.getCommunitySn();
                    userType = houseInfoItem.getUserType();
                    // The ids are sent as longs, with roomId widened from int.
                    mSaveHouseInfoPresenter.saveHouseInfo(HttpConstant.ANZHUSERVER, Long.valueOf(UserInfoUtil.getUser_id()), Long.valueOf(communityId), (long) roomId);
                    // A new dialog replaces the reference, and the save callbacks dismiss this
                    // one.
                    mProgressDialog = ProgressHUD.show(HouseChangeActivity.this, "", true, false, null);
                }
            }
        });
    }

    @Override
    public void onFailure(String from, String msg) {

    }

    @Override
    public void getHouseListSuccess(HouseInfoBean houseInfoBean) {
        // A null bean or a retCode other than SucCode leads to the empty view.
        if (houseInfoBean != null && houseInfoBean.getRetCode().equals(HttpConstant.SucCode)) {
            //从服务器端获取数据成功
            List<HouseInfoBean.HouseInfoItem> houseInfoItemList = houseInfoBean.getData();
            if (houseInfoItemList != null && houseInfoItemList.size() > 0) {
                mEmptyView.setVisibility(View.GONE);
                mRc_house.setVisibility(View.VISIBLE);
                mHouseList.clear();
                for (int i = 0; i < houseInfoItemList.size(); i++) {
                    String status = houseInfoItemList.get(i).getStatus();
                    // Only statuses "1" and "8" are listed; for example, houses with statuses "1",
                    // "3" and "8" give two rows.
                    if ("1".equals(status) || "8".equals(status)) {
                        mHouseList.add(houseInfoItemList.get(i));
                    }
                }
                // Visibility is decided again after filtering, because every house may have been
                // dropped even though the server list was not empty.
                if (mHouseList.size() <= 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRc_house.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mRc_house.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mRc_house.setVisibility(View.GONE);
            }

        } else {
            //获取数据失败,显示空视图
            mEmptyView.setVisibility(View.VISIBLE);
            mRc_house.setVisibility(View.GONE);
        }
        // Reached on every branch, so the loading dialog closes whatever the outcome.
        dismissdialog();
    }

    private void dismissdialog() {
        // The guard skips a dialog that is already closed or was never created.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void getHouseListFailed() {
        mEmptyView.setVisibility(View.VISIBLE);
        mRc_house.setVisibility(View.GONE);
        dismissdialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_house_change_back:
                finish();
                break;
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
        // Clears the cached tap details when the screen goes away.
        mRoomId = null;
        mCommunityId = null;
        mCommunityName = null;
        mAddress = null;
        communitySn = null;
    }

    @Override
    public void saveHouseSuccess(HouseChangeBean houseChangeBean) {
        dismissdialog();
        if (houseChangeBean != null && houseChangeBean.getRetCode().equals(HttpConstant.SucCode)) {
            // Room, community id and community name must all be set. The address and serial may be
            // empty and are stored as they are.
            if (!TextUtils.isEmpty(mRoomId) && !TextUtils.isEmpty(mCommunityId) && !TextUtils.isEmpty(mCommunityName)) {
                UserInfoUtil.setRoom_id(mRoomId);
                UserInfoUtil.setCommunity_id(mCommunityId);
                UserInfoUtil.setCommunityName(mCommunityName);
                UserInfoUtil.setAddress(mAddress);
                UserInfoUtil.setCommunity_sn(communitySn);
                UserInfoUtil.setUserType(userType);
                // Other screens learn of the switch through this local broadcast carrying the
                // community name.
                Intent intent = new Intent("com.galdarix.saveHouseInfo");
                intent.putExtra("mCommunityName", mCommunityName);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finish();
            }
        }
    }

    @Override
    public void saveHouseInfoFailed() {
        // A failed save only closes the dialog; the user stays on the list and can tap again.
        dismissdialog();
    }
}

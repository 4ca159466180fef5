/*
 * Lets the user pick the house a repair is for and returns that choice to the calling screen.
 * onCreate reads the room id already chosen from the "roomId" extra, sets up the list and its
 * click handler, requests the user's houses when a user id is stored, and shows a progress dialog.
 * The presenter answers through getHouseListSuccess, getHouseListFailed or onFailure; each of them
 * closes the dialog. getHouseListSuccess keeps only houses with status "1" or "8" in the current
 * community and marks the preselected one. Tapping a house sets RESULT_OK with "repairRoomId" and
 * "repairAddress" and finishes.
 */
package com.galdarix.intelligent_community.models.warranty_repair;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.HouseInfoBean;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.choosecommunity.adapter.HouseChangeAdapter;
import com.galdarix.intelligent_community.models.choosecommunity.presenter.HouseChangePresenterImpl;
import com.galdarix.intelligent_community.models.choosecommunity.view.HouseChangeView;
import com.galdarix.lib.login.utils.UserInfoUtil;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class RepairHouseChooseActivity extends BaseActivity implements HouseChangeView {
    private HouseChangeAdapter mAdapter;
    /**
     * Extra key under which a caller passes the room id that is already chosen.
     */
    public static String intentData = "roomId";
    private RecyclerView mRc_house;

    private HouseChangePresenterImpl mHouseChangePresenter;
    private List<HouseInfoBean.HouseInfoItem> mHouseList = new ArrayList<>();
    private String roomId;//已经选择的roomId

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //  这是自定义动画
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        super.onCreate(savedInstanceState);

        setContentViewActionBar(R.layout.activity_choose_repair_house_layout);
        mTitleTv.setText("选择保修房屋");

        // It may be null when the caller passes nothing; then no house gets the selected status.
        roomId = getIntent().getStringExtra(intentData); //接收参数

        mRc_house = (RecyclerView) findViewById(R.id.rc_choose_repair_house);

        mHouseChangePresenter = new HouseChangePresenterImpl(RepairHouseChooseActivity.this);
        // The view is attached before the list request, so the presenter can deliver the response
        // back to this activity.
        mHouseChangePresenter.attachView(this);
        initView();
        initListener();

        // 获取当前用户的房屋列表
        if (!TextUtils.isEmpty(UserInfoUtil.getUser_id())) {
            mHouseChangePresenter.getHouseList(HttpConstant.ANZHUSERVER, Integer.valueOf(UserInfoUtil.getUser_id()));
        }
        mProgressDialog = ProgressHUD.show(RepairHouseChooseActivity.this, "",
                true, false, null);
    }

    private void initView() {
        mRc_house.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HouseChangeAdapter(this, mHouseList);
        mRc_house.setAdapter(mAdapter);
    }

    private void initListener() {
        mAdapter.setOnHouseItemClickListener(new HouseChangeAdapter.OnHouseItemClickListener() {
            @Override
            public void onHouseItemClickListener(int position, HouseInfoBean.HouseInfoItem bean) {
                int roomId = bean.getRoomId();
                String address = bean.getAddress();
                Intent intent = new Intent();
                // The int room id is sent as a string, the same type this screen reads its own
                // "roomId" extra as.
                intent.putExtra("repairRoomId", String.valueOf(roomId));
                intent.putExtra("repairAddress", address);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    @Override
    public void actionbarLeft(View v) {
        super.actionbarLeft(v);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        //  这是自定义动画
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    /**
     * Null until onCreate shows the dialog; dismissDialog checks for null.
     */
    private ProgressHUD mProgressDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(String from, String msg) {
        dismissDialog();
    }

    @Override
    public void getHouseListSuccess(HouseInfoBean houseInfoBean) {
        // A null body or a return code other than SucCode shows the failure toast.
        if (houseInfoBean != null && houseInfoBean.getRetCode().equals(HttpConstant.SucCode)) {
            List<HouseInfoBean.HouseInfoItem> houseInfoItemList = houseInfoBean.getData();
            // A null or empty data list leaves the current list unchanged and shows no toast.
            if (houseInfoItemList != null && houseInfoItemList.size() > 0) {
                mHouseList.clear();
                for (int i = 0; i < houseInfoItemList.size(); i++) {
                    String status = houseInfoItemList.get(i).getStatus();
                    String communityId = houseInfoItemList.get(i).getCommunityId();
                    // For example, houses with statuses "1", "8" and "3" in the current community
                    // keep the first two and drop the third; houses in another community, or with
                    // no community id, are always dropped.
                    if (("1".equals(status) || "8".equals(status)) && !TextUtils.isEmpty(communityId) && !TextUtils.isEmpty(UserInfoUtil.getCommunity_id()) && communityId.equals(UserInfoUtil.getCommunity_id())) {
                        // 状态为： 1 证明是当前选择小区的房屋，
                        houseInfoItemList.get(i).setStatus("1");
                        // 如果是已经保修的房屋，选中状态
                        if ((houseInfoItemList.get(i).getRoomId() + "").equals(this.roomId)) {
                            // With this.roomId "12", only the house whose room id is 12 becomes
                            // "8"; every other kept house is normalized to "1".
                            houseInfoItemList.get(i).setStatus("8");
                        }
                        mHouseList.add(houseInfoItemList.get(i));
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        } else {
            ToastAlone.showToast(RepairHouseChooseActivity.this, "房屋列表下拉失败");
        }

        // The dialog is closed on both the success path and the error path.
        dismissDialog();
    }

    @Override
    public void getHouseListFailed() {
        dismissDialog();
        ToastAlone.showToast(RepairHouseChooseActivity.this, "房屋列表下拉失败");
    }

    private void dismissDialog() {
        // Does nothing when the dialog was never shown or is already closed, so it can be called
        // more than once.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

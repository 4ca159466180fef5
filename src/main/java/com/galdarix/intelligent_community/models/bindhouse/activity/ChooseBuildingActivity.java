/*
 * Lists a community's buildings for the house-binding flow and opens ChooseRoomActivity with the
 * units of the tapped building. RoomInfoPresenterImpl fetches the room data on create and again on
 * pull-to-refresh. getRoomInfoSuccess rebuilds the ordered building list and the name-to-units map
 * through LetterNumUtil. The tapped position is saved in ShequSPUtil and re-read on resume, but
 * only when the community matches the last chosen one, so the adapter can mark the previous
 * building.
 */
package com.galdarix.intelligent_community.models.bindhouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.AreaBean;
import com.galdarix.intelligent_community.bean.RoomDataBean;
import com.galdarix.intelligent_community.bean.UnitBean;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.bindhouse.adapter.ChooseBuildingAdapter;
import com.galdarix.intelligent_community.models.bindhouse.presenter.RoomInfoPresenterImpl;
import com.galdarix.intelligent_community.models.bindhouse.utils.LetterNumUtil;
import com.galdarix.intelligent_community.models.bindhouse.view.RoomInfoView;
import com.galdarix.intelligent_community.models.ptr.PtrClassicFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrDefaultHandler;
import com.galdarix.intelligent_community.models.ptr.PtrFrameLayout;
import com.galdarix.intelligent_community.models.ptr.PtrHandler;
import com.galdarix.intelligent_community.utils.ShequSPUtil;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：选择楼栋号
 */
public class ChooseBuildingActivity extends BaseActivity implements View.OnClickListener, RoomInfoView {
    public static final String INTENT_DATA_COMMUNITY_ID = "communityId";
    private PtrClassicFrameLayout mPtrFrameLayout;
    private RecyclerView mRc_buildingList;
    private ChooseBuildingAdapter mAdapter;
    private ImageView mBtn_close;
    /**
     * Public static field, set to the newest instance in onCreate.
     */
    public static ChooseBuildingActivity mInstance;
    private RoomInfoPresenterImpl mRoomInfoPresenter;
    private String mCommunityId = null;
    private String mLastCommunityId = null;
    /**
     * The same list object is handed to the adapter. It is cleared and refilled in place, never
     * reassigned, so notifyDataSetChanged shows the new data.
     */
    private List<String> mBuildingList = new ArrayList<>();
    /**
     * Replaced wholesale on success with LetterNumUtil's map. Keys are building names, matching
     * the strings in mBuildingList that the item click receives.
     */
    private Map<String, List<UnitBean>> mUnitBeanMap = new HashMap<>();
    /**
     * Saved position as a string, or null when the community differs from the last chosen one.
     */
    private String mLastSelectedPos = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate; the matching exit pair is applied in finish.
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bh_choosebuilding_layout);
        mInstance = this;
        mRoomInfoPresenter = new RoomInfoPresenterImpl(this);
        mRoomInfoPresenter.attachView(this);

        // Order matters. The last community id must be loaded before initIntentData compares
        // against it, and mLastSelectedPos must be set before findViewById builds the adapter with
        // it.
        initSpData();
        initIntentData();
        findViewById();
        initListener();
        // First load; onRefreshBegin repeats the same request.
        mRoomInfoPresenter.getRoomInfoByCommunityId(HttpConstant.ANZHUSERVER, mCommunityId);
    }

    private void initSpData() {
        mLastCommunityId = ShequSPUtil.getString(this, "lastChooseCommunity");
    }

    /**
     * 解析Intent传递的数据
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mCommunityId = intent.getStringExtra(INTENT_DATA_COMMUNITY_ID);
        }
        // mCommunityId.equals throws NullPointerException if the communityId extra is absent;
        // BindHouseActivity starts this screen only with a non-empty id. For example, an id of "7"
        // matching a saved "7" restores the stored position.
        if (mCommunityId.equals(mLastCommunityId)) {
            mLastSelectedPos = ShequSPUtil.getString(this, "selectedBuildingPos");
        }
    }


    private void findViewById() {
        mBtn_close = (ImageView) findViewById(R.id.iv_chooseBuilding_close);
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.chooseBuilding_refreshView);
        mRc_buildingList = (RecyclerView) findViewById(R.id.rc_chooseBuilding);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mRc_buildingList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChooseBuildingAdapter(this, mBuildingList, mLastSelectedPos);
        mRc_buildingList.setAdapter(mAdapter);
    }

    private void initListener() {
        mBtn_close.setOnClickListener(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            //下拉刷新
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mRoomInfoPresenter.getRoomInfoByCommunityId(HttpConstant.ANZHUSERVER, mCommunityId);
            }
        });
        mAdapter.setOnItemClickListener(new ChooseBuildingAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(String name, int position) {
                //存储当前选择的楼栋编号用于一下次打开此页面时可以将上一次选择实现颜色变色
                ShequSPUtil.setString(ChooseBuildingActivity.this, "selectedBuildingPos", String.valueOf(position));
                //根据key获取unitList对象，然后进行跳转
                List<UnitBean> unitBeanList = mUnitBeanMap.get(name);
                Gson gson = new Gson();
                String json = gson.toJson(unitBeanList);
                Intent intent = new Intent(ChooseBuildingActivity.this, ChooseRoomActivity.class);
                intent.putExtra("unitJson", json);
                intent.putExtra("buildingName", name);
                intent.putExtra("communityId", mCommunityId);
                // Started without a result. BindHouseActivity takes the room only from its local
                // broadcast, not from a result.
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chooseBuilding_close:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume so that returning from the room screen marks the building just
        // tapped. The same community check as in initIntentData applies.
        if (mCommunityId.equals(mLastCommunityId)) {
            mLastSelectedPos = ShequSPUtil.getString(this, "selectedBuildingPos");
        }
        mAdapter.setLastSelectedPos(mLastSelectedPos);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(String from, String msg) {
    }

    @Override
    public void getRoomInfoSuccess(RoomDataBean roomDataBean) {
        // Both collections are reset and the refresh header is stopped before parsing, so a null
        // bean leaves an empty list.
        mUnitBeanMap.clear();
        mBuildingList.clear();
        mPtrFrameLayout.refreshComplete();
        if (roomDataBean != null) {
            List<AreaBean> areaBeanList = roomDataBean.getData();
            // The ordering and the map both come from LetterNumUtil; the map is fetched after
            // getOrderBuildingList has run on this data.
            List<String> list = LetterNumUtil.getOrderBuildingList(areaBeanList);
            //Map数据结构，key为建筑物名称
            mUnitBeanMap = LetterNumUtil.getUnitBeanMap();
            mBuildingList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getRoomInfoFailed() {
        // Drops the old data and ends the refresh, then asks the user to pull again.
        mUnitBeanMap.clear();
        mBuildingList.clear();
        mPtrFrameLayout.refreshComplete();
        ToastAlone.showToast(this, "获取区栋信息失败,请刷新重试");
    }
}

/*
 * Room picker for one building. It takes the building name, a JSON list of units and the community
 * id from the intent, orders the rooms with LetterNumUtil and lists them in a RecyclerView.
 * ShequSPUtil remembers the last chosen community and list position, so the adapter can mark the
 * earlier choice when the same community is opened again. Tapping a room saves that choice and
 * sends room name and id in a local broadcast. It then closes this screen and
 * ChooseBuildingActivity.
 */
package com.galdarix.intelligent_community.models.bindhouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.UnitBean;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.bindhouse.adapter.ChooseRoomAdapter;
import com.galdarix.intelligent_community.models.bindhouse.utils.LetterNumUtil;
import com.galdarix.intelligent_community.utils.ShequSPUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseRoomActivity extends BaseActivity {
    @BindView(R.id.fl_chooseRoom_topView)
    FrameLayout mTopView;
    @BindView(R.id.rc_chooseRoom)
    RecyclerView mRc_roomList;

    private String mCommunityId = null;
    private String mLastCommunityId = null;
    public static final String INTENT_DATA_COMMUNITY_ID = "communityId";
    public static final String INTENT_DATA_BUILDING_NAME = "buildingName";
    public static final String INTENT_DATA_JSON = "unitJson";
    private String mBuildingName = null;
    private String mUnitJson = null;
    private List<String> mRoomList = new ArrayList<>();
    private ChooseRoomAdapter mAdapter;
    /**
     * Saved as a string; it stays null unless this community matches the last one chosen.
     */
    private String mLastSelectedPos = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bh_chooseroom_layout);
        ButterKnife.bind(this);
        // Must run before initIntentData, which compares the incoming community id with the saved
        // one.
        initSpData();
        initIntentData();
        mRc_roomList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives mRoomList itself and the saved position at construction, so both
        // must be ready here; initData later refills the same list.
        mAdapter = new ChooseRoomAdapter(this, mRoomList, mLastSelectedPos);
        mRc_roomList.setAdapter(mAdapter);
        initData();
        initListener();
    }

    private void initSpData() {
        mLastCommunityId = ShequSPUtil.getString(this, "lastChooseCommunity");
    }

    private void initIntentData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            mBuildingName = intent.getStringExtra(INTENT_DATA_BUILDING_NAME);
            mUnitJson = intent.getStringExtra(INTENT_DATA_JSON);
            mCommunityId = intent.getStringExtra(INTENT_DATA_COMMUNITY_ID);
        }
        //判断是不是上一次选择的小区
        if (mCommunityId.equals(mLastCommunityId)) {
            mLastSelectedPos = ShequSPUtil.getString(this, "selectRoomPos");
        }
    }

    private void initData() {
        // The list is cleared and refilled rather than replaced because the adapter holds this
        // exact instance.
        mRoomList.clear();
        // A missing or empty JSON leaves the room list empty.
        if (!TextUtils.isEmpty(mUnitJson)) {
            Gson gson = new Gson();
            List<UnitBean> unitList = gson.fromJson(mUnitJson, new TypeToken<List<UnitBean>>() {
            }.getType());
            if (unitList != null) {
                List<String> list = LetterNumUtil.getOrderRoomList(unitList);
                mRoomList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initListener() {
        mAdapter.setOnItemClickListener(new ChooseRoomAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(String name, int roomId, int position) {
                // Saved before broadcasting so the next opening for this community can restore the
                // position.
                ShequSPUtil.setString(ChooseRoomActivity.this, "lastChooseCommunity", mCommunityId);
                ShequSPUtil.setString(ChooseRoomActivity.this, "selectRoomPos", String.valueOf(position));
                Intent intentLocal = new Intent("com.galdarix.initroominfo");
                // All spaces are removed from building plus room name, e.g. "Block 3" and "Unit 1
                // 101" become "Block3Unit1101".
                intentLocal.putExtra("roomName", (mBuildingName + name).replace(" ", "").trim());
                intentLocal.putExtra("roomId", roomId);
                LocalBroadcastManager.getInstance(ChooseRoomActivity.this).sendBroadcast(intentLocal);
                // Closes the building list too, so the user lands on the screen that opened it.
                ChooseBuildingActivity.mInstance.finish();
                ChooseRoomActivity.this.finish();
            }
        });
    }

    @OnClick(R.id.iv_chooseRoom_close)
    public void click() {
        finish();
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
}

/*
 * Lets the user search communities by name and pick one from the results. Every text change sends
 * the trimmed text to CommunityChoosePresenterImpl, whose success callback replaces the list shown
 * by CommunityChooseAdapter. How a pick is handled depends on an intent extra read at creation.
 * When opened from house binding, the screen broadcasts the chosen name and id locally and closes
 * NUCommunityChooseActivity. Otherwise it stores the community in UserInfoUtil and starts
 * MainActivity.
 */
package com.galdarix.intelligent_community.models.choosecommunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.CommunityChooseBean;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.choosecommunity.adapter.CommunityChooseAdapter;
import com.galdarix.intelligent_community.models.choosecommunity.presenter.CommunityChoosePresenterImpl;
import com.galdarix.intelligent_community.models.choosecommunity.view.CommunityChooseView;
import com.galdarix.intelligent_community.ui.MainActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;

import community.haier.com.base.basenet.HttpConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区搜索界面
 */
public class CommunitySearchActivity extends BaseActivity implements View.OnClickListener, CommunityChooseView {
    private EditText mEdt_communityName;
    private ImageView mBtn_delete;
    private TextView mBtn_cancel;
    private RecyclerView mRc_community;
    /**
     * Backing list shared with the adapter. It is changed in place and the adapter is then
     * notified, so the reference is never replaced.
     */
    private List<CommunityChooseBean.CommunityChooseItem> mCommunityList = new ArrayList<>();
    private CommunityChooseAdapter mAdapter;
    private CommunityChoosePresenterImpl mCommunityChoosePresenter;
    /**
     * Set once in initIntentData from the extra below; it stays false when the extra is missing or
     * the intent is null.
     */
    private boolean mIsOpenFromBindHouse = false;
    public static final String INTENT_DATA_COMEFROM_BINDHOUSE = "intentComeFromBindHouse";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applies the entry animation before the activity is shown.
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_search);
        mCommunityChoosePresenter = new CommunityChoosePresenterImpl(this);
        // The presenter is attached before any listener exists, so the first search result always
        // has a view to report to.
        mCommunityChoosePresenter.attachView(this);
        initIntentData();
        // Must run before initListener, which registers listeners on the views and the adapter
        // created here.
        findViewById();
        initListener();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mIsOpenFromBindHouse = intent.getBooleanExtra(INTENT_DATA_COMEFROM_BINDHOUSE, false);
        }
    }

    private void findViewById() {
        mEdt_communityName = (EditText) findViewById(R.id.edt_search_communityName);
        mBtn_delete = (ImageView) findViewById(R.id.iv_search_delete);
        mBtn_cancel = (TextView) findViewById(R.id.tv_search_cancel);
        mRc_community = (RecyclerView) findViewById(R.id.rc_search_community);
        mRc_community.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommunityChooseAdapter(this, mCommunityList);
        mRc_community.setAdapter(mAdapter);
    }

    private void initListener() {
        mBtn_delete.setOnClickListener(this);
        mBtn_cancel.setOnClickListener(this);
        mEdt_communityName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed, so input of only spaces counts as empty: the clear button
                // hides, yet the query still goes out with an empty string.
                String content = editable.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    mBtn_delete.setVisibility(View.INVISIBLE);
                } else {
                    mBtn_delete.setVisibility(View.VISIBLE);
                }
                // A query is sent on every edit, with no delay between keystrokes, and results
                // come back through queryCommunityListSuccess.
                mCommunityChoosePresenter.queryCommunityList(HttpConstant.ANZHUSERVER, content);
            }
        });
        mAdapter.setChooseCommunityClickListener(new CommunityChooseAdapter.ChooseCommunityClickListener() {
            @Override
            public void onItemClickListener(String communityName, int communityId, int position) {
                // The handoff depends on how the screen was opened.
                if (mIsOpenFromBindHouse) {
                    //查询成功之后绑定
                    Intent intent = new Intent("com.galdarix.communityNameFromSearch");
                    intent.putExtra("communityNameFromSearch", communityName);
                    // The id travels as a string in both branches; for example, 42 becomes "42".
                    intent.putExtra("communityIdFromSearch", String.valueOf(communityId));
                    LocalBroadcastManager.getInstance(CommunitySearchActivity.this).sendBroadcast(intent);
                    // The static instance may be null when that screen is gone, so it is checked
                    // before being finished.
                    if (NUCommunityChooseActivity.instance != null) {
                        NUCommunityChooseActivity.instance.finish();
                    }
                } else {
                    //回到首页
                    UserInfoUtil.setCommunityName(communityName);
                    UserInfoUtil.setCommunity_id(String.valueOf(communityId));
                    Intent intent = new Intent(CommunitySearchActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                // Runs in both branches, and the overridden finish adds the exit animation.
                finish();
                hideSoftKeyboard(mEdt_communityName);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_delete:
                // Clearing the text fires afterTextChanged, which hides this button and sends an
                // empty query.
                mEdt_communityName.setText(null);
                break;
            case R.id.tv_search_cancel:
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
    }

    @Override
    public void onFailure(String from, String msg) {

    }

    @Override
    public void queryCommunityListSuccess(CommunityChooseBean communityChooseBean) {
        // A null result leaves the current list untouched. Otherwise the old rows are cleared and
        // the new data is shown in full.
        if (communityChooseBean != null) {
            List<CommunityChooseBean.CommunityChooseItem> communityChooseItemList = communityChooseBean.getData();
            mCommunityList.clear();
            mCommunityList.addAll(communityChooseItemList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void queryCommunityListFailed() {

    }
}

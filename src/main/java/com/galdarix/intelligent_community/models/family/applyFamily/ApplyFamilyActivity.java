/*
 * Shows the pending family-member applications for the current user's room and lets the user
 * approve or reject each one. onCreate asks the presenter for the list and shows a progress
 * dialog, and the ApplyFamilyView callbacks close it and then either fill the list or show a
 * toast. A pass or refuse tap in the adapter sends a check request and records the choice in type
 * and position. When that request succeeds, checkFamily reads them back to update that row's
 * status locally.
 */
package com.galdarix.intelligent_community.models.family.applyFamily;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.family.applyFamily.presenter.ApplyFamilyPresenterImpl;
import com.galdarix.intelligent_community.models.family.applyFamily.result.ApplyFamilyResult;
import com.galdarix.intelligent_community.models.family.applyFamily.view.ApplyFamilyView;
import com.galdarix.lib.login.utils.UserInfoUtil;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.util.ArrayList;

public class ApplyFamilyActivity extends BaseActivity implements ApplyFamilyView {

    @BindView(R.id.applyfamily_listview)
    ListView applyfamilyListview;
    @BindView(R.id.family_emptyview)
    View emptyView;

    /**
     * The adapter holds this same list instance, so it must be changed in place rather than
     * reassigned, or the adapter would keep showing the old one.
     */
    private ArrayList<ApplyFamilyResult.DataBean> list = new ArrayList<>();
    private ApplyFamilyAdapter applyFamilyAdapter;
    private ApplyFamilyPresenterImpl applyFamilyPresenter;

    /**
     * type and position remember only the most recent tap, and checkFamily applies whatever they
     * hold when a success arrives.
     */
    private int type = 1;//1,通过；0，拒绝
    private int position = 0;
    private ProgressHUD mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_applyfamily);
        ButterKnife.bind(this);

        mTitleTv.setText("新的家人");

        applyFamilyPresenter = new ApplyFamilyPresenterImpl(this);
        applyFamilyPresenter.attachView(this);
        applyFamilyPresenter.getApplyFamily(HttpConstant.ANZHUSERVER, UserInfoUtil.getUser_id(), UserInfoUtil.getRoom_id());

        applyFamilyAdapter = new ApplyFamilyAdapter(this, list);
        applyfamilyListview.setAdapter(applyFamilyAdapter);
        applyfamilyListview.setEmptyView(emptyView);
        applyFamilyAdapter.setOnClickLister(new ApplyFamilyAdapter.OnClickListener() {
            @Override
            public void onClick(String from, int pos) {
                // A new dialog is shown for every tap and is replaced in mProgressDialog, so
                // dismissDialog closes only the latest one.
                mProgressDialog = ProgressHUD.show(ApplyFamilyActivity.this, "", true, false, null);
                if (from.equals("pass")){//通过
                    // The server gets "1" for pass and "-1" for refuse, while the local status
                    // written later is 1 or 3, so the two code sets differ.
                    applyFamilyPresenter.checkApplyFamily(HttpConstant.ANZHUSERVER, UserInfoUtil.getUser_id(), list.get(pos).getUserId() + "", UserInfoUtil.getRoom_id(), "1");
                    type = 1;
                    position = pos;
                }else//拒绝
                {
                    applyFamilyPresenter.checkApplyFamily(HttpConstant.ANZHUSERVER, UserInfoUtil.getUser_id(), list.get(pos).getUserId() + "", UserInfoUtil.getRoom_id(), "-1");
                    type = 0;
                    position = pos;
                }
            }
        });
        // This dialog covers the initial list load started above; applyFamily or onFailure
        // dismisses it.
        mProgressDialog = ProgressHUD.show(this, "", true, false, null);
    }

    @Override
    public void actionbarLeft(View view) {
        finish();
    }

    @Override
    public void onFailure(String from, String msg) {
        dismissDialog();
        ToastAlone.showToast(this, msg);
    }


    @Override
    public void applyFamily(ApplyFamilyResult result) {
        dismissDialog();
        // Results are appended without clearing, so a second load would duplicate rows.
        list.addAll(result.getData());
        applyFamilyAdapter.notifyDataSetChanged();
    }

    @Override
    public void checkFamily() {
        dismissDialog();
        // Status 1 and 3 match the adapter's passed and rejected branches, which hide the buttons
        // for that row after the refresh.
        if (type == 1){
            list.get(position).setMemberStatus(1);
        }else {
            list.get(position).setMemberStatus(3);
        }
        applyFamilyAdapter.notifyDataSetChanged();
    }

    private void dismissDialog() {
        // Both callbacks call this, and it may run when no dialog exists or one is already closed,
        // hence the guards.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

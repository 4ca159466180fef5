/*
 * Shows the family members of the current user's room under a header with the community image,
 * name, room and pending-application count. Every onResume asks FamilyPresenterImpl for the
 * family, and the getFamily callback refills the list and header. A swipe-delete asks for
 * confirmation, stores the row in pos and calls deleteFamily; on success, the deleteFamily
 * callback removes that row. Both callbacks and onFailure dismiss the progress dialog shown in
 * onCreate or before a delete. The header view and swipe menu are attached once, on the first
 * getFamily result.
 */
package com.galdarix.intelligent_community.models.family;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.family.adapter.FamilyAdapter;
import com.galdarix.intelligent_community.models.family.applyFamily.ApplyFamilyActivity;
import com.galdarix.intelligent_community.models.family.presenter.FamilyPresenterImpl;
import com.galdarix.intelligent_community.models.family.result.FamilyResult;
import com.galdarix.intelligent_community.models.family.view.FamilyView;
import com.galdarix.intelligent_community.utils.DisplayUtil;
import com.galdarix.intelligent_community.utils.ImageUtil;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.wqd.app.listener.OnDialogConfirmClickListener;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.util.ArrayList;

public class FamilyActivity extends BaseActivity implements FamilyView {


    @BindView(R.id.family_listview)
    SwipeMenuListView familyListview;

    private FamilyAdapter familyAdapter;
    private FamilyPresenterImpl familyPresenter;
    private ProgressHUD mProgressDialog;

    private SwipeMenuCreator creator;
    private TextView communityTv, addrTv;
    private ImageView headIv;
    private Button msgBtn;
    private View headView;
    private LinearLayout newFamily;
    /**
     * Row chosen for deletion; the deleteFamily callback removes this index, so it must still
     * point at the same row when the reply arrives.
     */
    private int pos;

    /**
     * Shared with the adapter; it is changed in place and followed by notifyDataSetChanged.
     */
    private ArrayList<FamilyResult.DataBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_family);
        ButterKnife.bind(this);
        mTitleTv.setText("我的家人");
        familyPresenter = new FamilyPresenterImpl(this);
        // Attaching the view lets the presenter deliver getFamily, deleteFamily and onFailure.
        familyPresenter.attachView(this);

        familyAdapter = new FamilyAdapter(getBaseContext(), list);
        familyListview.setAdapter(familyAdapter);

        // Stays visible until the first response or failure calls dismissDialog.
        mProgressDialog = ProgressHUD.show(this, "", true, false, null);
        initView();
    }

    @Override
    public void actionbarLeft(View view) {
        finish();
    }

    /**
     * 初始化view
     */
    private void initView() {

        // The creator is built for everyone, but getFamily installs it only for userType 1, so
        // other users cannot swipe-delete.
        creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(255, 0, 0)));
                // set item width
                openItem.setWidth(DisplayUtil.dp2px(120));
                // set item title
                openItem.setTitle("删除\n家人");
                // set item title fontsize
                openItem.setTitleSize(16);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };

        headView = getLayoutInflater().inflate(R.layout.layout_family_head, null);
        headIv = (ImageView) headView.findViewById(R.id.family_head);
        communityTv = (TextView) headView.findViewById(R.id.family_area);
        addrTv = (TextView) headView.findViewById(R.id.family_addr);
        msgBtn = (Button) headView.findViewById(R.id.head_msg_count);
        newFamily = (LinearLayout) headView.findViewById(R.id.family_new);
        // The add-family row is made visible only for userType 1 in getFamily; tapping it opens
        // ApplyFamilyActivity.
        newFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getBaseContext(), ApplyFamilyActivity.class));
            }
        });

        familyListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Saved for the deleteFamily callback, which removes the row after the
                        // server confirms.
                        pos = position;
                        // delete
                        ShowDialog.confirmDialog("是否将该家人删除？", FamilyActivity.this, new OnDialogConfirmClickListener() {
                            @Override
                            public void clickLeft() {

                            }

                            @Override
                            public void clickRight() {
                                mProgressDialog = ProgressHUD.show(FamilyActivity.this, "", true, false, null);
                                // The member's user id is turned into a string by concatenation
                                // before it is sent.
                                familyPresenter.deleteFamily(HttpConstant.ANZHUSERVER, UserInfoUtil.getUser_id(), UserInfoUtil.getRoom_id(), "" + list.get(position).getUserId(), "null");
                            }
                        });
                        break;
                }
                return false;
            }
        });
    }

    /**
     * getFamily runs on every resume, so this flag keeps the header and swipe menu from being
     * added more than once.
     */
    private Boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, including the return from ApplyFamilyActivity.
        familyPresenter.getFamily(HttpConstant.ANZHUSERVER, UserInfoUtil.getUser_id(), UserInfoUtil.getRoom_id());
    }

    @Override
    public void onFailure(String from, String msg) {
        dismissDialog();
        ToastAlone.showToast(this, msg);
    }

    @Override
    public void getFamily(FamilyResult result) {
        dismissDialog();
        if (isFirst) {
            // userType 1 gets both the add-family entry and swipe-to-delete.
            if (result.getData().getUserType() == 1) {
                newFamily.setVisibility(View.VISIBLE);
                familyListview.setMenuCreator(creator);
            }
            familyListview.addHeaderView(headView);
            isFirst = false;
        }
        // A null member list is replaced by a single empty DataBean rather than an empty list.
        if (null != result.getData().getMemberList()) {
            list.clear();
            list.addAll(result.getData().getMemberList());
            familyAdapter.notifyDataSetChanged();
        } else {
            list.clear();
            list.add(new FamilyResult.DataBean());
            familyAdapter.notifyDataSetChanged();
        }
        ImageUtil.bind(headIv, result.getData().getCommunityImg());
        communityTv.setText(result.getData().getCommunityName());
        addrTv.setText(result.getData().getRoomName());
        // applyCount is boxed. Null or zero hides the badge, while a value such as 3 shows "3".
        if (result.getData().getApplyCount() != null) {
            if (result.getData().getApplyCount() > 0) {
                msgBtn.setVisibility(View.VISIBLE);
                msgBtn.setText("" + result.getData().getApplyCount());
            } else {
                msgBtn.setVisibility(View.GONE);
            }
        } else {
            msgBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public void deleteFamily(String code) {
        dismissDialog();
        // On the success code, the row at pos is removed locally without refetching. Any other
        // code shows the fixed unfinished-orders message.
        if (code.equals(HttpConstant.SucCode)) {
            list.remove(pos);
            familyAdapter.notifyDataSetChanged();
        } else
        {
            ShowDialog.singleDialog("该家人有未完成的订单，暂不可删除", this, new OnDialogConfirmClickListener() {
                @Override
                public void clickLeft() {

                }

                @Override
                public void clickRight() {

                }
            });
    }
    }

    private void dismissDialog() {
        // The null and isShowing checks let this run from every callback, even when no dialog is
        // up.
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

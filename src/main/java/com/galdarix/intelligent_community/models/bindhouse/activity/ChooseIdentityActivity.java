/*
 * Screen where a user sees who currently holds a room and picks whether to apply as its owner or
 * as a family member. onCreate reads the room and community ids from the intent, asks
 * GetUserRoomPresenterImpl for the property office's phone and the room's current binding, and
 * shows a spinner. The presenter answers through getUserRoom, phone and onFailure. getUserRoom
 * fills the owner card and sets userType ("1" apply owner, "2" apply family). The confirm button
 * returns userType to the caller and closes the screen.
 */
package com.galdarix.intelligent_community.models.bindhouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.constants.IntentExtraData;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.bindhouse.presenter.GetUserRoomPresenterImpl;
import com.galdarix.intelligent_community.models.bindhouse.result.GetUerRoomResult;
import com.galdarix.intelligent_community.models.bindhouse.view.GetUserRoomView;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.wqd.app.listener.OnDialogConfirmClickListener;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

/**
 * 选择身份
 */
public class ChooseIdentityActivity extends BaseActivity implements GetUserRoomView {


    @BindView(R.id.chooseidentity_family_head)
    CircularImageView chooseidentityFamilyHead;
    @BindView(R.id.chooseidentity_family_name)
    TextView chooseidentityFamilyName;
    @BindView(R.id.chooseidentity_family_phone)
    TextView chooseidentityFamilyPhone;
    @BindView(R.id.chooseIdentity_btn)
    Button chooseIdentityBtn;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.chooseidentity_family_status)
    TextView chooseidentityFamilyStatus;
    @BindView(R.id.chooseidentity_family_layout)
    RelativeLayout chooseidentityFamilyLayout;
    @BindView(R.id.chooseidentity_owner_layout)
    LinearLayout chooseidentityOwnerLayout;
    public static final String INTENT_DATA_IDENTITY = "identityName";
    private GetUserRoomPresenterImpl userRoomPresenter;
    /**
     * Stays empty until getUserRoom picks a role; getUserRoom only makes the button visible in
     * branches that also set this value.
     */
    private String userType = "";
    private String roomId;
    private String communityId;
    /**
     * Starts empty so the contact button shows the "no phone" dialog until phone() delivers a
     * number.
     */
    private String phone = "";
    private ProgressHUD mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the entry animation replaces the default one; finish() sets
        // the matching exit animation.
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_bh_chooseidentity_layout);
        ButterKnife.bind(this);
        mTitleTv.setText("选择身份");
        userRoomPresenter = new GetUserRoomPresenterImpl(ChooseIdentityActivity.this);
        userRoomPresenter.attachView(this);
        roomId = getIntent().getStringExtra(IntentExtraData.roomId);
        communityId = getIntent().getStringExtra(IntentExtraData.communityId);
        // Long.valueOf parses the community id, so the extra must be a decimal string.
        userRoomPresenter.getCommunityPhone(this, HttpConstant.ANZHUSERVER, Long.valueOf(communityId));
        userRoomPresenter.getUserRoom(this, HttpConstant.ANZHUSERVER, roomId,
                UserInfoUtil.getUser_id());
        // Shown after both requests start; dismissDialog removes it when getUserRoom or a "need"
        // failure arrives.
        mProgressDialog = ProgressHUD.show(ChooseIdentityActivity.this, "", true, false, null);
    }

    @Override
    public void actionbarLeft(View view) {
        this.finish();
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

    /**
     * Only clicks whose id matches a case in the switch below do anything; any other clicked view
     * falls through.
     */
    @OnClick({2131755660, 2131755661, 2131755662})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bindHouse_connect:
                if (TextUtils.isEmpty(phone)) {
                    ShowDialog.singleDialog("暂无物业联系电话，请去物业管理处咨询",
                            ChooseIdentityActivity.this, new OnDialogConfirmClickListener() {
                                @Override
                                public void clickLeft() {

                                }

                                @Override
                                public void clickRight() {

                                }
                            });
                } else {
                    // The dialog displays the stored number; only its right button acts, passing
                    // the number to checkPhone.
                    ShowDialog.confirmDialog(phone, this, new OnDialogConfirmClickListener() {
                        @Override
                        public void clickLeft() {

                        }

                        @Override
                        public void clickRight() {
                            checkPhone(phone);
                        }
                    });

                }
                break;
            case R.id.chooseIdentity_btn:
                Intent intent = new Intent();
                // Carries "1", "2" or "" back under INTENT_DATA_IDENTITY with RESULT_OK, so the
                // caller sees which application to start.
                intent.putExtra(INTENT_DATA_IDENTITY, userType);
                setResult(RESULT_OK, intent);
                this.finish();
                break;
        }
    }

    @Override
    public void getUserRoom(GetUerRoomResult result) {
        dismissDialog();
        // A success code means the room already has an owner record to display; any other code is
        // treated as an unowned room, and the owner application is offered instead.
        if (result.getRetCode().equals(HttpConstant.SucCode)) {
            chooseidentityFamilyLayout.setVisibility(View.VISIBLE);
            Glide.with(ChooseIdentityActivity.this).load(result.getData().getPhoto()).asBitmap().placeholder(R.drawable.bg_me_headportrait_default).into(chooseidentityFamilyHead);
            // Shows only the first character followed by "**"; an empty nickname shows only
            // "**".
            String nickName = result.getData().getNickName();
            String name = TextUtils.isEmpty(nickName) ? "" : nickName.substring(0, 1);
            chooseidentityFamilyName.setText(name + "**");
            // Masks the middle four of eleven digits, e.g. "13812345678" becomes "138****5678"; a
            // mobile with no run of eleven digits is shown unchanged.
            String phoneNum = result.getData().getMobile().replaceAll(
                    "(\\d{3})\\d{4}(\\d{4})", "$1" + "****" + "$2");
            chooseidentityFamilyPhone.setText(phoneNum);
            // Checked before the status codes, so the current user is told they are already bound
            // whatever the owner's review state is.
            if (result.getData().getUserId() != null && result.getData().getUserId().equals(UserInfoUtil.getUser_id
                    ())) {
                status.setVisibility(View.VISIBLE);
                chooseidentityFamilyStatus.setText("当前业主");
                status.setText("您已绑定了该房屋");
            } else if (result.getData().getStatus().equals("0")) { //业主审核状态
                chooseidentityFamilyStatus.setText("待物业审核");
                status.setVisibility(View.VISIBLE);
                status.setText("业主正在审核中\n暂不可以绑定其他业主或家人\n您可以联系物业查询审核进度");
            } else if (result.getData().getStatus().equals("1")) { //业主审核状态
                // No family record for this user yet, so a family application is offered.
                if (result.getData().getMember_status() == null) {//业主审核状态 家人审核状态
                    userType = "2"; //申请家人
                    chooseidentityFamilyStatus.setText("当前业主");
                    chooseIdentityBtn.setVisibility(View.VISIBLE);
                    chooseIdentityBtn.setText("申请家人");
                } else if (result.getData().getMember_status().equals("0")) {//业主审核状态 家人未审核状态
                    status.setVisibility(View.VISIBLE);
                    chooseidentityFamilyStatus.setText("待业主审核");
                    status.setText("业主正在审核您的家人申请\n请等待结果或联系业主处理");
                } else if (result.getData().getMember_status().equals("1")) {//业主审核状态 家人已审核状态
                    status.setVisibility(View.VISIBLE);
                    chooseidentityFamilyStatus.setText("当前业主");
                    status.setText("您已绑定了该房屋");
                } else { //业主审核状态 家人状态非 0.1
                    userType = "2"; //申请家人
                    chooseidentityFamilyStatus.setText("当前业主");
                    chooseIdentityBtn.setVisibility(View.VISIBLE);
                    chooseIdentityBtn.setText("申请家人");
                }
            } else {//业主审核状态 非 0,1
                // No button is shown here, so userType stays empty.
                chooseidentityFamilyStatus.setText("业主已转移");
            }
        } else {
            chooseidentityOwnerLayout.setVisibility(View.VISIBLE);
            userType = "1"; //申请业主
            chooseIdentityBtn.setVisibility(View.VISIBLE);
            chooseIdentityBtn.setText("申请业主");
        }
    }

    @Override
    public void phone(String phone) {
        this.phone = phone;
    }

    @Override
    public void onFailure(String from, String msg) {
        // Only failures tagged "need" dismiss the spinner; every failure still shows its message
        // as a toast.
        if (from.equals("need")) {
            dismissDialog();
        }
        ToastAlone.showToast(this, msg);
    }

    /**
     * 销毁旋转框
     */
    private void dismissDialog() {
        // The null check covers a failure that arrives before onCreate has shown the spinner.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

/*
 * Shows the house and its service status and offers calls to customer service. loadData builds the
 * presenter and asks for house info and service info; the answers come back through setHouseInfo
 * and setServiceInfo, each closing the loading dialog. setServiceInfo also stores the phone number
 * that the title-bar dialog and callPhone later use. On API 23 and above, the call first needs
 * CALL_PHONE, requested through PermissionGen with request code 100. When the report list returns
 * with result code 101, service info is fetched again.
 */
package com.galdarix.intelligent_community.models.secom;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.models.secom.presenter.SecomPresenter;
import com.galdarix.intelligent_community.models.secom.view.SecomServiceView;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.ubot.utils.ToastUtil;
import com.wqd.app.listener.OnDialogConfirmClickListener;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class SecomServiceActivity extends TitleBarActivity implements SecomServiceView {

    @BindView(R.id.icon_iv)
    ImageView iconIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.remain_time_tv)
    TextView remainTimeTv;
    @BindView(R.id.new_msg_tv)
    TextView newMsgTv;
    @BindView(R.id.new_msg_rl)
    RelativeLayout newMsgRl;
    @BindView(R.id.family_manage_rl)
    RelativeLayout familyManageRl;

    private SecomPresenter presenter;
    /**
     * Null until setServiceInfo runs; it is then both shown in the call dialog and dialled by
     * callPhone.
     */
    private String tel;

    @Override
    public void initWidget() {
        setTitleBarText("私家安防");
        setTitleBarColor(R.color.black2);
        setTitleBarRight(R.drawable.ic_kefu);
    }

    @Override
    public void loadData() {
        showLoadingDialog("", true);
        presenter = new SecomPresenter(this);
        presenter.attachView(this);
        showLoadingDialog("", true);
        // Two separate requests; whichever callback arrives first closes the loading dialog.
        presenter.getHouseInfo();
        presenter.getServiceInfo();
    }

    @Override
    public void setListener() {
        setTitleBarRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallSaleServiceDialog();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_secom_service;
    }


    @OnClick({R.id.new_msg_rl, R.id.family_manage_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.new_msg_rl:
                // Request code 100 is matched in onActivityResult to decide whether to refresh.
                startActivityForResult(new Intent(this, SecomServiceReportListActivity.class), 100);
                break;
            case R.id.family_manage_rl:
                startActivity(new Intent(this, SecomCommunicationFamilyInfoEditActivity.class));
                break;
        }
    }

    @Override
    public void onFailure(String from, String msg) {
        // Failure only closes the loading dialog; no message is shown and the views keep their
        // earlier content.
        dissmissLoadingDialog();
    }

    @Override
    public void setHouseInfo(String name, String address, String logo) {
        dissmissLoadingDialog();
        // Each field is applied only when non-null, so a missing value leaves the layout's
        // existing text or image.
        if (name != null) {
            nameTv.setText(name);
        }
        if (address != null) {
            addressTv.setText(address);
        }
        if (logo != null) {
            Glide.with(this).load(logo).asBitmap().placeholder(R.drawable.ic_house_default).into(iconIv);
        }
    }

    @Override
    public void setServiceInfo(String remainTime, String plan, String tel, String newMsg) {
        dissmissLoadingDialog();
        if (!TextUtils.isEmpty(remainTime)) {
            remainTimeTv.setText(remainTime);
            // remainTime must be an integer string: "3" gives the plan name plus the in-progress
            // text, while "0" gives the expired text.
            int date = Integer.valueOf(remainTime);
            if (date >= 1) {
                statusTv.setText(plan + "安防服务进行中");
            } else {
                statusTv.setText("您的安防服务已过期失效");
            }
        }
        this.tel = tel;
        // The badge is hidden for an empty or "0" count; counts above 99 are capped, e.g. "150"
        // shows "99+" while "42" shows "42".
        if (!TextUtils.isEmpty(newMsg) && !newMsg.equals("0")) {
            newMsgTv.setVisibility(View.VISIBLE);
            String sNewMsg = Integer.valueOf(newMsg) > 99 ? "99+" : newMsg;
            newMsgTv.setText(sNewMsg);
        } else {
            newMsgTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 101 from the report list triggers a reload; other returns leave the
        // screen as it is.
        if (requestCode == 100 && resultCode == 101) {
            showLoadingDialog("", true);
            presenter.getServiceInfo();
        }
    }

    private void showCallSaleServiceDialog() {
        ShowDialog.showConfirmDialog(this, "呼叫西科姆客服", tel
                , "取消", "呼叫", new OnDialogConfirmClickListener() {
                    @Override
                    public void clickLeft() {
                    }

                    @Override
                    public void clickRight() {
                        // From API 23 the CALL_PHONE permission must be granted at runtime; older
                        // versions place the call at once.
                        if (Build.VERSION.SDK_INT >= 23) {
                            PermissionGen.with(SecomServiceActivity.this)
                                    .addRequestCode(100)
                                    .permissions(Manifest.permission.CALL_PHONE)
                                    .request();
                        } else {
                            callPhone();
                        }
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets PermissionGen route the outcome to the methods annotated with request code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs when CALL_PHONE is granted for request code 100 and places the call.
     */
    @PermissionSuccess(requestCode = 100)
    public void onSdcardPermissionSucess() {
        callPhone();
    }

    @PermissionFail(requestCode = 100)
    public void onSdcardPermissionFail() {
        ToastUtil.showShort(this, "请赋予打电话的权限");
    }

    @SuppressLint("MissingPermission")
    private void callPhone() {
        // ACTION_CALL dials the stored number directly instead of opening the dialer for
        // confirmation.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}

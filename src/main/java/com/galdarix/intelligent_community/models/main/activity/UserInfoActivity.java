/*
 * Shows the stored avatar, nickname and mobile number, and offers two actions. Tapping the avatar
 * row opens a camera-or-gallery dialog, and tapping the nickname row starts SetNickNameActivity
 * for a result. A chosen photo arrives in takeSuccess, is decoded from its compressed file,
 * encoded as Base64 and uploaded through the presenter, which calls back into the
 * UploadUserInfoView methods here. On a success code the returned image address is stored and the
 * avatar reloaded. Every callback closes the progress dialog opened for the upload.
 */
package com.galdarix.intelligent_community.models.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.main.bean.UploadHeadImgBean;
import com.galdarix.intelligent_community.models.main.bean.UploadNickNameBean;
import com.galdarix.intelligent_community.models.main.body.UploadHeadImgBody;
import com.galdarix.intelligent_community.models.main.presenter.UploadUserInfoPresenterImpl;
import com.galdarix.intelligent_community.models.main.view.UploadUserInfoView;
import com.galdarix.intelligent_community.utils.BitmapUtils;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.jph.takephoto.model.TResult;
import com.wqd.app.listener.OnSelectionItemClickListener;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.util.ArrayList;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, UploadUserInfoView {

    /**
     * Matched in onActivityResult to pick out the reply from the nickname screen.
     */
    private static final int REQUEST_CODE_SET_NICKNAME = 0;
    @BindView(R.id.fl_userInfo_setHeadImg)
    FrameLayout mFl_setHead;
    @BindView(R.id.fl_userInfo_setNickName)
    FrameLayout mFl_setNickName;
    @BindView(R.id.iv_headImg)
    CircularImageView mIv_headImg;
    @BindView(R.id.tv_userInfo_phoneNum)
    TextView mTv_phoneNum;
    @BindView(R.id.tv_userInfo_nickName)
    TextView mTv_nickName;
    private UploadUserInfoPresenterImpl mUploadUserInfoPresenter;
    private ProgressHUD mProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_user_info_layout);
        ButterKnife.bind(this);
        mUploadUserInfoPresenter = new UploadUserInfoPresenterImpl(this);
        mUploadUserInfoPresenter.attachView(this);
        mTitleTv.setText("个人信息");
        initView();
        initListener();
    }

    private void initListener() {
        mFl_setHead.setOnClickListener(this);
        mFl_setNickName.setOnClickListener(this);
    }

    private void initView() {

        // Glide shows the default portrait until the stored photo has loaded.
        Glide.with(this).load(UserInfoUtil.getPhoto())
                .asBitmap()
                .placeholder(R.drawable.bg_me_headportrait_default)
                .into(mIv_headImg);

        mTv_nickName.setText(UserInfoUtil.getNick_name());

        mTv_phoneNum.setText(UserInfoUtil.getMobile());
    }

    @Override
    public void actionbarLeft(View view) {
        super.actionbarLeft(view);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_userInfo_setHeadImg:
                // With num set to 2, the gallery branch of showTakePhoto allows 3 - 2 = 1 image.
                showTakePhoto(2);
                break;
            case R.id.fl_userInfo_setNickName:
                Intent intent = new Intent(this, SetNickNameActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SET_NICKNAME);
                break;
        }
    }

    @Override
    protected void showTakePhoto(final int num) {
        ArrayList<String> items = new ArrayList<>();
        items.add("拍照");
        items.add("相册");
        // Position 0 is the camera and 1 is the gallery, matching the order in which the items
        // were added.
        ShowDialog.showSelectionDialog(this, items, new OnSelectionItemClickListener() {
            @Override
            public void onSelectionItemClick(int position) {
                switch (position) {
                    case 0:
                        compressPhoto(false);
                        // The capture is written to the Uri from getTempUri and cropped with the
                        // same options as the gallery pick.
                        getTakePhoto().onPickFromCaptureWithCrop(getTempUri(), getCropOptions());
                        break;
                    case 1:
                        compressPhoto(false);
                        getTakePhoto().onPickMultipleWithCrop(3 - num, getCropOptions());
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SetNickNameActivity attaches an Intent only after a successful upload. Leaving that
        // screen any other way delivers null data, and the label stays as it was.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_CODE_SET_NICKNAME:
                    String nickName = data.getStringExtra(SetNickNameActivity.INTENT_REQUEST_CODE_NICKNAME);
                    mTv_nickName.setText(nickName);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void takeSuccess(final TResult result) {
        super.takeSuccess(result);
        // Posted to the UI thread because the progress dialog is shown from inside. runOnUiThread
        // runs the block at once if it is already on that thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first returned image is decoded, from its compressed path. With the
                // gallery limit of one there is a single image.
                Bitmap bitmap = BitmapFactory.decodeFile(result.getImages().get(0).getCompressPath(), getBitmapOption(1));
                UploadHeadImgBody uploadHeadImgBody = new UploadHeadImgBody();
                uploadHeadImgBody.setUser_id(UserInfoUtil.getUser_id());
                uploadHeadImgBody.setImageBase64(BitmapUtils.toBase64String(bitmap));
                mUploadUserInfoPresenter.uploadHeadImg(HttpConstant.ANZHUSERVER, uploadHeadImgBody);
                mProgressDialog = ProgressHUD.show(UserInfoActivity.this, "", true, false, null);
            }
        });


    }

    /**
     * This screen never calls uploadNickName, so the nickname callbacks have nothing to do.
     */
    @Override
    public void uploadNickNameSuccessed(UploadNickNameBean uploadNickNameBean) {

    }

    @Override
    public void uploadNickNameFailed() {

    }

    @Override
    public void uploadHeadImgSuccessed(UploadHeadImgBean uploadHeadImgBean) {
        dismissDialog();
        // A null bean or a code other than SucCode counts as failure, and the server's retInfo is
        // shown when a bean arrived. On success the stored photo address is replaced with imgSrc
        // before Glide reloads, so the reload reads the new address.
        if (uploadHeadImgBean != null && uploadHeadImgBean.getRetCode().equals(HttpConstant.SucCode)) {
            ToastAlone.showToast(this, "头像上传成功");
            UserInfoUtil.setPhoto(uploadHeadImgBean.getData().getImgSrc());
            Glide.with(this).load(UserInfoUtil.getPhoto())
                    .asBitmap()
                    .placeholder(R.drawable.bg_me_headportrait_default)
                    .into(mIv_headImg);

        } else {
            ToastAlone.showToast(this, uploadHeadImgBean != null ? uploadHeadImgBean.getRetInfo() : "头像上传失败");
        }
    }

    @Override
    public void uploadHeadImgFailed() {
        dismissDialog();
        ToastAlone.showToast(this, "头像上传失败");
    }

    @Override
    public void onFailure(String from, String msg) {
        // Only closes the dialog and shows no message for this path.
        dismissDialog();
    }

    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


}

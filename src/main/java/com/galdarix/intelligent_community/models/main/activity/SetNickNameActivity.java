/*
 * Lets the signed-in user edit their nickname. The field is prefilled with the stored nickname,
 * and a clear icon is shown only while the field holds text. The commit button validates the text
 * and then sends it through the presenter. That validation rejects empty text and any char outside
 * the ranges that isEmojiCharacter allows. The presenter answers through the UploadUserInfoView
 * callbacks: on a success code the nickname is saved locally, returned to the caller with
 * RESULT_OK, and the screen closes.
 */
package com.galdarix.intelligent_community.models.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.main.bean.UploadHeadImgBean;
import com.galdarix.intelligent_community.models.main.bean.UploadNickNameBean;
import com.galdarix.intelligent_community.models.main.presenter.UploadUserInfoPresenterImpl;
import com.galdarix.intelligent_community.models.main.view.UploadUserInfoView;
import com.galdarix.lib.login.utils.UserInfoUtil;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

/**
 * 修改昵称
 */
public class SetNickNameActivity extends BaseActivity implements View.OnClickListener, UploadUserInfoView {

    /**
     * Extra key for the saved nickname in the result Intent. UserInfoActivity reads the value back
     * with this same constant.
     */
    public static final String INTENT_REQUEST_CODE_NICKNAME = "nickName";
    @BindView(R.id.edt_nickName)
    EditText mEdt_nickName;
    @BindView(R.id.iv_setNikName_delete)
    ImageView mIv_delete;
    @BindView(R.id.btn_setNickName_commit)
    Button mBtn_commit;
    /**
     * Performs the upload and calls back into this activity, which is attached to it as its view
     * in onCreate.
     */
    private UploadUserInfoPresenterImpl mUploadUserInfoPresenter;
    /**
     * Set only when an upload starts, so it is null until then. dismissDialog guards against that.
     */
    private ProgressHUD mProgressDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_set_nick_name_layout);
        ButterKnife.bind(this);
        mUploadUserInfoPresenter = new UploadUserInfoPresenterImpl(this);
        mUploadUserInfoPresenter.attachView(this);

        mTitleTv.setText("修改昵称");
        initView();
        initListener();
    }


    private void initView() {
        mEdt_nickName.setText(UserInfoUtil.getNick_name());
        // The cursor stays hidden until the field itself is tapped, and then onClick turns it on.
        mEdt_nickName.setCursorVisible(false);
    }

    private void initListener() {
        mIv_delete.setOnClickListener(this);
        mBtn_commit.setOnClickListener(this);
        mEdt_nickName.setOnClickListener(this);
        mEdt_nickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               String content= mEdt_nickName.getText().toString();
                if(TextUtils.isEmpty(content)){
                    mIv_delete.setVisibility(View.GONE);
                }else{
                    mIv_delete.setVisibility(View.VISIBLE);
                }
            }
        });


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
            case R.id.edt_nickName:
                mEdt_nickName.setCursorVisible(true);
                break;
            case R.id.iv_setNikName_delete:
                // Clearing the text fires the watcher above, which then hides this same icon.
                mEdt_nickName.setText(null);
                break;
            case R.id.btn_setNickName_commit:
                // The checks run in order: empty text first, then the emoji test. Only text that
                // passes both is uploaded, and the progress dialog opens right after the request
                // is made.
                if(TextUtils.isEmpty(mEdt_nickName.getText().toString())){
                    ToastAlone.showToast(this, "请输入昵称");
                }else if(containsEmoji(mEdt_nickName.getText().toString())){
                    ToastAlone.showToast(this, "昵称中不能包含表情");
                }else{
                    mUploadUserInfoPresenter.uploadNickName(HttpConstant.ANZHUSERVER, UserInfoUtil.getUser_id(), mEdt_nickName.getText().toString());
                    mProgressDialog = ProgressHUD.show(this, "", true, false, null);
                }

                break;

        }
    }

    @Override
    public void uploadNickNameSuccessed(UploadNickNameBean uploadNickNameBean) {
        dismissDialog();
        // A null bean or any code other than SucCode counts as failure. In that case the server's
        // retInfo is shown when a bean arrived, or otherwise a generic retry message.
        if (uploadNickNameBean != null && uploadNickNameBean.getRetCode().equals(HttpConstant.SucCode)) {
            ToastAlone.showToast(this, "修改昵称成功");
            // The text is read from the field again here, so what is stored and sent back is
            // whatever the field holds when the reply arrives.
            UserInfoUtil.setNick_name(mEdt_nickName.getText().toString());
            Intent intent=new Intent();
            intent.putExtra(INTENT_REQUEST_CODE_NICKNAME, mEdt_nickName.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastAlone.showToast(this, uploadNickNameBean != null ? uploadNickNameBean.getRetInfo() : "修改昵称失败,请重试");
        }
    }

    @Override
    public void uploadNickNameFailed() {
        dismissDialog();
        ToastAlone.showToast(this, "修改昵称失败,请重试");
    }

    /**
     * This screen only calls uploadNickName, so the avatar callbacks have nothing to do.
     */
    @Override
    public void uploadHeadImgSuccessed(UploadHeadImgBean uploadHeadImgBean) {

    }

    @Override
    public void uploadHeadImgFailed() {

    }

    /**
     * Does nothing when no dialog exists yet or it is already closed, which lets every callback
     * call it without checks.
     */
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(String from, String msg) {
        // This generic failure path only closes the dialog and shows no message.
        dismissDialog();
    }


    /**
     * Scans one char at a time, so a character beyond the Basic Multilingual Plane is tested as
     * its two surrogate halves, and the first flagged char ends the scan.
     */
    private boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    // 不在常规字符范围内的字符视为Emoji表情
    private boolean isEmojiCharacter(char codePoint) {
        // Example: a face emoji is stored as the surrogate pair 0xD83D 0xDE00. 0xD83D lies between
        // 0xD7FF and 0xE000, so it is flagged. Control chars such as 0x1B are flagged too, as are
        // 0xFFFE and 0xFFFF.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
}

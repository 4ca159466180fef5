/*
 * Screen where a resident writes a suggestion or a praise, attaches photos and submits it. Two
 * lists run in parallel: mShowImagePath feeds the grid with file paths plus an empty-string entry
 * that acts as the add-photo cell, while mUpLoadImagePath holds each picked image as Base64 for
 * the request. initListener wires the type toggles, the character counter and the grid taps.
 * Commit builds a SuggestCommitBody from the stored user profile and the form, then sends it
 * through SaveSuggestPresenterImpl. The SaveSuggestView callbacks close the progress dialog, and
 * the screen finishes on a success code.
 */
package com.galdarix.intelligent_community.models.suggestpraise.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.SaveSuggestBean;
import com.galdarix.intelligent_community.bean.SuggestDetailBean;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.suggestpraise.adapter.UpLoadImageAdapter;
import com.galdarix.intelligent_community.models.suggestpraise.body.SuggestCommitBody;
import com.galdarix.intelligent_community.models.suggestpraise.presenter.SaveSuggestPresenterImpl;
import com.galdarix.intelligent_community.models.suggestpraise.view.SaveSuggestView;
import com.galdarix.intelligent_community.utils.BitmapUtils;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.jph.takephoto.chooseimage.activity.ImagePreViewActivity;
import com.jph.takephoto.model.TResult;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class SuggestPraiseActivity extends BaseActivity implements View.OnClickListener, SaveSuggestView {

    @BindView(R.id.tv_suggest_address)
    TextView mTv_address;
    @BindView(R.id.tv_suggest_phoneNum)
    TextView mTv_phoneNum;
    @BindView(R.id.tv_suggest_suggestBtn)
    TextView mTv_suggestBtn;
    @BindView(R.id.tv_suggest_praiseBtn)
    TextView mTv_praiseBtn;
    @BindView(R.id.edt_suggest_content)
    EditText mEdt_content;  //内容
    @BindView(R.id.tv_suggest_remain)
    TextView mTv_remain;    //剩余字数
    @BindView(R.id.grid_suggest_image)
    GridView mGridView;  //添加图片
    @BindView(R.id.tv_suggest_commit)
    Button mTv_commitBtn;

    /**
     * Grid adapter created in initData over mShowImagePath; it also reports photo removals through
     * OnItemRemoveListener.
     */
    private UpLoadImageAdapter mAdapter;
    /**
     * Paths shown in the grid. When the empty-string add slot is present, it is always the last
     * entry, so photo i sits at index i here and in mUpLoadImagePath.
     */
    private List<String> mShowImagePath = new ArrayList<>();
    /**
     * Base64 strings of the picked images, in pick order, sent as photo_list on commit.
     */
    private List<String> mUpLoadImagePath = new ArrayList<>();
    /**
     * Characters left, recomputed after each edit as 200 minus the text length.
     */
    private int mRemainNum;
    private int cp_type = 1;    //cp_type（1.建议 2.表扬）
    /**
     * Opened after a commit is sent and closed by dismissDialog from the save result callbacks.
     */
    private ProgressHUD mProgressDialog;

    private SaveSuggestPresenterImpl mSaveSuggestPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_suggset_praise_layout);

        // Binding must come after setContentViewActionBar so the bound ids exist in the inflated
        // layout; the binding throws if a required view is missing.
        ButterKnife.bind(this);

        mSaveSuggestPresenter = new SaveSuggestPresenterImpl(this);
        mSaveSuggestPresenter.attachView(this);

        mTitleTv.setText("建议表扬");
        // initData must run before initListener, because initListener sets the remove listener on
        // mAdapter, which initData creates.
        initView();
        initData();
        initListener();
    }

    @Override
    public void actionbarLeft(View v) {
        finish();
    }

    /**
     * 设置数据
     */
    private void initData() {
        // Seeds the list with only the empty add slot, so a fresh grid shows a single add cell.
        mShowImagePath.add(mShowImagePath.size(), "");
        mAdapter = new UpLoadImageAdapter(this, mShowImagePath);
        mGridView.setAdapter(mAdapter);
    }

    private void initListener() {
        mTv_suggestBtn.setOnClickListener(this);
        mTv_praiseBtn.setOnClickListener(this);
        mTv_commitBtn.setOnClickListener(this);
        // The cursor stays hidden, as set in initView, until the field is first tapped.
        mEdt_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdt_content.setCursorVisible(true);
            }
        });
        /**
         * 显示剩余可输入字数
         */
        mEdt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 35 typed characters give mRemainNum 165 and the label shows that
                // number.
                String str = mEdt_content.getText().toString();
                mRemainNum = 200 - str.length();
                mTv_remain.setText("您还能输入" + mRemainNum + "字");
            }
        });

        /**
         * 设置GridView item项的点击事件
         */
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The empty entry is the add cell. size - 1 is the count of photos already shown,
                // because the slot is always last; for example two photos plus the slot give size
                // 3, so 2 is passed.
                if ("".equals(mShowImagePath.get(position))) {
                    showTakePhoto(mShowImagePath.size() - 1);
                } else {
                    // Joins every entry, including the add slot, with ';' for the preview screen.
                    // For example, paths a and b plus the slot give "a;b;", and position indexes
                    // into that same order.
                    StringBuilder sb = new StringBuilder();
                    boolean notFirst = false;
                    for (String item : mShowImagePath) {
                        if (notFirst) {
                            sb.append(";");
                        } else {
                            notFirst = true;
                        }
                        sb.append(item);
                    }
                    Intent intent = new Intent(SuggestPraiseActivity.this, ImagePreViewActivity.class);
                    intent.putExtra("photolist", sb.toString());
                    intent.putExtra("photoPos", position);
                    startActivity(intent);
                }
            }
        });
        // Uses the grid position as the index into mUpLoadImagePath, which matches the photo's
        // index because both lists store photos in the same order.
        mAdapter.setOnItemRemoveListener(new UpLoadImageAdapter.OnItemRemoveListener() {
            @Override
            public void itemRemove(int position) {
                //删除之后就是删除它点击的那一个
                mUpLoadImagePath.remove(position);
            }

        });
    }

    /**
     * 处理从相册或者拍照获取到的图片
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Each picked image is decoded from its compressed file with getBitmapOption(1). It is
        // stored as Base64 for upload and as a path for display, so both lists grow together.
        for (int i = 0; i < result.getImages().size(); i++) {
            Log.i("here1", result.getImages().get(i).getCompressPath() + "");
            Bitmap bitmap = BitmapFactory.decodeFile(result.getImages().get(i).getCompressPath(), getBitmapOption(1));
            mUpLoadImagePath.add(BitmapUtils.toBase64String(bitmap));
            mShowImagePath.add(result.getImages().get(i).getCompressPath());
        }
        // Moves the add slot back to the end after the new paths, and leaves it out once three or
        // more photos are shown. For example, one photo plus two new picks gives three paths and
        // no slot.
        if (mShowImagePath.contains("")) {
            mShowImagePath.remove("");
            if (mShowImagePath.size() < 3) {
                mShowImagePath.add("");
            }
        }
        // Posts the refresh to the UI thread, where adapter change notifications must run.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        // A transparent selector removes the grid's default press highlight.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mEdt_content.setCursorVisible(false);
        if (!TextUtils.isEmpty(UserInfoUtil.getAddress())) {
            mTv_address.setText(UserInfoUtil.getAddress());
        }
        // Name and phone are shown only when both are non-empty, joined by two spaces.
        if (!TextUtils.isEmpty(UserInfoUtil.getMobile()) && !TextUtils.isEmpty(UserInfoUtil.getNick_name())) {
            StringBuilder sb = new StringBuilder();
            sb.append(UserInfoUtil.getNick_name());
            sb.append("  ");
            sb.append(UserInfoUtil.getMobile());
            mTv_phoneNum.setText(sb.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_suggest_suggestBtn:
                // cp_type 1 is a suggestion and 2 a praise, per the field comment. Each branch
                // swaps the selected background and text colour between the two toggle buttons.
                cp_type = 1;
                mTv_suggestBtn.setBackgroundResource(R.drawable.item_suggest_selected_bg);
                mTv_praiseBtn.setBackgroundResource(R.drawable.item_suggest_normal_bg);
                mTv_suggestBtn.setTextColor(getResources().getColor(R.color.white));
                mTv_praiseBtn.setTextColor(getResources().getColor(R.color.suggest_praise_text));
                break;
            case R.id.tv_suggest_praiseBtn:
                cp_type = 2;
                mTv_suggestBtn.setBackgroundResource(R.drawable.item_suggest_normal_bg);
                mTv_praiseBtn.setBackgroundResource(R.drawable.item_suggest_selected_bg);
                mTv_suggestBtn.setTextColor(getResources().getColor(R.color.suggest_praise_text));
                mTv_praiseBtn.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tv_suggest_commit:
                // Only an empty description blocks the commit. Photos are optional, and an empty
                // mUpLoadImagePath is sent as it is.
                if (TextUtils.isEmpty(mEdt_content.getText().toString())) {
                    ToastAlone.showToast(this, "亲,请描述一下问题");
                    return;
                }
                SuggestCommitBody body = new SuggestCommitBody();
                // If a stored id string is empty or not numeric, Long.valueOf throws
                // NumberFormatException here, before anything is sent.
                body.setUser_id(Long.valueOf(UserInfoUtil.getUser_id()));
                body.setCommunity_id(Long.valueOf(UserInfoUtil.getCommunity_id()));
                body.setRoom_id(Long.valueOf(UserInfoUtil.getRoom_id()));
                body.setCp_type(cp_type);
                body.setDescription(mEdt_content.getText().toString());
                body.setPhoto_list(mUpLoadImagePath);
                mSaveSuggestPresenter.saveSuggest(HttpConstant.ANZHUSERVER, body);
                // The dialog opens after the request has been handed to the presenter; onFailure,
                // saveSuggestSuccess or saveSuggestFailed closes it.
                mProgressDialog = ProgressHUD.show(this, "", true, false, null);
                break;
        }
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit text's window token, so the keyboard is hidden for this screen's window.
        imm.hideSoftInputFromWindow(mEdt_content.getWindowToken(), 0);
    }

    @Override
    public void finish() {
        // Every exit path, whether the back button or a successful save, hides the keyboard and
        // plays the reverse transition.
        super.finish();
        hideSoftKeyboard();
        overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both image lists, including the Base64 strings, which can be large.
        mShowImagePath.clear();
        mUpLoadImagePath.clear();
        mShowImagePath = null;
        mUpLoadImagePath = null;
    }

    @Override
    public void onFailure(String from, String msg) {
        // A failure only closes the dialog; no message is shown to the user.
        dismissDialog();
    }

    @Override
    public void saveSuggestSuccess(SaveSuggestBean bean) {
        dismissDialog();
        if (bean != null) {
            if (bean.getRetCode().equals(HttpConstant.SucCode)) {
                ToastAlone.showToast(this, "提交成功");
                finish();
            } else {
                ToastAlone.showToast(this, bean.getRetInfo());
            }
        }
    }

    @Override
    public void saveSuggestFailed() {
        dismissDialog();
    }

    /**
     * Empty because this screen only saves; SaveSuggestView also declares the detail callbacks
     * that SuggestPraiseDetailActivity uses.
     */
    @Override
    public void getSuggestDetailSuccess(SuggestDetailBean bean) {

    }

    @Override
    public void getSuggestDetailFailed() {

    }

    /**
     * Does nothing if no dialog was created or it is already closed.
     */
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

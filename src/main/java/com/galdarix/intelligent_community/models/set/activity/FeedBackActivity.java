/*
 * Collects written feedback with optional pictures and submits it. Two lists run side by side:
 * mShowImagePath feeds the grid adapter with file paths plus an empty-string entry that serves as
 * the add-picture tile. mUpLoadImagePath holds Base64 text of the same pictures for upload. Taking
 * photos appends to both lists. Submitting builds a FeedBackBody with user, content, device, OS
 * and app versions, sends it through FeedBackPresenterImpl and shows a progress HUD. Each
 * presenter callback dismisses the HUD, and a success reply closes the screen.
 */
package com.galdarix.intelligent_community.models.set.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.base.BaseActivity;
import com.galdarix.intelligent_community.models.set.bean.FeedBackBean;
import com.galdarix.intelligent_community.models.set.body.FeedBackBody;
import com.galdarix.intelligent_community.models.set.presenter.FeedBackPresenterImpl;
import com.galdarix.intelligent_community.models.set.view.FeedBackView;
import com.galdarix.intelligent_community.models.suggestpraise.adapter.UpLoadImageAdapter;
import com.galdarix.intelligent_community.utils.BitmapUtils;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.jph.takephoto.chooseimage.activity.ImagePreViewActivity;
import com.jph.takephoto.model.TResult;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ToastAlone;
import community.haier.com.base.widget.ProgressHUD;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户意见反馈
 */

public class FeedBackActivity extends BaseActivity implements View.OnClickListener, FeedBackView {
    @BindView(R.id.grid_feedBack_image)
    GridView mGridView;
    @BindView(R.id.edt_feedBack_content)
    EditText mEdt_content;
    @BindView(R.id.tv_feedBack_commit)
    Button mBtn_commit;
    /**
     * Display list for the grid; an empty string marks the add-picture slot, which takeSuccess
     * keeps only at the end.
     */
    private List<String> mShowImagePath = new ArrayList<>();
    /**
     * Base64 strings from BitmapUtils.toBase64String, one per taken picture in the order taken;
     * this list is what gets submitted.
     */
    private List<String> mUpLoadImagePath = new ArrayList<>();
    private UpLoadImageAdapter mAdapter;
    private ProgressHUD mProgressDialog;
    private FeedBackPresenterImpl mFeedBackPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewActionBar(R.layout.activity_feed_back_layout);
        ButterKnife.bind(this);
        mFeedBackPresenter = new FeedBackPresenterImpl(this);
        mFeedBackPresenter.attachView(this);
        mTitleTv.setText("意见反馈");
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // 设置点击GridView时的背影颜色为透明色
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The cursor stays hidden until the user taps the field, and the click listener then turns
        // it on.
        mEdt_content.setCursorVisible(false);
    }

    private void initData() {
        // Starts the grid with one empty entry, the add-picture tile; adding at index size()
        // appends.
        mShowImagePath.add(mShowImagePath.size(), "");
        mAdapter = new UpLoadImageAdapter(this, mShowImagePath);
        mGridView.setAdapter(mAdapter);
    }

    private void initListener() {
        mBtn_commit.setOnClickListener(this);
        mEdt_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdt_content.setCursorVisible(true);
            }
        });
        // 选择照片
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the empty entry opens the photo picker with the count of real pictures,
                // e.g. two pictures plus the tile gives size 3 and passes 2.
                if ("".equals(mShowImagePath.get(position))) {
                    showTakePhoto(mShowImagePath.size() - 1);
                } else {
                    // Otherwise joins every entry with semicolons for the preview screen, e.g. [a,
                    // b, ""] becomes "a;b;" because the tile is included, and passes the tapped
                    // position.
                    StringBuilder sb = new StringBuilder();
                    boolean flag = false;
                    for (String str : mShowImagePath) {
                        if (flag) {
                            sb.append(";");
                        } else {
                            flag = true;
                        }
                        sb.append(str);
                    }
                    Intent intent = new Intent(FeedBackActivity.this, ImagePreViewActivity.class);
                    intent.putExtra("photolist", sb.toString());
                    intent.putExtra("photoPos", position);
                    startActivity(intent);
                }
            }
        });

        mAdapter.setOnItemRemoveListener(new UpLoadImageAdapter.OnItemRemoveListener() {
            @Override
            public void itemRemove(int position) {
                // Keeps the upload list in step with the grid by dropping the Base64 entry at the
                // position the adapter removed.
                mUpLoadImagePath.remove(position);
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        for (int i = 0; i < result.getImages().size(); i++) {
            // Each picture is decoded from its compressed file with getBitmapOption(1) and turned
            // into Base64 for upload, while the display list stores the path itself.
            Bitmap bitmap = BitmapFactory.decodeFile(result.getImages().get(i).getCompressPath(), getBitmapOption(1));
            mUpLoadImagePath.add(BitmapUtils.toBase64String(bitmap));
            mShowImagePath.add(result.getImages().get(i).getCompressPath());
        }
        // Moves the empty tile behind the new paths and drops it once three or more entries exist,
        // e.g. [a, ""] plus b and c gives [a, b, c] with no tile.
        if (mShowImagePath.contains("")) {
            mShowImagePath.remove("");
            if (mShowImagePath.size() < 3) {
                mShowImagePath.add("");
            }
        }
        // runOnUiThread runs the refresh at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void actionbarLeft(View v) {
        super.actionbarLeft(v);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_feedBack_commit:
                // Only blank content is rejected; pictures are optional, and an empty upload list
                // is still sent.
                if (TextUtils.isEmpty(mEdt_content.getText().toString())) {
                    ToastAlone.showToast(this, "亲，要提一点建议哦。");
                } else {
                    FeedBackBody feedBackBody = new FeedBackBody();
                    feedBackBody.setUser_id(UserInfoUtil.getUser_id());
                    feedBackBody.setContent(mEdt_content.getText().toString());
                    feedBackBody.setDevice("android");
                    feedBackBody.setSys_version(getSys_version());
                    feedBackBody.setApp_version(getApp_version());
                    feedBackBody.setPhotoList(mUpLoadImagePath);
                    mFeedBackPresenter.feedBack(HttpConstant.ANZHUSERVER, feedBackBody);
                    mProgressDialog = ProgressHUD.show(this, "", true, false, null);
                }
                    break;
                }

    }

    private String getSys_version() {
        return android.os.Build.VERSION.RELEASE;
    }

    private String getApp_version() {
        PackageManager pm = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info.versionName;
    }

    @Override
    public void onFailure(String method, String e) {
        dismissDialog();
    }

    @Override
    public void feedBackSuccess(FeedBackBean feedBackBean) {
        dismissDialog();
        // A null bean only dismisses the HUD. A non-success reply shows its retInfo and keeps the
        // screen open for another attempt.
        if (feedBackBean != null && feedBackBean.getRetCode().equals(HttpConstant.SucCode)) {
            ToastAlone.showToast(this, "提交成功");
            finish();
        } else if (feedBackBean != null) {
            ToastAlone.showToast(this, feedBackBean.getRetInfo());
        }
    }

    @Override
    public void feedBackFailed() {
        dismissDialog();
    }

    private void dismissDialog() {
        // Guarded because the callbacks can run when no HUD was created or it is already closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

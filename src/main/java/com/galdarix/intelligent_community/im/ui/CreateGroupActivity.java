/*
 * Group creation screen that receives member ids as the "userIds" extra. The user picks a cropped
 * portrait from the camera or the gallery and types a group name. takeSuccess previews the
 * compressed image and stores it Base64-encoded in imagePath. createGroup checks the name and
 * portrait, posts a JSON CreateGroupBean, and on a success code resets and reloads the new group's
 * local member cache. It then stores the group locally, and only after that store succeeds does it
 * open the group chat and close this screen.
 */
package com.galdarix.intelligent_community.im.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.TitleBarActivity;
import com.galdarix.intelligent_community.bean.CreateGroupBean;
import com.galdarix.intelligent_community.bean.CreateGroupReturnBean;
import com.galdarix.intelligent_community.bean.GroupInfo;
import com.galdarix.intelligent_community.im.UserInfoManger;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.utils.BitmapUtils;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.intelligent_community.widget.ShowToast;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.jph.takephoto.model.TResult;
import com.orhanobut.logger.Logger;
import com.wqd.app.listener.OnSelectionItemClickListener;

import community.haier.com.base.basenet.HttpConstant;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 创建群组
 */

public class CreateGroupActivity extends TitleBarActivity {

    @BindView(R.id.iv_group_portrait)
    ImageView mGroupPortrait;
    @BindView(R.id.et_group_name)
    EditText mGroupName;
    @BindView(R.id.bt_create_ok)
    Button mCreateButton;
    /**
     * Holds the portrait as a Base64 string rather than a file path; it stays null until
     * takeSuccess runs, and createGroup refuses to proceed while it is empty.
     */
    private String imagePath;
    private String groupName;
    /**
     * Comma-free handling is not done here; the string from the Intent is passed unchanged into
     * the request bean.
     */
    private String userIds;
    public Uri imageUri;
    public static File file;

    @Override
    public void initWidget() {
        ButterKnife.bind(this);
        setTitleBarText("创建群组");

        userIds = getIntent().getStringExtra("userIds");
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {

    }

    @OnClick(R.id.iv_group_portrait)
    public void choosePortrait() {
        // Items are added in the same order the switch tests indices: 0 starts the camera and 1
        // the gallery, both with the same temp Uri and crop options.
        ArrayList<String> data = new ArrayList<>();
        data.add("拍照");
        data.add("相册");
        ShowDialog.showSelectionDialog(this, data, new OnSelectionItemClickListener() {
            @Override
            public void onSelectionItemClick(int i) {
                switch (i) {
                    case 0:
                        // compressPhoto(false) is invoked before either pick is started, so it
                        // runs before takeSuccess reads the compressed path.
                        compressPhoto(false);
                        getTakePhoto().onPickFromCaptureWithCrop(getTempUri(), getCropOptions());
                        break;
                    case 1:
                        compressPhoto(false);
                        getTakePhoto().onPickFromGalleryWithCrop(getTempUri(), getCropOptions());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @OnClick(R.id.bt_create_ok)
    public void createGroup() {
        Logger.d(mGroupName.getText().length());
        // Rejects an empty name or a one-character name such as "a"; a two-character name passes
        // this check.
        if (TextUtils.isEmpty(mGroupName.getText()) || mGroupName.getText().length() <= 1) {
            ShowToast.shortToast("请输入群名称(2-10字符)");
            return;
        }

        if (TextUtils.isEmpty(imagePath)) {
            ShowToast.shortToast("请选择群头像");
            return;
        }

        // The bean gets the trimmed text, while the length check above uses the untrimmed text.
        groupName = mGroupName.getText().toString().trim();

        ApiService service = RxhttpUtils.getInstance(this).create(ApiService.class);
        Gson gson = new Gson();
        CreateGroupBean createGroupBean = new CreateGroupBean();
        createGroupBean.setGroupPortrait(imagePath);
        createGroupBean.setUserId(UserInfoUtil.getUser_id());
        createGroupBean.setGroupName(groupName);
        createGroupBean.setUserIds(userIds);
        // The bean is serialized with Gson and sent as a UTF-8 JSON body; the Base64 portrait
        // travels inside that JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(createGroupBean, CreateGroupBean.class));
        Logger.d(gson.toJson(createGroupBean, CreateGroupBean.class));
        // The loading dialog opens in onStart and is dismissed in onNext, onError and onCompleted,
        // so it closes whether the request succeeds or fails.
        RxhttpUtils.getInstance(this).call(service.createGroup(body), new BaseSubscriber<CreateGroupReturnBean>(this) {
            @Override
            public void onStart() {
                showLoadingDialog("正在创建群组...");
            }

            @Override
            public void onCompleted() {
                dissmissLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                dissmissLoadingDialog();
            }

            @Override
            public void onNext(final CreateGroupReturnBean createGroupReturnBean) {
                dissmissLoadingDialog();
                // Any return code other than HttpConstant.SucCode just closes the dialog, with no
                // toast and no navigation.
                if (createGroupReturnBean.getRetCode().equals(HttpConstant.SucCode)) {
                    ShowToast.shortToast("创建群组成功");
                    ArrayList<GroupInfo> chats = new ArrayList<>();
                    // Deleting and then re-fetching members for the new group id rebuilds that
                    // group's local member cache from scratch.
                    UserInfoManger.getInstance().deleteGroupMember(createGroupReturnBean.getGroupInfo().getGroupId());
                    UserInfoManger.getInstance().getGroupMembers(createGroupReturnBean.getGroupInfo().getGroupId());
                    // The local record is built from getGroupInfo()'s id, name and group_path plus
                    // the current user's id.
                    UserInfoManger.getInstance().insertGroup(new GroupInfo(createGroupReturnBean.getGroupInfo().getGroupId(),
                            createGroupReturnBean.getGroupInfo().getGroupName(), UserInfoUtil.getUser_id(), createGroupReturnBean.getGroupInfo().getGroup_path()), new UserInfoManger.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            // The chat opens with the id and name from getUserGroup(), not
                            // getGroupInfo(). If the local insert fails, onError does nothing, and
                            // the screen stays open.
                            RongIM.getInstance().startGroupChat(CreateGroupActivity.this, String.valueOf(createGroupReturnBean.getUserGroup().getGroupId()), createGroupReturnBean.getUserGroup().getGroupName());
                            finish();
                        }

                        @Override
                        public void onError(String errString) {

                        }
                    });
                }

            }
        });


    }

    @Override
    public int bindLayout() {
        return R.layout.activity_create_group;
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        Logger.d("takeSuccess");
        // Only a non-empty compressed path updates the preview and imagePath; otherwise the
        // previous choice is kept.
        if (!TextUtils.isEmpty(result.getImage().getCompressPath())) {
            Logger.d(result.getImage().getCompressPath());
            Glide.with(this).load(new File(result.getImage().getCompressPath())).into(mGroupPortrait);
            // Decoding uses getBitmapOption(2), and the resulting Bitmap is Base64-encoded into
            // imagePath, which is the value createGroup sends as the portrait.
            Bitmap bitmap = BitmapFactory.decodeFile(result.getImage().getCompressPath(), getBitmapOption(2));
            imagePath = BitmapUtils.toBase64String(bitmap);
        }

    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }
}
